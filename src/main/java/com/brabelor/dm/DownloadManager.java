package com.brabelor.dm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Queues Downloaders and runs one at a time. The progress map (percent by url) is kept current
 * for the lists, and every downloader event is passed on to the app's listener.
 */
public class DownloadManager implements DownloadStatusListener {

	public enum Status {
		COMPLETE, INCOMPLETE, IN_QUEUE, IN_PROGRESS
	}

	Context context;
	HashMap<String, Integer> progressMap;
	ArrayList<Downloader> downloadList = new ArrayList<Downloader>();
	DMDatabaseHelper databaseHelper;
	DownloadStatusListener downloadStatusListener;

	/**
	 * Downloader sends 10 when its task has finished and 11 when it was cancelled or paused.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10 || msg.what == 11) {
				for (int i = downloadList.size() - 1; i >= 0; i--) {
					Downloader.DownloadStatus status = downloadList.get(i).getStatus();
					if (status == Downloader.DownloadStatus.COMPLETE || status == Downloader.DownloadStatus.CANCELLED) {
						downloadList.remove(i);
					}
				}
				startNext();
			}
		}
	};

	public DownloadManager(Context context, HashMap<String, Integer> progressMap) {
		this.context = context;
		this.progressMap = progressMap;
		databaseHelper = new DMDatabaseHelper(context);
	}

	public void setDownloadStatusListener(DownloadStatusListener listener) {
		downloadStatusListener = listener;
	}

	public ArrayList<Downloader> getDownloadList() {
		return downloadList;
	}

	/**
	 * Queued, downloading or downloaded.
	 */
	public boolean contains(String url) {
		return getDownloader(url) != null || getStatus(url) == Status.COMPLETE;
	}

	Downloader getDownloader(String url) {
		for (Downloader downloader : downloadList) {
			if (downloader.getUrl().equals(url)) {
				return downloader;
			}
		}
		return null;
	}

	public void addDownload(String url) {
		if (contains(url)) {
			return;
		}
		Downloader downloader = new Downloader(context, url, handler);
		downloader.setDownloadStatusListener(this);
		downloadList.add(downloader);
		if (!isAnyRunning()) {
			start(downloader);
		}
	}

	/**
	 * Stops the download, forgets it and deletes its partial file.
	 */
	public void cancelDownload(String url) {
		Downloader downloader = getDownloader(url);
		if (downloader == null) {
			return;
		}
		downloadList.remove(downloader);
		downloader.cancel();
		progressMap.remove(url);
		new File(downloader.getdownlodFilepath()).delete();
	}

	/**
	 * COMPLETE comes from the database, so it holds after a restart.
	 */
	public Status getStatus(String url) {
		DownloadInfo downloadInfo = databaseHelper.getDownloadInfo(url);
		if (downloadInfo != null && "1".equals(downloadInfo.getStatus()) && downloadInfo.getSDCardPath() != null
				&& new File(downloadInfo.getSDCardPath()).exists()) {
			return Status.COMPLETE;
		}
		Downloader downloader = getDownloader(url);
		if (downloader == null) {
			return Status.INCOMPLETE;
		}
		return isStarted(downloader) ? Status.IN_PROGRESS : Status.IN_QUEUE;
	}

	public Downloader.DownloadStatus getDownloadStatus(String url) {
		Downloader downloader = getDownloader(url);
		return downloader == null ? null : downloader.getStatus();
	}

	/**
	 * For example 512 gives "512 B", 1536 gives "1.5 KB".
	 */
	public static String showFileSize(int bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
		}
		return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
	}

	/**
	 * Started: it has a status, or its task has been executed.
	 */
	boolean isStarted(Downloader downloader) {
		return downloader.getStatus() != null || downloader.getTask().getStatus() != AsyncTask.Status.PENDING;
	}

	boolean isAnyRunning() {
		for (Downloader downloader : downloadList) {
			if (downloader.getTask().getStatus() == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		return false;
	}

	void start(Downloader downloader) {
		// startDownload writes the database row and runs the task.
		downloader.startDownload("firstTime");
	}

	void startNext() {
		if (isAnyRunning()) {
			return;
		}
		for (Downloader downloader : downloadList) {
			if (!isStarted(downloader)) {
				start(downloader);
				return;
			}
		}
	}

	/**
	 * Downloader calls some listener methods from its task's thread; the work is done on the main
	 * thread.
	 */
	void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	@Override
	public void onDownloadSpeedChanged() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadSpeedChanged();
				}
			}
		});
	}

	@Override
	public void onDownloadingStatusChanged(final Downloader.DownloadStatus status, final Downloader downloader) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (status == Downloader.DownloadStatus.COMPLETE) {
					progressMap.put(downloader.getUrl(), 100);
				} else if (status == Downloader.DownloadStatus.CANCELLED) {
					progressMap.remove(downloader.getUrl());
				} else if (status == Downloader.DownloadStatus.ERROR || status == Downloader.DownloadStatus.PAUSED) {
					// A failed or cut download gives up its place; Download again resumes from its file
					downloadList.remove(downloader);
					progressMap.remove(downloader.getUrl());
				}
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingStatusChanged(status, downloader);
				}
			}
		});
	}

	@Override
	public void onDownloadingFileSizeChanged(final Downloader downloader) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingFileSizeChanged(downloader);
				}
			}
		});
	}

	@Override
	public void onDownloadProgressChanged(final int progress, final String url) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				progressMap.put(url, progress);
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadProgressChanged(progress, url);
				}
			}
		});
	}
}
