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
        assertEquals(List.of("{\"code\":0,\"error\":\"show Reward\"}", "{\"code\":1,\"error\":\"show Closed\"}"),
            messages(GO, "onAdCallback"));
    }

    @Test
    public void showWithoutAdOrFailedLoadReportsFailure() {
        UnityHost unity = new UnityHost("Ann");
        AdsDriver ads = new AdsDriver(GO);
        ads.show();
        ads.init();
        ads.destroy();
        ads.show();
        ads.init();
        RewardAd.loadFailure = 3;
        ads.show();
        unity.run();
        assertEquals(List.of(NOT_INIT, NOT_INIT, "{\"code\":3,\"error\":\"load Failed: 3\"}"), messages(GO, "onAdCallback"));
    }
}
