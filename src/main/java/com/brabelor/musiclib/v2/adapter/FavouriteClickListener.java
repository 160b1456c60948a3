/*
 * Toggles a song's favourite state when its favourite icon is tapped. It looks the song up in the
 * favourites database by its link, then deletes it if found or adds it if not. On success it swaps
 * the row icon to the matching drawable from the adapter's pager entity. Every outcome, success or
 * failure, shows a short centred toast.
 */
package com.brabelor.musiclib.v2.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.template.AudioCls;

class FavouriteClickListener implements View.OnClickListener{
	final SongPagerRVListItemsAdapter adapter;
	final int position;
    final SongPagerRVListItemsAdapter.ViewHolder holder;

	FavouriteClickListener(SongPagerRVListItemsAdapter adapter, int position,
                           SongPagerRVListItemsAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
        this.holder = holder;
	}
		@Override
		public void onClick(View v) {
			// The position is fixed when the row is bound and is used as an index into the
			// adapter's current list.
			AudioCls audioCls = adapter.alAudio.get(position);
			AudioCls mAudioCls = adapter.databaseHelper_Favourites.getSong(audioCls.getStrSLink());
			if (mAudioCls != null) {
				// When the delete or add fails, the icon is not changed, so it still shows the
				// state from before the tap.
				if (adapter.databaseHelper_Favourites.deleteSong(audioCls)) {
					holder.imgvwSongFavourite.setImageResource(adapter.songListPagerEnt.res_drawable_favourite_normal);
					Toast mToast = Toast.makeText(adapter.activity, "Song Removed from Favourites",
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				} else {
					Toast mToast = Toast.makeText(adapter.activity,
							"Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			} else {
				if (adapter.databaseHelper_Favourites.addSong(audioCls)) {
					Toast mToast = Toast.makeText(adapter.activity, "Song Added to Favourites",
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
					holder.imgvwSongFavourite.setImageResource(adapter.songListPagerEnt.res_drawable_favourite_selected);
				} else {
					Toast mToast = Toast.makeText(adapter.activity, "Unable to add Song to Favourites",
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			}
		}
}
