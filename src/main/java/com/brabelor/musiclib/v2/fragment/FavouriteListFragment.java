/*
 * Reuses SongListFragment's list, adapter and click handling, but takes the songs from the
 * favourites database instead of the arguments. makeAdapter is overridden to wire each row's
 * favourite button to removeFavourite. play is overridden to mark the playing list as the
 * favourites list after the parent has cleared that mark.
 */
package com.brabelor.musiclib.v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

/**
 * The favourite songs of DatabaseHelper_Favourites, in the song list's rows; a tap plays them as
 * the player's list, and the favourite button takes a song off the list.
 */
public class FavouriteListFragment extends SongListFragment {

	static FavouriteListEnt mFavouriteListEnt;
	DatabaseHelper_Favourites databaseHelper_Favourites;

	public static void initFavouriteListFragment(FavouriteListEnt favouriteListEnt) {
		mFavouriteListEnt = favouriteListEnt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mFavouriteListEnt.res_layout_favourite_list_screen, container, false);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(getActivity());
		// Must be filled before showList, because showList calls makeAdapter, which hands alAudio
		// to the adapter.
		alAudio = databaseHelper_Favourites.getAllSongs();
		showList(view, mFavouriteListEnt.res_id_rclvwFavouriteSongs,
				pagerEnt(mFavouriteListEnt, mFavouriteListEnt.res_layout_favourite_list_item));
		return view;
	}

	@Override
	SongPagerRVListItemsAdapter makeAdapter(SongListPagerEnt pagerEnt) {
		return new SongPagerRVListItemsAdapter((BaseAct) getActivity(), alAudio, pagerEnt) {
			@Override
			public void onBindViewHolder(ViewHolder holder, final int position) {
				super.onBindViewHolder(holder, position);
				// Set after super.onBindViewHolder so that this listener is the one in force. The
				// position is the one at bind time, and the notifyDataSetChanged after each
				// removal rebinds the rows with fresh positions.
				holder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeFavourite(position);
					}
				});
			}
		};
	}

	void removeFavourite(int iPosition) {
		// The list and the view change only when the database delete reports success; a failed
		// delete leaves both as they were.
		if (databaseHelper_Favourites.deleteSong(alAudio.get(iPosition))) {
			alAudio.remove(iPosition);
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "Song Removed from Favourites", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	void play(int iPosition) {
		super.play(iPosition);
		// Must follow super.play, which sets this to 0.
		FavouriteListActivity.FAVOURITE_LIST_ID = 1;
	}
}
