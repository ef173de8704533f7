package com.huawei.hms.ads.reward;

/** Stand-in for HMS's reward ad status listener. */
public interface RewardAdStatusListener {
    void onRewardAdOpened();

    void onRewardAdFailedToShow(int errorCode);

    void onRewardAdClosed();

    void onRewarded(Reward reward);
}
