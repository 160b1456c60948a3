package com.brabelor.navratri;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's host under Robolectric: points the app's HTTP at a stub server (or at a closed port),
 * grants what SplashAct asks for, builds each activity the app starts and reads what the screen
 * shows.
 */
public class Host {

	/** The screen follow last reached, still in front: the next follow leaves it. */
	static ActivityController<? extends Activity> current;

	/** Starts a stub server on root and sends every HTTP request of the app to it. */
	public static StubServer serve(File root) throws IOException {
		StubServer server = new StubServer(root);
		proxyTo(server.start(0));
		return server;
	}

	/** Sends the app's HTTP to a port where nothing listens: no server is reachable. */
	public static void noServer() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		proxyTo(socket.getLocalPort());
	}

	/**
	 * Sends the app's HTTP to a server that takes each connection and never answers, until
	 * closed: then the connections end and the app's requests fail.
	 */
	public static Closeable silentServer() throws IOException {
		ServerSocket serverSocket = new ServerSocket(0);
		List<Socket> sockets = new ArrayList<Socket>();
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					sockets.add(serverSocket.accept());
				}
			} catch (IOException e) {
				// closed
			}
		});
		acceptor.start();
		proxyTo(serverSocket.getLocalPort());
		return () -> {
			serverSocket.close();
			try {
				acceptor.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			for (Socket socket : sockets) {
				socket.close();
			}
		};
	}

	/**
	 * Sends the app's HTTP to a server that answers every request with the length of bytes and
	 * their first half, then cuts the connection (a reset).
	 */
	public static Closeable cuttingServer(byte[] bytes) throws IOException {
		ServerSocket serverSocket = new ServerSocket(0);
		new Thread(() -> {
			try {
				while (true) {
					try (Socket socket = serverSocket.accept()) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						while (!reader.readLine().isEmpty()) {
						}
						OutputStream out = socket.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes());
						out.write(bytes, 0, bytes.length / 2);
						out.flush();
						Thread.sleep(200);
						socket.setSoLinger(true, 0);
					}
				}
			} catch (Exception e) {
				// closed
			}
		}).start();
		proxyTo(serverSocket.getLocalPort());
		return serverSocket::close;
	}

	static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	/**
	 * A fresh signed install (no player left from an earlier test), storage mounted and the
	 * permissions SplashAct asks for granted, as a user would.
	 */
	public static void grant() {
		current = null;
		BaseActivity.mediaPlayer = null;
		BaseAct.downloadManager = new DownloadManager(RuntimeEnvironment.getApplication(), BaseActivity.progressMapBase);
		BaseAct.alBaseAudio = new ArrayList<AudioCls>();
		BaseAct.strSongURL = BaseAct.strSongTitle = null;
		BaseAct.bRepeatOne = BaseAct.bRepeatAll = BaseActivity.bSongPaused = false;
		BaseActivity.progressMapBase.clear();
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application,
				NotificationService.class), service.onBind(null));
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * Runs the main looper and the app's background work until the app starts an activity, shows a
	 * dialog (when bDialogToo) or has been quiet for half a second.
	 */
	public static Intent settle(boolean bDialogToo, long timeoutMillis) {
		Application application = RuntimeEnvironment.getApplication();
		ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Dialog before = ShadowDialog.getLatestDialog();
		long end = System.currentTimeMillis() + timeoutMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			boolean bBusy = !shadowOf(Looper.getMainLooper()).isIdle() || executor.getActiveCount() > 0
					|| !executor.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(application).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (bDialogToo && dialog != null && dialog != before && dialog.isShowing()
					&& !(dialog instanceof android.app.ProgressDialog)) {
				return null;
			}
			if (bBusy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 500) {
				return null;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	/**
	 * Follows the app from the given intent's activity to the first screen that waits for the user.
	 * As Android does, the activity it leaves (the screen it last reached, then each one it passes)
	 * is paused before the next one is created and stopped after, and destroyed when finishing.
	 */
	public static Activity follow(Intent intent, long timeoutMillis) throws Exception {
		Intent next = intent;
		do {
			ActivityController<? extends Activity> left = current;
			if (left != null) {
				left.pause();
			}
			current = Robolectric.buildActivity(activityClass(next), next).setup();
			if (left != null) {
				left.stop();
				if (left.get().isFinishing()) {
					left.destroy();
				}
			}
		} while ((next = settle(true, timeoutMillis)) != null && next.getComponent() != null);
		return current.get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** The texts the screen shows: every visible text of the window, then the dialog on top. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add((view instanceof Button ? "[" : "") + ((TextView) view).getText()
					+ (view instanceof Button ? "]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
