/*
 * Backs a RecyclerView for a playlist screen: a header row at position 0, an optional native ad
 * row at position 1, then one row per playlist, where list index 0 is treated as favourites. Row
 * positions map to list indexes through toDataPosition, which depends on adLoaded. Tapping a row
 * goes to the click listener; the more button opens an options sheet. Each option loads the
 * playlist's videos from the activity-scoped view model through a one-shot observer, then plays,
 * queues, shares, copies, renames or deletes. Ads are taken from a shared pool, then a backfill
 * container, and showNativeAd sets adLoaded and redraws, which inserts the ad row.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.exoplayer.ExoPlayerDataViewModel;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.music.R;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.music.selectSection.VideoFolderHelper;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.video.VideoFileInfo;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Serves as the playlist-click listener for the bottom sheet and as its own add callback, whose
 * onResult only refreshes data.
 */
public class  PlaylistActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaylistBottomSheetAdapter.PlaylistClickListener,
        PlaylistAddCallback {
    /**
     * Raw list of PlaylistDbModel; every read casts its elements. Index 0 is handled as favourites
     * in binding and in the options sheet.
     */
    public List playlists;
    /**
     * Video counts indexed like playlists, by data position; they are read only when non-empty.
     */
    public List videoCounts = new ArrayList();
    public PlaylistActivityClickListener clickListener;
    public PlaylistAddCallback addCallback;
    public Fragment fragment;
    public FragmentActivity activity;

    /**
     * Header is always position 0. The ad type is used only at position 1, and only while adLoaded
     * is true.
     */
    public int viewTypeHeader = 0;
    public int viewTypeItem = 1;
    public int viewTypeAd = 2;
    /**
     * Set to true only inside showNativeAd; getItemCount, getItemViewType and toDataPosition all
     * read it.
     */
    public Boolean adLoaded = false;
    public NativeAd nativeAd;
    public String adUnitId;

    public BottomSheetDialog addToPlaylistDialog = null;

    public BottomSheetDialog playlistOptionsDialog = null;
    /**
     * Target list for the copy loops: its entry at pos supplies the playlist name for inserted
     * rows.
     */
    public List playlistsForAdd = new ArrayList<PlaylistDbModel>();

    public BottomSheetDialog playlistDialog = null;

    public final VideoPlaylistViewModal playlistViewModel;

    /**
     * When false, data row 0 shows the favourites icon instead of a Glide thumbnail.
     */
    public boolean playlistsUpdated = false;
    /**
     * Set by PlaylistAdsEnabledCheck from remote config; refreshAdData does nothing while it is
     * false.
     */
    public boolean adsVisible = false;
    public final ExoPlayerDataViewModel exoPlayerViewModel;

    public final RequestOptions imageOptions;
    /**
     * Set to true by the queue, background and play-next actions, and to false by play all.
     */
    public boolean playNextFlag = false;

    public PlaylistActivityAdapter(FragmentActivity activity, List<PlaylistDbModel> playlists, PlaylistActivityClickListener clickListener, PlaylistAddCallback addCallback, Fragment fragment) {
        this.clickListener = clickListener;
        this.addCallback = addCallback;
        this.fragment = fragment;
        this.activity = activity;
        this.playlists = playlists;
        // Both view models are scoped to the activity, so other components of the same activity
        // share the same instances.
        exoPlayerViewModel = ViewModelProviders.of(activity).get(ExoPlayerDataViewModel.class);
        playlistViewModel = ViewModelProviders.of(activity).get(VideoPlaylistViewModal.class);
        imageOptions =
                new RequestOptions()
                        .placeholder(com.ixrovel.themelib.R.drawable.video_default);
    }


    /**
     * Replaces the list and records b as playlistsUpdated, then redraws every row, including the
     * header count.
     */
    public void setPlaylists(List<PlaylistDbModel> playlists, boolean b) {
        this.playlists = playlists;
        playlistsUpdated = b;
        notifyDataSetChanged();
    }

    public void setVideoCounts(List count) {
        this.videoCounts = count;
        notifyDataSetChanged();
    }

    @Override
    public void onPlaylistClick(int pos, int index) {
        Log.d("create_tag", "onClickPlaylist: " + pos + " " + index);
        dismissPlaylistDialog();
        // Read before the pos check, so index must be within playlists even when pos is 0.
        String playlistName = ((PlaylistDbModel) playlists.get(index)).playlistName;

        VideoPlayllistDaoInterface videoPlayllistDaoInterface =
                VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface();
        if (pos == 0 && ThemeUtils.getActivityIsAlive(activity)) {
            new CreatePlaylistBottomSheetDialog(activity, 0, false, addCallback, null, null);
            return;
        }
        if (index == 0) {
            // The observer is bound to the activity and is removed after its first update.
            observeOnce(playlistViewModel.getFavVideos(), videos -> {
                addVideosToNewPlaylist(pos, videoPlayllistDaoInterface, videos);
            });
        } else {
            observeOnce(playlistViewModel.getPlaylistItems(playlistName), videos -> {
                addVideosToExistingPlaylist(pos, videoPlayllistDaoInterface, videos);
            });
        }
    }

    /**
     * Removes itself before forwarding the value. Without this, later emissions would run the
     * action again, for example after the inserts it triggers change the data. Binding to the
     * activity stops delivery after it is destroyed.
     */
    private <T> void observeOnce(LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(activity, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                liveData.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }

    /**
     * Null videos do nothing. The inserts run in doInBackground, and the toast and refresh run
     * afterwards.
     */
    private void addVideosToExistingPlaylist(int pos, VideoPlayllistDaoInterface videoPlayllistDaoInterface, List videos) {
        if (videos != null) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    Log.d("create_tag", "onClickPlaylist: 3");
                    for (int i = 0; i < videos.size(); i++) {
                        // Any target other than pos 1 gets a new row named after
                        // playlistsForAdd[pos], carrying the video's file path. Target pos 1 marks
                        // videos as favourites instead.
                        if (pos != 1) {
                            videoPlayllistDaoInterface.insert(new PlaylistDbModel((VideoFileInfo) videos.get(i), false, System.currentTimeMillis(), System.currentTimeMillis(), ((PlaylistDbModel) playlistsForAdd.get(pos)).playlistName, ((VideoFileInfo) videos.get(i)).file_path));
                        } else {
                            // A stored path that is not yet a favourite gets its flag updated.
                            // Otherwise a favourite row with an empty name is inserted, but only
                            // if the path is not already a favourite. Example: a path that is
                            // stored and already a favourite fails both checks and is left
                            // unchanged, so no duplicate is added.
                            if (videoPlayllistDaoInterface.containsFilesPath(((VideoFileInfo) videos.get(i)).file_path) && !videoPlayllistDaoInterface.checkIsFav((((VideoFileInfo) videos.get(i)).file_path))) {
                                videoPlayllistDaoInterface.updateIsFav(((VideoFileInfo) videos.get(i)).file_path, true, System.currentTimeMillis());
                            } else {
                                if (!videoPlayllistDaoInterface.checkIsFav((((VideoFileInfo) videos.get(i)).file_path)))
                                    videoPlayllistDaoInterface.insert(new PlaylistDbModel((VideoFileInfo) videos.get(i), true, System.currentTimeMillis(), System.currentTimeMillis(), "", null));
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    // Background work can outlast the screen, so the toast and refresh run only
                    // while the activity is alive.
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        Toasty.success(activity, activity.getString(R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                        clickListener.refreshData();
                    }
                }
            }.executeForActivityLifeCycle(activity);
        }
    }

    /**
     * Runs the same favourite-or-insert loop as addVideosToExistingPlaylist; onPlaylistClick uses
     * it when the source is favourites (index 0).
     */
    private void addVideosToNewPlaylist(int pos, VideoPlayllistDaoInterface videoPlayllistDaoInterface, List videos) {
        if (videos != null) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    Log.d("create_tag", "onClickPlaylist: 3");
                    for (int i = 0; i < videos.size(); i++) {
                        if (pos != 1) {
                            videoPlayllistDaoInterface.insert(new PlaylistDbModel((VideoFileInfo) videos.get(i), false, System.currentTimeMillis(), System.currentTimeMillis(), ((PlaylistDbModel) playlistsForAdd.get(pos)).playlistName, ((VideoFileInfo) videos.get(i)).file_path));
                        } else {
                            if (videoPlayllistDaoInterface.containsFilesPath(((VideoFileInfo) videos.get(i)).file_path) && !videoPlayllistDaoInterface.checkIsFav((((VideoFileInfo) videos.get(i)).file_path))) {
                                videoPlayllistDaoInterface.updateIsFav(((VideoFileInfo) videos.get(i)).file_path, true, System.currentTimeMillis());
                            } else {
                                if (!videoPlayllistDaoInterface.checkIsFav((((VideoFileInfo) videos.get(i)).file_path)))
                                    videoPlayllistDaoInterface.insert(new PlaylistDbModel((VideoFileInfo) videos.get(i), true, System.currentTimeMillis(), System.currentTimeMillis(), "", null));
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        Toasty.success(activity, activity.getString(R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                        clickListener.refreshData();
                    }
                }
            }.executeForActivityLifeCycle(activity);
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is harmless to call when none is
     * open.
     */
    void dismissPlaylistDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
    }


    @Override
    public int getItemCount() {
        if (!adLoaded) {
            return playlists.size() + 1;
        } else {
            return playlists.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHeader;
        } else if (adLoaded && position == 1) {
            return viewTypeAd; // Ad right below the header
        } else {
            return viewTypeItem;
        }
    }

    /**
     * Skips the header, and the ad row when present. Example: with an ad, position 2 maps to index
     * 0; without one, position 1 maps to index 0.
     */
    private int toDataPosition(int relativePosition) {
        return adLoaded ? relativePosition - 2 : relativePosition - 1;
    }

    /**
     * Checks sources in order: a pooled ad, then a loaded backfill ad, and otherwise starts a pool
     * load. The pool is topped up whenever it holds fewer than nativeAdPoolCount ads and is not
     * already loading. Any exception is logged and swallowed.
     */
    public void loadNativeAds() {
        try {
            Log.d("l_n_plsylist_activity", "load native ad called: ");
            // Runs for non-premium users, or for premium users when the remote-config time check
            // allows ads.
            if (!ThemeUtils.isPremiumUser() || com.sdsmdg.harjot.crollerTest.utilities.Utils.isShowAdByRcTime(activity, RemotConfigUtils.getRcAdShowTime(activity))) {
                NativeAdPool pool = NativeAdPool.getInstance();
                NativeAd pooledAd = pool.getAd();
                if (pooledAd != null) {
                    Log.d("hii_native_ad", "pooledAd: ");
                    showNativeAd(pooledAd);
                    if (pool.size() < ThemeUtils.nativeAdPoolCount && !pool.isLoading()) {
                        loadNativeAdPool(); // Top-up
                    }
                } else {
                    NativeAdAsBannerBackFillContainer instance = NativeAdAsBannerBackFillContainer.INSTANCE;
                    NativeAd backfillNativeAd = instance.getLoadedNativeAd();
                    if (backfillNativeAd != null) {
                        Log.d("hii_native_ad", "backfillNativeAd: ");
                        showNativeAd(backfillNativeAd);
                        if (pool.size() < ThemeUtils.nativeAdPoolCount && !pool.isLoading()) {
                            loadNativeAdPool(); // Top-up
                        }
                        // The backfill ad was just used, so a replacement is preloaded with a
                        // no-op callback.
                        instance.preloadNativeAd(activity, PlaylistActivityAdapter::emptyUnit);
                    } else if (!pool.isLoading()) {
                        Log.d("hii_native_ad", "loadNewAdsToPool:called ");
                        loadNativeAdPool();
                        // When neither source had an ad, the backfill preload callback shows its
                        // ad if nothing has been shown by then.
                        instance.preloadNativeAd(activity, this::loadBackfillAd);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("loadNativeAds", "Error: " + e.getMessage());
        }
    }

    /**
     * No-op callback for the Kotlin API, which expects a function returning Unit.
     */
    public static Unit emptyUnit() {
        return null;
    }

    /**
     * Shows the backfill ad only if no ad is shown yet and the list has at least one playlist;
     * returns null as its Unit result.
     */
    private Unit loadBackfillAd() {
        if (!adLoaded) {
            if (playlists != null && playlists.size() > 0) {
                NativeAd backfillNativeAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
                if (backfillNativeAd != null) {
                    showNativeAd(backfillNativeAd);
                }
            }
        }
        return null;
    }


    /**
     * Resolves the ad unit id in the background: the remote-config id, or the string resource when
     * that is null. The pool load starts afterwards, and its first loaded ad is shown only if none
     * is shown yet.
     */
    private void loadNativeAdPool() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                adUnitId = activity.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
                adUnitId = RemotConfigUtils.getNative_ad_unit_id(activity);
                if (adUnitId == null) {
                    adUnitId = activity.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
                }
            }

            @Override
            public void onPostExecute() {
                NativeAdPool.getInstance().loadPoolNativeAd(activity, adUnitId, new CustomNativeAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@androidx.annotation.NonNull NativeAd nativeAd) {
                        if (!adLoaded && nativeAd != null) {
                            showNativeAd(nativeAd);
                        }
                    }
                });
            }
        }.execute();

    }

    /**
     * Stores the ad for AdHolder.bindAd; the ad row appears on the following redraw.
     */
    private void showNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        Log.d("heelo_loadNativeAds_ad", "onNativeAdLoaded: ");
        long mTimeToShow = RemotConfigUtils.getHomeAdDisplayTime(activity);
        // The remote config time is in ms. Values under 100 redraw at once; larger values delay
        // the redraw by that amount.
        // adLoaded is set right before the refresh so getItemCount and getItemViewType see the ad row.
        if (mTimeToShow < 100) {
            adLoaded = true;
            notifyDataSetChanged();
        } else {
            // A no-argument Handler binds to the calling thread's looper, so the delayed redraw
            // runs on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    adLoaded = true;
                    notifyDataSetChanged();
                }
            }, mTimeToShow);
        }
    }


    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Click listeners are set again on every bind because holders are recycled.
            headerHolder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeUtils.getActivityIsAlive(activity))
                        new CreatePlaylistBottomSheetDialog(activity, 0, true, addCallback, null, null);
                }
            });
            headerHolder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        Intent intent = new Intent(activity, SelectVideoActivity.class);
                        intent.putExtra("COMING_FROM", "playlist");
                        activity.startActivity(intent);
                    }
                }
            });
            // The count is playlists.size(), so the favourites entry at index 0 is included.
            headerHolder.headerText.setText(playlists.size() + " " + activity.getString(com.ixrovel.themelib.R.string.playlist));
            return;
        } else if (holder instanceof AdHolder) {
            Log.d("NativeAdDebug", "Binding ad at position: " + position + ", addLoaded: " + adLoaded);
            AdHolder adHolder = (AdHolder) holder;
            adHolder.bindAd(nativeAd == null ? null : nativeAd);
            return;
        }
        // Captured by both click listeners below; notifyDataSetChanged rebinds the rows, so the
        // index is refreshed with them.
        int dataPosition = toDataPosition(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.playlistName.setText(((PlaylistDbModel) playlists.get(dataPosition)).playlistName);
        String imagePath = ((PlaylistDbModel) playlists.get(dataPosition)).playlistImage;
        // A null or empty playlist image falls back to the row's video file path, which Glide
        // loads as the thumbnail.
        if (imagePath == null || imagePath.equals("")) {
            imagePath = ((PlaylistDbModel) playlists.get(dataPosition)).file_path;
        }
        // Indexes videoCounts by data position, so once set it must cover every playlist.
        if (videoCounts.size() > 0) {
            viewHolder.playlistCount.setText(videoCounts.get(dataPosition) + " " + activity.getString(com.ixrovel.themelib.R.string.videos_text));
        }
        // Padding is given in pixels and applies only to the favourites icon.
        if (dataPosition == 0 && !playlistsUpdated) {
            viewHolder.playlistImage.setPadding(12, 14, 12, 14);
            viewHolder.playlistImage.setImageResource(com.ixrovel.themelib.R.drawable.fav_icon_red);
        } else {
            Glide.with(activity).load(imagePath).apply(imageOptions).into(viewHolder.playlistImage);
        }
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlaylistOptions(dataPosition, ((PlaylistDbModel) playlists.get(dataPosition)).playlistName);
            }
        });
        holder.itemView.setOnClickListener(view -> onPlaylistItemClick(dataPosition, view));
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        Log.d("create_tag", "onCreateViewHolder: ");
        if (viewType == viewTypeHeader) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_playlist_item_view, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == viewTypeAd) {
            if (RemotConfigUtils.showNewNativeAdView(activity) == 1L) {
                View v = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.big_native_ad, parent, false);
                return new AdHolder(v);
            } else if (RemotConfigUtils.showNewNativeAdView(activity) == 2L) {
                View v = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_videolist_new, parent, false);
                return new AdHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.common_native_ad, parent, false);
                return new AdHolder(v);
            }

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_bottom_sheet_item, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Out-of-range positions are ignored. The image passed on uses the same file-path fallback as
     * binding.
     */
    public void onPlaylistItemClick(int position, View v) {
        if (position >= 0 && position < playlists.size()) {
            String imagePath = ((PlaylistDbModel) playlists.get(position)).playlistImage;
            if (imagePath == null || imagePath.equals("")) {
                imagePath = ((PlaylistDbModel) playlists.get(position)).file_path;
            }
            clickListener.onPlaylistSelected(((PlaylistDbModel) playlists.get(position)).playlistName, position, imagePath);
        }

    }

    /**
     * Holds the playlist row views: thumbnail, name, count and the more button.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView playlistName, playlistCount;
        public ImageView playlistImage;
        public ImageView moreButton;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            playlistImage = itemView.findViewById(R.id.playlist_image);
            playlistName = itemView.findViewById(R.id.playlist_name);
            playlistCount = itemView.findViewById(R.id.playlist_count);
            moreButton = itemView.findViewById(R.id.three_dot);

        }

    }

    /**
     * Holds the header's create and select buttons and the playlist count text.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView createButton, selectButton;
        public TextView headerText;

        public HeaderViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            createButton = itemView.findViewById(R.id.create_new);
            selectButton = itemView.findViewById(R.id.select_view);
            headerText = itemView.findViewById(R.id.myText);
        }
    }

    /**
     * Refreshes on any result, without checking success.
     */
    @Override
    public void onResult(boolean success, String message, String newPlaylistId) {
        clickListener.refreshData();
    }

    /**
     * Tries the pool and then the backfill, like loadNativeAds, but never starts a pool load or
     * top-up when both are empty.
     */
    public void refreshAdData() {
        if (!ThemeUtils.isPremiumUser()) {
            if (adsVisible) {
                NativeAdPool pool = NativeAdPool.getInstance();
                NativeAd pooledAd = pool.getAd();
                if (pooledAd != null) {
                    Log.d("hii_native_ad_userVisible", "pooledAd ");
                    showNativeAd(pooledAd);

                } else {
                    NativeAdAsBannerBackFillContainer instance = NativeAdAsBannerBackFillContainer.INSTANCE;
                    NativeAd backfillNativeAd = instance.getLoadedNativeAd();
                    if (backfillNativeAd != null) {
                        Log.d("hii_native_ad_userVisible", "backfillAd ");
                        showNativeAd(instance.getLoadedNativeAd());

                    }
                }
            }
        }
    }

    /**
     * Inner class, so bindAd can read the adapter's activity for the remote-config check.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        public com.google.android.libraries.ads.mobile.sdk.nativead.MediaView adMedia;
        public NativeAdView adView;
        public TextView adTitle;
        public TextView adBody;
        public TextView adSocialContext;
        public ImageView adAppIcon;
        public Button adCallToAction;
        public TextView adSponsoredLabel;

        public AdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.themelib.R.id.ad_view);
            adMedia = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            adTitle = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            adBody = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            adSocialContext = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_social_context);
            adSponsoredLabel = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_sponsored_label);
            adCallToAction = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            adAppIcon = itemView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);


            // Asset views are registered with the NativeAdView once here; bindAd registers them
            // again on each bind.
            adView.setHeadlineView(adTitle);
            adView.setBodyView(adBody);
            adView.setCallToActionView(adCallToAction);
            adView.setIconView(adAppIcon);
            adView.setAdvertiserView(adSponsoredLabel);
            AdChoicesView adChoices = adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (adChoices != null) {
                adView.setAdChoicesView(adChoices);
            }

        }

        /**
         * Does nothing for a null ad. It fills the text and picks the media to show, then
         * registers the ad with its media view.
         */
        public void bindAd(NativeAd nativeAd) {
            if (nativeAd == null) return;
            Log.d("NativeAdDebug", "Binding ad: " + nativeAd.getHeadline());
            try {
                adView.setIconView(adAppIcon);
                if (adBody != null && !TextUtils.isEmpty(nativeAd.getBody())) {
                    adBody.setText(nativeAd.getBody());
                }
                // Values above 2 hide the media view, but video content further down sets it
                // visible again.
                if (RemotConfigUtils.showNewNativeAdView(activity) > 2) {
                    adMedia.setVisibility(View.GONE);
                } else {
                    adMedia.setVisibility(View.VISIBLE);
                }
                adTitle.setText(nativeAd.getHeadline());
                adBody.setText(nativeAd.getBody());
                adCallToAction.setText(nativeAd.getCallToAction());

                adView.setHeadlineView(adTitle);
                adView.setBodyView(adBody);
                adView.setCallToActionView(adCallToAction);

                AdChoicesView adChoices = adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
                if (adChoices != null) {
                    adView.setAdChoicesView(adChoices);
                }
                // Choice order: video content shows the media view; otherwise the main image, then
                // the app icon, goes into the icon view; with neither, the icon is hidden.
                if (nativeAd.getMediaContent() != null) {
                    if (nativeAd.getMediaContent().getHasVideoContent()) {
                        adMedia.setVisibility(View.VISIBLE);
                    } else if (nativeAd.getMediaContent().getMainImage() != null) {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getMediaContent().getMainImage());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    } else if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        adAppIcon.setVisibility(View.GONE);
                    }
                } else if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                } else {
                    adAppIcon.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                // no need to handle which error occurred
            }
            // Runs even if filling the assets threw, since that exception is swallowed above.
            adView.registerNativeAd(nativeAd, adMedia);

        }
    }

    @Override
    public void onViewRecycled(@androidx.annotation.NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (activity.isDestroyed() || activity.isFinishing() || !(holder instanceof ViewHolder)) {
            return;
        }
        if (((ViewHolder) holder).playlistImage != null) {
            Glide.with(activity).clear(((ViewHolder) holder).playlistImage);
        }
    }

    /**
     * position is a data index, and 0 opens the sheet in favourites mode. Each action either works
     * on that index or passes the sheet's itemPosition on.
     */
    void showPlaylistOptions(int position, String playlistName) {
        if (!ThemeUtils.getActivityIsAlive(activity)) {
            return;
        }

        Boolean isFav = position == 0;
        new PlayListVideoBottomSheet(position, null, true, isFav, playlistName, new PlayListVideoBottomSheet.ActionListener() {
            @Override
            public void onAction(PlayListVideoBottomSheet.ActionType action, int itemPosition) {
                // ADD_TO_QUEUE and PLAY_NEXT use itemPosition from the sheet; the other actions
                // use position.
                switch (action) {
                    case ADD_TO_PLAYLIST:
                        observeAddToPlaylist(position);
                        break;
                    case PLAY_ALL:
                        playNextFlag = false;
                        observePlayOrShareVideos(position, false, false);
                        break;
                    case RENAME:
                        VideoPlaylistUtils.showRenamePlaylistDialog(activity, ((PlaylistDbModel) playlists.get(position)).playlistName, (result,newName) -> {
                            if (result) {
                                clickListener.refreshData();
                            }
                            return null;
                        });
                        break;
                    case ADD_TO_QUEUE:
                        playNextFlag = true;
                        observeVideosForAction(itemPosition, true, false);
                        break;
                    case SHARE:
                        observePlayOrShareVideos(position, false, true);
                        break;
                    case DELETE:
                        confirmDeletePlaylist(position);
                        break;
                    case PLAY_BACKGROUND:
                        playNextFlag = true;
                        observePlayOrShareVideos(position, true, false);
                        break;
                    case PLAY_NEXT:
                        playNextFlag = true;
                        Log.d("play_next_fun", "pos: " + itemPosition);
                        observeVideosForAction(itemPosition, false, true);
                        break;
                }
            }
        }).show(activity.getSupportFragmentManager(), "VideoPlaylist");
    }

    /**
     * itemPosition 0 loads favourites; any other value names a playlist from playlists.
     */
    private void observeVideosForAction(int position, boolean isAddToQueue, boolean isPlayNext) {
        if (position == 0) {
            observeOnce(playlistViewModel.getFavVideos(), videos -> {
                handleFavoriteVideos(isPlayNext, position, isAddToQueue, videos);
            });
        } else {
            String playlistName = ((PlaylistDbModel) playlists.get(position)).playlistName;
            observeOnce(playlistViewModel.getPlaylistItems(playlistName), videos -> {
                        handlePlaylistVideos(isPlayNext, position, isAddToQueue, videos);
                    });
        }
    }

    /**
     * An empty or null list shows a toast. A non-empty list with neither flag set does nothing.
     */
    private void handleFavoriteVideos(boolean isPlayNext, int position, boolean isAddToQueue, List videos) {
        if (videos != null && !videos.isEmpty()) {
            if (isPlayNext) {
                VideoPlaylistUtils.playNext(activity, videos, position);
            } else if (isAddToQueue) {
                VideoPlaylistUtils.addToNowPlayingQueue(activity, videos);
            }
        } else {
            Toast.makeText(activity, "No favorite videos found.", Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePlaylistVideos(boolean isPlayNext, int position, boolean isAddToQueue, List videos) {
        if (videos != null && !videos.isEmpty()) {
            if (isPlayNext) {
                VideoPlaylistUtils.playNext(activity, videos, position);
            } else if (isAddToQueue) {
                VideoPlaylistUtils.addToNowPlayingQueue(activity, videos);
            }
        } else {
            Toast.makeText(activity, "No videos found in playlist.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Favourites (0) and named playlists load from different view-model sources; both open the
     * add-to-playlist sheet with the videos.
     */
    private void observeAddToPlaylist(int position) {
        if (position == 0) {
            observeOnce(playlistViewModel.getFavVideos(), videos -> showAddToPlaylistSheet(position, videos));
        } else {
            observeOnce(playlistViewModel.getPlaylistItems(((PlaylistDbModel) playlists.get(position)).playlistName),
                    videos -> showAddToPlaylistSheetForList(position, videos));
        }
    }

    /**
     * The callback refreshes on any result, without checking success.
     */
    private void showAddToPlaylistSheet(int position, List videos) {
        new VideoAddToPlaylistBottomSheetDialog(activity, "", videos, position, new PlaylistAddCallback() {
            @Override
            public void onResult(boolean success, String message, String newPlaylistId) {
                clickListener.refreshData();
            }
        });
    }

    private void showAddToPlaylistSheetForList(int position, List videos) {
        new VideoAddToPlaylistBottomSheetDialog(activity, "", videos, position, new PlaylistAddCallback() {
            @Override
            public void onResult(boolean success, String message, String newPlaylistId) {
                clickListener.refreshData();
            }
        });
    }

    /**
     * Confirms deletion of the playlist.
     */
    private void confirmDeletePlaylist(int position) {
        new MaterialDialog.Builder(this.activity)
                .title(R.string.delete_playlist_from_device)
                .theme(Theme.LIGHT)
                .content(R.string.playlist_deleted_text)
                .positiveText(com.ixrovel.themelib.R.string.delete)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        // Deletes by playlist name as soon as the user confirms, then shows a
                        // toast, dismisses the add sheet if it is showing, and refreshes.
                        VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface().deletePlaylist(((PlaylistDbModel) playlists.get(position)).playlistName);
                        Context context = activity;
                        Toasty.success(context, context.getString(R.string.delete_sucessfully), Toast.LENGTH_SHORT).show();
                        dialogDismiss();
                        clickListener.refreshData();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
    }

    /**
     * Dismisses only a sheet that exists and is showing.
     */
    private void dialogDismiss() {
        if (addToPlaylistDialog != null && addToPlaylistDialog.isShowing()) {
            addToPlaylistDialog.dismiss();
        }
    }

    /**
     * b is passed to playVideos unchanged; PLAY_BACKGROUND passes true and PLAY_ALL passes false.
     * isShare routes the videos to the share helper instead.
     */
    private void observePlayOrShareVideos(int position, boolean b, boolean isShare) {
        if (position == 0) {
            observeOnce(playlistViewModel.getFavVideos(), videos -> playOrAddVideos(isShare, b, videos));
        } else {
            observeOnce(playlistViewModel.getPlaylistItems(((PlaylistDbModel) playlists.get(position)).playlistName),
                    videos -> playOrQueueVideos(isShare, b, videos));
        }
    }

    private void playOrAddVideos(boolean isShare, boolean b, List videos) {
        if (isShare) {
            VideoFolderHelper.INSTANCE.shareVideos(activity, videos);
        } else {
            VideoPlaylistUtils.playVideos(activity, videos, b);
        }
    }

    private void playOrQueueVideos(boolean isShare, boolean b, List videos) {
        if (isShare) {
            VideoFolderHelper.INSTANCE.shareVideos(activity, videos);
        } else {
            VideoPlaylistUtils.playVideos(activity, videos, b);
        }
    }


    /**
     * refreshData is called after every change made from this adapter, and onPlaylistSelected when
     * a row is tapped.
     */
    public interface PlaylistActivityClickListener {
        void onPlaylistSelected(String playlistName, int position, String playlistImage);

        void refreshData();
    }


}
