/*
 * Drives one SDKDriver and one AdsDriver, on the same GameObject name, through init, login, pay,
 * verify, an ad, logout and exit. It calls unity.run after each step so that posted callbacks and
 * proxy screens finish before the next call. IapClient.paying stays false, so the payment screen
 * answers unpaid and verify finds nothing owned.
 */
package com.peltedex.thirdpartybridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a game's session as Unity drives the bridge, printing each message that reaches
 * the GameObject. It asserts nothing. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void session() {
        UnityHost unity = new UnityHost("Player One");
        SDKDriver sdk = new SDKDriver("HWBridge");
        AdsDriver ads = new AdsDriver("HWBridge");
        sdk.init();
        unity.run();
        sdk.login();
        unity.run();
        sdk.pay("{\"config\":\"gem_pack_100\",\"extraInfo\":\"order-0001\"}");
        unity.run();
        sdk.verify();
        unity.run();
        ads.init();
        ads.show();
        unity.run();
        sdk.logout();
        unity.run();
        sdk.exit();
        unity.run();
    }
}
