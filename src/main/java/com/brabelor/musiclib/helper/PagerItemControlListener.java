package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Actions of a song row in the song lists, each with the row position and the list it belongs to.
 */
public interface PagerItemControlListener {

	void onPagerItemClicked(int iPagerPosition, int iPosition, ArrayList<AudioCls> alAudio);

	void onPagerItemPlayPauseClicked(int iPagerPosition, int iPosition, ArrayList<AudioCls> alAudio);

	void onPagerItemDownloadClicked(int iPosition, ArrayList<AudioCls> alAudio);

	void onPagerItemCancelClicked(int iPosition, ArrayList<AudioCls> alAudio);

	void onPagerItemRingtoneClicked(int iPosition, ArrayList<AudioCls> alAudio);

	void onPagerItemShareClicked(int iPosition, ArrayList<AudioCls> alAudio);
}
