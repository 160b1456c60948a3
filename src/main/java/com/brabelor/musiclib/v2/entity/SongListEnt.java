/*
 * Holds the song list screen's ids and switches. SongListFragment.pagerEnt copies its row fields
 * into a SongListPagerEnt for the adapter, and FavouriteListEnt extends it so the favourites
 * screen reuses the same row ids.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * The song list screen of SongListFragment and the controls of its rows.
 */
public class SongListEnt {
	public int res_layout_song_screen;
	public int res_id_rclvwSongs;
	public int res_layout_song_list_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public boolean bShowAlbumName;
	public int res_color_item_highlight;
	public int res_color_item_normal;

	public boolean Item_Play_Pause_Required;
	public int res_id_imgvwSongPlayPause;
	public int res_drawable_list_play;

	public boolean Item_Download_Required;
	public int res_id_imgvwSongDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_progBarDownload;
	public boolean Show_Play_After_Download;

	public boolean Item_Ringtone_Required;
	public int res_id_imgvwRingtone;

	/**
	 * pagerEnt copies this flag into SongListPagerEnt under the name Favourite_Required.
	 */
	public boolean Item_Favourite_Required;
	public int res_id_imgvwSongFavourite;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
}
