/*
 * Row settings for one song list, filled field by field in SongListFragment.pagerEnt from a
 * SongListEnt. The item layout is passed in separately, so the plain and favourites screens can
 * use different row layouts.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * The rows of SongPagerRVListItemsAdapter: layout, view ids, icons and colours.
 */
public class SongListPagerEnt {
	public int res_layout_songs_pager_list_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public boolean bShowAlbumName;
	public int res_color_item_highlight;
	/**
	 * SongListFragment keeps this colour to reset row titles in removeHighlightOnListItems.
	 */
	public int res_color_item_normal;

	public int res_id_imgvwSongPlayPause;
	public int res_drawable_list_play;

	public int res_id_imgvwSongDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_progBarDownload;

	public boolean Item_Ringtone_Required;
	public int res_id_imgvwSongRingtone;

	public boolean Favourite_Required;
	public int res_id_imgvwSongFavourite;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;

	public boolean Item_Share_Required;
	public int res_id_imgvwSongShare;
}
