/*
 * Mirrors the player of the home screen on a full-screen layout and forwards every control to it.
 * Each button clicks the matching control of BaseAct.baseAct, so play, next, previous, repeat and
 * download run through BaseAct's own listeners and rules, then the screen is redrawn at once.
 * updateScreen reads BaseAct's statics, the live screen's isPrepared and download button, and the
 * player, and reposts itself every 500 ms from onResume until onPause removes it.
 */
package com.brabelor.musiclib.v2;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.v2.entity.PlayerEnt;

/**
 * The full-screen player. Its controls act through the home screen's own controls, so the same
 * player follows the same rules; the screen mirrors the player every half second.
 */
public class PlayerAct extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * initBaseEnt must set this before onCreate, which reads the layout and every view id from it.
	 */
	static PlayerEnt mPlayerEnt;
	TextView txtvwTitle, txtvwCurrTime, txtvwTotalTime;
	ImageView imgvwPlayPause, imgvwRepeat, imgvwDownload;
	SeekBar skBar;
	View pbLoader;
	/**
	 * Created on the main thread, so updater always runs there.
	 */
	final Handler handler = new Handler();
	final Runnable updater = new Runnable() {
		@Override
		public void run() {
			updateScreen();
		}
	};

	public static void initBaseEnt(PlayerEnt playerEnt) {
		mPlayerEnt = playerEnt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mPlayerEnt.res_layout_player_screen);
		txtvwTitle = (TextView) findViewById(mPlayerEnt.res_id_tv_song_title);
		txtvwCurrTime = (TextView) findViewById(mPlayerEnt.res_id_tv_current_time);
		txtvwTotalTime = (TextView) findViewById(mPlayerEnt.res_id_tv_total_time);
		imgvwPlayPause = (ImageView) findViewById(mPlayerEnt.res_id_iv_play_pause);
		imgvwRepeat = (ImageView) findViewById(mPlayerEnt.res_id_iv_repeat);
		imgvwDownload = (ImageView) findViewById(mPlayerEnt.res_id_iv_download);
		skBar = (SeekBar) findViewById(mPlayerEnt.res_id_seekbar);
		pbLoader = findViewById(mPlayerEnt.res_id_pb_loader);
		skBar.setOnSeekBarChangeListener(this);
		findViewById(mPlayerEnt.res_id_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgvwPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every forwarding click assumes BaseAct.baseAct is set, which holds while a home
				// screen exists.
				act(BaseAct.baseAct.imgvwPlayPause);
			}
		});
		findViewById(mPlayerEnt.res_id_iv_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act(BaseAct.baseAct.imgvwNext);
			}
		});
		findViewById(mPlayerEnt.res_id_iv_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act(BaseAct.baseAct.imgvwPrev);
			}
		});
		imgvwRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act(BaseAct.baseAct.imgvwRepeat);
			}
		});
		imgvwDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act(BaseAct.baseAct.imgvwDownload);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateScreen();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(updater);
	}

	void act(View homeControl) {
		// performClick runs the home control's listener synchronously; the redraw right after
		// shows its effect.
		homeControl.performClick();
		updateScreen();
	}

	void updateScreen() {
		// Removing first keeps a single 500 ms loop, even when act and onResume also call this
		// method.
		handler.removeCallbacks(updater);
		BaseAct baseAct = BaseAct.baseAct;
		boolean bPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
		txtvwTitle.setText(BaseAct.strSongTitle);
		imgvwPlayPause.setImageResource(bPlaying ? mPlayerEnt.res_drawable_pauseIcon : mPlayerEnt.res_drawable_playIcon);
		imgvwRepeat.setImageResource(BaseAct.bRepeatOne ? mPlayerEnt.res_drawable_repeat_one
				: BaseAct.bRepeatAll ? mPlayerEnt.res_drawable_repeat_All : mPlayerEnt.res_drawable_repeat_off);
		// Copies the home button's visibility, so the rules for hiding download live only in
		// BaseAct.
		imgvwDownload.setVisibility(baseAct.imgvwDownload.getVisibility());
		// The loader shows from choosing a song until it is prepared, and never before any song is
		// chosen.
		pbLoader.setVisibility(BaseAct.strSongURL != null && !baseAct.isPrepared ? View.VISIBLE : View.GONE);
		if (baseAct.isPrepared) {
			// Max and progress are both in milliseconds, matching the seekTo in onProgressChanged.
			skBar.setMax(mediaPlayer.getDuration());
			skBar.setProgress(mediaPlayer.getCurrentPosition());
			txtvwCurrTime.setText(BaseAct.getTime(mediaPlayer.getCurrentPosition()));
			txtvwTotalTime.setText(BaseAct.getTime(mediaPlayer.getDuration()));
		} else {
			skBar.setProgress(0);
			txtvwCurrTime.setText(BaseAct.getTime(0));
			txtvwTotalTime.setText(BaseAct.getTime(0));
		}
		// The loop runs while visible; onPause removes the pending post.
		handler.postDelayed(updater, 500);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser skips the redraw's own setProgress calls; seeking waits for the home screen to
		// have the song prepared.
		if (fromUser && BaseAct.baseAct.isPrepared) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
