/*
 * onCreateView reads the songs from the arguments and calls showList. showList builds a
 * SongListPagerEnt through pagerEnt, gets the adapter from makeAdapter, and registers this
 * fragment both as the adapter's row listener and as BaseAct's highlight listener. Row events come
 * back through the PagerItemControlListener methods: clicks play, and downloads and cancels go to
 * BaseAct's shared download manager, keyed by song link. FavouriteListFragment reuses this path by
 * overriding makeAdapter and play.
 */
package com.brabelor.musiclib.v2.fragment;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadInfo;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.io.File;
import java.util.ArrayList;

/**
 * The catalogue's songs (the home item's list, in the arguments under "alAudio"). A tap plays the
 * list from that song in BaseAct's player; the row buttons download, cancel, favour and set the
 * ringtone.
 */
public class SongListFragment extends Fragment implements PagerItemControlListener, BaseAct.HighlightListener {

	/**
	 * Static, so one configuration serves every instance; initFragment must run before any view is
	 * created.
	 */
	static SongListEnt mSongListEnt;
	ArrayList<AudioCls> alAudio;
	SongPagerRVListItemsAdapter adapter;
	RecyclerView rclvwSongs;
	/**
	 * Copied from the pager settings in showList so that removeHighlightOnListItems can reset the
	 * title colours.
	 */
	int res_color_item_normal;

	public static void initFragment(SongListEnt songListEnt) {
		mSongListEnt = songListEnt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mSongListEnt.res_layout_song_screen, container, false);
		// The arguments must carry a parcelable ArrayList under "alAudio"; with no arguments,
		// getArguments returns null and this line throws.
		alAudio = getArguments().getParcelableArrayList("alAudio");
		showList(view, mSongListEnt.res_id_rclvwSongs, pagerEnt(mSongListEnt, mSongListEnt.res_layout_song_list_item));
		return view;
	}

	/** The rows of a song list screen, with its item layout. */
	static SongListPagerEnt pagerEnt(SongListEnt songListEnt, int res_layout_item) {
		SongListPagerEnt pagerEnt = new SongListPagerEnt();
		pagerEnt.res_layout_songs_pager_list_item = res_layout_item;
		pagerEnt.res_id_txtvwSongTitle = songListEnt.res_id_txtvwSongTitle;
		pagerEnt.res_id_txtvwSongArtist = songListEnt.res_id_txtvwSongArtist;
		pagerEnt.res_id_imgvwSongPlayPause = songListEnt.res_id_imgvwSongPlayPause;
		pagerEnt.res_id_progBarDownload = songListEnt.res_id_progBarDownload;
		pagerEnt.res_id_imgvwSongDownload = songListEnt.res_id_imgvwSongDownload;
		pagerEnt.res_id_imgvwDownloadCancel = songListEnt.res_id_imgvwDownloadCancel;
		// The ringtone id here and the favourite flag below change names between the two entity
		// types; the other fields copy across unchanged.
		pagerEnt.res_id_imgvwSongRingtone = songListEnt.res_id_imgvwRingtone;
		pagerEnt.res_id_imgvwSongFavourite = songListEnt.res_id_imgvwSongFavourite;
		pagerEnt.Item_Ringtone_Required = songListEnt.Item_Ringtone_Required;
		pagerEnt.Favourite_Required = songListEnt.Item_Favourite_Required;
		pagerEnt.bShowAlbumName = songListEnt.bShowAlbumName;
		pagerEnt.res_color_item_highlight = songListEnt.res_color_item_highlight;
		pagerEnt.res_color_item_normal = songListEnt.res_color_item_normal;
		pagerEnt.res_drawable_favourite_normal = songListEnt.res_drawable_favourite_normal;
		pagerEnt.res_drawable_favourite_selected = songListEnt.res_drawable_favourite_selected;
		pagerEnt.res_drawable_list_play = songListEnt.res_drawable_list_play;
		return pagerEnt;
	}

	void showList(View view, int res_id_rclvw, SongListPagerEnt pagerEnt) {
		rclvwSongs = (RecyclerView) view.findViewById(res_id_rclvw);
		res_color_item_normal = pagerEnt.res_color_item_normal;
		rclvwSongs.setLayoutManager(new LinearLayoutManager(getActivity()));
		// A hook: subclasses override makeAdapter to add row behaviour while keeping this setup.
		adapter = makeAdapter(pagerEnt);
		adapter.setPagerItemControlListener(this);
		rclvwSongs.setAdapter(adapter);
		((BaseAct) getActivity()).highlightListener = this;
	}

	SongPagerRVListItemsAdapter makeAdapter(SongListPagerEnt pagerEnt) {
		return new SongPagerRVListItemsAdapter((BaseAct) getActivity(), alAudio, pagerEnt);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BaseAct baseAct = (BaseAct) getActivity();
		// Cleared only while it still points here, so a fragment whose view was created later, and
		// which registered itself, keeps its registration.
		if (baseAct.highlightListener == this) {
			baseAct.highlightListener = null;
		}
	}

	/** Plays alAudio from iPosition as the player's list. */
	void play(int iPosition) {
		// Both markers are reset before playSong; FavouriteListFragment.play sets the favourites
		// marker to 1 after this returns.
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseActivity.LIST_ARTIST_ID = BaseActivity.BASE_ARTIST_ID;
		((BaseAct) getActivity()).playSong(alAudio, iPosition);
	}

	/** The adapter recolours rows only while a song plays, so the rows it made go back to normal here. */
	@Override
	public void removeHighlightOnListItems() {
		// Only attached rows are children, so this loop reaches the visible rows alone.
		// notifyDataSetChanged then rebinds them. Clearing the pool drops cached holders that may
		// still carry the highlight colour, since binding does not reset it.
		for (int i = 0; i < rclvwSongs.getChildCount(); i++) {
			((SongPagerRVListItemsAdapter.ViewHolder) rclvwSongs.getChildViewHolder(rclvwSongs.getChildAt(i)))
					.txtvwSongTitle.setTextColor(res_color_item_normal);
		}
		adapter.notifyDataSetChanged();
		rclvwSongs.getRecycledViewPool().clear();
	}

	@Override
	public void refreshListItems() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPagerItemClicked(int iPagerPosition, int iPosition, ArrayList<AudioCls> alAudio) {
		// A row tap and its play button do the same thing: both play the fragment's own alAudio
		// from iPosition.
		play(iPosition);
	}

	@Override
	public void onPagerItemPlayPauseClicked(int iPagerPosition, int iPosition, ArrayList<AudioCls> alAudio) {
		play(iPosition);
	}

	@Override
	public void onPagerItemDownloadClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		// Here alAudio is the parameter, which hides the field. The download is keyed by the song
		// link, and the refresh lets the row show its new state.
		BaseAct.downloadManager.addDownload(alAudio.get(iPosition).getStrSLink());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPagerItemCancelClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		BaseAct.downloadManager.cancelDownload(alAudio.get(iPosition).getStrSLink());
		adapter.notifyDataSetChanged();
	}

	/** A downloaded song becomes the phone's ringtone. */
	@Override
	public void onPagerItemRingtoneClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		// Setting the ringtone needs a download record for the link with status "1". A missing
		// record, another status, or any exception thrown while setting it leaves the failure
		// message in the toast; one such exception is a lack of permission to write system
		// settings.
		DownloadInfo downloadInfo = new DMDatabaseHelper(getActivity()).getDownloadInfo(alAudio.get(iPosition).getStrSLink());
		String strMessage = "Unable to set Ringtone";
		try {
			if (downloadInfo != null && "1".equals(downloadInfo.getStatus())) {
				RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE,
						Uri.fromFile(new File(downloadInfo.getSDCardPath())));
				strMessage = alAudio.get(iPosition).getStrTitle() + " set as Ringtone";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(getActivity(), strMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPagerItemShareClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, alAudio.get(iPosition).getStrTitle() + " " + alAudio.get(iPosition).getStrSLink());
		startActivity(Intent.createChooser(intent, "Share via..."));
	}
}
