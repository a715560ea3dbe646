/*
 * An immutable holder of id, name and value strings. The record test expects the JSON keys packId,
 * packName and packValue, in that order.
 */
package com.drarilio.gamecensus.model;

/**
 * One pack of a player record.
 */
public class MbsUserPack {
	private String packId;
	private String packName;
	private String packValue;

	public MbsUserPack(String packId, String packName, String packValue) {
		this.packId = packId;
		this.packName = packName;
		this.packValue = packValue;
	}

	public String getPackId() {
		return packId;
	}

	public String getPackName() {
		return packName;
	}

	public String getPackValue() {
		return packValue;
	}
}
