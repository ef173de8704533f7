package com.huawei.hms.ads.reward;

/** Stand-in for the reward that a watched reward ad gives. */
public class Reward {
}
