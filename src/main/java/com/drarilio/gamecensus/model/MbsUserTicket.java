/*
 * An immutable holder of id, name and value strings. The record test expects them serialized as
 * the JSON keys ticketId, ticketName and ticketValue, in that order.
 */
package com.drarilio.gamecensus.model;

/**
 * One ticket of a player record.
 */
public class MbsUserTicket {
	private String ticketId;
	private String ticketName;
	private String ticketValue;

	public MbsUserTicket(String ticketId, String ticketName, String ticketValue) {
		this.ticketId = ticketId;
		this.ticketName = ticketName;
		this.ticketValue = ticketValue;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketValue() {
		return ticketValue;
	}
}
