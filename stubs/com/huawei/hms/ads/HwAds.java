package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for HMS's ads SDK entry point: keeps the context it is given. */
public class HwAds {
    static Context context;

    /**
     * Only keeps the context; HMS initialises its ads SDK here.
     */
    public static void init(Context c) {
        context = c;
    }
}
