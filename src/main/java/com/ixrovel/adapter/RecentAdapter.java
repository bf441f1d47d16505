/*
 * Shows up to ten recently played videos in a RecyclerView, each row with thumbnail, title,
 * duration, new tag and a resume bar. Rows read resume positions from the bookmark map loaded when
 * a holder is created. When an item's duration is missing, a background Metadata task fetches it,
 * writes it back into the item and updates the row only if the row still shows that item. Tapping
 * a row passes the full list to ExoPlayerDataHolder and starts the player, while the overlay on
 * the tenth row opens the full recent screen.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.music.RecentScreenActivity;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {
   List<VideoFileInfo> videos;
    Activity activity;
    private final RecyclerViewItemClickListener itemClickListener;
    /**
     * Caps the rows shown: with 25 videos getItemCount returns 10, with 4 it returns 4.
     */
    private int maxItems = 10;
    private int columnCount = 1;
    /**
     * Bookmark positions keyed by file name, reloaded in onCreateViewHolder.
     */
    HashMap<String, Long> lastPlayedDurations;

    public RecentAdapter(Activity activity, List<VideoFileInfo> videos, RecyclerViewItemClickListener itemClickListener, int columnCount) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.columnCount = columnCount;
    }

    @Override
    public int getItemCount() {
        if (videos != null) {
            return videos.size() < maxItems ? videos.size() : maxItems;
        } else return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        VideoFileInfo videoFileInfo = videos.get(position);
        holder.videoInfo = videoFileInfo;
        // The tag lets a Metadata task check in onPostExecute that this view still shows the same
        // item after recycling.
        holder.durationView.setTag(videoFileInfo);

        // Only a positive stored position replaces the item's lastPlayedDuration; a missing or
        // zero entry keeps whatever the item already holds.
        if (lastPlayedDurations != null) {
            Long lastPlayedDuration = lastPlayedDurations.get(videoFileInfo.file_name);

            if (lastPlayedDuration != null && lastPlayedDuration > 0) {
                holder.videoInfo.lastPlayedDuration = lastPlayedDuration;
            }
        }

        holder.titleView.setText(videos.get(position).file_name);


        // The bar's progress is the last-played value divided by 1000 (90000 gives 90), against a
        // maximum of getFileDuration(); with no value the bar is removed from layout.
        if (videos.get(position).lastPlayedDuration != null) {
            int progress = (int) (videos.get(position).lastPlayedDuration / 1000);
            holder.progressView.setMax((int) videos.get(position).getFileDuration());
            holder.progressView.setProgress(progress);
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.GONE);
        }

        String newlableText = videos.get(position).newTag;

        if (!TextUtils.isEmpty(newlableText)) {
            holder.newTagView.setVisibility(View.VISIBLE);
            holder.newTagView.setText(newlableText);
        } else {
            holder.newTagView.setVisibility(View.GONE);
        }


        String minAndSec = holder.videoInfo.getFile_duration_inDetail(holder.videoInfo.file_path);


        // An empty duration string means the duration is not known yet, so the label is hidden and
        // a Metadata task reads it off the UI thread; if starting the task fails, the label stays
        // hidden.
        if (!TextUtils.isEmpty(minAndSec)) {
            holder.durationView.setText(holder.videoInfo.getFile_duration_inDetail(holder.videoInfo.file_path));
            holder.durationView.setVisibility(View.VISIBLE);
        } else {

            try {
                holder.durationView.setVisibility(View.GONE);
                Metadata metadata = new Metadata(videos.get(position), holder.durationView, holder.thumbnail, holder.progressView);
                metadata.execute();
            } catch (Exception ignored) {
            }

        }


        bindThumbnail(holder, position);

        // Position 9 exists only when the list has at least ten videos, so the More overlay
        // appears only then, on the last row.
        if (position == maxItems - 1) {
            holder.moreOverlayView.setVisibility(View.VISIBLE);
        } else {
            holder.moreOverlayView.setVisibility(View.GONE);
        }
    }

    private void bindThumbnail(final ViewHolder holder, final int position) {
        // Glide loads the local file into the thumbnail, showing the placeholder while loading and
        // on error.
        if (videos != null && videos.get(position) != null && videos.get(position).file_path != null) {
            Glide.with(activity)
                    .load(Uri.fromFile(new File(videos.get(position).file_path)))
                    .placeholder(R.drawable.video_placeholder)
                    .error(R.drawable.video_placeholder).into(holder.thumbnail);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.video_recent_item, parent, false);
        // Reloaded with every new holder, so later binds see bookmarks saved since the adapter was
        // built.
        lastPlayedDurations = ExoPlayerBookmarkDataHolder.getBookmarks();
        return new ViewHolder(view);
    }

    /**
     * Replaces the list and redraws every row; getItemCount still caps the count at maxItems.
     */
    public void setVideos(List<VideoFileInfo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        TextView titleView;

        VideoFileInfo videoInfo;

        TextView durationView;
        TextView newTagView;
        TextView moreOverlayView;
        ProgressBar progressView;

        final View rootView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            thumbnail = (ImageView) rootView.findViewById(com.ixrovel.R.id.thumbnailimageView1);
            // In a grid the thumbnail height is set to 4/3 of its maximum width, so 300 becomes
            // 400.
            if (columnCount > 1) {
                thumbnail.getLayoutParams().height = (thumbnail.getMaxWidth() * 4) / 3;
            }
            durationView = (TextView) rootView.findViewById(com.ixrovel.R.id.duration);
            newTagView = (TextView) rootView.findViewById(com.ixrovel.R.id.newTag);
            moreOverlayView = (TextView) rootView.findViewById(com.ixrovel.R.id.overlayTextMore);
            titleView = (TextView) rootView.findViewById(com.ixrovel.R.id.title);
            progressView = (ProgressBar) rootView.findViewById(com.ixrovel.R.id.resumepositionView);

            // The check runs at holder creation, so the toast reflects the list at that moment,
            // and the overlay listener is attached only when the list is non-empty.
            if (videos == null || videos.size() <= 0) {
                Toast.makeText(activity, "No more videos", Toast.LENGTH_SHORT).show();
            } else {
                moreOverlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent i = new Intent(activity, RecentScreenActivity.class);
                            // Request code 212 identifies this launch when the result returns to
                            // the activity's onActivityResult.
                            activity.startActivityForResult(i, 212);
                        } catch (ActivityNotFoundException e) {
                            Crashlytics.logException(new Throwable("Issue in opening  Activity", e));
                        }


                    }
                });
            }


            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(activity,"TotalVideoPlayed","coming_from","recent_item_video_list","action","played");
                    Intent i = new Intent(activity, ExoPlayerActivity.class);
                    ExoPlayerDataHolder.setVideoList(videos);
                    // getAdapterPosition returns -1 when the holder is not bound, and the list may
                    // have shrunk, so the player starts only for an index inside the list.
                    if (getAdapterPosition()<=videos.size()-1 && getAdapterPosition()>=0){
                        i.putExtra("POS", getAdapterPosition());
                        // The player gets the start index and the saved resume position, which may
                        // be null.
                        i.putExtra("DURATION", videos.get(getAdapterPosition()).lastPlayedDuration);
                        activity.startActivityForResult(i, 1234);
                    }

                }
            });
        }

        @Override
        public void onClick(View view) {
            // Forwards only clicks on the root view, and only when a listener was supplied.
            if (view.getId() == rootView.getId() && itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Reads a video's duration with MediaMetadataRetriever in the background, then fills in the
     * row's duration label and resume bar on the UI thread.
     */
    class Metadata extends AsyncTask {

        ImageView thumbnail;
        VideoFileInfo videoInfo;
        TextView durationView;
        ProgressBar progressView;

        MediaMetadataRetriever retriever;

        Metadata(VideoFileInfo videoInfo, TextView durationView, ImageView thumbnail, ProgressBar progressView) {
            this.videoInfo = videoInfo;
            this.durationView = durationView;
            this.progressView = progressView;
            this.thumbnail = thumbnail;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                retriever = new MediaMetadataRetriever();
                // Parsing to a Uri and back yields the same path string, which setDataSource then
                // opens.
                String path = String.valueOf(Uri.parse(videoInfo.file_path));
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time != null) {
                    Log.d("Duration of file ", time);
                    // The duration, in milliseconds as the retriever reports it, is stored on the
                    // item so that onPostExecute and later binds read it from there.
                    videoInfo.getFileInfo().setDuration(Long.parseLong(time));
                }
            } catch (Exception e) {
                Log.d("Error metadata", e.toString());
            } finally {
                // The retriever is released whether or not extraction failed; an IOException from
                // release is only printed.
                if (retriever != null)
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A recycled row now bound to another video carries a different tag, so the result is
            // dropped rather than written into the wrong row.
            if (durationView == null || durationView.getTag() != videoInfo) {
                return;
            }
            try {
                String minAndSec = videoInfo.getFile_duration_inDetail(videoInfo.file_path);
                if (!TextUtils.isEmpty(minAndSec)) {

                    durationView.setText(minAndSec);

                } else {
                    // If the duration still cannot be formatted, 0:00 is shown instead of leaving
                    // the label hidden.
                    durationView.setText("0:00");
                }
                if (durationView != null) {
                    durationView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }

            try {
                // Uses the same progress rule as onBindViewHolder, the last-played value divided
                // by 1000 against getFileDuration(), now that the duration may have been filled
                // in.
                if (videoInfo.lastPlayedDuration != null && videoInfo.lastPlayedDuration > 0) {

                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                    }

                    int progress = (int) (videoInfo.lastPlayedDuration / 1000);
                    progressView.setMax((int) videoInfo.getFileDuration());
                    progressView.setProgress(progress);

                } else {

                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {

            }

        }
    }
}
