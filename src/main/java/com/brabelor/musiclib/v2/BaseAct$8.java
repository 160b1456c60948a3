/*
 * Completion listener for the shared MediaPlayer. It resets the player, seek bar, title,
 * notification and list highlight, then picks the next track. Online, the choice is posted to the
 * UI thread as BaseAct$8$1. Offline, repeat-one reloads the same source. Otherwise it searches
 * forward for an entry whose file is stored locally and falls back to the next button when none
 * matches. When the last track ends without repeat-all, it clears the playback state and sends
 * message 11. Any exception hides the progress dialog and shows a server-error toast.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;

class BaseAct$8 implements MediaPlayer.OnCompletionListener{
	BaseAct$8(BaseAct base){
		act=base;
		
	}

	public void onCompletion(MediaPlayer mp) {

		act.isPrepared = false;

		try {
			act.imgvwPlayPause.setImageResource(act.mBaseEnt.res_drawable_playIcon);

			// The reset must come before the setDataSource calls in the branches below, which a
			// non-idle player would reject.
			BaseAct.mediaPlayer.reset();

			act.skBar.setMax(1000);
			act.skBar.setProgress(0);
			act.skBar.setSecondaryProgress(0);
			act.txtvwTitle.setText("");

			act.removeNotification();
			if (act.highlightListener != null) {
				act.highlightListener.removeHighlightOnListItems();
			}
			if (act.mUtilities.isOnline(act) == false) {

				if (BaseAct.bRepeatOne == true) {
					if (BaseAct.alBaseAudio.size() > 0) {
						act.showProgressDialog();
						if (act.checkLocalFile())
							BaseAct.mediaPlayer.setDataSource(act.strLocalSongURL);
						else
							BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
						BaseAct.mediaPlayer.prepareAsync();
					} else {
						BaseAct.strSongTitle = null;
						BaseAct.strSongURL = null;
						Toast toast = Toast.makeText(
								act,
								AppConstants.SongsNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// Offline: play the next song that is stored locally, if any
					boolean bFoundMatch = false;
					if (BaseAct.bRepeatAll == true) {
						// The finished track's index is saved so it can be restored when no local
						// file is found.
						int i = BaseAct.iPosition;

						// The search starts one past the current index and wraps only once. With 5
						// songs and iPosition 4, it wraps to 0 and tries indexes 0 through 4; from
						// iPosition 2, it tries only 3 and 4.
						BaseAct.iPosition++;
						if (BaseAct.iPosition >= BaseAct.alBaseAudio.size())
							BaseAct.iPosition = 0;

						// Indexes below iPosition are skipped. Each candidate writes its URL and
						// title into the shared fields before the local-file check, so a failed
						// search leaves the last candidate's values there.
						for (int j = 0; j < BaseAct.alBaseAudio.size(); j++) {
							if (j >= BaseAct.iPosition) {
								BaseAct.iPosition = j;
								BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition)
										.getStrSLink();
								BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
										BaseAct.iPosition).getStrTitle();
								if (act.checkLocalFile()) {
									act.showProgressDialog();
									BaseAct.mediaPlayer.setDataSource(act.strLocalSongURL);
									BaseAct.mediaPlayer.prepareAsync();
									bFoundMatch = true;
									break;
								}
							}
						}
						// Restoring the saved index makes the next button advance from the
						// finished track rather than from the last index tried.
						if(!bFoundMatch){
							BaseAct.iPosition = i;
							act.imgvwNext.performClick();
						}
						// The return keeps the non-repeat branch below from running after a
						// repeat-all search.
						return;
					}

					// The same forward search without wrapping, used only when a later entry
					// exists; with 5 songs and index 2, it tries indexes 3 and 4.
					if ((BaseAct.iPosition + 1) < BaseAct.alBaseAudio.size()) {
						int i = BaseAct.iPosition;
						BaseAct.iPosition++;
						for (int j = 0; j < BaseAct.alBaseAudio.size(); j++) {
							if (j >= BaseAct.iPosition) {
								BaseAct.iPosition = j;
								BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrSLink();
								BaseAct.strSongTitle = BaseAct.alBaseAudio.get(BaseAct.iPosition)
										.getStrTitle();
								if (act.checkLocalFile()) {
									act.showProgressDialog();
									BaseAct.mediaPlayer.setDataSource(act.strLocalSongURL);
									BaseAct.mediaPlayer.prepareAsync();
									bFoundMatch = true;
									break;
								}
							}
						}
						if(!bFoundMatch){
							BaseAct.iPosition = i;
							act.imgvwNext.performClick();
						}

					} else {

						// The last track finished without repeat: the playback state and UI are
						// cleared and message 11 is sent, matching the end-of-list path of the
						// online branch.
						act.imgvwPlayPause
								.setImageResource(act.mBaseEnt.res_drawable_playIcon);
						act.txtvwTitle.setText("");
						act.txtvwCurrTime.setText(BaseAct.getTime(0));
						act.txtvwTotalTime.setText(BaseAct.getTime(0));
						act.skBar.setMax(1000);
						act.skBar.setProgress(0);
						act.skBar.setSecondaryProgress(0);
						BaseAct.strSongTitle = null;
						BaseAct.strSongURL = null;
						BaseAct.bSongPlaying = false;
						BaseAct.bSongPaused = false;
						act.imgvwDownload.setVisibility(View.INVISIBLE);
						act.handler
								.sendEmptyMessage(11);
					}
				}

			} else {

				int size = BaseAct.alBaseAudio.size();
				act.runOnUiThread(new BaseAct$8$1(this, size));
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			act.hideProgressDialog();
			act.mUtilities.showToast(AppConstants.ServerErrorMessage);
		}

	}

	final BaseAct act;
}
