/*
 * Drives a RecyclerView that shows one video playlist. Row 0 is a header with the name, images,
 * count, search and action buttons, and row 1 is a play-all row bound at zero height. Every later
 * row is one video from videoList, offset by headerCount. Header and row menus send playback to
 * VideoPlaylistUtils or to the BackgroundPlayService queue, open select screens, and edit, rename,
 * delete or remove from the playlist. Drag reordering arrives through onItemMove, which swaps
 * entries in videoList and reports the move to the ItemTouchInvokeListener. Callers replace data
 * through updateVideos or setVideosAndShowHeader, and every change ends in a notify call so rows
 * rebind from the shared videoList.
 */
package com.ixrovel.music.videoplaylist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.exoplayer.ExoPlayerDataViewModel;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ItemType;
import com.ixrovel.ItemTouchInvokeListener;
import com.ixrovel.helper.EditItemTouchHelperCallback;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.music.R;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.music.selectSection.VideoFolderHelper;
import com.ixrovel.themelib.ExtensionKt;
import com.ixrovel.themelib.OnExtractColorFromBitmap;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;
import com.ixrovel.themelib.ui.CheckView;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.MusicModuleUtills;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PlaylistVideoActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaylistBottomSheetAdapter.PlaylistClickListener, EditItemTouchHelperCallback.Listener {

    // Constants
    private static final int REQUEST_CODE_EDIT_PLAYLIST_VIDEO = 3002;

    // Views
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        // Playlist info views
        public TextView nameText;
        public ImageView editButton;
        public ImageView playlistImage;
        public ImageView largeImage;
        public TextView videoCountText;

        // Navigation views
        public ImageView backButton;
        public LinearLayout addMoreLayout;
        public LinearLayout playAllLayout;
        public LinearLayout moreOptionLayout;
        public LinearLayout backgroundPlayLayout;
        public LinearLayout selectLayout;

        // Search views
        public SearchView searchView;

        // Background layout
        public RelativeLayout headerBackgroundLayout;

        // Action bar layout
        public LinearLayout actionLayout;

        /**
         * Looks up every header view once, when the holder is created. An id missing from
         * playlist_video_header leaves its field null, and binding then fails when that field is
         * used.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Playlist info views
            nameText = itemView.findViewById(R.id.playlist_name);
            editButton = itemView.findViewById(R.id.edit_playlist);
            playlistImage = itemView.findViewById(R.id.playlist_image);
            largeImage = itemView.findViewById(R.id.large_image);
            videoCountText = itemView.findViewById(R.id.video_count);

            // Navigation views
            backButton = itemView.findViewById(R.id.back_button);
            addMoreLayout = itemView.findViewById(R.id.add_more);
            playAllLayout = itemView.findViewById(R.id.playAll);
            moreOptionLayout = itemView.findViewById(R.id.moreOption);
            backgroundPlayLayout = itemView.findViewById(R.id.backgroundPlay);
            selectLayout = itemView.findViewById(R.id.select);

            // Search views
            searchView = itemView.findViewById(R.id.action_search);

            // Background layout
            headerBackgroundLayout = itemView.findViewById(R.id.backgorund);

            // Action bar layout
            actionLayout = itemView.findViewById(R.id.actionLLayout);
        }

        /**
         * Runs on every header bind, so the search styling, the query listener and the back
         * handler are reapplied each time the header row is rebound.
         */
        public void setupHeader(Activity activity, Fragment fragment, SearchView.OnQueryTextListener queryListener) {
            // Set up search view
            MusicModuleUtills.resetSearchViewColor(
                    activity,
                    searchView,
                    activity.getResources().getString(R.string.search_video)
            );
            searchView.setOnQueryTextListener(queryListener);

            // Set up back button
            backButton.setOnClickListener(view -> activity.onBackPressed());
        }
    }

    // ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Video item views
        public ImageView thumbnailImage;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public ImageView moreButton;
        public CheckView checkView;
        public View colorOverlay;
        public ImageView dragHandle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Video item views
            thumbnailImage = itemView.findViewById(R.id.song_image);
            durationText = itemView.findViewById(R.id.duration);
            nameText = itemView.findViewById(R.id.song_name);
            dateText = itemView.findViewById(R.id.song_date);
            moreButton = itemView.findViewById(R.id.three_dot);
            checkView = itemView.findViewById(R.id.check_view);
            colorOverlay = itemView.findViewById(R.id.view);
            // Drag handle
            dragHandle = itemView.findViewById(R.id.dragImage_v);
        }
    }

    // Play All
    public static class PlayAllViewHolder extends RecyclerView.ViewHolder {
        public PlayAllViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Interfaces
    public interface AddMoreVideos {
        /**
         * Called by both the Add more and the Select header buttons before the adapter opens its
         * own selection screen. It receives the playlist name and favourites flag current at click
         * time.
         */
        void onAddMoreRequested(String playlistName, boolean isFavoritePlaylist);
    }

    // View types
    public int headerViewType = 0;
    /**
     * Together with headerViewType, these ids must stay distinct. getItemViewType returns them,
     * and onCreateViewHolder chooses a layout by comparing against them in order.
     */
    public int playAllViewType = 1;
    public int itemViewType = 2;

    // Dependencies
    public FragmentActivity activity;
    public Fragment fragment;
    public SearchView.OnQueryTextListener queryListener;
    public OnStartDragListener onStartDragListener;
    public ItemTouchInvokeListener listener;
    public AddMoreVideos addMoreListener;
    public OnExtractColorFromBitmap extractColorFromBitmap;
    public ExoPlayerDataViewModel playerViewModel;
    public PlaylistVideoFragment videoFragment;

    // Data
    public String playlistName;
    public boolean isForFav;
    /**
     * Set to true by setVideosAndShowHeader. The next header bind shows the action bar and search
     * view even for an empty list, and then resets this flag to false.
     */
    public Boolean pendingHeaderShow = Boolean.FALSE;
    public String playlistImage;
    public String backgroundPath;
    /**
     * Holds the reference the caller passed in or last supplied, not a copy. Drag moves and
     * removals in this adapter change that same list in place.
     */
    public List videoList;
    public List itemList = new ArrayList();

    // Configuration
    public int headerCount = 2;
    /**
     * headerCount counts the header and play-all rows. getItemCount, onBindViewHolder and the row
     * click handlers subtract it to turn an adapter position into a videoList index, while
     * moveItem subtracts the literal 2.
     */
    public boolean showPlayAll = true;
    public RequestOptions requestOptions;

    // Dialogs
    public BottomSheetDialog playlistDialog = null, videoBottomSheetDialog = null;
    /**
     * DismissDialogClickListener and PlaylistOpenClickListener both call dismiss on this field, so
     * it must be assigned before either listener receives a click.
     */
    public AlertDialog alertDialog = null;

    // Background
    public RelativeLayout backgroundLayout;
    /**
     * setPlaylistBackground does nothing while this is null. Whenever it is set, backgroundLayout
     * must be set too, because both are used together there.
     */
    public RoundCornerImageView headerBackgroundImage;

    // Selection
    public ArrayList selectedVideos = new ArrayList();
    /**
     * In onBindViewHolder, selectedVideos decides each video row's overlay colour and checked
     * state through an equals lookup on the VideoFileInfo.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * Constructor
     */
    public PlaylistVideoActivityAdapter(FragmentActivity activity, Fragment fragment, SearchView.OnQueryTextListener queryListener, OnStartDragListener onStartDragListener, ItemTouchInvokeListener listener, List<VideoFileInfo> videoList, String playlistName, boolean isForFav, String playlistImage, AddMoreVideos addMoreListener, OnExtractColorFromBitmap extractColorFromBitmap, PlaylistVideoFragment videoFragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.queryListener = queryListener;
        this.videoList = videoList;
        this.playlistName = playlistName;
        this.isForFav = isForFav;
        this.playlistImage = playlistImage;
        // Both the placeholder and the error image fall back to video_default. Only the small
        // header image loads apply these options; the large image sets its own defaults inline.
        this.requestOptions = new RequestOptions().placeholder(com.ixrovel.themelib.R.drawable.video_default).error(com.ixrovel.themelib.R.drawable.video_default);
        this.addMoreListener = addMoreListener;
        this.extractColorFromBitmap = extractColorFromBitmap;
        // Scoped to the activity, so anything in the same activity that requests
        // ExoPlayerDataViewModel gets this same instance and sees the lists that addToQueue and
        // playNext publish.
        this.playerViewModel = ViewModelProviders.of(activity).get(ExoPlayerDataViewModel.class);
        this.videoFragment = videoFragment;
        this.onStartDragListener = onStartDragListener;
        this.listener = listener;
    }

    /**
     * Dialog management
     */
    public BottomSheetDialog optionsDialog = null;

    /**
     * Closes optionsDialog only when it exists and is showing; otherwise this does nothing.
     * removeVideo calls it after a successful removal.
     */
    private void dialogDismiss() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    @Override
    public void onPlaylistClick(int position, int item) {
    }

    /**
     * RecyclerView.Adapter implementation
     */
    @Override
    public int getItemCount() {
        // Counts every video plus the leading rows. With 5 videos and headerCount 2 the list has 7
        // rows, and an empty playlist still shows its header and play-all rows.
        return videoList.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and position 1 is the play-all row while showPlayAll is
        // true. Every other position is a video row; for example, position 4 binds videoList index
        // 2.
        if (position == 0) {
            return headerViewType;
        } else if (showPlayAll && position == 1) {
            return playAllViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false so that RecyclerView attaches the row
        // itself. The final branch serves the item type and any type the earlier checks do not
        // match.
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist_video_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (showPlayAll && viewType == playAllViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.play_all_item_view, parent, false);
            return new PlayAllViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist_video_item_view, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide rejects requests made against a destroyed activity, so the thumbnail's load is
        // cleared only while the activity is alive. Clearing stops an earlier load from landing in
        // a row that is being reused.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            if (holder instanceof ViewHolder && ((ViewHolder) holder).thumbnailImage != null) {
                Glide.with(activity).clear(((ViewHolder) holder).thumbnailImage);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The index into videoList for video rows. It is -2 for the header and -1 for the play-all
        // row; those branches never read it.
        final int itemPosition = position - headerCount;

        // Handle header view
        if (holder instanceof HeaderViewHolder) {
            Log.d("playlist_video_frag", "onBindViewHolder: " + playlistName + isForFav);
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // Set playlist name
            headerHolder.nameText.setText(playlistName);
            ExtensionKt.setTypeFaceOpenSensSmBold(headerHolder.nameText);

            // Set up header components
            headerHolder.setupHeader(activity, fragment, queryListener);

            // Show/hide UI elements based on video list
            if (videoList.isEmpty() && !pendingHeaderShow) {
                headerHolder.actionLayout.setVisibility(View.GONE);
                headerHolder.searchView.setVisibility(View.GONE);
            } else {
                if (pendingHeaderShow) {
                    pendingHeaderShow = false;
                }
                headerHolder.actionLayout.setVisibility(View.VISIBLE);
                headerHolder.searchView.setVisibility(View.VISIBLE);
            }

            // Set up edit button for non-favorite playlists
            if (isForFav) {
                // The favourites playlist gets no edit button. Every other playlist gets a
                // listener that opens EditPlaylistBottomSheet with the current name and image.
                headerHolder.editButton.setVisibility(View.GONE);
            } else {
                headerHolder.editButton.setVisibility(View.VISIBLE);
                headerHolder.editButton.setOnClickListener(view -> {
                    // A null image becomes an empty string before it reaches
                    // EditPlaylistBottomSheet, and the adapter field keeps that empty string
                    // afterwards.
                    if (playlistImage == null) {
                        playlistImage = "";
                    }

                    new EditPlaylistBottomSheet(activity, playlistName, playlistImage,
                            (playlistName, image) -> {
                                // Update UI with new playlist info
                                headerHolder.nameText.setText(playlistName);
                                // Update adapter's playlist name
                                PlaylistVideoActivityAdapter.this.playlistName = playlistName;
                                // On save, the new name is written both to the header text and to
                                // the adapter field, so later binds, rename, remove and the select
                                // screens use it. The new image reaches the fragment only when the
                                // fragment is a PlaylistVideoFragment.
                                if (fragment instanceof PlaylistVideoFragment) {
                                    ((PlaylistVideoFragment) fragment).updatePlaylistImage(image);
                                }

                                // Load the new image into the small and large header images
                                Glide.with(activity).load(image).apply(requestOptions).into(headerHolder.playlistImage);

                                Glide.with(PlaylistVideoActivityAdapter.this.activity)
                                        .load(image)
                                        .error(R.drawable.video_default_large_image)
                                        .placeholder(R.drawable.video_default_large_image)
                                        .into(headerHolder.largeImage);

                                // Marks the activity result as OK so that whoever started this
                                // activity can tell the playlist was edited.
                                activity.setResult(Activity.RESULT_OK);
                                return null;
                            });
                });
            }

            // Set video count
            headerHolder.videoCountText.setText("" + videoList.size() + " " + activity.getString(com.ixrovel.themelib.R.string.videos_text));

            // Load playlist image
            if (isForFav) {
                // For favourites, a fixed heart icon with padding replaces any playlist image, and
                // the large image below always shows the default large drawable.
                headerHolder.playlistImage.setPadding(12, 14, 12, 14);
                headerHolder.playlistImage.setImageResource(com.ixrovel.themelib.R.drawable.fav_icon_red);
            } else {
                Glide.with(activity).load(playlistImage).apply(requestOptions).into(headerHolder.playlistImage);
                Log.d("playlist_video_frag", "onBindViewHolder: PaletteVideo");
            }



            // Non-favourite playlists load playlistImage into the large view, with
            // video_default_large_image as both placeholder and error, so a failed load still
            // shows that default.
            if (isForFav) {
                Glide.with(activity).load(R.drawable.video_default_large_image)
                        .error(R.drawable.video_default_large_image).placeholder(R.drawable.video_default_large_image).into(headerHolder.largeImage);
            }else{
                Glide.with(activity).load(playlistImage).error(R.drawable.video_default_large_image).placeholder(R.drawable.video_default_large_image).into(headerHolder.largeImage);
            }

            // Set up click listeners for action buttons
            headerHolder.addMoreLayout.setOnClickListener(view -> {
                // The listener is notified first. The select screen then opens whether or not a
                // listener is set.
                if (addMoreListener != null) {
                    addMoreListener.onAddMoreRequested(playlistName, isForFav);
                }
                openSelectVideoScreen(playlistName, isForFav);
            });

            headerHolder.playAllLayout.setOnClickListener(view -> {
                // Starts playback at index 0 of the current list. An empty list only shows the
                // list-empty toast.
                if (videoList != null && videoList.size() > 0) {
                    VideoPlaylistUtils.playVideoAt(activity, videoList, 0);
                } else {
                    Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.list_empty), Toast.LENGTH_SHORT).show();
                }
            });

            headerHolder.backgroundPlayLayout.setOnClickListener(view -> {
                if (videoList != null && videoList.size() > 0) {
                    // Passes true as the third argument, the same value that showPlaylistOptions
                    // passes for its PLAY_BACKGROUND action.
                    VideoPlaylistUtils.playVideos(activity, videoList, true);
                } else {
                    Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.list_empty), Toast.LENGTH_SHORT).show();
                }
            });

            // Sends the same notification as Add more, but opens the selector with the extras that
            // openPlaylistVideoSelector sets.
            headerHolder.selectLayout.setOnClickListener(view -> {
                if (addMoreListener != null) {
                    addMoreListener.onAddMoreRequested(playlistName, isForFav);
                }
                openPlaylistVideoSelector(playlistName, isForFav);
            });

            headerHolder.moreOptionLayout.setOnClickListener(view -> {
                showPlaylistOptions(isForFav, playlistName);
            });

        }
        // Handle Play All view
        else if (holder instanceof PlayAllViewHolder) {
            PlayAllViewHolder playAllHolder = (PlayAllViewHolder) holder;
            // The play-all row is always collapsed: it is hidden and given zero height, so it
            // takes no space but still fills adapter position 1, one of the headerCount rows.
            playAllHolder.itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = playAllHolder.itemView.getLayoutParams();
            layoutParams.height = 0;
            playAllHolder.itemView.setLayoutParams(layoutParams);
            playAllHolder.itemView.setOnClickListener(view -> {
                if (videoList != null && videoList.size() > 0) {
                    VideoPlaylistUtils.playVideoAt(activity, videoList, 0);
                } else {
                    Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.list_empty), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Handle regular video item
        else {
            ViewHolder IndexedHolder = (ViewHolder) holder;
            // Reads the video using the position at bind time; for example, adapter position 2
            // reads videoList index 0.
            VideoFileInfo currentVideo = (VideoFileInfo) videoList.get(itemPosition);

            // Set video information
            IndexedHolder.nameText.setText(((VideoFileInfo) videoList.get(itemPosition)).file_name);
            IndexedHolder.dateText.setText(((VideoFileInfo) videoList.get(itemPosition)).recentTag);
            IndexedHolder.durationText.setText(((VideoFileInfo) videoList.get(itemPosition)).getFile_duration_inDetail(((VideoFileInfo) videoList.get(itemPosition)).file_path));

            // Handle selection state
            if (selectedVideos.contains(currentVideo)) {
                // A selected row gets the semi-transparent overlay and a checked CheckView. Every
                // other row is reset explicitly, because a reused holder may still carry an
                // earlier row's state.
                IndexedHolder.colorOverlay.setBackgroundColor(activity.getResources().getColor(com.ixrovel.themelib.R.color.semi_transparent_25));
                IndexedHolder.checkView.setChecked(true);
            } else {
                IndexedHolder.colorOverlay.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                IndexedHolder.checkView.setChecked(false);
            }

            // Set up drag handling
            IndexedHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops the parent from intercepting this gesture, so the RecyclerView does
                    // not scroll while the handle is being held.
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    int event = MotionEventCompat.getActionMasked(motionEvent);
                    Log.d("reorder_list_1", "onTouch: event " + event + " onStartDragListener " + onStartDragListener);

                    if (onStartDragListener != null) {
                        // ACTION_DOWN starts the drag through onStartDragListener and ACTION_UP
                        // stops it. Move and cancel events are only logged, and nothing happens at
                        // all while the listener is null.
                        if (event == MotionEvent.ACTION_DOWN) {
                            Log.d("reorder_list_1", "onTouch : down");
                            onStartDragListener.onStartDrag(IndexedHolder);
                        } else if (event == MotionEvent.ACTION_UP) {
                            Log.d("reorder_list_1", "onTouch : up");
                            onStartDragListener.onStopDrag(IndexedHolder);
                        }
                    }
                    // Returns false so the touch is not consumed and other handlers still receive
                    // it.
                    return false;
                }
            });
            // The check mark is hidden on every video row after its checked state was set above.
            // The overlay colour stays as the visible selection cue.
            IndexedHolder.checkView.setVisibility(View.GONE);
            IndexedHolder.moreButton.setVisibility(View.VISIBLE);

            // Load thumbnail
            Glide.with(activity).load(((VideoFileInfo) videoList.get(itemPosition)).file_path).into(IndexedHolder.thumbnailImage);

            // Set up click listeners
            IndexedHolder.moreButton.setOnClickListener(view -> {
                // Reads the index when the button is pressed, because drags or removals may have
                // shifted the row since it was bound. getAdapterPosition gives -1 for a row that
                // is no longer in the adapter, which becomes -3 here and is rejected.
                int currentPosition = IndexedHolder.getAdapterPosition() - headerCount;
                if (currentPosition < 0 || currentPosition >= videoList.size()) {
                    return;
                }
                new PlayListVideoBottomSheet(
                        currentPosition,
                        videoList,
                        false,
                        false,
                        null,
                        new PlayListVideoBottomSheet.ActionListener() {
                            @Override
                            public void onAction(PlayListVideoBottomSheet.ActionType type, int position) {
                                switch (type) {
                                    case ADD_TO_PLAYLIST:
                                        // The list given to VideoAddToPlaylistBottomSheetDialog
                                        // starts with an empty VideoFileInfo, followed by the
                                        // chosen video. The whole-playlist action in
                                        // showPlaylistOptions builds the same shape.
                                        ArrayList list = new ArrayList();
                                        list.add(new VideoFileInfo());
                                        list.add((VideoFileInfo) videoList.get(position));

                                        new VideoAddToPlaylistBottomSheetDialog(
                                                activity,
                                                "",
                                                list,
                                                -1,
                                                new PlaylistAddCallback() {
                                                    @Override
                                                    public void onResult(boolean isSuccess, String path, String playlistName) {
                                                        // RESULT_OK is set for every result, but the success
                                                        // toast appears only when isSuccess is true.
                                                        activity.setResult(Activity.RESULT_OK);
                                                        if (isSuccess) {
                                                            if (activity != null) {
                                                                Toasty.success(activity, activity.getString(R.string.video_added_successfully), Toast.LENGTH_SHORT).show();

                                                            }

                                                        }
                                                    }
                                                }
                                        );
                                        break;

                                    case REMOVE:
                                        removeVideo(position);
                                        break;

                                    case DETAILS:
                                        DialogUtils.showVideoProperties(activity, (VideoFileInfo) videoList.get(position));
                                        break;

                                    case SHARE:
                                        VideoFolderHelper.INSTANCE.shareVideos(activity, java.util.Collections.singletonList(videoList.get(position)));
                                        break;

                                    case PLAY_ALL:
                                        VideoPlaylistUtils.playVideoAt(activity, videoList, position);
                                        break;

                                    case PLAY_NEXT:
                                        // playNext inserts the video right after the track
                                        // BackgroundPlayService is playing; addToQueue appends it
                                        // to the end of the service's list.
                                        playNext(position);
                                        break;

                                    case ADD_TO_QUEUE:
                                        addToQueue(position);
                                        break;
                                }
                            }
                        }).show(activity.getSupportFragmentManager(), "VideoPlaylist");
            });

            IndexedHolder.itemView.setOnClickListener(view -> {
                // The row's current index is read at click time and checked against the
                // current list size before playing.
                int currentPosition = IndexedHolder.getAdapterPosition() - headerCount;
                if (videoList != null && videoList.size() > 0 && currentPosition >= 0 && currentPosition < videoList.size()) {
                    VideoPlaylistUtils.playVideoAt(activity, videoList, currentPosition);
                } else {
                    Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.list_empty), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Queue management methods
     */
    public final void addToQueue(int position) {
        // Copies the service's list, appends this video, and publishes the copy to
        // ExoPlayerDataHolder and the shared view model. It then sends action_play with the
        // service's current index and last seek time. If the service exists but has no list,
        // nothing happens; if no service is running, a toast is shown.
        long seekPosition = BackgroundPlayService.lastSeekTime;
        BackgroundPlayService myService;

        if (BackgroundPlayService.instance != null) {
            myService = BackgroundPlayService.instance;
            int songPosition = myService.currentIndex;

            if (myService.videoList != null) {
                // A new list is built, so the service's own list is not changed here; for example,
                // [A, B] plus X gives [A, B, X].
                List tempVideoList = new ArrayList<VideoFileInfo>(BackgroundPlayService.instance.videoList);
                tempVideoList.add((VideoFileInfo) videoList.get(position));
                ExoPlayerDataHolder.setData(tempVideoList);
                playerViewModel.setData(tempVideoList);

                Intent serviceIntent = new Intent(activity, BackgroundPlayService.class);
                serviceIntent.setAction("action_play");
                serviceIntent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                serviceIntent.putExtra("CURRENTPOSTION", songPosition);
                serviceIntent.putExtra("CURRENTDURATION", seekPosition);
                ThemeUtils.startIntentForForegroundService(serviceIntent, activity);
            }
        } else {
            Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.asd_not_play), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reorders only when both the list and the ItemTouchInvokeListener exist. It then reports the
     * same adapter positions, header rows included, to the listener.
     */
    public void onItemMove(int fromPosition, int toPosition) {

        if (videoList != null && listener != null) {
            moveItem(fromPosition, toPosition);
            listener.itemMoving(fromPosition, toPosition);
        }
    }

    public void moveItem(int fromPosition, int toPosition) {

        // Adapter positions include the two leading rows (header and play-all)
        int from = fromPosition - 2;
        int to = toPosition - 2;
        Log.d("reorder_list_new", "moveItem: " + from + " to " + to);
        Log.d("reorder_list_new", "moveItem: " + videoList.size());


        // Both indices must lie inside videoList, so drops onto the header or play-all rows are
        // ignored and nothing is notified. Adjacent swaps shift the rows in between: dragging
        // adapter position 2 to 5 gives from 0 and to 3, and swapping (0,1), (1,2), (2,3) turns
        // [A,B,C,D] into [B,C,D,A].
        if (from < videoList.size() && to < videoList.size() && from >= 0 && to >= 0) {
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Log.d("reorder_list_new", "moveItem: 1");
                    Collections.swap(videoList, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Log.d("reorder_list_new", "moveItem: 2");
                    Collections.swap(videoList, i, i - 1);
                }
            }


            // Notifies with the raw adapter positions, not the list indices.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Opens the select video activity with appropriate parameters
     */
    public final void openSelectVideoScreen(String playlistName, boolean isForFav) {
        // Started for a result with REQUEST_CODE_EDIT_PLAYLIST_VIDEO, so the reply goes to the
        // activity's onActivityResult. openPlaylistVideoSelector uses the same request code.
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        intent.putExtra("IS_FROM_PLAYLIST", true);
        intent.putExtra("PLAYLIST_NAME", playlistName);
        intent.putExtra("IS_FROM_FAV", isForFav);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PLAYLIST_VIDEO);
    }

    /**
     * Adds a video to play next in the queue
     */
    public final void playNext(int position) {
        Log.d("hii_play_next", "playNext: " + position);
        long seekPosition = BackgroundPlayService.lastSeekTime;
        BackgroundPlayService myService;

        if (BackgroundPlayService.instance != null) {
            myService = BackgroundPlayService.instance;
            int songPosition = myService.currentIndex;
            List tempVideoList = new ArrayList<VideoFileInfo>();

            // Runs only when the service list is non-empty and its current index lies inside it;
            // otherwise nothing happens. The loop builds a list one longer: indices up to
            // songPosition are copied, songPosition + 1 gets the chosen video, and later entries
            // shift by one. For example, [A, B, C] with songPosition 1 and video X becomes [A, B,
            // X, C].
            if (myService.videoList != null && myService.videoList.size() > 0 && songPosition < myService.videoList.size()) {
                List transferList = myService.videoList;
                for (int i = 0; i < transferList.size() + 1; i++) {
                    if (i <= songPosition) {
                        tempVideoList.add((VideoFileInfo) transferList.get(i));
                    } else if (i == songPosition + 1) {
                        tempVideoList.add((VideoFileInfo) videoList.get(position));
                    } else {
                        tempVideoList.add((VideoFileInfo) transferList.get(i - 1));
                    }
                }

                ExoPlayerDataHolder.setData(tempVideoList);
                playerViewModel.setData(tempVideoList);

                Intent serviceIntent = new Intent(activity, BackgroundPlayService.class);
                serviceIntent.setAction("action_play");
                serviceIntent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                serviceIntent.putExtra("CURRENTPOSTION", songPosition);
                serviceIntent.putExtra("CURRENTDURATION", seekPosition);
                // This path starts the service with startService, while addToQueue uses
                // ThemeUtils.startIntentForForegroundService.
                activity.startService(serviceIntent);
            }
        } else {
            Toast.makeText(activity, activity.getString(com.ixrovel.themelib.R.string.asd_not_play), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows options menu for playlist
     */
            public final void showPlaylistOptions(final boolean isForFav, final String playlistName) {
                // Does nothing if the activity is no longer alive. The sheet opens with index 0,
                // no list and true as its third argument, unlike the per-video sheet, and each
                // action below applies to the whole of videoList.
                if (ThemeUtils.getActivityIsAlive(activity)) {
                    new PlayListVideoBottomSheet(0, null, true, isForFav, playlistName,
                            new PlayListVideoBottomSheet.ActionListener() {
                                @Override
                                public void onAction(PlayListVideoBottomSheet.ActionType type, int position) {
                                    switch (type) {
                                        case PLAY_ALL:
                                            VideoPlaylistUtils.playVideos(activity, videoList, false);
                                            break;

                                        case PLAY_BACKGROUND:
                                            VideoPlaylistUtils.playVideos(activity, videoList, true);
                                            break;

                                        case PLAY_NEXT:
                                            VideoPlaylistUtils.playNext(activity, videoList, position);
                                            break;

                                        case ADD_TO_QUEUE:
                                            VideoPlaylistUtils.addToNowPlayingQueue(activity, videoList);
                                            break;

                                        case ADD_TO_PLAYLIST:
                                            // Same list shape as the per-video add: an empty
                                            // VideoFileInfo first, then every video in the
                                            // playlist.
                                            ArrayList list = new ArrayList();
                                            list.add(new VideoFileInfo());
                                            list.addAll(videoList);

                                            new VideoAddToPlaylistBottomSheetDialog(
                                                    activity,
                                                    "",
                                                    list,
                                                    -1,
                                                    new PlaylistAddCallback() {
                                                        @Override
                                                        public void onResult(boolean isSuccess, String path, String playlistName) {
                                                            if (isSuccess) {
                                                                // Show toast message
                                                                if(activity != null){
                                                                    Toasty.success(activity, activity.getString(R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                                                                }

                                                            }
                                                        }
                                                    }
                                            );
                                            break;

                                        case SHARE:
                                            VideoFolderHelper.INSTANCE.shareVideos(activity, videoList);
                                            break;

                                        case DELETE:
                                            // Deletes the playlist by name from
                                            // VideoPlaylistDatabase and shows a toast. This branch
                                            // does not change the adapter's rows.
                                            VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface().deletePlaylist(playlistName);
                                            Toasty.success(activity, playlistName + " playlist get deleted successfully.").show();
                                            break;

                                        case RENAME:
                                            // Starts from the adapter's current name, which can
                                            // differ from the parameter after an edit. On success
                                            // it stores the new name and rebinds every row so the
                                            // header shows it.
                                            VideoPlaylistUtils.showRenamePlaylistDialog(activity, PlaylistVideoActivityAdapter.this.playlistName, (isSuccess, newName) -> {
                                                if (isSuccess) {
                                                    Toasty.success(activity, "Renamed successfully.").show();
                                                    PlaylistVideoActivityAdapter.this.playlistName = newName;
                                                    notifyDataSetChanged();
                                                }
                                                return null;
                                            });
                                            break;
                                    }
                                }
                            }).show(activity.getSupportFragmentManager(), "VideoPlaylist");
                }
            }

    /**
     * Opens video selector for playlist
     */
    public final void openPlaylistVideoSelector(String playlistName, boolean isForFav) {
        // Differs from openSelectVideoScreen only in its extras: COMING_FROM and SHOW_PLAYLIST
        // here, in place of IS_FROM_PLAYLIST there.
        Intent intent = new Intent(activity, SelectVideoActivity.class);
        intent.putExtra("COMING_FROM", "video");
        intent.putExtra("SHOW_PLAYLIST", true);
        intent.putExtra("PLAYLIST_NAME", playlistName);
        intent.putExtra("IS_FROM_FAV", isForFav);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PLAYLIST_VIDEO);
    }

    /**
     * Replaces the list and requests that the header actions be shown, so an empty playlist still
     * gets its action bar and search on the next bind.
     */
    public void setVideosAndShowHeader(List videos) {

        videoList = videos;
        pendingHeaderShow = true;
        notifyDataSetChanged();
    }

    public final void removeVideo(final int position) {
        // The removal dialog gets a one-item list. The video leaves videoList only after the
        // dialog reports success, at the position captured when the menu action fired.
        ArrayList list = new ArrayList();
        list.add(videoList.get(position));
        VideoPlaylistUtils.showRemoveDialog(
                activity,
                list,
                isForFav, playlistName,
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isSuccess) {
                        if (isSuccess) {
                            Toasty.success(activity, activity.getString(R.string.removed_successful), Toast.LENGTH_SHORT).show();
                            videoList.remove(position);
                            if (videoFragment != null) {
                                // After a removal the fragment switches to its empty state at zero
                                // videos, and back to the video list otherwise.
                                if (videoList.size() == 0) {
                                    videoFragment.showEmptyState(); // Show empty state when no videos
                                } else {
                                    videoFragment.showVideoList(); // Ensure video list is visible
                                }
                            }
                            dialogDismiss();

                            // A full refresh, so every row's bound position and the header's video
                            // count are rebuilt after the list shrinks.
                            notifyDataSetChanged();
                        }

                        return null;
                    }
                });
    }

    /**
     * Replaces the list without touching pendingHeaderShow, so an empty list hides the header
     * actions on the next header bind.
     */
    public void updateVideos(List videos) {
        videoList = videos;
        notifyDataSetChanged();
    }

    public void setPlaylistBackground(Drawable background, String backgroundPath) {
        // Needs both the target image view and a drawable, but the drawable itself is never shown;
        // only backgroundPath is loaded.
        if (headerBackgroundImage != null && background != null) {
            this.backgroundPath = backgroundPath;
            backgroundLayout.setVisibility(View.INVISIBLE);
            headerBackgroundImage.setVisibility(View.VISIBLE);
            if (ThemeUtils.isR()) {
                headerBackgroundImage.setImageURI(Uri.parse(backgroundPath));

            }else{
                Uri uri= Uri.parse("file://" + backgroundPath);
                Glide.with(activity).load(uri).into(headerBackgroundImage);
            }

        }
    }

}
