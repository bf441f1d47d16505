/*
 * Binds a list or grid of recently played videos to a RecyclerView, and can place a native ad row
 * at adapter position 0 and at every 550th position after it. Once adShown is true,
 * getItemPosition and getAdapterPositionOf translate between adapter positions and list indices,
 * and getItemCount and getItemViewType assume the same spacing, so all four must change together.
 * A row whose duration is not yet known starts a Metadata task, which reads the duration and the
 * saved resume position and fills the row only if it is still bound to the same video. Each row's
 * menu opens a bottom sheet whose actions convert, trim, show details, remove from the recent
 * list, delete or share the video. Selection state (action mode, check boxes, and a
 * SparseBooleanArray keyed by list index) is pushed in through setters and read on each bind.
 */
package com.ixrovel.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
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
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.model.RecentPlayedVideoDataBase;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.RecentAddedVideoFragment;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.DialogUtills;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are typed 0 (list video), 1 (grid video) or 2 (ad). The listener has to be an
 * AppCompatActivity, because across the class it is cast to Context, Activity and
 * AppCompatActivity, and activity is only set when that cast applies.
 */
public class RecentVideoFragmentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecentAddedVideoFragment.OnListFragmentInteractionListener listener;
    /**
     * Raw list of VideoFileInfo; every read casts its elements. The constructor and updateVideos
     * keep the caller's list itself, so removals here shrink that same list.
     */
    public List videos;
    public RequestOptions requestOptions;
    public AppCompatActivity activity = null;
    /**
     * A value above 1 selects the grid layouts and view type 1; 1 or less selects the list layouts
     * and type 0.
     */
    public int spanCount = 1;
    public android.app.Activity hostActivity;
    public boolean showCheckBoxes = false;
    /**
     * Keyed by list index, not adapter position. While it is null, bind leaves the check state and
     * background alone.
     */
    public SparseBooleanArray selectedItems;
    public boolean actionMode = false;
    public LongPressListener longPressListener;
    /**
     * Ads are appended by setNativeAdData, but ad rows only ever bind the first entry.
     */
    public ArrayList nativeAds;
    /**
     * Read once from remote config in the constructor. getItemViewType also needs this flag to be
     * true before it produces any ad row.
     */
    public boolean adsEnabled = false;
    public boolean adsEnabledState = false;
    /**
     * Set true by the first ad received and never reset in this class. From then on, every
     * position mapping accounts for the ad rows.
     */
    public boolean adShown = false;
    /**
     * Loaded from the RESUME_STATUS preference, which defaults to false. While false, resume
     * progress bars are hidden.
     */
    public boolean resumeEnabled = true;
    /**
     * Saved resume positions keyed by file name. Metadata reads the values as Long.
     */
    public HashMap lastPlayedDurations;
    /**
     * The latest sheet created by openBottomSheet. deleteFile and the remove action take their
     * database context from it, so a sheet must have been opened first.
     */
    public BottomSheetDialog bottomSheet = null;
    /**
     * List index of the item whose deletion was requested on Android R and later; it stays -1
     * until then.
     */
    public int selectedPosition = -1;
    public androidx.fragment.app.Fragment fragment;
    public Drawable selectedBackground;
    public Drawable unselectedBackground;

    /**
     * Glide transition for thumbnails: the loaded image fades from alpha 0 to 1 over 500 ms.
     */
    public ViewPropertyTransition.Animator fadeInAnimator = new ViewPropertyTransition.Animator()
    {
        public void animate(View view) {
            // the entire view is used for the fade animation
            view.setAlpha( 0f );
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat( view, "alpha", 0f, 1f );
            fadeAnim.setDuration( 500 );
            fadeAnim.start();
        }
    };

    /**
     * Setup order matters. listener must be stored before typecastIntoActivity reads it, and
     * activity must be set before the background lookups and the ads flag read, because all of
     * them dereference it.
     */
    public RecentVideoFragmentRecyclerViewAdapter(List<VideoFileInfo> videos, LongPressListener longPressListener,RecentAddedVideoFragment.OnListFragmentInteractionListener listener, int spanCount, FragmentActivity hostActivity, androidx.fragment.app.Fragment fragment) {
        this.listener = listener;
        this.videos = videos;
        this.hostActivity = hostActivity;
        this.longPressListener = longPressListener;
        this.spanCount = spanCount;
        // The listener is cast to Context for the preference read, so it must be one.
        resumeEnabled = AppThemePrefrences.GetBooleanSharedPreference((Context) listener, "RESUME_STATUS", false);
        lastPlayedDurations = ExoPlayerBookmarkDataHolder.getBookmarks();
        this.fragment = fragment;

        // Created before any ad can arrive, because setNativeAdData appends to it.
        nativeAds = new ArrayList();

        // Must come before getSelectedItemBg, getUnSelectedItemBg and the remote-config read, all
        // of which use activity.
        typecastIntoActivity();

        // Default Glide options: a transparent placeholder, the video error drawable and center
        // crop.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(com.ixrovel.R.drawable.transparent);
        requestOptions.error(com.ixrovel.themelib.R.drawable.video_new_co_p);
        requestOptions.centerCrop();


        getSelectedItemBg();

        getUnSelectedItemBg();

        adsEnabled = RemotConfigUtils.getGoogleNativeAdsEnableValue(activity);

        adsEnabledState = adsEnabled;

        // Ads load only when the flag is on, the user is not premium and the remote-config show
        // time allows it. Otherwise adShown stays false and the list has no ad rows.
        if (adsEnabledState && !ThemeUtils.isPremiumUser()) {
            if (Utils.isShowAdByRcTime(hostActivity, RemotConfigUtils.getRcAdShowTime(hostActivity))) {
                loadNativeAds();
            }
        }
    }

    /**
     * Does nothing when no sheet has been created or the sheet is already closed.
     */
    private void dialogDismiss() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Day mode gets the gradient border whether or not gradient mode is on; night mode gets the
     * plain border.
     */
    private void getSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            selectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            if (ThemeUtils.checkGradientMode(activity)) {
                selectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            }
        } else {
            selectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    /**
     * In day mode this is the gradient border, or a transparent drawable when gradient mode is on.
     * Night mode uses the same border as selected rows.
     */
    private void getUnSelectedItemBg() {
        if (!ThemeUtils.checkNightMode(activity)) {
            unselectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_gradient);
            if (ThemeUtils.checkGradientMode(activity)) {
                unselectedBackground = activity.getResources().getDrawable(com.ixrovel.R.drawable.transparent);
            }
        } else {
            unselectedBackground = activity.getResources().getDrawable(com.ixrovel.themelib.R.drawable.rectangle_border_music_g);
        }
    }

    /**
     * Resolves the ad unit id in doInBackground and uses it in onPostExecute, which runs after it.
     * First an ad already held by the pool or the backfill container is shown, then the pool is
     * asked for another; each loaded ad goes through setNativeAdData.
     */
    private void loadNativeAds() {

        new CoroutineThread() {
            String adUnitId = null;

            @Override
            public void doInBackground() {
                adUnitId = RemotConfigUtils.getNative_ad_unit_id(activity);
                // Falls back to the bundled string resource when remote config returns no id.
                if (adUnitId == null) {
                    adUnitId = activity.getString(com.ixrovel.themelib.R.string.video_native_ad_unit_new);
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    // Runs before the pool request, so an ad that is already available is shown
                    // without waiting for a new load.
                    fillNativeAdFromPool();
                    NativeAdPool.getInstance().loadPoolNativeAd(
                            hostActivity, adUnitId, new CustomNativeAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                }

                                @Override
                                public void onAdLoaded(NativeAd nativeAd) {
                                    setNativeAdData(nativeAd);
                                }
                            });
                } catch (Exception ignored) {
                }

            }
        }.execute();
    }

    /**
     * Maps an adapter position to a list index while ads are shown, with one ad row before each
     * block of 549 videos, at positions 0, 550, 1100 and so on. For example, position 1 gives
     * 1-0-1=0, 549 gives 548, and 551 gives 551-1-1=549. Negative results, such as -1 for the ad
     * row at 0, are clamped to 0.
     */
    private int getItemPosition(int position) {
        if (adShown) {
            position = position - (position / 550) - 1;
            if (position < 0)
                position = 0;
        }
        return position;
    }

    /**
     * Inverse of getItemPosition. Index 0 gives 1, index 548 gives 549, and index 549 gives
     * 549+1+1=551, which skips the ad row at 550.
     */
    private int getAdapterPositionOf(int index) {
        return adShown ? index + 1 + index / 549 : index;
    }

    /**
     * Leaves activity null when the listener is not an AppCompatActivity.
     */
    public final void typecastIntoActivity() {
        if ((listener != null) && (listener instanceof AppCompatActivity))
            this.activity = (AppCompatActivity) listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            // Video rows work from pos, the list index behind this adapter position, and never
            // from the raw position.
            int pos = getItemPosition(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.videoInfo = (VideoFileInfo) videos.get(pos);
            // The tag ties the duration view to the video now bound. Metadata compares it before
            // writing, so a recycled row is not filled with another video's data.
            viewHolder.durationView.setTag(viewHolder.videoInfo);
            viewHolder.titleView.setText(viewHolder.videoInfo.file_name);

            // An empty detailed duration means the metadata has not been read yet. The view is
            // hidden, and a Metadata task fills it in later.
            if (!TextUtils.isEmpty(viewHolder.videoInfo.getFile_duration_inDetail(viewHolder.videoInfo.file_path))) {
                viewHolder.durationView.setText(viewHolder.videoInfo.getFile_duration_inDetail(viewHolder.videoInfo.file_path));
                viewHolder.durationView.setVisibility(View.VISIBLE);
            } else {

                try {
                    viewHolder.durationView.setVisibility(View.GONE);

                    Metadata file_duration = new Metadata((VideoFileInfo) videos.get(pos), ((ViewHolder) holder).durationView, ((ViewHolder) holder).thumbnailView,((ViewHolder) holder).progressBar);
                    file_duration.execute();

                } catch (Exception e) {
                }
            }
            // The recent tag is shown through string concatenation, whatever getRecentTag returns.
            viewHolder.creationTimeView.setText("" + viewHolder.videoInfo.getRecentTag());

            if (resumeEnabled)
                try {


                    // Progress is shown only for a positive saved position. lastPlayedDuration is
                    // divided by 1000, so a saved 90500 gives progress 90, while the bar's max
                    // comes from getFileDuration; both must be in the same unit for the bar to
                    // read right.
                    if (viewHolder.videoInfo.lastPlayedDuration != null && viewHolder.videoInfo.lastPlayedDuration > 0) {
                        if (viewHolder.progressBar.getVisibility() == View.GONE)
                            viewHolder.progressBar.setVisibility(View.VISIBLE);

                        int currentPosition = (int) (viewHolder.videoInfo.lastPlayedDuration / 1000);
                        viewHolder.progressBar.setMax((int) viewHolder.videoInfo.getFileDuration());
                        viewHolder.progressBar.setProgress(currentPosition);


                    } else {
                        if (viewHolder.progressBar.getVisibility() == View.VISIBLE)
                            viewHolder.progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
            else {
                if (viewHolder.progressBar.getVisibility() == View.VISIBLE)
                    viewHolder.progressBar.setVisibility(View.GONE);
            }

            // Thumbnails load only for paths that still exist as files on disk.
            try {

                if (videos != null) {
                    if (videos.get(pos) != null) {
                        if (((VideoFileInfo) videos.get(pos)).file_path != null) {
                            File videoFile = new File(((VideoFileInfo) videos.get(pos)).file_path);
                            if (videoFile.exists()) {

                                Uri path = null;
                                // A positive row_ID loads through the MediaStore content URI for
                                // that row; otherwise the plain file URI is used.
                                if (((VideoFileInfo) videos.get(pos)).row_ID > 0) {
                                    path = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(((VideoFileInfo) videos.get(pos)).row_ID));
                                } else {
                                    path = Uri.fromFile(videoFile);
                                }
                                if (path != null) {
                                    // Glide is bound to the listener cast to Activity.
                                    // thumbnail(0.05f) first shows a preview at 5% of full size,
                                    // and fadeInAnimator fades in the final image.
                                    Glide.with(((Activity) listener)).asBitmap().load(path)
                                            .thumbnail(0.05f)
                                            .placeholder(com.ixrovel.R.drawable.transparent)
                                            .error(com.ixrovel.R.drawable.transparent).transition(GenericTransitionOptions.with(fadeInAnimator)).into(((ViewHolder) holder).thumbnailView);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while building the path or starting the load is shown to the user as
                // an error toast with the exception text.
                Toasty.error(activity,"Error " + e.toString()).show();
            }

            // An empty tag clears the text, so a recycled row does not keep the previous video's
            // label.
            String latestVideoTag = ((VideoFileInfo) videos.get(pos)).newTag;
            if (!TextUtils.isEmpty(latestVideoTag)) {
                viewHolder.newTagView.setText(latestVideoTag);
            } else {
                viewHolder.newTagView.setText("");
            }

            // Check boxes follow showCheckBoxes. The menu button hides in action mode, so taps go
            // to selection instead.
            if (showCheckBoxes) {
                if (viewHolder.checkBox.getVisibility() == View.GONE) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            }

            if (actionMode) {
                viewHolder.menuButton.setVisibility(View.GONE);
            } else {
                viewHolder.menuButton.setVisibility(View.VISIBLE);
            }

            if (selectedItems != null) {
                // Both the check box and the background are read from the selection array by list
                // index.
                setCheckItem(selectedItems.get(pos), viewHolder.checkBox);

                if (selectedItems.get(pos)) {
                    // Selected items get the highlighted background.

                    viewHolder.rootView.setBackground(selectedBackground);
                } else {
                    // Unselected items get the normal background.

                    viewHolder.rootView.setBackground(unselectedBackground);


                }
            }
        }


        // Ad rows always show the first stored ad. With none stored, the inflated layout is left
        // unbound.
        if (holder instanceof AdHolder) {
            NativeAd mAdData = null;
            if (nativeAds.size() > 0)
                mAdData = (NativeAd) nativeAds.get(0);

            AdHolder adHolder = (AdHolder) holder;

            if (mAdData != null) {
                Log.d("Ad values", "Ad values - " + mAdData.toString());
                adHolder.titleView.setText(mAdData.getHeadline());

                adHolder.callToActionButton.setText(mAdData.getCallToAction());

                // The asset views are registered again on each bind before registerNativeAd, which
                // also takes the media view for the ad's media content.
                adHolder.adView.setHeadlineView(adHolder.titleView);
                adHolder.adView.setBodyView(adHolder.bodyView);
                adHolder.adView.setCallToActionView(adHolder.callToActionButton);
                adHolder.adView.setStoreView(adHolder.socialContextView);
                AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
                if (adChoicesView != null) {
                    adHolder.adView.setAdChoicesView(adChoicesView);
                }
                adHolder.adView.registerNativeAd(mAdData, adHolder.mediaView);


                // The icon drawable goes into the view that AdHolder registered as the icon view.
                // Without an icon drawable, the app icon view is hidden.
                if (mAdData.getIcon() != null && mAdData.getIcon().getDrawable() != null) {
                    ((ImageView) adHolder.adView.getIconView())
                            .setImageDrawable(mAdData.getIcon().getDrawable());
                } else {
                    adHolder.appIconView.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Returns 0 when the package is installed with a versionCode above appVersion, 1 when it is
     * installed at or below it, and 2 when it is not installed. With appVersion 7, versionCode 8
     * gives 0, 7 gives 1, and an absent package gives 2.
     */
    private int compareAppVersion(String appPackageName, PackageManager packageManager, int appVersion) {
        int version = 2;
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(String.valueOf(appPackageName), 0);
            int versioncode = pInfo.versionCode;
            if (versioncode > appVersion) {
                version = 0;
            } else if (versioncode <= appVersion) {
                version = 1;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    /**
     * When compareAppVersion returns 0, sends a convert request to the companion converter app: an
     * implicit intent carrying a bundle with a one-path PATH_LIST, TASK set to CONVERT_TO_MP3 and
     * IS_AD_FREE set to NO. Any other result shows a dialog that offers to install the app (result
     * 2) or update it (result 1).
     */
    public final void launchVideoConverter(String videoPath, AppCompatActivity activity, String fileDuration, View anchorView) {
        try {
            int result = compareAppVersion("mp3converter.videotomp3.ringtonemaker", activity.getPackageManager(), 7);
            if (result == 0) {

                // An empty duration string is treated as a video that cannot be converted, so only
                // a snackbar is shown.
                if (!fileDuration.equals("")) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(videoPath);
                    Intent intent = new Intent("com.ixrovel.videotomp3converter");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("PATH_LIST", list);
                    bundle.putString("TASK", "CONVERT_TO_MP3");
                    bundle.putString("IS_AD_FREE", "NO");
                    intent.putExtra("BUNDLE", bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);

                } else {
                    Snackbar snackbar = Snackbar
                            .make(anchorView, "Can't convert this video", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    // The snackbar text is turned white by finding its text view through the
                    // Material snackbar_text id.
                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }

                // In the installed case, the action sheet is closed whether or not the intent was
                // sent.
                if (bottomSheet != null && bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }

            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                final View dialogView = inflater.inflate(com.ixrovel.themelib.R.layout.dialog_for_video_downloader, null);
                Button downloadApp = dialogView.findViewById(com.ixrovel.themelib.R.id.download_app);

                if (result == 1) {
                    downloadApp.setText(com.ixrovel.themelib.R.string.update_button);
                }

                // The version is checked again on click, so the store page opens only while the
                // app is still missing or outdated. If it has become current, the click does
                // nothing.
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (compareAppVersion("mp3converter.videotomp3.ringtonemaker", activity.getPackageManager(), 7) != 0) {
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "mp3converter.videotomp3.ringtonemaker"));
                            activity.startActivity(goToMarket);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.setView(dialogView);
                dialog.show();
            }

        } catch (android.content.ActivityNotFoundException anfe) {
            Crashlytics.log(anfe.toString());
            Crashlytics.logException(anfe);
        }
    }

    /**
     * Same flow as launchVideoConverter, with TASK set to TRIM_VIDEO and different snackbar text.
     * openBottomSheet passes getFile_duration here rather than the detailed duration.
     */
    public final void launchVideoTrimmer(String videoPath, AppCompatActivity activity, String fileDuration, View anchorView) {
        try {
            int result = compareAppVersion("mp3converter.videotomp3.ringtonemaker", activity.getPackageManager(), 7);
            if (result == 0) {


                if (!fileDuration.equals("")) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(videoPath);
                    Intent intent = new Intent("com.ixrovel.videotomp3converter");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("PATH_LIST", list);
                    bundle.putString("TASK", "TRIM_VIDEO");
                    bundle.putString("IS_AD_FREE", "NO");
                    intent.putExtra("BUNDLE", bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);

                } else {
                    Snackbar snackbar = Snackbar
                            .make(anchorView, "Can't cut this video", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }

                if (bottomSheet != null && bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }

            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                final View dialogView = inflater.inflate(com.ixrovel.themelib.R.layout.dialog_for_video_downloader, null);
                Button downloadApp = dialogView.findViewById(com.ixrovel.themelib.R.id.download_app);

                if (result == 1) {
                    downloadApp.setText(com.ixrovel.themelib.R.string.update_button);
                }
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (compareAppVersion("mp3converter.videotomp3.ringtonemaker", activity.getPackageManager(), 7) != 0) {
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "mp3converter.videotomp3.ringtonemaker"));
                            activity.startActivity(goToMarket);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.setView(dialogView);
                dialog.show();
            }

        } catch (android.content.ActivityNotFoundException anfe) {
            Crashlytics.log(anfe.toString());
            Crashlytics.logException(anfe);
        }
    }


    /**
     * Returns 2 for ad rows at positions 0, 550, 1100 and so on, but only while adShown and
     * adsEnabled are both true; otherwise 1 in grid mode and 0 in list mode. With an ad, position
     * 550 gives 2 and position 551 gives 1 or 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (adShown && adsEnabled && position % 550 == 0) {

            return 2;
        } else if (spanCount > 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Chooses a layout by spanCount first and by viewType second. Each video inflation that throws
     * is logged and retried once with the activity's inflater.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Video Grid View
        if (spanCount > 1) {

            // NATIVE AD ITEM VIEW
            if (viewType == 2) {
                View v1 = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_layout_video_grid, parent, false);
                return new AdHolder(v1);
            }

            // VIDEO GRID ITEM VIEW
            else if (viewType == 1) {
                // If inflating with the parent's context throws, inflation is tried again with the
                // activity, when there is one.
                try {
                    View vi = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.recent_video_grid_item, parent, false);
                    return new ViewHolder(vi);
                } catch (Exception e) {
                    Crashlytics.log("Video GRID Failed");
                    Crashlytics.logException(e);
                    if (activity != null) {
                        View vi = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.recent_video_grid_item, parent, false);
                        return new ViewHolder(vi);
                    } else {
                        Crashlytics.log("Video GRID Adapter Now Working fine");
                    }
                }
            }
        }


        // Video List View
        else {


            // NATIVE AD ITEM VIEW
            if (viewType == 2) {
                // The list-mode ad uses its own layout; AdHolder expects the same view ids in both
                // ad layouts.
                View v1 = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.native_ad_videolist_new_new, parent, false);
                return new AdHolder(v1);
            }

            // VIDEO LIST ITEM VIEW
            else if (viewType == 0) {
                try {
                    View v = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.fragment_recent_videoitem, parent, false);
                    return new ViewHolder(v);
                } catch (Exception e) {
                    Crashlytics.log("Video Adapter Failed");
                    Crashlytics.logException(e);
                    if (activity != null) {
                        View vi = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.fragment_recent_videoitem, parent, false);
                        return new ViewHolder(vi);
                    }
                }
            }
        }
        // Reached when inflation failed with no activity set, or when the view type does not fit
        // the layout mode. The holder is then built with a null view.
        View v = null;

        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for each ad row, at position 0 and every 550 positions after
        // it. For example, 10 videos with an ad give 11 rows, and with no ad they give 10. A null
        // list gives 0 rows.
        return videos != null ? adShown ? videos.size() + 1 + (videos.size() - 1) / 549 : videos.size() : 0;
    }


    /**
     * Holds one video row and routes its taps. In action mode, taps go to longPressListener as
     * selection clicks; otherwise they open the video through listener. Every callback receives
     * both the list index and the adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View rootView;
        public VideoFileInfo videoInfo;
        public TextView titleView, creationTimeView, durationView, fileSizeView, newTagView;
        public ImageView menuButton, thumbnailView;
        public ProgressBar progressBar;
        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            rootView = view;
            menuButton = view.findViewById(com.ixrovel.R.id.menu);
            thumbnailView = view.findViewById(com.ixrovel.R.id.thumbnailimageView1);
            // In grid mode, the thumbnail height is set to 4/3 of its max width, so a max width of
            // 300 gives a height of 400.
            if (spanCount > 1)
                thumbnailView.getLayoutParams().height = thumbnailView.getMaxWidth() * 4 / 3;
            durationView = view.findViewById(com.ixrovel.themelib.R.id.duration);
            titleView = view.findViewById(com.ixrovel.themelib.R.id.title);
            newTagView = view.findViewById(com.ixrovel.R.id.newTag);
            fileSizeView = view.findViewById(com.ixrovel.themelib.R.id.byfileSize);
            creationTimeView = view.findViewById(com.ixrovel.themelib.R.id.creationtime);
            progressBar = view.findViewById(com.ixrovel.R.id.resumepositionView);
            checkBox = view.findViewById(com.ixrovel.R.id.item_check_view);

            // Setting all onClick listeners here
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            menuButton.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            // A long press on the thumbnail reports the whole row to the listener, not the
            // thumbnail. Returning true consumes the press.
            thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longPressListener != null)
                        longPressListener.onLongPressListener(rootView, getItemPosition(getAdapterPosition()), getAdapterPosition());

                    return true;
                }
            });
            // Reports the box's state after the tap, together with the list index and the adapter
            // position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (longPressListener != null) {
                        longPressListener.onCheckViewClicked(checkBox.isChecked(), getItemPosition(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // pos is the list index. A negative value means the holder has no valid position, as
            // with NO_POSITION (-1) while no ad row is shown.
            int pos = getItemPosition(getAdapterPosition());
            if (pos < 0) return;
            // A menu tap opens the bottom sheet only for an index inside the current list.
            if (view.getId() == menuButton.getId()) {
                if (videos != null && pos < videos.size())
                    openBottomSheet(view, pos, activity);
            }
            if (view.getId() == rootView.getId()) {

                if (longPressListener != null && actionMode) {
                    longPressListener.onClickListener(getItemPosition(getAdapterPosition()), getAdapterPosition());

                } else if (listener != null) {
                    // The listener receives the whole list together with the tapped index.
                    listener.onListFragmentInteraction(videos, pos);
                }
            }
            if (view.getId() == thumbnailView.getId()) {
                if (listener != null && videos != null && pos < videos.size()) {
                    if (longPressListener != null && actionMode) {

                        longPressListener.onClickListener(getItemPosition(getAdapterPosition()), getAdapterPosition());
                    } else {

                        listener.onListFragmentInteraction(videos, pos);
                    }
                }
            }
        }


        /**
         * Returning true consumes the long press, so no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            if (longPressListener != null)
                longPressListener.onLongPressListener(view, getItemPosition(getAdapterPosition()), getAdapterPosition());
            return true;
        }
    }

    /**
     * Takes one ad from the pool if it has any, or else reuses the backfill container's loaded ad.
     * With neither, nothing changes.
     */
    public final void fillNativeAdFromPool() {
        if (NativeAdPool.getInstance().hasAds()) {
            setNativeAdData(NativeAdPool.getInstance().getAd());
        } else {
            if (NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                setNativeAdData(NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd());
            }
        }

    }

    /**
     * Ignored while the list is empty. Turning adShown on shifts every row, so the whole range is
     * refreshed. On the first ad with fewer than 5 videos, an insertion at position 0 is also
     * signalled.
     */
    public final void setNativeAdData(NativeAd nativeAd) {
        if (videos != null && videos.size() > 0) {
            NativeAd mAdData = nativeAd;
            nativeAds.add(mAdData);
            boolean wasShown = adShown;
            adShown = true;
            // getItemCount already includes the ad rows at this point, because adShown was set
            // first.
            notifyItemRangeChanged(0, getItemCount());

            if (videos != null && videos.size() < 5 && !wasShown)
                notifyItemInserted(0);
            else {
                notifyItemRangeChanged(0, getItemCount());
            }
        }

    }

    /**
     * Looks up the ad layout's views and registers the headline, body, call to action, icon and
     * advertiser views with the NativeAdView once, at creation. onBindViewHolder later
     * re-registers some of them and attaches the ad.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        public TextView titleView, bodyView, socialContextView, sponsoredLabelView;
        public NativeAdView adView;
        public MediaView mediaView;
        public Button callToActionButton;
        public ImageView appIconView;

        public AdHolder(View itemView) {
            super(itemView);
            adView = (NativeAdView) itemView.findViewById(com.ixrovel.themelib.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            titleView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            bodyView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            socialContextView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_social_context);
            sponsoredLabelView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_sponsored_label);
            callToActionButton = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            // The AdChoices view is attached only when the layout contains one.
            AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView);
            }
            adView.setHeadlineView(titleView);
            adView.setCallToActionView(callToActionButton);
            adView.setBodyView(bodyView);
            appIconView = (ImageView) adView.findViewById(com.ixrovel.R.id.ad_app_icon);
            adView.setIconView(adView.findViewById(com.ixrovel.R.id.ad_app_icon));
            adView.setAdvertiserView(sponsoredLabelView);
        }
    }


    // Dialog to Delete Video from the device
    public final void showDeleteDialog(final Activity activity, final VideoFileInfo videofileInfo, final int position) {
        // Confirming calls deleteFile with the same info and list index; the cancel callback is
        // empty.
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelib.R.string.delete_dialog_title)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.delete_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.delete)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteFile(videofileInfo,position);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {


                    }
                }).show();
    }


    // Sharing the Video through Intent
    public void shareVideo(Activity activity, VideoFileInfo videofileInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        try {
            // From Nougat on, the file is shared through FileProvider, and the authority string must
            // match the provider declared for the app. Older releases share a plain file URI. Any
            // failure shows a toast.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixrovel.music.provider", new File(videofileInfo.file_path)));
            } else {
                Uri uri = Uri.fromFile(new File(videofileInfo.file_path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            RemotConfigUtils.sharewithAppUrl(intent, activity);
            activity.startActivity(Intent.createChooser(intent, "Share video"));
        } catch (Exception ignored) {
            Toast.makeText(activity, "Error in sharing!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes through DialogUtills by MediaStore row when row_ID is positive, otherwise by path,
     * and only while the activity is alive. Neither the list nor the recent-played database is
     * updated here. Failures are sent to Crashlytics.
     */
    public void deletefilePermanantly(VideoFileInfo videofileInfo) {
        try {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                if (videofileInfo.row_ID > 0) {
                    DialogUtills.deleteVideoFile(activity.getApplicationContext(), videofileInfo.row_ID);
                } else {
                    deletefilePermanantly(videofileInfo.file_path);
                }


            }
        } catch (Exception ignored) {
            Crashlytics.logException(new Throwable("deletefilePermanantly failed" , ignored));
        }

    }

    /**
     * Deletes the file without checking File.delete's result, then requests a media scan of its
     * path. A null path does nothing.
     */
    public void deletefilePermanantly(String filePath) {
        try {
            if (filePath != null) {
                File file = new File(filePath);
                file.delete();
                sendBrodcastToRemove(file);
            }
        } catch (Exception ignored) {
            Crashlytics.logException(new Throwable("deletefilePermanantly failed", ignored));

        }
    }

    // This will remove the file from its location.
    public void deleteFile(VideoFileInfo videofileInfo, int position) {
        // Removes the file (by MediaStore row when row_ID is positive, otherwise by path), its
        // recent-played record and its list entry, then notifies the listener and the
        // RecyclerView. position is a list index. Nothing happens while the activity is not alive.
        if (videofileInfo != null) {
            long row_id = videofileInfo.getRow_ID();
            if (ThemeUtils.getActivityIsAlive(activity)) {
                if (row_id > 0) {
                    try {
                        DialogUtills.deleteVideoFile(activity, row_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (videofileInfo.file_path != null) {
                    deleteFile(videofileInfo.file_path);
                }
                // The database context comes from bottomSheet, so a sheet must have been opened
                // before this runs.
                RecentPlayedVideoDataBase recentPlayedVideoDataBase = RecentPlayedVideoDataBase.Companion.getInstance(bottomSheet.getContext());
                recentPlayedVideoDataBase.getRecentPlayedDao().deleteResult(videofileInfo.file_path);
                listener.onRemoveItemFromVideoList();
                // The position is the list index. The removal notifications use the matching
                // adapter position.
                int adapterPosition = getAdapterPositionOf(position);
                videos.remove(position);
                notifyItemRemoved(adapterPosition);
                // The changed range starts at the removed row, so the rows after it rebind with
                // their new indices.
                notifyItemRangeChanged(adapterPosition, videos.size());
            }
        }

    }


    /**
     * Returns File.delete's result; returns false for a null path or when deletion throws.
     */
    public boolean deleteFile(String path) {
        if (path != null) {
            try {
                File file = new File(path);
                return file.delete();
            } catch (Exception ignored) {
                Crashlytics.logException(new Throwable("Issue in FIle Deletion", ignored));
            }

        }
        return false;
    }


    /**
     * Keeps the given list itself, not a copy, and rebinds every row.
     */
    public void updateVideos(List values) {
        videos = values;
        notifyDataSetChanged();
    }

    /**
     * Broadcasts a media scan request for the file's URI so the media index can reflect the
     * deletion. Does nothing when activity is null; errors are only logged.
     */
    public final void sendBrodcastToRemove(File file) {
        try {
            if (activity != null) {
                activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (Exception e) {
            Log.e("ERROR ON DELETING", e.toString());
        }
    }


    /**
     * Reads one video's duration and saved resume position in the background, then fills the row's
     * duration and progress views. The results are written into the VideoFileInfo the row was
     * bound with.
     */
    public class Metadata extends AsyncTask {
        public MediaMetadataRetriever retriever;
        public VideoFileInfo videoInfo;
        public TextView durationView;
        public ImageView thumbnailView;
        public ProgressBar progressBar;


        public Metadata(VideoFileInfo videoFileInfo, TextView tv, ImageView iv, ProgressBar pv) {
            videoInfo = videoFileInfo;
            durationView = tv;
            progressBar = pv;
            thumbnailView = iv;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // The retriever is kept in a field so the finally block can release it even when
                // setDataSource throws.
                retriever = new MediaMetadataRetriever();
                Uri path = Uri.parse(videoInfo.file_path);
                retriever.setDataSource(String.valueOf(path));

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration leaves the stored duration unchanged.
                if (duration != null) {
                    Log.d("Duration of file ", duration);
                    videoInfo.getFileInfo().setDuration(Long.parseLong(duration));

                }

                if (lastPlayedDurations != null) {
                    // Bookmarks are looked up by file name, and only a positive saved position
                    // replaces lastPlayedDuration.
                    Long savedPosition = (Long) lastPlayedDurations.get(videoInfo.file_name);
                    if (savedPosition != null && savedPosition > 0) {
                        videoInfo.lastPlayedDuration = savedPosition;
                    }
                    Log.d("File last duration", videoInfo.lastPlayedDuration + "-" + videoInfo.file_name);
                }

            } catch (Exception e) {
                // Failures are only logged; onPostExecute still runs with whatever was read.
                Log.d("Error metadata", e.toString());
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips a view that has since been rebound to another video. onBindViewHolder sets the
            // tag to the bound VideoFileInfo, and this check compares references.
            if (durationView != null && durationView.getTag() != videoInfo) return;

            try {

                String duration = videoInfo.getFile_duration_inDetail(videoInfo.file_path);

                if (!TextUtils.isEmpty(duration)) {
                    durationView.setText(duration);
                } else {
                    // A duration that is still empty after reading is shown as 0:00.
                    durationView.setText("0:00");
                }

                if (durationView != null)
                    durationView.setVisibility(View.VISIBLE);

            } catch (Exception ignored) {

            }


            // Follows the same resume-progress rules as onBindViewHolder, now using the position
            // just read.
            if (resumeEnabled)
                try {

                    if (videoInfo.lastPlayedDuration != null && videoInfo.lastPlayedDuration > 0) {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);

                        int currentPosition = (int) (videoInfo.lastPlayedDuration / 1000);
                        progressBar.setMax((int) videoInfo.getFileDuration());
                        progressBar.setProgress(currentPosition);


                    } else {
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
            else {
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * These setters do not notify the adapter; visible rows change only when they are rebound.
     */
    public void setActionMode(boolean actionMode) {
        this.actionMode = actionMode;
    }

    public void setSelectedSparseArray(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void showSelectedCheckBox(boolean showSelectedCheckBox) {
        this.showCheckBoxes = showSelectedCheckBox;
    }

    private void setCheckItem(boolean isChecked, CheckBox mBtnActionSelect) {
        if (isChecked) {
            mBtnActionSelect.setChecked(true);
        } else {
            mBtnActionSelect.setChecked(false);
        }
    }


    /**
     * Opens the action sheet for one list index. Every handler captures the index from when the
     * sheet opened; remove, delete and share check it against the current list size, while
     * convert, trim and details do not. The sheet is inflated with the activity field, while
     * convert, trim and the R-and-later delete use mActivity.
     */
    public final void openBottomSheet(View anchorView, int position, AppCompatActivity mActivity) {
        View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.video_bottom_sheet_layout, null);
        bottomSheet = new BottomSheetDialog(activity, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);
        View detail = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_detail);
        View delete = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_delete);
        View remove = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_remove);
        remove.setVisibility(View.VISIBLE);

        View share = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_share);
        TextView name = bottomSheet.findViewById(com.ixrovel.themelib.R.id.song_name);
        name.setText(((VideoFileInfo) videos.get(position)).file_name);
        LinearLayout trimLayout = bottomSheet.findViewById(com.ixrovel.themelib.R.id.cutLayout);
        LinearLayout convertVideoLayout = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_convert);
        TextView trimText = bottomSheet.findViewById(com.ixrovel.themelib.R.id.tv_cut_video);
        ImageView imageViewTrim = bottomSheet.findViewById(com.ixrovel.themelib.R.id.ic_trim);
        convertVideoLayout.setVisibility(View.VISIBLE);
        trimText.setText(com.ixrovel.R.string.trim_video);
        imageViewTrim.setImageResource(com.ixrovel.themelib.R.drawable.ic_trim_video);
        convertVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Convert passes the detailed duration text; an empty one shows the cannot-convert
                // snackbar instead of sending the request.
                launchVideoConverter(((VideoFileInfo) videos.get(position)).file_path, mActivity, ((VideoFileInfo) videos.get(position)).getFile_duration_inDetail(((VideoFileInfo) videos.get(position)).file_path), anchorView);
            }
        });
        trimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchVideoTrimmer(((VideoFileInfo) videos.get(position)).file_path, mActivity, ((VideoFileInfo) videos.get(position)).getFile_duration(), anchorView);
            }
        });

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtills.showFileProperties((AppCompatActivity) listener, (VideoFileInfo) videos.get(position));
                dialogDismiss();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the recent-played record and the list row; the file stays on disk.
                // The index is mapped to an adapter position for the notifications, so with ads
                // shown, index 549 notifies row 551.
                if (position > -1 && videos != null && position < videos.size()) {
                    RecentPlayedVideoDataBase recentPlayedVideoDataBase = RecentPlayedVideoDataBase.Companion.getInstance(bottomSheet.getContext());
                    recentPlayedVideoDataBase.getRecentPlayedDao().deleteResult(((VideoFileInfo) videos.get(position)).file_path + "");
                    dialogDismiss();
                    listener.onRemoveItemFromVideoList();
                    int adapterPosition = getAdapterPositionOf(position);
                    videos.remove(position);
                    notifyItemRemoved(adapterPosition);
                    notifyItemRangeChanged(adapterPosition, videos.size());
                    try {
                        // When the fragment is a RecentAddedVideoFragment it is told to refresh
                        // its empty state; failures here are ignored.
                        if (fragment instanceof RecentAddedVideoFragment) {
                            ((RecentAddedVideoFragment) fragment).updateEmptyState();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 30)
            @Override
            public void onClick(View view) {
                // On Android R and later, deletion is requested through DialogUtills by MediaStore
                // row, and the index is stored in selectedPosition. Earlier versions confirm in
                // showDeleteDialog, which then calls deleteFile directly.
                if (position > -1 && videos != null && position < videos.size()) {

                    selectedPosition = position;
                    if (MusicUtils.isAtLeastR()) {
                        DialogUtills.requestDeleteVideoFile(mActivity, ((VideoFileInfo) videos.get(position)).row_ID);
                    } else {
                        showDeleteDialog((AppCompatActivity) listener, (VideoFileInfo) videos.get(position), position);
                    }
                }


                // The sheet closes whether or not the index was valid.
                dialogDismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing runs only when the listener is an AppCompatActivity and the index is
                // still inside the list; the sheet closes either way.
                if (listener != null && listener instanceof AppCompatActivity) {
                    if (videos != null && videos.size() > position) {
                        shareVideo((AppCompatActivity) listener, (VideoFileInfo) videos.get(position));
                    }
                }
                dialogDismiss();
            }
        });
    }


}
