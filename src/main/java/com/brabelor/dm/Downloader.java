/*
 * Downloads one URL into a file on external storage on a background AsyncTask, resuming from the
 * bytes already on disk through an HTTP Range request, and keeps an inflated row view showing its
 * status, progress and sizes. The background thread and the UI thread share status,
 * DownloadedFileSize and TotalFileSize: the copy loop in downloadFileFromInternet runs only while
 * status is DOWNLOADING, so pause, cancel and error stop it by changing status and cancelling the
 * task. Progress reaches the DownloadStatusListener through threadHandler, which re-posts itself
 * once a second while downloading, and the database row keyed by the URL records the status, sizes
 * and path. The listener should be set before startDownload or resume, because handleMessage,
 * calculateSpeed and the per-chunk posts call it without a null check.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Acts as the click listener for both the pause/resume and cancel images of its own row view.
 */
public class Downloader implements View.OnClickListener {

	public static final String TAG = Downloader.class.getName();
	/**
	 * These column names are passed to updateDownloadingStatus to pick the field changed in the
	 * row of this URL.
	 */
	public static String tblUrl = "Url";
	public static String tblFileName = "FileName";
	public static String tblTotalSize = "TotalSize";
	public static String tblDownloadedSize = "DownloadedSize";
	public static String tblStatus = "Status";
	public static String tblDateTime = "DateTime";
	public static String tblSDCardPath = "SDCardPath";
	public static String tblShowInDownloadList = "ShowInDownloadList";
	/**
	 * Static, so it is shared by every Downloader; the task sets it true when it starts, and
	 * onCancelled, onPostExecute and cancel() set it false.
	 */
	public static boolean isRunning = false;
	public enum DownloadStatus {
		DOWNLOADING, PAUSED, COMPLETE, CANCELLED, ERROR, LOADING
	}

	/* Downloader Info declarations start */
	LayoutInflater layoutInflater;

	/* View declarations start */
	TextView txtTitle;
	TextView txtStatus;
	TextView txtTotalSize;
	TextView txtCompletedSize;
	TextView txtPercentage;
	ProgressBar mProgressBar;
	ImageView btnCancel;
	ImageView btnPauseReume;

	/* Global Variable declarations start */
	private View DownloadView;
	private String DownloadingMessage;
	String FolderName;
	public String FilePath;
	public String FileName;
	String Url;
	Context context;
	int id;

	/* Object declarations start */
	FrameLayout frmParentLayout;
	/**
	 * Written from both the UI thread and the background task; the copy loop re-reads it on every
	 * pass.
	 */
	DownloadStatus status;
	DownloadStatusListener downloadStatusListener;
	public boolean bUsedesiredFilePath = false;
	/**
	 * TotalFileSize is -1 while unknown; DownloadedFileSize counts every byte in the target file,
	 * including those kept from earlier runs.
	 */
	public int TotalFileSize, DownloadedFileSize;
	/**
	 * Last percentage sent by the per-chunk progress post, so each higher percent is reported
	 * once.
	 */
	public int prevPercent = 0;
	private int RemainingFileSize;
	/**
	 * Bytes requested per read; near the end the buffer shrinks to exactly the bytes left.
	 */
	private final int MAX_BUFFER_SIZE = 1024;
	/**
	 * Samples of DownloadedFileSize taken by calculateSpeed; their difference gives the speed.
	 */
	int previousAmount = 0, currentAmount = 0;
	/**
	 * Bytes gained between two calculateSpeed calls; threadHandler calls it once a second, so this
	 * is roughly bytes per second. pause and error reset it to 0.
	 */
	double currentSpeed, downloadSpeed = 0;
	/**
	 * download() clears this so the first connection of a run takes a speed sample at once;
	 * calculateSpeed sets it.
	 */
	boolean bIsVisited = false;

	/**
	 * An AsyncTask runs only once, so after a cancel or finish the code swaps in a fresh instance
	 * before executing again.
	 */
	DownloaderAsyncTask downloaderAsyncTask;
	/**
	 * Receives message 10 after the task ends normally and 11 after it is cancelled, each 500 ms
	 * later.
	 */
	Handler DMhandler;
	DMDatabaseHelper mdatabaseHelper;

	/**
	 * Builds the folder from external storage, the package name and the quality folder. The file
	 * name is the last URL segment: with quality "3G/Wi-Fi" and URL ".../songs/a.mp3", FolderName
	 * ends "/files/3G/" and FileName is "a.mp3".
	 */
	public Downloader(Context context, String URL,Handler msghandler) {
		this.Url = URL;
		this.context = context;
		DMhandler=msghandler;
		mdatabaseHelper = new DMDatabaseHelper(context);
		FolderName = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ context.getApplicationContext().getPackageName() + "/files/"+getQualityFolder()+"/";
		// FolderName is already set above, so getFileNameFromUrl keeps it and only adds FileName
		// and FilePath.
		getFileNameFromUrl(URL);
		setupview();
		
		// False selects the output path FolderName + File.separator + FileName.
		bUsedesiredFilePath = false;
		downloaderAsyncTask = new DownloaderAsyncTask();
	}
	
	/**
	 * The caller picks the folder and name. Because bUsedesiredFilePath is true, the output file
	 * opens at FolderName + FileName with no separator added, so Folder needs its trailing
	 * separator for the file to land inside it.
	 */
	public Downloader(Context context, String URL,String Folder,String FileName,Handler msghandler) {
		this.Url = URL;
		this.context = context;
		DMhandler=msghandler;
		this.FolderName =Folder;
		this.FileName =FileName;
		FilePath =FolderName+File.separator+FileName;
		mdatabaseHelper = new DMDatabaseHelper(context);
		setupview();
		
		bUsedesiredFilePath = true;
		downloaderAsyncTask = new DownloaderAsyncTask();
	}

	/**
	 * Formats the current time as, for example, "05 Mar 2021 14:07:09" in the device's default
	 * time zone and locale; returns null if formatting throws.
	 */
	public static String getCurrentTimeInUTCFormatToString() {
		Timestamp timestamp = null;
		String strUTCDate = null;
		try {
			timestamp = new Timestamp(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			strUTCDate = sdf.format(timestamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strUTCDate;
	}

	/**
	 * Takes the text after the last '/', query included: ".../x/song.mp3?a=1" gives
	 * "song.mp3?a=1". A URL with no '/' gives the whole string (index -1 + 1 = 0), and a trailing
	 * '/' gives an empty name.
	 */
	private void getFileNameFromUrl(String URL) {
		FileName = URL.substring(URL.lastIndexOf('/') + 1, URL.length());
		if (FolderName == null) {
			FolderName = Environment.getExternalStorageDirectory() + "/Android/data/"
					+ context.getApplicationContext().getPackageName() + "/files/"+getQualityFolder()+"/";
		}
		else
		{
			// Leaves a folder given by a constructor unchanged.
			FolderName=FolderName+"";
		}
		FilePath =FolderName+File.separator+FileName;
	}

	/**
	 * Lowercases the text after the last '.' and tests its prefix, so "a.ZIP" and "a.zip?x=1" both
	 * count. A URL with no '.' has its whole lowercased text tested.
	 */
	private boolean isZipFile(String strFileURL) {
		String strExt = strFileURL.substring(strFileURL.lastIndexOf('.') + 1,strFileURL.length()).toLowerCase();
		if (strExt.startsWith("zip")) {
			return true;
		} else
			return false;
	}

	/**
	 * Binds the views, wires both buttons to onClick and resets the sizes. The row then starts in
	 * the loading view, with its controls hidden until showPreapredView runs after a connection
	 * succeeds.
	 */
	private void setupview() {
		layoutInflater = LayoutInflater.from(context);
		DownloadView = layoutInflater.inflate(R.layout.download_view, null);
		mProgressBar = (ProgressBar)DownloadView.findViewById(R.id.download_progressBar);
		txtTitle = (TextView)DownloadView.findViewById(R.id.download_txt_title);
		txtStatus = (TextView)DownloadView.findViewById(R.id.download_txt_status);
		txtPercentage = (TextView)DownloadView.findViewById(R.id.download_txt_Percentage);
		txtCompletedSize = (TextView)DownloadView.findViewById(R.id.download_txt_CompletedSize);
		btnPauseReume = (ImageView)DownloadView.findViewById(R.id.download_btn_pause);
		btnCancel = (ImageView)DownloadView.findViewById(R.id.download_btn_close);

		btnPauseReume.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		setanimationToTitle();
		TotalFileSize = -1;
		DownloadedFileSize = 0;
		RemainingFileSize = 0;
		txtTitle.setText("" + getFileName());
		showLoadingView();
	}

	/**
	 * Integer division truncates: 1500 bytes gives 1.
	 */
	public int DownloadedFileSizeInKB() {
		return DownloadedFileSize / 1024;
	}

	/**
	 * Refills the row from the stored database entry and sets status to DOWNLOADING without
	 * starting a task. If either size fails to parse, the catch leaves status unchanged and the
	 * sizes possibly half set.
	 */
	public void addEmptyDownloadView() {
		try {
			DownloadInfo sdownloadInfo = mdatabaseHelper.getDownloadInfo(Url);
			txtTitle.setText(sdownloadInfo.getFileName());
			txtStatus.setText(sdownloadInfo.getStatus());
			DownloadedFileSize = Integer.parseInt(sdownloadInfo.getDownloadedSize());
			TotalFileSize = Integer.parseInt(sdownloadInfo.getTotalSize());

			mProgressBar.setProgress((int) getProgress());
			txtPercentage.setText((int) getProgress() + "%");

			status = DownloadStatus.DOWNLOADING;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Example: previousAmount 10240 and DownloadedFileSize 30720 give a speed of 20480. When the
	 * current amount is 0, the old speed is kept. The listener is called on whichever thread runs
	 * this.
	 */
	protected void calculateSpeed() {  
		//this code is for downloading speed
		bIsVisited = true;
		currentAmount = DownloadedFileSize;  
		synchronized (this) {  
			if (currentAmount > 0)  
				downloadSpeed = (currentAmount - previousAmount);  
			previousAmount = currentAmount;
			
			downloadStatusListener.onDownloadSpeedChanged();
		}  
	} 
	/**
	 * Cancelling the task alone does not stop the copy loop; setting status to CANCELLED does. The
	 * database row is deleted, but the partial file stays on disk. Returns AsyncTask.cancel's
	 * result, which is false if the task had already completed or been cancelled.
	 */
	public   boolean cancel() {
		boolean bSuccess = downloaderAsyncTask.cancel(true);
		// A fresh task lets a later startDownload or resume execute again.
		downloaderAsyncTask=new DownloaderAsyncTask();
		isRunning=false;
		threadHandler.removeCallbacksAndMessages(null);
		status = DownloadStatus.CANCELLED;
		btnPauseReume.setImageResource(R.drawable.resume_icon);
		try {
			mdatabaseHelper.DeleteDownloadEntry(Url);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.CANCELLED, Downloader.this);
		}
		return bSuccess;
	}
	
	/**
	 * Only sets state and the UI; it starts no task. resume calls it before executing, so status
	 * is DOWNLOADING when the loop begins. Removing callbacks drops UI posts left from a previous
	 * run.
	 */
	public void download() {
		bIsVisited = false;
		status = DownloadStatus.DOWNLOADING;
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setImageResource(R.drawable.pause_icon);
			}
		});
	}

	/**
	 * Runs on the task's background thread. isCancelled is a copy of the task's flag at call time
	 * and never changes during the loop, so the loop stops mid-transfer only through status.
	 */
	void downloadFileFromInternet(URL url,boolean isCancelled) {
		HttpURLConnection urlConnection = null;
		InputStream input = null;
		FileOutputStream fileOutput = null;
		BufferedInputStream bufferedInputStream = null;
		status = DownloadStatus.DOWNLOADING;
		TotalFileSize = -1;

		try {
			if(bUsedesiredFilePath)
			{
				// Both branches read the size of the existing file at FolderName/FileName;
				// getFileSize returns 0 when no file exists.
				DownloadedFileSize = getFileSize(FolderName,FileName);
			}
			else
			{
				DownloadedFileSize = getFileSize(FolderName,FileName);
				// Seeds the speed baseline so the first sample counts only newly fetched bytes.
				previousAmount=DownloadedFileSize;
			}
			
			if (TotalFileSize == -1)
			{
				// With offset 0 the content length is the full file size. -1 means the size could
				// not be read: a connection failure has already called error(), a response without
				// a length calls it here.
				TotalFileSize = getFileSizeFromURL(url, 0);
				if(TotalFileSize < 0){if(status == DownloadStatus.DOWNLOADING){error();}return;}
			}
			// Example: 5,000,000 bytes already on disk and a total of 5,000,000 are recorded as
			// complete without opening a transfer connection.
			if (DownloadedFileSize >= TotalFileSize && TotalFileSize > 0) {
				status = DownloadStatus.COMPLETE;
				if(bUsedesiredFilePath)
				{
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FolderName+FileName, Url);
				}
				else
				{
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FilePath, Url);
				}
				mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
				mdatabaseHelper.updateDownloadingStatus(tblDateTime, getCurrentTimeInUTCFormatToString(), Url);
				mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + TotalFileSize, Url);
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.COMPLETE, Downloader.this);
				}
				threadHandler.post(new Runnable() {

					@Override
					public void run() {
						btnPauseReume.setImageResource(R.drawable.resume_icon);
						txtStatus.setText("" + getStatus());
					}
				});
			} else {
				try {
					Log.d("Tag", "T" + TotalFileSize + ",D:" + DownloadedFileSize);
					urlConnection = (HttpURLConnection) url.openConnection();
					// Resume from the bytes already on disk: the request asks only for the rest of
					// the file. The output stream below appends to them while any are kept.
					urlConnection.setRequestProperty("Range", "bytes=" + DownloadedFileSize + "-");
					urlConnection.connect();
					// A server that ignores the range answers 200 with the whole file, which then
					// replaces the bytes on disk.
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						DownloadedFileSize = 0;
					}
					// Any status outside 200–299, such as 404, ends in error(); a 206 partial
					// response continues.
					if ((urlConnection.getResponseCode() / 100) != 2) {
						error();
					} 
					else
					{
						// Starts the once-a-second refresh chain in threadHandler.
						threadHandler.removeCallbacks(sendUpdatesToUI);
						threadHandler.post(sendUpdatesToUI);
						// A length below 1 means the server sent none (-1) or the remaining range
						// is empty.
						if ((urlConnection.getContentLength()) < 1) {
							error();
						}
						else
						{
							input = urlConnection.getInputStream();
							threadHandler.post(new Runnable() {

								@Override
								public void run() {
									showPreapredView();
								}
							});
							// Takes the first speed sample on this background thread, so the
							// listener's speed callback can arrive off the UI thread.
							if (!bIsVisited) {
								calculateSpeed();
							}
							bufferedInputStream = new BufferedInputStream(input);
							File dir = new File(FolderName);
							if(!dir.exists()){
								dir.mkdirs();
							}
							
							if(bUsedesiredFilePath)
							{
								// Appends when bytes are already kept; after a 200 reset
								// DownloadedFileSize to 0, the file is truncated and rewritten.
								fileOutput = new FileOutputStream(FolderName+FileName, DownloadedFileSize > 0);
							}
							else
							{
								fileOutput = new FileOutputStream( FolderName+File.separator+FileName, DownloadedFileSize > 0);	
							}
							
							if (downloadStatusListener != null) {
								downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.DOWNLOADING,Downloader.this);
							}
							RemainingFileSize = 0;
							while (status == DownloadStatus.DOWNLOADING) {
								if(!isCancelled)
								{
									// TotalFileSize is the full size from offset 0, so this is
									// what is left of the whole file. Example: total 2500 and
									// downloaded 2048 give 452, read into a 452-byte buffer.
									RemainingFileSize = TotalFileSize - DownloadedFileSize;
									// Negative when more bytes arrived than the total, for example
									// when a 200 response sent a larger file.
									if (RemainingFileSize < 0) {
										break;
									}
									byte[] bufferByte;
									if(RemainingFileSize >= MAX_BUFFER_SIZE)
									{
										bufferByte = new byte[MAX_BUFFER_SIZE];
									}
									else
									{
										bufferByte = new byte[RemainingFileSize];
										Log.d(TAG, "Downloader RemainingFileSize="+RemainingFileSize);
									}
									// A read may return fewer bytes than the buffer holds. Once
									// the remainder is 0, the buffer has zero length and read
									// returns 0, which writes nothing.
									int readesize = input.read(bufferByte);
									if (readesize != -1) {
										Log.d(TAG, "Downloader read="+readesize);
										fileOutput.write(bufferByte, 0, readesize);
										DownloadedFileSize = DownloadedFileSize + readesize;
										
										// Posts one listener call per chunk to the UI thread.
										threadHandler.post(new Runnable() {
											
											@Override
											public void run() {
												downloadStatusListener.onDownloadingFileSizeChanged(Downloader.this);
											}
										});
									} else {
										break;
									}
								}
								else
								{
									// With the flag set nothing is read, and RemainingFileSize is
									// still 0 from the reset above, so the check below ends the
									// loop on its first pass.
									threadHandler.post(new Runnable() {
										
										@Override
										public void run() {
											if (downloadStatusListener != null) {
												downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.CANCELLED, Downloader.this);
											}
										}
									});
								}
								Log.d(TAG, "Downloader isCancelled = "+isCancelled+" ; Status = " + status +" ; " + RemainingFileSize +" / "+DownloadedFileSize+" / "+TotalFileSize);
								// The remainder is computed before the read, so with 452 left the
								// loop runs one more pass to see 0 and stop.
								if(RemainingFileSize==0)
								{
									break;
								}
								threadHandler.post(new Runnable() {

									@Override
									public void run() {
										// The long multiply avoids int overflow: 30,000,000 * 100
										// exceeds 2,147,483,647. Example: 1,250,000 of 5,000,000
										// gives 25.
										int progress = (int) ((DownloadedFileSize * 100L) / TotalFileSize);
										if (progress > prevPercent) {
											downloadStatusListener.onDownloadProgressChanged(progress, Downloader.this.getUrl());
											prevPercent = progress;
										}
									}
								});
							}
			
							// Reached when the stream ends, the byte count overruns or the
							// remainder hits 0. Only a run that pause, cancel or error did not
							// stop is recorded as complete.
							if (status == DownloadStatus.DOWNLOADING) {
								status = DownloadStatus.COMPLETE;
								threadHandler.post(new Runnable() {

									@Override
									public void run() {
										if (downloadStatusListener != null) {
											downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.COMPLETE, Downloader.this);
										}
									}
								});
								
								if(bUsedesiredFilePath)
								{
									mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FolderName+FileName, Url);
								}
								else
								{
									mdatabaseHelper.updateDownloadingStatus(tblSDCardPath, FilePath, Url);
								}
								mdatabaseHelper.updateDownloadingStatus(tblStatus, "1", Url);
								mdatabaseHelper.updateDownloadingStatus(tblDateTime, getCurrentTimeInUTCFormatToString(), Url);
								mdatabaseHelper.updateDownloadingStatus(tblTotalSize, "" + TotalFileSize, Url);
								mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);
								threadHandler.post(new Runnable() {

									@Override
									public void run() {
										btnPauseReume.setImageResource(R.drawable.resume_icon);
										txtStatus.setText("" + getStatus());
									}
								});
								
								// The zip is chosen by the URL's extension and unpacked on this
								// background thread before the task returns.
								if(isZipFile(Url))
								{
									unpackZip(FolderName, FileName);	
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A transfer exception pauses rather than errors, so the row keeps the
					// downloaded size and the button offers resume.
					pause();
					Log.d(TAG, "" + e.toString());
				} finally {
					// The streams are closed only if the output file was opened; the connection
					// whenever it was made.
					try {
						if(fileOutput!=null)
						{
							fileOutput.flush();
							fileOutput.close();
							input.close();
						}
						if(isCancelled)
						{
							bufferedInputStream.close();
						}
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
					} catch (Exception e) {
						e.printStackTrace();
						error();
					}
				}
			}

		} catch (Exception e) {
			// Covers failures before the transfer connection is made, such as the completed-file
			// database updates.
			error();
			e.printStackTrace();
		}

	}

	/**
	 * Stores the byte count so a later resume appends to the file. When called from inside the
	 * running task, this cancels that same task, so onCancelled runs instead of onPostExecute and
	 * DMhandler gets 11.
	 */
	public void error() {
		downloadSpeed = 0;
		if (downloaderAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloaderAsyncTask.cancel(true);
		}
		status = DownloadStatus.ERROR;
		mdatabaseHelper.updateDownloadingStatus(tblStatus, "0", Url);
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.ERROR, Downloader.this);
		}
		// Drops pending refresh ticks and chunk posts before showing the error state.
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				btnPauseReume.setImageResource(R.drawable.resume_icon);
			}
		});
	}

	/**
	 * executed in the ui thread, updates the progress of the progress bar
	 */
	Handler threadHandler = new Handler() {
		// threadHandler is built with no looper argument, so it binds to the thread that
		// constructs the Downloader and all its posts run there. Each tick redraws the row and
		// re-posts sendUpdatesToUI after 1000 ms, so refresh repeats every second until status
		// leaves DOWNLOADING or the callbacks are removed.
		@Override
		public void handleMessage(Message msg) {
			if (status == DownloadStatus.DOWNLOADING) {
				txtStatus.setText("" + getStatus());
				mProgressBar.setProgress((int) (getProgress()));
				int progress = (int) (getProgress());
				txtPercentage.setText(progress + "%");
				// An unknown total (-1) is shown as 0.
				txtCompletedSize.setText("" + DownloadManager.showFileSize(getDownloadedSize()) +" / "+ DownloadManager.showFileSize((getTotalFileSize()== -1 ? 0: getTotalFileSize())));
				
				calculateSpeed();
				downloadStatusListener.onDownloadProgressChanged(progress, getUrl());
				threadHandler.postDelayed(sendUpdatesToUI, 1000);
			}
		}
	};
	 
	/**
	 * Feeds the handler chain with an empty message; removeCallbacks on this runnable stops any
	 * tick still pending.
	 */
	Runnable sendUpdatesToUI = new Runnable() {
		@Override
		public void run() {
			threadHandler.sendEmptyMessage(0);
		}
	};
	public double getDownloadSpeed() {
		return downloadSpeed;
	}

	public int getDownloadedSize() {
		return DownloadedFileSize;
	}

	public String getFileName() {
		return FileName;
	}

	/**
	 * Creates only the last directory level if missing and returns 0 when the file is absent; the
	 * long length is cast to int.
	 */
	int  getFileSize(String path, String filename) {
		int dSize = 0;
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdir();
		}
		File file = new File(directory + "/" + filename);
		if (file.exists()) {
			Log.d(TAG, "File Size:" + file.length());
			dSize = (int) (file.length());
			Log.d(TAG, "File Size1:" + dSize);
		}
		return dSize;
	}

	/**
	 * Opens its own connection, asking for the range from the given offset, and returns the
	 * response's content length, which is -1 when the server sends none. A thrown exception calls
	 * error() and also yields -1.
	 */
	int getFileSizeFromURL(URL url, int downloadedFileSize) {
		HttpURLConnection urlConnection = null;
		int fileSize = -1;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Range", "bytes=" + downloadedFileSize + "-");
			urlConnection.connect();
			fileSize = urlConnection.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
			error();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return fileSize;
	}

	public int getId() {
		return id;
	}

	/**
	 * Example: 512 of 2048 bytes gives 25.0; returns 0 while the total is unknown or nothing is
	 * downloaded.
	 */
	public float getProgress() {
		return TotalFileSize > 0 && DownloadedFileSize > 0 ? (float) DownloadedFileSize / TotalFileSize * 100f : 0;
	}
	
	/**
	 * Any other saved value, including the unset default "", gives an empty folder segment, so the
	 * path then ends "/files//".
	 */
	public String getQualityFolder() {
		String savedQualityFolder="";
		String savedQuality = getStreamingQualitySavedName();
		
		if(savedQuality.equalsIgnoreCase("2G/EDGE"))
		{
			savedQualityFolder="2G";
		}
		else if(savedQuality.equalsIgnoreCase("3G/Wi-Fi"))
		{
			savedQualityFolder="3G";
		}
		else if(savedQuality.equalsIgnoreCase("HIGH"))
		{
			savedQualityFolder="HIGH";
		}
		return savedQualityFolder;
	}

	public int getRemainingFileSize() {
		return RemainingFileSize;
	}

	public DownloadStatus getStatus() {
		return status;
	}
	public String getStreamingQualitySavedName() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String mQualitySavedName = prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		return mQualitySavedName;
	}

	public DownloaderAsyncTask getTask() {
		return downloaderAsyncTask;
	}

	public int getTotalFileSize() {
		return TotalFileSize;
	}

	public int getTotalFileSizeInKB() {
		return TotalFileSize / 1024;
	}

	public String getUrl() {
		return Url;
	}

	public View getView() {
		return DownloadView;
	}

	public String getdownlodFilepath() {
		return FilePath;
	}

	/**
	 * True only when an active network exists, is available and is connected; any exception counts
	 * as offline.
	 */
	public boolean isOnline() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The pause image toggles: PAUSED or ERROR resumes, while every other status, COMPLETE and
	 * CANCELLED included, calls pause.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnPauseReume) {
			if (status != DownloadStatus.PAUSED && status != DownloadStatus.ERROR) {
				pause();
				
			} else {
				
				resume("resume");
			}

		} else if(v==btnCancel){
			cancel();
		}
	}

	/**
	 * Setting status first stops the copy loop on its next pass. The task is cancelled and
	 * replaced only while RUNNING, and the stored size is updated so the row matches the bytes on
	 * disk.
	 */
	public void pause() {
		downloadSpeed = 0;
		status = DownloadStatus.PAUSED;
		if (downloaderAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			downloaderAsyncTask.cancel(true);
			downloaderAsyncTask = new DownloaderAsyncTask();
		}
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize, "" + DownloadedFileSize, Url);
		
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.PAUSED, Downloader.this);
		}
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {

			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setVisibility(View.VISIBLE);
				btnPauseReume.setImageResource(R.drawable.resume_icon);
				btnCancel.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * download() runs first so status is DOWNLOADING before the new task's loop reads it.
	 */
	public void resume(String mode) {
		download();
		downloaderAsyncTask = new DownloaderAsyncTask();
		downloaderAsyncTask.execute(Url);
		// The connection path re-posts sendUpdatesToUI once the server answers, restarting the
		// refresh chain.
		threadHandler.removeCallbacks(sendUpdatesToUI);
		
		if(bUsedesiredFilePath)
		{
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
		}
		else
		{
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
		}		
	}

	void setDownloadStatusListener(DownloadStatusListener _downloadStatusListener) {
		downloadStatusListener = _downloadStatusListener;
	}

	void setId(int _id) {
		id = _id;
	}

	/**
	 * Hiding and showing the status text around setAnimation makes the 1.5-second slide-in from
	 * the bottom play on it.
	 */
	void setanimationToTitle() {
		Animation animation = AnimationFactory.inFromBottom();
		animation.setDuration(1500);
		txtStatus.setVisibility(View.GONE);
		txtStatus.setAnimation(animation);
		txtStatus.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the title and "Loading..." until a connection succeeds.
	 */
	void showLoadingView() {
		txtStatus.setText("Loading...");
		mProgressBar.setVisibility(View.INVISIBLE);
		txtPercentage.setVisibility(View.INVISIBLE);
		txtCompletedSize.setVisibility(View.INVISIBLE);
		btnPauseReume.setVisibility(View.INVISIBLE);
		btnCancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Called through threadHandler after the input stream opens, revealing progress and both
	 * buttons with the pause icon.
	 */
	void showPreapredView() {
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnPauseReume.setImageResource(R.drawable.pause_icon);
	}

	/**
	 * Marks the download PAUSED and shows the full row without touching the task or the database.
	 */
	void showRefreshView() {
		status = DownloadStatus.PAUSED;
		txtStatus.setText("" + getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);

		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(DownloadStatus.PAUSED, Downloader.this);
		}
	}

	/**
	 * Leaves status as it is; downloadFileFromInternet sets DOWNLOADING when the task starts.
	 */
	public void startDownload(String mode) {
		// A database row is written only on the "firstTime" mode, and before the task runs: written
		// after, it could overwrite the row of a download that has already ended.
		if (mode.equalsIgnoreCase("firstTime")) {
			if(bUsedesiredFilePath)
			{
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FolderName+FileName);
			}
			else
			{
				mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0", "0", "1", FilePath);
			}
		}
		// A PENDING task runs and a FINISHED one is replaced and run again here. A RUNNING task is
		// only logged.
		if (downloaderAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.RUNNING);
		} else if (downloaderAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.FINISHED);
			downloaderAsyncTask =new DownloaderAsyncTask();
			downloaderAsyncTask.execute(Url);
		} else if (downloaderAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
			Log.d(TAG, "downloaderAsyncTask " + AsyncTask.Status.PENDING);
			downloaderAsyncTask.execute(Url);
		}
		// Drops a pending refresh tick; the task posts a new one when its connection succeeds.
		threadHandler.removeCallbacks(sendUpdatesToUI);
	}
	/**
	 * Writes each entry to path + entry name and keeps the zip file. An entry whose canonical path
	 * falls outside the zip's own folder, such as "../x", is skipped, so path must be that folder
	 * with a trailing separator. Returns false on any IOException.
	 */
	private boolean unpackZip(String path, String zipname)
	{
		InputStream is;
		ZipInputStream zis;
		try 
		{
			String filename;
			File zipFile = new File(path + zipname);
			String baseDir = zipFile.getCanonicalFile().getParentFile().getCanonicalPath();
			is = new FileInputStream(zipFile);
			zis = new ZipInputStream(new BufferedInputStream(is));          
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) 
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				filename = ze.getName();

				File outFile = new File(path + filename);
				// Adding the separator means a sibling folder whose name only starts with the base
				// name still fails this test.
				if (!outFile.getCanonicalPath().startsWith(baseDir + File.separator)) {
					zis.closeEntry();
					continue;
				}
				if (ze.isDirectory()) {
					outFile.mkdirs();
					zis.closeEntry();
					continue;
				}
				outFile.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(outFile);

				// Copies the entry in chunks of up to 1024 bytes, staging each through the byte
				// buffer.
				while ((count = zis.read(buffer)) != -1) 
				{
					baos.write(buffer, 0, count);
					byte[] bytes = baos.toByteArray();
					fout.write(bytes);             
					baos.reset();
				}

				fout.close();               
				zis.closeEntry();
			}

			zis.close();
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
   
		return true;
	}
	/**
	 * Does all network work in doInBackground. When offline it returns at once without changing
	 * status, and onPostExecute still sends 10.
	 */
	class DownloaderAsyncTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			isRunning = true;
			String URL = params[0];
			URL url = null;
			try {
				if(isOnline())
				{
					url = new URL(URL);
					downloadFileFromInternet(url,this.isCancelled());
				}
				else {
					Log.d(TAG, "user is offline");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isRunning = false;
			// Runs instead of onPostExecute after any cancel, including one made by error() or
			// pause.
			DMhandler.sendEmptyMessageDelayed(11, 500);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isRunning = false;
			DMhandler.sendEmptyMessageDelayed(10, 500);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isRunning = true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	/**
	 * Classifies flings: more than 250 px of vertical drift is ignored, and a swipe needs 120 px
	 * of travel at more than 200 px/s on its axis. Any exception, such as a null start event, is
	 * swallowed, and every path except the drift check returns true.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		private static final int SWIPE_MAX_OFF_PATH = 250;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Left Swipe", Toast.LENGTH_SHORT).show();
					return true;
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Right Swipe", Toast.LENGTH_SHORT).show();
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "up Swipe", Toast.LENGTH_SHORT).show();
					return true;
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "down Swipe", Toast.LENGTH_SHORT).show();
					return true;
				}
			} catch (Exception e) {
			}
			return true;
		}

	}
}
