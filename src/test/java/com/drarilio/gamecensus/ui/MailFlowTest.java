/*
 * Robolectric tests of the mail flow: the service fetching mails and recalls, the parceling of
 * mails and answers, the mail dialog's list, detail and claim paths, and the game-to-SDK
 * broadcast. Each test gets a fresh LocalBroadcastManager and a local MbsServer that answers from
 * mails.json. Await waits for requests and conditions that are met off the test thread.
 */
package com.drarilio.gamecensus.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilio.gamecensus.broadcast.MbsNotifyBroadCastReceiver;
import com.drarilio.gamecensus.model.MbsMailIdStatus;
import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.model.MbsProp;
import com.drarilio.gamecensus.service.ResourceDistributionService;
import com.drarilio.gamecensus.test.TestActivity;
import com.drarilio.gamecensus.ui.dialog.MbsMaillistDialog;
import com.drarilio.gamecensus.util.Config;
import com.evvelin.live2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Await;
import server.MbsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailFlowTest {

    private MbsServer server;
    private Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // receivers registered in earlier tests stay in the manager's single instance
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new manager with no
        // receivers.
        instance.set(null, null);
        server = new MbsServer(0, "stubs/host/server/mails.json");
        Config.SERVER_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void runStartedService() {
        // Robolectric records started services without running them. The recorded intent is
        // therefore taken, and the service is created and given onStartCommand by hand, with
        // startId 1.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ResourceDistributionService.class, service).create().startCommand(0, 1);
    }

    private MbsMaillistDialog showDialog(List<MbsMailMsg> mails) {
        // The dialog is built on a real activity, and the main looper is idled so that work posted
        // during show has run.
        Context activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MbsMaillistDialog dialog = new MbsMaillistDialog(activity, mails);
        dialog.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    private static List<MbsMailMsg> claims(MbsMaillistDialog dialog) {
        // The list is filled later, when the dialog reports a claim, so callers wait on it.
        final List<MbsMailMsg> claimed = new ArrayList<>();
        dialog.setListener(new MbsMaillistDialog.MbsMaillistDialogListener() {
            @Override
            public void onPropReceive(boolean succes, List<MbsMailMsg> mailMsgList) {
                claimed.addAll(mailMsgList);
            }
        });
        return claimed;
    }

    private static MbsMailMsg mail(String mailId, String title) {
        MbsMailMsg mail = new MbsMailMsg();
        mail.setMailId(mailId);
        mail.setTitle(title);
        mail.setContent("content of " + title);
        return mail;
    }

    @Test
    public void serviceBringsMailsAndRecallsToTheListener() throws Exception {
        final List<MbsMailMsg> mails = new ArrayList<>();
        final List<String> recalls = new ArrayList<>();
        ResourceDistributionService.start(app, new MbsNotifyBroadCastReceiver.NotifyListener() {
            @Override
            public void underPropList(ArrayList<MbsMailMsg> mailMsgList) {
                mails.addAll(mailMsgList);
            }

            @Override
            public void recallProp(ArrayList<String> recallList) {
                recalls.addAll(recallList);
            }
        }, "u1", "", null);
        runStartedService();
        MbsServer.Request request = Await.request(server, "delGmLogMailSDK");
        assertEquals("u1", request.params.get("uid"));
        // The empty fourth argument arrives as sid -1, and the null fifth argument arrives as an
        // empty snm.
        assertEquals("-1", request.params.get("sid"));
        assertEquals("", request.params.get("snm"));
        // Recalls reach the listener asynchronously, so the test waits for them before checking
        // the mails.
        Await.until(() -> !recalls.isEmpty());
        assertEquals(Arrays.asList("5"), recalls);
        assertEquals(2, mails.size());
        assertEquals("登录奖励", mails.get(0).getTitle());
        // The first mail's second prop is checked; the second mail comes back with an empty prop
        // list, not a null one.
        MbsProp prop = mails.get(0).getPropList().get(1);
        assertEquals("2002", prop.getPropId());
        assertEquals("1", prop.getPropNum());
        assertEquals(0, mails.get(1).getPropList().size());
    }

    @Test
    public void mailsAndAnswersSurviveAParcel() {
        MbsMailMsg mail = mail("7", "gift");
        mail.setChannel("1");
        mail.setGold("100");
        mail.setPropList(new ArrayList<>(Arrays.asList(new MbsProp("2001", "2"))));
        Parcel parcel = Parcel.obtain();
        // Both lists go into one parcel. The second mail has no props, so it returns with a null
        // list because -1 was written for its count.
        parcel.writeTypedList(Arrays.asList(mail, mail("9", "no props")));
        parcel.writeTypedList(Arrays.asList(new MbsMailIdStatus("7", "1")));
        byte[] written = parcel.marshall();
        parcel.setDataPosition(0);
        List<MbsMailMsg> mails = parcel.createTypedArrayList(MbsMailMsg.CREATOR);
        List<MbsMailIdStatus> answers = parcel.createTypedArrayList(MbsMailIdStatus.CREATOR);
        assertNull(mails.get(1).getPropList());
        assertEquals("1", answers.get(0).getStatus());
        Parcel again = Parcel.obtain();
        again.writeTypedList(mails);
        again.writeTypedList(answers);
        // The read-back objects re-marshal to identical bytes, which shows they kept every field,
        // including channel and gold, which have no getters.
        assertArrayEquals(written, again.marshall());
    }

    @Test
    public void testActivityShowsMailsClaimsThemAndAnswersRecalls() throws Exception {
        // Launching TestActivity starts the service for uid 123 and sid 1. The server's recall of
        // mail 5 is then answered with status 1.
        Robolectric.buildActivity(TestActivity.class).setup();
        runStartedService();
        MbsServer.Request request = Await.request(server, "delGmLogMailSDK");
        assertEquals("123", request.params.get("uid"));
        assertEquals("1", request.params.get("sid"));
        request = Await.request(server, "delGmLogMailRecallSDK");
        assertEquals("5", request.params.get("mailId"));
        assertEquals("1", request.params.get("status"));

        MbsMaillistDialog dialog = (MbsMaillistDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mbs_lv_email_list);
        assertEquals("维护补偿", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // A one-click claim with no mail open verifies both ids joined as 7,9, then reports both
        // with statuses 1,1 and closes the dialog.
        dialog.findViewById(R.id.mbs_bt_receive_prop).performClick();
        assertEquals("7,9", Await.request(server, "delGmLogVerifySDK").params.get("mailId"));
        request = Await.request(server, "delGmLogGetSDK");
        assertEquals("7,9", request.params.get("mailId"));
        assertEquals("1,1", request.params.get("status"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void testActivityClosesItsDialogWhenTheServerRefusesAClaim() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Mail 77 is handed straight to the activity's listener method, which shows it in a new
        // dialog.
        activity.underPropList(new ArrayList<>(Arrays.asList(mail("77", "unknown"))));
        MbsMaillistDialog dialog = (MbsMaillistDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mbs_bt_receive_prop).performClick();
        assertEquals("77", Await.request(server, "delGmLogVerifySDK").params.get("mailId"));
        // The server refuses mail 77: a toast appears, the dialog closes, and no get request
        // follows within half a second.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂时不能领取", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(server.take("delGmLogGetSDK", 500));
    }

    @Test
    public void dialogOpensAMailGoesBackAndClaimsTheOpenOne() throws Exception {
        MbsMaillistDialog dialog = showDialog(Arrays.asList(mail("7", "gift"), mail("9", "refund")));
        List<MbsMailMsg> claimed = claims(dialog);
        ListView list = dialog.findViewById(R.id.mbs_lv_email_list);
        Button claim = dialog.findViewById(R.id.mbs_bt_receive_prop);
        View back = dialog.findViewById(R.id.mbs_ibt_back);
        // The back button is hidden on the list page and shown only on an opened mail, where the
        // claim button's text also changes.
        assertEquals(View.GONE, back.getVisibility());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("gift", ((TextView) dialog.findViewById(R.id.mbs_tv_email_title)).getText().toString());
        assertEquals("content of gift", ((TextView) dialog.findViewById(R.id.mbs_tv_email_content)).getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("物品领取", claim.getText().toString());
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());
        assertEquals("一键领取", claim.getText().toString());

        // With mail 9 open, the claim verifies only 9, and the listener receives only that mail.
        list.getAdapter().getView(1, null, list).performClick();
        claim.performClick();
        assertEquals("9", Await.request(server, "delGmLogVerifySDK").params.get("mailId"));
        Await.until(() -> !claimed.isEmpty());
        assertEquals("refund", claimed.get(0).getTitle());
        assertEquals(1, claimed.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogGrantsTheOpenMailWhenBackIsPressedBeforeTheAnswer() throws Exception {
        MbsMaillistDialog dialog = showDialog(Arrays.asList(mail("7", "gift"), mail("9", "refund")));
        List<MbsMailMsg> claimed = claims(dialog);
        ListView list = dialog.findViewById(R.id.mbs_lv_email_list);
        list.getAdapter().getView(0, null, list).performClick();
        dialog.findViewById(R.id.mbs_bt_receive_prop).performClick();
        // Back is pressed after the claim but before the answer arrives; the grant still goes to
        // mail 7, the mail that was open at claim time.
        dialog.findViewById(R.id.mbs_ibt_back).performClick();
        assertEquals("7", Await.request(server, "delGmLogVerifySDK").params.get("mailId"));
        Await.until(() -> !claimed.isEmpty());
        assertEquals(1, claimed.size());
        assertEquals("gift", claimed.get(0).getTitle());
    }

    @Test
    public void dialogKeepsAMailTheServerDoesNotHoldAndCloses() throws Exception {
        // The server does not hold mail 404, so the claim is refused. With no listener set, the
        // toast says so, and the dialog stays open until close is pressed.
        MbsMaillistDialog dialog = showDialog(Arrays.asList(mail("7", "gift"), mail("404", "lost")));
        dialog.findViewById(R.id.mbs_bt_receive_prop).performClick();
        assertEquals("7,404", Await.request(server, "delGmLogVerifySDK").params.get("mailId"));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂时不能领取,且listener null", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mbs_ibt_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gameAnswersBecomeRequestsWithJoinedIdsAndStatuses() throws Exception {
        ResourceDistributionService.start(app, null, "u1", "1", "s");
        // Two answers in one broadcast become a single get request, with ids and statuses joined
        // by commas in list order.
        MbsNotifyBroadCastReceiver.broadcastGameToGetSdk(app, new ArrayList<>(Arrays.asList(
                new MbsMailIdStatus("7", "1"), new MbsMailIdStatus("9", "0"))));
        MbsServer.Request request = Await.request(server, "delGmLogGetSDK");
        assertEquals("7,9", request.params.get("mailId"));
        assertEquals("1,0", request.params.get("status"));
    }

    @Test
    public void testActivityButtonBroadcastsAndShowsItsDialogAgain() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        final int[] broadcasts = new int[1];
        // Counts broadcasts sent on the game-to-SDK action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("com.mbsgame.gametosdk.notify"));
        MbsMaillistDialog dialog = (MbsMaillistDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        // Clicks the first child of the activity's root layout. After idling, exactly one
        // broadcast has gone out and the dismissed dialog is showing again.
        View content = controller.get().findViewById(android.R.id.content);
        ((android.view.ViewGroup) ((android.view.ViewGroup) content).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts[0]);
        assertTrue(dialog.isShowing());
    }
}
