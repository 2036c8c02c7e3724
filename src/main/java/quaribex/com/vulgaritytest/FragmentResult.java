/*
 * Shows the end-of-quiz result screen. It reads the stored point total, turns it into a
 * percentage, plays a matching sound clip, animates the percentage in a wave gauge and starts
 * loading a rewarded ad. Four image buttons share one click handler and one touch handler: a press
 * plays a tap sound, and a click runs the button's action, plays the tap again and then shows the
 * ad if it has loaded. Replay is handed to the host activity through the nested callback
 * interface, while share and rate launch intents. Both media players created in onCreateView are
 * released in onDestroyView.
 */
package quaribex.com.vulgaritytest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import me.itangqi.waveloadingview.WaveLoadingView;

public class FragmentResult extends androidx.fragment.app.Fragment implements View.OnClickListener, View.OnTouchListener{

    /**
     * Callback the host activity must implement; goFragment casts the activity to it and passes a
     * button code, and the replay button passes 1.
     */
    public interface Fragment{
        public void onButtonSelected(int button);
    }
    ImageView imageViewRefresh, imageViewShare, imageViewExit, imageViewRate;
    /**
     * mp holds the short tap sound shared by all buttons; mpResult holds the single result clip
     * chosen by playSound.
     */
    MediaPlayer mp, mpResult;
    private RewardedAd rewardedAd;
    WaveLoadingView mWaveLoadingView;
    /**
     * Read once from preferences in onCreateView and kept so shareApp can reuse the derived
     * percent.
     */
    int totalPoints;
    double percent;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result, container, false);
        mp = MediaPlayer.create(getActivity(), R.raw.tap);

        // Field names do not match the layout IDs they bind to; onClick switches on the IDs, so
        // for example imageViewShare is bound to imageViewInfo and runs shareApp.
        imageViewRefresh = v.findViewById(R.id.imageViewPlay);
        imageViewShare = v.findViewById(R.id.imageViewInfo);
        imageViewExit = v.findViewById(R.id.imageViewExit);
        imageViewRate = v.findViewById(R.id.imageViewShare);

        imageViewRefresh.setOnClickListener(this);
        imageViewRefresh.setOnTouchListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewShare.setOnTouchListener(this);
        imageViewExit.setOnClickListener(this);
        imageViewExit.setOnTouchListener(this);
        imageViewRate.setOnClickListener(this);
        imageViewRate.setOnTouchListener(this);

        // Missing preferences or key give 0 points, which yields 0 percent and the p0 clip.
        SharedPreferences sp = getActivity().getSharedPreferences("rightAnswers", Context.MODE_PRIVATE);
        totalPoints = sp.getInt("totalPoints", 0);
        // Dividing by 1.38 maps 138 points to 100; for 70 points percent is about 50.72.
        percent = totalPoints / 1.38;
        // The rounded value is passed, so 50.72 becomes 51 and selects the p60 clip in playSound.
        playSound(Math.round(percent));
        mWaveLoadingView = v.findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        // Progress truncates while the title rounds, so 50.72 shows a 50 fill under a "51%" title.
        mWaveLoadingView.setProgressValue((int) percent);
        mWaveLoadingView.setCenterTitle(Math.round(percent) + "%");
        mWaveLoadingView.setAmplitudeRatio(35);
        mWaveLoadingView.setTopTitleStrokeColor(Color.GREEN);
        mWaveLoadingView.setTopTitleStrokeWidth(3f);
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.startAnimation();

        //loading Ads
        rewardedAd = new RewardedAd(getContext(), "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        // Loading is asynchronous and the callbacks do nothing, so onClick checks isLoaded before
        // showing the ad.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewPlay:
                goFragment(1);
                break;
            case R.id.imageViewInfo:
                shareApp();
                break;
            case R.id.imageViewExit:
                getActivity().finish();
                break;
            case R.id.imageViewShare:
                rateTheApp();
                break;
        }
        // The tap sound plays after the button's action, on top of the one onTouch already started
        // on press.
        mp.start();

        //showing Ad
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // User earned reward.
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                }
            };
            rewardedAd.show(getActivity(), adCallback);
        }
        else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
        }

    }

    //play final sound depending on the percentage
    public void playSound(double pr){
        // Each bucket is a half-open range (lower, upper], so exactly 0 picks p0, 10 picks p10 and
        // 10.5 picks p20.
        if (pr==0)mpResult = MediaPlayer.create(getActivity(), R.raw.p0);
        if (pr>0 && pr<=10)mpResult = MediaPlayer.create(getActivity(), R.raw.p10);
        if (pr>10 && pr<=20)mpResult = MediaPlayer.create(getActivity(), R.raw.p20);
        if (pr>20 && pr<=30)mpResult = MediaPlayer.create(getActivity(), R.raw.p30);
        if (pr>30 && pr<=40)mpResult = MediaPlayer.create(getActivity(), R.raw.p40);
        if (pr>40 && pr<=50)mpResult = MediaPlayer.create(getActivity(), R.raw.p50);
        if (pr>50 && pr<=60)mpResult = MediaPlayer.create(getActivity(), R.raw.p60);
        if (pr>60 && pr<=70)mpResult = MediaPlayer.create(getActivity(), R.raw.p70);
        if (pr>70 && pr<=80)mpResult = MediaPlayer.create(getActivity(), R.raw.p80);
        if (pr>80 && pr<=90)mpResult = MediaPlayer.create(getActivity(), R.raw.p90);
        if (pr>90 && pr<=100)mpResult = MediaPlayer.create(getActivity(), R.raw.p100);
        // Only one clip is created per call, and onDestroyView releases it.
        mpResult.start();
    }

    /**
     * Opens a store page through ACTION_VIEW and shows a long toast when no activity can handle
     * the link.
     */
    public void moreApp(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не удалось найти приложение в Google Play", Toast.LENGTH_LONG).show();
        }
    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Uses the same rounding as the gauge title, so the shared text matches the percentage on
        // screen.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Мой результат в приложении 'Тест на пошлость' равен " +
                Math.round(percent) + "%. Скачать приложение можно тут: https://play.google.com/store/apps/details?id=com.example.vulgaritytest");
        try {
            // The chooser lets the user pick the target app; a missing handler is caught and
            // reported with a short toast.
            startActivity(Intent.createChooser(shareIntent, "Поделится"));
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(getActivity(), "Неизвестная ошибка", Toast.LENGTH_SHORT).show();
        }
    }

    public void rateTheApp(){
        // The market scheme needs an installed store app; if none is found, the catch shows a
        // toast.
        Uri uri = Uri.parse("market://details?id="+ "com.example.vulgaritytest");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Приложение не найдено", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mp.start();
        }
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // press sound.
        return false;
    }

    public void goFragment(int i) {
        // The host activity must implement FragmentResult.Fragment, or this cast throws
        // ClassCastException.
        FragmentResult.Fragment fragment = (FragmentResult.Fragment) getActivity();
        fragment.onButtonSelected(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases both players together with the view, since onCreateView creates a new pair each
        // time it runs.
        mp.release();
        mpResult.release();
    }
}
