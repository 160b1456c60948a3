package com.brabelor.musiclib.helper;

/**
 * Actions of a list row, each with the row position and the item's link.
 */
public interface ItemControlListener {

	void onItemPlayClicked(int iPosition, String strLink);

	void onItemDownloadClicked(int iPosition, String strLink);

	void onItemCancelClicked(int iPosition, String strLink);

	void onItemSetRingtone(int iPosition, String strLink);

	void onItemCallertuneClicked(int iPosition, String strLink);
}
