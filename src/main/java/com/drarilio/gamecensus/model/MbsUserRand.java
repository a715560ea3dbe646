/*
 * An immutable holder of id, name and value strings. The record test expects the JSON keys rankId,
 * rankName and rankValue, in that order.
 */
package com.drarilio.gamecensus.model;

/**
 * One ranking of a player record.
 */
public class MbsUserRand {
	private String rankId;
	private String rankName;
	private String rankValue;

	public MbsUserRand(String rankId, String rankName, String rankValue) {
		this.rankId = rankId;
		this.rankName = rankName;
		this.rankValue = rankValue;
	}

	public String getRankId() {
		return rankId;
	}

	public String getRankName() {
		return rankName;
	}

	public String getRankValue() {
		return rankValue;
	}
}
