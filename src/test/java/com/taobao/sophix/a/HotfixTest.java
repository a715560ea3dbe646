/*
 * Runs simulated launches of h against the stub patch service, whose patches are files in a
 * temporary folder, and asserts the statuses reported in order. Each launch swaps a fresh h into
 * the SophixManager singleton, which the stub service, loader and status helper all read.
 */
package com.taobao.sophix.a;

import android.app.Application;

import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    @Rule
    public TemporaryFolder service = new TemporaryFolder();

    private final BlockingQueue<int[]> statuses = new LinkedBlockingQueue<>();
    private final PatchLoadStatusListener listener = new PatchLoadStatusListener() {
        @Override
        public void onLoad(int mode, int code, String info, int patchVersion) {
            statuses.add(new int[]{code, patchVersion});
        }
    };
    private final com.taobao.sophix.aidl.b callback = new com.taobao.sophix.aidl.c(listener);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void patchService() {
        // The stub patch service reads its folder from this property, and each test gets an empty
        // temporary folder.
        System.setProperty("sophix.patch.dir", service.getRoot().getPath());
    }

    /**
     * A new manager, as at the app's next launch, counted but not yet initialized.
     */
    private h launch() throws Exception {
        h manager = new h();
        // The stub helpers fetch the manager through SophixManager.getInstance().internal().
        // Without this swap they would report and load through another h.
        Field internal = SophixManager.class.getDeclaredField("internal");
        internal.setAccessible(true);
        internal.set(SophixManager.getInstance(), manager);
        manager.a(app);
        manager.a("1.0");
        manager.a(listener);
        manager.n();
        return manager;
    }

    private void expect(int code, int version) throws InterruptedException {
        // Waits up to 10 s; a missing status gives null and fails the comparison.
        int[] status = statuses.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(new int[]{code, version}, status);
    }

    private File patch(String name) throws Exception {
        File patch = service.newFile(name);
        // The stub service chooses a patch only by its file name, so the content is arbitrary.
        Files.write(patch.toPath(), new byte[]{1, 2, 3});
        return patch;
    }

    @Test
    public void queryLoadsTheNewPatchWhichTheNextLaunchLoadsAtBoot() throws Exception {
        h manager = launch();
        manager.c();
        expect(2, 0);
        manager.b();
        patch("2.patch");
        patch("3.patch");
        manager.c();
        expect(0, 0);
        // Both 2 and 3 exceed the current version 0, and the stub keeps the higher, so version 3
        // is loaded.
        expect(1, 3);
        assertTrue(new File(manager.h(), "patch").isFile());

        launch().b();
        expect(1, 3);
    }

    @Test
    public void queryByPatchIdLoadsTheFileItNames() throws Exception {
        h manager = launch();
        manager.b();
        patch("5.patch");
        manager.a("8", callback);
        expect(0, 0);
        // No 8.patch exists, so the stub service reports 6.
        expect(6, 0);
        manager.a("5", callback);
        expect(0, 0);
        expect(1, 5);
    }

    @Test
    public void localPatchLoadsOnlyWhenDebuggable() throws Exception {
        h manager = launch();
        manager.b();
        String path = patch("local.patch").getPath();
        manager.b(path, callback);
        expect(21, 0);
        // Before this call the local load reports only 21. After it, the load reports 0 and then 1
        // with version -1.
        manager.a(true);
        manager.b(path, callback);
        expect(0, 0);
        expect(1, -1);
    }

    @Test
    public void secondQueryWithinThreeSecondsIsRefused() throws Exception {
        h manager = launch();
        manager.b();
        manager.c();
        expect(0, 0);
        // The folder is empty, so the stub service reports 6.
        expect(6, 0);
        manager.c();
        // Made straight after the first query, this second query gets 19 instead.
        expect(19, 0);
    }

    @Test
    public void threeUnclearedLaunchesForceACleanAndCleanEmptiesTheFolder() throws Exception {
        h manager = launch();
        manager.b();
        patch("4.patch");
        manager.c();
        expect(0, 0);
        expect(1, 4);

        launch();
        launch();
        launch().b();
        // After the fourth launch, b() reports nothing within a second, and the patch copied in
        // earlier is gone.
        assertNull(statuses.poll(1, TimeUnit.SECONDS));
        assertFalse(new File(manager.h(), "patch").exists());

        manager = launch();
        manager.b();
        manager.a(true);
        manager.b(service.getRoot() + "/4.patch", callback);
        // The status before the load still carries version 4, even though the stored patch was
        // deleted.
        expect(0, 4);
        expect(1, -1);
        manager.d();
        // The filter skips only odex, so every other entry, including the stored patch, must be
        // gone.
        assertEquals(0, manager.h().listFiles((dir, name) -> !name.equals("odex")).length);
    }
}
