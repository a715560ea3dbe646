/*
 * Sends the level-start and level-end reports from GameCensus under the fixed command
 * delGmLogCheckpoint, uploading whatever map setParamsData last stored.
 */
package com.drarilio.gamecensus;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

public class MbsGmLogCheckPointEngine extends BaseNetEngine {

	private static final String METHOD = "delGmLogCheckpoint";
	private Map<String, String> paramsData;

	public MbsGmLogCheckPointEngine() {
		super();
		mHttpMethod = 0;
		mResultData = new BaseResultData() {

			// Returns false without reading the response, so no result code is set.
			@Override
			public boolean parseXml(InputStream dateInput) {
				return false;
			}

			@Override
			public String getExpectPageType() {
				return METHOD;
			}
		};

	}

	@Override
	protected String getCommand() {
		return METHOD;
	}

	/**
	 * Null until setParamsData has been called.
	 */
	@Override
	protected Map<String, String> getParams(Context mContext) {

		return paramsData;
	}

	/**
	 * 设置接口上传的参数数据
	 */
	public void setParamsData(Map<String, String> paramsData) {
		this.paramsData = paramsData;
	}

}
