package com.taobao.sophix.aidl;

/**
 * Stand-in for the hotfix SDK's status callback, through which h reports to the app.
 */
public interface b {

    void a(int mode, int code, String info, int patchVersion);
}
