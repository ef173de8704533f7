package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's ResourceLoaderUtil: keeps the context it is given. */
public class ResourceLoaderUtil {
    static Context context;

    public static void setmContext(Context c) {
        context = c;
    }
}
