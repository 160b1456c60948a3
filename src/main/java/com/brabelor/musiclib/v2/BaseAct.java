/*
 * Hosts the music screens and drives one MediaPlayer: playSong resets and prepares a song,
 * choosing a finished download's file over the stream, and startOnPrepared starts it, restarts the
 * progress loop, updates the bar and posts an ongoing notification. The current song, its list,
 * position and repeat flags live in public statics so PlayerAct and the song screens read and
 * change the same state; baseAct points at the live instance. Download callbacks repaint the bar
 * and the lists on the UI thread. Interstitials are counted in the default preferences and
 * throttled by a timer posted on the shared handler, which onDestroy clears with all other pending
 * work.
 */
package com.brabelor.musiclib.v2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadStatusListener;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.DownloadInfo;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.helper.PicassoHelper;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vmax.android.ads.api.VmaxAdView;

import java.io.File;
import java.util.ArrayList;

/**
 * The home screen: toolbar with the menu of home items, the screen of the chosen item, the
 * player bar over the shared mediaPlayer, the more-apps carousel and the ads. Its listeners are
 * the BaseAct$N classes beside it and anonymous classes.
 */
public class BaseAct extends BaseActivity implements SeekBar.OnSeekBarChangeListener, DownloadStatusListener {

	/** What the song screens do when the player changes: repaint their rows. */
	public interface HighlightListener {
		void removeHighlightOnListItems();

		void refreshListItems();
	}

	/**
	 * Resource ids, flags and texts for this screen; initBaseEnt must run before onCreate, which
	 * dereferences it on its first lines.
	 */
	static BaseEnt mBaseEnt;
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at the
	 * screen being destroyed.
	 */
	public static BaseAct baseAct;
	/**
	 * playSong assigns the caller's list itself to this field, so later changes to that list are
	 * seen by next and previous.
	 */
	public static ArrayList<AudioCls> alBaseAudio = new ArrayList<AudioCls>();
	/**
	 * Also the key under which the download database and the DownloadManager know the song.
	 */
	public static String strSongURL;
	public static String strSongTitle;
	public static boolean bSongPlaying;
	public static boolean bShowAds = true;
	/**
	 * onRepeatClicked cycles off, one, all, off, and never leaves both flags true.
	 */
	public static boolean bRepeatOne;
	public static boolean bRepeatAll;
	/**
	 * Kept equal to iPosition by playSong.
	 */
	public static int PLAY_SONG_NUMBER;
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;
	public static Notification notification3;
	public static DownloadManager downloadManager;

	public HighlightListener highlightListener;
	Utilities mUtilities;
	ProgressDialog progressDialog;
	String strLocalSongURL;
	/**
	 * Both written by checkLocalFile on every call; strLocalSongURL is null unless a finished
	 * download file exists.
	 */
	boolean isLocalFile;
	/**
	 * False from prepareSong until the player is prepared; seeking and PlayerAct's times only act
	 * while it is true.
	 */
	boolean isPrepared;
	long clicktime;
	boolean bInForeground;
	Handler handler;
	ImageView imgvwPlayPause, imgvwNext, imgvwPrev, imgvwDownload, imgvwShare, imgvwRepeat;
	SeekBar skBar;
	TextView txtvwTitle, txtvwCurrTime, txtvwTotalTime, txtvwHeaderTitle;
	RecyclerView rclvwMoreApps;
	AdView mAdView;
	InterstitialAd interstitial;
	/**
	 * Created and bound only when song notifications are required; onDestroy unbinds it only when
	 * non-null.
	 */
	BaseAct$26 serviceConnection;
	DownTimer downTimer;
	ArrayList<HomeItemCls> alHomeItems;
	ArrayList<MoreAppsCls> alMoreApps;
	/**
	 * Reposts itself through updateProgress once a second while the player plays.
	 */
	final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};
	/**
	 * Posted on handler only by startAdsTimer, which removes a pending copy first so one at most
	 * waits.
	 */
	final BaseAct$31 adsTimer = new BaseAct$31(this);

	public static void initBaseEnt(BaseEnt baseEnt) {
		mBaseEnt = baseEnt;
	}

	/** Milliseconds as m:ss, e.g. 65000 gives "1:05". */
	public static String getTime(int iMillis) {
		// Integer division drops the leftover milliseconds, so 65999 also gives "1:05"; minutes do
		// not roll into hours, so 3600000 gives "60:00".
		int iSeconds = iMillis / 1000;
		return String.format("%d:%02d", iSeconds / 60, iSeconds % 60);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id below come from mBaseEnt.
		setContentView(mBaseEnt.res_layout_base_screen);
		baseAct = this;
		mUtilities = new Utilities(this);
		handler = new BaseAct$17(this);
		// Each list is null when its extra is absent; the carousel and the first item below test
		// for that.
		alHomeItems = getIntent().getParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST");
		alMoreApps = getIntent().getParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST");

		Toolbar toolbar = (Toolbar) findViewById(mBaseEnt.res_id_toolbar);
		toolbar.setLogo(mBaseEnt.res_drawable_base_logo);
		toolbar.setTitle(mBaseEnt.strBaseTitle);
		toolbar.setBackgroundColor(mBaseEnt.action_bar_color);
		toolbar.setNavigationIcon(mBaseEnt.res_drawable_menu_icon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHomeMenu(v);
			}
		});
		txtvwHeaderTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwHeaderTitle);

		txtvwTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwSongTitle);
		imgvwPlayPause = (ImageView) findViewById(mBaseEnt.res_id_imgvwPlayPause);
		imgvwNext = (ImageView) findViewById(mBaseEnt.res_id_imgvwNext);
		imgvwPrev = (ImageView) findViewById(mBaseEnt.res_id_imgvwPrev);
		imgvwDownload = (ImageView) findViewById(mBaseEnt.res_id_imgvwDownload);
		imgvwShare = (ImageView) findViewById(mBaseEnt.res_id_imgvwShare);
		imgvwRepeat = (ImageView) findViewById(mBaseEnt.res_id_imgvwRepeat);
		skBar = (SeekBar) findViewById(mBaseEnt.res_id_seekbar);
		txtvwCurrTime = (TextView) findViewById(mBaseEnt.res_id_txtvwCurrTime);
		txtvwTotalTime = (TextView) findViewById(mBaseEnt.res_id_txtvwTotalTime);

		// mediaPlayer comes from BaseActivity and is created only when missing; an existing player
		// is kept, so a recreated screen reuses it and only replaces its listeners.
		if (mediaPlayer == null) {
			mediaPlayer = new BrabelorMediaPlayer();
		}
		mediaPlayer.setOnPreparedListener(new BaseAct$5(this));
		mediaPlayer.setOnCompletionListener(new BaseAct$8(this));
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideProgressDialog();
				mUtilities.showToast(AppConstants.ServerErrorMessage);
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
		// Created once with the application context; every new screen then registers itself with
		// setDownloadStatusListener.
		if (downloadManager == null) {
			downloadManager = new DownloadManager(getApplicationContext(), progressMapBase);
		}
		downloadManager.setDownloadStatusListener(this);

		imgvwPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayPauseClicked();
			}
		});
		imgvwNext.setOnClickListener(new BaseAct$11(this));
		imgvwPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrevClicked();
			}
		});
		imgvwDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDownloadClicked();
			}
		});
		txtvwTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseAct.this, PlayerAct.class));
			}
		});
		skBar.setOnSeekBarChangeListener(this);
		// followSong later sets the max to the song's duration, so progress is counted in
		// milliseconds.
		skBar.setMax(1000);
		imgvwShare.setVisibility(mBaseEnt.Share_Required ? View.VISIBLE : View.GONE);
		imgvwShare.setOnClickListener(new BaseAct$3(this));
		imgvwRepeat.setVisibility(mBaseEnt.Song_Repeat_Required ? View.VISIBLE : View.GONE);
		imgvwRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepeatClicked();
			}
		});
		// Paints the icons and the download button from the static state before anything plays.
		updatePlayerBar();
		if (mediaPlayer.isPlaying()) {
			// Opened again while a song plays (from its notification): the bar follows that song
			isPrepared = true;
			followSong();
		}

		// The carousel needs both the flag and a list; without either its views are never looked
		// up.
		if (mBaseEnt.More_Apps_Corousel_Required && alMoreApps != null) {
			rclvwMoreApps = (RecyclerView) findViewById(mBaseEnt.res_id_rclvwMoreApps);
			rclvwMoreApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			rclvwMoreApps.setAdapter(new MoreAppsAdapter());
			findViewById(mBaseEnt.res_id_relativelayoutMoreappsbtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleMoreApps();
				}
			});
		}
		if (mBaseEnt.Song_Notification_Required) {
			serviceConnection = new BaseAct$26(this);
			bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (mBaseEnt.Admob_Banner_Required) {
			showAdMobBanner();
		}
		// Without the ADSHOWING extra this screen asks for an interstitial at once, going through
		// the same counting as every other request.
		if (!getIntent().getBooleanExtra("ADSHOWING", false)) {
			// This screen comes to the front: the screen it follows cleared bShowAds when paused
			bShowAds = true;
			showFullScreenAd();
		}
		if (alHomeItems != null && !alHomeItems.isEmpty()) {
			// The first home item is the screen shown at start.
			openHomeItem(alHomeItems.get(0));
		}
		AnalyticsHelper.getInstance(this).TrackScreen("Home Screen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		bInForeground = true;
		bShowAds = true;
		baseAct = this;
		// Back from the notification while a song waits for its countdown
		if (isPrepared && !mediaPlayer.isPlaying() && !bSongPaused) {
			handler.post(new BaseAct$27(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		bInForeground = false;
		bShowAds = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the progress loop, the ads timer and any queued message at once, since all of
		// them are posted on this handler.
		handler.removeCallbacksAndMessages(null);
		resetDownTimer();
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		// A newer screen may already have set baseAct in its onCreate; that reference is kept.
		if (baseAct == this) {
			baseAct = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mBaseEnt.Exit_From_Here) {
			hideProgressDialog();
			finish();
		} else {
			super.onBackPressed();
		}
	}

	boolean isAppInForeground() {
		return bInForeground;
	}

	// ---- home menu

	void showHomeMenu(View anchor) {
		PopupMenu popupMenu = new PopupMenu(this, anchor);
		for (int i = 0; i < alHomeItems.size(); i++) {
			// The item id is the index into alHomeItems, which the click listener uses to fetch
			// the item back.
			popupMenu.getMenu().add(0, i, i, alHomeItems.get(i).getStrTitleText());
		}
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				openHomeItem(alHomeItems.get(item.getItemId()));
				return true;
			}
		});
		popupMenu.show();
	}

	void openHomeItem(HomeItemCls homeItem) {
		// A share item opens the chooser instead of a screen, and the title stays as it was.
		if (homeItem.isShareAppRequired()) {
			shareApp();
			return;
		}
		if (homeItem.getItemFragment() == null) {
			return;
		}
		// Any failure in creating or committing the fragment is caught and printed, leaving the
		// current screen and title unchanged.
		try {
			Fragment fragment = (Fragment) homeItem.getItemFragment().newInstance();
			Bundle args = new Bundle();
			args.putParcelableArrayList("alAudio", homeItem.getAlAudio());
			fragment.setArguments(args);
			// commitNow runs the transaction before returning, so the title changes only once the
			// new fragment is in place.
			getSupportFragmentManager().beginTransaction().replace(mBaseEnt.res_id_frmlayMainLayout, fragment)
					.commitNow();
			txtvwHeaderTitle.setText(homeItem.getStrTitleText());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mBaseEnt.SHARE_TYPE);
		intent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, mBaseEnt.EXTRA_TEXT);
		intent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		startActivity(Intent.createChooser(intent, mBaseEnt.CHOOSER_TITLE));
	}

	// ---- player

	/** Plays the song at position of list, which becomes the player's list. */
	public void playSong(ArrayList<AudioCls> list, int position) {
		// position must be a valid index of list, or get throws before anything else changes.
		alBaseAudio = list;
		iPosition = position;
		PLAY_SONG_NUMBER = position;
		strSongURL = list.get(position).getStrSLink();
		strSongTitle = list.get(position).getStrTitle();
		prepareSong();
	}

	void prepareSong() {
		// Clears the old notification and every play flag before the asynchronous prepare, so the
		// bar shows play and 0:00 while loading.
		removeNotification();
		isPrepared = false;
		bSongPlaying = false;
		bSongPaused = false;
		txtvwTitle.setText(strSongTitle);
		imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
		skBar.setProgress(0);
		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
		showProgressDialog();
		try {
			// setDataSource is valid only in the idle state, which reset restores from any state,
			// including a player still playing the previous song.
			mediaPlayer.reset();
			// checkLocalFile also fills strLocalSongURL, so it must be called before that field is
			// read here.
			mediaPlayer.setDataSource(checkLocalFile() ? strLocalSongURL : strSongURL);
			mediaPlayer.prepareAsync();
			if (!isLocalFile) {
				// Only a stream sends message 9 to handler, one second later; a local file does
				// not.
				handler.sendEmptyMessageDelayed(9, 1000);
			}
		} catch (Exception e) {
			// On a bad source the dialog closes and isPrepared stays false, so seeking and the
			// notification stay off.
			e.printStackTrace();
			hideProgressDialog();
		}
	}

	void onPlayPauseClicked() {
		// Playing pauses; a user pause resumes without preparing again; otherwise the list replays
		// from iPosition, or from 0 when the list shrank: with 3 songs and iPosition 5, song 0
		// plays.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			bSongPaused = true;
			imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
		} else if (bSongPaused) {
			startOnPrepared();
		} else if (!alBaseAudio.isEmpty()) {
			playSong(alBaseAudio, iPosition < alBaseAudio.size() ? iPosition : 0);
		} else {
			mUtilities.showToast(AppConstants.SongsNotAvailable);
		}
	}

	/** The next button's rules backwards: repeat-one replays, else one back, wrapping to the last. */
	void onPrevClicked() {
		if (highlightListener != null) {
			highlightListener.removeHighlightOnListItems();
		}
		if (alBaseAudio.isEmpty()) {
			mUtilities.showToast(AppConstants.SongsNotAvailable);
			return;
		}
		// Wraps to the last song: with 4 songs, iPosition 0 gives -1 and so plays 3; an iPosition
		// past the end also plays 3.
		int position = bRepeatOne ? iPosition : iPosition - 1;
		playSong(alBaseAudio, position < 0 || position >= alBaseAudio.size() ? alBaseAudio.size() - 1 : position);
	}

	void onRepeatClicked() {
		// Three states in two flags: one becomes all, all becomes off, off becomes one.
		if (bRepeatOne) {
			bRepeatOne = false;
			bRepeatAll = true;
		} else if (bRepeatAll) {
			bRepeatAll = false;
		} else {
			bRepeatOne = true;
		}
		updatePlayerBar();
	}

	void onDownloadClicked() {
		// No song yet, or one already downloaded, leaves the button and the queue as they are.
		if (strSongURL == null || checkLocalFile()) {
			return;
		}
		// MAX_DOWNLOADS comes from BaseActivity and caps the number of queued and active
		// downloads.
		if (downloadManager.getDownloadList().size() >= MAX_DOWNLOADS) {
			mUtilities.showToast("We cannot add more than " + MAX_DOWNLOADS + " files for downloading.");
		} else if (!mUtilities.isOnline()) {
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		} else {
			downloadManager.addDownload(strSongURL);
			// Hidden at once; updatePlayerBar keeps it hidden while the manager holds this URL.
			imgvwDownload.setVisibility(View.INVISIBLE);
		}
	}

	/** The play/pause and repeat icons and the download button, as the player stands. */
	void updatePlayerBar() {
		imgvwPlayPause.setImageResource(mediaPlayer != null && mediaPlayer.isPlaying() ? mBaseEnt.res_drawable_pauseIcon
				: mBaseEnt.res_drawable_playIcon);
		imgvwRepeat.setImageResource(bRepeatOne ? mBaseEnt.res_drawable_repeatOne
				: bRepeatAll ? mBaseEnt.res_drawable_repeatAll : mBaseEnt.res_drawable_repeatOff);
		if (strSongTitle != null) {
			txtvwTitle.setText(strSongTitle);
		}
		// Shown only for a song that is neither queued nor downloaded to an existing file.
		imgvwDownload.setVisibility(strSongURL == null || downloadManager.contains(strSongURL) || checkLocalFile()
				? View.INVISIBLE : View.VISIBLE);
	}

	/** Finds a finished download of the current song: strLocalSongURL is then its file. */
	public boolean checkLocalFile() {
		isLocalFile = false;
		strLocalSongURL = null;
		if (strSongURL != null) {
			// Opens the download database on every call, so each updatePlayerBar and prepareSong
			// queries it.
			DownloadInfo downloadInfo = new DMDatabaseHelper(this).getDownloadInfo(strSongURL);
			// Status "1" is a finished download; a deleted file fails exists() and the song
			// streams again.
			if (downloadInfo != null && "1".equals(downloadInfo.getStatus())
					&& new File(downloadInfo.getSDCardPath()).exists()) {
				strLocalSongURL = downloadInfo.getSDCardPath();
				isLocalFile = true;
			}
		}
		return isLocalFile;
	}

	int getStreamingQualitySavedIndex() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String strQuality = preferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		for (int i = 0; i < StreamingQualityOptionsItems.length; i++) {
			// Compared ignoring case with the option texts; -1 when the saved text matches no
			// option.
			if (StreamingQualityOptionsItems[i].equalsIgnoreCase(strQuality)) {
				return i;
			}
		}
		return -1;
	}

	void startOnPrepared() {
		// Reached both after preparing and after a user pause; any pending countdown is cancelled
		// so it cannot start the song again.
		resetDownTimer();
		hideProgressDialog();
		mediaPlayer.start();
		bSongPlaying = true;
		bSongPaused = false;
		followSong();
		updatePlayerBar();
		showNotification();
		if (highlightListener != null) {
			highlightListener.refreshListItems();
		}
	}

	/** The seek bar and the times follow the playing song. */
	void followSong() {
		// getDuration is in milliseconds, so progress equals getCurrentPosition and the seek bar
		// maps straight to seekTo.
		skBar.setMax(mediaPlayer.getDuration());
		txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
		// Removing first keeps a single update loop, however often followSong runs.
		handler.removeCallbacks(progressUpdater);
		handler.post(progressUpdater);
	}

	void updateProgress() {
		// The loop ends at pause or completion and restarts only through followSong.
		if (mediaPlayer.isPlaying()) {
			skBar.setProgress(mediaPlayer.getCurrentPosition());
			txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
			handler.postDelayed(progressUpdater, 1000);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser skips the setProgress calls made by updateProgress; isPrepared keeps seekTo off
		// a player that is not yet prepared.
		if (fromUser && isPrepared) {
			mediaPlayer.seekTo(progress);
			txtvwCurrTime.setText(getTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/** On a slow connection (no quality saved, or 2G) the stream buffers a few seconds first. */
	void startDownTimer() {
		resetDownTimer();
		hideProgressDialog();
		// The buffering dialog can be cancelled, which calls BaseAct$28.
		progressDialog = ProgressDialog.show(this, "", "Buffering...", true, true, new BaseAct$28(this));
		downTimer = new DownTimer();
		downTimer.start();
	}

	void resetDownTimer() {
		if (downTimer != null) {
			downTimer.cancel();
			downTimer = null;
		}
	}

	class DownTimer extends CountDownTimer {
		DownTimer() {
			// Runs 5000 ms with 1000 ms ticks; the ticks do nothing, only onFinish acts.
			super(5000, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Cleared before startOnPrepared, so its resetDownTimer finds no timer to cancel.
			downTimer = null;
			startOnPrepared();
		}
	}

	public void showProgressDialog() {
		// Any earlier dialog is dismissed first, because the field holds only one and the next
		// hide would miss an older one.
		hideProgressDialog();
		progressDialog = ProgressDialog.show(this, "", "Loading...", true, true, new BaseAct$16(this));
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// ---- notification

	void showNotification() {
		if (!mBaseEnt.Song_Notification_Required) {
			return;
		}
		NotificationEnt notificationEnt = mBaseEnt.notificationEnt;
		Intent intent = new Intent();
		// HomeActClass is a flattened component name of the form package/class, which
		// unflattenFromString turns back into the component.
		intent.setComponent(ComponentName.unflattenFromString(notificationEnt.HomeActClass));
		intent.putExtra("SongListFragment", true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
		// extras each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from API 26; creating the same "player" id again keeps the existing
		// channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("player",
					notificationEnt.Content_Title, NotificationManager.IMPORTANCE_LOW));
		}
		notification3 = new NotificationCompat.Builder(this, "player").setSmallIcon(notificationEnt.Small_Icon_Res_ID)
				.setLargeIcon(android.graphics.BitmapFactory.decodeResource(getResources(),
						notificationEnt.res_drawable_large_icon))
				.setContentTitle(notificationEnt.Content_Title).setContentText(notificationEnt.Content_Text)
				.setSubText(strSongTitle).setTicker(notificationEnt.Content_Ticker).setContentIntent(pendingIntent)
				.setOngoing(true).build();
		notificationManager.notify(iNotificationID, notification3);
	}

	public void removeNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(iNotificationID);
		// Also drops the static reference, so a null notification3 means none is showing.
		notification3 = null;
	}

	// ---- downloads: the lists and the bar follow every change

	@Override
	public void onDownloadSpeedChanged() {
	}

	@Override
	public void onDownloadingStatusChanged(Downloader.DownloadStatus status, Downloader downloader) {
		// runOnUiThread runs the update at once on the UI thread and posts it otherwise, so views
		// are only touched there.
		runOnUiThread(downloadsChanged);
	}

	@Override
	public void onDownloadingFileSizeChanged(Downloader downloader) {
	}

	@Override
	public void onDownloadProgressChanged(int progress, String url) {
		runOnUiThread(downloadsChanged);
	}

	final Runnable downloadsChanged = new Runnable() {
		@Override
		public void run() {
			onDownloadsChanged();
		}
	};

	void onDownloadsChanged() {
		updatePlayerBar();
		if (highlightListener != null) {
			highlightListener.refreshListItems();
		}
	}

	// ---- more apps

	void toggleMoreApps() {
		// A visible carousel slides down out of view; a hidden one is made visible and slides up
		// from one own height below.
		boolean bShowing = rclvwMoreApps.getVisibility() == View.VISIBLE;
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, bShowing ? 0 : 1, Animation.RELATIVE_TO_SELF, bShowing ? 1 : 0);
		animation.setDuration(300);
		animation.setAnimationListener(bShowing ? new BaseAct$30(this) : new BaseAct$29(this));
		// Made visible before the animation in both cases, so the slide-out can be seen before its
		// listener runs.
		rclvwMoreApps.setVisibility(View.VISIBLE);
		rclvwMoreApps.startAnimation(animation);
	}

	void confirmOpenApp(MoreAppsCls moreApp) {
		new AlertDialog.Builder(this).setTitle(moreApp.getStrAppName()).setMessage("Open " + moreApp.getStrAppName() + "?")
				.setPositiveButton("Yes", new BaseAct$19(this, moreApp.getStrAppLink())).setNegativeButton("No", null)
				.show();
	}

	class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
		class ViewHolder extends RecyclerView.ViewHolder {
			final ImageView imgvwIcon;

			ViewHolder(View itemView) {
				super(itemView);
				imgvwIcon = (ImageView) itemView.findViewById(mBaseEnt.res_id_imgvwMoreAppsIcon);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mBaseEnt.res_layout_more_apps_item,
					parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Each bind loads the icon and sets a new click listener for the app at that position.
			final MoreAppsCls moreApp = alMoreApps.get(position);
			new PicassoHelper(BaseAct.this, holder.imgvwIcon, moreApp.getStrTLink()).apply(true);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmOpenApp(moreApp);
				}
			});
		}

		@Override
		public int getItemCount() {
			return alMoreApps.size();
		}
	}

	// ---- ads

	/** The banner container holds the AdMob banner, or the Facebook one when that fails online. */
	void showAdMobBanner() {
		// The banner goes into the container with the Facebook banner id, which
		// showFacebookbannerAd later reuses.
		LinearLayout layout = (LinearLayout) findViewById(mBaseEnt.res_id_linlayFacebookBanner);
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(AppConstants.ADMOB_BANNER_AD_UNIT_ID);
		mAdView.setAdListener(new BaseAct$23(this, layout));
		layout.addView(mAdView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	void showFacebookbannerAd() {
		LinearLayout layout = (LinearLayout) findViewById(mBaseEnt.res_id_linlayFacebookBanner);
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConstants.FACEBOOK_BANNER_AD_UNIT_ID,
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		// Removes any views already in the container before the Facebook banner goes in.
		layout.removeAllViews();
		layout.addView(adView);
		layout.setVisibility(View.VISIBLE);
		adView.loadAd();
	}

	/** An interstitial every iAdsAfterClickCount requests; the others only count. */
	public void showFullScreenAd() {
		int iCount = mUtilities.getFromPreferences("ADS_COUNT_INTERSTITIAL", 0);
		// With iAdsAfterClickCount 3, counts 0 and 1 are saved as 1 and 2 and only restart the
		// timer; at 2, 2 + 1 < 3 is false and an ad is requested.
		if (iCount + 1 < AppConstants.iAdsAfterClickCount) {
			mUtilities.saveInPreferences("ADS_COUNT_INTERSTITIAL", iCount + 1);
			startAdsTimer();
			return;
		}
		handler.post(new BaseAct$15(this));
		// bShowAds is false while the screen is paused, so no interstitial loads in the
		// background; the timer restarts instead.
		if (!bShowAds || !AppConstants.isAdMobInterstitials) {
			startAdsTimer();
			return;
		}
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
		interstitial.setAdListener(new BaseAct$32(this, interstitial));
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** One interstitial a period: a new request starts the period again. */
	void startAdsTimer() {
		handler.removeCallbacks(adsTimer);
		// The limit is in seconds; the long multiply keeps the milliseconds from overflowing int.
		handler.postDelayed(adsTimer, AppConstants.iAdsAfterTimeLimit * 1000L);
	}

	void showVMAXInterstitials() {
		// The event is logged before the ad is cached and shown, so it counts attempts, not
		// confirmed displays.
		AnalyticsHelper.getInstance(this).TrackEvent("Interstitial Ad", "VMAX Interstitial", "Shown", null);
		VmaxAdView vmaxAdView = new VmaxAdView(this, AppConstants.VMAXInterstitialsID, VmaxAdView.UX_INTERSTITIAL);
		vmaxAdView.cacheAd();
		vmaxAdView.showAd();
	}
}
