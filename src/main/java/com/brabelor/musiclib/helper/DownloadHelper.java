package com.brabelor.musiclib.helper;

import android.content.Context;
import android.os.Environment;

import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The app's folders on external storage: the files folder that the downloads and the saved
 * catalogue go to, and the old cache folder whose files move there.
 */
public class DownloadHelper {
	Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	/**
	 * The folder com.brabelor.dm.Downloader saves into, ending with "/".
	 */
	public String getStrDefaultFolder() {
		return getStrAppFolder() + "files/";
	}

	private String getStrAppFolder() {
		return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/";
	}

	/**
	 * "songs.json" gives "songs"; a name without a dot is returned as it is.
	 */
	public String getFileNameWithoutExtension(String strName) {
		int iDot = strName.lastIndexOf('.');
		return iDot > 0 ? strName.substring(0, iDot) : strName;
	}

	/**
	 * Saves the stream as the default folder's file named strName without its extension, replacing
	 * any file there. False when anything fails.
	 */
	public boolean CopyXmlFileFromServer(String strName, InputStream inputStream) {
		try {
			File folder = new File(getStrDefaultFolder());
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(getStrDefaultFolder() + getFileNameWithoutExtension(strName));
			MyLog.d("DownloadHelper", "writing " + file.getPath());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, read);
			}
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Moves the files of the app's cache folder into its files folder, keeping the files already
	 * there, then removes the emptied cache folder.
	 */
	public void renameCacheToFiles() {
		File cacheFolder = new File(getStrAppFolder() + "cache/");
		if (cacheFolder.exists()) {
			moveFiles(cacheFolder, new File(getStrDefaultFolder()));
		}
	}

	private void moveFiles(File fromFolder, File toFolder) {
		toFolder.mkdirs();
		File[] files = fromFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				File target = new File(toFolder, file.getName());
				if (file.isDirectory())
					moveFiles(file, target);
				else if (target.exists())
					file.delete();
				else
					file.renameTo(target);
			}
		}
		fromFolder.delete();
	}
}
