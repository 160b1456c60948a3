package com.brabelor.musiclib.v2.entity;

/**
 * The favourites screen of FavouriteListFragment; its rows take the song list's controls.
 */
public class FavouriteListEnt extends SongListEnt {
	public int res_layout_favourite_list_screen;
	public String headerText;
	public int res_id_rclvwFavouriteSongs;
	public int res_layout_favourite_list_item;
	public boolean showAdOnFavListItemClicked;
	public boolean Exit_From_Here;
}
