/*
 * Plain holder for one video list entry, with a getter and setter for each text and link. Unlike
 * the song classes it is not Parcelable, so it cannot be passed through a Parcel.
 */
package com.brabelor.musiclib.template;

/**
 * One video of the video list; the video link identifies it.
 */
public class VideoCls {

	String strTitle;
	String strAlbum;
	String strArtist;
	String strVLink;
	String strTlink;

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

	public String getStrVLink() {
		return strVLink;
	}

	public void setStrVLink(String strVLink) {
		this.strVLink = strVLink;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}
}
