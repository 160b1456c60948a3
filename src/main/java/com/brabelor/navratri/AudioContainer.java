/*
 * Root Gson model for one JSON response: settings for three ad slots (native, banner,
 * interstitial), lists of audio tracks, version entries and other apps, and an Android version
 * block. The fields are package-private and Gson fills them directly by their @SerializedName
 * keys. The accessors pass references through with no copying or null checks, so any key missing
 * from the JSON leaves its field null.
 */
package com.brabelor.navratri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioContainer {

	@SerializedName("AdMobNativeLarge")
	AdCls adMobNative;

	@SerializedName("AdmobBanner")
	AdCls adMobBanner;

	@SerializedName("AdmobInterstitial")
	AdCls adMobInterstitials;

	/**
	 * Filled from the "Audio" key and exposed through getAudio_List and setAudio_List rather than
	 * a name matching the field.
	 */
	@SerializedName("Audio")
	ArrayList<AudioModelClass> Audio_Track;

	@SerializedName("Version")
	ArrayList<version_Entity> Version_List;
	
	@SerializedName("Moreapps")
	ArrayList<MoreAppsModelClass> More_Apps;
	
	@SerializedName("android")
	AndroidVersionCls androidVersionCls;

	public AdCls getAdMobBanner() {
		return adMobBanner;
	}

	public AdCls getAdMobInterstitials() {
		return adMobInterstitials;
	}

	public AdCls getAdMobNative() {
		return adMobNative;
	}

	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}

	public ArrayList<AudioModelClass> getAudio_List() {
		return Audio_Track;
	}

	public ArrayList<MoreAppsModelClass> getMore_Apps() {
		return More_Apps;
	}

	public ArrayList<version_Entity> getVersion_List() {
		return Version_List;
	}

	public void setAdMobBanner(AdCls adMobBanner) {
		this.adMobBanner = adMobBanner;
	}

	public void setAdMobInterstitials(AdCls adMobInterstitials) {
		this.adMobInterstitials = adMobInterstitials;
	}

	public void setAdMobNative(AdCls adMobNative) {
		this.adMobNative = adMobNative;
	}

	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}

	/**
	 * Stores the caller's own list, so later changes to that list show through getAudio_List.
	 */
	public void setAudio_List(ArrayList<AudioModelClass> audio_List) {
		Audio_Track = audio_List;
	}

	public void setMore_Apps(ArrayList<MoreAppsModelClass> more_Apps) {
		More_Apps = more_Apps;
	}

	public void setVersion_List(ArrayList<version_Entity> version_List) {
		Version_List = version_List;
	}
}
