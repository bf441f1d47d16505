/*
 * Backs a RecyclerView of videos in list or grid form, with a count header on top and native ad
 * rows mixed in, and carries out the actions offered for each video: play, select, trim, rename,
 * delete, lock or unlock, and share. Four methods must agree on the row layout: getItemViewType,
 * getItemCount, getItemPosition and getItemPositionForScrolling all derive it from isSearchEnable,
 * addLoaded and the static AD_DISPLAY_FREQUENCY. Ads arrive asynchronously: the constructor reads
 * remote config on a background thread, loadNativeAds takes a cached or pooled ad, and
 * setNativeAdData sets addLoaded, which inserts the ad rows. Taps flow from ViewHolder to the
 * listeners or to a bottom sheet, whose dialogs change files through the file system or MediaStore
 * and then edit mValues and notify.
 */
package com.ixrovel.music.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brivitor.audioextract.views.activity.NewTrimVideoActivity;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyntask;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.dbstorage.StorageUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Row layout outside search with an ad loaded and frequency 6, for 8 videos: row 0 header, row 1
 * video 0, row 2 ad, rows 3 to 8 videos 1 to 6, row 9 ad, row 10 video 7, eleven rows in all. In
 * search mode the header row is dropped and every row moves up by one. Before any ad is accepted,
 * only the header offset applies.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LIST_ITEM = 0;
    public static final int GRID_ITEM = 1;
    public static final int AD_TYPE = 2;
    public static final int HEADER_TYPE = 3;
    private static final Log log = LogFactory.getLog(VideoRecyclerViewAdapter.class);
    /**
     * Static, so setAdDisplayFrequency changes the spacing for every adapter instance at once. It
     * must be positive, because getItemPosition, getItemPositionForScrolling, getItemCount and the
     * ad binding in onBindViewHolder all divide by it.
     */
    private static int AD_DISPLAY_FREQUENCY = 6;
    Drawable checkedcolor;
    /**
     * The videos on screen; adapter rows map onto it through getItemPosition. It is replaced
     * wholesale by updateList and updateAndNoitfy, and edited in place by the rename, lock and
     * delete paths, which then notify the affected rows.
     */
    public List<VideoFileInfo> mValues;
    /**
     * Set by renameFile(File, File, int) so that the no-argument renameFile() can replay the same
     * MediaStore rename later against the same list index.
     */
    File renameNewFile, renameOldFile;
    int renamePosition;
    private SparseBooleanArray selectedItems;
    private boolean shownDeleteDialog = true;
    Drawable uncheckedCOlor;
    private int numberOfColumCount = 1;
    AppCompatActivity appCompatActivity = null;
    Activity mContext;
    private final OnListFragmentInteractionListener mListener;
    Boolean isSearchEnable = false;
    /**
     * Holds MediaStore row IDs; onBindViewHolder ticks a row's checkbox when its video's
     * getRow_ID() is in this list, so selection is tracked by ID rather than by list index.
     */
    public List<Long> selectedVideoIds = new ArrayList<>();
    public List<VideoFileInfo> selectedVideos = new ArrayList<>();
    private boolean showSelectedCheckBox = false;
    public boolean disableAdFragment = false;
    private boolean actionModeEnable = false;
    private boolean mUnlock = false;
    private boolean fbNativeAdenable = false;
    /**
     * Becomes true with the first ad accepted by setNativeAdData and is never reset in this class.
     * It switches on the ad-slot arithmetic in getItemCount, getItemViewType, getItemPosition and
     * getItemPositionForScrolling together, so all four change layout at the same moment.
     */
    private boolean addLoaded = false;
    HeaderActionListener headerActionListener;

    /**
     * Native ads in the order they were accepted; the list is raw, so entries are cast back to
     * NativeAd when an ad row is bound.
     */
    private ArrayList mAdItems;
    private boolean showResumelist = true;

    /**
     * Last-played positions keyed by file name, not full path, so two videos with the same name in
     * different folders read the same entry. Refreshed by updateBookmarkData.
     */
    HashMap<String, Long> bookmarkHashmap;
    private RequestOptions requestOptions;
    /**
     * The bottom sheet opened by showPopupMenu, kept as a field so dismissDialog and the sheet's
     * own actions can close it.
     */
    BottomSheetDialog dialog = null;
    LongPressListener mLongPressListener;
    /**
     * Index into mValues of the last clicked row, written by ViewHolder.onClick before it acts; it
     * stays -1 until the first click.
     */
    int mItemPosition = -1;
    /**
     * Filled by the rename dialog's input callback and again when the positive button is pressed;
     * cleared each time the dialog opens.
     */
    String newFileName = "";

    /**
     * Stores the listeners and options, then casts the listener to an activity before anything
     * reads appCompatActivity: the two drawable lookups and the background ad set-up both use it.
     * Ad start-up runs in two phases, remote-config reads on a background thread and ad loading
     * back on the main thread.
     */
    public VideoRecyclerViewAdapter(Activity context, LongPressListener longPressListener,
                                    OnListFragmentInteractionListener listener, int columCount
            , boolean unlockFragment, HeaderActionListener headerActionListener, Boolean isSearchEnable, boolean shownDeleteDialog) {
        mContext = context;
        mListener = listener;
        mUnlock = unlockFragment;
        android.util.Log.d("limited_video_count",""+isSearchEnable);
        this.shownDeleteDialog = shownDeleteDialog;
        this.isSearchEnable = isSearchEnable;
        this.headerActionListener = headerActionListener;
        this.mLongPressListener = longPressListener;

        numberOfColumCount = columCount;
        bookmarkHashmap = ExoPlayerBookmarkDataHolder.getBookmarks();
        mAdItems = new ArrayList();
        // Must run before getSelectedItemBg, getUnSelectedItemBg and the coroutine below, all of
        // which read appCompatActivity.
        typecastIntoActivity();

        requestOptions = new RequestOptions();
        requestOptions.placeholder(com.ixrovel.music.R.drawable.transparent);
        requestOptions.error(com.ixrovel.themelib.R.drawable.video_new_co_p);
        requestOptions.centerCrop();

        getSelectedItemBg();
        getUnSelectedItemBg();

        android.util.Log.d("hii_video_ad","list valled: ");
        // Premium users and a null context skip the remote-config reads and the ad start-up below.
        if(mContext!=null && !ThemeUtils.isPremiumUser()) {
            new CoroutineThread() {
                boolean isShowAdByRcTime =false;
                @Override
                public void doInBackground() {
                    // Runs off the main thread: these remote-config reads decide whether ads may
                    // show at this time, whether native ads are on, and the shared ad frequency
                    // used by every position helper.
                    isShowAdByRcTime =Utils.isShowAdByRcTime(mContext,RemotConfigUtils.getRcAdShowTime(mContext));
                    setFbNativeAdEnable(VideoRecyclerViewAdapter.this, RemotConfigUtils.getGoogleNativeAdsEnableValue(appCompatActivity));
                    setAdDisplayFrequency(RemotConfigUtils.getCommonNativeAdsFrequencyValue(mContext));
                }

                @Override
                public void onPostExecute() {
                    android.util.Log.d("hii_video_ad", "list valled:$enable_by_rc "+ isFbNativeAdEnabled(VideoRecyclerViewAdapter.this)+isShowAdByRcTime);

                    // enable_by_rc gates getCacheNativeAds; it is set here, before loadNativeAds
                    // runs, so the cached-ad lookup at the start of loadNativeAds can use it. Ads
                    // load only when both the time check and the native-ad flag pass.
                    enable_by_rc = isFbNativeAdEnabled(VideoRecyclerViewAdapter.this);
                    if (isShowAdByRcTime && isFbNativeAdEnabled(VideoRecyclerViewAdapter.this)) {
                        loadNativeAds();
                    }
                }
            }.execute();
        }
    }





    /**
     * Closes the bottom sheet only when one exists and is showing, so it does nothing when no
     * sheet was opened.
     */
    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Turns an adapter row into an index in mValues, the inverse of getItemPositionForScrolling.
     * The header row gives -1, and ad rows are not meant to be passed in. Example with a header,
     * an ad loaded and frequency 6: row 10 gives absoluteAdsBeforePosition (10 - 2 + 6) / 7 = 2,
     * so 10 - 2 - 1 = 7, the eighth video.
     */
    private int getItemPosition(int position) {
        if (isSearchEnable == false) {
            if (position == 0) return -1;
        }
        if (!addLoaded) {
            if(isSearchEnable == false) return position - 1;
            return position;
        }
        // Rows 0 and 1 come before the first ad slot at row 2, so only the header offset applies
        // to them.
        if (position < 2) {
            if(isSearchEnable == false) return position - 1;
            return  position;
        }

        int fd = AD_DISPLAY_FREQUENCY;
        // Counts the ad rows strictly before this row: one at row 2 and one every fd + 1 rows
        // after it. Row 8 gives (8 - 2 + 6) / 7 = 1; row 9, itself an ad slot, also gives 1, and
        // row 10 gives 2.
        int absoluteAdsBeforePosition = (position - 2 + fd) / (fd + 1);
        int pos = position - absoluteAdsBeforePosition;
        if(isSearchEnable == false) pos = pos -1;
        return Math.max(pos , 0);
    }

    /**
     * The adapter row of mValues index {@code position}: past the header and, once an ad has
     * loaded, past the ad at row 2 and the one after every AD_DISPLAY_FREQUENCY videos.
     */
    private int getItemPositionForScrolling(int position){
        int row = isSearchEnable == false ? position + 1 : position;
        if (!addLoaded || row < 2) return row;
        // Example with frequency 6 and a header: list index 7 gives row 8, then 8 + (8 - 2) / 6 +
        // 1 = 10; index 6 gives row 7 and 7 + 0 + 1 = 8, just before the ad at row 9.
        return row + (row - 2) / AD_DISPLAY_FREQUENCY + 1;
    }

    /**
     * Picks the drawable for checked rows by theme: light mode, with or without gradient, uses
     * rectangle_border_music_gradient, and night mode uses rectangle_border_music_g. Any lookup
     * failure is swallowed and leaves checkedcolor null.
     */
    private void getSelectedItemBg() {
        try{
            // The else below pairs with the inner night-mode check, so a null activity leaves the
            // drawable unset instead of reaching the night branch.
            if(appCompatActivity!=null)
            if (!ThemeUtils.checkNightMode(appCompatActivity)){
                checkedcolor=appCompatActivity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
                if(ThemeUtils.checkGradientMode(appCompatActivity))
                    checkedcolor=appCompatActivity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            }
            else{
                checkedcolor=appCompatActivity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
            }
        }catch (Exception e){/*Do nothing*/}

    }

    /**
     * Unchecked rows: rectangle_border_music_gradient in light mode, transparent when gradient
     * mode is on, rectangle_border_music_g in night mode; failures leave uncheckedCOlor null.
     */
    private void getUnSelectedItemBg() {
        try {

        if(appCompatActivity!=null)
            if (!ThemeUtils.checkNightMode(appCompatActivity)) {
                uncheckedCOlor=appCompatActivity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
                if(ThemeUtils.checkGradientMode(appCompatActivity))
                    uncheckedCOlor=appCompatActivity.getResources().getDrawable(com.ixrovel.music.R.drawable.transparent);
            }
            else{

                uncheckedCOlor=appCompatActivity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);

            }}catch (Exception e){/*Do nothing*/}

    }

    /**
     * These static accessors and trigger methods give the inner holder classes and dialog
     * callbacks access to private state and methods by taking the adapter as an explicit argument.
     */
    public static boolean isActionModeEnable(VideoRecyclerViewAdapter adapter) {
        return adapter.actionModeEnable;
    }


    public static boolean isFbNativeAdEnabled(VideoRecyclerViewAdapter adapter) {
        return adapter.fbNativeAdenable;
    }

    public static OnListFragmentInteractionListener getListener(VideoRecyclerViewAdapter adapter) {
        return adapter.mListener;
    }

    public static int getColumnCount(VideoRecyclerViewAdapter adapter) {
        return adapter.numberOfColumCount;
    }


    public static boolean isShowResumeList(VideoRecyclerViewAdapter adapter) {
        return adapter.showResumelist;
    }

    /**
     * Asks MediaStore whether any video row already has exactly this display name, in any folder;
     * the rename dialog uses it on API 30 and up alongside the plain file check. A null cursor
     * counts as not found, and try-with-resources closes the cursor.
     */
    private boolean isMp4FileExists(String fileName, Context context) {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Video.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{fileName};

        try (Cursor cursor = context.getContentResolver().query(contentUri, null, selection, selectionArgs, null)) {
            return (cursor != null && cursor.getCount() > 0);
        }
    }


    public static boolean isShownDeleteDialog(VideoRecyclerViewAdapter adapter) {
        return adapter.shownDeleteDialog;
    }


    /**
     * Written from the constructor's background thread and read later on the main thread in
     * onPostExecute and getItemViewType.
     */
    public static void setFbNativeAdEnable(VideoRecyclerViewAdapter adapter, boolean fbNativeAdenable) {
        adapter.fbNativeAdenable = fbNativeAdenable;
    }

    @Override
    public int getItemViewType(int position) {

        // The header exists only outside search mode, which is why every position helper subtracts
        // one when isSearchEnable is false.
        if(position == 0 && isSearchEnable == false) return HEADER_TYPE;
        // Ad slots are adapter position 2 and every (fd+1)th position after it; with fd = 6 that
        // is 2, 9 and 16. This must stay in step with getItemPosition and getItemCount. The slot
        // pattern is dropped while no ad is loaded, or when disableAdFragment is set and ads are
        // disabled.
        if ((!addLoaded || (disableAdFragment && !fbNativeAdenable)) || (position != 2 && (position <= 2 || (position - 2) % (AD_DISPLAY_FREQUENCY + 1) != 0))) {
            // The column count chooses between list and grid rows, so a change through
            // updateCoutOfColom shows up in view types from the next layout pass on.
            return numberOfColumCount <= 1 ? LIST_ITEM : GRID_ITEM;
        }  else{
            return AD_TYPE;
        }
    }

    /**
     * Resolves the ad unit ID off the main thread, using a string resource when remote config
     * returns null. Back on the main thread it first tries an ad that is already available through
     * getCacheNativeAds, then asks the shared pool for a new one; each ad delivered to onAdLoaded
     * is appended by setNativeAdData. Load failures go to the callback's base class and exceptions
     * are dropped, so the list keeps its current rows.
     */
    private void loadNativeAds() {
        new CoroutineThread() {

            String unitId = null;

            @Override
            public void doInBackground() {
                unitId = RemotConfigUtils.getNative_ad_unit_id(mContext);
                if (unitId == null)
                    unitId = mContext.getString(com.ixrovel.themelib.R.string.video_native_ad_unit_new);

            }

            @Override
            public void onPostExecute() {
                try {
                    getCacheNativeAds();

                    // The pool's callback can arrive after the list has changed; setNativeAdData
                    // checks the list size itself at that point.
                    NativeAdPool.getInstance().loadPoolNativeAd(mContext, unitId,new CustomNativeAdLoadCallback(){
                        @Override
                        public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdLoaded(@NotNull NativeAd nativeAd) {
                            setNativeAdData(nativeAd);

                        }
                    });



                } catch (Exception e) {
                   /*Ignore*/
                }
            }
        }.execute();
    }

    /**
     * Moves the video into or out of the private folder and removes it from the list.
     */
    private void lockVideo(VideoFileInfo videoFileInfo, int position) {
        // The move runs on the shared thread pool while the row is removed right away, so the list
        // changes before the file move has finished.
        new MoveSingleVideoFileAsyntask(appCompatActivity, videoFileInfo, mUnlock).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (mValues != null) {
            // The adapter row is worked out from the list index, skipping the header and any ad
            // rows, so notifyItemRemoved targets the row that actually shows this video.
            int row = getItemPositionForScrolling(position);
            mValues.remove(position);
            notifyItemRemoved(row);
            // Rebinds from the removed row onward so the rows that moved up show their new
            // contents.
            notifyItemRangeChanged(row, mValues.size());

        }

        if (mListener != null) {
            mListener.onRemoveItemFromVideoList();
        }


    }

    public static void dismissDialog(VideoRecyclerViewAdapter adapter) {
        adapter.dialogDismiss();
    }

    public static int getAdapterItemPosition(VideoRecyclerViewAdapter adapter, int position) {
        return adapter.getItemPosition(position);
    }

    private void openLoadFragmentActivity(String from, String filepath, long duration) {
        NewTrimVideoActivity.start(from, mContext, filepath, duration);
    }

    public static boolean checkMp4FileExists(VideoRecyclerViewAdapter adapter, String fileName, Context context) {
        return adapter.isMp4FileExists(fileName,context);
    }

    public static void triggerLoadNativeAds(VideoRecyclerViewAdapter adapter) {
        adapter.loadNativeAds();
    }

    public static void triggerLockVideo(VideoRecyclerViewAdapter adapter, VideoFileInfo videoFileInfo, int position) {
        adapter.lockVideo(videoFileInfo, position);
    }

    /**
     * Renames through MediaStore with renameVideoFile and, on success, updates the item at
     * position, rescans the new path and tells the listener. The three arguments are kept in
     * fields so renameFile() can replay them later. When the MediaStore update returns false or
     * throws, the old absolute path is handed to StorageUtils.renameSingleVideoFromUriR instead.
     */
    private void renameFile(File oldFile, File newFile, int position) {
        renameOldFile = oldFile;
        renameNewFile = newFile;
        this.renamePosition = position;

        try {
            boolean status = renameVideoFile(appCompatActivity, oldFile, newFile);
            if (status) {
                Toasty.success(appCompatActivity, mContext.getString(com.ixrovel.music.R.string.the_filename_has_been_renamed_successfully)).show();
                // Reads renamePosition rather than the parameter; both hold the same value,
                // assigned a few lines above.
                mValues.get(renamePosition).file_path = renameNewFile.getPath();
                mValues.get(renamePosition).file_name = renameNewFile.getName();
                notifyDataSetChanged();
                if (appCompatActivity != null)
                    if (renameNewFile != null)
                        StorageUtils.scanMediaFile(appCompatActivity.getApplicationContext(),renameNewFile.getPath());

                mListener.onRenameItemFromVideoList();
                renameInDataBase();
            } else {
                StorageUtils.renameSingleVideoFromUriR(mContext,oldFile.getAbsolutePath(),99);
            }
        } catch (Exception e) {
            StorageUtils.renameSingleVideoFromUriR(mContext,oldFile.getAbsolutePath(),99);
        }


    }


    public static void triggerOpenTrimActivity(VideoRecyclerViewAdapter adapter, String from, String filepath, long duration) {
        adapter.openLoadFragmentActivity(from, filepath, duration);
    }

    /**
     * Broadcasts a media-scanner scan for the file's path, which after a delete lets the media
     * database drop the file. Nothing is sent without an activity reference, and errors are only
     * logged.
     */
    private void sendBrodcastToRemove(File file) {
        try {
            if (appCompatActivity != null) {
                appCompatActivity.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
        } catch (Exception e) {
            android.util.Log.e("ERROR ON DELETING", e.toString());
        }
    }

    private void setCheckItem(boolean check, CheckBox checkBox) {
        if (check)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);

    }

    /**
     * Accepts an ad only while the list holds at least two videos, matching getItemCount, which
     * adds ad rows only from two videos up; an ad arriving earlier is dropped, not queued. The
     * first accepted ad changes the row count, so the whole list is refreshed; later ones leave
     * the count alone and only rebind, so ad rows rotate through more ads.
     */
    private void setNativeAdData(NativeAd popupAdd) {


            if (mValues != null && mValues.size() >= 2) {
                mAdItems.add(popupAdd);
                boolean firstAd = !addLoaded;
                addLoaded=true;
                if (firstAd) {
                    notifyDataSetChanged();
                } else
                    notifyItemRangeChanged(0, getItemCount());
            }

    }

    /**
     * Only the positive button deletes. Both buttons store the negated value of dialog.isPromptCheckBoxChecked() into
     * shownDeleteDialog and the DELETE_DIALOG_NOT_SHOW preference, so the choice is kept even on
     * cancel.
     */
    private void showDeleteDialog(Activity activity, VideoFileInfo filePath, int position) {
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelib.R.string.delete_dialog_title).theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.delete_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.delete)
                .checkBoxPromptRes(com.ixrovel.themelib.R.string.update_not_show, false, null)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        deleteFile(filePath, position);
                        setShownDeleteDialog(VideoRecyclerViewAdapter.this, !dialog.isPromptCheckBoxChecked());
                        AppPrefrences.putBoolean(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                        // Runs after deleteFile whichever branch it took, so the listener hears of
                        // the removal even on API 30 and up, where deleteFile only opens the
                        // system delete prompt.
                        getListener(VideoRecyclerViewAdapter.this).onRemoveItemFromVideoList();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppPrefrences.putBoolean(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                        setShownDeleteDialog(VideoRecyclerViewAdapter.this, !dialog.isPromptCheckBoxChecked());
                    }
                }).show();

    }

    /**
     * Opens a text dialog prefilled with the current name minus its extension, or the full name if
     * stripping leaves nothing. On confirm it validates the text, keeps the original extension and
     * renames on disk with StorageUtils.rename; on API 30 and up a failed disk rename falls back
     * to the MediaStore route through triggerRenameFile. The item in mValues changes only after a
     * rename succeeds.
     */
    private void showDialogForNewFileName(int cposition) {

        // Captured once when the dialog opens; the same-name check compares against this value,
        // not against the list's later state.
        String oldFilename = mValues.get(cposition).file_name;

        String name = StorageUtils.stripExtension(oldFilename);
        if (TextUtils.isEmpty(name)) {
            name = oldFilename;
        }
        newFileName = "";
        new MaterialDialog.Builder(appCompatActivity)
                .title(com.ixrovel.themelib.R.string.rename_playlist_menu).theme(Theme.LIGHT)
                .input("new_video_name", name, false, (MaterialDialog.InputCallback) (dialog, input) -> newFileName = dialog.getInputEditText().getText().toString())
                .positiveText(com.ixrovel.themelib.R.string.rename_playlist_menu)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Integer position = cposition;
                        newFileName = dialog.getInputEditText().getText().toString();
                        // Checks run in order: empty, leading dot, then blank. For the input of
                        // three spaces the first two pass and the trim check rejects it.
                        if (TextUtils.isEmpty(newFileName)) {
                            Toasty.error(appCompatActivity, "Enter file name.").show();
                            return;
                        } else if (newFileName.startsWith(".")) {
                            Toasty.error(appCompatActivity, "File name can't start with a dot(.)").show();
                            return;
                        } else if (newFileName.trim().isEmpty()) {
                            Toasty.error(appCompatActivity, "File file name.").show();
                            return;
                        } else if (oldFilename != null && (oldFilename.equals(newFileName) || oldFilename.equals(newFileName + StorageUtils.getFileExtension(mValues.get(position).file_path)))) {
                            Toasty.success(appCompatActivity, "File name is same.").show();
                            if (dialog.isShowing())
                                dialog.dismiss();
                            return;
                        }
                        File oldFile = new File(mValues.get(position).file_path);
                        File parentDir = oldFile.getParentFile();
                        // When the parent folder can't be resolved or doesn't exist, nothing is
                        // renamed and no message is shown.
                        if (parentDir != null && parentDir.exists()) {
                            File newName = new File(parentDir, newFileName + StorageUtils.getFileExtension(mValues.get(position).file_path));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // Rejects the name when a file of that name already exists in the
                                // same folder or any MediaStore video row already has it as its
                                // display name.
                                if (newName.exists() || checkMp4FileExists(VideoRecyclerViewAdapter.this,newName.getName(),mContext)) { //the file exists
                                    Toasty.warning(appCompatActivity, "File name is already exist").show();
                                    return;
                                }
                                boolean success = StorageUtils.rename(mValues.get(position).file_path, newName.getPath());
                                if (success) {
                                    if (appCompatActivity != null) {
                                        StorageUtils.scanMediaFile(appCompatActivity.getApplicationContext(), newName.getPath());
                                    }
                                    Toasty.success(appCompatActivity, mContext.getString(com.ixrovel.music.R.string.the_filename_has_been_renamed_successfully)).show();
                                    mValues.get(position).file_path = newName.getPath();
                                    mValues.get(position).file_name = newName.getName();
                                    notifyDataSetChanged();
                                    getListener(VideoRecyclerViewAdapter.this).onRenameItemFromVideoList();
                                } else {
                                    // The disk rename failed, so this hands the old and new files
                                    // to the MediaStore route in renameFile(File, File, int). The
                                    // dialog is closed in both cases.
                                    triggerRenameFile(VideoRecyclerViewAdapter.this,new File(mValues.get(position).file_path), newName, position);
                                }
                                if (dialog.isShowing())
                                    dialog.dismiss();

                            } else {

                               // Below API 30 only the folder is checked, and a failed rename
                               // keeps the dialog open with an error so another name can be tried.
                               if (newName.exists()) {
                                   Toasty.warning(appCompatActivity, "File name is already exist").show();
                                    return;
                                }
                                boolean success = StorageUtils.rename(mValues.get(position).file_path, newName.getPath());
                                if (success) {
                                    if (appCompatActivity != null) {
                                        StorageUtils.scanMediaFile(appCompatActivity.getApplicationContext(), newName.getPath());
                                    }
                                    Toasty.success(appCompatActivity, mContext.getString(com.ixrovel.music.R.string.the_filename_has_been_renamed_successfully)).show();
                                    mValues.get(position).file_path = newName.getPath();
                                    mValues.get(position).file_name = newName.getName();
                                    notifyDataSetChanged();
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    getListener(VideoRecyclerViewAdapter.this).onRenameItemFromVideoList();
                                } else {
                                   Toasty.error(appCompatActivity," Error! Please choose different video file name.").show();

                                }
                            }
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * When mUnlock is set the dialog offers moving the video back out instead of locking it. The
     * title is the action word, the video string and a question mark. The move starts only if the
     * item is non-null and the activity is still alive when the button is pressed.
     */
    private void showLockDialog(Activity mcontext, VideoFileInfo data, int position) {
        String headingLock = mcontext.getResources().getString(com.ixrovel.themelib.R.string.lock);
        String decription = mcontext.getResources().getString(com.ixrovel.themelib.R.string.lock_dialog_warning);
        if (mUnlock) {
            headingLock = mcontext.getResources().getString(com.ixrovel.themelib.R.string.unlocked);
            decription = mcontext.getResources().getString(com.ixrovel.themelib.R.string.video_move_public);
        }
        new MaterialDialog.Builder(mcontext)
                .title(headingLock + mcontext.getResources().getString(com.ixrovel.themelib.R.string.video) + "?").theme(Theme.LIGHT)
                .content(decription)

                .positiveText(headingLock)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (data != null) {
                            if (ThemeUtils.getActivityIsAlive(appCompatActivity)) {
                                triggerLockVideo(VideoRecyclerViewAdapter.this, data, position);
                            }
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
    }


    /**
     * Builds and shows a bottom sheet of actions for the video at mValues index position; the
     * first check returns without any UI for a null activity or an index outside the list. The
     * trim, detail, delete and share actions recheck the index, because the list can change while
     * the sheet is open, and then close the sheet through dismissDialog; rename closes it itself
     * before opening its own dialog. A PopupMenu with delete, detail and share is also prepared,
     * using the unlock menu when mUnlock is set.
     */
    private void showPopupMenu(View mView, int position) {
        if (appCompatActivity == null || position < 0 || mValues == null || position >= mValues.size()) return;

        View sheetView = appCompatActivity.getLayoutInflater().inflate(com.ixrovel.music.R.layout.video_bottom_sheet_layout_new, null);
        dialog = new BottomSheetDialog(appCompatActivity, com.ixrovel.themelib.R.style.CustomBottomSheetDialogTheme);

        dialog.setContentView(sheetView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final View detailView = sheetView.findViewById(com.ixrovel.music.R.id.action_detail);
        View renameView = sheetView.findViewById(com.ixrovel.music.R.id.action_rename);
        View deleteView = sheetView.findViewById(com.ixrovel.music.R.id.action_delete);
        View shareMenuView = sheetView.findViewById(com.ixrovel.music.R.id.action_share);
        View cutLayout = sheetView.findViewById(com.ixrovel.music.R.id.cutLayout);

        TextView videoTitle = (TextView) sheetView.findViewById(com.ixrovel.music.R.id.song_name);
        TextView tvCutVideo = (TextView) sheetView.findViewById(com.ixrovel.music.R.id.tv_cut_video);

        if (videoTitle != null && mValues.get(position) != null) {
            videoTitle.setText(mValues.get(position).file_name);
        }

        if (cutLayout != null) {
            cutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < mValues.size() && mValues.get(position) != null) {
                        // Trimming opens NewTrimVideoActivity with the video path and the duration
                        // stored in the item's FileInfo.
                        triggerOpenTrimActivity(VideoRecyclerViewAdapter.this, "TRIM_VIDEO", mValues.get(position).file_path, mValues.get(position).getFileInfo().getDuration());
                    }
                    dismissDialog(VideoRecyclerViewAdapter.this);
                    FirebaseAnalyticsUtils.logClickEvent(mContext, "BOTTOM_SHEET_MP3_CUT", "BOTTOM_SHEET_MP3_CUT");
                }
            });
        }

        if (renameView != null) {
            renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        triggerShowRenameDialog(VideoRecyclerViewAdapter.this, position);

                    } catch (Exception e) {
                        /*Do nothing*/
                    }
                }
            });
        }

        if (detailView != null) {
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < mValues.size() && mValues.get(position) != null) {
                        // Casts the listener to AppCompatActivity for the properties dialog, so
                        // this action relies on the listener being that activity.
                        DialogUtils.showVideoProperties((AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position));
                    }
                    dismissDialog(VideoRecyclerViewAdapter.this);
                }
            });
        }

        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the confirmation has been turned off, the video is deleted at once
                    // without a dialog.
                    if (isShownDeleteDialog(VideoRecyclerViewAdapter.this)) {
                        if (position > -1) {
                            if (mValues != null && position < mValues.size())
                                triggerShowDeleteDialog(VideoRecyclerViewAdapter.this, (AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position), position);
                        }
                    } else {
                        if (position > -1) {
                            if (mValues != null && position < mValues.size())
                                deleteFile(mValues.get(position),position);
                        }
                    }
                    dismissDialog(VideoRecyclerViewAdapter.this);
                }
            });
        }

        if (shareMenuView != null) {
            shareMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(VideoRecyclerViewAdapter.this) != null && getListener(VideoRecyclerViewAdapter.this) instanceof AppCompatActivity) {
                        if (mValues != null && mValues.size() > position && mValues.get(position) != null) {
                            shareVideo((AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position));
                        }
                    }
                    dismissDialog(VideoRecyclerViewAdapter.this);
                }
            });
        }

        try {
            final PopupMenu popup = new PopupMenu(mView.getContext(), mView);
            MenuInflater inflater = popup.getMenuInflater();
            if (mUnlock)
                inflater.inflate(com.ixrovel.music.R.menu.list_menu_video_options_unlock, popup.getMenu());
            else
                inflater.inflate(com.ixrovel.music.R.menu.list_menu_video_options, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == com.ixrovel.music.R.id.action_delete) {
                        if (isShownDeleteDialog(VideoRecyclerViewAdapter.this)) {
                            if (position > -1) {
                                if (mValues != null && position < mValues.size())
                                    triggerShowDeleteDialog(VideoRecyclerViewAdapter.this, (AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position), position);
                            }
                        } else {
                            if (position > -1) {
                                if (mValues != null && position < mValues.size())
                                    deleteFile(mValues.get(position),position);
                            }
                        }
                    } else if (item.getItemId() == com.ixrovel.music.R.id.action_detail) {
                        DialogUtils.showVideoProperties((AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position));
                        return false;
                    } else if (item.getItemId() == com.ixrovel.music.R.id.action_share) {
                        if (getListener(VideoRecyclerViewAdapter.this) != null && getListener(VideoRecyclerViewAdapter.this) instanceof AppCompatActivity) {
                            if (mValues != null && mValues.size() > position)
                                shareVideo((AppCompatActivity) getListener(VideoRecyclerViewAdapter.this), mValues.get(position));
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Crashlytics.log("CUSTOM ERROR = " + e.getMessage());
        }
    }

    public static void triggerRenameFile(VideoRecyclerViewAdapter adapter, File mCorrectFolderFile, File oldEditFile, int position) {
        adapter.renameFile(mCorrectFolderFile, oldEditFile, position);
    }

    /**
     * Leaves appCompatActivity null when the listener is not an AppCompatActivity; most dialog,
     * rename and delete paths read this field rather than mContext.
     */
    private void typecastIntoActivity() {
        if (mListener != null && mListener instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) mListener;
        }
    }

    public static void triggerSetNativeAdData(VideoRecyclerViewAdapter adapter, NativeAd nativeAd) {
        adapter.setNativeAdData(nativeAd);
    }

    public static void triggerShowDeleteDialog(VideoRecyclerViewAdapter adapter, Activity activity, VideoFileInfo videoFileInfo, int position) {
        adapter.showDeleteDialog(activity, videoFileInfo, position);
    }

    public static void setShownDeleteDialog(VideoRecyclerViewAdapter adapter, boolean shownDeleteDialog) {
        adapter.shownDeleteDialog = shownDeleteDialog;
    }

    public static void triggerShowRenameDialog(VideoRecyclerViewAdapter adapter, int position) {
        adapter.showDialogForNewFileName(position);
    }

    public static void triggerShowPopupMenu(VideoRecyclerViewAdapter adapter, View view, int position) {
        adapter.showPopupMenu(view, position);
    }

    /**
     * Changes the spacing for every adapter; rows already laid out are not refreshed here, so the
     * new spacing appears at the next notify.
     */
    public static void setAdDisplayFrequency(int frequency) {
        AD_DISPLAY_FREQUENCY = frequency;
    }

    /**
     * Deletes a MediaStore-backed video by row ID through Utils.deleteVideo and tells the
     * listener; a video without a row ID is deleted by path instead. A null item or a dead
     * activity stops it before anything happens. Only below API 30 is the item removed from
     * mValues here, using the adapter row from getItemPositionForScrolling; on API 30 and up this
     * method leaves the list unchanged.
     */
    public void deleteFile(VideoFileInfo videoFileInfo, int position) {
        if (videoFileInfo == null) {
            return;
        }
        long videoRowId = videoFileInfo.getRow_ID();
        if (!ThemeUtils.getActivityIsAlive(appCompatActivity)) return;
        if (videoRowId > 0) {
            try {
                com.ixrovel.music.hamburger.navigation.Utils.deleteVideo(appCompatActivity, videoRowId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mListener != null) {
                mListener.onRemoveItemFromVideoList();
            }
        } else {
            if (videoFileInfo.file_path != null) {
                deleteFile(videoFileInfo.file_path);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int row = getItemPositionForScrolling(position);
            mValues.remove(position);
            notifyItemRemoved(row);
            notifyItemRangeChanged(row, mValues.size());
        }
    }

    /**
     * On API 30 and up it asks MediaStore.createDeleteRequest for a system delete prompt on the
     * file's content URI, starts it with request code 89 and returns false, since the user's
     * answer arrives later as an activity result. Below that it tells the listener first, then
     * returns the result of File.delete(). A null path returns false in both branches: new
     * File(null) throws and is caught on the newer branch, and the null check skips the older one.
     */
    public boolean deleteFile(@Nullable String filePath) {
        if(MusicUtils.isAtLeastR()) {
            try {
                File ogDeleteFile = new File(filePath);
                java.util.ArrayList<android.net.Uri> urlList = new java.util.ArrayList();
                urlList.add(com.ixrovel.themelib.dbstorage.StorageUtils.getVideoContentUri(mContext, ogDeleteFile));
                PendingIntent pi = MediaStore.createDeleteRequest(mContext.getContentResolver(), urlList);
                mContext.startIntentSenderForResult(pi.getIntentSender(), 89, null, 0, 0, 0, null);
                // Notifies observers of the media root right after starting the prompt, before the
                // user has answered it.
                mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            } catch (Exception e) {//Do nothing
            }
        }else if (filePath != null) {
            try {
                File f = new File(filePath);
                if (mListener != null) {
                    mListener.onRemoveItemFromVideoList();
                }
                return f.delete();
            } catch (Exception excp) {
                Crashlytics.logException(new Throwable("Issue in FIle Deletion", excp));
            }
        }
        return false;
    }

    /**
     * Deletes with no prompt: by MediaStore row ID when the item has one, otherwise straight from
     * the file system. It returns at once for a dead activity, logs rather than throws any
     * failure, and does not touch mValues.
     */
    public void deletefilePermanantly(VideoFileInfo fileInfo) {
        try {
            if (!ThemeUtils.getActivityIsAlive(appCompatActivity)) return;
            if (fileInfo.row_ID > 0) {
                com.ixrovel.music.hamburger.navigation.Utils.deleteVideo(appCompatActivity.getApplicationContext(), fileInfo.row_ID);
            } else {
                deletefilePermanantly(fileInfo.file_path);
            }
        } catch (Exception ex) {

            Crashlytics.logException(new Throwable("deletefilePermanantly failed", ex));
        }
    }

    /**
     * Deletes the file and then broadcasts a scan of its path so the media database catches up;
     * the result of delete() is not checked, so the scan is sent either way.
     */
    public void deletefilePermanantly(String filePath) {

        if (filePath != null) {
            try {
                File f = new File(filePath);
                f.delete();
                sendBrodcastToRemove(f);
            } catch (Exception excp) {
                Crashlytics.logException(new Throwable("deletefilePermanantly failed", excp));
            }
        }
    }

    /**
     * True once the constructor's remote-config step found native ads enabled; until then
     * getCacheNativeAds takes no ready ad.
     */
    Boolean enable_by_rc = false;



    /**
     * Uses an ad that is already available so the list need not wait for a fresh load: the shared
     * pool first, the banner back-fill ad second. It does nothing for premium users, before remote
     * config has enabled ads, or once any ad has been accepted, so a call adds at most one ad.
     */
    public void getCacheNativeAds() {
        boolean isPool=NativeAdPool.getInstance().hasAds();
        NativeAdAsBannerBackFillContainer bannerBackFillContainer=NativeAdAsBannerBackFillContainer.INSTANCE;



        android.util.Log.d("hii_video_ad", "list getCacheNativeAd: "+isPool+"second"+ bannerBackFillContainer.getLoadedNativeAd());

        if(ThemeUtils.isPremiumUser()) return;
            if (enable_by_rc && !addLoaded) {
                if (NativeAdPool.getInstance().hasAds()) {
                    setNativeAdData(NativeAdPool.getInstance().getAd());
                } else if ( bannerBackFillContainer.getLoadedNativeAd()!=null) {
                    setNativeAdData( bannerBackFillContainer.getLoadedNativeAd());
                }
            }

    }

    /**
     * Example with a header, ads on and frequency 6: 8 videos give k = (8 - 2) / 6 + 1 = 2 ad
     * rows, so 8 + 2 + 1 = 11 rows; 7 videos give k = 1 and 9 rows. A null or empty list returns
     * 0, so the header row disappears too.
     */
    @Override
    public int getItemCount() {
        if (mValues == null || mValues.isEmpty())
            return 0;

        int totalItems = mValues.size();

        // With fewer than two videos no ad slot fits, which matches setNativeAdData refusing ads
        // for such lists.
        if (totalItems < 2 || !addLoaded) {
            if(isSearchEnable == false) return totalItems + 1;
            return totalItems;
        }
        int fd = AD_DISPLAY_FREQUENCY;
        int k = (totalItems - 2) / fd + 1;

        int value = totalItems + k;
        if(isSearchEnable == false) return value + 1;
        return value;
    }

    /**
     * Returns the default from RecyclerView.Adapter, which is NO_ID, since this class sets up no
     * stable IDs.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Shows the video count, with the singular string for exactly one video. In action mode
        // the header is shrunk to a 0 by 0 layout instead of being removed, so the row numbering
        // and every position helper stay unchanged.
        if (holder instanceof HeaderViewHolder) {

            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (headerHolder.headerLine != null) {
                headerHolder.headerLine.setVisibility(isSearchEnable ? View.GONE : View.VISIBLE);
            }
            if (mValues!= null && mValues.size() !=0 && headerHolder.myText != null && mContext != null) {
                if (mValues.size() == 1) {
                    headerHolder.myText.setText(mValues.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.video_));
                } else {
                    headerHolder.myText.setText(mValues.size() + " " + mContext.getString(com.ixrovel.themelib.R.string.videos_));
                }
            }

            if (actionModeEnable) {
                if (headerHolder.headerLine != null) {
                    headerHolder.headerLine.setVisibility(View.GONE);
                }
                if (headerHolder.itemView != null) {
                    headerHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            } else {
                if (headerHolder.headerLine != null) {
                    headerHolder.headerLine.setVisibility(View.VISIBLE);
                }
                if (headerHolder.itemView != null) {
                    headerHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
            }
            headerHolder.bindHeader(headerActionListener, mContext);
            return;
        }
        if (holder instanceof ViewHolder) {
            try {
                // From here position is the mValues index; for a header or out-of-range row, mItem
                // keeps whatever this holder was bound to before.
                position = getItemPosition(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                if (mValues != null && position >= 0 && position < mValues.size()) {
                    viewHolder.mItem = mValues.get(position);
                }

                if (viewHolder.mItem != null) {
                    if (viewHolder.titleText != null) {
                        viewHolder.titleText.setText(viewHolder.mItem.file_name == null ? "" : viewHolder.mItem.file_name);
                    }

                    if (viewHolder.duration != null) {
                        if (!TextUtils.isEmpty(viewHolder.mItem.getFile_duration_inDetail(viewHolder.mItem.file_path))) {
                            viewHolder.duration.setText(viewHolder.mItem.getFile_duration_inDetail(viewHolder.mItem.file_path));
                            viewHolder.duration.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.duration.setVisibility(View.GONE);
                        }
                    }

                    if (viewHolder.creationtimeText != null) {
                        viewHolder.creationtimeText.setText("" + viewHolder.mItem.getRecentTag());
                    }

                    if (viewHolder.sizeoffile != null) {
                        viewHolder.sizeoffile.setText("" + viewHolder.mItem.getStringSizeLengthFile(viewHolder.mItem.file_path));
                    }
                }
                // A positive entry in the bookmark map, looked up by file name, overrides the
                // item's stored resume point. The bar then shows progress in seconds, so 90000 ms
                // gives 90, against the max taken from getFileDuration().
                if (showResumelist) {
                    try {
                        if (bookmarkHashmap != null) {
                            Long timeGet = bookmarkHashmap.get(viewHolder.mItem.file_name);
                            if (timeGet != null && timeGet > 0) {
                                viewHolder.mItem.lastPlayedDuration = timeGet;
                            }
                        }
                        if (viewHolder.mItem.lastPlayedDuration != null && viewHolder.mItem.lastPlayedDuration > 0) {
                            if (viewHolder.seekBarResumeduration.getVisibility() == View.GONE) {
                                viewHolder.seekBarResumeduration.setVisibility(View.VISIBLE);
                            }
                            int timeInSecond = (int) (viewHolder.mItem.lastPlayedDuration / 1000);
                            viewHolder.seekBarResumeduration.setMax((int) viewHolder.mItem.getFileDuration());
                            viewHolder.seekBarResumeduration.setProgress(timeInSecond);
                        } else {
                            if (viewHolder.seekBarResumeduration.getVisibility() == View.VISIBLE) {
                                viewHolder.seekBarResumeduration.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception r) {
                        /*Ignore*/
                    }
                } else {
                    if (viewHolder.seekBarResumeduration.getVisibility() == View.VISIBLE) {
                        viewHolder.seekBarResumeduration.setVisibility(View.GONE);
                    }
                }

                try {
                    Uri uri = null;
                    // Thumbnails load only for videos with a MediaStore row ID, from the content
                    // URI built on that ID. Glide is tied to the listener activity's lifecycle,
                    // shows a preview at 5% of full size first, then the full bitmap with the
                    // fade-in from animationObject.
                    if (mValues != null && mValues.get(position) != null && mValues.get(position).file_path != null) {
                        if (mValues.get(position).row_ID > 0) {
                            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(mValues.get(position).row_ID));
                        }

                        if (uri != null) {
                            Glide.with(((Activity) mListener))
                                    .asBitmap()

                                    .load(uri)
                                    .thumbnail(0.05f)
                                    .placeholder(com.ixrovel.music.R.drawable.black_rectangle)
                                    .error(com.ixrovel.music.R.drawable.black_rectangle)
                                    .transition(GenericTransitionOptions.with(animationObject))
                                    .into(viewHolder.thumbnail);
                        }
                    }
                } catch (Exception e) {
                    /*Ignore*/
                }

                // An empty tag hides the label and clears its text, so a recycled view does not
                // carry another video's tag.
                if (position < mValues.size()) {
                    String getNewTag = mValues.get(position).newTag;

                    if (!TextUtils.isEmpty(getNewTag)) {

                        viewHolder.newTagView.setVisibility(View.VISIBLE);
                        viewHolder.newTagView.setText(getNewTag);
                    } else {
                        viewHolder.newTagView.setVisibility(View.GONE);
                        viewHolder.newTagView.setText("");
                    }
                }

                // Checkbox visibility follows showSelectedCheckBox, and the overflow menu is
                // hidden during action mode so taps go to selection.
                if (showSelectedCheckBox) {
                    if (viewHolder.checkView.getVisibility() == View.GONE) {
                        viewHolder.checkView.setVisibility(View.VISIBLE);
                    }


                } else {
                    if (viewHolder.checkView.getVisibility() == View.VISIBLE) {
                        viewHolder.checkView.setVisibility(View.GONE);
                    }
                }

                if (actionModeEnable) {
                    viewHolder.menu.setVisibility(View.GONE);
                } else {
                    viewHolder.menu.setVisibility(View.VISIBLE);
                }

                // Tick state is decided by MediaStore row ID membership, not by list index, so it
                // follows the video if mValues is reordered.
                if (selectedVideoIds != null) {
                    if (selectedVideoIds.contains(mValues.get(position).getRow_ID())) {
                        setCheckItem(true, viewHolder.checkView);
                    } else {
                        setCheckItem(false, viewHolder.checkView);
                    }
                }
            } catch (Exception ignored) {
            }
        }


        if (holder instanceof AdHolder) {
            try {
                NativeAd nad = null;
                if (mAdItems != null && mAdItems.size() > 0) {
                    // Picks an ad by row: row divided by the frequency, wrapped by the number of
                    // ads. With frequency 6 and two ads, rows 2, 9 and 16 give 0, 1 and 2 % 2 = 0,
                    // so the ads alternate down the list.
                    int getAdItemPosition = position / AD_DISPLAY_FREQUENCY % mAdItems.size();
                    if (getAdItemPosition > mAdItems.size())
                        getAdItemPosition = 0;
                    try {
                        nad = (NativeAd) mAdItems.get(getAdItemPosition);
                    } catch (Exception e) {
                        nad = (NativeAd) mAdItems.get(0);
                    }
                }


                AdHolder adHolder = (AdHolder) holder;
                if (nad != null && adHolder != null) {
                    // Asset views are registered with the NativeAdView before registerNativeAd
                    // links the ad to them; the body view is registered only when the ad has body
                    // text.
                    if (adHolder.tvAdBody != null && !TextUtils.isEmpty(nad.getBody())) {
                        adHolder.tvAdBody.setText(nad.getBody());
                        if (adHolder.unifiedNativeAdView != null) {
                            adHolder.unifiedNativeAdView.setBodyView(adHolder.tvAdBody);
                        }
                    }

                    if (adHolder.tvAdTitle != null) {
                        adHolder.tvAdTitle.setText(nad.getHeadline());
                        if (adHolder.unifiedNativeAdView != null) {
                            adHolder.unifiedNativeAdView.setHeadlineView(adHolder.tvAdTitle);
                        }
                    }

                    if (adHolder.btnAdCallToAction != null) {
                        adHolder.btnAdCallToAction.setText(nad.getCallToAction());
                        if (adHolder.unifiedNativeAdView != null) {
                            adHolder.unifiedNativeAdView.setCallToActionView(adHolder.btnAdCallToAction);
                        }
                    }

                    if (adHolder.unifiedNativeAdView != null) {
                        AdChoicesView adChoicesView = adHolder.unifiedNativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
                        if (adChoicesView != null) {
                           adHolder.unifiedNativeAdView.setAdChoicesView(adChoicesView);
                        }

                        if (adHolder.tvAdSocialContext != null) {
                            adHolder.unifiedNativeAdView.setStoreView(adHolder.tvAdSocialContext);
                        }

                        // When the layout's registered icon view is an ImageView it receives the
                        // icon; otherwise iconImageView does. With no icon drawable, iconImageView
                        // is hidden.
                        if (nad.getIcon() != null && nad.getIcon().getDrawable() != null) {
                            if (adHolder.unifiedNativeAdView.getIconView() instanceof ImageView) {
                                ((ImageView) adHolder.unifiedNativeAdView.getIconView()).setImageDrawable(nad.getIcon().getDrawable());
                                adHolder.unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                            } else {
                                if (adHolder.iconImageView != null) {
                                    adHolder.iconImageView.setImageDrawable(nad.getIcon().getDrawable());
                                    adHolder.iconImageView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (adHolder.iconImageView != null) {
                                adHolder.iconImageView.setVisibility(View.GONE);
                            }
                        }

                        // The media view is passed with the ad so its image or video renders in
                        // that slot.
                        adHolder.unifiedNativeAdView.registerNativeAd(nad, adHolder.mvAdMedia);
                    }

                }
            } catch (Exception e) {
                /*Ignore*/
            }
        }
    }

    /**
     * Fade-in for loaded thumbnails: the view starts fully transparent and its alpha animates to 1
     * over 500 ms.
     */
    ViewPropertyTransition.Animator animationObject = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            view.setAlpha(0f);

            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(500);
            fadeAnim.start();
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Column count picks the layout family first, then the view type. The grid branch creates
        // header, ad and grid rows.
        if (numberOfColumCount > 1) {
            if (viewType == HEADER_TYPE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.R.layout.common_fragment_header, parent, false);
                return new HeaderViewHolder(view);
            }
            if (viewType == AD_TYPE) {
                //create native grid ad items
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_layout_video_grid, parent, false);
                return new AdHolder(view);
            }
            // If inflating from the parent's context throws, the failure is logged and the same
            // layout is inflated again from the activity.
            if (viewType == GRID_ITEM) {
            //create video grid items


                try {

                        View view = LayoutInflater.from(parent.getContext())
                                    .inflate(com.ixrovel.music.R.layout.fragment_video_grid_item, parent, false);
                    return new ViewHolder(view);
                   } catch (Exception e) {
                    Crashlytics.log("Video GRID Failed");
                    Crashlytics.logException(e);
                    if (appCompatActivity != null) {
                        View view = LayoutInflater.from(appCompatActivity)
                                    .inflate(com.ixrovel.music.R.layout.fragment_video_grid_item, parent, false);
                         return new ViewHolder(view);
                    }
                       Crashlytics.log("Video GRID Adapter Now Working fine");
                 }
            }
        }
        else {
               // List View Creation
                if (viewType == HEADER_TYPE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.R.layout.common_fragment_header, parent, false);

                return new HeaderViewHolder(view);
            }
            if (viewType == AD_TYPE) {
                //create native list ad items
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.R.layout.native_ad_videolist_new_new, parent, false);

                return new AdHolder(view);
            }
            if (viewType == LIST_ITEM) {
                //create video list items


                    try {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.music.R.layout.fragment_videoitem, parent, false);
                        return new ViewHolder(view);
                    } catch (Exception e2) {
                        Crashlytics.log("Video Adapter Failed");
                        Crashlytics.logException(e2);
                        if(appCompatActivity!=null) {
                            View view = LayoutInflater.from(appCompatActivity).inflate(com.ixrovel.music.R.layout.fragment_videoitem, parent, false);
                            return new ViewHolder(view);
                        }
                    }

            }
        }
        // Reached when the view type has no case in the current layout family, for example
        // LIST_ITEM while the column count is above 1, or when both inflation attempts fail.
        return new ViewHolder(null);
    }




    /**
     * Replays the MediaStore rename stored by renameFile(File, File, int) against the saved list
     * index. It does nothing when no rename was recorded or the list is null, and shows nothing
     * when the update fails.
     */
    public void renameFile() {
        if (mValues != null) {
            if (renameOldFile != null && renameNewFile != null) {
                if (renameVideoFile(appCompatActivity, renameOldFile, renameNewFile)) {
                    Toasty.success(appCompatActivity, mContext.getString(com.ixrovel.music.R.string.the_filename_has_been_renamed_successfully)).show();
                    mValues.get(renamePosition).file_path = renameNewFile.getPath();
                    mValues.get(renamePosition).file_name = renameNewFile.getName();
                    notifyDataSetChanged();
                    if (appCompatActivity != null) {
                        if (renameNewFile != null)
                            StorageUtils.scanMediaFile(appCompatActivity, renameNewFile.getPath());
                    }
                    mListener.onRenameItemFromVideoList();
                    renameInDataBase();
                }
            }
        }
    }


    /**
     * Background task that reads a video's duration with MediaMetadataRetriever and its bookmark,
     * then on the main thread fills the duration label and resume bar it was given. The retriever
     * is released in finally whether or not the reads succeeded.
     */
    public class Metadata extends AsyncTask {
        VideoFileInfo videoFileInfo;
        private ProgressBar seekBarResumeduration;
        private TextView durationTextView;
        private ImageView mImageView;
        MediaMetadataRetriever retriever;

        public Metadata(VideoFileInfo videoFileInfo, TextView duration, ImageView thumbnailView, ProgressBar loadingBar) {
            this.videoFileInfo = videoFileInfo;
            durationTextView = duration;
            seekBarResumeduration = loadingBar;
            mImageView = thumbnailView;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {

                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(Uri.parse(videoFileInfo.file_path)));
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration key yields milliseconds as a string; when it is absent the stored
                // duration is left as it was.
                if (duration != null) {
                    videoFileInfo.getFileInfo().setDuration(Long.parseLong(duration));
                }

                if (bookmarkHashmap != null) {
                    Long timeGet = bookmarkHashmap.get(videoFileInfo.file_name);
                    if (timeGet > 0) {
                        videoFileInfo.lastPlayedDuration = timeGet;
                    }
                }

            } catch (Exception e) {
                /*Ignore*/
            } finally {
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
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // Shows "0:00" when no duration text can be formed from the item.
                String durationText = videoFileInfo.getFile_duration_inDetail(videoFileInfo.file_path);
                if (!TextUtils.isEmpty(durationText)) {
                    durationTextView.setText(durationText);
                } else {
                    durationTextView.setText("0:00");
                }
                if (durationTextView != null) {
                    durationTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                /*Ignore*/
            }

            // Follows the same resume-bar rules as onBindViewHolder; when showResumelist is off
            // the bar is hidden.
            if (showResumelist) {
                try {
                    if (videoFileInfo.lastPlayedDuration != null && videoFileInfo.lastPlayedDuration > 0) {
                        if (seekBarResumeduration.getVisibility() == View.GONE) {
                            seekBarResumeduration.setVisibility(View.VISIBLE);
                        }
                        int timeInSecond = (int) ((videoFileInfo.lastPlayedDuration) / 1000);
                        seekBarResumeduration.setMax((int) videoFileInfo.getFileDuration());
                        seekBarResumeduration.setProgress(timeInSecond);

                    } else {

                        if (seekBarResumeduration.getVisibility() == View.VISIBLE) {
                            seekBarResumeduration.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception r) {
                    /*Ignore*/
                }
            } else {
                if (seekBarResumeduration != null) {
                    if (seekBarResumeduration.getVisibility() == View.VISIBLE) {
                        seekBarResumeduration.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Renames through MediaStore instead of the file system: it marks the row pending, then writes
     * the new display name and clears pending in a single update, so the name changes while the
     * row is held out of other apps' queries. IS_PENDING exists from API 29. Returns true whenever
     * no exception is thrown.
     */
    public boolean renameVideoFile(Context context, File oldFile, File newFile) {
        try {
           Uri  uri = com.ixrovel.music.hamburger.navigation.Utils.getOrInsertVideoUri(context, oldFile);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            resolver.update(uri, values, null, null);
            values.clear();
            // The display name is the new file name with the extension string from
            // StorageUtils.getFileExtension removed through replace.
            String newName = newFile.getName().replace(StorageUtils.getFileExtension(newFile.getAbsolutePath()),"");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void renameInDataBase() {

    }



    /**
     * Only stores the flag; bound rows change their menu and header only when they are bound
     * again.
     */
    public void setActionMode(boolean actionModeEnable) {
        this.actionModeEnable = actionModeEnable;
    }

    public void setSelectedSparseArray(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Shares through a chooser. From API 24 the file goes out as a FileProvider content URI, since
     * apps targeting that version can't hand file URIs to other apps; older versions use a plain
     * file URI. RemotConfigUtils.sharewithAppUrl adds to the intent before it is sent, and any
     * failure shows a toast.
     */
    public void shareVideo(Activity context, VideoFileInfo fileInfo) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.ixrovel.music.provider", new File(fileInfo.file_path));
                share.putExtra(Intent.EXTRA_STREAM, uri);

            } else {
                uri = Uri.fromFile(new File(fileInfo.file_path));
                share.putExtra(Intent.EXTRA_STREAM, uri);
            }
            RemotConfigUtils.sharewithAppUrl(share, context);
            context.startActivity(Intent.createChooser(share, "Share video"));
        } catch (Exception ex) {
            Toast.makeText(context, "Error in sharing!", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Takes effect as each row is next bound.
     */
    public void showSelectedCheckBox(boolean showSelectedCheckBox) {
        this.showSelectedCheckBox = showSelectedCheckBox;
    }

    /**
     * Replaces the list and refreshes every row; updateList below swaps the list without
     * notifying, so its caller has to refresh.
     */
    public void updateAndNoitfy(LinkedList<VideoFileInfo> updatedList) {
        mValues = updatedList;
        notifyDataSetChanged();
    }
    /**
     * Rereads the bookmark map so resume bars reflect newly saved positions, then rebinds every
     * row.
     */
    public void updateBookmarkData(){
        bookmarkHashmap= ExoPlayerBookmarkDataHolder.getBookmarks();
        notifyDataSetChanged();
    }

    /**
     * Also affects ViewHolders created afterwards, whose constructor sizes grid thumbnails from
     * this count; existing holders keep the shape they were created with.
     */
    public void updateCoutOfColom(int numberOfColoum) {
        this.numberOfColumCount = numberOfColoum;
    }

    public void updateList(LinkedList<VideoFileInfo> videoFiles) {
        mValues = videoFiles;
    }

    /**
     * Holds the header row's views, looked up from the shared header layout: count text, header
     * strip, sort and select icons, and the search views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout SearchViewLayout;
        CheckBox selectAllCheckBox ;
        LinearLayout selectAllView;
        TextView myText;
        LinearLayout headerLine;
        ImageView sortBy ;
        ImageView selectView;
        ImageView searchImage ;
        EditText SearchView ;


        public HeaderViewHolder(View view){
            super(view);
            headerLine = (LinearLayout)view.findViewById(com.ixrovel.R.id.header_line);
            myText = (TextView)view.findViewById(com.ixrovel.R.id.myText);
            sortBy = (ImageView)view.findViewById(com.ixrovel.R.id.img_sort_by);
            selectView = (ImageView)view.findViewById(com.ixrovel.R.id.select_view);

            searchImage = (ImageView)view.findViewById(com.ixrovel.music.R.id.searchImage);
            SearchView = (EditText)view.findViewById(com.ixrovel.music.R.id.SearchView);
        }


         /**
          * Reattaches the sort and select click handlers each time the header binds, forwarding to
          * the given listener; both icons must be present in the layout.
          */
         public void bindHeader(HeaderActionListener listener, Context context){
            sortBy.setOnClickListener(view -> listener.onSortByClicked()); selectView.setOnClickListener(view -> listener.onSelectViewClicked());

        }

    }

    /**
     * Finds the ad asset views once at creation and registers those present with the NativeAdView;
     * onBindViewHolder registers some of them again before attaching each ad.
     */
    public static class AdHolder extends RecyclerView.ViewHolder{
        public AdHolder(View view) {
            super(view);
            unifiedNativeAdView = view.findViewById(com.ixrovel.themelib.R.id.ad_view);
            mvAdMedia = view.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            tvAdTitle =  view.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            tvAdBody =  view.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            tvAdSocialContext =  view.findViewById(com.ixrovel.themelib.R.id.native_ad_social_context);
            tvAdSponsoredLabel =  view.findViewById(com.ixrovel.themelib.R.id.native_ad_sponsored_label);
            btnAdCallToAction =  view.findViewById(com.ixrovel.music.R.id.native_ad_call_to_action);

            if (unifiedNativeAdView != null) {
                if (tvAdTitle != null)
                    unifiedNativeAdView.setHeadlineView(tvAdTitle);
                if (btnAdCallToAction != null)
                    unifiedNativeAdView.setCallToActionView(btnAdCallToAction);

                if (tvAdBody != null) {
                    unifiedNativeAdView.setBodyView(tvAdBody);
                }
                if (tvAdSponsoredLabel != null) {
                    unifiedNativeAdView.setAdvertiserView(tvAdSponsoredLabel);
                }
                iconImageView = (ImageView) unifiedNativeAdView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
                if (iconImageView != null) {
                    unifiedNativeAdView.setIconView(iconImageView);
                }
                AdChoicesView adChoicesView = (AdChoicesView) unifiedNativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);

                if (adChoicesView != null) {
                    unifiedNativeAdView.setAdChoicesView(adChoicesView);
                }
            }
        }

        NativeAdView unifiedNativeAdView;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        ImageView iconImageView;
    }



    /**
     * Returns the adapter row of the first video whose name starts with the query, ignoring case,
     * for scrolling; 0 when nothing matches. Example without search or ads: names apple and Banana
     * with query b give index 1 and row 2.
     */
    public int getPositionForSection(String searchQuery) {
        int pos = 0;
        if (mValues != null) {
            for (int i = 0; i < mValues.size(); i++) {
                if (mValues.get(i).file_name.toLowerCase().startsWith(searchQuery.toLowerCase())) {
                    return getItemPositionForScrolling(i);
                }
            }
        }
        return pos;
    }

    /**
     * Collects the distinct uppercase first letters of the video names; null and empty names are
     * skipped, and since the letters pass through a HashSet the list comes back in no set order.
     */
    public List<String> getUniqueStartingAlphabets() {
        Set<String> alphabetSet = new HashSet<>();
        if (mValues != null) {
            for (int i = 0; i < mValues.size(); i++) {
                String filename = mValues.get(i).file_name;
                if (filename != null && !filename.isEmpty()) {
                    alphabetSet.add(filename.substring(0, 1).toUpperCase());
                }
            }
        }
        return new ArrayList<>(alphabetSet);
    }


    /**
     * Row holder for list and grid video items. Row, thumbnail, menu and checkbox handlers turn
     * the adapter row back into an mValues index with getAdapterItemPosition at click time, so
     * they stay correct after rows move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final View mView;
        ImageView thumbnail;
        TextView duration;
        TextView titleText;
        TextView newTagView;
        TextView sizeoffile;
        ProgressBar seekBarResumeduration;
        TextView creationtimeText;
        ImageView menu;
        public VideoFileInfo mItem;
        public CheckBox checkView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            menu = (ImageView) view.findViewById(com.ixrovel.music.R.id.menu);
            thumbnail = (ImageView) view.findViewById(com.ixrovel.music.R.id.thumbnailimageView1);
            // Grid thumbnails get a 3:4 portrait height from the view's maximum width: 300 px wide
            // gives 400 px tall.
            int colum = getColumnCount(VideoRecyclerViewAdapter.this);
            if (colum > 1) {
                thumbnail.getLayoutParams().height = (thumbnail.getMaxWidth() * 4) / 3;
            }
            duration = (TextView) view.findViewById(com.ixrovel.music.R.id.duration);
            titleText = (TextView) view.findViewById(com.ixrovel.music.R.id.title);
            newTagView = (TextView) view.findViewById(com.ixrovel.music.R.id.newTag);
            sizeoffile = (TextView) view.findViewById(com.ixrovel.music.R.id.byfileSize);
            creationtimeText = (TextView) view.findViewById(com.ixrovel.music.R.id.creationtime);
            seekBarResumeduration = (ProgressBar) view.findViewById(com.ixrovel.music.R.id.resumepositionView);
            checkView = (CheckBox) view.findViewById(com.ixrovel.music.R.id.item_check_view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            menu.setOnClickListener(this);
            thumbnail.setOnClickListener(this);


            // Thumbnail long presses go to mLongPressListener with both the mValues index and the
            // adapter row, and always consume the event.
            thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    VideoRecyclerViewAdapter outerADapter = getOuterAdapter();
                    if (outerADapter.mLongPressListener != null)
                        outerADapter.mLongPressListener.onLongPressListener(view,
                                getAdapterItemPosition(outerADapter, getAdapterPosition()), getAdapterPosition());
                    return true;
                }
            });

            // Passes the checkbox's selected state, not its checked state, together with the index
            // and row, and leaves updating the selection to the listener.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLongPressListener != null) {
                        android.util.Log.d("video_select", "mLongPressListener: clicked");
                        getOuterAdapter().mLongPressListener.onCheckViewClicked(checkView.isSelected(),
                                getAdapterItemPosition(getOuterAdapter(), getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Stores the clicked index in the adapter's mItemPosition and ignores the header row,
         * which maps to -1. Menu taps open the action sheet. Row taps in action mode go to
         * mLongPressListener as a checkbox toggle, otherwise the whole list and index go to the
         * listener. Thumbnail taps call onClickListener in action mode and otherwise go to the
         * listener the same way.
         */
        @Override
        public void onClick(View v) {
            mItemPosition = getAdapterItemPosition(VideoRecyclerViewAdapter.this, getAdapterPosition());
            if (mItemPosition < 0) return;
            if (v.getId() == menu.getId()) {
                if (mValues != null && mItemPosition < mValues.size()) {
                    ThemeUtils.LAST_FRAGMENT = "VIDEO";
                    triggerShowPopupMenu(VideoRecyclerViewAdapter.this, v, mItemPosition);
                }
            }

            if (v.getId() == mView.getId()) {
                if (mLongPressListener != null && isActionModeEnable(VideoRecyclerViewAdapter.this)) {
                    android.util.Log.d("video_select", "mLongPressListener: clicked 1");
                    if (isActionModeEnable(VideoRecyclerViewAdapter.this)) {
                        mLongPressListener.onCheckViewClicked(checkView.isSelected()
                                , getAdapterItemPosition(VideoRecyclerViewAdapter.this, getAdapterPosition()), getAdapterPosition());
                    } else {
                        mLongPressListener.onClickListener(getAdapterItemPosition(VideoRecyclerViewAdapter.this, getAdapterPosition()), getAdapterPosition());
                    }
                } else {
                    if (getListener(VideoRecyclerViewAdapter.this) != null) {
                        getListener(VideoRecyclerViewAdapter.this).onListFragmentInteraction(mValues, mItemPosition);
                    }
                }
            }

            if (v.getId() == thumbnail.getId()) {
                if (getListener(VideoRecyclerViewAdapter.this) != null && mValues != null && mItemPosition < mValues.size()) {
                    if (mLongPressListener != null && isActionModeEnable(VideoRecyclerViewAdapter.this)) {
                        android.util.Log.d("video_select", "mLongPressListener: clicked 2");
                        mLongPressListener.onClickListener(getAdapterItemPosition(VideoRecyclerViewAdapter.this, getAdapterPosition()), getAdapterPosition());
                    } else {
                        getListener(VideoRecyclerViewAdapter.this).onListFragmentInteraction(mValues, mItemPosition);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (VideoRecyclerViewAdapter.this.mLongPressListener != null)
                VideoRecyclerViewAdapter.this.mLongPressListener.onLongPressListener(v,
                        getAdapterItemPosition(VideoRecyclerViewAdapter.this, getAdapterPosition()), getAdapterPosition());
            return true;
        }

        /**
         * Gives the anonymous listeners inside the constructor a named way to reach the enclosing
         * adapter.
         */
        final VideoRecyclerViewAdapter getOuterAdapter() {
            return VideoRecyclerViewAdapter.this;
        }
    }
}
