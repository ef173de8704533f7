package com.huawei.hms.jos;

import android.app.Activity;

/** Stand-in for HMS's JosApps: hands out the game init and update clients. */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
