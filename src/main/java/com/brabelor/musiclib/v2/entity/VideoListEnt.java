/*
 * Only resource ids for one video row, with no behaviour: the item layout, the views inside it,
 * and bShowAlbumName as the single flag.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * The rows of VideoRVListAdapter: layout and view ids.
 */
public class VideoListEnt {
	public int res_layout_video_list_item;
	public int res_id_frmlayVideoItem;
	public int res_id_imgvwVideoThumb;
	public int res_id_txtvwVideoTitle;
	public int res_id_txtvwVideoArtist;
	public boolean bShowAlbumName;

	public int res_id_imgvwVideoPlay;
	public int res_id_imgvwVideoShare;
	public int res_id_imgvwVideoDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_progBarDownload;
	public int res_id_txtvwDownloadPercent;
}
