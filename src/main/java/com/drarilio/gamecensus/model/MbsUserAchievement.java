/*
 * An immutable holder of three strings. The record test expects them as the JSON keys
 * achievementId, achievementName and achievementValue, in that order.
 */
package com.drarilio.gamecensus.model;

/**
 * One achievement of a player record.
 */
public class MbsUserAchievement {
	private String achievementId;
	private String achievementName;
	private String achievementValue;

	public MbsUserAchievement(String achievementId, String achievementName, String achievementValue) {
		this.achievementId = achievementId;
		this.achievementName = achievementName;
		this.achievementValue = achievementValue;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public String getAchievementName() {
		return achievementName;
	}

	public String getAchievementValue() {
		return achievementValue;
	}
}
