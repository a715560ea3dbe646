package com.taobao.sophix.a;

import com.taobao.sophix.SophixManager;

/**
 * Process-wide default handler for uncaught exceptions; on a crash it records the launch crash
 * counter, cleans patches, then hands the crash to the handler that was in place before.
 */
public class c implements Thread.UncaughtExceptionHandler {

    /**
     * Eager singleton, so the constructor runs when this class is first used; SophixManager's
     * internal state and its application must already be set by then.
     */
    private static c instance = new c();

    private volatile boolean installed = false;
    private volatile boolean crashed = false;

    private int crashNum;
    private Thread.UncaughtExceptionHandler previousHandler;

    private c() {
        // Reads the crash count persisted by h.n(), which increments it before calling a(); this
        // field is written back unchanged on a crash.
        crashNum = com.taobao.sophix.d.e.a(SophixManager.getInstance().internal().application, "happ_crash_num", 0);
        // Captured before a() installs this instance, so previousHandler is the handler that
        // preceded it and the chain can continue.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    static void a() {
        // Marks the handler as installed; h.clearCrashFlag() reads this to decide whether the crash
        // counter may be cleared.
        instance.installed = true;
        Thread.setDefaultUncaughtExceptionHandler(instance);
        com.taobao.sophix.d.b.b("CrashHandler", "crash handler is set..." + instance.crashNum);
    }

    static boolean b() {
        return instance.installed;
    }

    static boolean c() {
        return instance.crashed;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Set first so h.clearCrashFlag(), running on another thread, sees that a crash happened
        // and keeps the crash count instead of clearing it.
        crashed = true;
        com.taobao.sophix.d.e.b(SophixManager.getInstance().internal().application, "happ_crash_num", crashNum);
        SophixManager.getInstance().internal().d();
        com.taobao.sophix.d.b.d("CrashHandler", "crash is found, just clean patch, " + crashNum);

        // Restores the previous handler before delegating, so a second crash is not routed back
        // here and patches are not cleaned twice.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        previousHandler.uncaughtException(t, e);
    }
}
