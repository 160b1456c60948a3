package com.brabelor.musiclib;

import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.v2.BaseAct;

/**
 * The expandable song list, whose rows add and remove favourites.
 */
public class SongExpListAct extends BaseActivity {

	/**
	 * When the favourites are what plays, the player's list becomes the favourites table again.
	 */
	public void refreshPlayerList() {
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1)
			BaseAct.alBaseAudio = new DatabaseHelper_Favourites(this).getAllSongs();
	}
}
