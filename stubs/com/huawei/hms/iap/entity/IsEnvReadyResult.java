package com.huawei.hms.iap.entity;

/** Stand-in for HMS's billing environment check result. */
public class IsEnvReadyResult {
}
