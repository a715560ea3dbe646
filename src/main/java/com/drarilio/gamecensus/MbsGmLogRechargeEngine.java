/*
 * Sends the gold-spend and RMB recharge reports from GameCensus. The command comes from the
 * constructor, so one class serves every gold variant in MbsCmd.
 */
package com.drarilio.gamecensus;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

public class MbsGmLogRechargeEngine extends BaseNetEngine {

	private String METHOD;
	private Map<String, String> paramsData;

	public MbsGmLogRechargeEngine(String method) {
		super();
		METHOD = method;
		mHttpMethod = 0;
		mResultData = new BaseResultData() {

			// Returns false without reading the reply, so no result code is recorded.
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

	public void setParamsData(Map<String, String> paramsData) {
		this.paramsData = paramsData;
	}

	@Override
	protected String getCommand() {
		return METHOD;
	}

	@Override
	protected Map<String, String> getParams(Context mContext) {
		return paramsData;
	}

}
