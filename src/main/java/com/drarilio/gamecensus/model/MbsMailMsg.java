/*
 * A parcelable mail made of eight strings and an optional list of MbsProp. writeToParcel writes
 * the fields and CREATOR rebuilds them in exactly the same order, so a change to one side must be
 * made to the other. Several fields have setters only and are read back only through the parcel.
 */
package com.drarilio.gamecensus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One mail from the server with its props, carried by the SDK-to-game broadcast.
 */
public class MbsMailMsg implements Parcelable {
	private String mailId;
	private String channel;
	private String type;
	private String value;
	private String title;
	private String content;
	private String gold;
	private String topUp;
	private ArrayList<MbsProp> propList;

	public MbsMailMsg() {
	}

	public String getMailId() {
		return mailId;
	}
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public void setTopUp(String topUp) {
		this.topUp = topUp;
	}
	public ArrayList<MbsProp> getPropList() {
		return propList;
	}
	public void setPropList(ArrayList<MbsProp> propList) {
		this.propList = propList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Props are written as their count, -1 for a null list, then id and number of each.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mailId);
		dest.writeString(channel);
		dest.writeString(type);
		dest.writeString(value);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(gold);
		dest.writeString(topUp);
		// The -1 marker is what lets a null list come back as null instead of as an empty list.
		dest.writeInt(propList == null ? -1 : propList.size());
		if (propList != null) {
			for (MbsProp prop : propList) {
				dest.writeString(prop.getPropId());
				dest.writeString(prop.getPropNum());
			}
		}
	}

	public static final Creator<MbsMailMsg> CREATOR = new Creator<MbsMailMsg>() {
		@Override
		public MbsMailMsg createFromParcel(Parcel source) {
			MbsMailMsg mailMsg = new MbsMailMsg();
			mailMsg.mailId = source.readString();
			mailMsg.channel = source.readString();
			mailMsg.type = source.readString();
			mailMsg.value = source.readString();
			mailMsg.title = source.readString();
			mailMsg.content = source.readString();
			mailMsg.gold = source.readString();
			mailMsg.topUp = source.readString();
			// A count of 0 gives an empty list, while -1 or any negative count leaves propList
			// null. For 2 props, four strings follow: the id, then the number, of each prop.
			int propCount = source.readInt();
			if (propCount >= 0) {
				mailMsg.propList = new ArrayList<MbsProp>();
				for (int i = 0; i < propCount; i++) {
					// Arguments evaluate left to right, so the first string is the prop id and the
					// second is its number.
					mailMsg.propList.add(new MbsProp(source.readString(), source.readString()));
				}
			}
			return mailMsg;
		}

		@Override
		public MbsMailMsg[] newArray(int size) {
			return new MbsMailMsg[size];
		}
	};
}
