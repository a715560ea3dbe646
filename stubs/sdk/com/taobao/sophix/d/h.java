package com.taobao.sophix.d;

import android.content.Context;

/**
 * Stand-in for the hotfix SDK's reporting set-up, which h gives the application once the device
 * id is known; it only keeps what it is given, as nothing is reported here.
 */
public class h {

    private static final h instance = new h();

    private String appKey;
    private String appSecret;
    private Context context;

    public static h a() {
        return instance;
    }

    public void a(String appKey, String appSecret, Context context) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.context = context;
    }
}
