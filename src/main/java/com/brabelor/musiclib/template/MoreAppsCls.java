/*
 * Holds one entry of the more-apps carousel and is Parcelable, so a list of entries can be passed
 * in a Parcel. Its three strings are written and read in the same fixed order, and changing one
 * side without the other would swap the values.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the more-apps carousel: name, store link and icon link.
 */
public class MoreAppsCls implements Parcelable {

	String strAppName;
	String strAppLink;
	String strTLink;

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

	public MoreAppsCls()
	{
	}

	/**
	 * Reads in the same order as writeToParcel; a null string written there reads back as null.
	 */
	public MoreAppsCls(Parcel in)
	{
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}

	public static final Parcelable.Creator<MoreAppsCls> CREATOR = new Parcelable.Creator<MoreAppsCls>() {

		@Override
		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}

		@Override
		public MoreAppsCls createFromParcel(Parcel source) {
			return new MoreAppsCls(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
	}
}
