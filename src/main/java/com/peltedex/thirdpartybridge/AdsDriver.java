/*
 * Connects a Unity game to the HMS rewarded-ad SDK. The constructor names the Unity object to
 * report to. init creates a single RewardAd, and each show call loads a fresh ad and displays it
 * once loading finishes. Every outcome goes back through showBack as a JSON string sent to that
 * object's onAdCallback method. init must run before show, and destroy releases the ad so a later
 * init builds a new one.
 */
package com.peltedex.thirdpartybridge;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdsDriver {
    private static String Tag = "ThirdPartyADS";
    /**
     * Slot ID passed to the RewardAd constructor in init, so every load in this driver uses this
     * one slot.
     */
    private static String AD_ID = "AD_SLOT_ID_PLACEHOLDER";

    /**
     * Taken from UnityPlayer when the driver is built, so it is whichever activity was current at
     * that moment; both SDK init and ad display use it.
     */
    private Activity mainActivity;

    /*
        RewardAd 对象
     */
    private RewardAd mRewardAd;

    /*
        U3D消息
     */
    private String u3dGameObject;

    public AdsDriver(String u3dObj) {
        this.u3dGameObject = u3dObj;
        //获取主Activity
        mainActivity = UnityPlayer.currentActivity;
    }

    /*
         获取广告能力
         如果可用，return true
     */
    public boolean getSupport() {
        Log.i(Tag, "getSupport");
        return true;
    }

    /*
           初始化广告发行sdk
     */
    public void init() {
        Log.i(Tag, "init");
        HwAds.init(mainActivity);
        // The null check stops repeated init calls from replacing an existing ad object; after
        // destroy the field is null again and a new ad is made.
        if (mRewardAd == null) {
            mRewardAd = new RewardAd(mainActivity, AD_ID);
        }
    }

    /*
           释放
     */
    public void destroy() {
        Log.i(Tag, "destroy");
        if (mRewardAd != null) {
            mRewardAd.destroy();
            mRewardAd = null;
        }
    }

    /*
           显示广告
     */
    public void show() {
        Log.i(Tag, "show");
        // Before init (or after destroy) there is no ad object, so the caller gets code -1 at once
        // instead of no reply.
        if (mRewardAd == null) {
            showBack(-1,"show Failed: not init");
            return;
        }
        AdParam adParam = new AdParam.Builder().build();
        mRewardAd.loadAd(adParam, new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // Display only starts from the load callback, so one show call costs one load
                // followed by one display.
                mRewardAd.show(mainActivity, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdOpened() {
                        Log.i(Tag, "onRewardAdOpened");
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        Log.e(Tag, "onRewardAdFailedToShow " + errorCode);
                        showBack(-1,"show Failed: "+errorCode);
                    }

                    @Override
                    public void onRewardAdClosed() {
                        // Close and reward are reported as separate messages (code 1 and code 0),
                        // so Unity can receive both for one viewing.
                        showBack(1,"show Closed");
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        showBack(0,"show Reward");
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.e(Tag, "onRewardAdFailedToLoad " + errorCode);
                // Load and show failures report code -1, as the SDK's codes 0 and 1 would read as a
                // reward or a close. The SDK code stays in the message, after its prefix.
                showBack(-1,"load Failed: "+errorCode);
            }
        });
    }

    /**
     * Packs the status and text into JSON under keys "code" and "error". For example,
     * showBack(0,"show Reward") sends {"code":0,"error":"show Reward"} (key order may vary) as the
     * string argument of onAdCallback on u3dGameObject. The "error" key carries the text for
     * successful outcomes too.
     */
    void showBack(final int statusCode, final String errorMessage){
        Map<String,Object> callbackData = new HashMap<String,Object>();
        callbackData.put("code", statusCode);
        callbackData.put("error", errorMessage);

        JSONObject json = new JSONObject(callbackData);
        String data = json.toString();
        UnityPlayer.UnitySendMessage(u3dGameObject,"onAdCallback",data);
    }
}
