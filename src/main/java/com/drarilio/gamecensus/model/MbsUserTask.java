/*
 * An immutable holder of id, name and value strings. The record test expects the JSON keys taskId,
 * taskName and taskValue, in that order.
 */
package com.drarilio.gamecensus.model;

/**
 * One task of a player record.
 */
public class MbsUserTask {
	private String taskId;
	private String taskName;
	private String taskValue;

	public MbsUserTask(String taskId, String taskName, String taskValue) {
		this.taskId = taskId;
		this.taskName = taskName;
		this.taskValue = taskValue;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTaskValue() {
		return taskValue;
	}
}
