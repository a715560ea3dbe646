package com.drarilio.gamecensus;

import java.io.InputStream;

/**
 * Parses one server response; NetTask hands it the response body.
 */
public abstract class BaseResultData {

	/**
	 * Null until something sets it, for example a parser after it reads the server's answer.
	 */
	private String resultCode;

	/**
	 * Returns true when the response was read, which lets NetTask call its listener.
	 */
	public abstract boolean parseXml(InputStream dateInput);

	public abstract String getExpectPageType();

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return resultCode;
	}
}
