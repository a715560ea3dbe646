/*
 * A parcelable pair of mail id and status strings. writeToParcel writes the id, then the status,
 * and CREATOR reads them back in that same order.
 */
package com.drarilio.gamecensus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's answer for one mail, carried by the game-to-SDK broadcasts.
 */
public class MbsMailIdStatus implements Parcelable {
	private String mailId;
	private String status;

	public MbsMailIdStatus(String mailId, String status) {
		this.mailId = mailId;
		this.status = status;
	}

	public String getMailId() {
		return mailId;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mailId);
		dest.writeString(status);
	}

	public static final Creator<MbsMailIdStatus> CREATOR = new Creator<MbsMailIdStatus>() {
		@Override
		public MbsMailIdStatus createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString is the mail id and
			// the second is the status.
			return new MbsMailIdStatus(source.readString(), source.readString());
		}

		@Override
		public MbsMailIdStatus[] newArray(int size) {
			return new MbsMailIdStatus[size];
		}
	};
}
