package com.taobao.sophix.a;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.utils.AMSDevReporter;
import com.ta.utdid2.device.UTDevice;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the hotfix manager's state; b() must run first, and query and load entry points report
 * code 2 until it sets d.
 */
public class h {
    private d e_3;
    private e f_3;

    private g o;


    private volatile boolean d;

    private String n;

    public Application a_7;

    private String g_3;

    private String m;

    private String l;

    private long c_3;

    public com.taobao.sophix.aidl.b b_3;

    private boolean h_3 = false;

    private int i = 0;

    private boolean j = true;

    private a k = a.PATCH_NORMAL;

    enum a {
        PATCH_NORMAL, PATCH_SCAN, PATCH_LOCAL;

        /**
         * Any index other than 0 or 1 maps to PATCH_LOCAL, so an unknown stored value is treated
         * as local.
         */
        public static a a(int index) {
            switch (index) {
                case 0:
                    return PATCH_NORMAL;
                case 1:
                    return PATCH_SCAN;
                default:
                    return PATCH_LOCAL;
            }
        }
    }

    public h() {
        e_3 = new d();
        f_3 = new e();
    }

    private void a(a type) {
        k = type;
        // Persists ordinal(); reordering the enum constants would change how saved values are read
        // back in b().
        com.taobao.sophix.d.e.b(a_7, "hpatch_type", type.ordinal());
    }

    public static void a(Class clazz) {
        com.taobao.sophix.core.dex.a.b.a(clazz);
    }

    public void a() {
        com.taobao.sophix.d.b.a(true);
        com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.V);
    }

    public void a(Application application) {
        this.a_7 = application;
    }

    public void a(PatchLoadStatusListener callback) {
        b_3 = new com.taobao.sophix.aidl.c(callback);
    }

    public void a(String appVersion) {
        this.g_3 = appVersion;
    }

    void a(String appVer, int patchVer) {
        e_3.a(appVer, patchVer);
    }

    void a(String patch, int patchVer, com.taobao.sophix.aidl.b callback, boolean needSkipAtBoot) {
        f_3.a(patch, patchVer, callback, needSkipAtBoot);
    }

    private void r() {
        String fingerprint = com.taobao.sophix.d.e.a(a_7, "sophix_system_fingerprint", "INVALID_SYSTEM_FINGERPRINT");
        // The default sentinel means no fingerprint was stored, which is skipped; only a stored
        // value that differs from the current build clears odex files.
        if (!fingerprint.equals("INVALID_SYSTEM_FINGERPRINT") && !fingerprint.equals(Build.FINGERPRINT)) {
            com.taobao.sophix.d.b.c("SophixManager", "checkSystemOTAHappened", "OTA happened, clear odex files...");
            f_3.d();
        }
    }

    private void v() {
        String lastVersion = com.taobao.sophix.d.e.a(a_7, "happ_version", "NO_FOUND_SOPHIX_APP_VERSION");
        // Any mismatch, including nothing stored yet, counts as an app update and cleans all
        // patches before the patch version is read.
        if (!lastVersion.equals(g_3)) {
            com.taobao.sophix.d.b.b("SophixManager", "app is updated. clean old patch.");
            d();
        }
        i = com.taobao.sophix.d.e.a(a_7, "hpatch_version", 0);
    }

    private void s() {
        // Three or more counted launches without the counter being cleared force a patch cleanup;
        // q() writes exactly 3 to trigger this on the next start.
        if (com.taobao.sophix.d.e.a(a_7, "happ_crash_num", 0) >= 3) {
            com.taobao.sophix.d.b.d("SophixManager", "initialize", "judge continuous launch crash more than three times, just force clean patch");
            d();
        }
        f_3.a(f_3.b(), true, i, b_3);

        // 为了避免启动时频繁crash，启动后3s再清零，当然也要考虑是否是在主进程
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    com.taobao.sophix.d.b.d("SophixManager", "loadLocalPatch", "InterruptedException in sleep");
                }
                if (j) {
                    t();
                }
            }
        });
    }

    private void t() {
        // Clears only when the handler is installed and no crash was recorded, so a launch that
        // crashed keeps its count.
        if (c.b() && !c.c()) {
            com.taobao.sophix.d.e.a(a_7, "happ_crash_num");
            com.taobao.sophix.d.b.b("SophixManager", "loadLocalPatch", "clear crash flag");
        }
    }

    private void u() throws PackageManager.NameNotFoundException {
        if (a_7 != null) {
            ApplicationInfo info = a_7.getPackageManager().getApplicationInfo(a_7.getPackageName(), PackageManager.GET_META_DATA);
            final String idSecret = info.metaData.getString("com.taobao.android.hotfix.IDSECRET");
            final String appSecret = info.metaData.getString("com.taobao.android.hotfix.APPSECRET");
            final String rsaSecret = info.metaData.getString("com.taobao.android.hotfix.RSASECRET");
            boolean emptyId = TextUtils.isEmpty(idSecret);
            boolean emptyWsg = TextUtils.isEmpty(appSecret);
            boolean emptyRsa = TextUtils.isEmpty(rsaSecret);
            // Bit mask of the empty values: 4 for id, 2 for app secret, 1 for RSA. For example,
            // missing app and RSA secrets give 2 + 1 = 3 in the message.
            int flag = (emptyId ? 1 << 2 : 0) + (emptyWsg ? 1 << 1 : 0) + (emptyRsa ? 1 : 0);
            if (emptyId || emptyWsg || emptyRsa) {
                throw new RuntimeException("Meta of manifest has empty value! " + flag);
            } else {
                this.n = idSecret;
                e_3.b(rsaSecret);
                e_3.c(appSecret);
            }
        }
    }

    public void b(String secret) {
        e_3.a(secret);
        f_3.a(secret);
    }

    public void b(String path, int mode) {
        com.taobao.sophix.d.f.a(path, mode);
    }

    /**
     * 加载本地补丁（调试用）
     *
     * @param path     本地补丁路径
     * @param callback 状态回调
     */
    public void b(final String path, final com.taobao.sophix.aidl.b callback) {
        // Local patch loading works only when debuggable was set to true, and the check runs
        // before any work is posted.
        if (!h_3) {
            b.a(callback, 21, "debuggable is false! forbid loading local patch for secure reason!");
            return;
        }
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                // An empty path is silently ignored, and the callback gets no status.
                if (!TextUtils.isEmpty(path)) {
                    if (!d) {
                        b.a(callback, 2, "didn't initialize hotfix sdk or initialize fail.");
                    } else {
                        a(a.PATCH_LOCAL);
                        b.a(callback, 0, "ready to start.");
                        a(path, -1, callback, false);
                        // Version -1 marks a local patch both in memory and in stored preferences.
                        i = -1;
                        com.taobao.sophix.d.e.b(a_7, "hpatch_version", -1);
                    }
                }
            }
        });
    }


    /**
     * 扫码查询热补丁
     *
     * @param patchId  补丁ID
     * @param callback 状态回调
     */

    public void a(final String patchId, final com.taobao.sophix.aidl.b callback) {
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                if (!d) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryPatchByQR", "didn't initialize hotfix sdk or initialize fail.");
                    b.a(callback, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else {
                    a(a.PATCH_SCAN);
                    b.a(callback, 0, "ready to start.");
                    e_3.a(patchId, callback);
                }
            }
        });
    }

    /**
     * 查询热补丁
     */
    public void c() {
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                if (!d) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryNewHotPatch", "didn't initialize hotfix sdk or initialize fail.");
                    b.a(b_3, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else if (m == null && !x()) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryNewHotPatch", "you should include utdid in build.gradle!");
                    b.a(b_3, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else if (!j) {
                    com.taobao.sophix.d.b.b("SophixManager", "queryNewHotPatch", "only allow query in main process.");
                    b.a(b_3, 3, "only allow query in main process.");
                } else if (System.currentTimeMillis() - c_3 < 3000) {
                    b.a(b_3, 19, "two consecutive request should not short then 3s.");
                } else {
                    c_3 = System.currentTimeMillis();
                    a(a.PATCH_NORMAL);
                    b.a(b_3, 0, "ready to start.");
                    e_3.a(b_3);
                }
            }
        });
    }

    private boolean x() {
        String encoded;
        try {
            String utdid = UTDevice.getUtdid(a_7.getApplicationContext());
            encoded = URLEncoder.encode(utdid, "UTF-8");
            com.taobao.sophix.d.h.a().a(null, null, a_7);
        } catch (Throwable e) {
            com.taobao.sophix.d.b.a("SophixManager", "initialize getUtdid", e);
            return false;
        }
        m = encoded;
        return true;
    }

    com.taobao.sophix.b.b a(int patchVersion) {
        com.taobao.sophix.b.b request = new com.taobao.sophix.b.b();
        request.a = n;
        request.b = m;
        request.e = l;
        request.c = g_3;
        request.d = patchVersion;
        return request;
    }

    public void a(boolean debuggable) {
        // A second call after initialization only logs; the new value is still applied.
        if (d) {
            com.taobao.sophix.d.b.e("SophixManager", "can not set debuggable state again...");
        }
        this.h_3 = debuggable;
        if (this.h_3) {
            com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.D);
        } else {
            com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.I);
        }
    }

    void m() {
        if (com.taobao.sophix.d.e.a(a_7, "happ_ishotfix", false)) {
            com.taobao.sophix.d.b.b("SophixManager", "skip clear at hot...");
        } else {
            a(getClass());
            for (Class cls : com.taobao.sophix.core.dex.a.b.c()) {
                a(cls);
            }
            if (b_3 != null) {
                a(b_3.getClass());
            }
        }
    }

    public void n() {
        if (!j) {
            com.taobao.sophix.d.b.a("SophixManager", "prepareCrashHandler", "skip");
            return;
        }
        // Counts this launch before the handler is installed; t() clears it about 3 s later if
        // nothing crashed, and s() acts once it reaches 3.
        int num = com.taobao.sophix.d.e.a(a_7, "happ_crash_num", 0) + 1;
        com.taobao.sophix.d.e.b(a_7, "happ_crash_num", num);
        c.a();
    }

    public void o() {
        com.taobao.sophix.d.b.c("SophixManager", "killProcessSafely");
        t();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public g p() {
        return o;
    }

    void q() {
        com.taobao.sophix.d.b.c("SophixManager", "set flags for clean patch next starting");
        com.taobao.sophix.d.e.b(a_7, "happ_crash_num", 3);
    }

    void a(boolean isAllowIn, boolean isAllowLegency, boolean isAllowQR, boolean isAllowPost) {
        // First call wins; later calls are ignored once o exists.
        if (o == null) {
            o = new g();
            o.a = isAllowLegency;
            o.b = isAllowQR;
            o.c = isAllowPost;
            o.d = isAllowIn;
        }
    }

    /**
     * Synchronized and guarded by d, so initialization runs once; an early return leaves d false
     * and a later call may retry.
     */
    public synchronized void b() {
        if (!d) {
            com.taobao.sophix.d.b.c("SophixManager", "Sophix 3.0.5 starting....");
            j = b.a(this.a_7);
            if (a_7 == null || TextUtils.isEmpty(g_3)) {
                com.taobao.sophix.d.b.e("SophixManager", "initialize", "error, illegal arguments", "app", a_7, "appVersion", g_3);
                return;
            }
            if (!com.taobao.sophix.d.f.a()) {
                com.taobao.sophix.d.b.d("SophixManager", "initialize", "current device does't support hotfix.");
                b.a(b_3, 4, "current device does't support hotfix.");
                return;
            }
            long startTime = System.currentTimeMillis();
            // 1、先读取元数据
            try {
                u();
            } catch (Throwable e) {
                com.taobao.sophix.d.b.b("SophixManager", "initialize error", e);
                return;
            }
            // 2、创建补丁目录
            try {
                f_3.a();
            } catch (Exception e) {
                com.taobao.sophix.d.b.b("SophixManager", "initialize make patch file dir failed ", e);
                return;
            }
            com.taobao.sophix.d.b.b("SophixManager", "initialize", "appVersion", g_3, "PatchVersion", "2.0", "android sdk", Build.VERSION.SDK_INT);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                com.taobao.sophix.d.b.d("SophixManager", "SophixManagerImpl initialize not in main thread but recommend to best call in main thread");

            }
            com.taobao.sophix.a.a.a(false);
            com.taobao.sophix.a.a.b(false);
            // 3、初始化其他信息
            l = b.a();
            // Must run before s() so that i holds the stored patch version when local patches
            // load.
            v();
            r();
            k = a.a(com.taobao.sophix.d.e.a(a_7, "hpatch_type", a.PATCH_NORMAL.ordinal()));
            // 4、加载本地补丁
            s();
            // Set last, so query and load entry points see an initialized manager only after the
            // local patch load has been started.
            d = true;
            com.taobao.sophix.d.b.b("SophixManager", "initialize", "time consumed(ms)", System.currentTimeMillis() - startTime);
        }
    }

    void b(int version) {
        i = version;
    }

    public File h() {
        return f_3.c;
    }

    File g() {
        return f_3.b_3;
    }

    public int i() {
        return i;
    }

    public void e() {
        com.taobao.sophix.d.b.b("SophixManager", "cleanPatchesBeforeUpdate");
        f_3.a(false);
        w();
    }

    public void d() {
        com.taobao.sophix.d.b.d("SophixManager", "cleanPatches");
        f_3.a(true);
        w();
    }

    private void w() {
        if (a_7 == null) {
            com.taobao.sophix.d.b.d("SophixManager", "resetSharePreferences", "fail!");
        } else {
            // Preferences are wiped, then patch version, app version and the hotfix flag are
            // written back; the hotfix flag survives the reset.
            boolean isHot = com.taobao.sophix.d.e.a(a_7, "happ_ishotfix", false);
            com.taobao.sophix.d.e.a(a_7);
            com.taobao.sophix.d.e.b(a_7, "hpatch_version", i);
            com.taobao.sophix.d.e.b(a_7, "happ_version", g_3);
            com.taobao.sophix.d.e.b(a_7, "happ_ishotfix", isHot);
        }
    }

    public void f() {
        Map<String, Object> properties = new HashMap<>();
        properties.put(AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.0.5");
        AMSDevReporter.asyncReport(a_7, AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX, properties);
        com.taobao.sophix.d.b.a("SophixManager", "device is active.");
    }

    public boolean j() {
        return j;
    }

    a k() {
        return k;
    }

    boolean l() {
        return h_3;
    }
}
