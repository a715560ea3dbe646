package com.drarilio.gamecensus.util;

/**
 * BI server settings. The addresses are read from the system properties mbs.server and
 * mbs.server.test, so a run can point them at its own server.
 */
public class Config {

	// true: reports go to the test server
	public static boolean isDebug = false;

	// 正式服务器地址
	public static String SERVER_URL = System.getProperty("mbs.server", "http://127.0.0.1:8765/");

	// 测试服务器地址
	public static String SERVER_URL_TEST = System.getProperty("mbs.server.test", SERVER_URL + "test/");
}
