/*
 * Binds each video of a PlaylistData to a row inflated from youtube_playlist_item, showing its
 * title and channel and tinting the title of the row at currentPosition. The highlighted index is
 * fixed when the adapter is built, so marking a different row needs a new adapter. A tapped row is
 * resolved to the holder's position at tap time and passed to
 * PlaylistCallbacks.onPlaylistItemClick.
 */
package com.ixrovel.mytube.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.Video;
import com.ixrovel.mytube.R;
import com.ixrovel.mytube.listener.PlaylistCallbacks;
import com.ixrovel.mytube.playlist.PlaylistData;

/**
 * Rows of the player's playlist sheet: title and channel of each video, the playing one marked.
 * A tap hands the row's position to PlaylistCallbacks.onPlaylistItemClick.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    private final Context context;
    private final PlaylistData playlist;
    private final PlaylistCallbacks callbacks;
    /**
     * Index of the row whose title is drawn in orange; a value matching no row, such as -1, leaves
     * every title white.
     */
    private final int currentPosition;

    public PlaylistAdapter(Context context, PlaylistData playlist, PlaylistCallbacks callbacks, int currentPosition) {
        this.context = context;
        this.playlist = playlist;
        this.callbacks = callbacks;
        this.currentPosition = currentPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.youtube_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video video = playlist.getVideos().get(position);
        if (video.getSnippet() != null) {
            holder.title.setText(video.getSnippet().getTitle());
            holder.channel.setText(video.getSnippet().getChannelTitle());
        } else {
            holder.title.setText(video.getId());
            holder.channel.setText("");
        }
        // The colour is set on every bind, not only for the current row, because a recycled holder
        // may still carry the orange tint from another position.
        holder.title.setTextColor(position == currentPosition ? Color.rgb(0xFF, 0x8A, 0x65) : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped rather than captured at bind time, so a row that
            // has shifted since binding still reports its current index. NO_POSITION, for a row
            // being removed, and a null callbacks object are both ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && callbacks != null) {
                callbacks.onPlaylistItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null playlist yields zero rows, so onBindViewHolder is never asked to read it.
        return playlist == null ? 0 : playlist.getVideos().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView channel;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            channel = itemView.findViewById(R.id.video_channel);
        }
    }
}
