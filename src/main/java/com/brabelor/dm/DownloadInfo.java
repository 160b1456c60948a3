/*
 * Holds one row of the downloads table as getDownloadInfo reads it. Every column stays text; the
 * constructor sets all fields once and the getters only read them.
 */
package com.brabelor.dm;

/**
 * One row of the downloads table.
 */
public class DownloadInfo {

	/**
	 * Sizes and status are strings as stored, and DownloadManager treats a status of "1" as a
	 * finished download.
	 */
	String FileName, Url, TotalSize, DownloadedSize, Status, DateTime, SDCardPath;

	public DownloadInfo(String fileName, String url, String totalSize, String downloadedSize,
			String status, String dateTime, String sdCardPath) {
		FileName = fileName;
		Url = url;
		TotalSize = totalSize;
		DownloadedSize = downloadedSize;
		Status = status;
		DateTime = dateTime;
		SDCardPath = sdCardPath;
	}

	public String getFileName() {
		return FileName;
	}

	public String getUrl() {
		return Url;
	}

	public String getTotalSize() {
		return TotalSize;
	}

	public String getDownloadedSize() {
		return DownloadedSize;
	}

	public String getStatus() {
		return Status;
	}

	public String getDateTime() {
		return DateTime;
	}

	public String getSDCardPath() {
		return SDCardPath;
	}
}
