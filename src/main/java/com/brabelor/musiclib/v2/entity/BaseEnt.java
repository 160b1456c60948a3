/*
 * Holds no logic, only public fields that a caller fills before the home screen is built. Fields
 * named res_layout, res_id and res_drawable carry Android resource ids, each boolean switches a
 * feature, and the fields below a flag are the ids and texts that feature needs.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * The home screen of BaseAct: layout, toolbar, player bar, sharing, notification, more apps and ads.
 */
public class BaseEnt {
	public int res_layout_base_screen;
	public String strBaseTitle;
	public int res_drawable_base_logo;
	public int res_id_toolbar;
	public int res_drawable_menu_icon;
	public int action_bar_color;
	public int res_id_txtvwHeaderTitle;
	public int res_id_frmlayMainLayout;

	public int res_id_txtvwSongTitle;
	public int res_id_imgvwPlayPause;
	public int res_id_seekbar;
	public int res_id_txtvwCurrTime;
	public int res_id_txtvwTotalTime;
	public int res_drawable_playIcon;
	public int res_drawable_pauseIcon;
	public int res_id_imgvwDownload;
	public int res_id_imgvwNext;
	public int res_id_imgvwPrev;

	/**
	 * Three drawables follow the repeat button, one for each state the names give: off, one song
	 * and all songs.
	 */
	public boolean Song_Repeat_Required;
	public int res_id_imgvwRepeat;
	public int res_drawable_repeatOff;
	public int res_drawable_repeatOne;
	public int res_drawable_repeatAll;

	public boolean Share_Required;
	public int res_id_imgvwShare;
	public String EXTRA_SUBJECT;
	public String EXTRA_TEXT;
	public String EXTRA_TITLE;
	public String SHARE_TYPE;
	public String CHOOSER_TITLE;

	public boolean Song_Notification_Required;
	/**
	 * The notification's settings come as a whole NotificationEnt object, and this field stays
	 * null until one is assigned.
	 */
	public NotificationEnt notificationEnt;

	public boolean More_Apps_Corousel_Required;
	public int res_id_rclvwMoreApps;
	public int res_layout_more_apps_item;
	public int res_id_imgvwMoreAppsIcon;
	public int res_id_relativelayoutMoreappsbtn;

	public boolean Admob_Banner_Required;
	public int res_id_linlayFacebookBanner;
	public boolean showAdOnNextBtnClicked;

	public boolean Exit_From_Here;
}
