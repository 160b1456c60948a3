package com.brabelor.musiclib.v2.listener;

/**
 * Clicks on the items of the video and wallpaper lists.
 */
public interface OnRVItemClickListener {

	void onItemClick(int iPosition);

	void onItemPlayClick(int iPosition);

	void onDownloadedItemClick(int iPosition);

	void onItemShareClick(int iPosition);
}
