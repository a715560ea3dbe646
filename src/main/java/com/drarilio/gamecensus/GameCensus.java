package com.drarilio.gamecensus;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.drarilio.gamecensus.broadcast.MbsNotifyBroadCastReceiver;
import com.drarilio.gamecensus.model.MbsPlayMsg;
import com.drarilio.gamecensus.service.ResourceDistributionService;
import com.drarilio.gamecensus.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton that builds one parameter map per report and sends it on a new thread. Call init
 * first: every report passes mContext to NetTask and the preferences helpers.
 */
public class GameCensus {

	private Context mContext;
	private static final String MBS_RID = "mbs_rid";
	private static final String MBS_CID = "mbs_cid";
	private static final String MBS_DATA = "mbsDataInfo";

	private GameCensus() {
	}

	/**
	 * The holder class is loaded on the first getInstance call, and class initialisation makes the
	 * single instance thread-safe without locking.
	 */
	private static class SingletonHolder {
		private static final GameCensus instance = new GameCensus();
	}

	public static GameCensus getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Context and debug flag are stored for all later reports; a report sent before init passes a
	 * null context to NetTask.
	 */
	public void init(Context context, boolean isDebug) {
		mContext = context;
		Config.isDebug = isDebug;
		if (isDebug) {
			Toast.makeText(mContext, "BI正在使用测试服务器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * MBS上报应用激活接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 */
	public void activated(String uid, String unm, String sid, String snm) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		// parm1 carries a fixed stage code: 1 activated, 2 loading, 3 creatRole, 4 enterGame.
		dataParams.put("parm1", "1");
		dataParams.put("parm2", "应用激活");
		dataParams.put("parm4", getCurrentTime());
		// Here rid is "rid" plus 32 hex characters and is never stored, unlike the custom record
		// pair, which keeps a bare UUID so exit can resend it.
		dataParams.put("rid", "rid" + getUUID());
		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);
		// Fire and forget: the caller gets no result, and each call starts its own thread, so
		// reports sent close together may arrive in any order.
		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报进入loading接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 */
	public void loading(String uid, String unm, String sid, String snm) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", "2");
		dataParams.put("parm2", "进入loading");
		dataParams.put("parm4", getCurrentTime());
		dataParams.put("rid", "rid" + getUUID());
		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报创建角色接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param roleId
	 *            创建角色时的角色ID
	 * @param roleName
	 *            创建角色名称
	 */
	public void creatRole(String uid, String unm, String sid, String snm,
			String roleId, String roleName) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", "3");
		dataParams.put("parm2", "成功创建角色");
		dataParams.put("parm4", getCurrentTime());
		dataParams.put("parm6", roleId);
		dataParams.put("param7", roleName);
		dataParams.put("rid", "rid" + getUUID());
		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报进入游戏接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param roleId
	 *            创建角色时的角色ID
	 * @param roleName
	 *            创建角色名称
	 */
	public void enterGame(String uid, String unm, String sid, String snm,
			String roleId, String roleName) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", "4");
		dataParams.put("parm2", "进入游戏");
		dataParams.put("parm4", getCurrentTime());
		dataParams.put("parm6", roleId);
		dataParams.put("param7", roleName);
		dataParams.put("rid", "rid" + getUUID());

		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * 自定义统计存档 进入
	 * 
	 * @param recordCustomId
	 *            自定义存档事件ID
	 * @param recordCustomName
	 *            自定义存档事件名称
	 * @param uid
	 *            创建用户/登录账户时的用户id
	 * @param unm
	 *            用户创建用户/登录账户名
	 * @param sid
	 *            创建角色时/登录游戏的服务器id
	 * @param snm
	 *            创建角色时/登录游戏的服务器名称
	 * @param roleId
	 *            创建角色时的角色ID
	 * @param roleName
	 *            创建角色名称
	 */
	public void customRecordEnter(String recordCustomId,
			String recordCustomName, String uid, String unm, String sid,
			String snm, String roleId, String roleName) {

		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", recordCustomId);
		dataParams.put("parm2", recordCustomName);
		// parm3 marks direction: "1" on enter, "-1" on the matching exit.
		dataParams.put("parm3", "1");
		dataParams.put("parm4", getCurrentTime());
		dataParams.put("parm6", roleId);
		dataParams.put("param7", roleName);

		// The rid is saved under "mbs_rid" plus the event id so customRecordExit sends the same
		// rid. A second enter with that id before its exit overwrites the first rid.
		String rid = getUUID();
		saveStringPre(mContext, MBS_RID + recordCustomId, rid);

		dataParams.put("rid", rid);
		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);
		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * 自定义统计存档 退出
	 * 
	 * @param recordCustomId
	 *            自定义存档事件ID
	 * @param recordCustomName
	 *            自定义存档事件名称
	 * @param uid
	 *            创建用户/登录账户时的用户id
	 * @param unm
	 *            用户创建用户/登录账户名
	 * @param sid
	 *            创建角色时/登录游戏的服务器id
	 * @param snm
	 *            创建角色时/登录游戏的服务器名称
	 * @param roleId
	 *            创建角色时的角色ID
	 * @param roleName
	 *            创建角色名称
	 */
	public void customRecordExit(String recordCustomId,
			String recordCustomName, String uid, String unm, String sid,
			String snm, String roleId, String roleName) {

		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", recordCustomId);
		dataParams.put("parm2", recordCustomName);
		dataParams.put("parm3", "-1");
		dataParams.put("parm4", getCurrentTime());
		dataParams.put("parm6", roleId);
		dataParams.put("param7", roleName);

		// With no earlier enter for this id, the stored default "" is sent as rid.
		String rid = getValuePre(mContext, MBS_RID + recordCustomId);
		dataParams.put("rid", rid);
		MbsGmLogRecodeEngine gmLogRecodeEngine = new MbsGmLogRecodeEngine();
		gmLogRecodeEngine.setParamsData(dataParams);
		NetTask newTask = new NetTask(mContext, gmLogRecodeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报记录玩家进入副本数接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param gameLevelId
	 *            关卡ID
	 * @param gameLevelName
	 *            关卡名称
	 */
	public void gameLevelBegin(String uid, String unm, String sid, String snm,
			String gameLevelId, String gameLevelName) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", gameLevelId);
		dataParams.put("parm2", gameLevelName);
		dataParams.put("parm3", "1");
		dataParams.put("parm4", getCurrentTime());
		// The cid is kept under "mbs_cid" plus the level id, which pairs this begin with
		// gameLevelEnd. Repeating begin for a level replaces the stored cid.
		String cid = getUUID();

		saveStringPre(mContext, MBS_CID + gameLevelId, cid);

		dataParams.put("cid", cid);
		MbsGmLogCheckPointEngine checkPointEngine = new MbsGmLogCheckPointEngine();
		checkPointEngine.setParamsData(dataParams);
		NetTask newTask = new NetTask(mContext, checkPointEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报记录玩家离开副本数接口
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param gameLevelId
	 *            关卡ID
	 * @param gameLevelName
	 *            关卡名称
	 * @param isPass
	 *            isPass true：挑战成功，false：挑战失败
	 * @param bornTimes
	 *            bornTimes 复活次数
	 * @param useDrugTimes
	 *            useDrugTimes 使用药剂次数
	 * @param roleId
	 *            创建角色时的角色ID
	 * @param roleName
	 *            创建角色名称
	 * @param type
	 *            type 挑战类型
	 */
	public void gameLevelEnd(String uid, String unm, String sid, String snm,
			String gameLevelId, String gameLevelName, boolean isPass,
			String bornTimes, String useDrugTimes, String roleId,
			String roleName, String type) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("parm1", gameLevelId);
		dataParams.put("parm2", gameLevelName);
		dataParams.put("parm3", "-1");
		dataParams.put("parm4", getCurrentTime());
		// Outcome is sent as "1" for a pass and "-1" for a fail, matching the enter and exit
		// convention of parm3.
		if (isPass) {
			dataParams.put("parm6", "1");
		} else {
			dataParams.put("parm6", "-1");
		}
		dataParams.put("parm7", bornTimes);
		dataParams.put("parm8", useDrugTimes);
		dataParams.put("parm9", roleId);
		dataParams.put("parm10", roleName);

		dataParams.put("type", type);
		// Without a prior gameLevelBegin for this level id, cid is sent as "".
		String cid = getValuePre(mContext, MBS_CID + gameLevelId);
		dataParams.put("cid", cid);
		MbsGmLogCheckPointEngine checkPointEngine = new MbsGmLogCheckPointEngine();
		checkPointEngine.setParamsData(dataParams);
		NetTask newTask = new NetTask(mContext, checkPointEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报玩家金币消耗流水
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param amount
	 *            amount 游戏币数目
	 * @param goodid
	 *            goodid 游戏内商品id
	 * @param goodNum
	 *            goodNum 购买商品数目
	 * @param cmd
	 *            上报命令，取值见 MbsCmd
	 */
	public void gmLogGold(String uid, String unm, String sid, String snm,
			String amount, String goodid, String goodNum, String cmd) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("amount", amount);
		dataParams.put("goodid", goodid);
		dataParams.put("goodNum", goodNum);
		// channelnm is always a single space, never empty.
		dataParams.put("channelnm", " ");
		// gid is "gid" plus a fresh 32-character UUID on every call, so retries by the caller are
		// not deduplicated.
		dataParams.put("gid", "gid" + getUUID());
		MbsGmLogRechargeEngine gmLogRechargeEngine = new MbsGmLogRechargeEngine(
				cmd);
		gmLogRechargeEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogRechargeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上传充值流水（RMB）
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param amount
	 *            amount 充值额度
	 * @param mbsPlayMsg
	 *            mbsPlayMsg 计费点信息：请求时间、订单 ID、计费点、支付状态码
	 * @param orderInfo
	 *            orderInfo 订单信息
	 */
	public void gmLogGoldRMB(String uid, String unm, String sid, String snm,
			String amount, MbsPlayMsg mbsPlayMsg, String orderInfo) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("amount", amount);
		dataParams.put("channelnm", " ");
		dataParams.put("gid", "gid" + getUUID());
		// mbsPlayMsg must not be null; its getters are called directly.
		dataParams.put("playTime", mbsPlayMsg.getPlayTime());
		dataParams.put("playId", mbsPlayMsg.getPlayId());
		dataParams.put("playNum", mbsPlayMsg.getPlayNum());
		dataParams.put("status", mbsPlayMsg.getStatus());
		dataParams.put("orderinfo", orderInfo);

		MbsGmLogRechargeEngine gmLogRechargeEngine = new MbsGmLogRechargeEngine(
				MbsCmd.GMLOGGOLDO);
		gmLogRechargeEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogRechargeEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报用户等级提升流水
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param unm
	 *            unm用户创建用户/登录账户名
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param snm
	 *            snm 创建角色时/登录游戏的服务器名称
	 * @param pid
	 *            pid 角色id
	 * @param level
	 *            level 当前等级
	 * @param upgrade_time
	 *            upgrade_time 升级耗时
	 */
	public void gmLogLevel(String uid, String unm, String sid, String snm,
			String pid, String level, String upgrade_time) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("unm", unm);
		dataParams.put("sid", sid);
		dataParams.put("snm", snm);
		dataParams.put("pid", pid);
		dataParams.put("level", level);
		dataParams.put("upgrade_time", upgrade_time);
		// Level and AB reports use MbsGmLogEngine, the only engine here whose response parser
		// reads the server's result code.
		MbsGmLogEngine gmLogEngine = new MbsGmLogEngine(MbsCmd.GMLOGLEVEL);
		gmLogEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 
	 * MBS上报AB实验
	 * 
	 * @param uid
	 *            uid创建用户/登录账户时的用户id
	 * @param sid
	 *            sid 创建角色时/登录游戏的服务器id
	 * @param bid
	 *            bid AB方案id
	 * @param value
	 *            value 实验目标对应权值
	 * @param resurrection
	 *            resurrection 实验玩家复活方式
	 */
	public void gmLogAB(String uid, String sid, String bid, String value,
			String resurrection) {
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("uid", uid);
		dataParams.put("sid", sid);
		dataParams.put("bid", bid);
		dataParams.put("value", value);
		dataParams.put("resurrection", resurrection);
		MbsGmLogEngine gmLogEngine = new MbsGmLogEngine(MbsCmd.GMLOGAB);
		gmLogEngine.setParamsData(dataParams);

		NetTask newTask = new NetTask(mContext, gmLogEngine, 0);
		Thread newThread = new Thread(newTask);
		newThread.start();
	}

	/**
	 * 启动资源分发服务
	 * 
	 * @param mContext
	 *            当前的上下文
	 * @param mListener
	 *            接收资源分发通知的回调接口
	 * @param uid
	 *            用户id
	 * @param sid
	 *            服务器id
	 * @param snm
	 *            服务器名称
	 */

	public void startResDistributionService(Context mContext,
			MbsNotifyBroadCastReceiver.NotifyListener mListener, String uid,
			String sid, String snm) {
		ResourceDistributionService.start(mContext, mListener, uid, sid, snm);
	}

	/**
	 * A new formatter on each call avoids sharing a SimpleDateFormat across threads. Output uses
	 * the device's default time zone and is always 19 characters in the "yyyy-MM-dd HH:mm:ss"
	 * layout.
	 */
	private String getCurrentTime() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = sdf.format(date);
		return nowTime;
	}

	private String getUUID() {
		// Dashes are removed, turning the 36-character UUID form into 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * SP的editor实例
	 */
	private static SharedPreferences.Editor getEditor(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(MBS_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		return editor;
	}

	/**
	 * sharepreferences保存string
	 */
	private void saveStringPre(Context context, String key, String value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, value);
		// commit writes to storage synchronously before the report thread starts, so a later exit
		// or end call can read the id back.
		editor.commit();
	}

	/**
	 * sharepreferences获取string
	 */
	private String getValuePre(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(MBS_DATA,
				Context.MODE_PRIVATE);
		// A missing key yields "", never null.
		String value = sp.getString(key, "");
		return value;
	}

}
