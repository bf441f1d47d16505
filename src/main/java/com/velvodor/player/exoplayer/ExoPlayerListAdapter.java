/*
 * RecyclerView adapter for the player's video list: each row shows the file name, a duration
 * string and a Glide thumbnail loaded from the file path. The row at selectedPosition gets a red
 * border while the others get white. Taps on a row go to the click listener with the row's adapter
 * position. The list is held by reference and swapped whole through updateAndNoitfy, which rebinds
 * every row.
 */
package com.velvodor.player.exoplayer;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvodor.player.R;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.List;

public class ExoPlayerListAdapter extends RecyclerView.Adapter<ExoPlayerListAdapter.ViewHolder> {
    public List<VideoFileInfo> videos;
    public final RecyclerViewItemClickListener itemClickListener;
    public int spanCount;



    /**
     * Glide is tied to the click listener cast to Activity, so the listener passed in must be an
     * Activity; rows whose entry or path is null get no load.
     */
    public final void loadThumbnail(ViewHolder holder, int position) {
        if (videos != null && videos.get(position) != null && videos.get(position).file_path != null) {
            Glide.with((Activity) itemClickListener)
                    .load(Uri.fromFile(new File(videos.get(position).file_path)))
                    .into(holder.thumbnail);
        }
    }

    public ExoPlayerListAdapter(List<VideoFileInfo>videos, RecyclerViewItemClickListener itemClickListener, int spanCount) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.spanCount = spanCount;
    }


    @Override
    public int getItemCount() {
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    /**
     * -1 means no row is highlighted; setSelectedPosition only stores the value, so a changed
     * highlight appears once rows are rebound.
     */
    public int selectedPosition = -1;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.videoInfo = videos.get(position);
        holder.title.setText(videos.get(position).file_name);
        holder.duration.setText(videos.get(position).getFile_duration_inDetail(videos.get(position).file_path));
        loadThumbnail(holder, position);
        if (position == selectedPosition) {
            holder.videoContainer.setBackgroundResource(R.drawable.rectangle_border_red);
        } else {
            holder.videoContainer.setBackgroundResource(R.drawable.rectangle_border_white);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_video_player_item, parent, false);

        return new ViewHolder(v);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public VideoFileInfo videoInfo;
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public final View itemView;
        public final View videoContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = itemView.findViewById(R.id.thumbnailimageView1);
            // In grids of more than one column the thumbnail is made 4:3 portrait; for example a
            // max width of 300 gives a height of 400.
            if(spanCount>1){
                thumbnail.getLayoutParams().height = thumbnail.getMaxWidth() * 4 / 3;
            }
            this.duration = itemView.findViewById(R.id.duration);
            this.title = itemView.findViewById(R.id.title);
            videoContainer = itemView.findViewById(R.id.video_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==itemView.getId()){
                if(itemClickListener !=null){
                    // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or rebound; it is passed on unchanged.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            }

        }

    }

    public void updateAndNoitfy(List<VideoFileInfo> videos){
        this.videos=videos;
        // Marks the whole list changed, so every visible row is rebound rather than animated.
        notifyDataSetChanged();
    }
}
