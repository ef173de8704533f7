package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's sign-in client, over the account that AccountAuthManager keeps. */
public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.signedIn;
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(AccountAuthManager.NOT_SIGNED_IN, null)));
        }
        return new Task<>(account, null);
    }

    public Task<Void> signOut() {
        AccountAuthManager.signedIn = null;
        return new Task<>(null, null);
    }

    /**
     * Returns a bare intent with a fixed action, not the intent HMS builds for its sign-in screen.
     */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
