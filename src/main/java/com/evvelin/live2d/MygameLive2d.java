package com.evvelin.live2d;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.drarilio.gamecensus.GameCensus;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.a.h;

/**
 * The game's launcher activity: keeps the device id that BiTJ reports, starts the BI reports
 * and sets the hotfix manager going.
 */
public class MygameLive2d extends Activity {

    // the device's id, sent by BiTJ as the player's uid
    public static String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getDeviceId may return null, for example on a device without telephony.
            imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // newer systems give the IMEI to system apps only
            imei = null;
        }
        if (imei == null) {
            // ANDROID_ID is the fallback, so imei always holds a device id, but not always an
            // IMEI.
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // imei is already set, so BiTJ can use it; false keeps reports on SERVER_URL rather than
        // the test server.
        GameCensus.getInstance().init(this, false);

        h hotfix = SophixManager.getInstance().internal();
        hotfix.a(getApplication());
        try {
            hotfix.a(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        hotfix.n();
        hotfix.b();
        hotfix.c();
    }
}
