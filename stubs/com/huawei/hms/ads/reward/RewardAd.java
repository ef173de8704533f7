package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for HMS's reward ad, with no ad server: a load succeeds unless loadFailure is set, and
 * a loaded ad, shown, opens, rewards and closes. Listeners are called later, on the main thread.
 */
public class RewardAd {
    /** 0: loading succeeds; otherwise it fails with this error code. */
    public static int loadFailure;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        int failure = loadFailure;
        main.post(() -> {
            loaded = failure == 0;
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(failure);
            }
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        main.post(() -> {
            if (!loaded) {
                listener.onRewardAdFailedToShow(-1);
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
