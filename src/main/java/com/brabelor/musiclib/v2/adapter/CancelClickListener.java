/*
 * Handles a tap on a row's cancel icon: hides the icon, then passes the row position and the
 * adapter's song list to the adapter's pager item control listener.
 */
package com.brabelor.musiclib.v2.adapter;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final SongPagerRVListItemsAdapter adapter;
    final SongPagerRVListItemsAdapter.ViewHolder holder;
	final int position;
	CancelClickListener(SongPagerRVListItemsAdapter adapter, SongPagerRVListItemsAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
		@Override
		public void onClick(View v) {
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			adapter.pagerItemControlListener.onPagerItemCancelClicked(position, adapter.alAudio);
		}
}
