/*
 * Binds a list of songs to RecyclerView rows whose layout, view ids, drawables, colours and
 * optional features all come from a SongListPagerEnt. For each row it reads the song's download
 * status from the activity's download manager and checks the favourites database. It then sets the
 * visibility and images of the download, cancel, progress, ringtone, favourite and play controls,
 * and attaches click handlers. Row, play/pause, ringtone and share taps are forwarded to the
 * PagerItemControlListener from inline handlers. Download, cancel and favourite taps go through
 * separate listener classes that read this adapter's package-private fields.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

/**
 * Adapter class for the Songs List Items (Pager view items)
 */
public class SongPagerRVListItemsAdapter extends
        RecyclerView.Adapter<SongPagerRVListItemsAdapter.ViewHolder> {
    /**
     * BaseAct's Activity
     */
    BaseAct activity;
    /**
     * List of Songs
     */
    ArrayList<AudioCls> alAudio;
    /**
     * Song Pager Entity
     */
    SongListPagerEnt songListPagerEnt;
    /**
     * Pager position number
     */
    int iPagerPosition;
    /**
     * Utility object
     */
    Utilities mUtilities;
    /**
     * Favourites database helper object
     */
    DatabaseHelper_Favourites databaseHelper_Favourites;
    /**
     * Pager's Item click listener
     */
    PagerItemControlListener pagerItemControlListener;

    /**
     * Constructor
     *
     * @param activity       Activity
     * @param alAudio        List of Songs
     * @param songListPagerEnt Song entity to pass the layout and other required custom variables
     */
    public SongPagerRVListItemsAdapter(BaseAct activity, ArrayList<AudioCls> alAudio,
                                       SongListPagerEnt songListPagerEnt) {
        this.activity = activity;
        this.alAudio = alAudio;
        this.songListPagerEnt = songListPagerEnt;
        // The Utilities and favourites helper are created once per adapter; the download and
        // favourite listener classes reach them through these fields.
        mUtilities = new Utilities(activity);
        databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
    }

    /**
     * View holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload;
        public ImageView imgvwDownloadCancel;
        public ImageView imgvwSongRingtone;
        public ImageView imgvwSongFavourite;
        public ImageView imgvwSongShare;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each id is read from songListPagerEnt through the enclosing adapter instance, which
            // requires ViewHolder to be a non-static inner class. Any id absent from the inflated
            // layout leaves its field null.
            txtvwSongTitle = (TextView) itemView.findViewById(songListPagerEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) itemView.findViewById(songListPagerEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) itemView.findViewById(songListPagerEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwDownloadCancel);
            imgvwSongRingtone = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwSongRingtone);
            imgvwSongFavourite = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView) itemView.findViewById(songListPagerEnt.res_id_imgvwSongShare);
        }
    }

    /**
     * Inflates the entity's row layout with attachToRoot false, because RecyclerView attaches the
     * returned view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(songListPagerEnt.res_layout_songs_pager_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A row tap passes the bound position as both the pager and the item position, unlike
        // play/pause, which passes iPagerPosition first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerItemControlListener.onPagerItemClicked(position, position, alAudio);
            }
        });

        // Runs on every bind, so a recycled holder receives this row's text, status controls and
        // freshly created listeners.
        updateSongControls(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return alAudio != null ? alAudio.size() : 0;
    }

    /**
     * To change the current pager position
     *
     * @param iPagerPosition Pager Position
     */
    public void setPagerPosition(int iPagerPosition) {
        // Play/pause handlers read this field when tapped, so a new value also applies to rows
        // that are already bound. It is 0 until first set.
        this.iPagerPosition = iPagerPosition;
    }

    /**
     * Updates the GUI of all the Song Controls
     *
     * @param holder   RecyclerView View Holder
     * @param position Pager's current item position
     */
    private void updateSongControls(ViewHolder holder, final int position) {
        // The link is the key for the download status lookup, the progress map, the favourites
        // lookup and the comparison with the player's data source.
        final String strSLink = alAudio.get(position).getStrSLink();
        DownloadManager.Status status = activity.downloadManager.getStatus(strSLink);

        holder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());
        // bShowAlbumName selects the album instead of the artist for the second line. A null or
        // empty value hides that view with GONE, so it takes no space in the row.
        String strSongArtist = songListPagerEnt.bShowAlbumName ? alAudio.get(position).getStrAlbum()
                : alAudio.get(position).getStrArtist();
        holder.txtvwSongArtist.setText(strSongArtist);

        /**
         * Manage the visibility of the Song Artist (Album Name) text view
         */
        if (strSongArtist != null && !strSongArtist.equalsIgnoreCase("")) {
            holder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            holder.txtvwSongArtist.setVisibility(View.GONE);
        }

        // Only one of the status blocks below can match. COMPLETE hides the download, progress and
        // cancel views; INCOMPLETE shows only download; IN_QUEUE shows only cancel.
        if (status == DownloadManager.Status.COMPLETE) {
            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            if (songListPagerEnt.Item_Ringtone_Required) {
                holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
            }
        }
        if (status == DownloadManager.Status.INCOMPLETE) {
            holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.imgvwSongDownload.setVisibility(View.VISIBLE);
            if (songListPagerEnt.Item_Ringtone_Required) {
                holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
            }
        }
        if (status == DownloadManager.Status.IN_QUEUE) {
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            if (songListPagerEnt.Item_Ringtone_Required) {
                holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
            }
        }
        if (status == DownloadManager.Status.IN_PROGRESS) {
            // IN_PROGRESS depends on the activity's progress map, keyed by link. For example, 42
            // shows the bar at 42 with cancel visible. A value of 100 or -1 hides the bar but
            // keeps cancel. No entry at all shows the download icon with no bar or cancel, as for
            // INCOMPLETE.
            if (this.activity.progressMapBase.containsKey(strSLink)) {
                int progress = this.activity.progressMapBase.get(strSLink);
                if (progress >= 0 && progress < 100) {
                    holder.progBarDownload.setVisibility(View.VISIBLE);
                    holder.progBarDownload.setProgress(progress);
                } else {
                    holder.progBarDownload.setVisibility(View.INVISIBLE);
                }
                holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                holder.progBarDownload.setVisibility(View.INVISIBLE);
                holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                holder.imgvwSongDownload.setVisibility(View.VISIBLE);
            }
        }

        // New listeners are made on each bind and capture this holder and position, replacing
        // whatever the holder's previous row had set.
        holder.imgvwSongDownload.setOnClickListener(new DownloadClickListener(this, holder, position));

        holder.imgvwDownloadCancel.setOnClickListener(new CancelClickListener(this, holder, position));


        // The title gets the highlight colour only when several conditions all hold: the player is
        // playing, activity.iPosition equals this position, the list and base artist ids match,
        // FAVOURITE_LIST_ID is not 1, and the current title matches this song's title ignoring
        // case. Any other case with a playing player gets the normal colour. With no player, or
        // one that is not playing, the colour is left as it was.
        if (activity.mediaPlayer != null){
            if (activity.mediaPlayer.isPlaying()) {
                if (activity.iPosition == position) {
                    if (activity.LIST_ARTIST_ID == activity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                        if (activity.strSongTitle.equalsIgnoreCase(alAudio.get(position)
                                .getStrTitle())) {
                            holder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_highlight);
                        } else {
                            holder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
                        }
                    } else {
                        holder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
                    }
                } else {
                    holder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
                }
            } else if (activity.bSongPaused) {
            }
        }

        // The icon shows selected when the link is found in the favourites database.
        // FavouriteClickListener toggles the entry and updates the icon. With the flag off,
        // neither the icon's visibility nor its listener is touched here.
        if (songListPagerEnt.Favourite_Required) {
            holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            /**
             * Manage Favourites
             */
            AudioCls mAudioCls = databaseHelper_Favourites.getSong(alAudio.get(position).getStrSLink());
            if (mAudioCls != null) {
                holder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_selected);
            } else {
                holder.imgvwSongFavourite.setImageResource(songListPagerEnt.res_drawable_favourite_normal);
            }
            holder.imgvwSongFavourite.setOnClickListener(new FavouriteClickListener(this, position, holder));
        }

        // iPagerPosition is read when the tap happens, not when the row is bound.
        holder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pagerItemControlListener.onPagerItemPlayPauseClicked(iPagerPosition, position, alAudio);
            }
        });
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                if (strSLink.equalsIgnoreCase(activity.mediaPlayer.getStrDataSoure())) {
                    holder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_play);
                } else {
                    holder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_play);
                }
            } else {
                holder.imgvwSongPlayPause.setImageResource(songListPagerEnt.res_drawable_list_play);
            }
        }

        // Set Ringtone visibility and click handling
        if (songListPagerEnt.Item_Ringtone_Required) {
            // This block runs after the status blocks and sets the final ringtone visibility:
            // visible for COMPLETE, invisible for any other status.
            if (status == DownloadManager.Status.COMPLETE) {
                holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
            } else {
                holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
            }
            holder.imgvwSongRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagerItemControlListener.onPagerItemRingtoneClicked(position, alAudio);
                }
            });
        }

        // With the flag off, no share listener is attached here.
        if (songListPagerEnt.Item_Share_Required) {
            holder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagerItemControlListener.onPagerItemShareClicked(position, alAudio);
                }
            });
        }

    }

    /**
     * Sets the pager item control listener
     *
     * @param pagerItemControlListener {@link PagerItemControlListener}
     */
    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
        // Set this before rows can be tapped. The row, play/pause, ringtone, share and cancel
        // handlers, and a download that passes its checks, all call this listener without a null
        // check.
        this.pagerItemControlListener = pagerItemControlListener;
    }
}
