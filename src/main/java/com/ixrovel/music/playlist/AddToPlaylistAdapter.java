/*
 * Binds a list of Playlist objects to rows that show the name, a "N Song(s)" count and a
 * thumbnail, and forwards row taps by position to a click listener. Items are cast to Playlist in
 * onBindViewHolder, so the list must hold only Playlist instances.
 */
package com.ixrovel.music.playlist;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.R;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.themelib.Constants;

import java.util.ArrayList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.ViewHolder> {

    public Activity activity;
    /**
     * Shared by reference with the caller, so changes the caller makes to it appear on the next
     * bind.
     */
    public ArrayList playlists;
    public RecyclerItemClickListener clickListener;

    public AddToPlaylistAdapter(Activity activity, RecyclerItemClickListener clickListener, ArrayList playlists) {

        this.activity = activity;
        this.playlists = playlists;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addto_list_item_playlist,
                parent, false);
        // The menu icon is hidden on every row created here; menuView still refers to it, but it
        // stays invisible.
        view.findViewById(R.id.menu).setVisibility(View.GONE);
        vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.titleView.setText(((Playlist)playlists.get(position)).name);

        // A failing thumbnail load is ignored, so the title and count still show.
        try{
            loadThumbnail(((Playlist)playlists.get(position)).firstThumbnailPath,holder,activity);
        }catch (Exception e){

        }

        // For example, a songCount of 4 shows "4 Song(s)".
        holder.subtitleView.setText(((Playlist)playlists.get(position)).songCount + " Song(s)");

        // Clicks reach the given listener, or else the activity if it implements
        // RecyclerItemClickListener; otherwise rows are not clickable. The position is fixed at bind time.
        if (clickListener != null) {
            holder.setItemClickListener(position, clickListener);
        } else if (activity instanceof RecyclerItemClickListener) {
            holder.setItemClickListener(position, (RecyclerItemClickListener) activity);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView menuView;
        public ImageView playIndicator;

        public ViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.line1);
            subtitleView = (TextView) convertView.findViewById(R.id.line2);
            menuView = (ImageView) convertView.findViewById(R.id.menu);
            playIndicator = (ImageView) convertView.findViewById(R.id.play_indicator);
        }

        public void setItemClickListener(final int position, final RecyclerItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        }
    }

    public final void loadThumbnail(String path, ViewHolder holder,Activity activity) {
        if (path == null || path.isEmpty() || "null".equals(path)) {
            holder.playIndicator.setImageResource(Constants.PLAY_LIST);
        } else {
            Uri uri= Uri.parse("file://"+path);

            Glide.with(activity)
                    .load(uri)
                    .error(Constants.PLAY_LIST)
                    .thumbnail(0.1f)
                    .into(holder.playIndicator);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return playlists != null ? playlists.size() : 0;
    }

}
