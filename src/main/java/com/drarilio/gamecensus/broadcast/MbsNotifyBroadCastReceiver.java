/*
 * Relays local broadcasts in two directions. For the sdktogame action it passes non-empty
 * mail-message and recall lists to the NotifyListener given at construction. For the gametosdk
 * action it joins each MbsMailIdStatus list into comma-separated mailId and status strings and
 * starts a NetTask with an MbsGmLogEngine on a new thread. The two static helpers send the
 * gametosdk intents that onReceive consumes, each carrying one list extra.
 */
package com.drarilio.gamecensus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.drarilio.gamecensus.MbsCmd;
import com.drarilio.gamecensus.MbsGmLogEngine;
import com.drarilio.gamecensus.NetTask;
import com.drarilio.gamecensus.model.MbsMailIdStatus;
import com.drarilio.gamecensus.model.MbsMailMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MbsNotifyBroadCastReceiver extends BroadcastReceiver {
	private NotifyListener listener;

	public MbsNotifyBroadCastReceiver(NotifyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Absent or empty lists are skipped, so the listener only ever sees lists with at least
		// one element. Both lists may arrive in one intent and are handled mail first, then
		// recall.
		if("com.mbsgame.sdktogame.notify".equals(action)){
			ArrayList<MbsMailMsg> mailMsgList = intent.getParcelableArrayListExtra("mailMsgList");
			if(mailMsgList != null && mailMsgList.size() > 0){
				listener.underPropList(mailMsgList);
			}
			ArrayList<String> recallList = intent.getStringArrayListExtra("recallList");
			if(recallList != null && recallList.size() > 0){
				Log.e("MbsNotifyBroadCast","enter mbsnotify Receiver "+action);
				listener.recallProp(recallList);
			}		
			
		} else if("com.mbsgame.gametosdk.notify".equals(action)){
			ArrayList<MbsMailIdStatus> mbsMailIdStatusList = intent
					.getParcelableArrayListExtra("mbsMailIdStatusListGetSDK");
			if(mbsMailIdStatusList != null && mbsMailIdStatusList.size() > 0){
				// The get and recall extras are checked independently, so an intent holding both
				// would start two requests with different commands.
				getAndRecallSDK(context, mbsMailIdStatusList,MbsCmd.GMLOGGETSDK);
			}
			mbsMailIdStatusList = intent.getParcelableArrayListExtra("mbsMailIdStatusListRecallSDK");
			if(mbsMailIdStatusList != null && mbsMailIdStatusList.size() > 0){
				getAndRecallSDK(context, mbsMailIdStatusList,MbsCmd.GMLOGRECALLSDK);
			}
		}
		
	}

	private void getAndRecallSDK(Context context,
			ArrayList<MbsMailIdStatus> mbsMailIdStatusList, String mbscmd) {
		String mailId = "";
		String status = "";
		// Builds two parallel strings with a comma after every item but the last. For example, ids
		// 7 and 9 with statuses 1 and 0 give mailId "7,9" and status "1,0".
		for (int i = 0, len = mbsMailIdStatusList.size(); i < len; i++) {
			MbsMailIdStatus mailIdStatus = mbsMailIdStatusList.get(i);
			if (i == len - 1) {
				mailId += mailIdStatus.getMailId();
				status += mailIdStatus.getStatus();
			} else {
				mailId += mailIdStatus.getMailId() + ",";
				status += mailIdStatus.getStatus() + ",";
			}
		}		
		Log.e("MbsNotifyBroadCastReceiver", mailId+"----"+status);
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("mailId", mailId);
		dataParams.put("status", status);
		MbsGmLogEngine engine = new MbsGmLogEngine(mbscmd);
		engine.setParamsData(dataParams);
		NetTask task = new NetTask(context,engine,0);
		// The request runs on its own new thread, so onReceive returns without waiting for the
		// network call.
		new Thread(task).start();
		
	}

	public static void broadcastGameToGetSdk(
			Context context,
			ArrayList<MbsMailIdStatus> mbsMailIdStatusList) {
		Intent intent = new Intent();
		intent.setAction("com.mbsgame.gametosdk.notify");
		intent.putParcelableArrayListExtra("mbsMailIdStatusListGetSDK",
				mbsMailIdStatusList);
		// Uses the application context to reach the shared local manager. The receiver must be
		// registered with this same manager to get the intent.
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}
	

	public static void broadcastGameToRecallSdk(
			Context context,
			ArrayList<MbsMailIdStatus> mbsMailIdStatusList) {
		Intent intent = new Intent();
		intent.setAction("com.mbsgame.gametosdk.notify");
		intent.putParcelableArrayListExtra("mbsMailIdStatusListRecallSDK",
				mbsMailIdStatusList);
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}
	


	/**
	 * Called synchronously from onReceive, and only with non-empty lists.
	 */
	public interface NotifyListener {
		void underPropList(ArrayList<MbsMailMsg> mailMsgList);
		void recallProp(ArrayList<String> recallList);
	}
}
