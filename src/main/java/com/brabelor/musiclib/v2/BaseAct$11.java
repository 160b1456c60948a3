/*
 * Handles a tap on the next-track control. It clears list highlighting and the notification, and
 * may show a full-screen ad. It then resets the shared static MediaPlayer and asks it to prepare
 * either the same track again (repeat-one) or the following entry of BaseAct.alBaseAudio, wrapping
 * to index 0 after the last one. Preparation is asynchronous, so playback starts in the player's
 * prepared callback, not here. Each failure type has its own catch that resets parts of the UI and
 * hides the progress dialog. Afterwards an analytics event is logged, and when neither a local
 * file nor a network connection is available, the progress dialog is dismissed.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class BaseAct$11 implements View.OnClickListener {
	BaseAct$11(BaseAct base) {
		act = base;
	}

	public void onClick(View v) {
		if (act.highlightListener != null) {
			act.highlightListener.removeHighlightOnListItems();
		}
		act.removeNotification();
		if(act.mBaseEnt.showAdOnNextBtnClicked){
			act.showFullScreenAd();
		}
		act.imgvwPlayPause.setImageResource(act.mBaseEnt.res_drawable_playIcon);
		act.showProgressDialog();
		MyLog.d("BaseAct", "NEXT BUTTON CLICKED");
		try {
			BaseAct.bSongPlaying = false;

			// reset() returns the player to its idle state, which setDataSource requires; a player
			// that is playing or prepared would reject a new source.
			BaseAct.mediaPlayer.reset();
			if (BaseAct.bRepeatOne) {
				// checkLocalFile decides whether the stored copy at strLocalSongURL is used
				// instead of the streaming URL.
				if (act.checkLocalFile())
					BaseAct.mediaPlayer.setDataSource(act.strLocalSongURL);
				else
					BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
				BaseAct.mediaPlayer.prepareAsync();
			} else {
				BaseAct.iPosition++;
				// Wraps around: with 5 songs and iPosition 4, the increment gives 5, which is not
				// below the size, so playback returns to index 0. With an empty list the index
				// becomes 0 and get(0) below throws IndexOutOfBoundsException, which the first
				// catch handles.
				if (BaseAct.iPosition >= BaseAct.alBaseAudio.size())
					BaseAct.iPosition = 0;
				BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(BaseAct.iPosition)
						.getStrTitle();

				act.skBar.setMax(1000);
				act.skBar.setProgress(0);
				act.skBar.setSecondaryProgress(0);
				act.txtvwCurrTime.setText(BaseAct.getTime(0));
				act.txtvwTotalTime.setText(BaseAct.getTime(0));
				try {
					BaseAct.bSongPlaying = false;

					BaseAct.mediaPlayer.reset();
					if (act.checkLocalFile())
						BaseAct.mediaPlayer.setDataSource(act.strLocalSongURL);
					else
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
					BaseAct.mediaPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
					act.hideProgressDialog();
					act.mUtilities.showToast(AppConstants.ServerErrorMessage);
				}
			}
			if (BaseAct.strSongTitle != null)
				act.txtvwTitle.setText(BaseAct.strSongTitle);
			act.imgvwPlayPause
					.setImageResource(act.mBaseEnt.res_drawable_playIcon);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			act.mUtilities.showToast(AppConstants.SongsNotAvailable);
			act.txtvwTitle.setText("");
			act.skBar.setMax(1000);
			act.skBar.setProgress(0);
			act.skBar.setSecondaryProgress(0);
			act.txtvwCurrTime.setText(BaseAct.getTime(0));
			act.txtvwTotalTime.setText(BaseAct.getTime(0));
			act.hideProgressDialog();
		} catch (NullPointerException e) {
			e.printStackTrace();
			act.mUtilities.showToast(AppConstants.SongsNotAvailable);
			act.hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			act.imgvwPlayPause
					.setImageResource(act.mBaseEnt.res_drawable_playIcon);
			act.txtvwTitle.setText("");
			act.skBar.setMax(1000);
			act.skBar.setProgress(0);
			act.hideProgressDialog();

		}
		AnalyticsHelper.getInstance(act).TrackEvent("Base Player",
				"Next Button Clicked",
				"Next Button Clicked - " + BaseAct.strSongTitle, null);
		MyLog.d("BaseAct", "NEXT CLick Ended " + BaseAct.strSongTitle);
		if (!(act.isLocalFile == true)
				&& !(act.mUtilities.isOnline(act) == true)) {

			if (act.progressDialog != null) {
				act.progressDialog.dismiss();
				act.progressDialog.cancel();
			}
		}

	}

	private final BaseAct act;
}
