package com.huawei.hms.support.account.result;

/** Stand-in for HMS's signed-in account: the name it signed in with. */
public class AuthAccount {
    private final String displayName;

    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
