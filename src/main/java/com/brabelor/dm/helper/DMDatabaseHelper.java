/*
 * Keeps download state in an SQLite table keyed by url, so DownloadManager.getStatus can report a
 * finished download after a restart. A row is written whole by insertUpdateSongDownloadInfo or one
 * column at a time by updateDownloadingStatus. getDownloadInfo reads a row back into a
 * DownloadInfo, and DeleteDownloadEntry removes it. Every column name comes from Downloader's tbl*
 * constants, so the schema and the writers use the same names.
 */
package com.brabelor.dm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.dm.DownloadInfo;
import com.brabelor.dm.Downloader;

/**
 * The downloads table: one row per url, with Downloader's tbl* columns. A status of "1" marks a
 * finished download.
 */
public class DMDatabaseHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "DownloadManager.db";
	static final int DATABASE_VERSION = 1;
	static final String TABLE_DOWNLOADS = "Downloads";

	public DMDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The url column is UNIQUE, so there is at most one row per url; the update-then-insert
		// below and the single-row read rely on that.
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " ("
				+ Downloader.tblUrl + " TEXT UNIQUE, "
				+ Downloader.tblFileName + " TEXT, "
				+ Downloader.tblTotalSize + " TEXT, "
				+ Downloader.tblDownloadedSize + " TEXT, "
				+ Downloader.tblStatus + " TEXT, "
				+ Downloader.tblDateTime + " TEXT, "
				+ Downloader.tblSDCardPath + " TEXT, "
				+ Downloader.tblShowInDownloadList + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every stored row, including finished downloads, and recreates an
		// empty table. After that, getStatus no longer reports any of them as COMPLETE.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
		onCreate(db);
	}

	/**
	 * Inserts the row of this url, or overwrites it when there is one.
	 */
	public void insertUpdateSongDownloadInfo(String fileName, String url, String totalSize,
			String downloadedSize, String status, String showInDownloadList, String sdCardPath) {
		ContentValues values = new ContentValues();
		values.put(Downloader.tblFileName, fileName);
		values.put(Downloader.tblUrl, url);
		values.put(Downloader.tblTotalSize, totalSize);
		values.put(Downloader.tblDownloadedSize, downloadedSize);
		values.put(Downloader.tblStatus, status);
		values.put(Downloader.tblShowInDownloadList, showInDownloadList);
		values.put(Downloader.tblSDCardPath, sdCardPath);
		SQLiteDatabase db = getWritableDatabase();
		// update returns how many rows it changed; 0 means this url has no row yet, so the same
		// values are inserted. The date-time column is not set here.
		if (db.update(TABLE_DOWNLOADS, values, Downloader.tblUrl + "=?", new String[] { url }) == 0) {
			db.insert(TABLE_DOWNLOADS, null, values);
		}
	}

	/**
	 * Sets one column of the row of this url; column is one of Downloader's tbl* names.
	 */
	public void updateDownloadingStatus(String column, String value, String url) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// If the url has no row yet, this matches nothing and changes nothing.
		getWritableDatabase().update(TABLE_DOWNLOADS, values, Downloader.tblUrl + "=?", new String[] { url });
	}

	/**
	 * The row of this url, or null when there is none.
	 */
	public DownloadInfo getDownloadInfo(String url) {
		DownloadInfo downloadInfo = null;
		// Null columns selects all of them; only the first matching row is read, which is the only
		// one because url is unique.
		Cursor cursor = getReadableDatabase().query(TABLE_DOWNLOADS, null, Downloader.tblUrl + "=?",
				new String[] { url }, null, null, null);
		if (cursor.moveToFirst()) {
			// Columns are looked up by name, so their order in the CREATE statement does not
			// matter; the show-in-list column is not read.
			downloadInfo = new DownloadInfo(
					cursor.getString(cursor.getColumnIndex(Downloader.tblFileName)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblUrl)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblTotalSize)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblDownloadedSize)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblStatus)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblDateTime)),
					cursor.getString(cursor.getColumnIndex(Downloader.tblSDCardPath)));
		}
		// The cursor is closed whether or not a row was found.
		cursor.close();
		return downloadInfo;
	}

	public void DeleteDownloadEntry(String url) {
		// Deleting a url that has no row removes nothing.
		getWritableDatabase().delete(TABLE_DOWNLOADS, Downloader.tblUrl + "=?", new String[] { url });
	}
}
