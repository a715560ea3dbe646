/*
 * Holds the hotfix manager's runtime state and drives startup and patch queries. b() sets
 * mainProcess, reads three manifest values, prepares the patch directory, runs the clean paths
 * after an app version or build fingerprint change, restores the saved patch type and loads the
 * local patch before setting initialized. Query and local-load entry points hand Runnables to
 * com.taobao.sophix.d.g.a and report numeric codes through b.a. Values kept across restarts, such
 * as happ_crash_num, app version, patch version and patch type, go through com.taobao.sophix.d.e.
 * n() counts a launch and installs the crash handler c; loadLocalPatch() cleans once the count
 * reaches 3 and schedules its reset about 3 s later.
 */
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
 * code 2 until it sets initialized.
 */
public class h {
    /**
     * Both are created in the constructor, so they are non-null for the object's whole life.
     */
    private d patchService;
    private e patchStore;

    /**
     * Stays null until the four-flag a(boolean, boolean, boolean, boolean) runs, so p() can return
     * null before that.
     */
    private g permissions;


    /**
     * Volatile because b() sets it while the Runnables queued by the query methods read it,
     * possibly from another thread.
     */
    private volatile boolean initialized;

    /**
     * Set only when all three manifest values are non-empty; a(int) copies it into each request,
     * so it is null there if readMetaData failed.
     */
    private String idSecret;

    public Application application;

    private String appVersion;

    /**
     * Filled lazily by initUtdid() on the query path and left null while that keeps failing.
     */
    private String encodedUtdid;

    private String deviceInfo;

    /**
     * Starts at 0, so the first query always passes the 3000 ms spacing check.
     */
    private long lastQueryTime;

    public com.taobao.sophix.aidl.b statusCallback;

    private boolean debuggable = false;

    /**
     * Read from hpatch_version by checkAppUpdated(); -1 marks a locally loaded debug patch.
     */
    private int patchVersion = 0;

    /**
     * Defaults to true, so n() called before b() treats the process as the main one.
     */
    private boolean mainProcess = true;

    private a patchType = a.PATCH_NORMAL;

    /**
     * Ordinals are what setPatchType stores under hpatch_type, so reordering the constants would
     * change how saved values map back.
     */
    enum a {
        PATCH_NORMAL, PATCH_SCAN, PATCH_LOCAL;

        /**
         * Only 0 and 1 are matched; every other index, negative ones included, maps to
         * PATCH_LOCAL, e.g. 2 or -1.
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
        patchService = new d();
        patchStore = new e();
    }

    private void setPatchType(a type) {
        patchType = type;
        // Persisting the ordinal lets b() restore the same type on the next start.
        com.taobao.sophix.d.e.b(application, "hpatch_type", type.ordinal());
    }

    public static void a(Class clazz) {
        com.taobao.sophix.core.dex.a.b.a(clazz);
    }

    public void a() {
        com.taobao.sophix.d.b.a(true);
        com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.V);
    }

    public void a(Application application) {
        this.application = application;
    }

    public void a(PatchLoadStatusListener callback) {
        statusCallback = new com.taobao.sophix.aidl.c(callback);
    }

    public void a(String appVersion) {
        this.appVersion = appVersion;
    }

    void a(String appVer, int patchVer) {
        patchService.a(appVer, patchVer);
    }

    void a(String patch, int patchVer, com.taobao.sophix.aidl.b callback, boolean needSkipAtBoot) {
        patchStore.a(patch, patchVer, callback, needSkipAtBoot);
    }

    private void checkSystemOTAHappened() {
        String fingerprint = com.taobao.sophix.d.e.a(application, "sophix_system_fingerprint", "INVALID_SYSTEM_FINGERPRINT");
        // A missing stored fingerprint yields the sentinel, which never triggers the clear; only a
        // stored value that differs from Build.FINGERPRINT does.
        if (!fingerprint.equals("INVALID_SYSTEM_FINGERPRINT") && !fingerprint.equals(Build.FINGERPRINT)) {
            com.taobao.sophix.d.b.c("SophixManager", "checkSystemOTAHappened", "OTA happened, clear odex files...");
            patchStore.d();
        }
    }

    private void checkAppUpdated() {
        String lastVersion = com.taobao.sophix.d.e.a(application, "happ_version", "NO_FOUND_SOPHIX_APP_VERSION");
        // A missing stored version yields a sentinel that never equals appVersion, so the first
        // start also cleans; d() writes appVersion back through resetSharePreferences, so later
        // starts with the same version skip this.
        if (!lastVersion.equals(appVersion)) {
            com.taobao.sophix.d.b.b("SophixManager", "app is updated. clean old patch.");
            d();
        }
        patchVersion = com.taobao.sophix.d.e.a(application, "hpatch_version", 0);
    }

    private void loadLocalPatch() {
        // The counter reaching 3 means recent launches never had it cleared; e.g. n() reads 2 and
        // stores 3, and this check then cleans all patches before loading. q() stores 3 directly
        // to force the same path.
        if (com.taobao.sophix.d.e.a(application, "happ_crash_num", 0) >= 3) {
            com.taobao.sophix.d.b.d("SophixManager", "initialize", "judge continuous launch crash more than three times, just force clean patch");
            d();
        }
        patchStore.a(patchStore.b(), true, patchVersion, statusCallback);

        // 为了避免启动时频繁crash，启动后3s再清零，当然也要考虑是否是在主进程
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only logs and falls through to the clear, so the wait can end
                    // early.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    com.taobao.sophix.d.b.d("SophixManager", "loadLocalPatch", "InterruptedException in sleep");
                }
                // The counter is only cleared from the main process, matching n(), which only
                // counts launches there.
                if (mainProcess) {
                    clearCrashFlag();
                }
            }
        });
    }

    private void clearCrashFlag() {
        // Clears only when the handler c is installed and has recorded no crash, so a crash keeps
        // the count for the next launch.
        if (c.b() && !c.c()) {
            com.taobao.sophix.d.e.a(application, "happ_crash_num");
            com.taobao.sophix.d.b.b("SophixManager", "loadLocalPatch", "clear crash flag");
        }
    }

    private void readMetaData() throws PackageManager.NameNotFoundException {
        if (application != null) {
            // metaData is null when the manifest declares no meta-data, making getString throw;
            // b() catches any Throwable from this method and stops initializing.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            final String idSecret = info.metaData.getString("com.taobao.android.hotfix.IDSECRET");
            final String appSecret = info.metaData.getString("com.taobao.android.hotfix.APPSECRET");
            final String rsaSecret = info.metaData.getString("com.taobao.android.hotfix.RSASECRET");
            boolean emptyId = TextUtils.isEmpty(idSecret);
            boolean emptyWsg = TextUtils.isEmpty(appSecret);
            boolean emptyRsa = TextUtils.isEmpty(rsaSecret);
            // Bit mask of empty entries: 4 for the id, 2 for the app secret, 1 for the RSA value;
            // e.g. empty app and RSA values put 3 in the message.
            int flag = (emptyId ? 1 << 2 : 0) + (emptyWsg ? 1 << 1 : 0) + (emptyRsa ? 1 : 0);
            if (emptyId || emptyWsg || emptyRsa) {
                throw new RuntimeException("Meta of manifest has empty value! " + flag);
            } else {
                this.idSecret = idSecret;
                patchService.b(rsaSecret);
                patchService.c(appSecret);
            }
        }
    }

    public void b(String secret) {
        patchService.a(secret);
        patchStore.a(secret);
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
        // Checked on the calling thread before anything is queued; code 21 reports the refusal
        // when debuggable is false.
        if (!debuggable) {
            b.a(callback, 21, "debuggable is false! forbid loading local patch for secure reason!");
            return;
        }
        com.taobao.sophix.d.g.a(new Runnable() {
            @Override
            public void run() {
                // A null or empty path does nothing, with no callback at all.
                if (!TextUtils.isEmpty(path)) {
                    if (!initialized) {
                        b.a(callback, 2, "didn't initialize hotfix sdk or initialize fail.");
                    } else {
                        setPatchType(a.PATCH_LOCAL);
                        b.a(callback, 0, "ready to start.");
                        // Version -1 marks the local patch and is stored as hpatch_version, so the
                        // next start's checkAppUpdated() reads -1 back.
                        a(path, -1, callback, false);
                        patchVersion = -1;
                        com.taobao.sophix.d.e.b(application, "hpatch_version", -1);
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
                if (!initialized) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryPatchByQR", "didn't initialize hotfix sdk or initialize fail.");
                    b.a(callback, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else {
                    // The type is saved before the query starts, so it is recorded even if the
                    // query then fails.
                    setPatchType(a.PATCH_SCAN);
                    b.a(callback, 0, "ready to start.");
                    patchService.a(patchId, callback);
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
                if (!initialized) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryNewHotPatch", "didn't initialize hotfix sdk or initialize fail.");
                    b.a(statusCallback, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else if (encodedUtdid == null && !initUtdid()) {
                    com.taobao.sophix.d.b.e("SophixManager", "queryNewHotPatch", "you should include utdid in build.gradle!");
                    b.a(statusCallback, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else if (!mainProcess) {
                    com.taobao.sophix.d.b.b("SophixManager", "queryNewHotPatch", "only allow query in main process.");
                    b.a(statusCallback, 3, "only allow query in main process.");
                } else if (System.currentTimeMillis() - lastQueryTime < 3000) {
                    b.a(statusCallback, 19, "two consecutive request should not short then 3s.");
                } else {
                    lastQueryTime = System.currentTimeMillis();
                    setPatchType(a.PATCH_NORMAL);
                    b.a(statusCallback, 0, "ready to start.");
                    patchService.a(statusCallback);
                }
            }
        });
    }

    private boolean initUtdid() {
        String encoded;
        try {
            String utdid = UTDevice.getUtdid(application.getApplicationContext());
            encoded = URLEncoder.encode(utdid, "UTF-8");
            com.taobao.sophix.d.h.a().a(null, null, application);
        } catch (Throwable e) {
            com.taobao.sophix.d.b.a("SophixManager", "initialize getUtdid", e);
            return false;
        }
        encodedUtdid = encoded;
        return true;
    }

    /**
     * Copies the current identity fields into a new request; any of them is still null if b() or
     * initUtdid() has not succeeded.
     */
    com.taobao.sophix.b.b a(int patchVersion) {
        com.taobao.sophix.b.b request = new com.taobao.sophix.b.b();
        request.a = idSecret;
        request.b = encodedUtdid;
        request.e = deviceInfo;
        request.c = appVersion;
        request.d = patchVersion;
        return request;
    }

    public void a(boolean debuggable) {
        // Once initialized this only logs; the flag and log level below are still updated.
        if (initialized) {
            com.taobao.sophix.d.b.e("SophixManager", "can not set debuggable state again...");
        }
        this.debuggable = debuggable;
        if (this.debuggable) {
            com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.D);
        } else {
            com.taobao.sophix.d.b.a(com.taobao.sophix.d.b.a.I);
        }
    }

    void m() {
        // When happ_ishotfix is stored as true no class is passed to a(Class); otherwise this
        // class, each class from com.taobao.sophix.core.dex.a.b.c() and the callback's class go
        // through it.
        if (com.taobao.sophix.d.e.a(application, "happ_ishotfix", false)) {
            com.taobao.sophix.d.b.b("SophixManager", "skip clear at hot...");
        } else {
            a(getClass());
            for (Class cls : com.taobao.sophix.core.dex.a.b.c()) {
                a(cls);
            }
            if (statusCallback != null) {
                a(statusCallback.getClass());
            }
        }
    }

    public void n() {
        // Other processes neither count launches nor install the handler, so the counter reflects
        // main-process starts only.
        if (!mainProcess) {
            com.taobao.sophix.d.b.a("SophixManager", "prepareCrashHandler", "skip");
            return;
        }
        // Counts this launch before the handler is installed; clearCrashFlag() clears it about 3 s
        // later if nothing crashed, and loadLocalPatch() acts once it reaches 3.
        int num = com.taobao.sophix.d.e.a(application, "happ_crash_num", 0) + 1;
        com.taobao.sophix.d.e.b(application, "happ_crash_num", num);
        c.a();
    }

    public void o() {
        com.taobao.sophix.d.b.c("SophixManager", "killProcessSafely");
        // Clears the counter first so a deliberate kill is not counted toward the three-launch
        // limit.
        clearCrashFlag();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public g p() {
        return permissions;
    }

    void q() {
        com.taobao.sophix.d.b.c("SophixManager", "set flags for clean patch next starting");
        // 3 is the loadLocalPatch() threshold, so the next start cleans patches.
        com.taobao.sophix.d.e.b(application, "happ_crash_num", 3);
    }

    void a(boolean isAllowIn, boolean isAllowLegency, boolean isAllowQR, boolean isAllowPost) {
        // First call wins; later calls are ignored once permissions exist.
        if (permissions == null) {
            permissions = new g();
            permissions.a = isAllowLegency;
            permissions.b = isAllowQR;
            permissions.c = isAllowPost;
            permissions.d = isAllowIn;
        }
    }

    /**
     * Synchronized and guarded by initialized, so initialization runs once; an early return leaves
     * initialized false and a later call may retry.
     */
    public synchronized void b() {
        if (!initialized) {
            com.taobao.sophix.d.b.c("SophixManager", "Sophix 3.0.5 starting....");
            // Set before the argument checks, so it is updated even when initialization stops
            // early.
            mainProcess = b.a(this.application);
            if (application == null || TextUtils.isEmpty(appVersion)) {
                com.taobao.sophix.d.b.e("SophixManager", "initialize", "error, illegal arguments", "app", application, "appVersion", appVersion);
                return;
            }
            if (!com.taobao.sophix.d.f.a()) {
                com.taobao.sophix.d.b.d("SophixManager", "initialize", "current device does't support hotfix.");
                // Code 4 tells the status callback the device is unsupported; initialized stays
                // false.
                b.a(statusCallback, 4, "current device does't support hotfix.");
                return;
            }
            long startTime = System.currentTimeMillis();
            // 1、先读取元数据
            try {
                readMetaData();
            } catch (Throwable e) {
                com.taobao.sophix.d.b.b("SophixManager", "initialize error", e);
                return;
            }
            // 2、创建补丁目录
            try {
                patchStore.a();
            } catch (Exception e) {
                com.taobao.sophix.d.b.b("SophixManager", "initialize make patch file dir failed ", e);
                return;
            }
            com.taobao.sophix.d.b.b("SophixManager", "initialize", "appVersion", appVersion, "PatchVersion", "2.0", "android sdk", Build.VERSION.SDK_INT);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                com.taobao.sophix.d.b.d("SophixManager", "SophixManagerImpl initialize not in main thread but recommend to best call in main thread");

            }
            com.taobao.sophix.a.a.a(false);
            com.taobao.sophix.a.a.b(false);
            // 3、初始化其他信息
            deviceInfo = b.a();
            // Must run before loadLocalPatch() so that patchVersion holds the stored patch version
            // when local patches load.
            checkAppUpdated();
            checkSystemOTAHappened();
            // Restores the type saved by setPatchType; with nothing stored it falls back to
            // PATCH_NORMAL's ordinal 0.
            patchType = a.a(com.taobao.sophix.d.e.a(application, "hpatch_type", a.PATCH_NORMAL.ordinal()));
            // 4、加载本地补丁
            loadLocalPatch();
            // Set only after the local patch load, so a queued Runnable that runs earlier still
            // reports code 2.
            initialized = true;
            com.taobao.sophix.d.b.b("SophixManager", "initialize", "time consumed(ms)", System.currentTimeMillis() - startTime);
        }
    }

    void b(int version) {
        patchVersion = version;
    }

    public File h() {
        return patchStore.c;
    }

    File g() {
        return patchStore.odexDir;
    }

    public int i() {
        return patchVersion;
    }

    /**
     * e() passes false and d() passes true to patchStore.a; both then rewrite the stored values.
     */
    public void e() {
        com.taobao.sophix.d.b.b("SophixManager", "cleanPatchesBeforeUpdate");
        patchStore.a(false);
        resetSharePreferences();
    }

    public void d() {
        com.taobao.sophix.d.b.d("SophixManager", "cleanPatches");
        patchStore.a(true);
        resetSharePreferences();
    }

    private void resetSharePreferences() {
        if (application == null) {
            com.taobao.sophix.d.b.d("SophixManager", "resetSharePreferences", "fail!");
        } else {
            // happ_ishotfix is read before com.taobao.sophix.d.e.a(application) and written back
            // after it, with hpatch_version and happ_version set from the current fields, so these
            // three keys hold known values after that call.
            boolean isHot = com.taobao.sophix.d.e.a(application, "happ_ishotfix", false);
            com.taobao.sophix.d.e.a(application);
            com.taobao.sophix.d.e.b(application, "hpatch_version", patchVersion);
            com.taobao.sophix.d.e.b(application, "happ_version", appVersion);
            com.taobao.sophix.d.e.b(application, "happ_ishotfix", isHot);
        }
    }

    /**
     * Hands a property map holding the SDK version string to AMSDevReporter.asyncReport under the
     * hotfix SDK type.
     */
    public void f() {
        Map<String, Object> properties = new HashMap<>();
        properties.put(AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.0.5");
        AMSDevReporter.asyncReport(application, AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX, properties);
        com.taobao.sophix.d.b.a("SophixManager", "device is active.");
    }

    public boolean j() {
        return mainProcess;
    }

    a k() {
        return patchType;
    }

    boolean l() {
        return debuggable;
    }
}
