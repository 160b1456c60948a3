/*
 * Launches the app from its splash screen to the home activity under Robolectric, then taps the
 * toolbar menu, song rows, favourite, download and ringtone icons as a user would and checks what
 * the screen, the player, the favourites database and the download manager hold. setUp resets the
 * app's shared static state through Host.grant, sends its HTTP to a closed port and follows the
 * launch to the home screen. start can be called again inside a test to relaunch, while the
 * databases and files written earlier stay on disk. After any tap that posts work, the main looper
 * is idled before asserting.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;
import com.brabelor.navratri.SplashAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;

/** The home menu, the song list, the favourites and the about screen, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * URL of the song in the first row, used to query both the favourites database and the
	 * download manager.
	 */
	static final String SONG1 = "http://content.example/navratri/songs/song1.mp3";
	/**
	 * Replaced by every call to start, so the helpers always read the screen reached by the latest
	 * launch.
	 */
	BaseAct home;

	@Before
	public void setUp() throws Exception {
		Host.grant();
		Host.noServer();
		// Every media source reports a 60000 ms duration and a preparation delay of 0, so a tapped
		// song is prepared and playing after one idle of the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		BaseActTest.quality("HIGH");
		start();
	}

	void start() throws Exception {
		// Host.follow returns the first screen that waits for the user, or the last one reached
		// after 20000 ms; if that is not a BaseAct the cast throws and the test fails.
		home = (BaseAct) Host.follow(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				SplashAct.class.getName()), 20000);
	}

	/**
	 * Opens the toolbar popup and taps the item titled strItem through the popup's own listener;
	 * if no title matches, nothing is tapped. The looper is idled afterwards so the resulting
	 * screen change has run before the caller asserts.
	 */
	void menu(String strItem) {
		Toolbar toolbar = (Toolbar) home.findViewById(R.id.xtoolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Every image button in the toolbar is clicked, not only the first, and the popup is
			// read afterwards as the latest one opened.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popupMenu.getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(strItem)) {
				// The listener is called directly because the shadow popup is never laid out as
				// views; items with equal titles would each be tapped.
				shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the attached child at that index, which matches the adapter position only while the
	 * list has not been scrolled.
	 */
	View row(int iList, int iPosition) {
		return ((RecyclerView) home.findViewById(iList)).getChildAt(iPosition);
	}

	String header() {
		return ((TextView) home.findViewById(R.id.xtxtvwHeaderTitle)).getText().toString();
	}

	@Test
	public void theMenuListsTheHomeItemsAndTheFirstShowsAtStart() {
		assertEquals("Navratri Songs", header());
		menu("About Us");
		// The same popup that menu opened, read again after the tap to count its items: four, with
		// Favourites second and Share App third.
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals(4, menu.size());
		assertEquals("Favourites", menu.getItem(1).getTitle());
		assertEquals("Share App", menu.getItem(2).getTitle());
		assertEquals("About Us", header());
	}

	@Test
	public void shareAppSharesTheApp() {
		menu("Share App");
		// The app starts a chooser whose EXTRA_INTENT holds the actual share intent with the text.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app 'Navratri Songs'"));
	}

	@Test
	public void theAboutScreenShowsItsTextAndOpensItsLinks() {
		menu("About Us");
		TextView about = (TextView) home.findViewById(R.id.xtxtAboutText);
		assertEquals(home.getString(R.string.about_us), about.getText().toString());
		assertEquals(Color.WHITE, about.getCurrentTextColor());
		assertEquals(View.GONE, home.findViewById(R.id.ximgvwRegister).getVisibility());
		home.findViewById(R.id.ximgvwBrandLogo).performClick();
		assertEquals(Uri.parse("https://www.brabelor.example"), shadowOf(home).getNextStartedActivity().getData());
		home.findViewById(R.id.ximgvwClientLogo).performClick();
		assertEquals(Uri.parse("https://www.client.example"), shadowOf(home).getNextStartedActivity().getData());
		home.findViewById(R.id.xtxtvwRateus).performClick();
		assertEquals("market://details?id=com.brabelor.navratri", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void thePlayingSongIsHighlightedInTheList() {
		// After the tap and the idle, rows are fetched again rather than reused, because rebinding
		// may have replaced the child views.
		row(R.id.xrclvwSongs, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView playing = (TextView) row(R.id.xrclvwSongs, 1).findViewById(R.id.xtxtvwSongTitle);
		TextView other = (TextView) row(R.id.xrclvwSongs, 0).findViewById(R.id.xtxtvwSongTitle);
		assertEquals(Color.YELLOW, playing.getCurrentTextColor());
		assertEquals(Color.WHITE, other.getCurrentTextColor());
		// Pausing and refreshing must keep row 1 yellow: the highlight follows the current song,
		// not whether it is playing.
		BaseActivity.mediaPlayer.pause();
		home.highlightListener.refreshListItems();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.YELLOW, ((TextView) row(R.id.xrclvwSongs, 1).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor());
	}

	@Test
	public void aFavouriteTogglesAndSurvivesARestartAndPlaysAsTheFavouritesList() throws Exception {
		View favourite = row(R.id.xrclvwSongs, 0).findViewById(R.id.ximgvwFavouriteIcon);
		favourite.performClick();
		assertEquals(R.drawable.favorite_sel, BaseActTest.icon((android.widget.ImageView) favourite));
		// Tapping row 2's icon twice adds then removes its song, so only row 0's favourite is left
		// in the database.
		row(R.id.xrclvwSongs, 2).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		row(R.id.xrclvwSongs, 2).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		assertNull(new DatabaseHelper_Favourites(home).getSong("http://content.example/navratri/songs/song3.mp3"));

		// Relaunching rebuilds the home screen from scratch; the single favourite must still be
		// found through the favourites menu.
		start();
		menu("Favourites");
		assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof FavouriteListFragment);
		RecyclerView favourites = (RecyclerView) home.findViewById(R.id.xrclvwFavouriteSongs);
		assertEquals(1, favourites.getAdapter().getItemCount());
		assertEquals("Garba Raas 1", ((TextView) row(R.id.xrclvwFavouriteSongs, 0).findViewById(R.id.xtxtvwSongTitle)).getText().toString());
		row(R.id.xrclvwFavouriteSongs, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Playing from the favourites list sets the list id to 1 and replaces the shared audio
		// list with the one favourite.
		assertEquals(1, FavouriteListActivity.FAVOURITE_LIST_ID);
		assertEquals(1, BaseAct.alBaseAudio.size());
		assertTrue(BaseActivity.mediaPlayer.isPlaying());

		// Unfavouriting inside the favourites list removes the row from the adapter and the song
		// from the database.
		row(R.id.xrclvwFavouriteSongs, 0).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		assertEquals(0, favourites.getAdapter().getItemCount());
		assertNull(new DatabaseHelper_Favourites(home).getSong(SONG1));
	}

	/** A server that takes the connection and never answers keeps the first download running. */
	@Test
	public void aRowDownloadsAndASecondWaitsInTheQueueUntilCancelled() throws Exception {
		// Closing the silent server ends its held connections, so the first download never
		// completes inside the block and the second stays queued behind it.
		try (Closeable silent = Host.silentServer()) {
			row(R.id.xrclvwSongs, 0).findViewById(R.id.ximgvwListItemDownload).performClick();
			row(R.id.xrclvwSongs, 1).findViewById(R.id.ximgvwListItemDownload).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(BaseAct.downloadManager.contains(SONG1));
			View cancel = row(R.id.xrclvwSongs, 1).findViewById(R.id.ximgvwDownloadCancel);
			assertEquals(View.VISIBLE, cancel.getVisibility());
			cancel.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(BaseAct.downloadManager.contains("http://content.example/navratri/songs/song2.mp3"));
			assertEquals(View.VISIBLE, row(R.id.xrclvwSongs, 1).findViewById(R.id.ximgvwListItemDownload).getVisibility());
			// The running download is cancelled before the try block closes the silent server.
			BaseAct.downloadManager.cancelDownload(SONG1);
		}
	}

	@Test
	public void aDownloadedSongBecomesTheRingtone() throws Exception {
		// A three-byte file plus a download record make song 1 count as downloaded; the relaunch
		// is needed for the list to read that record.
		File song = new File(home.getFilesDir(), "song1.mp3");
		Files.write(song.toPath(), new byte[] { 1, 2, 3 });
		new DMDatabaseHelper(home).insertUpdateSongDownloadInfo("song1.mp3", SONG1, "3", "3", "1", "1", song.getPath());
		start();
		View ringtone = row(R.id.xrclvwSongs, 0).findViewById(R.id.ximgvwRingtone);
		assertEquals(View.VISIBLE, ringtone.getVisibility());
		// Only the downloaded song shows the ringtone icon; tapping it sets the default ringtone
		// to a URI built from the file.
		assertEquals(View.INVISIBLE, row(R.id.xrclvwSongs, 1).findViewById(R.id.ximgvwRingtone).getVisibility());
		ringtone.performClick();
		assertEquals(Uri.fromFile(song), RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
	}
}
