package com.taobao.sophix.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the hotfix SDK's preferences: get with a default (a), put (b), remove one key and
 * clear all (a). Writes are committed at once.
 */
public class e {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sophix_prefs", Context.MODE_PRIVATE);
    }

    public static int a(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String a(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean a(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void b(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void b(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void b(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void a(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void a(Context context) {
        prefs(context).edit().clear().commit();
    }
}
