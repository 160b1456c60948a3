/*
 * Holds the resource ids, flags, colours and typeface used for the groups and action rows of the
 * expandable song list. It has no methods, and every field is set from outside.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

/**
 * The groups and action rows of SongExpListAdapter: layouts, view ids, icons, colours and font.
 */
public class SongExpListEntity {
	public int res_layout_exp_list_group_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public boolean bShowAlbumName;
	public boolean setAllCaps;
	public int res_id_progBarDownload;
	public int res_color_item_highlight;
	public int res_color_item_normal;

	/**
	 * Each *_Required flag comes with the view ids or drawables that follow it.
	 */
	public boolean PositionThisWeek_Required;
	public int res_id_txtvwPosThisWeek;
	public boolean PositionLastWeek_Required;
	public int res_id_txtvwPosLastWeek;

	public boolean Selector_Required;
	public int res_id_imgvwSelector;
	public int res_drawable_selector_normal;
	public int res_drawable_selector_selected;

	public int res_layout_exp_list_child_item;
	public int res_id_txtvwSongPlay;
	public int res_id_txtvwSongDownload;
	public int res_id_txtvwSongCancel;
	public int res_id_txtvwSongRingtone;
	public int res_id_txtvwSongFavourite;
	public int res_id_txtvwSongCallertune;

	/**
	 * Drawables and colours come in normal and selected pairs for the favourite action.
	 */
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_color_favourite_normal;
	public int res_color_favourite_selected;

	public boolean Typeface_Required;
	/**
	 * Stays null until set, whatever Typeface_Required holds.
	 */
	public Typeface typeface;
}
