/*
 * Wraps HMS game account, in-app purchase and app update services behind one shared instance used
 * by the game and by HWProxyActivity. Init must run first: it stores the activity, starts the JOS
 * app client, and creates the auth service and IAP client that the login, logout, pay, consume,
 * query and environment calls depend on. Results go to the two listeners set through SetListener,
 * so each must be set before the calls that report to it. Steps that need a screen start
 * HWProxyActivity with a request code; that activity reads mAuthService or mPurchaseResult from
 * this instance and returns results through SetLoginResult and SetPayResult.
 */
package com.peltedex.thirdpartybridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class HWAccountManager {
    public static final String TAG="HWAccountManager";

    /**
     * Each code is both the intent extra HWProxyActivity reads to pick its task and the request
     * code it passes to startActivityForResult, so the two values must stay distinct.
     */
    public static final int    REQUEST_CODE_LOGIN = 102001;
    public static final int    REQUEST_CODE_PAY = 102002;
    public static final String REQUEST_CODE_KEY = "REQUEST_CODE";

    /**
     * Created on the first getInstance call and shared by every later caller, including
     * HWProxyActivity.
     */
    static HWAccountManager mInst;

    Activity mActivity;
    AuthAccount mAccount;
    IapClient mIapClient;
    AccountAuthService mAuthService;
    /**
     * Carries the purchase intent from PayOrder to HWProxyActivity.doPay, which starts the payment
     * screen from its status; each new PayOrder overwrites it.
     */
    PurchaseIntentResult mPurchaseResult;
    IHWAccountListener mAccountListener;
    IHWPurchaseListener  mPurchaseListener;

    /**
     * Starts false. A successful CheckPayEnv sets it true, and status codes 60050 and 60054 set it
     * false; any other failure leaves the last value in place.
     */
    boolean mPayable;   //支付环境是否有效

    public static HWAccountManager getInstance() {
        if (mInst==null){
            mInst = new HWAccountManager();
        }
        return mInst;
    }

    /**
     * Read by HWProxyActivity.doLogin to build the sign-in intent; null until Init has run.
     */
    AccountAuthService GetAuthService(){
        return mAuthService;
    }

    /**
     * Read by HWProxyActivity.doPay; it holds whatever the latest successful PayOrder stored.
     */
    PurchaseIntentResult GetPurchaseIntentResult(){
        return mPurchaseResult;
    }

    public void Init(final Activity activity){
        mActivity = activity;

        //设置Application
        HuaweiMobileServicesUtil.setApplication(activity.getApplication());

        //游戏参数
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        //JOS应用信息初始化
        JosAppsClient client = JosApps.getJosAppsClient(mActivity);
        ResourceLoaderUtil.setmContext(mActivity);
        // The init outcome arrives asynchronously. Success shows the floating buoy and starts
        // CheckUpdate. ApiException failures report onInitFailed with "error: " plus the status
        // code, for example "error: 7002". Failures of any other exception type reach no listener.
        client.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
            }
        }))
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i(TAG,"init success");
                    mAccountListener.onInitSuccessed();
                    //启动浮标
                    Games.getBuoyClient(mActivity).showFloatWindow();
                    //启动更新查询
                    CheckUpdate();
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if(e instanceof ApiException){
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        if (statusCode == 7401) {
                            Log.i(TAG,"has reject the protocol");
                            mAccountListener.onInitFailed("error: " + statusCode);
                        }
                        else if(statusCode == 7002){
                            Log.i(TAG,"Network error");
                            mAccountListener.onInitFailed("error: " + statusCode);
                        }
                        else if (statusCode == 907135003) {
                            //重新初始化
                            Log.i(TAG,"init statusCode="+statusCode);
                            // For this status the manager reruns Init with the same activity
                            // instead of reporting failure, so onInitFailed is not sent. Each
                            // rerun also recreates the auth service and IAP client.
                            Init(activity);
                        }
                        else{
                            Log.i(TAG,"init other error statusCode="+statusCode);
                            mAccountListener.onInitFailed("error: " + statusCode);
                        }
                    }
                }
            });

        //登录功能初始化
        mAuthService = AccountAuthManager.getService(mActivity, authParams);

        //支付功能初始化
        mIapClient = Iap.getIapClient(mActivity);
    }

    /**
     * The overloads are picked by argument type. Each one holds a single listener, and a later
     * call replaces the earlier one.
     */
    public void SetListener(IHWAccountListener opt){
        mAccountListener = opt;
    }
    public void SetListener(IHWPurchaseListener opt){
        mPurchaseListener = opt;
    }


    /*
    获取更新
     */
    public void CheckUpdate(){
       AppUpdateClient updateClient = JosApps.getAppUpdateClient(mActivity);
        updateClient.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            /**
             * 应用更新结果数据处理
             * @param intent
             */
            @Override
            public void onUpdateInfo(Intent intent) {
                // status, failcause and failreason are only logged. Only the update-info extra and
                // the compulsoryUpdateCancel flag lead to any action.
                if (intent != null) {
                    // 获取升级状态
                    int status = intent.getIntExtra("status", -99);
                    Log.i(TAG, "check update status is:" + status);

                    // 获取错误码
                    int failcause = intent.getIntExtra("failcause", -99);
                    // 获取错误描述
                    String message = intent.getStringExtra("failreason");

                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);


                    Log.i(TAG, "rtnCode = " + failcause + "rtnMessage = " + message);
                    // 获取更新的应用信息
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // An ApkUpgradeInfo in the extra means an update exists, and the update dialog
                    // is requested for it.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "check update success and there is a new update");
                        // 弹出升级提示框的接口
                        updateClient.showUpdateDialog(mActivity, (ApkUpgradeInfo) info, true);
                    }

                    Log.i(TAG, "check update isExit=" + isExit);
                    // When compulsoryUpdateCancel is true, the whole process ends with
                    // System.exit(0) right after any dialog request. The store-error callbacks
                    // below ignore their codes.
                    if(isExit){
                        System.exit(0);
                    }
                }
            }

            /**
             * 返回应用商店错误信息
             * @param rtnCode 错误码
             */
            @Override
            public void onMarketStoreError(int rtnCode) {
            }

            /**
             * 返回检测更新错误信息
             * @param rtnCode  错误码
             */
            @Override
            public void onUpdateStoreError(int rtnCode) {
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }
        });
    }


    /*
         游戏登录(尝试)
     */
    public void StartLogin() {
        //尝试静默登录
        Task<AuthAccount> task = mAuthService.silentSignIn();
        // A successful silent sign-in goes straight to SetLoginResult with an empty error, without
        // any screen.
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                //parse data 获取华为玩家账号
                SetLoginResult(account, "");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An ApiException opens the sign-in screen through HWProxyActivity, whose result
                // comes back to SetLoginResult. Any other exception fails the login at once with
                // the exception text.
                if (e instanceof ApiException) {
                    //未登录成功，拉起登录界面
                    Intent intent = new Intent(mActivity, HWProxyActivity.class);
                    intent.putExtra(REQUEST_CODE_KEY, REQUEST_CODE_LOGIN);
                    mActivity.startActivity(intent);
                }else{
                    SetLoginResult(null,e.toString());
                }
            }
        });
    }

    /*
         游戏注销
     */
    public void StartLogout(final boolean exit) {
        // mAccount is cleared only after sign-out succeeds. The exit flag reaches whichever
        // listener callback fires unchanged.
        mAuthService.signOut().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // 登出成功后的处理逻辑
                mAccount = null;
                mAccountListener.onLogoutSuccessed(exit);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mAccountListener.onLogoutFailed(exit,e.toString());
            }
        });

    }

    /*
         游戏登录(回调处理)
     */
    public void SetLoginResult(AuthAccount data, String ex) {
        // Reached from silent sign-in and from HWProxyActivity. The account is stored even when
        // null. A non-null account triggers a game-player fetch, so onLoginSuccessed receives a
        // Player rather than the AuthAccount. A null account reports onLoginFailed with the
        // caller's text.
        mAccount = data;
        if(mAccount!=null){
            //请求防沉迷体系需要
            Games.getPlayersClient(mActivity).getGamePlayer().addOnSuccessListener(
                new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        //执行登录成功的逻辑
                        mAccountListener.onLoginSuccessed(player);
                    }
                }
            ).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {

                    if (e instanceof ApiException) {
                        ApiException apiEx = (ApiException) e;
                        // The failure text is "rtnCode:" plus the status code, for example
                        // "rtnCode:7018".
                        String ex = "rtnCode:" + apiEx.getStatusCode();

                        //需重新初始化的错误码
                        if((7400 == apiEx.getStatusCode()) ||
                            (7018 == apiEx.getStatusCode()))
                        {
                            // For 7400 or 7018, Init reruns before the failure is reported. The
                            // listener gets the same message either way.
                            Init(mActivity);
                            mAccountListener.onLoginFailed(ex);
                        }
                        else{
                            mAccountListener.onLoginFailed(ex);
                        }
                    }else{
                        mAccountListener.onLoginFailed(e.toString());
                    }
                }
            });
        }else{
            mAccountListener.onLoginFailed(ex);
        }

    }

    /*
         发起订单
     */
    public void PayOrder(String productID, String orderID) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productID);                    //商品ID
        req.setPriceType(0);                            //商品类型,0:消耗商品，1非消耗商品，2订阅商品
        // The caller's orderID is sent as the developer payload of the purchase request.
        req.setDeveloperPayload(orderID);               //开发者的订单号
        mIapClient.createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // Only a status with a resolution can open the payment screen. The result is
                    // stored before HWProxyActivity starts, because doPay reads it from this
                    // instance.
                    if (result.getStatus().hasResolution()){
                        mPurchaseResult = result;
                        Intent intent = new Intent(mActivity, HWProxyActivity.class);
                        intent.putExtra(REQUEST_CODE_KEY, REQUEST_CODE_PAY);
                        mActivity.startActivity(intent);

                    }else{
                        // Without a resolution no screen opens, and the failure is reported
                        // through SetPayResult with the result's error message.
                        SetPayResult(null,result.getErrMsg());
                    }
                }
            }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                SetPayResult(null,e.toString());
            }
        });
    }

    /*
    支付完成(回调处理)
     */
    public void SetPayResult(PurchaseResultInfo res,String ex){
        // A null result means no payment result was parsed (request failure, launch failure or
        // missing data), and the caller's text is passed on as is.
        if(res==null)
        {
            mPurchaseListener.onPayFailed(ex);
            return;
        }

        // Return code 0 passes the purchase data and its signature to onPaySuccessed. Codes 60000,
        // -1, 1 and 60051 map to fixed strings. Any other code, for example 42, gives "pay failed
        // return:42 error:" followed by the result's message.
        switch (res.getReturnCode()){
            case 0:
                //订单成功
                String signedPurchaseData = res.getInAppPurchaseData();
                String signature = res.getInAppDataSignature();
                mPurchaseListener.onPaySuccessed(signedPurchaseData,signature);
                break;
            case 60000:
                //订单取消
                mPurchaseListener.onPayFailed("ORDER_STATE_CANCEL");
                break;
            case -1:
                //订单失败
                mPurchaseListener.onPayFailed("ORDER_STATE_FAILED");
                break;
            case 1:
                mPurchaseListener.onPayFailed("ORDER_STATE_DEFAULT_CODE");
                break;
            case 60051:
                //不可重复购买
                mPurchaseListener.onPayFailed("ORDER_PRODUCT_OWNED");
                break;
            default:
                mPurchaseListener.onPayFailed("pay failed return:"+res.getReturnCode()+" error:"+res.getErrMsg());
                break;
        }

    }

    /*
         消耗当前消耗品
     */
    public void ConsumOrder(String purchaseToken){
        //创建请求Bean.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // The token identifies which owned purchase to consume. Success and failure are only
        // logged under tag "HWAM", and no listener is told.
        req.setPurchaseToken(purchaseToken);

        mIapClient.consumeOwnedPurchase(req)
            .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    Log.i("HWAM",result.getErrMsg());

                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("HWAM",e.toString());
            }
        });
    }

    /*
         查询未完成订单
     */
    public void QueryOrders(){
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        //需设置商品类型,0:消耗商品，1非消耗商品，2订阅商品
        req.setPriceType(0);

        // Lists the owned consumables. Each entry goes to onPayRestore with the signature at the
        // same index, so both lists are read in step. A failed query is ignored.
        mIapClient.obtainOwnedPurchases(req)
            .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                @Override
                public void onSuccess(OwnedPurchasesResult result) {
                    if (result != null && result.getInAppPurchaseDataList() != null) {
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            String inAppSignature = result.getInAppSignature().get(i);
                            mPurchaseListener.onPayRestore(inAppPurchaseData,inAppSignature);
                        }
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
    }

    /*
         检查支付环境
     */
    public void CheckPayEnv(){
        // The outcome only updates mPayable and is reported to no listener.
        mIapClient.isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //本地接口为支付环境正常
                mPayable = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e instanceof IapApiException){
                    IapApiException iapApiException = (IapApiException)e;
                    Status status = iapApiException.getStatus();
                    if(status.getStatusCode() == 60050){
                        //本地接口为尚未登录
                        mPayable = false;
                    }
                    else if(status.getStatusCode() == 60054){
                        //本地接口为区域不支持
                        mPayable = false;
                    }
                }
            }
        });
    }

}
