/*
 * Serves generated PNGs from a temporary folder through a stub server and loads them into fresh
 * ImageViews with PicassoHelper's apply forms. It then checks the bitmap size each form produced,
 * the default used when the file is missing, and the file saveImageToSDCard writes. show builds
 * one helper per load and blocks in await until the view has a drawable. The field helper is left
 * pointing at the last load, so a following saveImageToSDCard acts on that image.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.brabelor.navratri.Host;
import com.brabelor.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The four ways to load a served image, on a 360 px wide screen, and saving the loaded image. */
@RunWith(RobolectricTestRunner.class)
public class PicassoHelperTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	Activity activity;
	Drawable defaultDrawable = new ColorDrawable();
	/**
	 * Distinct default objects, so assertSame can tell which default reached the view after a
	 * failed load.
	 */
	Bitmap defaultBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	PicassoHelper helper;

	/**
	 * Writes a black RGB PNG of the given size, creating parent folders first so ImageIO.write has
	 * a directory to write into.
	 */
	public static void png(File file, int iWidth, int iHeight) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** Runs the main looper until the condition holds: Picasso loads on threads of its own. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 10 s of real time. Each round advances the main looper 50 ms of fake
		// time and sleeps 20 ms so background loads can post their results. The final assertTrue
		// fails the test if the deadline came first.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Each call makes a new helper and view, so only the latest one stays in helper. Waiting for a
	 * non-null drawable ends the wait on either the loaded image or a default.
	 */
	ImageView show(String strName, Consumer<PicassoHelper> apply) throws InterruptedException {
		ImageView imageView = new ImageView(activity);
		helper = new PicassoHelper(activity, imageView, "http://content.example/" + strName, defaultDrawable);
		helper.setDefaultBitmap(defaultBitmap);
		apply.accept(helper);
		await(() -> imageView.getDrawable() != null);
		return imageView;
	}

	/**
	 * Gives the bitmap inside the view's drawable as WIDTHxHEIGHT. The cast fails if the view
	 * holds a non-bitmap drawable such as the ColorDrawable default.
	 */
	static String size(ImageView imageView) {
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void eachFormScalesTheImageDownToItsWidthAndFallsBackOnError() throws Exception {
		Host.grant();
		png(new File(temporaryFolder.getRoot(), "wide.png"), 720, 360);
		png(new File(temporaryFolder.getRoot(), "narrow.png"), 100, 50);
		StubServer server = Host.serve(temporaryFolder.getRoot());
		activity = Robolectric.buildActivity(Activity.class).setup().get();

		// With the 720×360 image on a 360 px screen: apply() gives 360×180, and apply(40) gives
		// 320×160, which is 40 less than the width at the same 2:1. apply(25f) gives 90×45, a
		// quarter of 360. The 100 px image is not enlarged, and apply(true) keeps the full
		// 720×360.
		assertEquals("360x180", size(show("wide.png", PicassoHelper::apply)));
		assertEquals("320x160", size(show("wide.png", h -> h.apply(40))));
		assertEquals("90x45", size(show("wide.png", h -> h.apply(25f))));
		assertEquals("100x50", size(show("narrow.png", PicassoHelper::apply)));
		assertEquals("720x360", size(show("wide.png", h -> h.apply(true))));
		// Saves the last load, the unscaled one, and expects test.jpg in external storage at its
		// full 720 px width.
		helper.saveImageToSDCard();
		assertEquals(720, ImageIO.read(new File(Environment.getExternalStorageDirectory(), "test.jpg")).getWidth());

		// The drawable wins over the bitmap, but the form that takes a margin knows only the bitmap.
		assertSame(defaultDrawable, show("missing.png", PicassoHelper::apply).getDrawable());
		assertSame(defaultBitmap, ((BitmapDrawable) show("missing.png", h -> h.apply(40)).getDrawable()).getBitmap());
		server.stop();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theImageAsLoadedIsSavedAfterAScaledLoad() throws Exception {
		Host.grant();
		png(new File(temporaryFolder.getRoot(), "wide.png"), 720, 360);
		StubServer server = Host.serve(temporaryFolder.getRoot());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A margin of 0 scales to the whole 360 px width, the same as apply().
		assertEquals("360x180", size(show("wide.png", h -> h.apply(0))));
		helper.saveImageToSDCard();
		BufferedImage saved = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
		assertEquals("720x360", saved.getWidth() + "x" + saved.getHeight());
		server.stop();
	}
}
