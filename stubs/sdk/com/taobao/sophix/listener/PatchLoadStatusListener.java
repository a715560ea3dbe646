package com.taobao.sophix.listener;

/**
 * Stand-in for the hotfix SDK's status listener: the app's callback for each status of a query
 * or a patch load.
 */
public interface PatchLoadStatusListener {

    /**
     * @param mode         0 normal query, 1 query by patch id, 2 local patch
     * @param code         status code; 0 ready to start, 1 patch loaded
     * @param info         status text
     * @param patchVersion the current patch version
     */
    void onLoad(int mode, int code, String info, int patchVersion);
}
