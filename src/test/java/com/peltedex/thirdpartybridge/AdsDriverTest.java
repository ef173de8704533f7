/*
 * Checks AdsDriver's reward-ad path against the RewardAd class in stubs, reading what reached the
 * GameObject through UnityHost.messages. Each test builds its UnityHost first, because that
 * constructor clears the recorded messages and both RewardAd failure switches.
 */
package com.peltedex.thirdpartybridge;

import static com.peltedex.thirdpartybridge.UnityHost.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.ads.reward.RewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsDriverTest {
    static final String GO = "HWAds";
    static final String NOT_INIT = "{\"code\":-1,\"error\":\"show Failed: not init\"}";

    @Test
    public void showRewardsThenCloses() {
        UnityHost unity = new UnityHost("Ann");
        AdsDriver ads = new AdsDriver(GO);
        assertTrue(ads.getSupport());
        ads.init();
        ads.show();
        unity.run();
        // The list must match exactly, so any message for the ad opening, which RewardAd reports
        // before the reward, would fail here.
        assertEquals(List.of("{\"code\":0,\"error\":\"show Reward\"}", "{\"code\":1,\"error\":\"show Closed\"}"),
            messages(GO, "onAdCallback"));
    }

    @Test
    public void showWithoutAdOrFailedLoadOrShowReportsFailure() {
        UnityHost unity = new UnityHost("Ann");
        AdsDriver ads = new AdsDriver(GO);
        // Expects NOT_INIT for this show and for the show after destroy; the SDK's codes then
        // appear only in the error text, with code -1.
        ads.show();
        ads.init();
        ads.destroy();
        ads.show();
        ads.init();
        // The SDK's failure codes 0 and 1 must not reach Unity as a reward or a close.
        RewardAd.loadFailure = 0;
        ads.show();
        unity.run();
        // Cleared so that only showFailure decides the next show.
        RewardAd.loadFailure = null;
        RewardAd.showFailure = 1;
        ads.show();
        unity.run();
        assertEquals(List.of(NOT_INIT, NOT_INIT, "{\"code\":-1,\"error\":\"load Failed: 0\"}",
            "{\"code\":-1,\"error\":\"show Failed: 1\"}"), messages(GO, "onAdCallback"));
    }
}
