package com.alibaba.sdk.android.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the device-activity reporter that the hotfix SDK calls: it logs what it would
 * report.
 */
public class AMSDevReporter {

    public enum AMSSdkTypeEnum {AMS_HOTFIX}

    public enum AMSSdkExtInfoKeyEnum {AMS_EXTINFO_KEY_VERSION}

    public static void asyncReport(Context context, AMSSdkTypeEnum type, Map<String, Object> properties) {
        Log.i("AMSDevReporter", "would report " + type + " " + properties + " for " + context.getPackageName());
    }
}
