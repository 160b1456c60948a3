/*
 * Describes one home menu entry and is Parcelable, so entries can be passed between screens. The
 * two classes are written as Serializable values, the songs as a typed list through
 * AudioCls.CREATOR, and the flag as one byte. The Parcel constructor reads them back in that same
 * order.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One item of the home menu: its title, the activity and fragment it opens, its songs, or the
 * share-app action.
 */
public class HomeItemCls implements Parcelable {

	String strTitleText;
	Class itemActivity;
	Class itemFragment;
	ArrayList<AudioCls> alAudio;
	boolean shareAppRequired;

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public Class getItemActivity() {
		return itemActivity;
	}

	public void setItemActivity(Class itemActivity) {
		this.itemActivity = itemActivity;
	}

	public Class getItemFragment() {
		return itemFragment;
	}

	public void setItemFragment(Class itemFragment) {
		this.itemFragment = itemFragment;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	public boolean isShareAppRequired() {
		return shareAppRequired;
	}

	public void setShareAppRequired(boolean shareAppRequired) {
		this.shareAppRequired = shareAppRequired;
	}

	public HomeItemCls()
	{
	}

	public HomeItemCls(Parcel in)
	{
		strTitleText = in.readString();
		// A Class is Serializable, so readSerializable gives the class back; a null written by
		// writeSerializable reads back as null.
		itemActivity = (Class) in.readSerializable();
		itemFragment = (Class) in.readSerializable();
		// When writeTypedList was given a null list, createTypedArrayList returns null, so alAudio
		// stays null.
		alAudio = in.createTypedArrayList(AudioCls.CREATOR);
		// Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
		shareAppRequired = in.readByte() != 0;
	}

	public static final Parcelable.Creator<HomeItemCls> CREATOR = new Parcelable.Creator<HomeItemCls>() {

		@Override
		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}

		@Override
		public HomeItemCls createFromParcel(Parcel source) {
			return new HomeItemCls(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strTitleText);
		dest.writeSerializable(itemActivity);
		dest.writeSerializable(itemFragment);
		dest.writeTypedList(alAudio);
		dest.writeByte((byte) (shareAppRequired ? 1 : 0));
	}
}
