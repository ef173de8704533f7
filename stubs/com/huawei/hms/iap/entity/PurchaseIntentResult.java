package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's purchase intent result: a Status whose resolution opens the payment screen. */
public class PurchaseIntentResult {
    private final Status status;
    private final String errMsg;

    public PurchaseIntentResult(Status status, String errMsg) {
        this.status = status;
        this.errMsg = errMsg;
    }

    public Status getStatus() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
