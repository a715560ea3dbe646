package com.taobao.sophix.a;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.taobao.sophix.SophixManager;

/**
 * Stand-in for the hotfix SDK's helpers: status reports to a callback, the main-process check
 * and the device that a query names.
 */
public class b {

    /**
     * Reports a status with the manager's current mode and patch version; a null callback gets
     * nothing.
     */
    static void a(com.taobao.sophix.aidl.b callback, int code, String info) {
        if (callback != null) {
            h manager = SophixManager.getInstance().internal();
            callback.a(manager.k().ordinal(), code, info, manager.i());
        }
    }

    /**
     * True when this process is the application's main one, whose name is the package name.
     */
    static boolean a(Application application) {
        if (application == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return application.getPackageName().equals(process.processName);
            }
        }
        return false;
    }

    static String a() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}
