/*
 * Connects a Unity game to the Huawei HMS account, games and in-app purchase services, with
 * HWAccountManager doing the platform work. Unity calls the public methods, such as login, pay,
 * deliver and exit. Results come back through the two listeners registered in init, which pass
 * them to the package-private *Back methods. Those methods build JSON and send it with
 * UnitySendMessage to the game object named in the constructor. The listeners are set only in
 * init, so init must run before the other calls can report anything back to Unity.
 */
package com.peltedex.thirdpartybridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDriver {
    private AccountAuthService mAuthService;
    private Activity mainActivity;
    private String u3dGameObject;
    private String Tag = "ThirdPartySDK";
    /**
     * Fixed id sent as "platform" in every successful login, pay and verify payload.
     */
    private int Platform = 102;
    public SDKDriver(String go)
    {
        u3dGameObject=go;
        // The activity is captured once, at construction, so the driver must be built after Unity
        // has a current activity; init, gotoMarket, onResume and onPause all use it.
        mainActivity = UnityPlayer.currentActivity;
    }
    public int getPlatform(){ return Platform;}
    public void init(){
        Log.i(Tag,"init");
        HWAccountManager.getInstance().Init(mainActivity);
        HWAccountManager.getInstance().SetListener(new IHWAccountListener() {
            @Override
            public void onInitSuccessed() {
                // Success is reported as code 0 with an empty error; onInitFailed reports -1 with
                // the SDK message.
                initBack(0,"");
            }

            @Override
            public void onInitFailed(String message) {
                initBack(-1,message);
            }

            @Override
            public void onLoginSuccessed(Player player) {
                Log.i(Tag, "login success " + player.getDisplayName());
                // The player's union id becomes "userID" in the login payload, and the access
                // token becomes "token".
                loginBack(player.getUnionId(), player.getAccessToken(), player.getDisplayName());
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                Log.i(Tag, "login failed: " + errorMsg);
                loginBack(-1, errorMsg);
            }

            @Override
            public void onLogoutSuccessed(boolean isExit) {
                Log.i(Tag, "logut successed");
                // isExit tells the two callers apart: exit() starts logout with true and gets
                // onExitCallback, while logout() passes false and gets onLogoutCallback.
                if(isExit)
                    exitBack();
                else
                    logoutBack();
            }

            @Override
            public void onLogoutFailed(boolean isExit, String error) {
                // A failed logout or exit is only logged, and Unity receives no callback for it.
                Log.i(Tag, "logut failed");
            }
        });
        HWAccountManager.getInstance().SetListener(new IHWPurchaseListener() {
            @Override
            public void onPaySuccessed(String purchaseData, String signature) {
                try {
                    InAppPurchaseData purchaseDataBean = new InAppPurchaseData(purchaseData);
                    String purchaseToken = purchaseDataBean.getPurchaseToken();
                    // For purchase state 0, Unity gets the raw purchase JSON as orderID, an empty
                    // productID and the signature as receipts; for any other state, the token is
                    // consumed and Unity is not told.
                    if(purchaseDataBean.getPurchaseState()==0) {
                        payBack(purchaseData, "", signature);
                    }
                    else
                        HWAccountManager.getInstance().ConsumOrder(purchaseToken);
                } catch (JSONException e) {
                    // Purchase JSON that cannot be parsed becomes a pay failure with code -1.
                    payBack(-1,e.toString());
                }
            }

            @Override
            public void onPayFailed(String error) {
                payBack(-1,error);
            }

            @Override
            public void onPayRestore(String purchaseData, String signature) {
                try {
                    InAppPurchaseData purchaseDataBean = new InAppPurchaseData(purchaseData);
                    String purchaseToken = purchaseDataBean.getPurchaseToken();
                    if(purchaseDataBean.getPurchaseState()==0) {
                        // Restored purchases use the same state test as new payments, but report
                        // through onVerifyCallback; a parse error here sends Unity nothing.
                        verifyBack(purchaseData, "", signature);
                    }
                    else
                        HWAccountManager.getInstance().ConsumOrder(purchaseToken);
                } catch (JSONException e) {
                }
            }
        });
    }
    public void destroy(){
        Log.i(Tag,"destroy");
    }
    public void login(){
        Log.i(Tag,"login");
        HWAccountManager.getInstance().StartLogin();
    }
    public void logout() {
        Log.i(Tag,"logout");
        HWAccountManager.getInstance().StartLogout(false);
    }
    /**
     * param must be a JSON object with string keys "config" and "extraInfo"; bad JSON or a missing
     * key is reported as a pay failure with code -1 and a message prefix.
     */
    public void pay(String param){
        Log.i(Tag,"pay "+param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            HWAccountManager.getInstance().PayOrder(jsonObject.getString("config"), jsonObject.getString("extraInfo"));
        } catch (JSONException e) {
            payBack(-1,"Json参数错误\n"+e);
        }
    }
    /**
     * purchaseData is the orderID string Unity got from onPayCallback or onVerifyCallback, so its
     * "purchaseToken" field names the order to consume; a parse error is only logged.
     */
    public void deliver(String purchaseData,boolean isConsume, String externalExtras){
        Log.i(Tag,"deliver " + purchaseData);
        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            String purchaseToken = jsonObject.getString("purchaseToken");
            HWAccountManager.getInstance().ConsumOrder(purchaseToken);
        } catch (JSONException e) {
            Log.i(Tag,"deliver failed\n" + e);
        }
    }
    public void verify(){
        Log.i(Tag,"verify");
        // Starts an order query with no callback of its own in this class; anything reported back
        // to Unity arrives through the purchase listener set in init.
        HWAccountManager.getInstance().QueryOrders();
    }
    public void exit() {
        Log.i(Tag,"exit");
        HWAccountManager.getInstance().StartLogout(true);
    }
    public void reportRole(String roleId, String roleName, boolean isCreate){
        Log.i(Tag,"reportRole " + roleName + " " + isCreate);
    }
    public void gotoMarket(){
        try {
            // Opens the app's own listing using its package name; if no app handles the appmarket
            // scheme, startActivity throws and the error is only logged.
            Uri uri = Uri.parse("appmarket://details?id=" + mainActivity.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Launched as a new task so the store opens outside the game's activity stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e(Tag,e.toString());
        }
    }
    public void onResume(){
        Log.i(Tag,"onResume");
        // The floating window is shown on resume and hidden in onPause, so Unity must forward both
        // lifecycle events.
        Games.getBuoyClient(mainActivity).showFloatWindow();
    }
    public void onPause(){
        Log.i(Tag,"onPause");
        Games.getBuoyClient(mainActivity).hideFloatWindow();
    }

    /**
     * The map holds Objects, so int codes stay numeric in the JSON, e.g. {"code":-1,"error":"..."}.
     */
    void initBack(int code,String error){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code",code);
        map.put("error",error);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onInitCallback",jo.toString());
    }

    void loginBack(int code,String error){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code",code);
        map.put("error",error);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onLoginCallback",jo.toString());
    }

    /**
     * Success overload of loginBack; the failure overload above sends only code and error, so
     * Unity must check which keys are present.
     */
    void loginBack(String userID, String token,String userName){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID",userID);
        map.put("token",token);
        map.put("userName",userName);
        map.put("platform",Platform);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onLoginCallback",jo.toString());
    }
    void logoutBack(){
        // Logout and exit send an empty string rather than JSON.
        UnityPlayer.UnitySendMessage(u3dGameObject,"onLogoutCallback","");
    }
    void exitBack(){
        UnityPlayer.UnitySendMessage(u3dGameObject,"onExitCallback","");
    }
    void payBack(int code, String error){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code",code);
        map.put("error",error);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onPayCallback",jo.toString());
    }
    /**
     * Shared by the success path of pay; the same three fields plus platform go to
     * onVerifyCallback in verifyBack.
     */
    void payBack(String orderId, String productId,String signData){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderID",orderId);
        map.put("productID",productId);
        map.put("receipts",signData);
        map.put("platform",Platform);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onPayCallback",jo.toString());
    }
    void verifyBack(String orderId,String productId,String signData){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderID",orderId);
        map.put("productID",productId);
        map.put("receipts",signData);
        map.put("platform",Platform);
        JSONObject jo = new JSONObject(map);
        UnityPlayer.UnitySendMessage(u3dGameObject,"onVerifyCallback",jo.toString());
    }

}
