/*
 * Describes one audio track: a numeric id, album, artist, composer, title and duration, plus
 * several links. Gson fills it from JSON, and it is passed between Android components as a
 * Parcelable. Gson sets fields directly, so the space encoding in setStrTlink and setStrVLink
 * applies only when those setters are called, not to parsed data. readFromParcel and writeToParcel
 * must keep the same ten-field order, which differs from the declaration order because title comes
 * right after the id.
 */
package com.brabelor.navratri;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioModelClass implements Parcelable {

	@SerializedName("Id")
	int iId;
	
	@SerializedName("Album")
	String strAlbum;
	
	@SerializedName("Artist")
	String strArtist;
	
	@SerializedName("Composer")
	String strComposer;
	
	@SerializedName("SLink")
	String strMidLink;
	
	@SerializedName("SLinkLow")
	String strLowLink;
	
	@SerializedName("TLink")
	String strTlink;
	
	@SerializedName("Title")
	String strTitle;
	
	@SerializedName("Dura")
	String strDura;
	
	@SerializedName("VLink")
	String strVLink;

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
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

	public String getStrMidLink() {
		return strMidLink;
	}

	public void setStrMidLink(String strMidLik) {
		this.strMidLink = strMidLik;
	}

	public String getStrLowLink() {
		return strLowLink;
	}

	public void setStrLowLink(String strLowLink) {
		this.strLowLink = strLowLink;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		// Replaces each space with %20, so "a b.jpg" becomes "a%20b.jpg"; a null argument throws
		// NullPointerException.
		this.strTlink = strTlink.replace(" ", "%20");
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrDura() {
		return strDura;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}
	
	public String getStrVLink()
	{
		return strVLink;
	}
	
	public void setStrVLink(String strVLink)
	{
		// Uses the same space encoding as setStrTlink, and null input throws in the same way.
		this.strVLink = strVLink.replace(" ", "%20");
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Gson uses this no-arg constructor when it is present; fields start as null and 0.
	 */
	public AudioModelClass()
	{
	}
	
	public AudioModelClass(Parcel parcel)
	{
		readFromParcel(parcel);
	}
	
	/**
	 * Raw-typed Creator that the framework looks up by the name CREATOR to rebuild tracks from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		
		@Override
		public AudioModelClass[] newArray(int size) {
			return new AudioModelClass[size];
		}
		
		@Override
		public AudioModelClass createFromParcel(Parcel source) {
			return new AudioModelClass(source);
		}



	};

	/**
	 * Order is id, title, album, artist, composer, mid link, low link, T link, duration, V link;
	 * any change here must be mirrored in writeToParcel.
	 */
	private void readFromParcel(Parcel in)
	{
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strMidLink = in.readString();
		strLowLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strVLink = in.readString();
		
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strMidLink);
		dest.writeString(strLowLink);
		dest.writeString(strTlink);
		dest .writeString(strDura);
		dest.writeString(strVLink);
		
	}
}
