/*
 * Binds a list of AudioCls songs to an expandable list in which each song is a group row and has
 * exactly one child row of action buttons. The group row shows the title, the artist or album,
 * optional chart positions, a download progress bar and an optional expand indicator. The child
 * row offers play, download, cancel, ringtone, favourite and callertune. getGroupView and
 * getChildView inflate layouts whose resource ids come from SongExpListEntity, cache the views in
 * holders, then call SetGroupStatus or SetChildStatus to rebind them from DownloadManager state
 * and the static SongExpListAct.progressMapBase, both keyed by the song's link. Favourites are
 * toggled here through DatabaseHelper_Favourites, while every other button tap is forwarded to the
 * ItemControlListener, which has to be set before any row is tapped.
 */
package com.brabelor.musiclib.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongExpListAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Held by reference; each group position is an index into this list, so it must not shrink
	 * between binding and a later tap.
	 */
	ArrayList<AudioCls> alAudio;
	DownloadManager downloadManager;
	ItemControlListener controlListener;
	Utilities mUtilities;
	SongExpListEntity songExpListEntity;
	/**
	 * Used only to call refreshPlayerList after the favourites table changes.
	 */
	SongExpListAct activity;
	DatabaseHelper_Favourites databaseHelper;

	/**
	 * Every argument is stored as given; each adapter instance creates its own Utilities and
	 * favourites helper from the same context.
	 */
	public SongExpListAdapter(Context context, ArrayList<AudioCls> alAudio_list,
			 SongExpListEntity songExpListEntity,DownloadManager downloadManager, SongExpListAct activity) 
	{
		this.context = context;
		this.alAudio = alAudio_list;
		this.songExpListEntity = songExpListEntity;
		this.downloadManager = downloadManager;
		this.activity = activity;
		mUtilities=new Utilities(context);
		databaseHelper=new DatabaseHelper_Favourites(context);
	}

	/**
	 * Receives play, download, cancel, ringtone and callertune taps; the click handlers call it
	 * without a null check.
	 */
	public void setItemControlListener(ItemControlListener listener) {
		this.controlListener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has a single child, so the child item is the
		// group's artist.
		return alAudio.get(groupPosition).getStrArtist();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Because there is one child per group, this is always 0 for valid positions.
		return childPosition;
	}

	/**
	 * Uses the standard holder pattern: findViewById runs only when a view is newly inflated, but
	 * SetChildStatus runs on every call because a recycled view may still show another song's
	 * buttons and listeners.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		final ViewHolderChild viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderChild();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					songExpListEntity.res_layout_exp_list_child_item, parent, false);

			viewHolder.txtvwSongPlay = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongPlay);
			viewHolder.txtvwSongDownload = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongDownload);
			viewHolder.txtvwSongCancel = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongCancel);
			viewHolder.txtvwSongRingtone = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongRingtone);
			viewHolder.txtvwSongFavourite = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongFavourite);
			viewHolder.txtvwSongCallertune = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongCallertune);
		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderChild) convertView.getTag();
		}
		// A binding exception is only printed, and the row is still returned, possibly partly
		// bound.
		try {
			SetChildStatus(viewHolder, groupPosition, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Button visibility is set by a chain of independent checks, so later checks override earlier
	 * ones. For example, a song with status INCOMPLETE and no progress entry shows download and
	 * hides cancel and ringtone. A song IN_PROGRESS with progress 45 shows cancel and hides
	 * download and ringtone.
	 */
	@SuppressLint("NewApi")
	private void SetChildStatus(final ViewHolderChild viewHolder,
			final int groupPosition, View convertView) 
	{
		// The link is the single key shared by the download manager, the progress map and the
		// favourites table.
		final String strSLinkURL = alAudio.get(groupPosition).getStrSLink();
		Status status = downloadManager.getStatus(strSLinkURL);
		boolean Complete = (status == Status.COMPLETE);
		
		// The typeface is applied only when the flag is set and a typeface object is present;
		// otherwise the layout's own font stays.
		if(songExpListEntity.Typeface_Required)
		{
			if(songExpListEntity.typeface!=null)
			{
			viewHolder.txtvwSongPlay.setTypeface(songExpListEntity.typeface);
			viewHolder.txtvwSongDownload.setTypeface(songExpListEntity.typeface);
			viewHolder.txtvwSongCancel.setTypeface(songExpListEntity.typeface);
			viewHolder.txtvwSongRingtone.setTypeface(songExpListEntity.typeface);
			viewHolder.txtvwSongFavourite.setTypeface(songExpListEntity.typeface);
			viewHolder.txtvwSongCallertune.setTypeface(songExpListEntity.typeface);
			
			}
		}
		
		// Runs before the status checks, so a paused download's buttons can still be overwritten
		// below when its status is INCOMPLETE, IN_PROGRESS or COMPLETE.
		if (downloadManager.getDownloadStatus(strSLinkURL) == DownloadStatus.PAUSED) {
			viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			viewHolder.txtvwSongCancel.setVisibility(View.VISIBLE);
		}

		if (status == Status.INCOMPLETE) {
			viewHolder.txtvwSongCancel.setVisibility(View.INVISIBLE);
			viewHolder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
			viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
		}

		if (status == Status.IN_PROGRESS) {
			viewHolder.txtvwSongCancel.setVisibility(View.VISIBLE);
			viewHolder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
			viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
		}

		if (status == Status.COMPLETE) {
			viewHolder.txtvwSongRingtone.setVisibility(View.VISIBLE);
			viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			viewHolder.txtvwSongCancel.setVisibility(View.INVISIBLE);
		}

		// Listeners are replaced on every bind so that, on a recycled view, they capture this
		// bind's group position and link.
		viewHolder.txtvwSongPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				controlListener.onItemPlayClicked(groupPosition,strSLinkURL);
			}
		});

		// Checks run in order: storage first, then the active download count against
		// SongListAct.MAX_DOWNLOADS, and only then connectivity. Any failure leaves the download
		// button visible.
		viewHolder.txtvwSongDownload
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						if (!mUtilities.isSDCardAvailable()) {
							Toast toast = Toast.makeText(context,
									AppConstants.SDCardNotAvailable,Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} 
						else if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) 
						{
							if (mUtilities.isOnline(context)) 
							{
								// The buttons are swapped to the cancel state before the listener
								// starts the download, so the row changes immediately on tap.
								viewHolder.txtvwSongDownload
										.setVisibility(View.INVISIBLE);
								viewHolder.txtvwSongCancel
										.setVisibility(View.VISIBLE);
								controlListener.onItemDownloadClicked(
										groupPosition, alAudio.get(groupPosition)
												.getStrSLink());
							} 
							else 
							{
								viewHolder.txtvwSongDownload
										.setVisibility(View.VISIBLE);
								if (mUtilities != null) {
									mUtilities
											.showDialog(
													AppConstants.NetworkNotAvailable,
													context);
								}
							}
						} 
						else 
						{
							Toast toast = Toast.makeText(context,
									"We can not add more than "
											+ SongListAct.MAX_DOWNLOADS + " files for downloading."
											,Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							viewHolder.txtvwSongDownload
									.setVisibility(View.VISIBLE);
						}
					}
				});

		// Cancel hides itself at once; restoring the download button is left to the next rebind of
		// the row.
		viewHolder.txtvwSongCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				viewHolder.txtvwSongCancel.setVisibility(View.INVISIBLE);
				controlListener.onItemCancelClicked(groupPosition, strSLinkURL);
			}
		});

		// For songs not yet complete, the progress map overrides the status-based cancel choice.
		// Values 0 to 99 show cancel, while 100 or a negative value hides it. A present entry
		// always hides download, and a missing entry hides only cancel.
		if (!Complete) 
		{
			if (SongExpListAct.progressMapBase.containsKey(strSLinkURL)) 
			{
				int progress = SongExpListAct.progressMapBase.get(strSLinkURL);
				if (progress >= 0 && progress < 100) 
					viewHolder.txtvwSongCancel.setVisibility(View.VISIBLE);
				else 
					viewHolder.txtvwSongCancel.setVisibility(View.INVISIBLE);

				viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			} 
			else 
				viewHolder.txtvwSongCancel.setVisibility(View.INVISIBLE);
		}
		
		// Favourite state is looked up in the database on each bind, and a non-null result means
		// the song is stored.
		if(databaseHelper.getSong(strSLinkURL)!=null)
		{
			viewHolder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected,0,0,0);
			
			viewHolder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
		}
		else
		{
			viewHolder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0,0,0);
			
			viewHolder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
		}
		
		viewHolder.txtvwSongFavourite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The database is queried again at tap time rather than trusting the icon shown,
				// so the toggle follows the stored state.
				AudioCls item=alAudio.get(groupPosition);
				
				AudioCls mfvt=databaseHelper.getSong(item.getStrSLink());
				if(mfvt!=null)
				{
					// The icon and colour change only when the delete succeeds; on failure, only a
					// toast is shown and the row keeps the favourite look.
					if(databaseHelper.deleteSong(item))
					{
						viewHolder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0,0,0);
						
						viewHolder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
						Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						activity.refreshPlayerList();
					}
					else
						Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// As with removal, the icon switches to selected and the player list is
					// refreshed only after a successful insert.
					if(databaseHelper.addSong(item))
					{
						Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						viewHolder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected,0,0,0);
						
						viewHolder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
						
						activity.refreshPlayerList();
					}
					else
					{
						Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				
			}
		});
		
		viewHolder.txtvwSongCallertune.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controlListener.onItemCallertuneClicked(groupPosition, strSLinkURL);
			}
		});
		
		viewHolder.txtvwSongRingtone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controlListener.onItemSetRingtone(groupPosition, strSLinkURL);
			}
		});
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one child per group; getChild and getChildView rely on this.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group item is the song title.
		return alAudio.get(groupPosition).getStrTitle();
	}

	@Override
	public int getGroupCount() {
		// A null list is treated as empty rather than failing.
		return (alAudio == null ? 0 : alAudio.size());
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	/**
	 * The optional views are looked up only when their entity flags are set, otherwise their
	 * holder fields stay null. SetGroupStatus guards its use of them with the same flags.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolderGroup viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderGroup();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					songExpListEntity.res_layout_exp_list_group_item, parent, false);
			viewHolder.txtvwSongTitle = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongTitle);
			viewHolder.txtvwSongArtist = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwSongArtist);
			
			if(songExpListEntity.PositionThisWeek_Required)
			viewHolder.txtvwPosThisWeek = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwPosThisWeek);
			if(songExpListEntity.PositionLastWeek_Required)
			viewHolder.txtvwPosLastWeek = (TextView) convertView
					.findViewById(songExpListEntity.res_id_txtvwPosLastWeek);
			viewHolder.progBarDownload = (ProgressBar) convertView
					.findViewById(songExpListEntity.res_id_progBarDownload);
			if(songExpListEntity.Selector_Required)
					viewHolder.imgvwSelector = (ImageView) convertView
					.findViewById(songExpListEntity.res_id_imgvwSelector);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderGroup) convertView.getTag();
		}
		try {
			SetGroupStatus(viewHolder, groupPosition, isExpanded, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Each bind rewrites every view it touches, so recycled rows never keep another song's title,
	 * progress or colour.
	 */
	@SuppressLint("NewApi")
	private void SetGroupStatus(final ViewHolderGroup viewHolder,
			final int groupPosition, final boolean isExpanded,
			final View convertView) 
	{
		String strSLink=alAudio.get(groupPosition).getStrSLink();
		Status status = downloadManager.getStatus(strSLink);
		String strTitle = alAudio.get(groupPosition).getStrTitle();
		viewHolder.txtvwSongTitle.setText(strTitle);
		String strArtist = "";
		
		// bShowAlbumName chooses which field fills the second line, and the row is hidden with
		// GONE when that field is null or empty.
		if (songExpListEntity.bShowAlbumName)
			strArtist = alAudio.get(groupPosition).getStrAlbum();
		else
			strArtist = alAudio.get(groupPosition).getStrArtist();
		viewHolder.txtvwSongArtist.setText(strArtist);
		if (strArtist == null || strArtist.equals("")) 
			viewHolder.txtvwSongArtist.setVisibility(View.GONE);
		else 
			viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
		
		// Overwrites the texts set above with upper-case copies; a null artist is passed through
		// as null.
		if(songExpListEntity.setAllCaps)
		{
			viewHolder.txtvwSongArtist.setText(strArtist == null ? null : strArtist.toUpperCase());
			viewHolder.txtvwSongTitle.setText(alAudio.get(groupPosition).getStrTitle().toUpperCase());
		}
		// Concatenating with an empty string turns the integer position into text, so a position
		// of 3 shows as "3".
		if (songExpListEntity.PositionThisWeek_Required)
			viewHolder.txtvwPosThisWeek.setText(alAudio.get(groupPosition).getiPosThisWeek()
					+ "");
		if (songExpListEntity.PositionLastWeek_Required)
			viewHolder.txtvwPosLastWeek.setText(alAudio.get(groupPosition).getiPosLastWeek()
					+ "");
				
		// A freshly inflated view has not been laid out yet, so its height, and therefore this
		// minimum, is 0 on first bind.
		viewHolder.progBarDownload.setMinimumHeight(convertView.getHeight());

		boolean Complete = (status == Status.COMPLETE);

		// The bar shows only for IN_PROGRESS, and the PAUSED check after it hides the bar even
		// then.
		if (status == Status.COMPLETE) {
			viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		if (status == Status.IN_PROGRESS) {
			viewHolder.progBarDownload.setVisibility(View.VISIBLE);
		}

		if (status == Status.INCOMPLETE) {
			viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		
		if (downloadManager.getDownloadStatus(strSLink) == DownloadStatus.PAUSED) {
			viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		
		if(songExpListEntity.Selector_Required)
		{
			if (isExpanded) 
				viewHolder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_selected);
			else
				viewHolder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_normal);
		}

		// For incomplete songs, the progress map has the final say. A value of 45 shows the bar at
		// 45, while 100, a negative value or a missing entry hides it.
		if (!Complete) 
		{
			if (SongExpListAct.progressMapBase.containsKey(strSLink)) 
			{
				int progress = SongExpListAct.progressMapBase.get(strSLink);
				if (progress >= 0 && progress < 100) 
				{
					viewHolder.progBarDownload.setVisibility(View.VISIBLE);
					viewHolder.progBarDownload.setProgress(progress);
				} 
				else
					viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
			} 
			else
				viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		// The title is highlighted only while playback is running, the row position matches, the
		// list ids agree and FAVOURITE_LIST_ID is not 1. The title is then compared ignoring case.
		// While a song is paused, the title colour is left unchanged; with nothing playing, it is
		// the normal one.
		if (BaseActivity.mediaPlayer != null) 
		{
			if (BaseActivity.mediaPlayer.isPlaying())
			{
				if(BaseActivity.iPosition==groupPosition)
				{
					if(BaseActivity.LIST_ARTIST_ID==BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID!=1)
					{
						if (strTitle.equalsIgnoreCase(BaseActivity.strTitle))
							viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_highlight);
						else
							viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
					}
					else
						viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
				}
				else
					viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
			}
			else if (BaseActivity.bSongPaused)
			{}
			else
				viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
		}
		else
			viewHolder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
	}

	/**
	 * Row ids are positions, so they change whenever the list order changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable as a whole; their buttons handle taps through their own
		// listeners.
		return false;
	}

	/**
	 * The position and selector fields stay null when the matching SongExpListEntity flags are
	 * off.
	 */
	public class ViewHolderGroup {
		public TextView txtvwSongTitle;
		public TextView txtvwSongArtist;
		public TextView txtvwPosThisWeek;
		public TextView txtvwPosLastWeek;
		public ProgressBar progBarDownload;
		public ImageView imgvwSelector;
				
	}

	/**
	 * All six buttons are looked up on inflate, and SetChildStatus uses every one of them on each
	 * bind.
	 */
	public class ViewHolderChild {
		public TextView txtvwSongPlay;
		public TextView txtvwSongDownload;
		public TextView txtvwSongCancel;
		public TextView txtvwSongRingtone;
		public TextView txtvwSongFavourite;
		public TextView txtvwSongCallertune;
	}

}
