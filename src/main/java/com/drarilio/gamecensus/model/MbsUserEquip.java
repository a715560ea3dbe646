/*
 * An immutable id and name pair. The record test expects it in JSON as equipId, then equipName.
 */
package com.drarilio.gamecensus.model;

/**
 * One equip of a player record.
 */
public class MbsUserEquip {
	private String equipId;
	private String equipName;

	public MbsUserEquip(String equipId, String equipName) {
		this.equipId = equipId;
		this.equipName = equipName;
	}

	public String getEquipId() {
		return equipId;
	}

	public String getEquipName() {
		return equipName;
	}
}
