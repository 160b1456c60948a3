/*
 * Binds a list of wallpapers to RecyclerView grid cells, with the cell layout and view ids
 * supplied by a WallpaperGridEnt. Each bind loads the wallpaper link itself as the thumbnail and
 * wires the download icon. It then uses the DownloadManager status for that link, together with
 * the shared BaseAct.progressMapBase, to choose between the download icon and a DonutProgress
 * ring. Cell taps go to the OnRVItemClickListener, and download taps go to the ItemControlListener
 * with the position and link.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class WallpaperRVGridAdapter extends RecyclerView.Adapter<WallpaperRVGridAdapter.ViewHolder> {
	Context context;
	ArrayList<WallpapersCls> alWallpaper;
	WallpaperGridEnt wallpaperGridEnt;
	ItemControlListener itemControlListener;
	OnRVItemClickListener itemClickListener;
	Utilities mUtilities;
	ImageLoader_new imageLoader;
	DownloadManager downloadManager;
	/**
	 * The list is held by reference; unlike the video adapter, the list argument comes before the
	 * layout entity.
	 */
	public WallpaperRVGridAdapter(Context context,ArrayList<WallpapersCls> al,WallpaperGridEnt wallpaperGridEnt,DownloadManager downloadManager,ItemControlListener itemControlListener,OnRVItemClickListener itemClickListener)
	{
		this.context = context;
		this.alWallpaper = al;
		this.wallpaperGridEnt = wallpaperGridEnt;
		this.downloadManager = downloadManager;

		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;

		mUtilities = new Utilities(context);
		imageLoader = new ImageLoader_new(context);
	}

	/**
	 * Ids come from the adapter's wallpaperGridEnt, and each must exist in the inflated cell,
	 * because onBindViewHolder uses all three views without null checks.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imgvwWallpaperThumb;
		ImageView imgvwWallpaperDownload;
		DonutProgress progBarDownload;

		public ViewHolder(View itemView) {
			super(itemView);

			imgvwWallpaperThumb = (ImageView)itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperThumb);
			imgvwWallpaperDownload = (ImageView)itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperDownload);
			progBarDownload = (DonutProgress)itemView.findViewById(wallpaperGridEnt.res_id_progBarDownload);
		}
	}
	/**
	 * Scales a 0–100 value to degrees with integer arithmetic, multiplying first: 50 gives 180,
	 * 100 gives 360, and 1 gives 3 after truncation.
	 */
	public int getCircleProgress(int i) {
		return ((i*36)/10);
	}
	@Override
	public int getItemCount() {
		// A null list yields an empty grid.
		return alWallpaper != null ? alWallpaper.size() : 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) 
	{
		// The position is captured when the cell is bound, so the cell must be rebound after list
		// changes for taps to report the current index.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				itemClickListener.onItemClick(position);
			}
		});
		String strWLink = alWallpaper.get(position).getStrWLink();
		// A null or empty link skips the image load and clears the image; the same link is used
		// both as the thumbnail and as the download key.
		if (strWLink !=null && !strWLink.isEmpty()) 
		{	
			imageLoader.DisplayImage(strWLink, holder.imgvwWallpaperThumb);
		}
		else
			holder.imgvwWallpaperThumb.setImageDrawable(null);
		// Only connectivity is checked here, with no cap on concurrent downloads. The icon is
		// hidden at once, and the next bind restores it from the real status.
		holder.imgvwWallpaperDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mUtilities.isOnline()) {
					holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
					itemControlListener.onItemDownloadClicked(position, alWallpaper.get(position).getStrWLink());
				} else {
					holder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
					mUtilities.showToast(AppConstants.NetworkNotAvailable);
				}
			}
		});

		/******************************** Update grid download icon status **********************************/

		DownloadManager.Status status=downloadManager.getStatus(strWLink);
		// A finished wallpaper shows neither the icon nor the ring, and neither does a queued one,
		// so the grid has no cancel control.
		if(status == DownloadManager.Status.COMPLETE){
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		
		if(status == DownloadManager.Status.INCOMPLETE)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		
		if(status == DownloadManager.Status.IN_QUEUE)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		// The ring takes the raw percent from the shared map; for example, 42 shows it at 42. A
		// value of 100 or above, a negative value, or a missing entry hides the ring.
		if(status == DownloadManager.Status.IN_PROGRESS){
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			if (BaseAct.progressMapBase.containsKey(strWLink)) 
			{
				int progress = BaseAct.progressMapBase.get(strWLink);
				if (progress>=0 && progress<100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(progress);

				}else{
					holder.progBarDownload.setVisibility(View.INVISIBLE);

				}
			}else{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(wallpaperGridEnt.res_layout_wallpaper_grid_item, parent, false);
		return new ViewHolder(view);
	}
}
