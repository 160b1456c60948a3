/*
 * Callbacks from Downloader; DownloadManager receives them and passes each to the app's listener
 * on the main thread.
 */
package com.brabelor.dm;

public interface DownloadStatusListener {

	void onDownloadSpeedChanged();

	void onDownloadingStatusChanged(Downloader.DownloadStatus status, Downloader downloader);

	void onDownloadingFileSizeChanged(Downloader downloader);

	void onDownloadProgressChanged(int progress, String url);
}
