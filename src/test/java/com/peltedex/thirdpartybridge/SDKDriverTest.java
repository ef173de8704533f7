/*
 * Tests SDKDriver and HWAccountManager against the HMS classes in stubs, reading each message sent
 * to the GameObject through UnityHost.messages and UnityHost.json. A test makes its UnityHost
 * before the driver, because that constructor resets the static switches (initFailure, paying,
 * envFailure, owned, signedIn) and the recorded messages. A switch that a test sets afterwards
 * stays set until the next UnityHost is made. unity.run drains the main looper and answers each
 * HWProxyActivity screen.
 */
package com.peltedex.thirdpartybridge;

import static com.peltedex.thirdpartybridge.UnityHost.json;
import static com.peltedex.thirdpartybridge.UnityHost.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKDriverTest {
    static final String GO = "HWBridge";
    static final String ORDER = "{\"config\":\"gem\",\"extraInfo\":\"order-7\"}";

    UnityHost unity;
    SDKDriver sdk;

    /**
     * Returns only after init's callbacks have run, so later steps start from a finished init; a
     * null name makes the sign-in screen cancel.
     */
    SDKDriver start(String signInName) {
        unity = new UnityHost(signInName);
        sdk = new SDKDriver(GO);
        sdk.init();
        unity.run();
        return sdk;
    }

    @Test
    public void initReportsSuccessAndShowsBuoy() {
        start("Ann");
        assertEquals(List.of("{\"code\":0,\"error\":\"\"}"), messages(GO, "onInitCallback"));
        assertTrue(Games.getBuoyClient(unity.activity).isFloatWindowShown());
    }

    @Test
    public void initFailuresReportTheirCodeAndReinitRetries() throws Exception {
        // A fresh UnityHost each round clears the earlier round's message, so exactly one failure
        // per code is expected, whatever the code.
        for (int code : new int[]{7401, 7002, 1234}) {
            unity = new UnityHost("Ann");
            JosAppsClient.initFailure = code;
            new SDKDriver(GO).init();
            unity.run();
            List<String> got = messages(GO, "onInitCallback");
            assertEquals(1, got.size());
            assertEquals(Map.of("code", -1, "error", "error: " + code), json(got.get(0)));
        }
        // JosAppsClient.init reads initFailure when it is called, so this first init fails with
        // 907135003. Clearing the switch before run lets the retry made during run succeed, and
        // only that success may reach onInitCallback.
        unity = new UnityHost("Ann");
        JosAppsClient.initFailure = 907135003;
        new SDKDriver(GO).init();
        JosAppsClient.initFailure = 0;
        unity.run();
        assertEquals(List.of("{\"code\":0,\"error\":\"\"}"), messages(GO, "onInitCallback"));
    }

    @Test
    public void loginSignsInThroughProxyThenSilently() throws Exception {
        start("Ann").login();
        unity.run();
        sdk.login();
        // Only the looper is idled, not run, so a second proxy screen would stay unanswered; no
        // started activity means the second login was silent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(unity.activity).getNextStartedActivity());
        List<String> got = messages(GO, "onLoginCallback");
        assertEquals(2, got.size());
        for (String message : got) {
            Map<String, Object> login = json(message);
            assertEquals("Ann", login.get("userName"));
            // Player derives the union id from the name alone, so a new Player with the same name
            // gives the id the driver reported.
            assertEquals(new Player("Ann").getUnionId(), login.get("userID"));
            assertEquals(102, login.get("platform"));
            assertFalse(((String) login.get("token")).isEmpty());
        }
    }

    @Test
    public void cancelledSignInReportsFailure() throws Exception {
        // signInAnswer(null) cancels, and the driver's error text is expected to name the
        // ApiException.
        start(null).login();
        unity.run();
        Map<String, Object> login = json(messages(GO, "onLoginCallback").get(0));
        assertEquals(-1, login.get("code"));
        assertTrue(((String) login.get("error")).contains("ApiException"));
    }

    @Test
    public void logoutAndExitReportEmpty() {
        start("Ann").logout();
        unity.run();
        sdk.exit();
        unity.run();
        // Each of logout and exit sends exactly one empty-string message.
        assertEquals(List.of(""), messages(GO, "onLogoutCallback"));
        assertEquals(List.of(""), messages(GO, "onExitCallback"));
    }

    /** Inits, then pays ORDER with the billing stand-in paying; gives onPayCallback's JSON. */
    Map<String, Object> buy() throws Exception {
        start("Ann");
        // Makes IapClient.payAnswer pay and record the purchase in owned.
        IapClient.paying = true;
        sdk.pay(ORDER);
        unity.run();
        return json(messages(GO, "onPayCallback").get(0));
    }

    @Test
    public void paidPayReportsPurchaseAndStaysOwned() throws Exception {
        Map<String, Object> pay = buy();
        // After one paid purchase, owned holds exactly that entry: its purchase JSON is expected
        // as orderID and its signature as receipts.
        String[] owned = IapClient.owned.values().iterator().next();
        assertEquals(Map.of("orderID", owned[0], "productID", "", "receipts", owned[1], "platform", 102), pay);
        // payAnswer builds this JSON from the intent extras, so "gem" and "order-7" must come from
        // ORDER's config and extraInfo.
        Map<String, Object> data = json(owned[0]);
        assertEquals("gem", data.get("productId"));
        assertEquals("order-7", data.get("developerPayload"));
        assertEquals(0, data.get("purchaseState"));
    }

    @Test
    public void unpaidOrBadPayReportsFailure() throws Exception {
        start("Ann").pay(ORDER);
        unity.run();
        // No run follows, so this failure for a body without extraInfo must be sent at once, as
        // the second message.
        sdk.pay("{\"config\":\"gem\"}");
        List<String> got = messages(GO, "onPayCallback");
        assertEquals(Map.of("code", -1, "error", "ORDER_STATE_CANCEL"), json(got.get(0)));
        assertTrue(((String) json(got.get(1)).get("error")).startsWith("Json参数错误\n"));
        // The unpaid answer records nothing, and the bad-JSON pay never gets as far as a purchase.
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void verifyReportsEachOwnedPurchase() throws Exception {
        Map<String, Object> pay = buy();
        // Verify lists owned purchases, one message each, with the same fields as the pay
        // callback.
        sdk.verify();
        unity.run();
        List<String> got = messages(GO, "onVerifyCallback");
        assertEquals(1, got.size());
        assertEquals(pay, json(got.get(0)));
    }

    @Test
    public void deliverConsumesByPurchaseTokenSoVerifyIsSilent() throws Exception {
        String purchase = (String) buy().get("orderID");
        // This JSON has no purchaseToken, so InAppPurchaseData gives an empty token that consumes
        // nothing and owned still holds 1.
        sdk.deliver("{\"productId\":\"gem\"}", true, "");
        unity.run();
        assertEquals(1, IapClient.owned.size());
        // The purchase JSON carries its token, so this consume empties owned and the later verify
        // has nothing to report.
        sdk.deliver(purchase, true, "");
        unity.run();
        sdk.verify();
        unity.run();
        assertTrue(messages(GO, "onVerifyCallback").isEmpty());
    }

    @Test
    public void gotoMarketOpensAppMarket() {
        start("Ann").gotoMarket();
        Intent market = shadowOf(unity.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("appmarket://details?id=com.peltedex.thirdpartybridge", market.getDataString());
    }

    @Test
    public void resumeShowsAndPauseHidesBuoy() {
        // start already showed the buoy, so hiding it is pause's doing.
        start("Ann").onPause();
        assertFalse(Games.getBuoyClient(unity.activity).isFloatWindowShown());
        sdk.onResume();
        assertTrue(Games.getBuoyClient(unity.activity).isFloatWindowShown());
    }

    @Test
    public void checkPayEnvSetsPayable() {
        start("Ann");
        HWAccountManager manager = HWAccountManager.getInstance();
        // Each 0 between failures checks that payable comes back; 60050 and 60054 clear it, while
        // 1234 leaves it true.
        int[] failures = {0, 60050, 0, 60054, 0, 1234};
        boolean[] payable = {true, false, true, false, true, true};
        for (int i = 0; i < failures.length; i++) {
            IapClient.envFailure = failures[i];
            manager.CheckPayEnv();
            unity.run();
            assertEquals("after " + failures[i], payable[i], manager.mPayable);
        }
    }
}
