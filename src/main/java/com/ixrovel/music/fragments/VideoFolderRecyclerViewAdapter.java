/*
 * Feeds a RecyclerView that lists video folders in this order: an optional last-played header at
 * position 0, an optional ad slot, one row per VideoFolderinfo in mValues, and a footer that opens
 * a directory browser. getItemCount, getItemViewType, isPositionFooter, onBindViewHolder and the
 * folder row's click handler each work out the same offsets from two things: whether the
 * last-played fields are set, and whether addLoaded or appInfoData is set. A change to the slot
 * layout must therefore be made in all of them. Each folder row opens a bottom sheet for details,
 * deletion and background playback. Header, ad and folder data arrive through updateHeaderValue,
 * setNativeAdData and updateAndNoitfy, and each of these triggers a notify.
 */
package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.ConstantFileFilters;
import com.velvodor.player.model.FileUtils;
import com.velvodor.player.model.LastPlayedVideoModel;
import com.velvodor.player.model.VideoFolderinfo;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ItemType;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.crosspromotion.RetrofitUtils;
import com.ixrovel.intrface.DeleteDialogListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.asynctask.VideoListRepoCallBack;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.distinct.DitinctVideoActivity;
import com.ixrovel.music.hamburger.navigation.Utils;
import com.ixrovel.music.musicplayer.DeleteVideoFileProgress;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.StorageUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.DialogUtills;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the DeleteDialogListener for clearing the header, so the confirm dialog calls back
 * into onDeleteButtonClick. It is also the VideoListRepoCallBack that receives a folder's videos
 * for background playback.
 */
class VideoFolderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DeleteDialogListener, VideoListRepoCallBack {
    /**
     * Holds the caller's list as is, with no copy, so removals in updateAfterDeleteItem change the
     * caller's list too. When it is null or empty, getItemCount returns 0 and no rows, header or
     * footer are shown.
     */
    public List<VideoFolderinfo> mValues;
    /**
     * Holds the folders ticked in selection mode. The checkbox listener adds to it and removes
     * from it directly, so it must be non-null before a box is clicked.
     */
    public List<VideoFolderinfo> selectedFolders;
    private final VideoFolderFragment.OnListFragmentInteractionListener mListener;
    private RequestOptions requestOptions;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Their
     * values only need to be distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int AD_TYPE = 3;
    private static final int HOME_AD_TYPE = 4;
    /**
     * Only the declaration assigns this field. While it is true, initView starts no ad or app-info
     * loading, and onCreateViewHolder builds a plain folder row instead of either ad holder.
     */
    private boolean disableAd = true;
    private boolean isFooter = true;
    /**
     * Set and cleared together with videoFileInfo in updateHeaderValue, setHeaderData and
     * onDeleteButtonClick. The header slot exists only while both are non-null.
     */
    private LastPlayedVideoModel mLastPlayedVideoModel;
    /**
     * The video shown in the header, taken from the last-played list at its current index. Folder
     * row offsets test only this field when deciding whether position 0 is taken.
     */
    private VideoFileInfo videoFileInfo;
    NativeAd adData;
    private Context context;
    private Activity activity;
    /**
     * Points to the most recent bottom sheet from showPopupMenu, so dialogDismiss and
     * showDialogForNewFolderName can reach it. Each new sheet replaces the reference.
     */
    BottomSheetDialog dialog = null;
    private boolean fromSelectActivity = false;
    private AppDataResponse.AppInfoData appInfoData = null;
    OnDataRefreshInterface onDataRefreshInterface;
    /**
     * addLoaded turns true once a native ad is handed to setNativeAdData. flag records whether
     * getItemViewType put the ad at position 0, so position 1 is not also given the ad.
     * enable_by_rc keeps the remote-config answer that getCacheNativeAd checks.
     */
    Boolean addLoaded = false, flag = false, enable_by_rc = false;
    /**
     * Milliseconds to wait before refreshing the list after an ad arrives. loadNativeAds replaces
     * it with the remote-config value, and values below 100 refresh at once.
     */
    long adDisplayDelayTime = 100;
    /**
     * Filled by the rename dialog's input callback. renamingBelowQ reads the edit text again
     * itself, so this copy is not what the rename uses.
     */
    String newFolderName = "";

    /**
     * The listener must be an Activity, because it is cast to Activity here and used as one for
     * launching screens and dialogs. Any other type throws ClassCastException at construction.
     */
    public VideoFolderRecyclerViewAdapter(VideoFolderFragment.OnListFragmentInteractionListener listener, OnDataRefreshInterface deleteDialogListener, Context context) {
        mListener = listener;
        this.activity = (Activity) listener;
        this.context = context;
        this.onDataRefreshInterface = deleteDialogListener;

        initView();
    }

    /**
     * Same as the other constructor, but also turns on selection mode. In that mode folder rows
     * show a checkbox, and tapping a row no longer notifies the listener.
     */
    public VideoFolderRecyclerViewAdapter(VideoFolderFragment.OnListFragmentInteractionListener listener, OnDataRefreshInterface deleteDialogListener, Context context, boolean fromSelectActivity) {
        mListener = listener;
        this.activity = (Activity) listener;
        this.context = context;
        this.onDataRefreshInterface = deleteDialogListener;

        initView();
        this.fromSelectActivity = fromSelectActivity;
    }

    /**
     * Sets the Glide placeholder used for header thumbnails. When ads are enabled, it asks remote
     * config whether to load native ads and separately fetches cross-promotion app info. Both
     * answers come back through callbacks, so the fields they set may still be empty when the
     * first layout happens.
     */
    private void initView() {
        requestOptions = new RequestOptions().placeholder(R.drawable.transparent);
        Log.d("hii_video_ad", "folder init Called : " + !disableAd);

        if (!disableAd) {
            RemotConfigUtils.shouldLoadNativeAdsInBackground(activity, context, new RemotConfigUtils.BooleanCallback() {
                @Override
                public void onResult(boolean enable_ads_folder_view) {
                    // Stored even when false, so a later getCacheNativeAd call skips cached ads.
                    // Any exception from loadNativeAds is swallowed here.
                    enable_by_rc = enable_ads_folder_view;
                    Log.d("hii_video_ad", "folder load Called : $" + enable_ads_folder_view);
                    if (enable_ads_folder_view) {
                        try {
                            Log.d("hii_video_ad", "folder load Called : ");
                            loadNativeAds();
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        }

        if (!disableAd && context != null) {
            RetrofitUtils.getAppInfoDataIfNeeded(context, new RetrofitUtils.Companion.AppInfoCallback() {
                @Override
                public void onResult(@Nullable AppDataResponse.AppInfoData appInfoData1) {
                    // A non-null result makes the ad slot count in every position calculation.
                    // Rows shift only after something calls a notify method, because this callback
                    // does not.
                    appInfoData = appInfoData1;
                }
            });
        }
    }

    /**
     * Holds one folder row. Its menu click turns the adapter position back into an mValues index
     * before opening the options sheet.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View mView;
        final TextView mContentView;
        final TextView mCount;
        public final ImageView image;
        final ImageView menuFolder;
        final CheckBox checkBox;
        VideoFolderinfo mItem;
        TextView newTagView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCount = (TextView) view.findViewById(R.id.textViewcount2);
            mContentView = (TextView) view.findViewById(R.id.textViewItem);
            menuFolder = view.findViewById(R.id.menu);
            image = view.findViewById(R.id.image);
            checkBox = view.findViewById(R.id.item_check_view);
            newTagView = view.findViewById(R.id.newTag);
            // Only the menu icon gets its click listener here. The row click and checkbox
            // listeners are attached in onBindViewHolder because they depend on the bound item.
            menuFolder.setOnClickListener(this);
            checkBox.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed or
            // before layout, so the click is ignored rather than mapped to a bad index.
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }
            // Subtracts the same offsets as onBindViewHolder: one for a header and one for an ad
            // slot. For example, with both present, adapter position 4 maps to mValues index 2.
            if (v.getId() == menuFolder.getId()) {
                if (videoFileInfo != null) {
                    if (addLoaded||appInfoData!=null) {
                        showPopupMenu(v, pos - 2, mItem.folderName);
                    } else {
                        showPopupMenu(v, pos - 1, mItem.folderName);
                    }
                } else {
                    if (addLoaded||appInfoData!=null) {
                        showPopupMenu(v, pos - 1, mItem.folderName);
                    } else {
                        showPopupMenu(v, pos, mItem.folderName);
                    }
                }

            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Holds the last-played header card, with actions to clear the history, resume playback in the
     * background service, or reopen the player.
     */
    public class VHHeader extends RecyclerView.ViewHolder {

        final View mView;
        ImageView thumbnail;
        TextView titleText;
        TextView duration;
        TextView sizeoffile;
        TextView creationtimeText;
        ImageView deleteButton;
        ImageView playinBackground;
        ProgressBar progressBar;

        public VHHeader(View view) {
            super(view);
            mView = view;
            deleteButton = mView.findViewById(R.id.delete);
            playinBackground = mView.findViewById(R.id.playinBackground);
            thumbnail = mView.findViewById(R.id.thumbnailimageView1);
            duration = mView.findViewById(R.id.duration);
            titleText = mView.findViewById(R.id.title);
            sizeoffile = mView.findViewById(R.id.byfileSize);
            creationtimeText = mView.findViewById(R.id.creationtime);
            progressBar = mView.findViewById(R.id.resumepositionView);
            // Opens a confirm dialog with this adapter as its listener. Confirming calls
            // onDeleteButtonClick with DELETE_NOWPLAYING_HEADER, which clears the header.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtills.showDeleteConfirmDialog(activity, DialogUtills.DELETE_ENUM.DELETE_NOWPLAYING_HEADER, VideoFolderRecyclerViewAdapter.this, activity.getResources().getString(com.ixrovel.themelib.R.string.clear_video_history), getAdapterPosition());

                }
            });
            playinBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips everything if the activity is finishing or gone, so no service is
                    // started from a dead context.
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        // Hands over the whole stored queue, without removing missing files, and
                        // passes the saved index and seek position as extras so the service
                        // resumes the same video at the same time.
                        ExoPlayerDataHolder.setVideoList(mLastPlayedVideoModel.videoList);
                        Intent intent = new Intent(activity, BackgroundPlayService.class);
                        intent.setAction("action_play");
                        intent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                        intent.putExtra("CURRENTPOSTION", mLastPlayedVideoModel.currentIndex);
                        intent.putExtra("CURRENTDURATION", mLastPlayedVideoModel.seekPosition);
                        activity.startService(intent);
                        FirebaseAnalyticsUtils.logClickEvent(activity, "CARD_PLAY_BACKGROUND", "CARD_PLAY_BACKGROUND");
                        // Records in preferences that background play has been used. The flag is
                        // written only the first time.
                        if (!AppThemePrefrences.GetBooleanSharedPreference(activity, "BACKGROUND_PLAY", false)) {
                            AppThemePrefrences.SetBooleanSharedPreference(activity, "BACKGROUND_PLAY", true);
                        }
                        Toasty.success(activity.getApplicationContext(), activity.getResources().getString(com.ixrovel.themelib.R.string.video_play_background)).show();
                        // A local broadcast, so only receivers registered in this app see the
                        // request to show the mini player.
                        sendVisibilityBroadcast("show_mini_player");
                    }
                }
            });
            // Reopens the player on the last-played queue. Files that no longer exist are removed
            // first, and an empty result shows a toast instead of launching.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener instanceof Activity) {
                        try {
                            // Any exception from the list handling or the launch is caught and
                            // dropped, so a tap on a stale header does nothing rather than
                            // crashing.
                            List<VideoFileInfo> mPlayList = FileUtils.removeDeletedFiles(mLastPlayedVideoModel.getVideoList());
                            if (mPlayList != null && mPlayList.size() > 0) {
                                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter((Context) mListener, "TotalVideoPlayed", "coming_from", "Last_Video_Played_Click", "action", "played");
                                Intent videoPlayerIntent = new Intent((Context) mListener, ExoPlayerActivity.class);
                                ExoPlayerDataHolder.setVideoList(mPlayList);
                                // POS indexes the stored queue and DURATION is the saved playback
                                // position. Both come from the model as last saved.
                                videoPlayerIntent.putExtra("POS", mLastPlayedVideoModel.currentIndex);
                                videoPlayerIntent.putExtra("DURATION", mLastPlayedVideoModel.getPosition());
                                videoPlayerIntent.putExtra("isFromRecentVideo", true);

                                ((Activity) mListener).startActivity(videoPlayerIntent);

                            } else if (mListener instanceof Activity) {
                                Toast.makeText((Context) mListener, "Sorry! seems that you have deleted Video(s) from list", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Footer row that opens DirectoryActivity limited to video extensions, with a fade transition.
     */
    public class VHFooter extends RecyclerView.ViewHolder {
        private View mRoot;

        public VHFooter(View view) {
            super(view);
            mRoot = view.findViewById(R.id.ll_root);
            mRoot.setOnClickListener(v -> {
                if (mListener != null) {
                    Intent intent = new Intent((Context) mListener, DirectoryActivity.class);
                    intent.putExtra(ConstantFileFilters.EXTENSIONS_EXTRA, ConstantFileFilters.VIDEO_EXTENSIONS);
                    ((Activity) mListener).startActivity(intent);
                    ((Activity) mListener).overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
                }
            });
        }

    }

    /**
     * Holds the cross-promotion card, which has a banner image and a fallback view with icon,
     * name, detail and button.
     */
    public class HomeAdHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView appName, appDetail, playStore;
        ImageView icon, banner;

        public HomeAdHolder(View view) {
            super(view);
            appName = view.findViewById(com.ixrovel.crosspromotion.R.id.app_name);
            appDetail = view.findViewById(com.ixrovel.crosspromotion.R.id.app_detail);
            playStore = view.findViewById(com.ixrovel.crosspromotion.R.id.button);
            icon = view.findViewById(com.ixrovel.crosspromotion.R.id.icon);
            mView = view.findViewById(com.ixrovel.crosspromotion.R.id.without_banner_view);
            banner = view.findViewById(com.ixrovel.crosspromotion.R.id.banner_image);
        }
    }

    /**
     * Holds a native ad card. The constructor registers the asset views with the NativeAdView
     * once, and onBindViewHolder fills them when an ad is present.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        NativeAdView unifiedNativeAdView;
        MediaView mvAdMedia;
        TextView tvAdTitle, tvAdBody, tvAdSponsoredLabel, tvAdSocialContext;
        ImageView iconImageView;
        Button btnAdCallToAction;

        public AdHolder(View view) {
            super(view);
            unifiedNativeAdView = view.findViewById(R.id.ad_view);
            mvAdMedia = view.findViewById(R.id.native_ad_media);
            tvAdTitle = view.findViewById(R.id.native_ad_title);
            tvAdBody = view.findViewById(R.id.native_ad_body);
            btnAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            iconImageView = unifiedNativeAdView.findViewById(R.id.ad_app_icon);
            unifiedNativeAdView.setHeadlineView(tvAdTitle);
            unifiedNativeAdView.setCallToActionView(btnAdCallToAction);
            unifiedNativeAdView.setBodyView(tvAdBody);
            unifiedNativeAdView.setAdvertiserView(tvAdSponsoredLabel);
            unifiedNativeAdView.setIconView(iconImageView);

            // Layouts without an AdChoices view are allowed. The view is registered only when the
            // inflated layout has one.
            AdChoicesView adChoicesView = unifiedNativeAdView.findViewById(R.id.native_ad_choices);
            if (adChoicesView != null) {
                unifiedNativeAdView.setAdChoicesView(adChoicesView);
            }
        }
    }

    /**
     * Inflates by view type. Ad types are built only while ads are enabled, and any other case
     * falls back to a folder row. The native ad layout is picked by the remote-config value: 1, 2,
     * or anything else for the common layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Applies ThemeUtils.setLanguage to the context on every holder creation, before any
        // layout is inflated.
        ThemeUtils.setLanguage(context);
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.fragment_videofolder, viewGroup, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.header_video_item, viewGroup, false);
            return new VHHeader(view);

        } else if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.inflate_footer_item, viewGroup, false);
            return new VHFooter(view);
        } else if (viewType == AD_TYPE && !disableAd) {
            // The remote-config lookup runs once per comparison, so the second branch makes a
            // second call.
            if (RemotConfigUtils.showNewNativeAdView(activity) == 1) {
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.themelib.R.layout.big_native_ad, viewGroup, false);
                return new AdHolder(v1);
            } else if (RemotConfigUtils.showNewNativeAdView(activity) == 2) {
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.R.layout.native_ad_videolist_new_new, viewGroup, false);
                return new AdHolder(v1);
            } else {
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.themelib.R.layout.common_native_ad, viewGroup, false);
                return new AdHolder(v1);
            }
        } else if (viewType == HOME_AD_TYPE && !disableAd) {
            // Logs a view event each time a cross-promotion holder is created, not each time it is
            // bound.
            if (appInfoData != null)
                com.ixrovel.themelib.FirebaseAnalyticsUtils.Companion.sendEvent(activity, appInfoData.getAppName(), "HOME_AD_VIEW");
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(com.ixrovel.crosspromotion.R.layout.home_ad_layout, viewGroup, false);
            return new HomeAdHolder(v1);
        }

        // Reached for TYPE_ITEM, and for ad types while disableAd is true. Those positions are
        // then bound as folder rows.
        final View view = LayoutInflater.from(activity).inflate(R.layout.fragment_videofolder, viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * Deletes the MediaStore rows under the folder, then removes the folder from disk, and
     * refreshes through onDataRefreshInterface only when the disk deletion reports success.
     */
    public void deleteFolderAndContents(File folder, ContentResolver contentr) {
        // Remove the media store entries under the folder before deleting the folder itself
        Uri externalContentUri = MediaStore.Files.getContentUri("external");
        // Matches the folder itself and every DATA value under the folder path, so entries in
        // subfolders are deleted as well.
        String selection = MediaStore.Files.FileColumns.DATA + " = ? OR " + MediaStore.Files.FileColumns.DATA + " LIKE ? ESCAPE '\\'";
        // The prefix has backslash, percent and underscore escaped so LIKE treats them literally.
        // For example, /sdcard/My_Vids becomes /sdcard/My\_Vids/%, which does not match
        // /sdcard/MyXVids/a.mp4.
        String[] selectionArgs = new String[]{folder.getAbsolutePath(), folder.getAbsolutePath().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%"};

        // Create a query to find all the files in the folder
        Cursor moviesCursor = contentr.query(
                externalContentUri,
                new String[]{MediaStore.Files.FileColumns._ID},
                selection,
                selectionArgs,
                null
        );

        // A null cursor skips the row deletion but still goes on to delete the folder.
        if (moviesCursor != null) {
            try {
                while (moviesCursor.moveToNext()) {
                    Uri movieContentUri = ContentUris.withAppendedId(
                            externalContentUri,
                            moviesCursor.getLong(moviesCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                    );
                    // Each matching row is deleted one by one by its content URI, built from the
                    // external Files URI plus the row id.
                    contentr.delete(movieContentUri, null, null);
                }
            } finally {
                // The finally block closes the cursor even if a delete throws.
                moviesCursor.close();
            }

        }

        // Now delete the folder from storage
        boolean delete = deleteFolder(folder);
        if (delete) {
            if (onDataRefreshInterface != null) {
                onDataRefreshInterface.refreshData();
            }
        }
    }


    /**
     * Shows an already loaded ad without waiting for a new request. It prefers the shared
     * NativeAdPool, then the backfill container. It does nothing for premium users, when remote
     * config has not enabled ads, or when an ad is already shown.
     */
    public void getCacheNativeAd() {
        boolean poolisFull = NativeAdPool.getInstance().hasAds();
        NativeAdAsBannerBackFillContainer backFillcontainer = NativeAdAsBannerBackFillContainer.INSTANCE;
        Log.d("hii_video_ad", "folder getCacheNativeAd: " + poolisFull + "second" + backFillcontainer.getLoadedNativeAd());
        if (!ThemeUtils.isPremiumUser() && enable_by_rc && !addLoaded) {

            if (NativeAdPool.getInstance().hasAds()) {
                // getAd takes an ad from the shared pool, and setNativeAdData then schedules the
                // list refresh using adDisplayDelayTime.
                setNativeAdData(NativeAdPool.getInstance().getAd(), adDisplayDelayTime);

            } else if (backFillcontainer.getLoadedNativeAd() != null) {
                setNativeAdData(backFillcontainer.getLoadedNativeAd(), adDisplayDelayTime);

            }
        }
    }

    /**
     * Position 0 is the header when last-played data exists. Otherwise it is the ad if one is
     * loaded, then cross-promotion if present, then a plain folder. flag carries the position-0
     * choice to position 1, so this depends on position 0 being evaluated first after any state
     * change.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        if (isPositionHeader(position)) {
            if (mLastPlayedVideoModel != null && videoFileInfo != null) {
                flag = false;
                return TYPE_HEADER;
            } else if (addLoaded) {
                flag = true;
                return AD_TYPE;
            } else if (appInfoData != null) {
                flag = true;
                return HOME_AD_TYPE;
            } else {
                flag = false;
                return TYPE_ITEM;
            }

        } else {
            if (mValues != null) {
                // With a header at 0, position 1 becomes the ad slot. When the ad already took
                // position 0, flag is true and position 1 stays a folder.
                if (mValues.size() > 0 && position == 1) {
                    if (addLoaded && !flag)
                        return AD_TYPE;
                    else if (appInfoData != null && !flag)
                        return HOME_AD_TYPE;
                }
            }
        }

        return TYPE_ITEM;
    }

    /**
     * Called only for positions below getItemCount, which is 0 when mValues is null or empty, so
     * the final return true is never reached for a real row. The footer index is mValues.size()
     * plus one for the header and one for the ad slot. For example, 5 folders with both make
     * position 7 the footer.
     */
    private boolean isPositionFooter(int position) {
        if (mValues.size() > 0) {
            // This header test checks only mLastPlayedVideoModel, while getItemCount checks both
            // header fields. The two stay in step because the fields are always set together.
            if (mLastPlayedVideoModel != null)
                if (addLoaded||appInfoData!=null) {
                    if (mValues.size() + 2 == position)
                        return true;
                } else {

                    if (mValues.size() + 1 == position)
                        return true;
                }
            else {
                if (addLoaded||appInfoData!=null) {
                    if (mValues.size() + 1 == position)
                        return true;
                } else {
                    if (mValues.size() == position)
                        return true;

                }
            }
            return false;
        }
        return true;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Returns folders + 1 for the footer, + 1 for the header and + 1 for the ad slot. For example,
     * 5 folders with header and ad give 8, and 5 folders alone give 6. It returns 0 for a null or
     * empty list, which also hides the header and footer.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (mValues != null && mValues.size() > 0) {

            if (videoFileInfo != null && mLastPlayedVideoModel != null) {
                if (addLoaded||appInfoData!=null) {
                    size = mValues.size() + 3;
                } else {
                    size = mValues.size() + 2;
                }

            } else {
                if (addLoaded||appInfoData!=null) {
                    size = mValues.size() + 2;
                } else {
                    size = mValues.size() + 1;
                }

            }
        }
        return size;
    }


    /**
     * Asks the media scanner to index the renamed folder path. On completion it moves to the UI
     * thread to show the success toast and refresh, with any exception there printed and dropped.
     */
    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toasty.success(activity, "The Folder has been renamed successfully.").show();
                            onDataRefreshInterface.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }


    /**
     * Runs the remote-config reads in doInBackground, then in onPostExecute first shows any cached
     * ad and afterwards requests a new one for the pool. The catch only logs, so a failure to
     * start leaves the list without an ad.
     */
    public void loadNativeAds() {
        try {
            if (activity != null) {
                new CoroutineThread() {
                    String unitId = null;

                    @Override
                    public void doInBackground() {
                        // Falls back to the bundled unit id string when remote config gives none.
                        // The display delay read here is used by every later setNativeAdData call.
                        unitId = RemotConfigUtils.getNative_ad_unit_id(context);
                        adDisplayDelayTime = RemotConfigUtils.getHomeAdDisplayTime(activity);
                        if (unitId == null) {
                            unitId = activity.getString(com.ixrovel.themelib.R.string.video_native_ad_unit_new);


                        }
                    }

                    @Override
                    public void onPostExecute() {
                        getCacheNativeAd();
                        NativeAdPool.getInstance().loadPoolNativeAd(activity, unitId, new CustomNativeAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                            }

                            @Override
                            public void onAdLoaded(@NotNull NativeAd nativeAd) {
                                // Each loaded ad replaces adData and triggers another refresh,
                                // even if a cached ad is already on screen.
                                setNativeAdData(nativeAd, adDisplayDelayTime);

                            }
                        });
                    }
                }.execute();

            }
        } catch (Exception ex) {
            Log.d("hii_video_ad", "folder loadNativeAds ex : " + ex);
        }
    }

    /**
     * Stores the ad and marks the slot as present, which shifts every folder row by one, and then
     * refreshes the whole list. A delay of 100 or more is posted through a Handler bound to the
     * calling thread's Looper. For example, the default 100 waits 100 ms.
     */
    private void setNativeAdData(NativeAd nativeAd, long delayTime) {
        adData = nativeAd;
        addLoaded = true;
        if (delayTime < 100)
            notifyDataSetChanged();
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoFolderRecyclerViewAdapter.this.notifyDataSetChanged();
                }
            }, delayTime);

    }

    /**
     * Folder rows turn the adapter position into an mValues index with the same offsets as
     * getItemCount. With a header and an ad, position 2 is folder 0. With only an ad, position 1
     * is folder 0. With neither, positions match indexes.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            int mPos = 0;
            if (videoFileInfo != null) {
                if (addLoaded||appInfoData!=null) {
                    mPos = position - 2;
                } else {
                    mPos = position - 1;
                }
            } else {

                if (addLoaded||appInfoData!=null) {
                    mPos = position - 1;
                } else {
                    mPos = position;
                }
            }
            // An index outside mValues, or a null entry, throws or is skipped inside the try. The
            // holder then keeps whatever text it showed before, and mItem may stay stale.
            final ViewHolder holder = (ViewHolder) holder1;
            try {
                holder.mItem = mValues.get(mPos);

                if (mValues.get(mPos) != null && !TextUtils.isEmpty(mValues.get(mPos).tag)) {
                    holder.newTagView.setText(mValues.get(mPos).tag + "");
                } else {
                    holder.newTagView.setText("");
                }

                if (mValues.get(mPos) != null) {
                    holder.mCount.setText(mValues.get(mPos).fileCount + " " + activity.getString(com.ixrovel.themelib.R.string.files));
                    holder.mContentView.setText(mValues.get(mPos).folderName);
                }
            } catch (Exception ignored) {

            }

            // In selection mode, the checkbox state is rebuilt from selectedFolders on every bind,
            // because holders are recycled between folders.
            if (!fromSelectActivity) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(selectedFolders != null && selectedFolders.contains(holder.mItem));
                // Reads the checkbox state after the click has toggled it. Checked adds the item
                // and unchecked removes it, and items already in the list may be added again.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.checkBox.isChecked()) {
                            if (holder.mItem != null)
                                selectedFolders.add(holder.mItem);
                        } else {
                            if (selectedFolders.contains(holder.mItem))
                                selectedFolders.remove(holder.mItem);
                        }
                    }
                });
            }


            // Row taps reach the listener only outside selection mode and only for a bound item.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fromSelectActivity) {
                        if (null != mListener && holder.mItem != null) {
                            // Notify the listener that an item has been selected.
                            mListener.onListFragmentInteraction(holder.mItem);
                        }
                    }
                }
            });
        }

        if (holder1 instanceof AdHolder) {
            // Without an ad the card is left unbound, with its layout as inflated.
            if (adData == null) {
                return;

            } else {
                AdHolder holder = (AdHolder) holder1;
                holder.tvAdTitle.setText(adData.getHeadline());
                holder.btnAdCallToAction.setText(adData.getCallToAction());
                // Re-registers the headline and call-to-action views on each bind before the ad is
                // attached, matching the holder's constructor.
                holder.unifiedNativeAdView.setHeadlineView(holder.tvAdTitle);
                holder.unifiedNativeAdView.setCallToActionView(holder.btnAdCallToAction);
//To show the ad choices
                AdChoicesView adChoicesView = holder.unifiedNativeAdView.findViewById(R.id.native_ad_choices);
                if (adChoicesView != null) {
                    holder.unifiedNativeAdView.setAdChoicesView(adChoicesView);
                }
                holder.unifiedNativeAdView.setStoreView(holder.tvAdSocialContext);
                try {

                    // The body text is set only when the ad has one, so a recycled card can keep
                    // an earlier body.
                    holder.unifiedNativeAdView.setIconView(holder.iconImageView);
                    if (holder.tvAdBody != null && !TextUtils.isEmpty(adData.getBody())) {
                        holder.tvAdBody.setText(adData.getBody());
                    }
                    if (RemotConfigUtils.showNewNativeAdView(activity) == 1 && RemotConfigUtils.showNewNativeAdView(activity) == 2) {
                        if (com.sdsmdg.harjot.crollerTest.utilities.Utils.isShowAdByRcTime(activity, RemotConfigUtils.getRcAdShowTime(activity))) {
                            holder.mvAdMedia.setVisibility(View.GONE);
                        } else {
                            holder.mvAdMedia.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.mvAdMedia.setVisibility(View.GONE);
                    }

                    // Copies the icon drawable into the registered icon view when the ad provides
                    // one. Exceptions in this block are swallowed so the ad can still be
                    // registered below.
                    if (adData.getIcon() != null && adData.getIcon().getDrawable() != null) {
                        ((ImageView) holder.unifiedNativeAdView.getIconView()).setImageDrawable(adData.getIcon().getDrawable());
                        holder.unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        holder.unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {

                }

                // registerNativeAd comes after all asset views are set, so the view is registered
                // with the filled headline, call-to-action, body and icon views.
                holder.unifiedNativeAdView.registerNativeAd(adData, holder.mvAdMedia);

            }
        }

        if (holder1 instanceof HomeAdHolder) {
            HomeAdHolder adHolder = (HomeAdHolder) holder1;
            // Without appInfoData the card is left as inflated. With it, the banner is tried first
            // and the text card is the fallback.
            if (appInfoData != null) {
                if (appInfoData.getAppBannerUrl() != null && !TextUtils.isEmpty(appInfoData.getAppBannerUrl())) {
                    adHolder.banner.setVisibility(View.VISIBLE);
                    adHolder.mView.setVisibility(View.GONE);
                    // Loads a 10% thumbnail first. If the load fails or is cleared, the banner is
                    // hidden and the text card is shown again.
                    Glide.with(activity).asBitmap().load(appInfoData.getAppBannerUrl()).thumbnail(0.10f).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            adHolder.banner.setVisibility(View.GONE);
                            adHolder.mView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            adHolder.banner.setVisibility(View.GONE);
                            adHolder.mView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            adHolder.banner.setImageBitmap(resource);
                        }
                    });
                } else {
                    adHolder.banner.setVisibility(View.GONE);
                    adHolder.mView.setVisibility(View.VISIBLE);
                }

                // The icon uses the crosspromotion placeholder until Glide finishes loading.
                Glide.with(activity).load(appInfoData.getIconUrl()).placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder).thumbnail(0.10f).into(adHolder.icon);
                adHolder.appName.setText(appInfoData.getAppName());
                // Both the text card and the banner open the app's URL with ACTION_VIEW. Only the
                // text card's handler catches and reports exceptions, for example when no app can
                // handle the URL.
                adHolder.mView.setOnClickListener(v -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfoData.getAppUrl())));
                        FirebaseAnalyticsUtils.logClickEvent(activity, appInfoData.getAppName(), "HOME_AD_CLICK");
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });

                adHolder.banner.setOnClickListener(v -> {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfoData.getAppUrl())));
                    FirebaseAnalyticsUtils.logClickEvent(activity, appInfoData.getAppName(), "HOME_AD_CLICK");

                });
                // The detail text is filled only when present, so a recycled card keeps the
                // earlier text otherwise.
                if (appInfoData.getAppDetail() != null && !TextUtils.isEmpty(appInfoData.getAppDetail()))
                    adHolder.appDetail.setText(appInfoData.getAppDetail());
            }
        } else if (holder1 instanceof VHHeader) {
            // A header holder is bound only at position 0. Any other position returns before the
            // header fields are read.
            if (position != 0) {
                return;
            }
            VHHeader holder = (VHHeader) holder1;

            // Reads both videoFileInfo and mLastPlayedVideoModel, so both must be set whenever
            // getItemViewType returns TYPE_HEADER.
            holder.titleText.setText(videoFileInfo.file_name);
            holder.duration.setText(videoFileInfo.getFile_duration_inDetail(videoFileInfo.file_path));
            holder.creationtimeText.setText(mLastPlayedVideoModel.getVideoList().size() + " video(s) in queue");
            // Loads the thumbnail straight from the file path, with the transparent placeholder
            // from initView.
            Glide.with(((Activity) mListener)).load(Uri.fromFile(new File(videoFileInfo.file_path))).apply(requestOptions).into(holder.thumbnail);


        }
    }

    /**
     * Deletes files depth-first and then the folder. It returns false if the folder is missing or
     * if a file fails to delete, which also stops the walk. A subfolder's result is not checked,
     * but File.delete on a non-empty directory returns false, so the final delete reports that
     * case.
     */
    private boolean deleteFolder(File folder) {
        if (!folder.exists()) return false;

        // listFiles returns null for a non-directory or on an I/O error. The method then tries to
        // delete the path itself.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFolder(file);
                } else if (!file.delete()) {
                    return false;
                }
            }
        }

        return folder.delete();
    }

    /**
     * Removes the deleted item from the adapter's
     * data list and notifies the change
     *
     * @param adapterPos: item index to be removed
     */
    public void updateAfterDeleteItem(int adapterPos) {
        // Indexes from 0 to size - 1 are removed; the number is an mValues index, and the adapter
        // position adds the header and ad slot offsets.
        try {
            // For example, with a header and an ad, index 2 is at adapter position 4, so position
            // 4 is removed and rows from 4 onward are rebound.
            if (mValues != null) {
                if ((adapterPos < mValues.size() && adapterPos >= 0)) {
                    mValues.remove(adapterPos);
                    int offset = (videoFileInfo != null ? 1 : 0) + ((addLoaded || appInfoData != null) ? 1 : 0);
                    notifyItemRemoved(adapterPos + offset);
                    // The count passed is the new list size, which covers at least every row after
                    // the removed one.
                    notifyItemRangeChanged(adapterPos + offset, mValues.size());
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Failed in updateAfterDeleteItem", e));
        }
    }

    /**
     * Replaces the list reference and redraws everything, including header, ad slot and footer,
     * since their positions depend on the list size.
     */
    public void updateAndNoitfy(List<VideoFolderinfo> mValues) {
        this.mValues = mValues;
        notifyDataSetChanged();

    }

    /**
     * Picks the header video from the model. A currentIndex inside the list is used as is.
     * Otherwise a non-empty list falls back to the first video and resets the model's index and
     * position to 0, for example 3 videos with index 5 show video 0. A null or empty list removes
     * the header. A null model changes nothing.
     */
    public void updateHeaderValue(LastPlayedVideoModel model) {
        if (model != null)


            try {
                // A negative index passes the size check and makes get throw. The catch then logs
                // it, and the header and list stay unchanged with no notify.
                int mPos = model.currentIndex;
                List<VideoFileInfo> list = model.getVideoList();
                if (list != null && list.size() > 0 && mPos < list.size()) {
                    videoFileInfo = list.get(mPos);
                    mLastPlayedVideoModel = model;
                } else if (list != null && list.size() > 0) {
                    videoFileInfo = list.get(0);
                    mLastPlayedVideoModel = model;
                    model.currentIndex = 0;
                    model.setPosition(0);
                } else {
                    videoFileInfo = null;
                    mLastPlayedVideoModel = null;
                }

                notifyDataSetChanged();

            } catch (Exception ex) {
                Crashlytics.logException(new Throwable("updateHeaderValue ", ex));

            }

    }


    /**
     * Loads the stored last-played model and fills the header fields only when its index is inside
     * a non-empty list. It sends no notify, so the header appears at the next refresh.
     */
    private void setHeaderData() {
        try {
            PlayerBaseApplication.getLastPlayedVideoModel(lastPlayedVideoModel -> {
                if (lastPlayedVideoModel != null) {

                    List<VideoFileInfo> mVideoList = lastPlayedVideoModel.getVideoList();
                    int mPos = lastPlayedVideoModel.currentIndex;
                    if (mVideoList != null && mVideoList.size() > 0 && mPos < mVideoList.size()) {
                        videoFileInfo = mVideoList.get(lastPlayedVideoModel.currentIndex);
                        mLastPlayedVideoModel = lastPlayedVideoModel;
                    }

                }
            });
        } catch (ClassCastException ex) {
            Crashlytics.logException(new Throwable(" Class cast Header not added in folder fragment", ex));
        } catch (Exception e) {
            Crashlytics.logException(new Throwable(" Header not added in folder fragment", e));
        }
    }

    /**
     * Only the header-clear type is handled: it drops the header fields, animates position 0 away,
     * and clears the stored model. Other delete types are ignored.
     */
    @Override
    public void onDeleteButtonClick(DialogUtills.DELETE_ENUM type, int position) {
        if (type == DialogUtills.DELETE_ENUM.DELETE_NOWPLAYING_HEADER) {
            mLastPlayedVideoModel = null;
            videoFileInfo = null;
            notifyItemRemoved(0);
            PlayerBaseApplication.removeLastPlayedVideoModel();
        }
    }

    /**
     * Receives the folder's videos from the FetchVideoFileAsyncTask started in the sheet's
     * background-play option and passes them to MusicUtils for audio playback.
     */
    @Override
    public void onVideoListDataFetched(List<VideoFileInfo> videoList) {
        MusicUtils.playVideosAsMusic(activity, videoList);
    }

    /**
     * Builds a bottom sheet for one folder. pos is already an mValues index, and each option
     * checks it against the current list because the list may change while the sheet is open.
     */
    private void showPopupMenu(View view, final int pos, String folderName) {
        View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.video_folder_option_sheet, null);
        dialog = new BottomSheetDialog(activity, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        dialog.setContentView(sheetView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        View detailsView = dialog.findViewById(R.id.action_detail);
        View deleteView = dialog.findViewById(R.id.action_delete);
        View playInPlayback = dialog.findViewById(com.ixrovel.themelib.R.id.action_play_background);

        TextView titleView = dialog.findViewById(com.ixrovel.themelib.R.id.folder_name);
        titleView.setText(folderName);

        detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mValues!=null && pos < mValues.size()) {
                    DialogUtils.showFolderProperties((AppCompatActivity) mListener, mValues.get(pos));
                }
                dialogDismiss();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (mValues!=null && pos < mValues.size()) {

                        // When MusicUtils.isAtLeastR() returns true, deletion goes straight to
                        // Utils.deleteFilesInFolder with no dialog here. Otherwise the confirm
                        // dialog below starts DeleteVideoFileProgress.
                        if(MusicUtils.isAtLeastR()){
                            Utils.deleteFilesInFolder(activity, mValues.get(pos).folderPath);
                        }else {
                            showDeleteDialog((AppCompatActivity) mListener, mValues.get(pos), pos);

                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                dialogDismiss();
            }
        });

        // Loads the folder's videos on the thread-pool executor and gets them back through
        // onVideoListDataFetched. The sheet is dismissed only when the index is valid.
        playInPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos >= 0 && pos < mValues.size()) {
                    VideoFolderinfo folderinfo = mValues.get(pos);
                    FirebaseAnalyticsUtils.logClickEvent(activity, "BS_PLAY_BACKGROUND", "BS_PLAY_BACKGROUND");
                    new FetchVideoFileAsyncTask(activity, folderinfo.bucketId, folderinfo.folderPath, false, false, VideoFolderRecyclerViewAdapter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    if (!AppThemePrefrences.GetBooleanSharedPreference(activity, "BACKGROUND_PLAY", false)) {
                        AppThemePrefrences.SetBooleanSharedPreference(activity, "BACKGROUND_PLAY", true);
                    }
                    dialogDismiss();
                }
            }
        });

    }

    /**
     * Closes the current sheet only while it is showing, so a repeated call does nothing.
     */
    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks for confirmation, then starts DeleteVideoFileProgress for result with request code
     * 2000, passing the folder path, bucket id and list index. It re-checks the index against
     * mValues at confirm time. Cancel only closes the dialog.
     */
    private void showDeleteDialog(Activity context, final VideoFolderinfo item, int pos) {
        new MaterialDialog.Builder(context)
                .title(com.ixrovel.themelib.R.string.delete__folderdialog_title)
                .content(com.ixrovel.themelib.R.string.delete_folder_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.delete)
                .theme(Theme.LIGHT)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mListener != null && mValues != null && mValues.size() > pos) {
                            Intent silentDeleteIntent = new Intent((Context) mListener, DeleteVideoFileProgress.class);
                            silentDeleteIntent.putExtra("PATH", mValues.get(pos).folderPath);
                            silentDeleteIntent.putExtra("BUCKET_ID", mValues.get(pos).bucketId);
                            silentDeleteIntent.putExtra("POS", pos);
                            ((Activity) mListener).startActivityForResult(silentDeleteIntent, 2000);
                        } else {
                            Toasty.info((Context) mListener, "Error in deleting folder").show();
                            Crashlytics.logException(new Throwable("Error in folder deleting"));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Sends a local broadcast with the "VISIBILITY_ACTION" action, carrying the requested
     * visibility change in the "action" extra.
     */
    private void sendVisibilityBroadcast(String action) {
        Intent visibilityIntent = new Intent("VISIBILITY_ACTION");
        visibilityIntent.putExtra("action", action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(visibilityIntent);
    }

    /**
     * Opens the duplicate-video screen for a path with filter 0, for result code 199, only when
     * the listener is an Activity.
     */
    private void openDistinctVideo(String path) {
        if ((mListener != null) && (mListener instanceof Activity)) {
            Intent IntentDistinctVideo = new Intent(((Activity) mListener), DitinctVideoActivity.class);
            IntentDistinctVideo.putExtra("Path", path);
            IntentDistinctVideo.putExtra("FILTER", 0);
            IntentDistinctVideo.putExtra("Title", "Duplicate Video(s)");
            ((Activity) mListener).startActivityForResult(IntentDistinctVideo, 199);
            ((Activity) mListener).overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
        }
    }

    /**
     * Deletes the rows in the audio MediaStore table whose _data matches the old path exactly.
     */
    private void removeMedia(File fdelete) {
        ContentResolver contentResolver = activity.getContentResolver();
        contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fdelete.getAbsolutePath()});


    }

    /**
     * Needs a sheet created by showPopupMenu first, because its context builds the dialog. The
     * confirm button renames only when MusicUtils.isAtLeastR() returns false.
     */
    private void showDialogForNewFolderName(String oldName, String oldPath) {
        new MaterialDialog.Builder(dialog.getContext())
                .title(com.ixrovel.themelib.R.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input("new_folder_name", oldName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        newFolderName = dialog.getInputEditText().getText().toString();
                    }
                })
                .positiveText(com.ixrovel.themelib.R.string.rename_playlist_menu)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!MusicUtils.isAtLeastR()) {
                            renamingBelowQ(dialog, newFolderName, oldName, oldPath);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * doInBackground reads the name typed in the dialog and rejects an empty name or an unchanged
     * name. It renames only when the parent exists and the target does not, then drops the old
     * MediaStore rows and rescans the new folder. Toasts are posted with runOnUiThread, and any
     * exception is swallowed. onPostExecute closes the dialog.
     */
    private void renamingBelowQ(MaterialDialog dialog, String newName, String oldName, String oldPath) {
        new CoroutineThread() {
            String newFolderName = newName;

            @Override
            public void doInBackground() {
                try {
                    newFolderName = dialog.getInputEditText().getText().toString();
                    if (TextUtils.isEmpty(newFolderName)) {

                        activity.runOnUiThread(() -> Toasty.error(activity, "Enter folder name.").show());
                        return;
                    }
                    if (oldName != null && oldName.equals(newFolderName)) {
                        activity.runOnUiThread(() -> Toasty.success(activity, "Folder name is same.").show());
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    }
                    File oldFile = new File(oldPath);
                    File parentFile = oldFile.getParentFile();

                    if (parentFile != null && parentFile.exists()) {
                        File newFolder = new File(parentFile, newFolderName);


                        if (!newFolder.exists()) {


                            // The success toast and list refresh come later from scanMedia's
                            // completion, not from this call.
                            boolean success = StorageUtils.rename(oldFile.getPath(), newFolder.getPath());
                            if (success) {
                                ContentResolver contentResolver = activity.getContentResolver();
                                File fileToDelete = new File(oldFile.getPath());
                                // Run after a successful rename, this removes the MediaStore rows
                                // recorded under the old path, including those in subfolders.
                                deleteFolderAndContents(fileToDelete, contentResolver);

                                removeMedia(oldFile);
                                scanMedia(newFolder);
                            } else {
                                activity.runOnUiThread(() -> Toasty.error(activity, " Error! Please choose different folder name.").show());
                            }

                        } else {
                            activity.runOnUiThread(() -> Toasty.warning(activity, "Folder name is already exist").show());

                        }
                    }
                } catch (Exception ignored) {

                }
            }

            // Closes the rename dialog after every attempt, whether it succeeded, failed or was
            // rejected.
            @Override
            public void onPostExecute() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }.execute();
    }


}
