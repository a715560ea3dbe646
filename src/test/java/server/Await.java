package server;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits up to 10 s for the app, letting the main looper run meanwhile.
 */
public class Await {

    public static MbsServer.Request request(MbsServer server, String command) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Runs the tasks queued on the main looper, so work the app posted there can send the
            // request.
            shadowOf(Looper.getMainLooper()).idle();
            MbsServer.Request request = server.take(command, 100);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("no " + command + " request");
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is rechecked so that one made true by the last idle still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
