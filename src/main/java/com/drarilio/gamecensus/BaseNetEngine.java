package com.drarilio.gamecensus;

import android.content.Context;

import java.util.Map;

/**
 * One request to the BI server: its command, its parameters and the parser of its answer.
 */
public abstract class BaseNetEngine {

	// 0: the command and parameters go in the query of a GET request
	protected int mHttpMethod;
	/**
	 * NetTask hands the response to this parser, so it must be set before the task runs, or the
	 * request only logs a failure.
	 */
	protected BaseResultData mResultData;

	protected abstract String getCommand();

	protected abstract Map<String, String> getParams(Context mContext);

	public BaseResultData getResultData() {
		return mResultData;
	}
}
