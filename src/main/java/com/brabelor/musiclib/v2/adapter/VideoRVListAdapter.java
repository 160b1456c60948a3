/*
 * Binds a list of videos to RecyclerView rows, taking the row layout and every view id from a
 * VideoListEnt instead of fixed resources. Each bind fills the title, the artist or album, and the
 * thumbnail. It then asks the DownloadManager for the status of the video link and reads the
 * shared static progress map in BaseAct to choose which of the download, cancel, play, progress
 * and percent views show. Row, play and share taps go to the OnRVItemClickListener, and download
 * and cancel taps go to the ItemControlListener with the position and link. Download state only
 * changes on screen when a row is rebound.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class VideoRVListAdapter extends RecyclerView.Adapter<VideoRVListAdapter.ViewHolder>
{
	Context context;
	ArrayList<VideoCls> alVideo;
	VideoListEnt videoListEnt;
	ItemControlListener itemControlListener;
	OnRVItemClickListener itemClickListener;
	Utilities mUtilities;
	ImageLoader_new imageLoader;
	DownloadManager downloadManager;
	/**
	 * The list is stored by reference, not copied, and getItemCount reads its size on every call,
	 * so changes made later by the caller need a notify call on the adapter before they are drawn.
	 */
	public VideoRVListAdapter(Context context,VideoListEnt videoListEnt,ArrayList<VideoCls> al,DownloadManager downloadManager,ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
		this.context = context;
		this.videoListEnt = videoListEnt;
		this.alVideo = al;
		this.downloadManager = downloadManager;
		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;

		mUtilities = new Utilities(context);
		imageLoader = new ImageLoader_new(context);
	}

	/**
	 * Being an inner class, the holder reads the adapter's videoListEnt for its ids. Every id must
	 * exist in the inflated layout, because findViewById returns null otherwise and
	 * updateVideoControls dereferences every field.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder 
	{
		ImageView imgvwVideoThumb;
		TextView txtvwVideoTitle;
		TextView txtvwVideoArtist;
		TextView txtvwDownloadPercent;
		ImageView imgvwVideoDownload;
		ImageView imgvwDownloadCancel;
		FrameLayout frmlayVideoItem;
		ImageView imgvwVideoPlay;
		ImageView imgvwVideoShare;
		ProgressBar progBarDownload;

		public ViewHolder(View itemView) {
			super(itemView);

			imgvwVideoThumb = (ImageView)itemView.findViewById(videoListEnt.res_id_imgvwVideoThumb);
			txtvwVideoTitle = (TextView)itemView.findViewById(videoListEnt.res_id_txtvwVideoTitle);
			txtvwVideoArtist = (TextView)itemView.findViewById(videoListEnt.res_id_txtvwVideoArtist);
			txtvwDownloadPercent = (TextView)itemView.findViewById(videoListEnt.res_id_txtvwDownloadPercent);

			imgvwVideoDownload = (ImageView)itemView.findViewById(videoListEnt.res_id_imgvwVideoDownload);
			imgvwDownloadCancel = (ImageView)itemView.findViewById(videoListEnt.res_id_imgvwDownloadCancel);

			frmlayVideoItem = (FrameLayout)itemView.findViewById(videoListEnt.res_id_frmlayVideoItem);
			imgvwVideoPlay = (ImageView)itemView.findViewById(videoListEnt.res_id_imgvwVideoPlay);
			imgvwVideoShare = (ImageView)itemView.findViewById(videoListEnt.res_id_imgvwVideoShare);
			progBarDownload = (ProgressBar)itemView.findViewById(videoListEnt.res_id_progBarDownload);
		}
	}

	@Override
	public int getItemCount() {
		// A null list is shown as zero rows rather than throwing.
		return alVideo != null ? alVideo.size() : 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The listener captures the position at bind time, so rows must be rebound after the list
		// changes for a tap to report the item's current index.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				itemClickListener.onItemClick(position);
			}
		});
		updateVideoControls(holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(videoListEnt.res_layout_video_list_item, parent, false);
		return new ViewHolder(view);
	}

	private void updateVideoControls(final ViewHolder holder,final int position) 
	{
		// The video link is the key for both the DownloadManager status and
		// BaseAct.progressMapBase.
		final String strVLink = alVideo.get(position).getStrVLink();
		DownloadManager.Status status = downloadManager.getStatus(strVLink);

		holder.txtvwVideoTitle.setText(alVideo.get(position).getStrTitle());
		if(videoListEnt.bShowAlbumName)
			holder.txtvwVideoArtist.setText(alVideo.get(position).getStrAlbum());
		else
			holder.txtvwVideoArtist.setText(alVideo.get(position).getStrArtist());

		// Holders are recycled, so the percent text is cleared here; otherwise a reused row could
		// show another video's percentage.
		holder.txtvwDownloadPercent.setText("");

		String strTlink = alVideo.get(position).getStrTlink();
		// A null or empty thumbnail link skips the image load and clears the thumbnail.
		if (strTlink!=null && !strTlink.isEmpty()) 
		{
			imageLoader.DisplayImage(strTlink, holder.imgvwVideoThumb);
		}
		else
			holder.imgvwVideoThumb.setImageDrawable(null);

		// getHeight is 0 until the frame has been laid out, so on a freshly inflated row this sets
		// a minimum height of 0.
		holder.progBarDownload.setMinimumHeight(holder.frmlayVideoItem.getHeight());

		// Each status branch sets every control's visibility explicitly so that a recycled row
		// drops the previous item's state; COMPLETE leaves only the play icon.
		if (status == DownloadManager.Status.COMPLETE) {
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.VISIBLE);
		}

		if (status == DownloadManager.Status.INCOMPLETE) {
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
		}
		// A queued item shows only the cancel icon, so it can be withdrawn before it starts.
		if (status == DownloadManager.Status.IN_QUEUE) {
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
		}

		// Progress comes from the shared map, not the manager. For example, 42 shows the bar at
		// 42, the text "42%" and the cancel icon; 100 or a negative value hides the bar and text
		// but keeps cancel; no entry hides all three.
		if (status == DownloadManager.Status.IN_PROGRESS) {
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
			if (BaseAct.progressMapBase.containsKey(strVLink)) {
				int progress = BaseAct.progressMapBase.get(strVLink);
				if (progress>=0 && progress<100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(progress);
					holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
					holder.txtvwDownloadPercent.setText(progress+"%");
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}else{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
			}
			else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}

		holder.imgvwVideoDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Once the manager's download list holds SongListAct.MAX_DOWNLOADS entries, a
				// centred long toast is shown and the icon stays visible. Below the limit, a
				// download starts only when online, and the icon is hidden at once until a rebind
				// shows the new status.
				if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
					if (mUtilities.isOnline()) {
						holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
						itemControlListener.onItemDownloadClicked(position, alVideo.get(position).getStrVLink());
					} else {
						holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
						mUtilities.showToast(AppConstants.NetworkNotAvailable);
					}
				} else {
					Toast toast = Toast.makeText(context, "We can not add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
				}
			}
		});
		// The cancel icon hides itself straight away, before the listener acts on the position and
		// link.
		holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				itemControlListener.onItemCancelClicked(position, alVideo.get(position).getStrVLink());
			}
		});
		// strVLink is the link captured at bind time. If the manager already holds it, the tap is
		// routed to onDownloadedItemClick, otherwise to onItemPlayClick for the online item.
		holder.imgvwVideoPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (downloadManager.contains(strVLink)) {
					itemClickListener.onDownloadedItemClick(position);		
				} else {
					itemClickListener.onItemPlayClick(position);
				}
			}
		});
		// Sharing only passes the position, so the listener must index the same list this adapter
		// shows.
		holder.imgvwVideoShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClickListener.onItemShareClick(position);
			}
		});
	}
}
