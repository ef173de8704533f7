package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for HMS's reward ad, with no ad server: a load succeeds unless loadFailure is set, and
 * a loaded ad, shown, opens, rewards and closes unless showFailure is set. Listeners are called
 * later, on the main thread.
 */
public class RewardAd {
    /** null: loading succeeds; otherwise it fails with this error code. */
    public static Integer loadFailure;
    /** null: showing succeeds; otherwise it fails with this error code. */
    public static Integer showFailure;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /**
     * Both arguments are ignored; HMS loads the ad for this unit id.
     */
    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        Integer failure = loadFailure;
        main.post(() -> {
            loaded = failure == null;
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(failure);
            }
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        Integer failure = loaded ? showFailure : Integer.valueOf(-1);
        main.post(() -> {
            if (failure != null) {
                listener.onRewardAdFailedToShow(failure);
                return;
            }
            loaded = false;
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
        main.removeCallbacksAndMessages(null);
    }
}
