package com.drarilio.gamecensus.model;

/**
 * One prop of a mail: its id and how many.
 */
public class MbsProp {
	private String propId;
	/**
	 * The count is kept as text, for example "2"; nothing here parses it.
	 */
	private String propNum;

	public MbsProp(String propId, String propNum) {
		this.propId = propId;
		this.propNum = propNum;
	}

	public String getPropId() {
		return propId;
	}

	public String getPropNum() {
		return propNum;
	}
}
