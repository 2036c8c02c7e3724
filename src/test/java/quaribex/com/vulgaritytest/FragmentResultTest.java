/*
 * Drives the result screen through MainActivity under Robolectric. Each test seeds the saved
 * score, launches a fresh activity, then reads the fragment's fields directly to check its title,
 * sounds, share and store intents, exit and rewarded ad. The score must be saved before launch,
 * because the tests expect the fragment to read it when it is created.
 */
package quaribex.com.vulgaritytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentResultTest {
    private MainActivity activity;

    @Before
    public void provideMedia() {
        // Every sound source reports 60 seconds and no preparation delay, so ShadowMediaPlayer can
        // load the raw sounds and they start playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private static void save(int points) {
        // Uses commit rather than apply, so the value is already stored when the next launch reads
        // it.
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

    private Intent assertStartsAndToastsWithNoApp(Runnable action, String toast) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With activity checking on, no app resolves the intent, and the code under test must show
        // the given toast; with it off, the start is recorded and its intent returned.
        app.checkActivities(true);
        action.run();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        app.checkActivities(false);
        action.run();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheSavedScoreOrZeroAndPlaysItsBand() {
        // Nothing saved gives 0 and the p0 sound; 69 points shows 50%, which is half of the 138
        // that the replay test shows as 100%.
        FragmentResult fragment = launch();
        assertPlays(R.raw.p0, fragment.mpResult);
        save(69);
        fragment = launch();
        assertEquals("50%", fragment.mWaveLoadingView.getCenterTitle());
        assertPlays(R.raw.p50, fragment.mpResult);
    }

    @Test
    public void replayShowsTheScreenAnewFromTheSavedScore() {
        FragmentResult first = launch();
        save(138);
        first.imageViewRefresh.performClick();
        // The replacing transaction is posted to the main looper, so the looper must be idled
        // before shown() finds the new fragment holding the 138 just saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", shown().mWaveLoadingView.getCenterTitle());
    }

    @Test
    public void shareOffersTheRoundedPercentAsText() {
        save(69);
        FragmentResult fragment = launch();
        Intent chooser = assertStartsAndToastsWithNoApp(fragment.imageViewShare::performClick, "Неизвестная ошибка");
        assertEquals("Поделится", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" 50%."));
    }

    @Test
    public void rateAndMoreAppViewTheStore() {
        FragmentResult fragment = launch();
        Intent rate = assertStartsAndToastsWithNoApp(fragment.imageViewRate::performClick, "Приложение не найдено");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.vulgaritytest", rate.getDataString());
        // moreApp is called directly, not through a view, and opens an https Play link where
        // rating uses a market: link.
        Intent more = assertStartsAndToastsWithNoApp(fragment::moreApp, "Не удалось найти приложение в Google Play");
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", more.getDataString());
    }

    @Test
    public void exitFinishesTheActivity() {
        launch().imageViewExit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchDownAndClickStartTheTapSound() {
        FragmentResult fragment = launch();
        // An ACTION_DOWN alone, with no matching up, starts the tap sound; pausing and then
        // clicking shows that a click restarts it too.
        fragment.imageViewExit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertPlays(R.raw.tap, fragment.mp);
        fragment.mp.pause();
        fragment.imageViewRate.performClick();
        assertTrue(fragment.mp.isPlaying());
    }

    @Test
    public void aClickShowsTheLoadedAdAndTheNextFindsItUsedUp() {
        FragmentResult fragment = launch();
        fragment.imageViewRate.performClick();
        // The stub ad loads at once, so the first click shows it without logging; showing uses it
        // up, so the second click logs that it is not loaded.
        assertEquals(0, ShadowLog.getLogsForTag("TAG").size());
        fragment.imageViewRate.performClick();
        assertEquals("The rewarded ad wasn't loaded yet.", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }
}
