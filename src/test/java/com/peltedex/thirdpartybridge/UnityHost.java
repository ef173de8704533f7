/*
 * Plays Unity's side for the tests and the example. The constructor resets every static switch of
 * the HMS classes in stubs and the recorded messages, builds a resumed activity and makes it
 * UnityPlayer.currentActivity, so each test starts from the same state. run drains the main
 * looper, then opens each started HWProxyActivity and answers its screen with a sign-in or payment
 * result, repeating until nothing more has been started. messages and json read back what
 * UnityPlayer recorded.
 */
package com.peltedex.thirdpartybridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.AccountAuthManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Does Unity's part for the example and the tests: an activity as Unity's, the stand-ins as they
 * start, and the Android side run between calls.
 */
class UnityHost {
    /**
     * The activity that the bridge starts HWProxyActivity from, and whose started intents run
     * reads.
     */
    final Activity activity;
    /** The name the sign-in screen answers with; null cancels the sign-in. */
    final String signInName;

    UnityHost(String signInName) {
        this.signInName = signInName;
        UnityPlayer.messages.clear();
        HWAccountManager.mInst = null;
        AccountAuthManager.signedIn = null;
        JosAppsClient.initFailure = 0;
        IapClient.paying = false;
        IapClient.envFailure = 0;
        IapClient.owned.clear();
        RewardAd.loadFailure = null;
        RewardAd.showFailure = null;
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Games keeps one static BuoyClient for every activity, so its shown flag would otherwise
        // carry over from the previous test.
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    /** Runs the main looper and each HWProxyActivity that the bridge starts, and answers its screen. */
    void run() {
        // Idling first runs the task listeners that the bridge posted, which may start the proxy.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each call pops one started intent; answering a proxy can start more, so the loop ends
        // only when none is left.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            // Robolectric lists the screens that the proxy opens here too: they are answered below.
            if (!new ComponentName(activity, HWProxyActivity.class).equals(started.getComponent())) {
                continue;
            }
            // A missing manifest entry fails here, not as a silent skip.
            if (activity.getPackageManager().resolveActivity(started, 0) == null) {
                throw new IllegalStateException("the manifest does not declare HWProxyActivity");
            }
            HWProxyActivity proxy = Robolectric.buildActivity(HWProxyActivity.class, started).setup().get();
            // null when the proxy started no screen for a result, and then only the looper is
            // idled.
            ShadowActivity.IntentForResult screen = shadowOf(proxy).getNextStartedActivityForResult();
            if (screen != null) {
                // Only REQUEST_CODE_LOGIN gets the sign-in answer; any other request code is
                // answered as a payment.
                Intent answer = screen.requestCode == HWAccountManager.REQUEST_CODE_LOGIN
                    ? AccountAuthManager.signInAnswer(signInName)
                    : IapClient.payAnswer(screen.intent);
                // The result code is always RESULT_OK: a cancel or an unpaid order travels inside
                // the answer intent, as a null name or code 60000.
                shadowOf(proxy).receiveResult(screen.intent, Activity.RESULT_OK, answer);
            }
            // Runs the callbacks posted by this result before the next started intent is looked
            // at.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages that the GameObject got through this method, in order. */
    static List<String> messages(String gameObject, String method) {
        List<String> found = new ArrayList<>();
        // Each recorded entry is {gameObject, method, message}, kept in send order.
        for (String[] message : UnityPlayer.messages) {
            if (message[0].equals(gameObject) && message[1].equals(method)) {
                found.add(message[2]);
            }
        }
        return found;
    }

    /**
     * Values are kept as JSONObject.get gives them, so small numbers are Integer and compare equal
     * to the int literals in Map.of.
     */
    static Map<String, Object> json(String text) throws JSONException {
        JSONObject object = new JSONObject(text);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
