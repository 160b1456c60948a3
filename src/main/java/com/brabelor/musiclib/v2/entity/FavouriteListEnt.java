package com.brabelor.musiclib.v2.entity;

/**
 * The favourites screen of FavouriteListFragment and the controls of its rows.
 */
public class FavouriteListEnt {
	public int res_layout_favourite_list_screen;
	public String headerText;
	public int res_id_rclvwFavouriteSongs;
	public int res_layout_favourite_list_item;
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

	public boolean Item_Ringtone_Required;
	public int res_id_imgvwRingtone;

	public boolean Item_Favourite_Required;
	public int res_id_imgvwSongFavourite;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;

	public boolean showAdOnFavListItemClicked;
	public boolean Exit_From_Here;
}
