package server;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.drarilio.gamecensus.service.ResourceDistributionService;
import com.drarilio.gamecensus.test.TestActivity;
import com.drarilio.gamecensus.util.Config;
import com.evvelin.live2d.MygameLive2d;
import com.evvelin.pay.BiTJ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device and the game engine: starts the app under Robolectric with MbsServer
 * on 127.0.0.1, launches MygameLive2d, makes BiTJ calls as the engine would, launches
 * TestActivity and runs the service it starts, as Android would.
 *
 * Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        MbsServer server = new MbsServer(0, "stubs/host/server/mails.json");
        Config.SERVER_URL = server.getUrl();
        Config.SERVER_URL_TEST = server.getUrl() + "test/";

        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        System.out.println("device: launching MygameLive2d");
        Robolectric.buildActivity(MygameLive2d.class).setup();
        System.out.println("engine: BiTJ calls, imei " + MygameLive2d.imei);
        BiTJ.activated("u1", "player", "1", "server1");
        BiTJ.creatRole("u1", "player", "1", "server1", "r1", "hero");
        BiTJ.gameLevelBegin("u1", "player", "1", "server1", "L1", "level one");
        BiTJ.gameLevelEnd("u1", "player", "1", "server1", "L1", "level one", "true", "0", "2", "r1", "hero", "1");
        BiTJ.gmLogGold("u1", "player", "1", "server1", "30", "g1", "1", "3");
        Thread.sleep(1000);

        System.out.println("device: launching TestActivity");
        Robolectric.buildActivity(TestActivity.class).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ResourceDistributionService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }
}
