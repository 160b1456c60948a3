/*
 * Mutable static settings that screens read directly: texts shown to the user, service keys, ad
 * unit ids, switches for the ad networks, and interstitial pacing. The final strings at the end
 * are preference keys, and most are named after the setting they hold, so a saved value can be
 * read back into the matching field.
 */
package com.brabelor.musiclib.utilities;

/**
 * Settings of the library that the app fills in at start (ad ids, messages, keys), and the keys
 * under which they are kept in the default shared preferences.
 */
public class AppConstants {

	/** Messages */
	public static String NetworkNotAvailable = "Network not available. Please check your internet connection.";
	/**
	 * The messages are not final, so the app can replace them, for example with translated text.
	 */
	public static String SongsNotAvailable = "Songs not available";
	public static String SDCardNotAvailable = "SD card not available";
	public static String ServerErrorMessage = "Server error. Please try again later.";
	public static String DataNotAvailable = "Data not available";
	public static String DialogTitle = "";

	/** Keys and ids */
	public static String ApplicationProductCode = "";
	public static String Google_Analytics_ID = "";
	public static String twitter_consumer_key = "";
	public static String twitter_secret_key = "";
	public static String Flurry_Key = "";
	public static String Flurry_Key_Tablet = "";
	public static String CALLBACK_URL = "";

	/** Ads */
	public static String ADMOB_BANNER_AD_UNIT_ID = "";
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID = "";
	public static String ADMOB_NATIVE_AD_UNIT_ID = "";
	public static String FACEBOOK_BANNER_AD_UNIT_ID = "";
	public static String FACEBOOK_INTERSTITIAL_AD_UNIT_ID = "";
	public static String VMAXBannerID = "";
	public static String VMAXInterstitialsID = "";

	/**
	 * Each is* switch starts true and has a matching IS_* preference key below, and the two weight
	 * flags pair with the WEIGHT_GREATER keys.
	 */
	public static boolean isAdMobbanner = true;
	public static boolean isAdMobInterstitials = true;
	public static boolean isFacebookbanner = true;
	public static boolean isFacebookInterstitials = true;
	public static boolean is_AdMobbanner_weight_greater = true;
	public static boolean is_AdMobInterstitials_weight_greater = true;

	/** Seconds between two interstitials */
	public static int iAdsAfterTimeLimit = 60;
	/** Clicks between two interstitials */
	public static int iAdsAfterClickCount = 5;

	/** Preference keys */
	public static final String ADMOB_BANNER_PREFERENCE_STRING = "com.brabelor.musiclib.ADMOB_BANNER";
	/**
	 * Like the key above, every key starts with the library package name, so it cannot clash with
	 * the app's own keys in the shared default preferences.
	 */
	public static final String ADMOB_INTERSTITIALS_PREFERENCE_STRING = "com.brabelor.musiclib.ADMOB_INTERSTITIALS";
	public static final String ADMOB_NATIVE_PREFERENCE_STRING = "com.brabelor.musiclib.ADMOB_NATIVE";
	public static final String FACEBOOK_BANNER_PREFERENCE_STRING = "com.brabelor.musiclib.FACEBOOK_BANNER";
	public static final String FACEBOOK_INTERSTITIALS_PREFERENCE_STRING = "com.brabelor.musiclib.FACEBOOK_INTERSTITIALS";
	public static final String IS_ADMOB_BANNER_PRREFERENCE_STRING = "com.brabelor.musiclib.IS_ADMOB_BANNER";
	public static final String IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING = "com.brabelor.musiclib.IS_ADMOB_INTERSTITIALS";
	public static final String IS_FACEBOOK_BANNER_PRREFERENCE_STRING = "com.brabelor.musiclib.IS_FACEBOOK_BANNER";
	public static final String IS_FACEBOOK_INTERSTITIALS_PRREFERENCE_STRING = "com.brabelor.musiclib.IS_FACEBOOK_INTERSTITIALS";
	public static final String IS_ADMOB_BANNER_WEIGHT_GREATER_PREFERENCE_STRING = "com.brabelor.musiclib.IS_ADMOB_BANNER_WEIGHT_GREATER";
	public static final String IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER_PREFERENCE_STRING = "com.brabelor.musiclib.IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER";
	/**
	 * The only key here with no matching field in this class.
	 */
	public static final String TOKEN_REGISTRATION_TIME = "com.brabelor.musiclib.TOKEN_REGISTRATION_TIME";
}
