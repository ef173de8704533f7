/*
 * Short-lived activity that hosts the sign-in and payment screens for HWAccountManager, which need
 * an activity to start them for a result. onCreate reads REQUEST_CODE from its intent and launches
 * the sign-in intent or the purchase resolution. onActivityResult parses the returned data, passes
 * it to the manager's SetLoginResult or SetPayResult, and finishes. An unknown request code just
 * finishes the activity.
 */
package com.peltedex.thirdpartybridge;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class HWProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("ThirdPartySDK","HWProxyActivity.onCreate");

        Intent in = getIntent();
        // A missing extra reads as -1, falls to the default branch and closes the activity at
        // once.
        int requestCode = in.getIntExtra(HWAccountManager.REQUEST_CODE_KEY, -1);
        switch (requestCode) {
            case HWAccountManager.REQUEST_CODE_LOGIN:
                doLogin();
                break;
            case HWAccountManager.REQUEST_CODE_PAY:
                doPay();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("ThirdPartySDK","HWProxyActivity.onActivityResult REQ:"+requestCode+" RES:"+resultCode);
        // The same constants serve as request codes, so each result reaches the parser that
        // matches the screen that produced it.
        switch (requestCode){
            case HWAccountManager.REQUEST_CODE_LOGIN:
                dealLogin(data);
                break;
            case HWAccountManager.REQUEST_CODE_PAY:
                dealPay(data);
                break;
            default:
                finish();
                break;
        }
    }

    void doLogin(){
        AccountAuthService authService = HWAccountManager.getInstance().GetAuthService();
        // The sign-in intent comes from the manager's auth service, so the manager's Init must
        // have run before this activity starts.
        Intent intent = authService.getSignInIntent();//转向登录界面
        intent.putExtra("intent.extra.isfullscreen",true);
        startActivityForResult(intent, HWAccountManager.REQUEST_CODE_LOGIN);
    }

    void dealLogin(Intent data){
        if (data != null) {
            // Success or failure is taken from the parsed task. A failure forwards the exception
            // text, and a null data intent is reported with a fixed message.
            Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
            if(task.isSuccessful()){
                AuthAccount res = task.getResult();
                loginBack(res,"");
            }else{
                Exception ex = task.getException();
                loginBack(null, ex.toString());
            }
        }else{
            loginBack(null,"onActivityResult, data is null");
        }
    }

    void doPay(){
        PurchaseIntentResult result = HWAccountManager.getInstance().GetPurchaseIntentResult();
        // Relies on PayOrder having stored a result with a resolution just before starting this
        // activity.
        Status status = result.getStatus();
        try {
            //拉起支付界面
            status.startResolutionForResult(this, HWAccountManager.REQUEST_CODE_PAY);
        } catch (IntentSender.SendIntentException exp) {
            // If the payment screen cannot be launched, the failure goes straight back and the
            // activity finishes.
            payBack(null,exp.toString());
        }
    }

    void dealPay(Intent data){
        if (data != null) {
            IapClient iapClient = Iap.getIapClient(this);
            // The return code inside the parsed result, not resultCode, decides success in
            // SetPayResult.
            PurchaseResultInfo res = iapClient.parsePurchaseResultInfoFromIntent(data);
            payBack(res, "");
        }else{
            payBack(null,"onActivityResult, data is null");
        }
    }

    void loginBack(AuthAccount account, String errorMessage){
        // The result goes to the shared manager and the activity then finishes, so each instance
        // serves one request.
        HWAccountManager.getInstance().SetLoginResult(account, errorMessage);
        finish();
    }

    void payBack(PurchaseResultInfo res, String errorMessage){
        HWAccountManager.getInstance().SetPayResult(res, errorMessage);
        finish();
    }
}
