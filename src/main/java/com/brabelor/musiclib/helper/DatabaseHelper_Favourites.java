/*
 * Keeps favourite songs in an SQLite table where the song link is unique and an autoincrement row
 * id records the order they were added. addSong and deleteSong change the table by link, getSong
 * looks one up, and getAllSongs returns them all in that order. SongExpListAct uses getAllSongs to
 * rebuild the player's list while favourites play. Every read turns a cursor row into an AudioCls
 * through the private getSong(Cursor).
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * The favourite songs, one row per song link, in the order they were added.
 */
public class DatabaseHelper_Favourites extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Favourites.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "Favourites";

	public static String tblRowId = "RowId";
	public static String tblId = "Id";
	public static String tblTitle = "Title";
	public static String tblAlbum = "Album";
	public static String tblArtist = "Artist";
	public static String tblComposer = "Composer";
	public static String tblSLink = "SLink";

	public DatabaseHelper_Favourites(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SLink UNIQUE is what lets addSong detect a duplicate. RowId AUTOINCREMENT never reuses
		// ids, so sorting by it keeps the order songs were added, even after deletes.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + tblRowId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ tblId + " INTEGER, " + tblTitle + " TEXT, " + tblAlbum + " TEXT, " + tblArtist + " TEXT, "
				+ tblComposer + " TEXT, " + tblSLink + " TEXT UNIQUE)");
	}

	/**
	 * The table is left as it is when DATABASE_VERSION changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The favourite with this link, or null when it is not one.
	 */
	public AudioCls getSong(String strSLink) {
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, tblSLink + "=?",
				new String[] { strSLink }, null, null, null);
		AudioCls mAudioCls = null;
		if (cursor.moveToFirst())
			mAudioCls = getSong(cursor);
		cursor.close();
		return mAudioCls;
	}

	/**
	 * True when the song was added; a song already there adds nothing and gives false.
	 */
	public boolean addSong(AudioCls mAudioCls) {
		ContentValues values = new ContentValues();
		values.put(tblId, mAudioCls.getiId());
		values.put(tblTitle, mAudioCls.getStrTitle());
		values.put(tblAlbum, mAudioCls.getStrAlbum());
		values.put(tblArtist, mAudioCls.getStrArtist());
		values.put(tblComposer, mAudioCls.getStrComposer());
		values.put(tblSLink, mAudioCls.getStrSLink());
		// With CONFLICT_IGNORE, a second song with the same link inserts nothing and the call
		// returns -1, which becomes false. Only the link is compared, so a song with a new title
		// but the same link is still rejected.
		return getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
				SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	/**
	 * True when a row was deleted.
	 */
	public boolean deleteSong(AudioCls mAudioCls) {
		// Matches by link only, so any AudioCls with that link removes the row; gives false when
		// no row had it.
		return getWritableDatabase().delete(TABLE_NAME, tblSLink + "=?",
				new String[] { mAudioCls.getStrSLink() }) > 0;
	}

	/**
	 * All favourites in the order they were added.
	 */
	public ArrayList<AudioCls> getAllSongs() {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		// Sorted by RowId ascending; an empty table gives an empty list, not null.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
				tblRowId);
		while (cursor.moveToNext())
			alAudio.add(getSong(cursor));
		cursor.close();
		return alAudio;
	}

	/**
	 * The week positions are not stored, so songs read from here keep them at 0.
	 */
	private AudioCls getSong(Cursor cursor) {
		AudioCls mAudioCls = new AudioCls();
		mAudioCls.setiId(cursor.getInt(cursor.getColumnIndex(tblId)));
		mAudioCls.setStrTitle(cursor.getString(cursor.getColumnIndex(tblTitle)));
		mAudioCls.setStrAlbum(cursor.getString(cursor.getColumnIndex(tblAlbum)));
		mAudioCls.setStrArtist(cursor.getString(cursor.getColumnIndex(tblArtist)));
		mAudioCls.setStrComposer(cursor.getString(cursor.getColumnIndex(tblComposer)));
		mAudioCls.setStrSLink(cursor.getString(cursor.getColumnIndex(tblSLink)));
		return mAudioCls;
	}
}
