/*
 * Holds two number/name pairs, a threshold and a current one, which Gson reads from JSON; the
 * class can also be passed between Android components as a Parcelable and is marked Serializable.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order, or
 * values land in the wrong fields.
 */
package com.brabelor.navratri;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;

	@SerializedName("threshold")
	private int iThreshold;
	
	@SerializedName("thresholdname")
	private String strThresholdName;
	
	@SerializedName("current")
	private int iCurrent;
	
	@SerializedName("currentname")
	private String strCurrentName;

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them (int, string, int, string);
	 * changing one side without the other mixes up the values.
	 */
	protected AndroidVersionCls(Parcel in)
	{
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}
	
	/**
	 * The Android framework looks up this Creator by the name CREATOR to rebuild instances from a
	 * Parcel, so the field must keep that name.
	 */
	public static final Parcelable.Creator<AndroidVersionCls> CREATOR = new Parcelable.Creator<AndroidVersionCls>() {
		
		@Override
		public AndroidVersionCls[] newArray(int size) {
			return new AndroidVersionCls[size];
		}
		
		@Override
		public AndroidVersionCls createFromParcel(Parcel source) {
			return new AndroidVersionCls(source);
		}
	};

	public String getStrCurrentName() {
		return strCurrentName;
	}

	public String getStrThresholdName() {
		return strThresholdName;
	}

	public int getiCurrent() {
		return iCurrent;
	}

	public int getiThreshold() {
		return iThreshold;
	}

	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}

	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}

	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}

	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}

	/**
	 * This write order is the format that the protected constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}
}
