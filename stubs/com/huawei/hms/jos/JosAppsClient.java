package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's game init client. */
public class JosAppsClient {
    /** 0: init succeeds; otherwise it fails with an ApiException of this status code. */
    public static int initFailure;

    /**
     * The params are ignored; only initFailure decides the outcome.
     */
    public Task<Void> init(AppParams params) {
        if (initFailure != 0) {
            return new Task<>(null, new ApiException(new Status(initFailure, null)));
        }
        return new Task<>(null, null);
    }
}
