package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS's sign-in service. It keeps who is signed in: the sign-in screen's answer
 * carries a name, and reading that answer signs the account in; an answer with no name is a
 * cancelled sign-in.
 */
public class AccountAuthManager {
    public static final int NOT_SIGNED_IN = 1;
    public static final int CANCELLED = 2;
    static final String NAME = "name";

    /** The signed-in account, or null. */
    public static AuthAccount signedIn;

    /**
     * Ignores both arguments and returns a new service each time, unlike HMS, where the params
     * shape the sign-in.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /** The sign-in screen's answer: the name the user signed in with, or null when cancelled. */
    public static Intent signInAnswer(String name) {
        return new Intent().putExtra(NAME, name);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String name = data.getStringExtra(NAME);
        if (name == null) {
            return new Task<>(null, new ApiException(new Status(CANCELLED, null)));
        }
        // Unlike HMS, parsing the answer also stores the account that silentSignIn later returns.
        signedIn = new AuthAccount(name);
        return new Task<>(signedIn, null);
    }
}
