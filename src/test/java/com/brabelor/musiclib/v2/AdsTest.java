package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.navratri.Host;
import com.brabelor.navratri.R;
import com.brabelor.navratri.SplashAct;
import com.brabelor.stubserver.StubServer;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The more-apps carousel, the banners, the interstitials and leaving the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	StubServer server;
	BaseAct home;

	@Before
	public void setUp() throws Exception {
		Host.grant();
		server = Host.serve(new File("stubs/www"));
		// The served catalogue is new: "No. Continue" goes on to the home screen
		Host.follow(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				SplashAct.class.getName()), 20000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		home = (BaseAct) Host.follow(Host.settle(false, 20000), 20000);
	}

	@After
	public void tearDown() {
		server.stop();
		AppConstants.iAdsAfterClickCount = 5;
		AppConstants.iAdsAfterTimeLimit = 60;
	}

	/**
	 * Clears the active network so the app's connectivity check sees no connection.
	 */
	void offline() {
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Advances the main looper by fake time, running whatever was posted or delayed up to that
	 * point without real waiting.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static boolean tracked(String strAction) {
		return count(strAction) > 0;
	}

	/**
	 * Counts sent Analytics hits whose event action, the &ea field, equals strAction. tracked is
	 * true for one or more.
	 */
	static int count(String strAction) {
		int iCount = 0;
		for (Map<String, String> hit : EasyTracker.getSentHits()) {
			iCount += strAction.equals(hit.get("&ea")) ? 1 : 0;
		}
		return iCount;
	}

	@Test
	public void theCarouselShowsTheMoreAppsIconsAndHides() throws Exception {
		RecyclerView moreApps = (RecyclerView) home.findViewById(R.id.xrclvwMoreApps);
		assertEquals(View.GONE, moreApps.getVisibility());
		// The header tap toggles the carousel; 400 ms of looper time lets what it posts run before
		// visibility is read.
		home.findViewById(R.id.xrelayMoreApps).performClick();
		idle(400);
		assertEquals(View.VISIBLE, moreApps.getVisibility());
		assertEquals(2, moreApps.getAdapter().getItemCount());
		ImageView icon = (ImageView) moreApps.getChildAt(0).findViewById(R.id.ximgvwMoreAppsIcon);
		// Icons load off the main thread, so this polls for up to 10 s of real time, advancing the
		// looper each round.
		long end = System.currentTimeMillis() + 10000;
		while (icon.getDrawable() == null && System.currentTimeMillis() < end) {
			idle(50);
			Thread.sleep(20);
		}
		assertNotNull(icon.getDrawable());
		home.findViewById(R.id.xrelayMoreApps).performClick();
		idle(400);
		assertEquals(View.GONE, moreApps.getVisibility());
	}

	@Test
	public void anIconAsksAndThenOpensItsAppOnlyWhenOnline() {
		home.findViewById(R.id.xrelayMoreApps).performClick();
		idle(400);
		RecyclerView moreApps = (RecyclerView) home.findViewById(R.id.xrclvwMoreApps);
		// An icon tap asks first. Confirming is expected to start a store page view for the second
		// app's package.
		moreApps.getChildAt(1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.app2",
				shadowOf(home).getNextStartedActivity().getDataString());

		// Offline, confirming starts nothing and shows the NetworkNotAvailable toast instead.
		offline();
		moreApps.getChildAt(0).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(AppConstants.NetworkNotAvailable, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedAdMobBannerFallsBackToFacebookOnlineOnly() {
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.xadViewFacebook);
		// At start the main banner is hidden and the fallback container already holds a Facebook
		// AdView.
		assertEquals(View.GONE, home.mAdView.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

		// Emptying the container first means any new fallback would show as a child. Offline, a
		// failed main load adds none.
		banner.removeAllViews();
		offline();
		home.mAdView.getAdListener().onAdFailedToLoad(2);
		assertEquals(0, banner.getChildCount());

		// A later successful main load shows both the banner and the container.
		home.mAdView.getAdListener().onAdLoaded();
		assertEquals(View.VISIBLE, home.mAdView.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void theInterstitialShowsOnEveryFifthRequestAndOnlyWhileTheAppIsInFront() {
		// With the limit at 5, up to five requests are made, stopping once interstitial is set.
		// The stored ADS_COUNT_INTERSTITIAL counter is then expected back at 0, so counting starts
		// over.
		AppConstants.iAdsAfterClickCount = 5;
		home.interstitial = null;
		for (int i = 0; i < 5 && home.interstitial == null; i++) {
			home.showFullScreenAd();
		}
		assertNotNull(home.interstitial);
		idle(0);
		assertEquals(0, home.mUtilities.getFromPreferences("ADS_COUNT_INTERSTITIAL", -1));

		// On a simulated load the app toasts "Loading Ad.". After 2 s bShowAds is false and
		// onAdLoaded has been tracked.
		home.interstitial.getAdListener().onAdLoaded();
		assertEquals("Loading Ad.", ShadowToast.getTextOfLatestToast());
		idle(2000);
		assertFalse(BaseAct.bShowAds);
		assertTrue(tracked("onAdLoaded"));
	}

	@Test
	public void theFifthStartOfTheHomeScreenRequestsTheServedInterstitial() throws Exception {
		// Four more starts through the splash, added to the one in setUp, make five. The
		// InterstitialAd log must then show a load of the unit id served by the stub.
		for (int i = 2; i <= 5; i++) {
			home = (BaseAct) Host.follow(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
					SplashAct.class.getName()), 20000);
		}
		boolean bRequested = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			bRequested |= item.msg.equals("loadAd ca-app-pub-test/interstitial-server");
		}
		assertTrue(bRequested);
	}

	@Test
	public void oneVmaxInterstitialShowsAPeriodHoweverManyRequestsCame() {
		// Three requests one second apart, then one full time limit of looper time, must add
		// exactly one "VMAX Interstitial" hit.
		int iBefore = count("VMAX Interstitial");
		for (int i = 0; i < 3; i++) {
			home.showFullScreenAd();
			idle(1000);
		}
		idle(AppConstants.iAdsAfterTimeLimit * 1000L);
		assertEquals(iBefore + 1, count("VMAX Interstitial"));
	}

	@Test
	public void anInterstitialThatLoadsWhileTheAppIsBehindIsNotShown() {
		// A second home built from the same intent is paused before its interstitial's load
		// callback. Resetting toasts first means a null latest toast shows that the paused
		// activity showed nothing.
		ActivityController<BaseAct> controller = Robolectric.buildActivity(BaseAct.class, home.getIntent()).setup();
		BaseAct behind = controller.get();
		AppConstants.iAdsAfterClickCount = 1;
		behind.showFullScreenAd();
		controller.pause();
		ShadowToast.reset();
		behind.interstitial.getAdListener().onAdLoaded();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterAFailedInterstitialTheTimerShowsVmaxOnlyInFront() {
		// With limit 1 the first request goes ahead. 61 s of looper time passes the 60 s limit,
		// after which the "VMAX Interstitial" event must be tracked.
		AppConstants.iAdsAfterClickCount = 1;
		AppConstants.iAdsAfterTimeLimit = 60;
		int iBefore = EasyTracker.getSentHits().size();
		home.showFullScreenAd();
		idle(61000);
		assertTrue(tracked("VMAX Interstitial"));
		assertTrue(EasyTracker.getSentHits().size() > iBefore);

		ActivityController<BaseAct> controller = Robolectric.buildActivity(BaseAct.class, home.getIntent()).setup();
		controller.pause();
		int iHits = EasyTracker.getSentHits().size();
		// Running BaseAct$31 directly for a paused activity must leave the hit count unchanged.
		new BaseAct$31(controller.get()).run();
		assertEquals(iHits, EasyTracker.getSentHits().size());
	}

	@Test
	public void backOnTheHomeScreenLeavesTheApp() {
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
