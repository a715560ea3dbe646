package com.taobao.sophix.a;

import android.app.Application;

import com.taobao.sophix.SophixManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the hotfix SDK's patch store and loader. The patch folder (c) keeps the loaded
 * patch and its odex folder (odexDir). Loading copies the patch file into the folder and reports
 * it loaded with its version (status 1, or 7 when the copy fails); no code is rewritten here.
 */
public class e {

    File c;
    File odexDir;
    private String secret;

    void a(String secret) {
        this.secret = secret;
    }

    void a() throws IOException {
        Application application = SophixManager.getInstance().internal().application;
        c = new File(application.getFilesDir(), "hotfix");
        odexDir = new File(c, "odex");
        if (!odexDir.isDirectory() && !odexDir.mkdirs()) {
            throw new IOException("can not create " + odexDir);
        }
    }

    /**
     * The stored patch's path, or null when there is none.
     */
    String b() {
        File patch = new File(c, "patch");
        return patch.isFile() ? patch.getPath() : null;
    }

    void a(String patch, int patchVer, com.taobao.sophix.aidl.b callback, boolean needSkipAtBoot) {
        h manager = SophixManager.getInstance().internal();
        try {
            Files.copy(new File(patch).toPath(), new File(c, "patch").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            com.taobao.sophix.d.b.e("PatchLoader", "copy patch failed", e);
            b.a(callback, 7, "load patch failed.");
            return;
        }
        manager.b(patchVer);
        com.taobao.sophix.d.e.b(manager.application, "hpatch_version", patchVer);
        b.a(callback, 1, "load new patch success.");
    }

    /**
     * Loads the stored patch at boot; with none stored there is nothing to report.
     */
    void a(String patch, boolean atBoot, int patchVer, com.taobao.sophix.aidl.b callback) {
        if (patch != null) {
            com.taobao.sophix.d.b.b("PatchLoader", "load patch", patch, "at boot", atBoot, "version", patchVer);
            b.a(callback, 1, "load patch success.");
        }
    }

    /**
     * Deletes the stored patch; a full clean also empties the odex folder.
     */
    void a(boolean all) {
        new File(c, "patch").delete();
        if (all) {
            d();
        }
    }

    void d() {
        File[] odexFiles = odexDir.listFiles();
        for (int i = 0; odexFiles != null && i < odexFiles.length; i++) {
            odexFiles[i].delete();
        }
    }
}
