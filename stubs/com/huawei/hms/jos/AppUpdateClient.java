package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Stand-in for HMS's update client: there is no store to ask, so every check finds no update. */
public class AppUpdateClient {
    public static final int NO_UPDATE = 3;

    /**
     * No store is asked: every check reports NO_UPDATE.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent info = new Intent()
            .putExtra("status", NO_UPDATE)
            .putExtra("failcause", 0)
            .putExtra("failreason", "")
            .putExtra("compulsoryUpdateCancel", false);
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(info));
    }

    /**
     * Only logs; HMS shows the update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "update dialog, force " + forceUpdate);
    }
}
