/*
 * Builds an expandable list of three songs through SongExpListAdapter, with every group expanded,
 * and checks how each row shows its download state and where its action taps go. Song 0 has no
 * download data, song 1 has 40 in the shared progress map, and song 2 has a download record naming
 * an existing file. A proxy listener records taps as strings. Favourite taps are checked against
 * the icon and against BaseAct.alBaseAudio, which the test expects to change only while
 * FavouriteListActivity.FAVOURITE_LIST_ID is 1.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.LibraryAdaptersTest;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Songs (no artist) to download, downloading at 40 % and downloaded, in capitals, each group
 * expanded to its action row.
 */
@RunWith(RobolectricTestRunner.class)
public class SongExpListAdapterTest {

	/**
	 * Each link is SONG plus the index, so song i's link ends in i and recorded calls can be
	 * matched to their row.
	 */
	static final String SONG = "http://content.example/navratri/songs/song";
	ExpandableListView list;

	/**
	 * With every group expanded to one action row, the list's children alternate group then
	 * actions. Group i sits at child 2i and its actions at 2i + 1, so song 2's actions are child
	 * 5.
	 */
	View group(int i, int id) {
		return list.getChildAt(2 * i).findViewById(id);
	}

	View actions(int i, int id) {
		return list.getChildAt(2 * i + 1).findViewById(id);
	}

	/**
	 * Resource id of the left compound drawable on the favourite action, which tells whether the
	 * song is currently marked.
	 */
	int favouriteIcon(int i) {
		return shadowOf(((TextView) actions(i, R.id.xtxtvwSongFavourite)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void theRowsShowDownloadStatesAndTheirActionsReachTheCallerAndTheFavourites() throws Exception {
		Host.grant();
		SongExpListAct activity = Robolectric.buildActivity(SongExpListAct.class).setup().get();
		ArrayList<AudioCls> songs = new ArrayList<AudioCls>();
		for (int i = 0; i < 3; i++) {
			songs.add(DatabaseHelper_FavouritesTest.song(SONG + i));
		}
		// An existing empty file plus a download record naming it is how the test makes song 2
		// count as downloaded. The record's link must be SONG + 2 to match that row.
		File file = new File(activity.getFilesDir(), "song2");
		file.createNewFile();
		new DMDatabaseHelper(activity).insertUpdateSongDownloadInfo("song2", SONG + 2, "1", "1", "1", "1", file.getPath());
		// A value in the shared progress map, the same map handed to the DownloadManager below,
		// makes song 1 show as downloading at 40.
		BaseActivity.progressMapBase.put(SONG + 1, 40);
		// The entity tells the adapter which layouts, view ids and drawables to use. setAllCaps
		// makes titles upper case, as the first assertion checks.
		SongExpListEntity entity = new SongExpListEntity();
		entity.res_layout_exp_list_group_item = R.layout.song_exp_group_item;
		entity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		entity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		entity.res_id_progBarDownload = R.id.xprogBarDownload;
		entity.res_layout_exp_list_child_item = R.layout.song_exp_child_item;
		entity.res_id_txtvwSongPlay = R.id.xtxtvwSongPlay;
		entity.res_id_txtvwSongDownload = R.id.xtxtvwSongDownload;
		entity.res_id_txtvwSongCancel = R.id.xtxtvwSongCancel;
		entity.res_id_txtvwSongRingtone = R.id.xtxtvwSongRingtone;
		entity.res_id_txtvwSongFavourite = R.id.xtxtvwSongFavourite;
		entity.res_id_txtvwSongCallertune = R.id.xtxtvwSongCallertune;
		entity.res_drawable_favourite_normal = R.drawable.favorite;
		entity.res_drawable_favourite_selected = R.drawable.favorite_sel;
		entity.setAllCaps = true;
		SongExpListAdapter adapter = new SongExpListAdapter(activity, songs, entity,
				new DownloadManager(activity, BaseActivity.progressMapBase), activity);
		List<String> calls = new ArrayList<String>();
		// The recorder appends each listener call as name[args], the format of the expected list
		// below.
		adapter.setItemControlListener(LibraryAdaptersTest.recorder(calls, ItemControlListener.class));
		list = new ExpandableListView(activity);
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Expand every group, then idle the main looper so the list lays out its rows before they
		// are read.
		for (int i = 0; i < 3; i++) {
			list.expandGroup(i);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(("Title of " + SONG + 1).toUpperCase(), ((TextView) group(1, R.id.xtxtvwSongTitle)).getText());
		assertEquals(40, ((ProgressBar) group(1, R.id.xprogBarDownload)).getProgress());
		assertEquals(View.VISIBLE, group(1, R.id.xprogBarDownload).getVisibility());
		// Song 0 offers download. In-progress song 1 hides download and offers cancel. Downloaded
		// song 2 offers set as ringtone.
		assertEquals(View.VISIBLE, actions(0, R.id.xtxtvwSongDownload).getVisibility());
		assertEquals(View.INVISIBLE, actions(1, R.id.xtxtvwSongDownload).getVisibility());
		assertEquals(View.VISIBLE, actions(1, R.id.xtxtvwSongCancel).getVisibility());
		assertEquals(View.VISIBLE, actions(2, R.id.xtxtvwSongRingtone).getVisibility());

		actions(0, R.id.xtxtvwSongPlay).performClick();
		actions(0, R.id.xtxtvwSongDownload).performClick();
		// Right after the download tap, song 0's row is expected to show cancel without any other
		// update.
		assertEquals(View.VISIBLE, actions(0, R.id.xtxtvwSongCancel).getVisibility());
		actions(1, R.id.xtxtvwSongCancel).performClick();
		actions(2, R.id.xtxtvwSongRingtone).performClick();
		assertEquals(Arrays.asList("onItemPlayClicked[0, " + SONG + "0]", "onItemDownloadClicked[0, " + SONG + "0]",
				"onItemCancelClicked[1, " + SONG + "1]", "onItemSetRingtone[2, " + SONG + "2]"), calls);

		// The player's list follows the favourites only while they are what plays.
		actions(0, R.id.xtxtvwSongFavourite).performClick();
		// Marking song 0 flips its icon, but with FAVOURITE_LIST_ID still 0 the player's list
		// stays empty.
		assertEquals(R.drawable.favorite_sel, favouriteIcon(0));
		assertEquals(0, BaseAct.alBaseAudio.size());
		FavouriteListActivity.FAVOURITE_LIST_ID = 1;
		actions(2, R.id.xtxtvwSongFavourite).performClick();
		// Once the ID is 1, marking song 2 leaves both favourites, 0 and 2, in the player's list,
		// not just the new one. Unmarking song 0 then leaves only song 2.
		assertEquals(2, BaseAct.alBaseAudio.size());
		actions(0, R.id.xtxtvwSongFavourite).performClick();
		assertEquals(R.drawable.favorite, favouriteIcon(0));
		assertEquals(1, BaseAct.alBaseAudio.size());
		assertEquals(SONG + 2, BaseAct.alBaseAudio.get(0).getStrSLink());
		// The ID is static, so it is reset for later tests.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
	}
}
