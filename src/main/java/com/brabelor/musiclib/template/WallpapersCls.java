package com.brabelor.musiclib.template;

/**
 * One wallpaper of the grid; its link is both the thumbnail and the download.
 */
public class WallpapersCls {

	String strWLink;

	public String getStrWLink() {
		return strWLink;
	}

	public void setStrWLink(String strWLink) {
		this.strWLink = strWLink;
	}
}
