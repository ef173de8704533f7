package com.huawei.hms.iap.entity;

/** Stand-in for HMS's billing environment check result. */
public class IsEnvReadyResult {
    private final int carrierId;

    public IsEnvReadyResult(int carrierId) {
        this.carrierId = carrierId;
    }

    public int getCarrierId() {
        return carrierId;
    }
}
