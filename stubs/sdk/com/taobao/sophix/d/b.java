package com.taobao.sophix.d;

import android.util.Log;

/**
 * Stand-in for the hotfix SDK's log: methods a to e write at levels V to E, when logging is on
 * and the level is at least the one set. A Throwable among the messages is logged with its
 * stack.
 */
public class b {

    public enum a {V, D, I, W, E}

    private static boolean enabled = true;
    private static a level = a.I;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void a(a minLevel) {
        level = minLevel;
    }

    public static void a(String tag, Object... msgs) {
        log(a.V, tag, msgs);
    }

    public static void b(String tag, Object... msgs) {
        log(a.D, tag, msgs);
    }

    public static void c(String tag, Object... msgs) {
        log(a.I, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        log(a.W, tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        log(a.E, tag, msgs);
    }

    private static void log(a msgLevel, String tag, Object... msgs) {
        if (!enabled || msgLevel.compareTo(level) < 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) {
            text.append(msg instanceof Throwable ? "\n" + Log.getStackTraceString((Throwable) msg) : msg).append(' ');
        }
        Log.println(Log.VERBOSE + msgLevel.ordinal(), tag, text.toString());
    }
}
