/*
 * Holds fixed constants: an app id and name, two key strings, and nine ware ids.
 */
package com.evvelin.iappay;

public class FenteNixSDKConfig {

	// 应用ID
	public static final String APP_ID = "YOUR_APP_ID";

	// 应用名称
	public static final String APP_NAME = "不思议的美食少女";

	public static final String APPV_KEY = "YOUR_APPV_KEY";

	public static final String PLATP_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZK+MnySfqE1L+9eQVZ+u2KIdmjD4Ov/xrWfO9XTgJoJHQZ9U2+YFfRgtTOGynPOWi962J6iznsQWpl0aJOSX+1mHlBbeBzstBsl0w1FPdisub+3OKFO6YInPnFIoX4CPhNIbc3lrW+m8krXc2rBQg9EQVeFdHBNJuQtBQQqnMoQIDAQAB";

	/**
	 * The ware ids run from 1 to 9, each equal to its numeric suffix.
	 */
	public static final int WARES_ID_1 = 1;
	public static final int WARES_ID_2 = 2;
	public static final int WARES_ID_3 = 3;
	public static final int WARES_ID_4 = 4;
	public static final int WARES_ID_5 = 5;
	public static final int WARES_ID_6 = 6;
	public static final int WARES_ID_7 = 7;
	public static final int WARES_ID_8 = 8;
	public static final int WARES_ID_9 = 9;


}
