package com.huawei.hms.iap.entity;

/** Stand-in for HMS's consume result. */
public class ConsumeOwnedPurchaseResult {
    /**
     * Only the error message is kept here; the HMS result carries more.
     */
    private final String errMsg;

    public ConsumeOwnedPurchaseResult(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
