/*
 * Each test starts from setUp, which writes three seeded random song files under a temporary
 * folder, serves that folder through the stub server, and launches the app from SplashAct until
 * BaseAct is showing. Tests then click rows or call BaseAct's static download manager directly.
 * They use await to let the main looper and the download threads run until a condition holds.
 * Error paths swap in other servers by pointing http.proxyPort elsewhere, and later point it back
 * at a restarted stub server.
 */
package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;
import com.brabelor.navratri.SplashAct;
import com.brabelor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloads from the app's screens against the stub server serving files made here. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * Base of every song link; the files below live under navratri/songs in the served folder, so
	 * their paths match it.
	 */
	static final String SONGS = "http://content.example/navratri/songs/";
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	File songs;
	StubServer server;
	BaseAct home;

	@Before
	public void setUp() throws Exception {
		Host.grant();
		songs = new File(temporaryFolder.getRoot(), "navratri/songs");
		songs.mkdirs();
		for (int i = 1; i <= 3; i++) {
			// The files are 5000, 7000 and 9000 bytes long, and seeding Random with i gives each
			// file the same content on every run.
			byte[] bytes = new byte[3000 + 2000 * i];
			new Random(i).nextBytes(bytes);
			Files.write(new File(songs, "song" + i + ".mp3").toPath(), bytes);
		}
		server = Host.serve(temporaryFolder.getRoot());
		start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void start() throws Exception {
		home = (BaseAct) Host.follow(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				SplashAct.class.getName()), 20000);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds of real time. Each round advances the main looper by 100 ms
		// of Robolectric time and sleeps 20 ms so that background download threads get to run.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// One last idle runs pending main-thread work, and the final assertion turns a timeout
		// into a failure rather than a hang.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	interface Answer {
		void write(int iRequest, OutputStream out) throws Exception;
	}

	/**
	 * Sends the app's HTTP to a server that answers the requests for strName, counted from 0, as
	 * the test writes, each on its own connection, and every other request with a 404.
	 */
	static Closeable scriptedServer(String strName, Answer answer) throws Exception {
		// Port 0 lets the system choose a free port; the counter numbers only the requests that
		// match strName.
		ServerSocket serverSocket = new ServerSocket(0);
		AtomicInteger requests = new AtomicInteger();
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = serverSocket.accept();
					new Thread(() -> {
						try (Socket connection = socket) {
							BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							String strRequest = reader.readLine();
							// Reads the header lines up to the blank line that ends them, so the
							// answer is written only after the whole request has arrived.
							while (!reader.readLine().isEmpty()) {
							}
							if (strRequest.contains(strName)) {
								answer.write(requests.getAndIncrement(), connection.getOutputStream());
							} else {
								head(connection.getOutputStream(), "404 Not Found", 0);
							}
						} catch (Exception e) {
							// the app left
						}
					}).start();
				}
			} catch (Exception e) {
				// closed
			}
		}).start();
		System.setProperty("http.proxyPort", String.valueOf(serverSocket.getLocalPort()));
		// Closing the server socket makes accept throw, which ends the accepting thread;
		// http.proxyPort is left as it is.
		return serverSocket::close;
	}

	static void head(OutputStream out, String strStatus, int iLength) throws Exception {
		// For example, head(out, "404 Not Found", 0) writes the status line, Content-Length: 0,
		// and the blank line that ends the headers.
		out.write(("HTTP/1.1 " + strStatus + "\r\nContent-Length: " + iLength + "\r\n\r\n").getBytes());
		out.flush();
	}

	View row(int iPosition, int id) {
		// Children are the attached rows; in these tests rows 0, 1 and 2 stand for song1, song2
		// and song3.
		return ((RecyclerView) home.findViewById(R.id.xrclvwSongs)).getChildAt(iPosition).findViewById(id);
	}

	/** Where Downloader saves a link's file (no streaming quality saved: its quality folder is empty). */
	static File downloaded(String strName) {
		return new File(new DownloadHelper(RuntimeEnvironment.getApplication()).getStrDefaultFolder(), strName);
	}

	byte[] served(String strName) throws Exception {
		return Files.readAllBytes(new File(songs, strName).toPath());
	}

	@Test
	public void rowDownloadsRunOneAfterTheOtherWithTheServedBytesAndPlayOfflineAfterARestart() throws Exception {
		row(0, R.id.ximgvwListItemDownload).performClick();
		row(1, R.id.ximgvwListItemDownload).performClick();
		// The first click's download is running, so the second waits in the queue.
		assertEquals(DownloadManager.Status.IN_QUEUE, BaseAct.downloadManager.getStatus(SONGS + "song2.mp3"));
		await(() -> BaseAct.downloadManager.getStatus(SONGS + "song2.mp3") == DownloadManager.Status.COMPLETE);
		assertEquals(DownloadManager.Status.COMPLETE, BaseAct.downloadManager.getStatus(SONGS + "song1.mp3"));
		assertArrayEquals(served("song1.mp3"), Files.readAllBytes(downloaded("song1.mp3").toPath()));
		assertArrayEquals(served("song2.mp3"), Files.readAllBytes(downloaded("song2.mp3").toPath()));
		assertEquals(100, (int) BaseActivity.progressMapBase.get(SONGS + "song2.mp3"));
		// Finished downloaders leave the list; the row's buttons are checked only after that.
		await(() -> BaseAct.downloadManager.getDownloadList().isEmpty());
		assertEquals(View.VISIBLE, row(0, R.id.ximgvwRingtone).getVisibility());
		assertEquals(View.INVISIBLE, row(0, R.id.ximgvwListItemDownload).getVisibility());

		// A fresh DownloadManager over the same progress map, plus a second launch, acts as a
		// restart, so song1's COMPLETE status must come from what was saved.
		BaseAct.downloadManager = new DownloadManager(home, BaseActivity.progressMapBase);
		start();
		assertEquals(DownloadManager.Status.COMPLETE, BaseAct.downloadManager.getStatus(SONGS + "song1.mp3"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The media shadow gets a 60-second duration and the network is removed, so the played
		// source must be the downloaded file.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((RecyclerView) home.findViewById(R.id.xrclvwSongs)).getChildAt(0).performClick();
		assertEquals(downloaded("song1.mp3").getPath(), new File(BaseActivity.mediaPlayer.getStrDataSoure()).getPath());
	}

	@Test
	public void noMoreThanMaxDownloadsWaitAndACancelLeavesQueueAndDatabase() throws Exception {
		// The silent server never answers, so the first download stays IN_PROGRESS and the rest
		// stay queued while the limit is checked.
		try (Closeable silent = Host.silentServer()) {
			for (int i = 0; i < BaseActivity.MAX_DOWNLOADS; i++) {
				BaseAct.downloadManager.addDownload(SONGS + "extra" + i + ".mp3");
			}
			assertEquals(DownloadManager.Status.IN_PROGRESS, BaseAct.downloadManager.getStatus(SONGS + "extra0.mp3"));
			assertEquals(DownloadManager.Status.IN_QUEUE, BaseAct.downloadManager.getStatus(SONGS + "extra1.mp3"));
			row(0, R.id.ximgvwListItemDownload).performClick();
			assertEquals("We cannot add more than 5 files for downloading.", ShadowToast.getTextOfLatestToast());
			assertFalse(BaseAct.downloadManager.contains(SONGS + "song1.mp3"));

			BaseAct.downloadManager.cancelDownload(SONGS + "extra0.mp3");
			assertNull(new DMDatabaseHelper(home).getDownloadInfo(SONGS + "extra0.mp3"));
			assertEquals(BaseActivity.MAX_DOWNLOADS - 1, BaseAct.downloadManager.getDownloadList().size());
			// The rest are cancelled so that no queued download is left once the silent server
			// closes.
			for (int i = 1; i < BaseActivity.MAX_DOWNLOADS; i++) {
				BaseAct.downloadManager.cancelDownload(SONGS + "extra" + i + ".mp3");
			}
		}
	}

	/** The row gives up its place and offers Download, which ends with the served bytes. */
	void downloadAgain(int iPosition, String strName, byte[] bytes) throws Exception {
		// The earlier failed or cut downloader must have left the list before its row offers
		// Download again.
		await(() -> BaseAct.downloadManager.getDownloadList().isEmpty());
		assertEquals(View.VISIBLE, row(iPosition, R.id.ximgvwListItemDownload).getVisibility());
		row(iPosition, R.id.ximgvwListItemDownload).performClick();
		await(() -> BaseAct.downloadManager.getStatus(SONGS + strName) == DownloadManager.Status.COMPLETE);
		assertArrayEquals(bytes, Files.readAllBytes(downloaded(strName).toPath()));
	}

	@Test
	public void aFailedDownloadFreesItsRowForDownloadAgain() throws Exception {
		byte[] bytes = served("song3.mp3");
		// With the file gone, the stub server has nothing to serve for it, so the download fails.
		new File(songs, "song3.mp3").delete();
		row(2, R.id.ximgvwListItemDownload).performClick();
		Downloader failed = BaseAct.downloadManager.getDownloadList().get(0);
		await(() -> BaseAct.downloadManager.getDownloadList().isEmpty());
		assertEquals(Downloader.DownloadStatus.ERROR, failed.getStatus());
		// A failed download stays in the database with status "0".
		assertEquals("0", new DMDatabaseHelper(home).getDownloadInfo(SONGS + "song3.mp3").getStatus());
		Files.write(new File(songs, "song3.mp3").toPath(), bytes);
		downloadAgain(2, "song3.mp3", bytes);
	}

	@Test
	public void aCutDownloadFreesItsRowWhichResumesFromThePartialFile() throws Exception {
		byte[] bytes = served("song2.mp3");
		try (Closeable cutting = Host.cuttingServer(bytes)) {
			row(1, R.id.ximgvwListItemDownload).performClick();
			Downloader cut = BaseAct.downloadManager.getDownloadList().get(0);
			await(() -> cut.getStatus() == Downloader.DownloadStatus.PAUSED);
		}
		// The cutting server sent only part of the bytes, and that part stays on disk.
		assertTrue(downloaded("song2.mp3").length() > 0 && downloaded("song2.mp3").length() < bytes.length);
		// Restarting the stub server on a new port and pointing the proxy there lets the second
		// attempt reach the full file.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		downloadAgain(1, "song2.mp3", bytes);
	}

	@Test
	public void aServerThatIgnoresTheRangeReplacesThePartialFile() throws Exception {
		byte[] bytes = served("song2.mp3");
		downloaded("").mkdirs();
		// A 1000-byte partial file is in place. The scripted server then sends all 7000 bytes with
		// 200 OK, and the result must equal them, not the 8000 bytes an append would give.
		Files.write(downloaded("song2.mp3").toPath(), Arrays.copyOf(bytes, 1000));
		try (Closeable whole = scriptedServer("song2.mp3", (iRequest, out) -> {
			head(out, "200 OK", bytes.length);
			out.write(bytes);
		})) {
			BaseAct.downloadManager.addDownload(SONGS + "song2.mp3");
			await(() -> BaseAct.downloadManager.getStatus(SONGS + "song2.mp3") == DownloadManager.Status.COMPLETE);
		}
		assertArrayEquals(bytes, Files.readAllBytes(downloaded("song2.mp3").toPath()));
	}

	@Test
	public void aResponseWithoutALengthEndsInError() throws Exception {
		try (Closeable unsized = scriptedServer("song2.mp3", (iRequest, out) -> {
			// There is no Content-Length, and Connection: close marks the end of the body, yet the
			// downloader must end in ERROR.
			out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes());
			out.write(served("song2.mp3"));
		})) {
			BaseAct.downloadManager.addDownload(SONGS + "song2.mp3");
			Downloader downloader = BaseAct.downloadManager.getDownloadList().get(0);
			await(() -> downloader.getStatus() == Downloader.DownloadStatus.ERROR);
		}
	}

	/** A server that takes the connection and never answers keeps the first download running. */
	@Test
	public void theDownloadersViewPausesAndResumes() throws Exception {
		Downloader downloader;
		ImageView pauseResume;
		try (Closeable silent = Host.silentServer()) {
			// extra.mp3 goes first to the silent server and holds the running place, so song2 is
			// the queued downloader at index 1 when it is paused.
			BaseAct.downloadManager.addDownload(SONGS + "extra.mp3");
			BaseAct.downloadManager.addDownload(SONGS + "song2.mp3");
			downloader = BaseAct.downloadManager.getDownloadList().get(1);
			pauseResume = (ImageView) downloader.getView().findViewById(R.id.download_btn_pause);
			pauseResume.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Downloader.DownloadStatus.PAUSED, downloader.getStatus());
			assertEquals(R.drawable.resume_icon, shadowOf(pauseResume.getDrawable()).getCreatedFromResId());
		}
		Downloader silentOne = BaseAct.downloadManager.getDownloadList().get(0);
		// Closing the silent server ends the first download's task; the test waits for that before
		// restarting the stub server.
		await(() -> silentOne.getTask().getStatus() == AsyncTask.Status.FINISHED);
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		// The same button now resumes the paused download against the restarted server.
		pauseResume.performClick();
		await(() -> downloader.getStatus() == Downloader.DownloadStatus.COMPLETE);
		assertArrayEquals(served("song2.mp3"), Files.readAllBytes(downloaded("song2.mp3").toPath()));
	}

	@Test
	public void aZipIsUnpackedBesideItAndNoEntryLeavesItsFolder() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(songs, "pack.zip")))) {
			zip.putNextEntry(new ZipEntry("inside.txt"));
			zip.write("inside".getBytes());
			zip.putNextEntry(new ZipEntry("sub/"));
			zip.putNextEntry(new ZipEntry("sub/deep.txt"));
			zip.write("deep".getBytes());
			// An entry that names the parent folder checks that unpacking keeps every entry inside
			// the download folder.
			zip.putNextEntry(new ZipEntry("../outside.txt"));
			zip.write("outside".getBytes());
		}
		BaseAct.downloadManager.addDownload(SONGS + "pack.zip");
		await(() -> BaseAct.downloadManager.getStatus(SONGS + "pack.zip") == DownloadManager.Status.COMPLETE);
		assertEquals("inside", new String(Files.readAllBytes(downloaded("inside.txt").toPath())));
		assertEquals("deep", new String(Files.readAllBytes(downloaded("sub/deep.txt").toPath())));
		// downloaded("") is the download folder itself, so its parent is where ../outside.txt
		// would land.
		assertFalse(new File(downloaded("").getParentFile(), "outside.txt").exists());
	}
}
