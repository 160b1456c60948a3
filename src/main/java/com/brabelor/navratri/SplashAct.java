/*
 * Runs the splash screen of a music app and hands off to the music library's home activity.
 * onCreate fills static screen settings for the library screens and asks for permissions where
 * needed. processToken then sends the push token to a remote service and calls startParsing.
 * Parse_Version reads the remote version feed, applies ad ids and may block startup with a
 * forced-update dialog. Otherwise ParserData loads the song list, either freshly downloaded or
 * from the offline copy, builds the home items and starts BaseAct with them. The two AsyncTasks
 * share mProgressDialog, parserHelper and mAudioContainer through the activity's fields, so they
 * must run in that order.
 */
package com.brabelor.navratri;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.entity.PlayerEnt;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.pushnotification.android.GCMIntentService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashAct extends Activity {

    /**
     * Set by GetKeyHash during onCreate and holds the Base64 text of a SHA digest of the signing
     * certificate; it stays null until then and, being static, outlives this activity.
     */
    public static String key_hash;
    /**
     * Assigned in onCreate before GetKeyHash and setBaseAct run, because both read it to build the
     * package lookup and the notification's home class string.
     */
    public static String PACKAGE_NAME;
    private static final String TAG = "SplashAct";
    Utilities utils;
    /**
     * Written by ParserData on its background thread and read back in its onPostExecute on the UI
     * thread; it keeps its old value when a parse throws.
     */
    AudioContainer mAudioContainer;
    Context context;
    /**
     * Shared by both AsyncTasks: each onPreExecute replaces it and each onPostExecute calls
     * isShowing on it, so a task must be started through execute so that onPreExecute assigns it
     * first.
     */
    ProgressDialog mProgressDialog;
    /**
     * Both URLs and the asset name below come from string resources in onCreate; the version URL
     * feeds Parse_Version and the content URL feeds ParserData when a new version was downloaded.
     */
    String json_Content_URL="";
    String json_Version_URL="";
    String strURLname = "";
    private DownloadHelper downloadHelper;
    /**
     * Created only in Parse_Version.onPreExecute; ParserData uses it too, so ParserData can only
     * run after a Parse_Version task has started.
     */
    ParserHelper parserHelper;
    /**
     * A second Utilities on the same activity; Parse_Version uses utils, while the rest of the
     * class uses this one for preferences, the online check and the progress dialog.
     */
    Utilities mUtilities;
    private String strToken;

    /**
     * Parsed songs and more-apps entries; ParserData.onPostExecute replaces both lists with those
     * of the parsed container.
     */
    ArrayList<AudioModelClass> alAudio = new ArrayList<AudioModelClass>();
    ArrayList<MoreAppsModelClass> alMoreApps = new ArrayList<MoreAppsModelClass>();

    /**
     * Lists in the library's own types that are sent to BaseAct as parcelable extras;
     * addBaseItemsData only appends to them.
     */
    ArrayList<HomeItemCls> alBaseItems = new ArrayList<HomeItemCls>();
    ArrayList<com.brabelor.musiclib.template.AudioCls> alAudioLib = new ArrayList<com.brabelor.musiclib.template.AudioCls>();
    ArrayList<MoreAppsCls> alLibMoreApps = new ArrayList<MoreAppsCls>();

    /**
     * Hashes each signing certificate with MessageDigest "SHA" and Base64-encodes the digest, so
     * with several signatures key_hash ends up holding the last one. Base64.DEFAULT adds a line
     * break at the end of the text. A missing package or algorithm is only printed, leaving
     * key_hash as it was.
     */
    private void GetKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key_hash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                System.out.println(key_hash);
                MyLog.d(TAG, "keyhash = " + key_hash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the home activity in one of two ways. When the incoming intent carries
     * SongListFragment=true and the shared player is playing, the running BaseAct is brought to
     * the front with the song-list flag. In every other case the playback notification is
     * cancelled if that flag was set, and a fresh BaseAct launch is made from a worker thread.
     * Both paths pass alBaseItems and alLibMoreApps, so addBaseItemsData must have run first for
     * the home screen to have content.
     */
    private void LaunchHomeScreen() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.getBoolean("SongListFragment")) {
            if (BaseAct.mediaPlayer != null) {
                if (BaseAct.mediaPlayer.isPlaying()) {
                    Intent mIntent = new Intent(context, BaseAct.class);
                    // SINGLE_TOP with REORDER_TO_FRONT reuses the BaseAct already in the task
                    // instead of stacking a second one on the playing screen.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST",
                            alBaseItems);
                    mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST",
                            alLibMoreApps);

                    mIntent.putExtra("SongListFragment", true);

                    // pass on the ad flag from the incoming intent
                    if (this.getIntent().hasExtra("ADSHOWING") && this.getIntent().getExtras().getBoolean("ADSHOWING")) {
                        mIntent.putExtra("ADSHOWING", this.getIntent().getExtras().getBoolean("ADSHOWING"));
                    }

                    startActivity(mIntent);
                    // The return keeps control from falling through to the second launch below,
                    // which would start BaseAct a second time.
                    finish();
                    mUtilities.hideProgressDialog();
                    return ;
                } else {
                    // Not playing, or no player at all, means the notification for the last song
                    // is stale, so it is removed by the id BaseAct uses before the normal launch.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(BaseAct.iNotificationID);
                }
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(BaseAct.iNotificationID);
            }
        }
        // The normal path hides the dialog, starts BaseAct and finishes this activity from a new
        // thread rather than the caller's thread.
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                mUtilities.hideProgressDialog();
                Intent mIntent = new Intent(context, BaseAct.class);
                mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alBaseItems);
                mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST",
                        alLibMoreApps);
                // Unlike the playing-song path this launch has no SINGLE_TOP flag and no
                // SongListFragment extra, so BaseAct opens on its default content.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntent);
                finish();
            }
        });

        mThread.start();

    }

    /**
     * Converts the parsed models into the library's types and builds the four home entries in a
     * fixed order: song list, favourites, share, about. For example, 3 parsed songs and 2
     * more-apps entries give alAudioLib 3, alBaseItems 4 and alLibMoreApps 2. When alAudio is null
     * nothing is added. The return value is true on every path.
     */
    private boolean addBaseItemsData() {
        if (alAudio != null) {

            for (int i = 0; i < alAudio.size(); i++) {
                com.brabelor.musiclib.template.AudioCls mAudioCls = new com.brabelor.musiclib.template.AudioCls();
                mAudioCls.setiId(alAudio.get(i).getiId());
                mAudioCls.setStrTitle(alAudio.get(i).getStrTitle());
                mAudioCls.setStrAlbum(alAudio.get(i).getStrAlbum());
                mAudioCls.setStrArtist(alAudio.get(i).getStrArtist());
                mAudioCls.setStrComposer(alAudio.get(i).getStrComposer());
                // The model's mid link becomes the library item's stream link; the other links in
                // the model are not carried over.
                mAudioCls.setStrSLink(alAudio.get(i).getStrMidLink());
                alAudioLib.add(mAudioCls);
            }
            // Home Screen Item 1
            HomeItemCls mHomeItemCls = new HomeItemCls();
            mHomeItemCls.setStrTitleText(context.getResources().getString(R.string.app_name));
            mHomeItemCls.setItemActivity(SongListAct.class);
            mHomeItemCls.setItemFragment(SongListFragment.class);
            // Only the first home entry carries the song list; the favourites and about entries
            // get their data inside the library screens.
            mHomeItemCls.setAlAudio(alAudioLib);
            alBaseItems.add(mHomeItemCls);

            // Home Screen Item 2
            HomeItemCls mHomeItemCls2 = new HomeItemCls();
            mHomeItemCls2.setStrTitleText("Favourites");
            mHomeItemCls2.setItemActivity(FavouriteListActivity.class);
            mHomeItemCls2.setItemFragment(FavouriteListFragment.class);
            alBaseItems.add(mHomeItemCls2);

            // Home Screen Item 3
            HomeItemCls mHomeItemCls3 = new HomeItemCls();
            mHomeItemCls3.setStrTitleText("Share App");
            // The share entry has no activity or fragment; the share flag alone marks what to do
            // when it is tapped.
            mHomeItemCls3.setShareAppRequired(true);
            alBaseItems.add(mHomeItemCls3);
            // Home Screen Item 4
            HomeItemCls mHomeItemCls4 = new HomeItemCls();
            mHomeItemCls4.setStrTitleText("About Us");
            mHomeItemCls4.setItemActivity(AboutUsAct.class);
            mHomeItemCls4.setItemFragment(AboutUsFragment.class);
            alBaseItems.add(mHomeItemCls4);

            // More-apps entries are copied one to one, keeping name, store link and thumbnail
            // link.
            for (int j = 0; j < alMoreApps.size(); j++) {
                MoreAppsCls mMoreAppsCls = new MoreAppsCls();
                mMoreAppsCls.setStrAppName(alMoreApps.get(j).getStrAppName());
                mMoreAppsCls.setStrAppLink(alMoreApps.get(j).getStrAppLink());
                mMoreAppsCls.setStrTLink(alMoreApps.get(j).getStrTLink());
                alLibMoreApps.add(mMoreAppsCls);
            }

        }

        return true;
    }

    /**
     * Maps the saved quality label to a parser level by comparing it, ignoring case, with three
     * fixed labels, and returns null when the label is none of them. The array index comes from
     * getStreamingQualitySaved, which gives -1 when no label matches.
     */
    private ParserType getParserType() {
        String strStreamingQualitySelected = BaseActivity.StreamingQualityOptionsItems[getStreamingQualitySaved()];
        if (strStreamingQualitySelected.equalsIgnoreCase("2G/EDGE")) {
            return ParserType.LOW;
        }
        if (strStreamingQualitySelected.equalsIgnoreCase("3G/Wi-Fi")) {
            return ParserType.MEDIUM;
        }
        if (strStreamingQualitySelected.equalsIgnoreCase("HIGH")) {
            return ParserType.HIGH;
        }
        return null;
    }

    /**
     * Linear search over the library's option labels for the one stored under the
     * streaming-quality key, ignoring case; returns its index, or -1 when none matches. For
     * example, with a stored "3g/wi-fi" and the labels in the order low, 3G/Wi-Fi, high, it
     * returns 1.
     */
    private int getStreamingQualitySaved() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String streamQuality = preferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
        int position = 0;
        for (String item : BaseActivity.StreamingQualityOptionsItems) {
            if (item.equalsIgnoreCase(streamQuality)) {
                return position;
            }
            position++;
        }
        return -1;

    }

    /**
     * Opens this app's store page. It lists every activity that can handle the market URI and
     * picks the first one belonging to the Play Store package, targeting it with an explicit
     * component. If no such activity exists it falls back to the web store page in any browser.
     * Being static, it works with any Context, such as the dialog callback in
     * showForceUpdatePopup.
     */
    public static void openAppRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean marketFound = false;

        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it doesn't get attached to our
                // activity stack
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The explicit component skips the app chooser, and the NEW_TASK and
                // RESET_TASK_IF_NEEDED flags set above put the store in its own task instead of on
                // top of this activity.
                intent.setComponent(componentName);
                context.startActivity(intent);

                marketFound = true;
                break;
            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName());
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            context.startActivity(webIntent);
        }
    }


    /**
     * Decides where the song list comes from. With no new version it reads the offline copy
     * straight away; with a new version it asks the user first and cannot be dismissed without a
     * choice. Any exception while building or showing the dialog is only printed, and in that case
     * no ParserData task starts.
     */
    private void parseMainJsonData(boolean newVersion) {
        try {
            if (newVersion) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("New Song List");
                alertDialog.setMessage("New Songs Available!! Would you like to view the New Songs?");
                alertDialog.setPositiveButton("Yes. View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        try {
                            // Yes loads the list from the content URL, so the newly downloaded
                            // version is shown.
                            new ParserData(true).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                alertDialog.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No keeps to the offline copy even though a newer file was already
                        // downloaded and its version stored.
                        new ParserData(false).execute();
                    }
                });

                alertDialog.show();

            } else {
                new ParserData(false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the push token when online and then starts the parse chain whether online or not, so
     * the splash goes on without network. The second registerToken runs when the last recorded
     * success is more than a day old; with nothing recorded the stored time defaults to 0, so the
     * difference exceeds a day and it runs.
     */
    private void processToken() {
        if (mUtilities.isOnline()) {
            try {
                registerToken(this);
                // TOKEN_REGISTRATION_TIME is written only by registerToken's success listener,
                // which runs later on the response, so this check sees the time from an earlier
                // launch.
                if ((System.currentTimeMillis() - mUtilities.getFromPreferences(AppConstants.TOKEN_REGISTRATION_TIME, 0L)) > DateUtils.DAY_IN_MILLIS) {
                    registerToken(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startParsing();
    }

    /**
     * Stores the chosen quality label with a synchronous commit, confirms with a centred toast,
     * then calls startParsing, which runs the version check and song load again from the start.
     */
    private void saveStreamingQuality(String streamingQuality) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("com.brabelor.musiclib.STREAMING_QUALITY", streamingQuality);
            editor.commit();
            Toast toast = Toast.makeText(this, "Default audio quality set successfully", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startParsing();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the launcher icon, app name and this class's full name under the push service's keys,
     * so a tapped notification can open this activity. PACKAGE_NAME must already be set, otherwise
     * the stored class name starts with "null".
     */
    private void saveUserEntityinPreferences(Context context) {
        // save in prefs
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(GCMIntentService.APP_ICON_RES_ID, R.drawable.ic_launcher);
            editor.putString(GCMIntentService.APP_NAME, context.getString(R.string.app_name));
            // class to start on notification tap
            editor.putString(GCMIntentService.FIRST_CLASS, PACKAGE_NAME + ".SplashAct");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies remote ad ids for three slots. A slot is taken only when present and its isActive
     * text equals "true" ignoring case; its id then replaces the static AppConstants value and is
     * saved to preferences. Inactive or missing slots keep the resource ids set by
     * setAppConstants. The three log lines print the stored ids, which may be from an earlier run.
     */
    private void setAdsData(AudioContainer audioContainer) {
        if (audioContainer != null) {

            AdCls admobbanner = audioContainer.getAdMobBanner();
            if (admobbanner != null && admobbanner.getIsActive().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_BANNER_AD_UNIT_ID = admobbanner.getId();
                saveInPreferences(AppConstants.ADMOB_BANNER_PREFERENCE_STRING, admobbanner.getId());
            }

            AdCls admobInterstitials = audioContainer.getAdMobInterstitials();
            if (admobInterstitials != null && admobInterstitials.getIsActive().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = admobInterstitials.getId();
                saveInPreferences(AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, admobInterstitials.getId());
                // A time of 0 means the feed gave no interval, so the existing iAdsAfterTimeLimit
                // is kept.
                if (admobInterstitials.getiTime() != 0) {
                    AppConstants.iAdsAfterTimeLimit = admobInterstitials.getiTime();
                }
            }

            AdCls admobNative = audioContainer.getAdMobNative();
            if (admobNative != null && admobNative.getIsActive().equalsIgnoreCase("true")) {
                AppConstants.ADMOB_NATIVE_AD_UNIT_ID = admobNative.getId();
                saveInPreferences(AppConstants.ADMOB_NATIVE_PREFERENCE_STRING, admobNative.getId());
            }
        }

        MyLog.d("AdMob Banner Id ", mUtilities.getFromPreferences(AppConstants.ADMOB_BANNER_PREFERENCE_STRING, ""));
        MyLog.d("AdMob Inter Id ", mUtilities.getFromPreferences(AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, ""));
        MyLog.d("AdMob Native Id ", mUtilities.getFromPreferences(AppConstants.ADMOB_NATIVE_PREFERENCE_STRING, ""));
    }

    /**
     * Sends one analytics event through EasyTracker; the label and value are optional, and onStart
     * passes null as the value.
     */
    public void TrackEvent(String bEventCategory, String bEventAction, String bEventLabel, Long bEventValue) {
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.send(
                MapBuilder.createEvent(bEventCategory, // Event category (required)
                        bEventAction, // Event action (required)
                        bEventLabel, // Event label
                        bEventValue // Event value
                ).build());
    }

    /**
     * Blocks startup when the installed build is below the feed's threshold. The installed
     * versionCode falls back to 0 if the lookup fails. The popup shows only when current and
     * threshold are both non-zero and threshold is greater than installed: installed 10 with
     * threshold 12 shows it and skips parsing, while threshold 10 does not. A null mVersionCls_p,
     * as when offline, goes straight to parseMainJsonData.
     */
    void checkAppVersion(VersionCls mVersionCls_p, boolean isNewVersion) {
        boolean result = true;
        int iInstalledVersion = 0;
        try {
            iInstalledVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mVersionCls_p != null) {


            if ((mVersionCls_p.getAndroidVersionCls() != null) &&
                    (mVersionCls_p.getAndroidVersionCls().getiCurrent() != 0) &&
                    (mVersionCls_p.getAndroidVersionCls().getiThreshold() != 0) &&
                    (mVersionCls_p.getAndroidVersionCls().getiThreshold() > iInstalledVersion)) {
                result = false;
                showForceUpdatePopup(mVersionCls_p.getAndroidVersionCls().getStrCurrentName(), isNewVersion);
            }
        }
        if (result) {
            parseMainJsonData(isNewVersion);
        }
    }
    /**
     * Returns the telephony device id, starting from a fixed fallback. If getDeviceId throws
     * SecurityException because phone-state permission is missing, the fallback is returned. The
     * id is logged at error level.
     */
    public String getDeviceId_2() {
        String deviceId = "1234";
        try {
            TelephonyManager telephonyManager;
            telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();

            } else {
                // dummy id when no telephony service is available
                deviceId = "1234";
            }
            Log.e(TAG, "unique device id = " + deviceId);


        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Both getters read the default shared preferences file, the same one the saveInPreferences
     * overloads below write to.
     */
    public Boolean getFromPreferences(String key, Boolean defaultValue) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean(key, defaultValue);
    }

    public String getFromPreferences(String key, String defaultValue) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Startup order matters here: PACKAGE_NAME is set before GetKeyHash and setBaseAct read it,
     * and every library screen is configured before any path can launch BaseAct. On Android M and
     * later only storage permission is checked; when it is missing, processToken waits for
     * onRequestPermissionsResult. renameCacheToFiles runs right away in either case, while the
     * permission request or the parse tasks are still pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        utils = new Utilities(this);
        downloadHelper = new DownloadHelper(this);
        json_Version_URL = getString(R.string.strVerXMLURL);
        json_Content_URL = getString(R.string.str_json_url);
        strURLname = getApplicationContext().getString(R.string.Json_name_in_assets);

        PACKAGE_NAME = getApplicationContext().getPackageName();

        context = this;
        mUtilities = new Utilities(context);
        GetKeyHash();
        // These calls store static configuration in library classes; they must run before BaseAct
        // or its fragments are created, because those read it on start.
        setBaseAct(this);
        setPlayerAct(this);
        setSongListFragment(this);
        setFavouriteListFragment(this);
        setAboutUsFragment(this);
        // setAppConstants also sets the analytics id that onStart uses, and onCreate finishes
        // before onStart is called.
        setAppConstants(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                processToken();
            } else {
                // Phone-state permission is requested together with storage even though only
                // storage is checked; request code 101 is the one onRequestPermissionsResult
                // handles.
                requestPermissions(new String[]{Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 101);
            }
        } else {
            processToken();
        }
        downloadHelper.renameCacheToFiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the GCM registrar release what it holds for this context when the splash is
        // destroyed.
        GCMRegistrar.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // BaseAct.bShowAds is a static flag shared with the library; the splash clears it while in
        // the background and sets it again in onStart and onResume.
        BaseAct.bShowAds = false;
    }

    /**
     * Continues startup once the permission dialog closes. The grant result is not acted on:
     * processToken runs whether permission was granted or denied, and a denied phone permission is
     * covered by getDeviceId_2's SecurityException fallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                processToken();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAct.bShowAds = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseAct.bShowAds = true;
        // activityStart here is paired with activityStop in onStop so EasyTracker can track this
        // screen's session.
        EasyTracker.getInstance(this).activityStart(this);
        // Google Analytics
        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        ga.getTracker(AppConstants.Google_Analytics_ID);

        AnalyticsHelper.getInstance(this).TrackScreen("Splash Screen");
        TrackEvent(this.getClass().getName() + " screen", "Screen viewed", "App Start", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Maps a dialog row to the matching option label and saves it; only rows 0 to 2 are handled,
     * other positions are ignored. Choosing row 1, for example, saves the second label and
     * restarts parsing.
     */
    protected void onStreamingQualityOptionClicked(int item) {
        switch (item) {
            case 0:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
                break;
            case 1:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
                break;
            case 2:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Gets the GCM registration id, registering first if it is empty, and reports it to the push
     * service with device details as a GET query. GCMRegistrar.register completes asynchronously,
     * so on a first run the second read can still be empty and then nothing is sent. Every
     * exception is only printed, so processToken goes on to startParsing regardless.
     */
    public void registerToken(Context context) {
        try {
            // A new Volley queue is created on every call.
            RequestQueue queue = Volley.newRequestQueue(this);
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            strToken = GCMRegistrar.getRegistrationId(context);
            if (strToken.equals("")) {
                try {
                    GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                strToken = GCMRegistrar.getRegistrationId(context);
                Log.d(TAG, "strToken=" + strToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a non-empty token leads to the report; without one the preferences and
            // registration time are left unchanged.
            if (strToken != null && !strToken.equals("")) {
                String strPushTokenUrl;
                String deviseId = getDeviceId_2();
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                String OSVersion = android.os.Build.VERSION.RELEASE;

                Date d = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                String currentDate = df.format(d);
                // Rewrites the UTC time to whole seconds with a Z suffix: "HH:mm:45.123+0000"
                // loses its last 8 characters "123+0000", leaving "HH:mm:45.", and then "000Z" is
                // appended to give "HH:mm:45.000Z".
                String StringDate = currentDate.substring(0, currentDate.length() - 8) + "000Z";
                String versionName = "";
                String versionCode = "";
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                            context.getApplicationContext().getPackageName(), 0);
                    versionName = pInfo.versionName;
                    versionCode = String.valueOf(pInfo.versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keeps the last account name that matches the email pattern, or null when none
                // does or the lookup throws.
                String possibleEmail = null;
                try {
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    Account[] accounts = AccountManager.get(context).getAccounts();
                    for (Account account : accounts) {
                        if (emailPattern.matcher(account.name).matches()) {
                            possibleEmail = account.name;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mUtilities.saveInPreferences("USER_TOKEN", strToken);

                // Parameters are joined as plain text: only email and model are URI-encoded, and
                // UserName and city receive the text "null" from concatenating a null literal.
                strPushTokenUrl = "http://push-service.example:82/api/Wine/SetTokenUserData?"
                                        + "Platform=Android" + "&ProductCode="
                                        + getString(R.string.application_product_code) + "&tokenCode=" + strToken
                                        + "&bIsDevelopment=false" + "&DeviseDetails=" + Build.VERSION.RELEASE
                                        + "&DeviceId=" + deviseId + "&OSVersion=" + OSVersion + "&UserName="
                                        + null + "&email=" + Uri.encode(possibleEmail) + "&city=" + null + "&LastUsedwithin=" + StringDate
                                        + "&Model=" + Uri.encode(Build.MODEL) + "&AppVersionCode=" + versionCode + "&Manufacturer="
                                        + Build.MANUFACTURER + "&Brand=" + Build.BRAND + "&AppVersion="
                                        + versionName + "&ScreenWidth=" + widthPixels + "&ScreenHeight="
                                        + heightPixels + "&Tags=" + getString(R.string.wine_tags_all);
                // replaceAll treats the single space as a regex matching each space, so a value
                // such as a model or manufacturer with spaces becomes %20-separated.
                strPushTokenUrl = strPushTokenUrl.replaceAll(" ", "%20");
                mUtilities.saveInPreferences("USER_TOKEN", strToken);
                StringRequest mStringRequest = new StringRequest(Request.Method.GET, strPushTokenUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResponse_p) {
                        // A reply containing "success" records the current time, which
                        // processToken compares against one day. Errors are ignored, so a failed
                        // call leaves the old time and the next launch tries again.
                        if (strResponse_p != null && strResponse_p.contains("success")) {
                            mUtilities.saveInPreferences(AppConstants.TOKEN_REGISTRATION_TIME, System.currentTimeMillis());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                queue.add(mStringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the token like registerToken but with a fixed product code and tag, the text "null"
     * for user and city, screen size from the default display, and the device id read directly
     * from TelephonyManager. The response is ignored and no registration time is recorded.
     */
    @SuppressLint("NewApi")
    public void registerTokenPushNotification() {
        RequestQueue queue = Volley.newRequestQueue(this);

        GCMRegistrar.checkDevice(context);

        GCMRegistrar.checkManifest(context);

        String token = GCMRegistrar.getRegistrationId(context);

        if (token.equals("")) {

            try {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            token = GCMRegistrar.getRegistrationId(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyLog.v("token", token);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        String deviseId = tm.getDeviceId();

        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = df.format(d);
        // The same rewrite as in registerToken: the last 8 characters, milliseconds and offset,
        // are replaced by "000Z".
        String StringDate = currentDate.substring(0, currentDate.length() - 8) + "000Z";
        String strPushTokenUrl;
        String userName = "null";
        String userEmail = null;
        String userCity = "null";

        String OSVersion = android.os.Build.VERSION.RELEASE;

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = info.versionName;
        String versionCode = String.valueOf(info.versionCode);

        try {

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    userEmail = account.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            userEmail = null;
        }

        strPushTokenUrl = "http://push-service.example:82/api/Wine/SetTokenUserData?"
                                + "Platform=Android" + "&ProductCode=Sample Artist Top 201435" + "&tokenCode="
                                + token + "&bIsDevelopment=false" + "&DeviseDetails=" + Build.VERSION.RELEASE
                                + "&DeviceId=" + deviseId + "&OSVersion=" + OSVersion + "&UserName="
                                + userName + "&email=" + Uri.encode(userEmail) + "&city=" + userCity + "&LastUsedwithin=" + StringDate
                                + "&Model=" + Uri.encode(Build.MODEL) + "&AppVersionCode=" + versionCode + "&Manufacturer="
                                + Build.MANUFACTURER + "&Brand=" + Build.BRAND + "&AppVersion="
                                + versionName + "&ScreenWidth=" + width + "&ScreenHeight="
                                + height + "&Tags=SampleArtistTop_All";
        // String.replace swaps each literal space for %20, the same result as replaceAll with a
        // single-space pattern.
        strPushTokenUrl = strPushTokenUrl.replace(" ", "%20");

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, strPushTokenUrl, new Response.Listener <String> () {

            @Override
            public void onResponse(String strResponse_p) {
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(mStringRequest);

    }

    /**
     * Both overloads commit synchronously, so a value is on disk before the next read through
     * getFromPreferences.
     */
    public void saveInPreferences(String key, Boolean value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveInPreferences(String key, String value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Builds the about screen's settings from layout, view and string resources and hands them to
     * AboutUsFragment once; brand, client and rate-us views are enabled, and user registration is
     * off.
     */
    public void setAboutUsFragment(Context context) {
        AboutUsEnt mAboutUsEnt = new AboutUsEnt();

        mAboutUsEnt.res_layout_aboutus_screen = R.layout.aboutus_screen;
        mAboutUsEnt.res_id_txtvwAboutText = R.id.xtxtAboutText;
        mAboutUsEnt.Brand_Logo_Required = true;
        mAboutUsEnt.Client_Logo_Required = true;
        mAboutUsEnt.User_Registration_Required = false;
        mAboutUsEnt.res_id_imgvwBrandLogo = R.id.ximgvwBrandLogo;
        mAboutUsEnt.res_id_imgvwClientLogo = R.id.ximgvwClientLogo;
        mAboutUsEnt.res_id_imgvwUserRegistration = R.id.ximgvwRegister;
        mAboutUsEnt.strAboutusText = context.getString(R.string.about_us);
        mAboutUsEnt.bRateusRequired = true;
        mAboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;

        mAboutUsEnt.bRateusRequired = true;
        mAboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;

        mAboutUsEnt.res_color_aboutContentTextColor = Color.WHITE;
        mAboutUsEnt.strBrandLink = context.getResources().getString(R.string.brabelor_url);
        mAboutUsEnt.strClientLink = context.getResources().getString(R.string.client_Url);
        AboutUsFragment.initAboutUsFragment(mAboutUsEnt);
    }

    /**
     * Picks which ad networks are on and which one gets priority. All four flags start true. With
     * a container, ids are taken from its AdMob slots and saved only when they differ from the
     * stored id. Without one, ids are loaded from preferences. Each banner and interstitial pair
     * is then resolved from its active flags and weights, and all six flags are saved at the end.
     */
    public void setAdsTypeIds(AudioContainer audioContainer) {
        AppConstants.isAdMobbanner = true;
        AppConstants.isAdMobInterstitials = true;
        AppConstants.isFacebookbanner = true;
        AppConstants.isFacebookInterstitials = true;

        AdCls admobbanner;
        AdCls admobInterstitial;

        AdCls facebookbanner = null;
        AdCls facebookInterstitial = null;

        if (audioContainer != null) {
            admobbanner = audioContainer.getAdMobBanner();
            admobInterstitial = audioContainer.getAdMobInterstitials();

            AppConstants.ADMOB_BANNER_AD_UNIT_ID = audioContainer.getAdMobBanner().getId();
            // Writes the new banner id only when the stored one differs, avoiding a commit when
            // they are equal.
            if (getFromPreferences(AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "") == ""
                    || !getFromPreferences(AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "")
                    .equals(AppConstants.ADMOB_BANNER_AD_UNIT_ID)) {
                saveInPreferences(AppConstants.ADMOB_BANNER_PREFERENCE_STRING,
                        AppConstants.ADMOB_BANNER_AD_UNIT_ID);
            }

            AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = audioContainer.getAdMobInterstitials().getId();
            if (getFromPreferences(AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, "") == ""
                    || !getFromPreferences(AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, "")
                    .equals(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID)) {
                saveInPreferences(AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING,
                        AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
            }

        } else {
            // Without a container the AdMob flags, which are still true here, are saved first and
            // every ad id is taken from what earlier runs stored.
            saveInPreferences(AppConstants.IS_ADMOB_BANNER_PRREFERENCE_STRING, AppConstants.isAdMobbanner);
            saveInPreferences(AppConstants.IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING,
                    AppConstants.isAdMobInterstitials);

            AppConstants.ADMOB_BANNER_AD_UNIT_ID = getFromPreferences(
                    AppConstants.ADMOB_BANNER_PREFERENCE_STRING, "");
            AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = getFromPreferences(
                    AppConstants.ADMOB_INTERSTITIALS_PREFERENCE_STRING, "");

            AppConstants.FACEBOOK_BANNER_AD_UNIT_ID = getFromPreferences(
                    AppConstants.FACEBOOK_BANNER_PREFERENCE_STRING, "");
            AppConstants.FACEBOOK_INTERSTITIAL_AD_UNIT_ID = getFromPreferences(
                    AppConstants.FACEBOOK_INTERSTITIALS_PREFERENCE_STRING, "");

            admobbanner = null;
            admobInterstitial = null;
        }

        // admobbanner comparison
        if (admobbanner != null && facebookbanner != null
                && admobbanner.getIsActive().equals("true") && facebookbanner.getIsActive().equals("true")) {

            // With both networks active, both stay on and only the priority flag changes; weights
            // are parsed as integers, so "5" against "3" sets it true while "3" against "3" or "2"
            // against "3" sets it false.
            if (Integer.parseInt(admobbanner.getWeight()) > Integer.parseInt(facebookbanner.getWeight())) {
                AppConstants.isAdMobbanner = true;
                AppConstants.isFacebookbanner = true;
                AppConstants.is_AdMobbanner_weight_greater = true;

            } else if (Integer.parseInt(admobbanner.getWeight()) < Integer.parseInt(facebookbanner
                    .getWeight())) {
                AppConstants.isAdMobbanner = true;
                AppConstants.isFacebookbanner = true;
                AppConstants.is_AdMobbanner_weight_greater = false;

            } else {
                AppConstants.isAdMobbanner = true;
                AppConstants.isFacebookbanner = true;
                AppConstants.is_AdMobbanner_weight_greater = false;

            }
        }

        // admobInterstitial comparison
        if (admobInterstitial != null && facebookInterstitial != null
                && admobInterstitial.getIsActive().equals("true") && facebookInterstitial.getIsActive().equals("true")) {

            if (Integer.parseInt(admobInterstitial.getWeight()) > Integer.parseInt(facebookInterstitial
                    .getWeight())) {
                AppConstants.isAdMobInterstitials = true;
                AppConstants.isFacebookInterstitials = true;
                AppConstants.is_AdMobInterstitials_weight_greater = true;

            } else if (Integer.parseInt(admobInterstitial.getWeight()) < Integer.parseInt(facebookInterstitial
                    .getWeight())) {
                AppConstants.isAdMobInterstitials = true;
                AppConstants.isFacebookInterstitials = true;
                AppConstants.is_AdMobInterstitials_weight_greater = false;

            } else {
                AppConstants.isAdMobInterstitials = true;
                AppConstants.isFacebookInterstitials = true;
                AppConstants.is_AdMobInterstitials_weight_greater = false;
            }
        }

        // When exactly one network in a banner pair is active, that one alone is enabled and gets
        // priority; when neither is active, both are turned off.
        if (admobbanner != null && facebookbanner != null
                && admobbanner.getIsActive().equals("false") && facebookbanner.getIsActive().equals("true")) {
            AppConstants.isAdMobbanner = false;
            AppConstants.isFacebookbanner = true;
            AppConstants.is_AdMobbanner_weight_greater = false;
        } else if (admobbanner != null && facebookbanner != null
                && admobbanner.getIsActive().equals("true") && facebookbanner.getIsActive().equals("false")) {

            AppConstants.isAdMobbanner = true;
            AppConstants.isFacebookbanner = false;
            AppConstants.is_AdMobbanner_weight_greater = true;
        } else if (admobbanner != null && facebookbanner != null
                && admobbanner.getIsActive().equals("false") && facebookbanner.getIsActive().equals("false")) {
            AppConstants.isAdMobbanner = false;
            AppConstants.isFacebookbanner = false;
            AppConstants.is_AdMobbanner_weight_greater = false;
        }

        // The interstitial pair follows the same rule as banners: the active one wins, and when
        // both are inactive, the check below turns both off.
        if (admobInterstitial != null && facebookInterstitial != null
                && admobInterstitial.getIsActive().equals("false") &&
                facebookInterstitial.getIsActive().equals("true")) {
            AppConstants.isAdMobInterstitials = false;
            AppConstants.isFacebookInterstitials = true;
            AppConstants.is_AdMobInterstitials_weight_greater = false;
        } else if (admobInterstitial != null && facebookInterstitial != null
                && admobInterstitial.getIsActive().equals("true") &&
                facebookInterstitial.getIsActive().equals("false")) {

            AppConstants.isAdMobInterstitials = true;
            AppConstants.isFacebookInterstitials = false;
            AppConstants.is_AdMobInterstitials_weight_greater = true;
        }

        if (admobInterstitial != null && facebookInterstitial != null
                && admobInterstitial.getIsActive().equals("false") &&
                facebookInterstitial.getIsActive().equals("false")) {
            AppConstants.isAdMobInterstitials = false;
            AppConstants.isFacebookInterstitials = false;
            AppConstants.is_AdMobInterstitials_weight_greater = false;
        }

        // The resolved flags are saved as booleans so later screens can read the choice without
        // the container.
        saveInPreferences(AppConstants.IS_ADMOB_BANNER_PRREFERENCE_STRING, AppConstants.isAdMobbanner);
        saveInPreferences(AppConstants.IS_ADMOB_INTERSTITIALS_PRREFERENCE_STRING,
                AppConstants.isAdMobInterstitials);
        saveInPreferences(AppConstants.IS_FACEBOOK_BANNER_PRREFERENCE_STRING, AppConstants.isFacebookbanner);
        saveInPreferences(AppConstants.IS_FACEBOOK_INTERSTITIALS_PRREFERENCE_STRING,
                AppConstants.isFacebookInterstitials);
        saveInPreferences(AppConstants.IS_ADMOB_BANNER_WEIGHT_GREATER_PREFERENCE_STRING,
                AppConstants.is_AdMobbanner_weight_greater);
        saveInPreferences(AppConstants.IS_ADMOB_INTERSTITIALS_WEIGHT_GREATER_PREFERENCE_STRING,
                AppConstants.is_AdMobInterstitials_weight_greater);
    }

    /**
     * Sets static keys, messages and ad ids from resources. The AdMob ids set here are defaults;
     * setAdsData replaces them later when the version feed has active slots.
     */
    public void setAppConstants(Context context) {
        AppConstants.twitter_consumer_key = "";
        AppConstants.twitter_secret_key = "";
        AppConstants.Flurry_Key = "";
        AppConstants.Flurry_Key_Tablet = "";
        AppConstants.CALLBACK_URL = "";
        AppConstants.ApplicationProductCode = context.getString(R.string.application_product_code);
        AppConstants.NetworkNotAvailable = context.getString(R.string.network_error_message);
        AppConstants.ServerErrorMessage = context.getString(R.string.server_error_message);
        AppConstants.DataNotAvailable = context.getString(R.string.data_not_available);
        AppConstants.DialogTitle = context.getString(R.string.app_name);
        AppConstants.Google_Analytics_ID = context.getString(R.string.google_analytics_id);

        AppConstants.VMAXBannerID = context.getString(R.string.vmax_banner_adspot_id);
        AppConstants.VMAXInterstitialsID = context.getString(R.string.vmax_interstitial_adspot_id);
        AppConstants.ADMOB_BANNER_AD_UNIT_ID = context.getString(R.string.admob_banner_ad_unit_id);
        AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.admob_interstitial_ad_unit_id);
        AppConstants.ADMOB_NATIVE_AD_UNIT_ID = context.getString(R.string.admob_native_ad_unit_id);
    }

    /**
     * Builds the settings for the library's main screen: toolbar, bottom player controls, share
     * text, playback notification, repeat icons and the more-apps carousel, then registers them
     * with BaseAct. It reads PACKAGE_NAME, so it must run after onCreate has set it.
     */
    public void setBaseAct(Context context) {
        BaseEnt mBaseEnt = new BaseEnt();

        mBaseEnt.res_layout_base_screen = R.layout.base_screen;
        mBaseEnt.strBaseTitle = context.getString(R.string.app_name);
        mBaseEnt.res_drawable_base_logo = R.drawable.logo_nupur;
        mBaseEnt.res_id_toolbar = R.id.xtoolbar;
        mBaseEnt.res_drawable_menu_icon = R.drawable.menu;

        mBaseEnt.res_id_frmlayMainLayout = R.id.xlinlayMain;
        mBaseEnt.res_id_txtvwSongTitle = R.id.xtxtvwBaseTitle;
        mBaseEnt.res_id_imgvwPlayPause = R.id.ximgvwPlayPause;
        mBaseEnt.action_bar_color = Color.rgb(223, 73, 30);
        mBaseEnt.res_id_seekbar = R.id.xskBar;
        mBaseEnt.res_id_txtvwCurrTime = R.id.xtxtvwCurrTime;
        mBaseEnt.res_id_txtvwTotalTime = R.id.xtxtvwTotalTime;
        mBaseEnt.res_drawable_playIcon = R.drawable.playbottombar;
        mBaseEnt.res_drawable_pauseIcon = R.drawable.pause;
        mBaseEnt.res_id_imgvwDownload = R.id.ximgvwDownload;
        mBaseEnt.res_id_imgvwNext = R.id.ximgvwNext;
        mBaseEnt.res_id_imgvwPrev = R.id.ximgvwPrev;
        mBaseEnt.Share_Required = true;
        mBaseEnt.res_id_imgvwShare = R.id.ximgvwShare;
        mBaseEnt.Admob_Banner_Required = true;
        mBaseEnt.Song_Notification_Required = true;

        mBaseEnt.res_id_txtvwHeaderTitle = R.id.xtxtvwHeaderTitle;
        mBaseEnt.EXTRA_SUBJECT = context.getResources().getString(R.string.app_name);
        // The share text joins the app name, the client name and the short link resource into one
        // sentence for the share sheet.
        mBaseEnt.EXTRA_TEXT = "Check out this cool app '" + context.getResources().getString(R.string.app_name)
                + "'" + " by " + context.getString(R.string.client_name) + " on Google Play Store "
                + context.getString(R.string.bitly_link);
        mBaseEnt.EXTRA_TITLE = context.getResources().getString(R.string.app_name);
        mBaseEnt.SHARE_TYPE = "text/plain";
        mBaseEnt.CHOOSER_TITLE = "Share via...";

        mBaseEnt.res_id_linlayFacebookBanner = R.id.xadViewFacebook;

        mBaseEnt.notificationEnt = new NotificationEnt();
        mBaseEnt.notificationEnt.Small_Icon_Res_ID = R.drawable.music_note;
        mBaseEnt.notificationEnt.res_drawable_large_icon = R.drawable.ic_launcher;
        mBaseEnt.notificationEnt.Content_Text = "App is running!";
        mBaseEnt.notificationEnt.Content_Title = context.getString(R.string.app_name);
        mBaseEnt.notificationEnt.Content_Ticker = context.getString(R.string.app_name) + " App is running!";
        // A package/class component string; for a package "a.b" it becomes "a.b/a.b.SplashAct", so
        // tapping the notification reopens this splash.
        mBaseEnt.notificationEnt.HomeActClass = PACKAGE_NAME + "/" + PACKAGE_NAME + ".SplashAct";

        mBaseEnt.Song_Repeat_Required = true;
        mBaseEnt.res_id_imgvwRepeat = R.id.ximgvwRepeat;
        mBaseEnt.res_drawable_repeatOff = R.drawable.repeat_off;
        mBaseEnt.res_drawable_repeatOne = R.drawable.repeat_once;
        mBaseEnt.res_drawable_repeatAll = R.drawable.repeat_all;
        mBaseEnt.Exit_From_Here = true;

        mBaseEnt.More_Apps_Corousel_Required = true;
        mBaseEnt.res_id_rclvwMoreApps = R.id.xrclvwMoreApps;
        mBaseEnt.res_layout_more_apps_item = R.layout.more_apps_item;
        mBaseEnt.res_id_imgvwMoreAppsIcon = R.id.ximgvwMoreAppsIcon;
        mBaseEnt.res_id_relativelayoutMoreappsbtn = R.id.xrelayMoreApps;

        BaseAct.initBaseEnt(mBaseEnt);
    }

    /**
     * Configures the favourites screen: per-item play/pause, download, ringtone and favourite
     * controls on, highlight yellow and normal white, no ad on item tap, album name shown.
     */
    public void setFavouriteListFragment(Context context) {
        FavouriteListEnt mFavouriteListEnt = new FavouriteListEnt();
        mFavouriteListEnt.res_layout_favourite_list_screen = R.layout.favourites_screen;
        mFavouriteListEnt.headerText = "Favourites";
        mFavouriteListEnt.res_layout_favourite_list_item = R.layout.favourites_list_item;
        mFavouriteListEnt.res_color_item_highlight = Color.YELLOW;
        mFavouriteListEnt.res_color_item_normal = Color.WHITE;
        mFavouriteListEnt.res_drawable_list_play = R.drawable.play;
        mFavouriteListEnt.res_id_rclvwFavouriteSongs = R.id.xrclvwFavouriteSongs;
        mFavouriteListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
        mFavouriteListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        mFavouriteListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        mFavouriteListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
        mFavouriteListEnt.Item_Ringtone_Required = true;
        mFavouriteListEnt.res_id_imgvwRingtone = R.id.ximgvwRingtone;

        mFavouriteListEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
        mFavouriteListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        mFavouriteListEnt.Item_Download_Required = true;
        mFavouriteListEnt.Item_Play_Pause_Required = true;
        mFavouriteListEnt.Exit_From_Here = false;

        mFavouriteListEnt.Item_Favourite_Required = true;
        mFavouriteListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
        mFavouriteListEnt.res_drawable_favourite_normal = R.drawable.favorite;
        mFavouriteListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;
        mFavouriteListEnt.showAdOnFavListItemClicked = false;
        mFavouriteListEnt.bShowAlbumName = true;

        FavouriteListFragment.initFavouriteListFragment(mFavouriteListEnt);
    }

    /**
     * Maps the player screen's layout, control views and play, pause and repeat icons, then
     * registers them with PlayerAct.
     */
    public void setPlayerAct(Context context) {
        PlayerEnt mPlayerEnt = new PlayerEnt();
        mPlayerEnt.res_layout_player_screen = R.layout.player_screen;
        mPlayerEnt.res_id_ll_native_ads_container = R.id.xlinlayNativeAdsContainer;
        mPlayerEnt.res_id_tv_song_title = R.id.xtxtvwBaseTitle;
        mPlayerEnt.res_id_iv_close = R.id.ximgvwClose;
        mPlayerEnt.res_id_iv_play_pause = R.id.ximgvwPlayPause;
        mPlayerEnt.res_id_iv_previous = R.id.ximgvwPrev;
        mPlayerEnt.res_id_seekbar = R.id.xskBar;
        mPlayerEnt.res_id_iv_next = R.id.ximgvwNext;
        mPlayerEnt.res_id_iv_download = R.id.ximgvwDownload;
        mPlayerEnt.res_id_tv_current_time = R.id.xtxtvwCurrTime;
        mPlayerEnt.res_id_tv_total_time = R.id.xtxtvwTotalTime;
        mPlayerEnt.res_id_pb_loader = R.id.xprgbrLoader;
        mPlayerEnt.res_drawable_playIcon = R.drawable.playbottombar;
        mPlayerEnt.res_drawable_pauseIcon = R.drawable.pause;
        mPlayerEnt.res_id_iv_repeat = R.id.ximgvwRepeat;
        mPlayerEnt.res_drawable_repeat_All = R.drawable.repeat_all;
        mPlayerEnt.res_drawable_repeat_off = R.drawable.repeat_off;
        mPlayerEnt.res_drawable_repeat_one = R.drawable.repeat_once;
        PlayerAct.initBaseEnt(mPlayerEnt);
    }

    /**
     * Configures the song list: download, ringtone and favourite controls on, per-item play/pause
     * off, and play shown after a download finishes.
     */
    public void setSongListFragment(Context context) {
        SongListEnt mSongListEnt = new SongListEnt();
        mSongListEnt.res_layout_song_screen = R.layout.songs_screen;
        mSongListEnt.res_id_rclvwSongs = R.id.xrclvwSongs;
        mSongListEnt.res_layout_song_list_item = R.layout.song_list_item;
        mSongListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
        mSongListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
        mSongListEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
        mSongListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
        mSongListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
        mSongListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
        mSongListEnt.Item_Play_Pause_Required = false;

        mSongListEnt.Item_Ringtone_Required = true;
        mSongListEnt.res_id_imgvwRingtone = R.id.ximgvwRingtone;
        mSongListEnt.Item_Download_Required = true;
        mSongListEnt.Item_Favourite_Required = true;
        mSongListEnt.res_color_item_highlight = Color.YELLOW;
        mSongListEnt.res_color_item_normal = Color.WHITE;
        mSongListEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
        mSongListEnt.res_drawable_favourite_normal = R.drawable.favorite;
        mSongListEnt.res_drawable_favourite_selected = R.drawable.favorite_sel;
        mSongListEnt.res_drawable_list_play = R.drawable.play;
        mSongListEnt.Show_Play_After_Download = true;

        SongListFragment.initFragment(mSongListEnt);
    }

    /**
     * Shows a non-cancelable dialog with the required version name. Its single button opens the
     * store page and finishes this activity. The key listener finishes on back and returns true
     * for every key, so no key dismisses the dialog; parsing never starts from this path.
     */
    public void showForceUpdatePopup(String strVersionName, boolean isNewVersion) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.app_update_title));
        alertDialog.setMessage(getString(R.string.app_update_message, strVersionName));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppRating(SplashAct.this);
                finish();
            }

        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
        alertDialog.show();
    }

    /**
     * Offers the quality labels with the saved one checked; when getStreamingQualitySaved returns
     * -1, no row is checked. A tap saves the choice, which restarts parsing, and closes the
     * dialog.
     */
    protected void showStreamingQualityOptionsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Default Audio Quality");
        builder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualitySaved(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        onStreamingQualityOptionClicked(item);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    public void startParsing() {
        // A new task is created on each call, since an AsyncTask instance can only be executed
        // once.
        new Parse_Version().execute();
    }

    /**
     * Parser levels for the three quality labels, as chosen by getParserType.
     */
    public enum ParserType {
        LOW, MEDIUM, HIGH
    }

    /**
     * Loads the song list off the UI thread and then launches the home screen. The source depends
     * on newVersion: the content URL when true, the offline JSON otherwise. onPostExecute fills
     * the lists only when a container was parsed, but it launches the home screen either way, so a
     * failed parse opens an empty list.
     */
    public class ParserData extends AsyncTask<String, Void, Void> {

        boolean newVersion = false;

        public ParserData(boolean newVersion) {
            this.newVersion = newVersion;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (newVersion) {
                try {
                    // An exception here is only printed and leaves mAudioContainer as it was, null
                    // on a first run.
                    mAudioContainer = parserHelper.parseArticles(json_Content_URL,
                            strURLname
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mAudioContainer = parserHelper.Parse_OffLineJSON();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mAudioContainer != null) {
                alAudio = mAudioContainer.getAudio_List();
                alMoreApps = mAudioContainer.getMore_Apps();
                addBaseItemsData();
            }
            // Dismisses the dialog created in this task's onPreExecute before LaunchHomeScreen
            // starts BaseAct.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            LaunchHomeScreen();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SplashAct.this, "", "Please wait...", true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

    }

    /**
     * Fetches the version feed and, when it is newer than the stored version, downloads the main
     * JSON file. Its fields carry the results from doInBackground to onPostExecute. Offline,
     * versionCls stays null and isnewversion false, so checkAppVersion moves straight on to the
     * offline song list.
     */
    public class Parse_Version extends AsyncTask<String, Void, Void> {
        VersionCls versionCls;
        AudioContainer audioContainer;
        boolean isnewversion = false;

        @Override
        protected Void doInBackground(String... params) {
            try {
                if (utils.isOnline(context)) {
                    audioContainer = parserHelper.parseVersion(json_Version_URL, "Version");
                    versionCls = new VersionCls();
                    versionCls.setAndroidVersionCls(audioContainer.getAndroidVersionCls());

                    // The stored version defaults to 1.0; with 1.0 stored and 1.2 in the feed, the
                    // main file is downloaded and 1.2 is saved. If the download fails nothing is
                    // saved, so the next launch tries again.
                    Float mCurrentVersion = PreferenceManager.getDefaultSharedPreferences(context).getFloat(
                            "VERSION", 1.0f);
                    // Only the first entry of the version list is compared.
                    Float mNewVersion = audioContainer.getVersion_List().get(0).version;
                    if (mNewVersion > mCurrentVersion) {
                        // The new version is stored only after the file download succeeds, so a
                        // failed download never marks the offline copy as current.
                        if (parserHelper.downloadMainJSONFile()) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit();
                            editor.putFloat("VERSION", mNewVersion);
                            editor.commit();
                            isnewversion = true;

                        }
                    }
                } else {

                    // No network skips the version check entirely, leaving the fields unset.
                    utils.showNetworkErrotToast(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Applies ad ids before the version check, so they take effect even when the
            // forced-update dialog then stops startup; any exception is printed and startup stops
            // at this point.
            super.onPostExecute(result);
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }


                if (audioContainer != null) {
                    setAdsData(audioContainer);
                }
                checkAppVersion(versionCls, isnewversion);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(SplashAct.this, "", "Please wait...", true);
            // Back can cancel the dialog, but touching outside it cannot.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // parserHelper is created here, on the UI thread, before doInBackground uses it;
            // ParserData reuses this same instance later.
            parserHelper = new ParserHelper(context, "Version");
        }

    }

}
