package com.taobao.sophix;

import com.taobao.sophix.a.h;

/**
 * Stand-in for the hotfix SDK's entry point, which no registry serves: the one manager and its
 * core, com.taobao.sophix.a.h.
 */
public class SophixManager {

    private static final SophixManager instance = new SophixManager();

    private h internal = new h();

    public static SophixManager getInstance() {
        return instance;
    }

    public h internal() {
        return internal;
    }
}
