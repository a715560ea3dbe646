package com.taobao.sophix.core.dex.a;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the hotfix SDK's class bookkeeping: it only records the classes it is given, as no
 * code is rewritten here.
 */
public class b {

    private static final Set<Class> classes = new LinkedHashSet<>();

    public static synchronized void a(Class clazz) {
        classes.add(clazz);
    }

    public static synchronized Class[] c() {
        return classes.toArray(new Class[0]);
    }
}
