package com.taobao.sophix.d;

/**
 * Stand-in for the hotfix SDK's background runner: each task runs on its own daemon thread.
 */
public class g {

    public static void a(Runnable task) {
        Thread thread = new Thread(task, "sophix");
        thread.setDaemon(true);
        thread.start();
    }
}
