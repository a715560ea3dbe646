/*
 * Polls a mail endpoint every ten minutes and passes the results to the game as local broadcasts.
 * start registers a MbsNotifyBroadCastReceiver with LocalBroadcastManager for two actions, then
 * starts the service with uid, sid and snm extras. onHandleIntent loops forever, switching between
 * launching a NetTask on a new thread and sleeping. When a task succeeds, onTaskRunSuccessful
 * stores the result in resultData and posts message 1 to mHandler. The handler then calls
 * notifyReceiver, which broadcasts the mail and recall lists under "com.mbsgame.sdktogame.notify".
 * resultData is written on the callback thread and read on the handler's thread.
 */
package com.drarilio.gamecensus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.drarilio.gamecensus.BaseNetEngine;
import com.drarilio.gamecensus.MbsCmd;
import com.drarilio.gamecensus.MbsGmLogEngine;
import com.drarilio.gamecensus.NetTask;
import com.drarilio.gamecensus.broadcast.MbsNotifyBroadCastReceiver;
import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.resultData.MbsGmLogMailSDKResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用    途：服务，管理资源分发，当有资源分发或收回时，发出广播
 * <p>
 * 启动服务只能用这个类的静态方法
 */
public class ResourceDistributionService extends IntentService implements NetTask.NetTaskListener {

    /**
     * Passed to the IntentService constructor, which uses it as the name of the worker thread.
     */
    public final static String name = "com.mbsgame.gamecensus.service.ResourceDistributionService";

    private static final String TAG = "ResourceDistributionService";

    /**
     * Given to NetTask as the tag. The handler's case for this value does nothing.
     */
    private static final int MAILSDKTAG = 0;

    private Handler mHandler;
    private MbsGmLogMailSDKResultData resultData;

    /**
     * 1000 * 60 * 10 = 600000 ms between requests.
     */
    private long TEN_MINUTE = 1000 * 60 * 10;
    /**
     * Starts true, so the first pass of the loop requests at once. After that, passes alternate
     * between a request and a ten-minute sleep.
     */
    private boolean request = true;

    /**
     * Each call registers a new receiver on the application context, so calling start twice
     * delivers every broadcast to two receivers.
     */
    static public void start(final Context context, final MbsNotifyBroadCastReceiver.NotifyListener notifyListener,
                                String uid, String sid, String snm) {
        MbsNotifyBroadCastReceiver receiver = new MbsNotifyBroadCastReceiver(notifyListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mbsgame.sdktogame.notify");
        filter.addAction("com.mbsgame.gametosdk.notify");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
        Intent intent = new Intent(context, ResourceDistributionService.class);
        intent.putExtra("uid", uid);
        intent.putExtra("sid", sid);
        intent.putExtra("snm", snm);
        context.startService(intent);
    }

    public ResourceDistributionService() {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so notifyReceiver runs there.
        mHandler = new Handler () {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MAILSDKTAG:
                        break;
                    case 1:
                        // Reads the field at handling time, so if a newer result arrived first,
                        // the newer one is sent.
                        notifyReceiver(resultData);
                        break;
                }
            }
        };
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The loop never ends, so this call never returns. IntentService handles intents one at a
        // time, so later intents for this service wait behind this one.
        while (true) {
            try {
                if (request) {
                    request = false;
                    request(intent);
                } else {
                    Thread.sleep(TEN_MINUTE);
                    request = true;
                }
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop goes on. request stays false, so the next
                // pass sleeps again.
                e.printStackTrace();
            }
        }
    }

    // 去获取道具
    private void request(Intent intent) {
        // gmlog
        Map<String, String> gmLogParams = new HashMap<>();
        // uid
        String uid = intent.getStringExtra("uid");
        gmLogParams.put("uid", uid);
        // sid
        String sid = intent.getStringExtra("sid");
        // A missing or empty sid is sent as "-1" and a missing snm as "". uid is sent as given,
        // even if null.
        if (sid == null || "".equals(sid)) {
            sid = "-1";
        }
        gmLogParams.put("sid", sid);
        // snm
        String snm = intent.getStringExtra("snm");
        if (snm == null) {
            snm = "";
        }
        gmLogParams.put("snm", snm);
        MbsGmLogEngine gmLogEngine = new MbsGmLogEngine(MbsCmd.GMLOGMAILSDK);
        gmLogEngine.setParamsData(gmLogParams);

        // The result object's expected page type is the same command, GMLOGMAILSDK.
        gmLogEngine.setResultData(new MbsGmLogMailSDKResultData(MbsCmd.GMLOGMAILSDK));

        NetTask netTask = new NetTask(this.getApplicationContext(), gmLogEngine, MAILSDKTAG);
        netTask.setListener(this);
        // The network call runs on its own thread, so request returns at once and the loop goes
        // straight to its ten-minute sleep without waiting for the reply.
        new Thread(netTask).start();
    }

    @Override
    public void onTaskRunSuccessful(int mTag, BaseNetEngine engine) {
        // The cast depends on the engine holding the MbsGmLogMailSDKResultData set in request.
        resultData = (MbsGmLogMailSDKResultData) engine.getResultData();
        mHandler.sendEmptyMessage(1);
    }

    private void notifyReceiver(MbsGmLogMailSDKResultData resultData) {
        ArrayList<MbsMailMsg> mailMsgList = resultData.getMailMsgList();
        Intent intent = new Intent();
        intent.setAction("com.mbsgame.sdktogame.notify");

        // The mail list is attached even when empty. The recall list is added only when it has
        // entries.
        if (mailMsgList != null)
            intent.putParcelableArrayListExtra("mailMsgList", mailMsgList);

        ArrayList<String> recallList = resultData.getRecallList();
        Log.e("reso", "" + recallList);
        if (recallList != null && recallList.size() > 0)
            intent.putStringArrayListExtra("recallList", recallList);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.sendBroadcast(intent);
    }

}
