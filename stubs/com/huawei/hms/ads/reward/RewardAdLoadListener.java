package com.huawei.hms.ads.reward;

/** Stand-in for HMS's reward ad load listener. */
public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
