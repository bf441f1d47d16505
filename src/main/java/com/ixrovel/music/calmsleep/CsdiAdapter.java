/*
 * Shows a list of sleep tracks in a RecyclerView below one header row, and starts, pauses or
 * resumes their playback. Row 0 is the header, and item rows are shifted by adjustPosition.
 * playingPosition together with currentTitle decides which row shows the playing icon. Clicks on
 * the header, a row or its play button lead to playAll, playItemFromClick or toggleItem. These put
 * the whole list into CalmSleepItemDataHolder, notify the listeners passed to the constructor and,
 * where playback starts here, launch BackgroundPlayService off the main thread. advanceTrack,
 * clearPlayingPosition and refreshPlaying let outside code move or clear the highlighted row.
 */
package com.ixrovel.music.calmsleep;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ItemType;
import com.velvodor.player.services.ServiceUtils;
import com.ixrovel.Constants;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.themelib.BaseAdRecyclerAdapter;
import com.ixrovel.themelib.CalmSleepItemDataHolder;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.SleepDataResponse;

import dataclass.ConifgKt;

import java.io.File;
import java.util.List;

public class CsdiAdapter extends BaseAdRecyclerAdapter<SleepDataResponse.SleepItemDetails, RecyclerView.ViewHolder> {

    /**
     * Untyped list holding SleepItemDetails; every read casts its elements, and this same list
     * object is handed to CalmSleepItemDataHolder and to the resume listener.
     */
    public List sleepItems;
    public Context context;
    public Activity activity;
    public String headerImageUrl;
    public String subtitle;
    public OpeningPlayerListner openingPlayerListener;
    public playResume playResumeListener;
    /**
     * Title of the playing item; a row shows the playing icon only when both its row and this
     * title, ignoring case, match.
     */
    public String currentTitle;
    public boolean gridLayout;
    /**
     * Adapter row of the playing item, counting the header as row 0; -4 means no row is marked,
     * and the checks for >= 0 or > 0 skip it.
     */
    public Integer playingPosition = -4;
    public CalmCategoryFragment.UpdateListner updateListener;

    public CsdiAdapter(List<SleepDataResponse.SleepItemDetails> items, Activity activity, Context context, String image, OpeningPlayerListner oplistner, playResume playResumeListner, String subtitle, Integer positionCurr, String currentTitle, boolean gridLayout, CalmCategoryFragment.UpdateListner updateListner) {
        super(items, activity, true, false, gridLayout, true, true);
        this.sleepItems = items;
        this.activity = activity;
        this.context = context;
        this.headerImageUrl = image;
        this.openingPlayerListener = oplistner;
        this.playResumeListener = playResumeListner;
        this.subtitle = subtitle;
        this.currentTitle = currentTitle;
        this.gridLayout = gridLayout;
        this.updateListener = updateListner;
        // An index given by the caller is shifted by one for the header row, so index 0 becomes
        // row 1.
        if (positionCurr != null) {
            playingPosition = positionCurr + 1;
        }
    }

    @Override
    public int getActualItemPosition(int position) {
        // Row 0 is the header and maps to 0; other rows are shifted back by one before the base
        // class maps them.
        return (position == 0) ? 0 : super.getActualItemPosition(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 100 marks the header; onCreateItemViewHolder checks for the same value.
        int ITEM_TYPE_HEADER = 100;
        if (position == 0)
            return ITEM_TYPE_HEADER;
        else {
            return super.getItemViewType(position);
        }
    }

    /**
     * navDirection 0 moves forward, and any other value moves backward; itemPosition is a list
     * index, not a row. Without a wrap, the old highlighted row is the current playingPosition.
     * Example with five items, going forward from index 4: newPosition becomes 0, the old row is
     * adjustPosition(4) = 6 and the new row is 1, so rows 6 and 1 are both redrawn.
     */
    public void advanceTrack(Integer navDirection, Integer itemPosition, String currentTitle) {
        int newPosition = 0;
        if (navDirection == 0) {
            if (itemPosition < sleepItems.size() - 1) {
                newPosition = itemPosition + 1;
            } else {
                newPosition = 0;
                playingPosition = adjustPosition(sleepItems.size() - 1);
            }
        } else {
            if (itemPosition >= 1) {
                newPosition = itemPosition - 1;
            } else {
                newPosition = sleepItems.size() - 1;
                playingPosition = 1;
            }
        }

        // On a wrap, playingPosition was set above to the last item's row (forward) or 1 (backward),
        // and that is the row refreshed as the old one.
        int oldPosition = playingPosition;
        playingPosition = adjustPosition(newPosition);
        // The title is set before the refresh so that bindItem matches the new row against it.
        this.currentTitle = currentTitle;
        // A negative value means no row was marked, so nothing is redrawn.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (playingPosition >= 0) {
            notifyItemChanged(playingPosition);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        int ITEM_TYPE_HEADER = 100;
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.csdi_item_header, parent, false);

            vh = new VideoItemHeader(view);
        } else {
            // gridLayout picks between the grid and list item layouts; both must contain the view
            // ids that VideoItem reads.
            View view = LayoutInflater.from(parent.getContext()).inflate(gridLayout ? R.layout.csdi_item_grid : R.layout.csdi_item, parent, false);

            vh = new VideoItem(view);
        }
        return vh;
    }

    /**
     * Returns 1 for list index 2 and above and 0 for indexes 0 and 1, so adjustPosition leaves one
     * row free after the second item.
     */
    public final int headerOffset(int position) {
        return ((position + 1) > 2) ? 1 : 0;
    }

    public class VideoItem extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public ImageView playButton;
        public LottieAnimationView loaderView;

        public VideoItem(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            playButton = (ImageView) view.findViewById(R.id.play);
            loaderView = view.findViewById(R.id.lav_loader);
        }
    }

    public class VideoItemHeader extends RecyclerView.ViewHolder {
        public ImageView headerImage;
        public LinearLayout playAllLayout;
        public LottieAnimationView loaderView;

        public VideoItemHeader(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.item_image_header);
            playAllLayout = (LinearLayout) view.findViewById(R.id.play_all_linear);
            loaderView = view.findViewById(R.id.lav_loader);
        }
    }

    /**
     * Implemented by the host to show the player for the given title and stream URL;
     * currentpositon is a list index.
     */
    public interface OpeningPlayerListner {
        public void openPlayer(String name, String url, Integer currentpositon);
    }

    /**
     * Called by toggleItem with the list index, the title and the full list, leaving it to the
     * host to pause or resume.
     */
    public interface playResume {
        public void resumePlayback(Integer currentpositon, String name, List dataList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, SleepDataResponse.SleepItemDetails item, int position) {
        // The holder's class, not the position, decides what is bound, so the header never reads
        // item.
        if (holder instanceof VideoItem) {

            VideoItem viewholder = (VideoItem) holder;

            bindItem(viewholder, item, position);
        } else if (holder instanceof VideoItemHeader) {
            VideoItemHeader viewHeaderholder = (VideoItemHeader) holder;
            bindHeader(viewHeaderholder);
        }

    }

    public final void bindHeader(VideoItemHeader viewHeaderholder) {

        try {
            // Neither the disk nor the memory cache is used, so the header image is fetched again
            // on each bind; a thrown exception is logged and the click listener is still set.
            Glide.with(context)
                    .load(headerImageUrl)
                    .addListener(SleepActivity.createAlbumArtListener(viewHeaderholder.loaderView))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHeaderholder.headerImage);
        } catch (Exception e) {
            android.util.Log.e("CsdiAdapter", "Error loading header image: " + e.getMessage());
        }

        viewHeaderholder.playAllLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playAll();
            }
        });
    }

    public final void bindItem(VideoItem holder, final SleepDataResponse.SleepItemDetails item, final int itempos) {
        // The row is read once at bind time and captured by both click listeners, so clicks use
        // the row the holder had when it was bound.
        final int adapterposition = holder.getBindingAdapterPosition();
        holder.nameView.setText(item.getTitle());
        try {
            Glide.with(context)
                    .load(ConstantStrings.BASE_URL_NEW_IMAGE + item.getImageUrl())
                    .addListener(SleepActivity.createAlbumArtListener(holder.loaderView))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.imageView);
        } catch (Exception e) {
            android.util.Log.e("CsdiAdapter", "Error loading item image: " + e.getMessage());
        }
        // Both the row and the title, ignoring case, must match, so a recycled row at the same
        // position holding another track shows the other icon.
        if ((adapterposition == playingPosition && currentTitle != null && currentTitle.equalsIgnoreCase(item.getTitle()))) {
            holder.playButton.setImageResource(R.drawable.ic_player_icon_pz);
        } else {
            holder.playButton.setImageResource(R.drawable.ic_pause_icon);
        }

        // The play button toggles without the stream check, while a click on the row itself goes
        // through isStreamAvailable and opens the player.
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleItem(item, itempos, adapterposition);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playItemFromClick(item, itempos, adapterposition);
            }
        });
    }

    public final int adjustPosition(int position) {
        // Maps a list index to an adapter row: one for the header plus headerOffset. Index 0 gives
        // row 1, index 1 gives row 2 and index 2 gives row 4.
        return position + 1 + headerOffset(position);
    }

    /**
     * The file id is the last path segment without its extension, so a URL ending in /abc.mp3
     * gives abc. The track counts as playable if a file of that name is in the app's files
     * directory or the device is connected. A null or empty URL, a name with no dot, or an empty
     * id such as .mp3 gives false.
     */
    public final boolean isStreamAvailable(String streamUrl) {
        if (streamUrl == null || streamUrl.isEmpty()) return false;
        String[] parts = streamUrl.split("/");
        if (parts.length == 0) return false;
        String fileName = parts[parts.length - 1];
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex == -1) return false;
        String fileId = fileName.substring(0, dotIndex);
        if (fileId.isEmpty()) return false;
        File localFile = new File(context.getFilesDir(), fileId);
        return localFile.exists() || Connectivity.isConnected(context);
    }

    public final void playAll() {
        // Nothing happens on a null or empty list; only the first item's stream is checked before
        // the whole list is queued.
        if (sleepItems == null || sleepItems.isEmpty()) return;
        SleepDataResponse.SleepItemDetails firstItem = (SleepDataResponse.SleepItemDetails) sleepItems.get(0);
        if (isStreamAvailable(firstItem.getStreamUrl())) {
            // The holder is cleared and then given this list before the player opens and the
            // service starts at index 0; playingPosition is left as it is.
            CalmSleepItemDataHolder.Companion.ClearFinalData();
            CalmSleepItemDataHolder.Companion.setFinalDataList(sleepItems);
            openingPlayerListener.openPlayer(firstItem.getTitle(), firstItem.getStreamUrl(), 0);
            startPlaybackService(0);
            if (updateListener != null) {
                updateListener.onUpdateState(true);
            }
        } else {
            // When the first track is neither stored nor reachable, an offline sheet is shown
            // instead.
            Constants.showOfflineStatusSheet(activity);
        }
    }

    public final void playItemFromClick(SleepDataResponse.SleepItemDetails item, int itempos, int adapterposition) {
        if (isStreamAvailable(item.getStreamUrl())) {
            playItem(adapterposition, itempos, true);
        } else {
            Constants.showOfflineStatusSheet(activity);
        }
    }

    public final void toggleItem(SleepDataResponse.SleepItemDetails item, int itempos, int adapterposition) {
        // The previous row is kept so it can be redrawn after the state changes.
        Integer prevPosition = playingPosition;
        String newTitle;
        // Same row and same title means this track is already marked, so the mark is cleared;
        // otherwise this row becomes the marked one.
        if ((prevPosition == adapterposition && currentTitle != null && currentTitle.equalsIgnoreCase(item.getTitle()))) {
            playingPosition = -4;
            currentTitle = null;
            newTitle = item.getTitle();
            notifyItemChanged(adapterposition);
        } else {
            playingPosition = adapterposition;
            newTitle = item.getTitle();
            currentTitle = newTitle;
            notifyItemChanged(playingPosition);
        }
        // The check > 0 skips both the -4 sentinel and the header row 0.
        if (prevPosition > 0) {
            notifyItemChanged(prevPosition);
        }
        // On both branches the list is queued, the item recorded and the listener asked to resume
        // at itempos; no service is started here.
        CalmSleepItemDataHolder.Companion.ClearFinalData();
        CalmSleepItemDataHolder.Companion.setFinalDataList(sleepItems);
        ConifgKt.insertSleepItem(context, item);
        playResumeListener.resumePlayback(itempos, newTitle, sleepItems);
    }

    public final void playItem(Integer adapterposition, Integer itempos, Boolean openPlayer) {
        // The tapped track is already marked, so the player is only opened and the item recorded,
        // with no service restart.
        if (playingPosition.equals(adapterposition) && currentTitle != null && currentTitle.equalsIgnoreCase(((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getTitle())) {
            openingPlayerListener.openPlayer(((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getTitle(), ((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getStreamUrl(), itempos);
            ConifgKt.insertSleepItem(context, (SleepDataResponse.SleepItemDetails) sleepItems.get(itempos));

        } else {
            Integer oldPlayingPosition = playingPosition;
            // Same row but a different or null title: the mark is cleared instead of moved.
            if (oldPlayingPosition.equals(adapterposition)) {
                playingPosition = -4;
                currentTitle = null;
                notifyItemChanged(adapterposition);

            } else {

                playingPosition = adapterposition;
                currentTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getTitle();
                notifyItemChanged(playingPosition);
            }
            if (oldPlayingPosition > 0) {
                notifyItemChanged(oldPlayingPosition);
            }

            // The holder is refilled before the service is started with itempos, which is passed
            // as a list index.
            CalmSleepItemDataHolder.Companion.ClearFinalData();
            CalmSleepItemDataHolder.Companion.setFinalDataList(sleepItems);
            startPlaybackService(itempos);

            if (updateListener != null) {
                updateListener.onUpdateState(true);
            }
            // Row clicks pass true, so the player is opened after playback has been requested.
            if (openPlayer) {
                openingPlayerListener.openPlayer(((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getTitle(), ((SleepDataResponse.SleepItemDetails) sleepItems.get(itempos)).getStreamUrl(), itempos);
            }
            ConifgKt.insertSleepItem(context, (SleepDataResponse.SleepItemDetails) sleepItems.get(itempos));
        }
        // The analytics event is sent on both branches.
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(context, "Track_Played", "Played_From", "Category_Track");
    }

    /**
     * Clears the mark without touching currentTitle; a negative old row means there is nothing to
     * redraw.
     */
    public void clearPlayingPosition() {
        int oldPosition = playingPosition;
        playingPosition = -4;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
    }

    /**
     * actionType 0 clears the mark; any other value marks the list index position mapped to its
     * row, so position 3 marks row 5. In that branch only the new row is redrawn, and the title is
     * updated only for an index inside the list. Exceptions are logged and dropped.
     */
    public void refreshPlaying(Integer actionType, Integer position) {

        if (actionType == 0) {
            int oldPosition = playingPosition;
            playingPosition = -4;
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
        } else {
            try {
                playingPosition = adjustPosition(position);
                if (position < sleepItems.size()) {
                    currentTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(position)).getTitle();
                }
                if (playingPosition >= 0) {
                    notifyItemChanged(playingPosition);
                }
            } catch (Exception e) {
                android.util.Log.e("CsdiAdapter", "Error in refreshPlay: " + e.getMessage());
            }
        }
    }

    public final void startPlaybackService(int itempos) {
        // The service work runs on the thread pool, not the UI thread, and the caller does not
        // wait for it.
        new AsyncTask() {

            @Override
            public Void doInBackground(final Object... params) {
                try {
                    // All of the app's notifications are cancelled and the other players are
                    // stopped before the sleep service starts; MusicUtils.service is set to null
                    // after its service is stopped.
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.cancelAll();
                    }
                    ServiceUtils.stopBackgroundPlayback(context);
                    MediaPlaybackServiceMusic mediaPlaybackService = MusicUtils.service;
                    if (mediaPlaybackService != null) {
                        mediaPlaybackService.stopMusicService(context);
                        MusicUtils.service = null;
                    }

                    // Start the new background service for sleep
                    Intent sleepIntent = new Intent(context, BackgroundPlayService.class);
                    sleepIntent.setAction("action_play");
                    sleepIntent.putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_SLEEP);
                    // The position extra carries the list index itempos.
                    sleepIntent.putExtra("CURRENTPOSTION", itempos);
                    context.startService(sleepIntent);
                } catch (Exception e) {
                    // Any failure is only logged, so a failed start leaves in place the row state
                    // the caller already set.
                    android.util.Log.e("CsdiAdapter", "Error starting playback service: " + e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
