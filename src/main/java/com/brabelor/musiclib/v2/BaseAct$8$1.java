/*
 * Runs on the UI thread after a track completes while online. It chooses what plays next from the
 * repeat flags and from the list size captured when the task was posted.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$8$1 implements Runnable{

	BaseAct$8$1(BaseAct$8 listener, int size) {
		this.listener=listener;
		this.size=size;
	}

	public void run() {
		
		
		try {
			// Repeat-one reloads the current source; the completion listener has already reset the
			// player, so setDataSource is allowed here. With an empty list, the title and URL are
			// cleared instead.
			if (BaseAct.bRepeatOne) {
				if (BaseAct.alBaseAudio.size() > 0) {

					listener.act.showProgressDialog();
					if (listener.act.checkLocalFile())
						BaseAct.mediaPlayer.setDataSource(listener.act.strLocalSongURL);
					else
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
					BaseAct.mediaPlayer.prepareAsync();
				} else {
					BaseAct.strSongTitle = null;
					BaseAct.strSongURL = null;
					listener.act.mUtilities
							.showToast(AppConstants.SongsNotAvailable);
				}
			} else if (BaseAct.bRepeatAll) {

				// Repeat-all delegates to the next button, whose handler wraps from the last index
				// back to 0.
				listener.act.imgvwNext.performClick();

			} else if ((BaseAct.iPosition + 1) >= size) {
				listener.act.imgvwPlayPause
						.setImageResource(listener.act.mBaseEnt.res_drawable_playIcon);
				listener.act.txtvwTitle.setText("");
				listener.act.txtvwCurrTime.setText(BaseAct.getTime(0));
				listener.act.txtvwTotalTime.setText(BaseAct.getTime(0));
				listener.act.skBar.setMax(1000);
				listener.act.skBar.setProgress(0);
				listener.act.skBar.setSecondaryProgress(0);
				BaseAct.strSongTitle = null;
				BaseAct.strSongURL = null;
				BaseAct.bSongPlaying = false;
				BaseAct.bSongPaused = false;
				listener.act.imgvwDownload.setVisibility(View.INVISIBLE);
				listener.act.handler.sendEmptyMessage(11);

			} else {
				listener.act.showProgressDialog();
				listener.act.imgvwNext.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private final BaseAct$8 listener;
	private final int size;
}
