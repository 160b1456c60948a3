package com.brabelor.musiclib;

import android.support.v7.app.AppCompatActivity;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import java.util.HashMap;

/**
 * Base of the library's activities: the player state that every screen and the notification
 * service share, and the download limits and progress that the lists show.
 */
public class BaseActivity extends AppCompatActivity {

	public static final String[] StreamingQualityOptionsItems = { "2G/EDGE", "3G/Wi-Fi", "HIGH" };
	public static final int MAX_DOWNLOADS = 5;
	/** Download progress in percent, keyed by song link. */
	public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();

	public static BrabelorMediaPlayer mediaPlayer;
	public static int iPosition;
	public static boolean bSongPaused;
	public static String strTitle;
	/** The list that plays, and the list that the screen shows. */
	public static int LIST_ARTIST_ID;
	public static int BASE_ARTIST_ID;
}
