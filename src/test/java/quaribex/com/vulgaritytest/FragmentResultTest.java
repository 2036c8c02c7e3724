package quaribex.com.vulgaritytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FragmentResultTest {
    private MainActivity activity;

    @Before
    public void provideMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private static void save(int points) {
        RuntimeEnvironment.getApplication().getSharedPreferences("rightAnswers", Context.MODE_PRIVATE)
                .edit().putInt("totalPoints", points).commit();
    }

    private FragmentResult launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shown();
    }

    private FragmentResult shown() {
        return (FragmentResult) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void assertPlays(int raw, MediaPlayer player) {
        assertEquals(raw, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void showsTheSavedScoreOrZeroAndPlaysItsBand() {
        FragmentResult fragment = launch();
        assertPlays(R.raw.p0, fragment.mpResult);
        save(69);
        fragment = launch();
        assertEquals(50.00000000000001, fragment.percent, 0);
        assertEquals("50%", fragment.mWaveLoadingView.getCenterTitle());
        assertPlays(R.raw.p50, fragment.mpResult);
    }
}
