/*
 * Command names that the reporting engines return from getCommand. GameCensus passes GMLOGGOLDO to
 * the recharge engine for RMB top-ups, and GMLOGLEVEL and GMLOGAB to MbsGmLogEngine. Its
 * gold-spend report forwards whatever cmd string its caller supplies.
 */
package com.drarilio.gamecensus;

/**
 * 上报接口的命令名
 */
public class MbsCmd {

	/**
	 * These fourteen variants differ only in their last letter; a caller picks one and hands it to
	 * gmLogGold as cmd.
	 */
	public final static String GMLOGGOLDA = "delGmLogGoldA";
	public final static String GMLOGGOLDB = "delGmLogGoldB";
	public final static String GMLOGGOLDC = "delGmLogGoldC";
	public final static String GMLOGGOLDD = "delGmLogGoldD";
	public final static String GMLOGGOLDE = "delGmLogGoldE";
	public final static String GMLOGGOLDF = "delGmLogGoldF";
	public final static String GMLOGGOLDG = "delGmLogGoldG";
	public final static String GMLOGGOLDH = "delGmLogGoldH";
	public final static String GMLOGGOLDI = "delGmLogGoldI";
	public final static String GMLOGGOLDJ = "delGmLogGoldJ";
	public final static String GMLOGGOLDK = "delGmLogGoldK";
	public final static String GMLOGGOLDL = "delGmLogGoldL";
	public final static String GMLOGGOLDM = "delGmLogGoldM";
	public final static String GMLOGGOLDN = "delGmLogGoldN";
	// 充值流水（RMB）
	public final static String GMLOGGOLDO = "delGmLogGoldO";

	
	// 记录用户升级
	public final static String GMLOGLEVEL = "delGmLogLevel";
	public final static String GMLOGRECORD = "delGmLogRecord";
	public final static String GMLOGVERIFYSDK = "delGmLogVerifySDK";
	public final static String GMLOGGETSDK = "delGmLogGetSDK";
	public final static String GMLOGMAILSDK = "delGmLogMailSDK";
	public final static String GMLOGRECALLSDK = "delGmLogMailRecallSDK";
	//AB实验
	public final static String GMLOGAB = "gmLogAB";

}
