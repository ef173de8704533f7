package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** Stand-in for HMS's game init parameters. */
public class AppParams {
    /**
     * Both arguments are dropped, so onExit is never called.
     */
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
