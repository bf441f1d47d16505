/*
 * Shows a list of video files as rows with a thumbnail, a title and a duration, and reports row
 * taps to a listener by adapter position. onCreateViewHolder inflates a row, and the ViewHolder
 * looks up its views and makes the thumbnail taller when more than one column is used.
 * onBindViewHolder fills the title and duration from the item at that position, then loadThumbnail
 * asks Glide to load the image from the file path. The listener is cast to Activity for Glide, so
 * it must be an Activity.
 */
package com.velvodor.player.adapter;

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
import com.velvodor.player.play.FensterVideoFragment;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.List;

public class VideoPlayerListAdapter extends RecyclerView.Adapter<VideoPlayerListAdapter.ViewHolder> {

    public final FensterVideoFragment.VideoPlayerFragmentInteractionListener interactionListener;
    public int columns;
    /**
     * Raw list whose elements are cast to VideoFileInfo on every read; null counts as zero items.
     */
    public List videoList = null;

    public VideoPlayerListAdapter(List<VideoFileInfo> videoFileInfos, FensterVideoFragment.VideoPlayerFragmentInteractionListener listener, int columns) {
        this.videoList = videoFileInfos;
        interactionListener = listener;
        this.columns = columns;
    }

    public final void loadThumbnail(ViewHolder holder, int position) {
        // Glide is called only when the list, the item and its path are all non-null; otherwise
        // nothing is requested for this holder.
        if (videoList!=null && videoList.get(position)!=null && ((VideoFileInfo) videoList.get(position)).file_path!=null) {
            // The interaction listener is the hosting activity
            Glide.with((Activity)interactionListener).load(Uri.fromFile(new File(((VideoFileInfo)videoList.get(position)).file_path))).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        if (videoList!=null) {
            return videoList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The list is not null-checked here because binding only happens when getItemCount is
        // above zero, which needs a non-null list.
        viewHolder.videoInfo =
                (VideoFileInfo) videoList.get(position);
        viewHolder.title.setText(((VideoFileInfo) videoList.get(position)).file_name);
        // The duration text is computed from the item's own file path.
        viewHolder.duration.setText(((VideoFileInfo) videoList.get(position)).getFile_duration_inDetail(((VideoFileInfo) videoList.get(position)).file_path));
        loadThumbnail(viewHolder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_video_player_item, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;

        public VideoFileInfo videoInfo;
        public final View rootView;


        public ViewHolder(View view) {
            super(view);
            rootView = view;
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnailimageView1);
            // In a grid the height becomes four thirds of the thumbnail's max width; for example,
            // a max width of 300 gives a height of 400.
            if(columns > 1) {
                thumbnail.getLayoutParams().height = (thumbnail.getMaxWidth() * 4) / 3;
            }
            duration = (TextView) itemView.findViewById(R.id.duration);
            title = (TextView) itemView.findViewById(R.id.title);
            // The whole row is the click target, and onClick compares against the same view's id.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == rootView.getId() && interactionListener!=null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                // pending, and it is passed on unchanged.
                interactionListener.onVideoClicked(getAdapterPosition());
            }
        }


    }
}
