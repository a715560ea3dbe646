/*
 * Holds four string fields of a play record, each with a plain getter and setter. No validation or
 * conversion is done, and every field starts as null.
 */
package com.drarilio.gamecensus.model;

public class MbsPlayMsg {
	private String playId;
	private String playNum;
	private String status;
	private String playTime;
	
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public String getPlayId() {
		return playId;
	}
	public void setPlayId(String playId) {
		this.playId = playId;
	}
	public String getPlayNum() {
		return playNum;
	}
	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
	
}
