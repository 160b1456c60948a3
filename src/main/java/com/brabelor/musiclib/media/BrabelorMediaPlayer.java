package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MediaPlayer that remembers the last data source set by path or URL.
 */
public class BrabelorMediaPlayer extends MediaPlayer {
	String strDataSoure;

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		super.setDataSource(path);
		strDataSoure = path;
	}

	public String getStrDataSoure() {
		return strDataSoure;
	}
}
