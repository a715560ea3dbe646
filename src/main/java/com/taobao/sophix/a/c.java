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
    private static c e_3 = new c();

    private volatile boolean b_3 = false;
    private volatile boolean a = false;

    private int c;
    private Thread.UncaughtExceptionHandler d;

    private c() {
        // Reads the crash count persisted by h.n(), which increments it before calling a(); this
        // field is written back unchanged on a crash.
        c = com.taobao.sophix.d.e.a(SophixManager.getInstance().internal().a_7, "happ_crash_num", 0);
        // Captured before a() installs this instance, so d is the handler that preceded it and the
        // chain can continue.
        d = Thread.getDefaultUncaughtExceptionHandler();
    }

    static void a() {
        // Marks the handler as installed; h.t() reads this to decide whether the crash counter may
        // be cleared.
        e_3.b_3 = true;
        Thread.setDefaultUncaughtExceptionHandler(e_3);
        com.taobao.sophix.d.b.b("CrashHandler", "crash handler is set..." + e_3.c);
    }

    static boolean b() {
        return e_3.b_3;
    }

    static boolean c() {
        return e_3.a;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Set first so h.t(), running on another thread, sees that a crash happened and keeps the
        // crash count instead of clearing it.
        a = true;
        com.taobao.sophix.d.e.b(SophixManager.getInstance().internal().a_7, "happ_crash_num", c);
        SophixManager.getInstance().internal().d();
        com.taobao.sophix.d.b.d("CrashHandler", "crash is found, just clean patch, " + c);

        // Restores the previous handler before delegating, so a second crash is not routed back
        // here and patches are not cleaned twice.
        Thread.setDefaultUncaughtExceptionHandler(d);
        d.uncaughtException(t, e);
    }
}
