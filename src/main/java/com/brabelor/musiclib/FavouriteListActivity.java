package com.brabelor.musiclib;

/**
 * The favourites screen of the home menu.
 */
public class FavouriteListActivity extends BaseActivity {

	/** 1 while the favourites list is what plays. */
	public static int FAVOURITE_LIST_ID;
}
