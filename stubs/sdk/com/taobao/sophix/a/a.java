package com.taobao.sophix.a;

/**
 * Stand-in for the hotfix SDK's two switches that h turns off at initialize; nothing else reads
 * them here.
 */
public class a {

    static boolean a;
    static boolean b;

    static void a(boolean on) {
        a = on;
    }

    static void b(boolean on) {
        b = on;
    }
}
