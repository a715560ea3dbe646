/*
 * Robolectric tests that drive GameCensus, NetTask and the BiTJ bridge against a local MbsServer.
 * launch points both server addresses at that server and starts MygameLive2d. next takes the
 * following request for a command and checks that it went to the production path, not the test
 * path.
 */
package com.drarilio.gamecensus;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.drarilio.gamecensus.model.MbsPlayMsg;
import com.drarilio.gamecensus.util.Config;
import com.evvelin.live2d.MygameLive2d;
import com.evvelin.pay.BiTJ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.MbsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCensusTest {

    private MbsServer server;
    private GameCensus census = GameCensus.getInstance();

    @Before
    public void launch() throws Exception {
        // The server is started on port 0 with no file to answer from, and its URL is read back
        // through getUrl.
        server = new MbsServer(0, null);
        // The Config fields are static, so each test rebinds them to its own server.
        Config.SERVER_URL = server.getUrl();
        Config.SERVER_URL_TEST = server.getUrl() + "test/";
        Application app = RuntimeEnvironment.getApplication();
        // The device id must be set before the activity is built, because MygameLive2d.onCreate
        // reads it into imei, which BiTJ later sends as uid.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Robolectric.buildActivity(MygameLive2d.class).setup();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Map<String, String> next(String command) throws InterruptedException {
        // Waits up to 10 seconds for a request with this command.
        MbsServer.Request request = server.take(command, 10000);
        assertEquals("/" + command, request.path);
        return request.params;
    }

    @Test
    public void everyReportReachesTheServerWithItsParameters() throws Exception {
        // activated, loading and enterGame all send the same command and differ only in parm1,
        // which is 1, 2 and 4.
        census.activated("u1", "n1", "s1", "sn1");
        Map<String, String> params = next(MbsCmd.GMLOGRECORD);
        assertEquals("u1", params.get("uid"));
        assertEquals("sn1", params.get("snm"));
        assertEquals("1", params.get("parm1"));
        census.loading("u1", "n1", "s1", "sn1");
        assertEquals("2", next(MbsCmd.GMLOGRECORD).get("parm1"));
        census.creatRole("u1", "n1", "s1", "sn1", "r1", "hero");
        assertEquals("r1", next(MbsCmd.GMLOGRECORD).get("parm6"));
        census.enterGame("u1", "n1", "s1", "sn1", "r1", "hero");
        assertEquals("4", next(MbsCmd.GMLOGRECORD).get("parm1"));

        // The enter and exit of one custom record share a rid; parm3 is 1 on enter and -1 on exit.
        census.customRecordEnter("c7", "shop", "u1", "n1", "s1", "sn1", "r1", "hero");
        Map<String, String> enter = next(MbsCmd.GMLOGRECORD);
        census.customRecordExit("c7", "shop", "u1", "n1", "s1", "sn1", "r1", "hero");
        Map<String, String> exit = next(MbsCmd.GMLOGRECORD);
        assertEquals("1", enter.get("parm3"));
        assertEquals("-1", exit.get("parm3"));
        assertEquals(enter.get("rid"), exit.get("rid"));

        census.gameLevelBegin("u1", "n1", "s1", "sn1", "L1", "first");
        Map<String, String> begin = next("delGmLogCheckpoint");
        // gameLevelEnd reuses the 32-character cid made at begin. Its false flag arrives as parm6
        // -1, and role id, role name and type arrive as parm9, parm10 and type.
        census.gameLevelEnd("u1", "n1", "s1", "sn1", "L1", "first", false, "2", "3", "r1", "hero", "boss");
        Map<String, String> end = next("delGmLogCheckpoint");
        assertEquals(begin.get("cid"), end.get("cid"));
        assertEquals(32, end.get("cid").length());
        assertEquals("-1", end.get("parm6"));
        assertEquals("r1", end.get("parm9"));
        assertEquals("hero", end.get("parm10"));
        assertEquals("boss", end.get("type"));

        census.gmLogGold("u1", "n1", "s1", "sn1", "30", "g1", "2", MbsCmd.GMLOGGOLDE);
        assertEquals("g1", next(MbsCmd.GMLOGGOLDE).get("goodid"));
        MbsPlayMsg play = new MbsPlayMsg();
        play.setPlayId("order9");
        play.setPlayNum("p6");
        play.setPlayTime("2026-12-12 10:00:00");
        play.setStatus("0");
        // The play record's id arrives as playId and the order text arrives as orderinfo.
        census.gmLogGoldRMB("u1", "n1", "s1", "sn1", "6", play, "monthly card");
        params = next(MbsCmd.GMLOGGOLDO);
        assertEquals("order9", params.get("playId"));
        assertEquals("monthly card", params.get("orderinfo"));
        census.gmLogLevel("u1", "n1", "s1", "sn1", "r1", "12", "3600");
        assertEquals("12", next(MbsCmd.GMLOGLEVEL).get("level"));
        census.gmLogAB("u1", "s1", "b2", "0.5", "coin");
        assertEquals("coin", next(MbsCmd.GMLOGAB).get("resurrection"));
    }

    @Test
    public void levelEngineKeepsTheCodeTheServerAnswered() {
        // Runs the task on the test thread with no context and no listener. The result code holds
        // what the server answered, here 4000.
        MbsGmLogEngine engine = new MbsGmLogEngine(MbsCmd.GMLOGLEVEL);
        new NetTask(null, engine, 0).run();
        assertEquals("4000", engine.getResultData().getResultCode());
    }

    @Test
    public void debugInitToastsAndSendsToTheTestServer() throws Exception {
        // Debug init shows a toast and switches the following reports to the /test/ path.
        census.init(RuntimeEnvironment.getApplication(), true);
        try {
            assertEquals("BI正在使用测试服务器", ShadowToast.getTextOfLatestToast());
            census.loading("u1", "n1", "s1", "sn1");
            assertEquals("/test/" + MbsCmd.GMLOGRECORD, server.take(MbsCmd.GMLOGRECORD, 10000).path);
        } finally {
            // isDebug is static, so it is reset here; otherwise later tests would report to
            // /test/.
            Config.isDebug = false;
        }
    }

    @Test
    public void exitOrEndWithoutItsBeginSendsAnEmptyId() throws Exception {
        // An exit or end with no matching begin still sends a report, with an empty id.
        census.customRecordExit("never", "shop", "u1", "n1", "s1", "sn1", "r1", "hero");
        assertEquals("", next(MbsCmd.GMLOGRECORD).get("rid"));
        census.gameLevelEnd("u1", "n1", "s1", "sn1", "never", "first", true, "0", "0", "r1", "hero", "boss");
        assertEquals("", next("delGmLogCheckpoint").get("cid"));
    }

    @Test
    public void bridgeForwardsAsTheEngineCalls() throws Exception {
        // The bridge sends the device id set in launch as uid, not the u1 it was given.
        BiTJ.activated("u1", "n1", "s1", "sn1");
        assertEquals("860000000000001", next(MbsCmd.GMLOGRECORD).get("uid"));

        BiTJ.gameLevelBegin("u1", "n1", "s1", "sn1", "L2", "second");
        Map<String, String> begin = next("delGmLogCheckpoint");
        // The string "true" becomes parm6 1.
        BiTJ.gameLevelEnd("u1", "n1", "s1", "sn1", "L2", "second", "true", "1", "0", "r1", "hero", "normal");
        Map<String, String> end = next("delGmLogCheckpoint");
        assertEquals(begin.get("cid"), end.get("cid"));
        assertEquals("1", end.get("parm6"));
        assertEquals("r1", end.get("parm9"));

        // Type 3 goes to GMLOGGOLDC and keeps u1, while type 4 goes to GMLOGGOLDD with the device
        // id. Type 15 sends nothing, so waiting one second for any command returns null.
        BiTJ.gmLogGold("u1", "n1", "s1", "sn1", "30", "g1", "1", "3");
        assertEquals("u1", next(MbsCmd.GMLOGGOLDC).get("uid"));
        BiTJ.gmLogGold("u1", "n1", "s1", "sn1", "30", "g1", "1", "4");
        assertEquals("860000000000001", next(MbsCmd.GMLOGGOLDD).get("uid"));
        BiTJ.gmLogGold("u1", "n1", "s1", "sn1", "30", "g1", "1", "15");
        assertNull(server.take(null, 1000));
    }

    @Test
    public void taskCallsItsListenerOnlyForAParsedAnswer() throws Exception {
        // Tags 1, 2 and 4 are distinct bits, so the sum names the tasks that called: 2 means only
        // the parsed task did.
        final int[] calls = new int[1];
        NetTask.NetTaskListener listener = new NetTask.NetTaskListener() {
            @Override
            public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
                calls[0] += tag;
            }
        };
        NetTask unparsed = new NetTask(null, new MbsGmLogCheckPointEngine(), 1);
        unparsed.setListener(listener);
        unparsed.run();
        NetTask parsed = new NetTask(null, new MbsGmLogEngine(MbsCmd.GMLOGAB), 2);
        parsed.setListener(listener);
        parsed.run();
        // Nothing answers on port 1, so the connection fails; NetTask logs the exception and calls
        // no listener.
        Config.SERVER_URL = "http://127.0.0.1:1/";
        NetTask unreachable = new NetTask(null, new MbsGmLogEngine(MbsCmd.GMLOGAB), 4);
        unreachable.setListener(listener);
        unreachable.run();
        // Listener calls are posted to the main looper, so none of them run until the looper is
        // idled.
        assertEquals(0, calls[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, calls[0]);
        // The checkpoint request still reached the server; only its answer was not parsed.
        assertTrue(server.take("delGmLogCheckpoint", 0) != null);
    }
}
