/*
 * Holds one "Moreapps" entry: an int id and three strings for the app name, app link and TLink.
 * Gson fills it from JSON, and it is sent between Android components as a Parcelable.
 * readFromParser and writeToParcel use the same order (id, then name, link and TLink) and must
 * change together.
 */
package com.brabelor.navratri;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable {

	@SerializedName("Id")
	int id;
	
	@SerializedName("AppName")
	String strAppName;
	
	@SerializedName("AppLink")
	String strAppLink;
	
	@SerializedName("TLink")
	String strTLink;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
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
	
	/**
	 * Gson uses this no-arg constructor when it is present; fields start as null and 0.
	 */
	public MoreAppsModelClass()
	{
	}
	
	public MoreAppsModelClass(Parcel parcel)
	{
		readFromParser(parcel);
	}
	
	/**
	 * The Creator is raw-typed, which is why the warning is suppressed; the framework finds it by
	 * the name CREATOR.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new Creator() {
		
		@Override
		public MoreAppsModelClass[] newArray(int size) {
			return new MoreAppsModelClass[size];
		}
		
		@Override
		public MoreAppsModelClass createFromParcel(Parcel source) {
			return new MoreAppsModelClass(source);
		}
	};
	
	/**
	 * Reads the fields in the same order that writeToParcel writes them.
	 */
	private void readFromParser(Parcel in)
	{
		id = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
	}

}
