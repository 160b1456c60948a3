/*
 * Opens the home screen from the splash with a fake media player that reports every source as 60 s
 * long, with streaming quality preset. It then drives the bottom player bar, the full-screen
 * PlayerAct and the playing notification. The list holds three songs titled Garba Raas 1 to 3.
 * Checks read shared static state such as BaseActivity.mediaPlayer, BaseAct.alBaseAudio, the
 * repeat flags and downloadManager, along with the home's views. Time moves only by idling the
 * main looper, so song ends, countdowns and progress updates happen at moments the test chooses.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;
import com.brabelor.navratri.SplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The home screen's player bar, the full-screen player and the playing notification. */
@RunWith(RobolectricTestRunner.class)
public class BaseActTest {

	BaseAct home;

	@Before
	public void setUp() throws Exception {
		Host.grant();
		Host.noServer();
		// Each source lasts 60000 ms and has no preparation delay. That is why total time shows
		// 1:00 and 61 s of idling ends a song.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		quality("3G/Wi-Fi");
		home = (BaseAct) Host.follow(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				SplashAct.class.getName()), 20000);
	}

	/**
	 * Stores the quality under the key the app reads. commit writes synchronously, so the value is
	 * in place before the activity reads it.
	 */
	static void quality(String strQuality) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("com.brabelor.musiclib.STREAMING_QUALITY", strQuality).commit();
	}

	static void idle(int iSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(iSeconds));
	}

	/**
	 * Clicks row iPosition of the song list and idles so anything the tap posted runs. Rows 0 to 2
	 * are Garba Raas 1 to 3.
	 */
	void tapSong(int iPosition) {
		RecyclerView songs = (RecyclerView) home.findViewById(R.id.xrclvwSongs);
		songs.getChildAt(iPosition).performClick();
		idle(0);
	}

	String title() {
		return ((TextView) home.findViewById(R.id.xtxtvwBaseTitle)).getText().toString();
	}

	/**
	 * Resource id the view's current drawable was created from, used to tell icons such as pause
	 * and play apart.
	 */
	static int icon(ImageView imageView) {
		return shadowOf(imageView.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingASongPlaysItOnTheBar() {
		// Row 1 is the second song, with the song2.mp3 link. After 5 s of looper time the seek bar
		// must be at 4000 ms or more, and the current time text must equal getTime of that
		// progress.
		tapSong(1);
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		assertEquals("Garba Raas 2", title());
		assertEquals("http://content.example/navratri/songs/song2.mp3", BaseActivity.mediaPlayer.getStrDataSoure());
		assertEquals(R.drawable.pause, icon(home.imgvwPlayPause));
		assertEquals("1:00", home.txtvwTotalTime.getText().toString());
		idle(5);
		assertTrue(home.skBar.getProgress() >= 4000);
		assertEquals(BaseAct.getTime(home.skBar.getProgress()), home.txtvwCurrTime.getText().toString());
	}

	@Test
	public void playPausePausesAndResumes() {
		tapSong(0);
		home.imgvwPlayPause.performClick();
		assertFalse(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playbottombar, icon(home.imgvwPlayPause));
		home.imgvwPlayPause.performClick();
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon(home.imgvwPlayPause));
	}

	@Test
	public void nextAndPreviousWrapAroundTheList() {
		tapSong(2);
		// From the last song, next wraps to the first, and previous from the first wraps to the
		// last.
		home.imgvwNext.performClick();
		idle(0);
		assertEquals("Garba Raas 1", title());
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		home.imgvwPrev.performClick();
		idle(0);
		assertEquals("Garba Raas 3", title());
		home.imgvwPrev.performClick();
		idle(0);
		assertEquals("Garba Raas 2", title());
	}

	@Test
	public void nextOnAnEmptyListSaysSoAndClearsTheBar() {
		// Emptying the shared list makes next show SongsNotAvailable and reset the title and total
		// time.
		BaseAct.alBaseAudio.clear();
		home.imgvwNext.performClick();
		assertEquals(AppConstants.SongsNotAvailable, ShadowToast.getTextOfLatestToast());
		assertEquals("", title());
		assertEquals("0:00", home.txtvwTotalTime.getText().toString());
	}

	@Test
	public void theSeekBarMovesThePlayer() {
		tapSong(0);
		// Calls the listener as a user drag to 30000 ms (fromUser true). The player must move
		// there and the text read 0:30.
		shadowOf(home.skBar).getOnSeekBarChangeListener().onProgressChanged(home.skBar, 30000, true);
		idle(0);
		assertEquals(30000, BaseActivity.mediaPlayer.getCurrentPosition());
		assertEquals("0:30", home.txtvwCurrTime.getText().toString());
	}

	@Test
	public void getTimeShowsMinutesAndSeconds() {
		// getTime takes milliseconds and drops the remainder. 65999 ms is 65 s and shows 1:05.
		// 3661000 ms is 61 min 1 s and shows 61:01, with no hours field.
		assertEquals("0:00", BaseAct.getTime(0));
		assertEquals("1:05", BaseAct.getTime(65999));
		assertEquals("61:01", BaseAct.getTime(3661000));
	}

	@Test
	public void repeatCyclesOffOneAllWithItsIcons() {
		// Repeat cycles off, one, all, off, with at most one flag set at a time.
		assertEquals(R.drawable.repeat_off, icon(home.imgvwRepeat));
		home.imgvwRepeat.performClick();
		assertTrue(BaseAct.bRepeatOne);
		assertEquals(R.drawable.repeat_once, icon(home.imgvwRepeat));
		home.imgvwRepeat.performClick();
		assertTrue(BaseAct.bRepeatAll && !BaseAct.bRepeatOne);
		assertEquals(R.drawable.repeat_all, icon(home.imgvwRepeat));
		home.imgvwRepeat.performClick();
		assertFalse(BaseAct.bRepeatAll || BaseAct.bRepeatOne);
		assertEquals(R.drawable.repeat_off, icon(home.imgvwRepeat));
	}

	@Test
	public void theEndOfASongPlaysTheNextAndTheEndOfTheListStops() {
		// Song 2 ends after 61 s and song 3 starts. Another 61 s ends the last song with repeat
		// off, so playback stops, strSongURL is null, the title is blank and row 2's title text is
		// white.
		tapSong(1);
		idle(61);
		assertEquals("Garba Raas 3", title());
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		idle(61);
		assertEquals("", title());
		assertFalse(BaseActivity.mediaPlayer.isPlaying());
		assertNull(BaseAct.strSongURL);
		RecyclerView songs = (RecyclerView) home.findViewById(R.id.xrclvwSongs);
		assertEquals(Color.WHITE, ((TextView) songs.getChildAt(2).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor());
	}

	@Test
	public void repeatOneReplaysAndRepeatAllWrapsAtTheEndOfTheList() {
		// Repeat one replays song 3 when it ends. A second tap switches to repeat all, which wraps
		// from song 3 to song 1.
		tapSong(2);
		home.imgvwRepeat.performClick();
		idle(61);
		assertEquals("Garba Raas 3", title());
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		home.imgvwRepeat.performClick();
		idle(61);
		assertEquals("Garba Raas 1", title());
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
	}

	/**
	 * Counts dialogs shown during the test that are still open, to check that only one loader is
	 * open at a time.
	 */
	static int showingDialogs() {
		int iShowing = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			iShowing += dialog.isShowing() ? 1 : 0;
		}
		return iShowing;
	}

	@Test
	public void withNoQualitySavedTheSongStartsAfterTheCountdownUnderOneLoader() {
		// With an empty quality, a tap opens one dialog and playback starts only after 6 s. Next
		// under the same setting keeps exactly one dialog open, and none are left once playing.
		quality("");
		tapSong(0);
		assertFalse(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(1, showingDialogs());
		idle(6);
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		home.imgvwNext.performClick();
		idle(0);
		assertEquals(1, showingDialogs());
		idle(6);
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(0, showingDialogs());
	}

	@Test
	public void afterNextTheTimesShowZeroUntilTheNewSongStarts() {
		// Next resets both times to 0:00 straight away, before the new song reports its length.
		tapSong(0);
		idle(5);
		home.imgvwNext.performClick();
		assertEquals("0:00", home.txtvwCurrTime.getText().toString());
		assertEquals("0:00", home.txtvwTotalTime.getText().toString());
	}

	@Test
	public void aHomeScreenOpenedAgainFromTheNotificationFollowsAndSeeksThePlayingSong() throws Exception {
		// Back on the home screen with a song playing leaves a notification. Its saved intent
		// opens a new home, which after 3 s shows the same song's length and position, and its
		// seek bar moves the shared player.
		tapSong(0);
		home.onBackPressed();
		Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(BaseAct.iNotificationID);
		BaseAct again = (BaseAct) Host.follow(shadowOf(notification.contentIntent).getSavedIntent(), 20000);
		idle(3);
		assertEquals("1:00", again.txtvwTotalTime.getText().toString());
		assertTrue(again.skBar.getProgress() >= 3000);
		assertEquals(BaseAct.getTime(again.skBar.getProgress()), again.txtvwCurrTime.getText().toString());
		shadowOf(again.skBar).getOnSeekBarChangeListener().onProgressChanged(again.skBar, 30000, true);
		idle(0);
		assertEquals(30000, BaseActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void offlineTheNetworkCheckClosesTheLoaderAndSaysSo() {
		// Sources now take 30 s to prepare, so the loader is still open when the offline check
		// runs within 1 s and closes it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 30000));
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapSong(0);
		assertTrue(home.progressDialog.isShowing());
		idle(1);
		assertFalse(home.progressDialog.isShowing());
		assertEquals(AppConstants.NetworkNotAvailable, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadedSongPlaysFromItsFileOffline() throws Exception {
		// A download record pointing at a real file for song1's link lets the tap play that file
		// path with no network.
		File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song1.mp3");
		Files.write(song.toPath(), new byte[] { 1, 2, 3 });
		DMDatabaseHelper database = new DMDatabaseHelper(home);
		database.insertUpdateSongDownloadInfo("song1.mp3", "http://content.example/navratri/songs/song1.mp3", "3", "3",
				"1", "1", song.getPath());
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapSong(0);
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(song.getPath(), BaseActivity.mediaPlayer.getStrDataSoure());
	}

	@Test
	public void theBarsDownloadButtonQueuesThePlayingSong() {
		tapSong(0);
		home.imgvwDownload.performClick();
		assertTrue(BaseAct.downloadManager.contains("http://content.example/navratri/songs/song1.mp3"));
	}

	@Test
	public void shareSharesTheApp() {
		// Share starts a chooser wrapping a text share. A second tap right after is expected to
		// start nothing.
		home.imgvwShare.performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://bit.ly/navratri-songs"));
		home.imgvwShare.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aPlayingSongShowsTheNotificationWhichOpensTheSplash() {
		// The notification's intent opens SplashAct with the SongListFragment extra true. Next is
		// expected to remove the notification at once.
		NotificationManager notificationManager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		tapSong(0);
		Notification notification = shadowOf(notificationManager).getNotification(BaseAct.iNotificationID);
		assertNotNull(notification);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashAct.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("SongListFragment", false));
		home.imgvwNext.performClick();
		assertNull(shadowOf(notificationManager).getNotification(BaseAct.iNotificationID));
	}

	@Test
	public void theNotificationServiceDropsTheNotificationOnceNothingPlays() {
		NotificationManager notificationManager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent started;
		// Pops started services until the NotificationService one. If it was never started, the
		// queue runs dry and the null intent ends the test with an exception.
		while (!NotificationService.class.getName().equals(
				(started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
		}
		tapSong(0);
		// A service is created and sent one start command. After 1 s the notification exists, and
		// after the pause tap it is gone.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		idle(1);
		assertNotNull(shadowOf(notificationManager).getNotification(BaseAct.iNotificationID));
		home.imgvwPlayPause.performClick();
		idle(1);
		assertNull(shadowOf(notificationManager).getNotification(BaseAct.iNotificationID));
	}

	@Test
	public void theFullScreenPlayerActsOnTheSamePlayer() {
		// Tapping the title starts PlayerAct, here started with that intent. Its controls act on
		// the same static player and flags, so next there changes the home title, and previous
		// shows back in the player's own title.
		tapSong(0);
		home.txtvwTitle.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		PlayerAct player = Host.start(PlayerAct.class, intent);
		TextView playerTitle = (TextView) player.findViewById(R.id.xtxtvwBaseTitle);
		assertEquals("Garba Raas 1", playerTitle.getText().toString());
		player.findViewById(R.id.ximgvwNext).performClick();
		idle(0);
		assertEquals("Garba Raas 2", title());
		player.findViewById(R.id.ximgvwPrev).performClick();
		idle(1);
		assertEquals("Garba Raas 1", playerTitle.getText().toString());
		player.findViewById(R.id.ximgvwPlayPause).performClick();
		assertFalse(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playbottombar, icon((ImageView) player.findViewById(R.id.ximgvwPlayPause)));
		player.findViewById(R.id.ximgvwRepeat).performClick();
		assertTrue(BaseAct.bRepeatOne);
		assertEquals(R.drawable.repeat_once, icon((ImageView) player.findViewById(R.id.ximgvwRepeat)));
		player.findViewById(R.id.ximgvwDownload).performClick();
		assertTrue(BaseAct.downloadManager.contains("http://content.example/navratri/songs/song1.mp3"));
		player.findViewById(R.id.ximgvwClose).performClick();
		assertTrue(player.isFinishing());
	}
}
