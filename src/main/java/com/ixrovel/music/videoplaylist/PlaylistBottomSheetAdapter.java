/*
 * Binds playlist rows into a RecyclerView for a bottom sheet. The first two positions are fixed
 * entries with built-in icons, and later rows load their thumbnails with Glide. Video counts come
 * from a separate list that is offset by one from the playlist list. Both lists are replaced
 * through setters that rebind every row, and each row click reports its position and the adapter's
 * selectedPosition to the listener.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovel.themelib.ExtensionKt;
import com.ixrovel.themelib.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistBottomSheetAdapter extends RecyclerView.Adapter<PlaylistBottomSheetAdapter.ViewHolder> {
    public Context context;
    /**
     * Raw list whose elements are cast to PlaylistDbModel on bind; setPlaylists swaps in the
     * caller's list by reference.
     */
    public List playlists;
    public PlaylistClickListener clickListener;
    public RequestOptions requestOptions;
   public int selectedPosition;
    /**
     * Counts for rows from position 1 on: row n reads index n - 1. While this list is empty, every
     * row shows zero.
     */
    public List videoCounts = new ArrayList();



    public interface PlaylistClickListener {
        void onPlaylistClick(int position, int selectedPosition);
    }

    public PlaylistBottomSheetAdapter(Context context, List<PlaylistDbModel> items, PlaylistClickListener clickListener, int selectedPosition) {
        this.clickListener = clickListener;
        this.context = context;
        this.playlists = items;
        this.selectedPosition = selectedPosition;

        requestOptions = new RequestOptions()
                .placeholder(R.drawable.video_default);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(com.ixrovel.music.R.layout.playlist_bottom_sheet_item, parent, false);
        // Replaces the constructor's context with the parent's. This is the context later used for
        // Glide requests and string lookups.
        this.context = parent.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.playlistName.setText(((PlaylistDbModel) playlists.get(position)).playlistName);

        if (position == 0) {
            holder.playlistCount.setVisibility(View.GONE);
        } else {
            holder.playlistCount.setVisibility(View.VISIBLE);
        }

        // For example, row 3 shows videoCounts.get(2). Once this list is non-empty, it needs at
        // least one entry fewer than the playlist list, or binding the last rows reads past its
        // end.
        if (position > 0 && videoCounts.size() > 0) {
            holder.playlistCount.setText(videoCounts.get(position - 1) + " " + context.getString(R.string.videos_title));
        }else {
            holder.playlistCount.setText("0 " + context.getString(R.string.videos_title));
        }

        holder.threeDot.setVisibility(View.GONE);

        // Row 0 gets the create_playlist_icon drawable and row 1 the fav_icon_red drawable, each
        // with its own padding. Only rows from 2 on load their stored playlistImage, showing the
        // placeholder until it arrives.
        if (position == 0) {
            holder.thumbnail.setPadding(25, 25, 25, 25);
            holder.thumbnail.setImageResource(com.ixrovel.R.drawable.create_playlist_icon);
        }else if (position == 1){
            holder.thumbnail.setPadding(10, 12, 10, 12);
            holder.thumbnail.setImageResource(R.drawable.fav_icon_red);
        }
        else {
            Glide.with(context)
                    .load(((PlaylistDbModel) playlists.get(position)).playlistImage)
                    .transform(new RoundedCorners(16))
                    .apply(requestOptions)

                    .into(holder.thumbnail);
        }

        // The click reports the position captured at bind time. selectedPosition is read from the
        // field when the click happens, so later changes to it are seen.
        holder.itemView.setOnClickListener(v -> {
            Log.d("create_tag", "onBindViewHolder: getpostion "+position+"selected postion "+selectedPosition);
            clickListener.onPlaylistClick(position,  selectedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.thumbnail != null) {
            Glide.with(context).clear(holder.thumbnail);
        }
    }

    public void setPlaylists(List playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    public void setVideoCounts(List videoCounts) {
        this.videoCounts = videoCounts;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView playlistName,playlistCount;
        public ImageView threeDot;

        public ViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(com.ixrovel.music.R.id.playlist_image);
            playlistName = v.findViewById(com.ixrovel.music.R.id.playlist_name);
            playlistCount = v.findViewById(com.ixrovel.music.R.id.playlist_count);
            threeDot = v.findViewById(com.ixrovel.music.R.id.three_dot);

            ExtensionKt.setTypeFaceOpenSensSmBold(playlistName);
        }
    }
}
