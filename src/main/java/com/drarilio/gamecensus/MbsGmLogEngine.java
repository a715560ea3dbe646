/*
 * Sends the level-up and AB-test reports under a command chosen in the constructor, uploading the
 * map from setParamsData. Its default response handler reads the whole body as JSON and keeps only
 * the code field as the result code.
 */
package com.drarilio.gamecensus;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public class MbsGmLogEngine extends BaseNetEngine {

	private String METHOD;
	private Map<String, String> paramsData;

	public MbsGmLogEngine(String method) {
		super();
		METHOD = method;
		mHttpMethod = 0;
		mResultData = new BaseResultData() {

			@Override
			public boolean parseXml(InputStream dateInput) {
				try {
					StringBuilder jsonDataStr = new StringBuilder();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(dateInput));
					// Lines are rejoined with newlines so that multi-line JSON parses as one
					// document.
					for (String temp = br.readLine(); temp != null; temp = br
							.readLine()) {
						jsonDataStr.append(temp).append("\n");
					}
					JSONObject paylist = new JSONObject(jsonDataStr.toString());
					// optString gives an empty string when code is absent, so such a reply still
					// counts as parsed.
					String code = paylist.optString("code");
					setResultCode(code);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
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

	/**
	 * 设置接收的结果数据回调接口
	 */
	public void setResultData(BaseResultData mResultData) {
		this.mResultData = mResultData;
	}

}
