package com.taobao.sophix.aidl;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Stand-in for the hotfix SDK's status callback that hands each status to the app's listener.
 */
public class c implements b {

    private final PatchLoadStatusListener listener;

    public c(PatchLoadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int mode, int code, String info, int patchVersion) {
        if (listener != null) {
            listener.onLoad(mode, code, info, patchVersion);
        }
    }
}
