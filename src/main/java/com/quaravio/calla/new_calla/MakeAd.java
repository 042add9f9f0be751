package com.quaravio.calla.new_calla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quaravio.calla.R;

/**
 * Loads an ad and shows it as soon as it arrives, so nothing is held ready between calls. It also
 * serves as the reward listener for its own rewarded ads.
 */
public class MakeAd implements OnUserEarnedRewardListener {
    private final Activity activity;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardAd;
    final private String DYED_AD_PUBLIC = "YOUR_DYED_AD_UNIT_ID";
    final private String CALLA_AD_PUBLIC = "YOUR_CALLA_AD_UNIT_ID";
    final private String CALLA_REWARD_AD_PUBLIC = "YOUR_CALLA_REWARD_AD_UNIT_ID";
    final private String AD_TEST = "ca-app-pub-3940256099942544/1033173712";
    final private String REWARD_AD_TEST = "ca-app-pub-3940256099942544/5224354917";
    /**
     * The mission that onUserEarnedReward counts. Each shown ad sets it to the mission it was
     * requested for, just before its reward is counted.
     */
    private String mission;

    public MakeAd(Activity activity) {
        this.activity = activity;

        // This runs once per instance. The loads below do not wait for this callback.
        MobileAds.initialize(activity, initializationStatus -> Log.d("MobilAds", "Initialized " + initializationStatus));
    }

    /**
     * Each call requests a fresh interstitial and shows it on arrival. No count is kept, and a
     * load failure is only logged.
     */
    public void ShowAd() {
        //AD가 미리 로딩되는 동안 사용자는 다음 동작을 계속할 수 있음
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("isTestDevice", adRequest.isTestDevice(activity) + "//////////////////////");
        InterstitialAd.load(activity, CALLA_AD_PUBLIC, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.d("setBilling", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show. " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is also cleared once the ad is shown, so a loaded ad is
                        // used once, whichever callback fires first.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                mInterstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("setBilling", "onAdFailedToLoad " + loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }
    /**
     * This follows the same flow as ShowAd(), but a shown ad adds one to the count stored under
     * missionID. The activity must be a NewFilmDetailActivity, because both the success path and
     * the no-ad dialog cast to it.
     */
    public void ShowAd(final String missionID) {
        //AD가 미리 로딩되는 동안 사용자는 다음 동작을 계속할 수 있음

        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("isTestDevice", adRequest.isTestDevice(activity) + "//////////////////////");
        InterstitialAd.load(activity, CALLA_AD_PUBLIC, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.d("setBilling", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show. " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                        // The count is read, changed and written back. A missing key reads as 0,
                        // so the first shown ad stores 1. apply() writes in the background.
                        SharedPreferences pref = activity.getSharedPreferences("PRFS", Context.MODE_PRIVATE);
                        int cnt = pref.getInt(missionID, 0);
                        pref.edit().putInt(missionID, cnt + 1).apply();
                        ((NewFilmDetailActivity) activity).ResetMissionCount();
                    }
                });
                mInterstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("setBilling", "onAdFailedToLoad " + loadAdError.getMessage());
                mInterstitialAd = null;
                // A failed load still reaches ResetMissionCount, through the dialog's positive
                // button, so the screen is reset even without an ad.
                ShowNoAdDialog();
            }
        });
    }
    /**
     * The dialog only resets the mission count. The ad load is not retried.
     */
    private void ShowNoAdDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.no_ad))
                .setPositiveButton(activity.getString(R.string.dialog_delete_positive), (dialog, which) -> {
                    ((NewFilmDetailActivity) activity).ResetMissionCount();
                })
                .show();
    }
    /**
     * In this rewarded variant, the count rises only when the reward is reported, not when the ad
     * appears.
     */
    public void ShowAdReward(String mission) {
        this.mission = mission;
        //AD가 미리 로딩되는 동안 사용자는 다음 동작을 계속할 수 있음
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("isTestDevice", adRequest.isTestDevice(activity) + "//////////////////////");
        RewardedAd.load(activity, CALLA_REWARD_AD_PUBLIC, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardAd = rewardedAd;
                mRewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Log.d("RewardAd", "Show Failed : " + adError.getMessage());
                        mRewardAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("RewardAd", "Dismissed");
                        mRewardAd = null;
                    }
                });
                // The listener keeps this request's mission, so a later request for another
                // mission doesn't take this reward.
                mRewardAd.show(activity, item -> {
                    MakeAd.this.mission = mission;
                    onUserEarnedReward(item);
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("RewardAd", "Load Failed : " + loadAdError.getMessage());
                mRewardAd = null;
            }
        });
    }

    /*
     * 보상형 광고 보상 획득 시 발생, 미션별 광고 시청 횟수 증가
     * */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        Log.d("RewardAd", "Earned : " + item.getAmount());

        // This uses the same "PRFS" file and key scheme as ShowAd(missionID), so both ad types add
        // to one counter per mission. For example, a stored 2 becomes 3.
        SharedPreferences pref = activity.getSharedPreferences("PRFS", Context.MODE_PRIVATE);
        int cnt = pref.getInt(mission, 0);
        pref.edit().putInt(mission, cnt+1).apply();
    }
}
