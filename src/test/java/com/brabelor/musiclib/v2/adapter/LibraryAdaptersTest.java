/*
 * Binds the video list adapter and the wallpaper grid adapter to three items each and checks every
 * row's thumbnail, download icon, progress display and listener calls. setUp writes three PNGs of
 * heights 30, 31 and 32, serves them through a stub server, and records image 1 in the download
 * database, so item 1 counts as downloaded and items 0 and 2 do not. One dynamic proxy stands in
 * for both listener interfaces and appends each call to calls, which every test compares in order
 * with what it expects. show waits until each row's thumbnail holds a bitmap of that item's own
 * height, so an image loaded into the wrong row fails. downloading puts item 2 into a 42 %
 * download against a server that never answers.
 */
package com.brabelor.musiclib.v2.adapter;

import static com.brabelor.musiclib.helper.PicassoHelperTest.await;
import static com.brabelor.musiclib.helper.PicassoHelperTest.png;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;
import com.brabelor.stubserver.StubServer;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video list and the wallpaper grid: items to download, downloaded, and downloading at 42 %. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAdaptersTest {

	/**
	 * Prefix of every item URL; the PNGs are written under media/ in the served folder to match
	 * it.
	 */
	static final String MEDIA = "http://content.example/media/";
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	StubServer server;
	Activity activity;
	DownloadManager downloads;
	List<String> calls = new ArrayList<String>();
	/**
	 * Field initialisers run in order, so calls already exists when the proxy captures it.
	 */
	Object listener = recorder(calls, ItemControlListener.class, OnRVItemClickListener.class);
	RecyclerView list;

	/** A listener of these interfaces that notes each call as "method[arguments]". */
	@SuppressWarnings("unchecked")
	public static <T> T recorder(List<String> calls, Class<?>... types) {
		// The proxy implements every given interface with the first one's class loader and returns
		// null from each call, so types must not be empty. A call onItemClick(0) is recorded as
		// "onItemClick[0]", and a call without arguments as "name null".
		return (T) Proxy.newProxyInstance(types[0].getClassLoader(), types, (proxy, method, args) -> {
			calls.add(method.getName() + Arrays.toString(args));
			return null;
		});
	}

	/** Served images 0, 1 (downloaded) and 2, each of its own height. */
	@Before
	public void setUp() throws Exception {
		Host.grant();
		for (int i = 0; i < 3; i++) {
			// Width 40 and height 30 + i, so the height alone tells which of the three images a
			// thumbnail shows.
			png(new File(temporaryFolder.getRoot(), "media/" + i + ".png"), 40, 30 + i);
		}
		server = Host.serve(temporaryFolder.getRoot());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The manager shares the static progress map that Host.grant clears before each test.
		downloads = new DownloadManager(activity, BaseActivity.progressMapBase);
		// An empty file plus its database record is enough for the adapters to treat item 1 as
		// downloaded.
		File file = new File(activity.getFilesDir(), "1.png");
		file.createNewFile();
		new DMDatabaseHelper(activity).insertUpdateSongDownloadInfo("1.png", MEDIA + "1.png", "1", "1", "1", "1", file.getPath());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * A new RecyclerView is built on each call and idled once so its rows are laid out before the
	 * thumbnails are awaited.
	 */
	void show(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager, int idThumb) throws Exception {
		list = new RecyclerView(activity);
		list.setLayoutManager(layoutManager);
		list.setAdapter(adapter);
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			// Copied into a local that the lambda can capture, because i changes.
			int iHeight = 30 + i;
			ImageView thumb = (ImageView) row(i, idThumb);
			await(() -> thumb.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight() == iHeight);
		}
	}

	View row(int iPosition, int id) {
		// An id of 0 means the row view itself rather than a view inside it.
		return id == 0 ? list.getChildAt(iPosition) : list.getChildAt(iPosition).findViewById(id);
	}

	/** The holder of row iPosition bound again, now to item 2, as a recycled row is. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	View rebound(int iPosition) {
		// Binding the holder to item 2 mimics recycling. For example, row 0's download icon starts
		// VISIBLE and must become INVISIBLE once the row shows item 2, which is downloading.
		RecyclerView.ViewHolder holder = list.getChildViewHolder(row(iPosition, 0));
		((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 2);
		return holder.itemView;
	}

	/** Item 2's download is tapped and started, as by the caller, from a server that never answers. */
	Closeable downloading(int idDownload) throws Exception {
		Closeable silent = Host.silentServer();
		row(2, idDownload).performClick();
		// The tapped icon hides at once, before any download is registered.
		assertEquals(View.INVISIBLE, row(2, idDownload).getVisibility());
		// The recorder does nothing when notified, so the test starts the download and reports 42
		// % progress itself, as the app would.
		downloads.addDownload(MEDIA + "2.png");
		downloads.onDownloadProgressChanged(42, MEDIA + "2.png");
		// Rebinding every row after the progress change makes row 2 show the new state.
		list.getAdapter().notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// The download is cancelled before the silent server is closed, so its request ends by
		// cancellation first.
		return () -> {
			downloads.cancelDownload(MEDIA + "2.png");
			silent.close();
		};
	}

	@Test
	public void videoRowsShowTheirThumbnailsAndDownloadStates() throws Exception {
		ArrayList<VideoCls> videos = new ArrayList<VideoCls>();
		for (int i = 0; i < 3; i++) {
			videos.add(new VideoCls());
			videos.get(i).setStrTitle("Video " + i);
			// The video link and the thumbnail link are the same PNG, so item 1's video URL
			// matches the downloaded record.
			videos.get(i).setStrVLink(MEDIA + i + ".png");
			videos.get(i).setStrTlink(MEDIA + i + ".png");
		}
		VideoListEnt entity = new VideoListEnt();
		entity.res_layout_video_list_item = R.layout.video_list_item;
		entity.res_id_frmlayVideoItem = R.id.xfrmlayVideoItem;
		entity.res_id_imgvwVideoThumb = R.id.ximgvwVideoThumb;
		entity.res_id_txtvwVideoTitle = R.id.xtxtvwVideoTitle;
		entity.res_id_txtvwVideoArtist = R.id.xtxtvwVideoArtist;
		entity.res_id_imgvwVideoPlay = R.id.ximgvwVideoPlay;
		entity.res_id_imgvwVideoShare = R.id.ximgvwVideoShare;
		entity.res_id_imgvwVideoDownload = R.id.ximgvwVideoDownload;
		entity.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		entity.res_id_progBarDownload = R.id.xprogBarDownload;
		entity.res_id_txtvwDownloadPercent = R.id.xtxtvwDownloadPercent;
		show(new VideoRVListAdapter(activity, entity, videos, downloads, (ItemControlListener) listener,
				(OnRVItemClickListener) listener), new LinearLayoutManager(activity), R.id.ximgvwVideoThumb);

		assertEquals("Video 1", ((TextView) row(1, R.id.xtxtvwVideoTitle)).getText());
		assertEquals(View.VISIBLE, row(0, R.id.ximgvwVideoDownload).getVisibility());
		assertEquals(View.INVISIBLE, row(1, R.id.ximgvwVideoDownload).getVisibility());
		// A tap on row 0 and on row 1's play and share buttons yields the first three recorded
		// calls; the download and cancel taps yield the last two.
		row(0, 0).performClick();
		row(1, R.id.ximgvwVideoPlay).performClick();
		row(1, R.id.ximgvwVideoShare).performClick();
		try (Closeable download = downloading(R.id.ximgvwVideoDownload)) {
			assertEquals("42%", ((TextView) row(2, R.id.xtxtvwDownloadPercent)).getText());
			assertEquals(42, ((ProgressBar) row(2, R.id.xprogBarDownload)).getProgress());
			assertEquals(View.INVISIBLE, rebound(0).findViewById(R.id.ximgvwVideoDownload).getVisibility());
			assertEquals(View.INVISIBLE, rebound(1).findViewById(R.id.ximgvwVideoPlay).getVisibility());
			row(2, R.id.ximgvwDownloadCancel).performClick();
		}
		// The download and cancel calls also carry the item URL after the position.
		assertEquals(Arrays.asList("onItemClick[0]", "onDownloadedItemClick[1]", "onItemShareClick[1]",
				"onItemDownloadClicked[2, " + MEDIA + "2.png]", "onItemCancelClicked[2, " + MEDIA + "2.png]"), calls);
	}

	@Test
	public void wallpaperCellsShowTheirImagesAndDownloadStates() throws Exception {
		ArrayList<WallpapersCls> wallpapers = new ArrayList<WallpapersCls>();
		for (int i = 0; i < 3; i++) {
			wallpapers.add(new WallpapersCls());
			wallpapers.get(i).setStrWLink(MEDIA + i + ".png");
		}
		WallpaperGridEnt entity = new WallpaperGridEnt();
		entity.res_layout_wallpaper_grid_item = R.layout.wallpaper_grid_item;
		entity.res_id_imgvwWallpaperThumb = R.id.ximgvwWallpaperThumb;
		entity.res_id_imgvwWallpaperDownload = R.id.ximgvwWallpaperDownload;
		entity.res_id_progBarDownload = R.id.xprogBarDownload;
		// Cells of the two-column grid are still indexed in adapter order, 0 to 2.
		show(new WallpaperRVGridAdapter(activity, wallpapers, entity, downloads, (ItemControlListener) listener,
				(OnRVItemClickListener) listener), new GridLayoutManager(activity, 2), R.id.ximgvwWallpaperThumb);

		assertEquals(View.VISIBLE, row(0, R.id.ximgvwWallpaperDownload).getVisibility());
		assertEquals(View.INVISIBLE, row(1, R.id.ximgvwWallpaperDownload).getVisibility());
		row(1, 0).performClick();
		try (Closeable download = downloading(R.id.ximgvwWallpaperDownload)) {
			assertEquals(View.VISIBLE, row(2, R.id.xprogBarDownload).getVisibility());
			// The wallpaper grid reports progress through the donut view rather than a text.
			assertEquals(42, ((DonutProgress) row(2, R.id.xprogBarDownload)).getProgress());
			assertEquals(View.INVISIBLE, rebound(0).findViewById(R.id.ximgvwWallpaperDownload).getVisibility());
		}
		// No cancel call is recorded: closing the download cancels it through the manager, not
		// through the listener.
		assertEquals(Arrays.asList("onItemClick[1]", "onItemDownloadClicked[2, " + MEDIA + "2.png]"), calls);
	}
}
