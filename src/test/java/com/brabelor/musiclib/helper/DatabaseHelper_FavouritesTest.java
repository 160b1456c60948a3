/*
 * Checks under Robolectric that the favourites database keeps one row per song link. A second add
 * of the same link returns false, and so does a delete of an absent or already deleted link. A
 * link holding a quote and SQL text is stored and found again unchanged.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_FavouritesTest {

	/**
	 * Builds a song keyed only by its link, with a title derived from it, so title checks can tell
	 * which row came back; SongExpListAdapterTest reuses it.
	 */
	static AudioCls song(String strLink) {
		AudioCls audioCls = new AudioCls();
		audioCls.setStrTitle("Title of " + strLink);
		audioCls.setStrSLink(strLink);
		return audioCls;
	}

	@Test
	public void aSongIsAddedOnceAndRemovedOnce() {
		DatabaseHelper_Favourites database = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());
		assertTrue(database.addSong(song("b")));
		assertTrue(database.addSong(song("a'; DROP TABLE x; --")));
		assertFalse(database.addSong(song("b")));
		assertEquals(2, database.getAllSongs().size());
		// The first row expected is b, the first one added, even though the other link sorts
		// lower, so the list is not ordered by ascending link.
		assertEquals("Title of b", database.getAllSongs().get(0).getStrTitle());
		assertEquals("Title of a'; DROP TABLE x; --", database.getSong("a'; DROP TABLE x; --").getStrTitle());
		assertTrue(database.deleteSong(song("b")));
		assertFalse(database.deleteSong(song("b")));
		assertFalse(database.deleteSong(song("never added")));
		assertEquals(1, database.getAllSongs().size());
	}
}
