/*
 * Handles a tap on a row's download icon by checking, in order, storage availability, the shared
 * download queue size and network connectivity. Only when all three pass does it hide the icon and
 * ask the adapter's pager listener to start the download for that position.
 */
package com.brabelor.musiclib.v2.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;

class DownloadClickListener implements View.OnClickListener{
		final SongPagerRVListItemsAdapter adapter;
        final SongPagerRVListItemsAdapter.ViewHolder holder;
		final int position;
		DownloadClickListener(SongPagerRVListItemsAdapter adapter,
                              SongPagerRVListItemsAdapter.ViewHolder holder, int position) {
			this.adapter = adapter;
			this.holder = holder;
            this.position = position;
		}
		@Override
		public void onClick(View v) {
			if (!adapter.mUtilities.isSDCardAvailable()) {
				Toast mToast = Toast.makeText(adapter.activity, AppConstants.SDCardNotAvailable,
						Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			} else {
				// The limit is checked against BaseAct's static download list, so it counts every
				// entry there and not only this adapter's rows; once the list holds MAX_DOWNLOADS
				// entries, new downloads are refused.
				if (BaseAct.downloadManager.getDownloadList().size() < BaseAct.MAX_DOWNLOADS) {
					if (adapter.mUtilities.isOnline(adapter.activity)) {
						holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
						adapter.pagerItemControlListener.onPagerItemDownloadClicked(position, adapter.alAudio);
					} else {
						// Each failure path after the storage check leaves the download icon
						// visible, so the row still offers the download.
						holder.imgvwSongDownload.setVisibility(View.VISIBLE);
						if (adapter.mUtilities != null) {
							adapter.mUtilities.showToast(AppConstants.NetworkNotAvailable);
						}
					}
				} else {
					Toast mToast = Toast.makeText(adapter.activity,
							"We cannot add more than " + BaseAct.MAX_DOWNLOADS
									+ " files for downloading.",
							Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
					holder.imgvwSongDownload.setVisibility(View.VISIBLE);
				}
			}
		}
}
