/*
 * Wraps one request type as a network engine: command and expected page type are both
 * MbsCmd.GMLOGRECORD, and the request parameters are the map last passed to setParamsData.
 */
package com.drarilio.gamecensus;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

public class MbsGmLogRecodeEngine extends BaseNetEngine{
	private Map<String,String> paramsData;
	private static final String METHOD = MbsCmd.GMLOGRECORD;
	public MbsGmLogRecodeEngine() {
		super();
		mHttpMethod = 0;
		mResultData = new BaseResultData(){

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
	
	/**
	 * Keeps the caller's map reference; getParams returns null until this is called.
	 */
	public void setParamsData(Map<String,String> paramsData){
		this.paramsData = paramsData;
	}

	@Override
	protected String getCommand() {
		return METHOD;
	}

	@Override
	protected Map<String, String> getParams(Context context) {
		return paramsData;
	}

}
