package com.taobao.sophix.d;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the hotfix SDK's device check: a device model can be marked unsupported at one
 * SDK level, and a() is false on such a device.
 */
public class f {

    private static final Set<String> unsupported = new HashSet<>();

    public static synchronized void a(String model, int sdkLevel) {
        unsupported.add(model + "/" + sdkLevel);
    }

    public static synchronized boolean a() {
        return !unsupported.contains(Build.MODEL + "/" + Build.VERSION.SDK_INT);
    }
}
