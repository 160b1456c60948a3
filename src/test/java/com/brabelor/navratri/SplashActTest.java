/*
 * Checks the splash start-up against a StubServer that serves edited copies of stubs/www/navratri,
 * or with Host.noServer in place of a server. The tests cover where the catalogue comes from and
 * how it is stored, forced updates, the new-list dialog, ad ids, push registration, analytics
 * hits, the cache-folder rename and the return to a playing home screen. serve writes each test's
 * files into a temporary www folder and keeps the server in a field for tearDown to stop.
 * Host.follow starts from an intent and returns the activity the test then inspects; dialog
 * buttons are pressed through the latest dialog ShadowDialog saw.
 */
package com.brabelor.navratri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.stubserver.StubServer;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

	/**
	 * A fresh folder for each test, deleted afterwards, so one test's edited JSON never reaches
	 * another.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	/**
	 * Set only by serve; tests that call Host.noServer leave it null, which is why tearDown checks
	 * it.
	 */
	StubServer server;

	@Before
	public void setUp() {
		Host.grant();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
	}

	/** Serves stubs/www with the version JSON's and the catalogue's text replaced where given. */
	StubServer serve(String strFrom, String strTo, String strCatalogue) throws Exception {
		// Replacing "" with "" leaves a string as it is, so serve("", "", null) serves both stub
		// files unchanged. The threshold tests instead swap "threshold": 5 for "threshold": 10.
		File root = temporaryFolder.newFolder("www");
		File folder = new File(root, "navratri");
		folder.mkdirs();
		String strVersion = new String(Files.readAllBytes(new File("stubs/www/navratri/version.json").toPath()),
				StandardCharsets.UTF_8);
		Files.write(new File(folder, "version.json").toPath(), strVersion.replace(strFrom, strTo).getBytes(StandardCharsets.UTF_8));
		// null means the stub catalogue. "" means no navratri.json is written at all, so
		// StubServer answers 404 for it; the failed-download test is built this way.
		if (strCatalogue == null) {
			strCatalogue = new String(Files.readAllBytes(new File("stubs/www/navratri/navratri.json").toPath()),
					StandardCharsets.UTF_8);
		}
		if (!strCatalogue.isEmpty()) {
			Files.write(new File(folder, "navratri.json").toPath(), strCatalogue.getBytes(StandardCharsets.UTF_8));
		}
		server = Host.serve(root);
		return server;
	}

	/**
	 * The last dialog Robolectric saw shown; the cast holds only while the app builds its dialogs
	 * with the support AlertDialog.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses a button of that dialog, waits up to 20 s for the next started intent, and follows
	 * it to the activity it opens.
	 */
	static Activity clickAndFollow(int iButton) throws Exception {
		dialog().getButton(iButton).performClick();
		Intent next = Host.settle(false, 20000);
		return Host.follow(next, 20000);
	}

	static File storedCatalogue() {
		return new File(new DownloadHelper(RuntimeEnvironment.getApplication()).getStrDefaultFolder() + "navratri");
	}

	@Test
	public void withNoServerTheBundledCatalogueIsStoredEncryptedAndReachesTheHomeScreen() throws Exception {
		Host.noServer();
		Activity activity = Host.follow(launcher(), 20000);
		assertTrue(activity instanceof BaseAct);
		List<String> texts = Host.texts(activity);
		assertTrue(texts.toString(), texts.contains("Garba Raas 1") && texts.contains("Garba Raas 3"));
		// The stored bytes must not contain a title in plain text, yet ParserHelper reads that
		// same title back from them.
		String strStored = new String(Files.readAllBytes(storedCatalogue().toPath()), StandardCharsets.UTF_8);
		assertFalse(strStored.contains("Garba Raas 1"));
		assertEquals("Garba Raas 1", new ParserHelper(activity, "Version").Parse_OffLineJSON().getAudio_List().get(0).getStrTitle());
	}

	@Test
	public void aStartAfterTheFirstReadsTheStoredCopy() throws Exception {
		Host.noServer();
		File stored = storedCatalogue();
		stored.getParentFile().mkdirs();
		String strServer = new String(Files.readAllBytes(new File("stubs/www/navratri/navratri.json").toPath()),
				StandardCharsets.UTF_8);
		// The copy is written encrypted and holds the server catalogue, so seeing a server title
		// with no server running shows that the stored copy was read rather than the bundled one.
		Files.write(stored.toPath(), EncryptionHelper.getInstance(RuntimeEnvironment.getApplication())
				.encryptString(strServer).getBytes(StandardCharsets.UTF_8));
		Activity activity = Host.follow(launcher(), 20000);
		assertTrue(Host.texts(activity).contains("Server Garba 1"));
	}

	@Test
	public void aVersionThresholdAbove9ForcesTheUpdate() throws Exception {
		serve("\"threshold\": 5", "\"threshold\": 10", null);
		Activity splash = Host.follow(launcher(), 20000);
		assertEquals("Version 2.0 is available. Please update to continue.", Host.texts(splash).get(1));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The Play details link for the app's own package must be the next activity started, and
		// the splash must finish behind it.
		Intent store = Host.settle(false, 2000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=com.brabelor.navratri"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aThresholdUpToTheInstalledVersionForcesNoUpdate() throws Exception {
		serve("\"threshold\": 5", "\"threshold\": 10", null);
		// Same threshold of 10 as above, but with versionCode set to 10 the update is not forced
		// and the ordinary new-list dialog appears instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 10;
		assertTrue(Host.texts(Host.follow(launcher(), 20000)).contains("New Song List"));
	}

	@Test
	public void backOnTheForcedUpdateClosesTheApp() throws Exception {
		serve("\"threshold\": 5", "\"threshold\": 10", null);
		Activity splash = Host.follow(launcher(), 20000);
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aNewCatalogueIsShownWithYesAndTheNextStartAsksNothing() throws Exception {
		serve("", "", null);
		Activity splash = Host.follow(launcher(), 20000);
		assertTrue(Host.texts(splash).contains("New Song List"));
		Activity home = clickAndFollow(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.texts(home).contains("Server Garba 1"));
		// The unchanged version JSON gives 2.0, which Yes stores as VERSION. The second start
		// below must then reach BaseAct with no new dialog showing.
		assertEquals(2.0f, PreferenceManager.getDefaultSharedPreferences(splash).getFloat("VERSION", 0), 0);

		Dialog before = ShadowDialog.getLatestDialog();
		Activity again = Host.follow(launcher(), 20000);
		assertTrue(again instanceof BaseAct);
		assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noContinueShowsTheDownloadedCatalogueFromItsStoredCopy() throws Exception {
		serve("", "", null);
		Host.follow(launcher(), 20000);
		// The downloaded catalogue is already stored, encrypted, before the dialog is answered; No
		// then shows it from that copy.
		String strStored = new String(Files.readAllBytes(storedCatalogue().toPath()), StandardCharsets.UTF_8);
		assertFalse(strStored.contains("Server Garba 1"));
		Activity home = clickAndFollow(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Host.texts(home).contains("Server Garba 1"));
	}

	@Test
	public void anOfflineReadOfTheCatalogueCachedOnlineDecryptsIt() throws Exception {
		serve("", "", null);
		Context context = RuntimeEnvironment.getApplication();
		ParserHelper parserHelper = new ParserHelper(context, "Version");
		String strUrl = context.getString(R.string.str_json_url), strName = context.getString(R.string.Json_name_in_assets);
		parserHelper.parseArticles(strUrl, strName);
		// The first parse runs online and caches the file. With no active network the second call
		// takes the offline path, which must decrypt that cache.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Server Garba 1", parserHelper.parseArticles(strUrl, strName).getAudio_List().get(0).getStrTitle());
	}

	@Test
	public void aSongKeepsItsVideoLinkThroughAParcel() {
		AudioModelClass song = new AudioModelClass();
		song.setStrVLink("http://content.example/navratri/videos/song1.mp4");
		Parcel parcel = Parcel.obtain();
		song.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(song.getStrVLink(), ((AudioModelClass) AudioModelClass.CREATOR.createFromParcel(parcel)).getStrVLink());
	}

	@Test
	public void theAdTypesAreSavedWithoutFacebookEntries() throws Exception {
		Host.noServer();
		SplashAct splash = Host.start(SplashAct.class, launcher());
		// Passes only if a null model is accepted without an exception; the bundled parse that
		// follows then sets the ids.
		splash.setAdsTypeIds(null);
		splash.setAdsTypeIds(new ParserHelper(splash, "Version").Parse_OffLineJSON());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(splash);
		assertEquals("ca-app-pub-test/banner-bundled", preferences.getString(AppConstants.ADMOB_BANNER_PREFERENCE_STRING, ""));
		assertTrue(preferences.getBoolean(AppConstants.IS_ADMOB_BANNER_PRREFERENCE_STRING, false));
	}

	@Test
	public void aFailedCatalogueDownloadAsksNothingAndShowsTheBundledSongs() throws Exception {
		serve("", "", "");
		Activity home = Host.follow(launcher(), 20000);
		assertTrue(home instanceof BaseAct);
		assertTrue(Host.texts(home).contains("Garba Raas 1"));
		// The default of 1.0 means VERSION was left unset or at 1.0: the 2.0 from the version JSON
		// must not be stored when the catalogue cannot be fetched.
		assertEquals(1.0f, PreferenceManager.getDefaultSharedPreferences(home).getFloat("VERSION", 1.0f), 0);
	}

	@Test
	public void aCatalogueThatDoesNotParseOpensAnEmptyHomeScreen() throws Exception {
		serve("", "", "{ not json");
		Host.follow(launcher(), 20000);
		// A catalogue that fails to parse still brings up the dialog, and Yes still opens BaseAct,
		// only without the server songs.
		Activity home = clickAndFollow(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home instanceof BaseAct);
		assertFalse(Host.texts(home).contains("Server Garba 1"));
	}

	@Test
	public void theVersionJsonsAdsReachTheSettings() throws Exception {
		serve("", "", null);
		Activity splash = Host.follow(launcher(), 20000);
		// The version JSON's banner and interstitial ids land in static AppConstants fields, and
		// its native id lands in the default preferences.
		assertEquals("ca-app-pub-test/banner-server", AppConstants.ADMOB_BANNER_AD_UNIT_ID);
		assertEquals("ca-app-pub-test/interstitial-server", AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(splash);
		assertEquals("ca-app-pub-test/native-server",
				preferences.getString(AppConstants.ADMOB_NATIVE_PREFERENCE_STRING, ""));
	}

	@Test
	public void theStartRegistersThePushTokenWithThePushServer() throws Exception {
		serve("", "", null);
		Activity splash = Host.follow(launcher(), 20000);
		List<String> registrations = server.getTokenRegistrations();
		assertFalse(registrations.isEmpty());
		String strToken = PreferenceManager.getDefaultSharedPreferences(splash).getString("USER_TOKEN", "");
		assertTrue(strToken.length() > 0);
		assertTrue(registrations.get(0), registrations.get(0).contains("tokenCode=" + strToken));
		assertTrue(registrations.get(0).contains("Platform=Android"));
		// Waits for the app's follow-up work so that TOKEN_REGISTRATION_TIME is saved before it is
		// read.
		Host.settle(false, 2000);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0) > 0);

		int iBefore = registrations.size();
		((SplashAct) splash).registerTokenPushNotification();
		// The request may arrive after the call returns, so the server's list is polled for up to
		// 5 s until it grows.
		long end = System.currentTimeMillis() + 5000;
		while (server.getTokenRegistrations().size() == iBefore && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(server.getTokenRegistrations().get(iBefore).contains("Tags=SampleArtistTop_All"));
	}

	@Test
	public void theSplashScreenAndItsEventReachAnalyticsUnderTheAppsTrackingId() throws Exception {
		Host.noServer();
		// Tracker keeps sent hits in a static list that outlives each test, so only hits added
		// after this count are checked.
		int iBefore = EasyTracker.getSentHits().size();
		Host.start(SplashAct.class, launcher());
		List<Map<String, String>> hits = EasyTracker.getSentHits();
		boolean bScreen = false, bEvent = false;
		for (Map<String, String> hit : hits.subList(iBefore, hits.size())) {
			// Every new hit, whichever tracker sent it, must carry the google_analytics_id string
			// as &tid.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.google_analytics_id), hit.get("&tid"));
			bScreen |= "Splash Screen".equals(hit.get("&cd"));
			bEvent |= "App Start".equals(hit.get("&el"));
		}
		assertTrue(bScreen && bEvent);
	}

	@Test
	public void theCacheFolderIsRenamedToFilesAtStart() throws Exception {
		Host.noServer();
		// The app folder on external storage: a three-byte file under cache must end up under
		// files with its length intact.
		File appFolder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brabelor.navratri");
		File cached = new File(appFolder, "cache/song1.mp3");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		Host.start(SplashAct.class, launcher());
		assertFalse(cached.getParentFile().exists());
		assertEquals(3, new File(appFolder, "files/song1.mp3").length());
	}

	@Test
	public void theNotificationBringsThePlayingHomeScreenBack() throws Exception {
		Host.noServer();
		// A static player shadowed into the STARTED state; it is set to null again at the end
		// because a static field outlives the test.
		BaseActivity.mediaPlayer = new BrabelorMediaPlayer();
		shadowOf(BaseActivity.mediaPlayer).setState(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
		Host.start(SplashAct.class, launcher().putExtra("SongListFragment", true));
		Intent next = Host.settle(false, 20000);
		assertNotNull(next);
		assertEquals(BaseAct.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("SongListFragment", false));
		// The home screen must be brought to the front rather than started again, and told to show
		// its song list.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		BaseActivity.mediaPlayer = null;
	}
}
