/*
 * Demo activity that starts the resource service, shows a mail dialog with three sample messages
 * and handles the NotifyListener callbacks. underPropList shows the received mails in a dialog.
 * When the user confirms, it broadcasts the selected ids with status "1" through
 * broadcastGameToGetSdk. recallProp marks each recalled id "1" and sends the list through
 * broadcastGameToRecallSdk. gameToSDK sends the game-to-SDK action with no extras and shows the
 * sample dialog again.
 */
package com.drarilio.gamecensus.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.drarilio.gamecensus.broadcast.MbsNotifyBroadCastReceiver;
import com.drarilio.gamecensus.model.MbsMailIdStatus;
import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.service.ResourceDistributionService;
import com.drarilio.gamecensus.ui.dialog.MbsMaillistDialog;
import com.evvelin.live2d.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements MbsNotifyBroadCastReceiver.NotifyListener {

    /**
     * Holds the sample dialog from onCreate so gameToSDK can show it again.
     */
    private MbsMaillistDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ipay_loading_dialog);
        Log.e("TestActivity","test");
        // 获取道具启动方法sid和snm都是必填字段，sid不传-1，snm传空
        ResourceDistributionService.start(this, this, "123", "1", "");

        List<MbsMailMsg> mailMsgList = new ArrayList<>();
        // Builds three messages titled with index 0 to 2 that all share mailId "id1".
        for (int i = 0; i < 3; i++) {
            MbsMailMsg mailMsg = new MbsMailMsg();
            mailMsg.setTitle("邮件内容"+i);
            mailMsg.setContent("content");
            mailMsg.setGold("1");
            mailMsg.setMailId("id1");
            mailMsg.setTopUp("top");
            mailMsgList.add(mailMsg);
        }
        dialog = new MbsMaillistDialog(this, mailMsgList);
        dialog.show();
    }

    public void gameToSDK(View view) {
        Log.e("test","gameToSDK");
        Intent intent = new Intent();
        intent.setAction("com.mbsgame.gametosdk.notify");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.sendBroadcast(intent);
        dialog.show();
    }

    @Override
    public void underPropList(ArrayList<MbsMailMsg> mailMsgList) {
        // This local dialog hides the field, and a new one is created for each delivery.
        MbsMaillistDialog dialog = new MbsMaillistDialog(this, mailMsgList);
        dialog.setListener(new MbsMaillistDialog.MbsMaillistDialogListener() {
            @Override
            public void onPropReceive(boolean canDownProp, List<MbsMailMsg> selectedMailMsgList) {
                Log.e("test", "canDownProp:" + canDownProp);
                // Nothing is broadcast when the dialog reports canDownProp false.
                if (canDownProp) {
                    ArrayList<MbsMailIdStatus> mailIdStatusList = new ArrayList<>();
                    for (MbsMailMsg mailMsg : selectedMailMsgList) {
                        String mailId = mailMsg.getMailId();
                        // Each selected mail gets the same status "1".
                        MbsMailIdStatus mailIdStatus = new MbsMailIdStatus(mailId, "1");
                        mailIdStatusList.add(mailIdStatus);
                    }
                    MbsNotifyBroadCastReceiver.broadcastGameToGetSdk(getApplicationContext(), mailIdStatusList);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void recallProp(ArrayList<String> recallList) {
        ArrayList<MbsMailIdStatus> mailIdStatusList = new ArrayList<>();
        // An empty recallList still leads to a broadcast, carrying an empty status list.
        for (String mailId : recallList) {
            MbsMailIdStatus mailIdStatus = new MbsMailIdStatus(mailId, "1");
            mailIdStatusList.add(mailIdStatus);
        }
        MbsNotifyBroadCastReceiver.broadcastGameToRecallSdk(getApplicationContext(), mailIdStatusList);
    }
}
