/*
 * Plain song record used by the song lists, the favourites table and the player. It is Parcelable,
 * so lists of songs can be passed in a Parcel, as HomeItemCls does. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them: id, four texts, link, then both week
 * positions.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the player's lists; the stream link identifies it.
 */
public class AudioCls implements Parcelable {

	int iId;
	String strTitle;
	String strAlbum;
	String strArtist;
	String strComposer;
	String strSLink;
	/**
	 * The week positions have no setters; outside this package only the Parcel constructor sets
	 * them, and otherwise they stay 0.
	 */
	int iPosThisWeek;
	int iPosLastWeek;

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrAlbum() {
		return strAlbum;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public String getStrComposer() {
		return strComposer;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public String getStrSLink() {
		return strSLink;
	}

	public void setStrSLink(String strSLink) {
		this.strSLink = strSLink;
	}

	public int getiPosThisWeek() {
		return iPosThisWeek;
	}

	public int getiPosLastWeek() {
		return iPosLastWeek;
	}

	public AudioCls()
	{
	}

	/**
	 * A new field must be added at the same place here and in writeToParcel, or every later field
	 * is read from the wrong position.
	 */
	public AudioCls(Parcel in)
	{
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strSLink = in.readString();
		iPosThisWeek = in.readInt();
		iPosLastWeek = in.readInt();
	}

	public static final Parcelable.Creator<AudioCls> CREATOR = new Parcelable.Creator<AudioCls>() {

		@Override
		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}

		@Override
		public AudioCls createFromParcel(Parcel source) {
			return new AudioCls(source);
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strSLink);
		dest.writeInt(iPosThisWeek);
		dest.writeInt(iPosLastWeek);
	}
}
