/*
 * Prepared listener for the shared MediaPlayer. It marks BaseAct as prepared, resets the down
 * timer, then either starts playback at once through startOnPrepared or starts the down timer
 * instead. Playback starts immediately for a local file, for a strLocalSongURL under external
 * storage, or when the saved streaming quality index is above 0. Two analytics events record the
 * song title.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;
import android.os.Environment;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class BaseAct$5 implements MediaPlayer.OnPreparedListener{
	BaseAct$5(BaseAct base){
		act=base;
		
	}

	public void onPrepared(MediaPlayer mp) {
		act.isPrepared = true;
		act.resetDownTimer();
		if (act.checkLocalFile())
			act.startOnPrepared();
		else if ((act.strLocalSongURL != null)) {
			if (act.strLocalSongURL.contains(Environment
					.getExternalStorageDirectory().toString())) {
				act.startOnPrepared();
			} else if (act.getStreamingQualitySavedIndex() > 0) {
				act.startOnPrepared();
			} else
				act.startDownTimer();
		} else if (act.getStreamingQualitySavedIndex() > 0) {
			act.startOnPrepared();
		} else
			act.startDownTimer();
		AnalyticsHelper.getInstance(act).TrackEvent("Songs Screen",
				"Song Played", "Song Played - " + BaseAct.strSongTitle,null);
		AnalyticsHelper.getInstance(act).TrackEvent(
				"Songs Screen",
				"Song Playing - " + BaseAct.strSongTitle,
				"Song Playing - " + BaseAct.strSongTitle,null);
	}
	
	private final BaseAct act;
}
