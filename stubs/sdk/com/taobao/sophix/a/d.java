package com.taobao.sophix.a;

import com.taobao.sophix.SophixManager;

import java.io.File;

/**
 * Stand-in for the hotfix SDK's cloud patch service. Patches are files named
 * "<version>.patch" in the folder that the system property sophix.patch.dir names; a query takes
 * the newest one above the current patch version, a query by patch id the file
 * "<patchId>.patch", and hands it to h to load. Where there is none, status 6 says so.
 */
public class d {

    private String secret;
    private String rsaSecret;
    private String appSecret;

    void a(String secret) {
        this.secret = secret;
    }

    void b(String rsaSecret) {
        this.rsaSecret = rsaSecret;
    }

    void c(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Takes note of the patch version that runs with an app version; the real service reports it.
     */
    void a(String appVer, int patchVer) {
        com.taobao.sophix.d.b.b("PatchService", "app version", appVer, "patch version", patchVer);
    }

    void a(com.taobao.sophix.aidl.b callback) {
        h manager = SophixManager.getInstance().internal();
        File newest = null;
        int newestVersion = manager.i();
        File[] patches = folder().listFiles();
        for (int i = 0; patches != null && i < patches.length; i++) {
            int version = version(patches[i]);
            if (version > newestVersion) {
                newest = patches[i];
                newestVersion = version;
            }
        }
        if (newest == null) {
            b.a(callback, 6, "no new patch.");
        } else {
            manager.a(newest.getPath(), newestVersion, callback, false);
        }
    }

    void a(String patchId, com.taobao.sophix.aidl.b callback) {
        File patch = new File(folder(), patchId + ".patch");
        int version = version(patch);
        if (!patch.isFile() || version < 0) {
            b.a(callback, 6, "no patch " + patchId + ".");
        } else {
            SophixManager.getInstance().internal().a(patch.getPath(), version, callback, false);
        }
    }

    private static File folder() {
        return new File(System.getProperty("sophix.patch.dir", "sophix-patches"));
    }

    /**
     * The version that a patch file's name gives, or -1 for any other file.
     */
    private static int version(File patch) {
        String name = patch.getName();
        try {
            return name.endsWith(".patch") ? Integer.parseInt(name.substring(0, name.length() - 6)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
