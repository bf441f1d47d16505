/*
 * Shows the device's video folders as a list, with a horizontal strip of recently played videos
 * above it, an empty-state view with a directory shortcut, and optional game and cross-promotion
 * cards. Once the read-video permission is held, onActivityCreated starts fetchRecentData and
 * fetchVideoFolder. The folder observer sorts each delivered list by the saved
 * VIDEO_FOLDER_SORT_BY choice, stores it in VideoFolderViewModel and hands it to
 * VideoFolderRecyclerViewAdapter. Swipe-to-refresh, a RESULT_OK from the selection screen and
 * deletions call getVideoFolder(true) on the view model, and onRefresh relies on the folder
 * observer to stop the spinner. The recent strip is reloaded by a broadcast receiver held between
 * onResume and onPause, by EventBus string events and after each folder update, and the sort sheet
 * writes the same preference that sortItems reads.
 */
package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.player.helper.ConfigKt;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.ConstantFileFilters;
import com.velvodor.player.model.VideoFolderinfo;
import com.ixrovel.Constants;
import com.ixrovel.adapter.RecentAdapter;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.R;
import com.ixrovel.music.RecentScreenActivity;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.SelectionUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ExtensionKt;
import com.ixrovel.themelib.HomeAdDataResponse;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.CustomComparatorFolder;
import com.ixrovel.utils.FiolderNameComparator;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * Folder Fragment
 *
 */
public class VideoFolderFragment extends BridgeBaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        SwipeRefreshLayout.OnRefreshListener, OnDataRefreshInterface {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment is created without arguments; onCreate overwrites it from the
     * Bundle otherwise.
     */
    private int mColumnCount = 1;
    /**
     * Host activity, cast in onAttach, passed to the folder adapter in onCreateView and cleared in
     * onDetach.
     */
    private OnListFragmentInteractionListener mListener;
    private VideoFolderViewModel mViewModel;
    /**
     * Created in onCreateView only when the list view is a RecyclerView, which is why most callers
     * check it for null first.
     */
    private VideoFolderRecyclerViewAdapter videoAdpater;
    private View view;
    private AppProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by onRefresh so the folder observer stops the swipe spinner; the observer then resets
     * it, so loads not started by a swipe leave the spinner alone.
     */
    private boolean onRefreshFlag;
    /**
     * Assigned directly on the instance by newInstance instead of through the argument Bundle.
     */
    private SuggestedFragment.SuggestedItemClickListener suggestedItemClickListener;
    private ImageView imgSortBY,imgSelect;
    private TextView folderCount;
    private View zeroPageView,directoryView;
    private RecyclerView recyclerView;

    /**
     * Sort sheet kept as a field so shortByVideoFolder can refuse to open a second sheet while one
     * shows, and so the OK handler can dismiss it through bottomSheetDialogDismiss.
     */
    BottomSheetDialog bottomSheetDialog = null;
    /**
     * Recent videos last given to the recent strip; it is null until fetchRecentData or
     * updateRecentAdapter fills it, and onActivityCreated builds RecentAdapter with whatever it
     * holds at that moment.
     */
    private List<VideoFileInfo> mVideoFileInfos;

    /**
     * Request codes offered to other classes; this class's own onActivityResult checks 532 and
     * 9999 instead.
     */
    public static final int DELETE_REQ_CODE = 2000;
    public static final int MOVE_IN_PRIVATE_REQ_CODE = 2001;

    public static final int SELECT_VIDEOS = 3002;
    /**
     * True only after a non-empty recent list has been handed to the strip; fetchRecentData and
     * updateRecentAdapter set it back to false when the list is empty.
     */
    public boolean isRecentAvailable = false;
    public RecentAdapter videoRecyclerViewAdapter;
    /**
     * rView is the recent-strip container, hidden whenever there are no recent videos; mViewAll
     * opens the full recent screen.
     */
    View rView, mViewAll;
    RecyclerView recentRV;
    /**
     * Game URL from remote config; a null or empty value keeps the game card hidden.
     */
    private String gamehomeurl = null;
    /**
     * Becomes true only inside the delayed reveal of cp_home_ad and false when any of its hide
     * conditions holds; the folder observer re-shows the card only while this is true.
     */
    private Boolean showCrossPromotionAd = false;
    /**
     * Reloads the recent strip whenever the header-update broadcast arrives; it is registered in
     * onResume and unregistered in onPause, so it only fires while the fragment is resumed.
     */
    private BroadcastReceiver headerUpdateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchRecentData();
        }
    };

    /**
     * Finds the game card and its button, then reads the game URL and the Custom Tab flag from
     * remote config; the card appears after the 500 ms delay of showViewwithDelay when the URL is
     * non-empty and is hidden otherwise.
     */
    private void ShowHideGameAd(View rootView) {
        game_mode_s = rootView.findViewById(com.ixrovel.music.R.id.game_mode_s);
        play_game_ad = rootView.findViewById(com.ixrovel.music.R.id.play_game_ad);
        gamehomeurl = RemotConfigUtils.getGameEnableValueHome(getContext());
        Boolean enable_chrome_tab = RemotConfigUtils.getGameOnChromeTab(getContext());

        if (game_mode_s != null) {
            if (!TextUtils.isEmpty(gamehomeurl)) {

                showViewwithDelay(game_mode_s);

            } else {
                game_mode_s.setVisibility(View.GONE);
            }
        }

        // When online, the URL opens in a Custom Tab or an in-app WebView according to the remote
        // flag and a click event is logged; offline, only the offline status sheet is shown.
        play_game_ad.setOnClickListener(v -> {
            if (Connectivity.isConnected(this.getContext())) {
                if (enable_chrome_tab) {
                    ThemeUtils.openUrlInCustomChromeTab(getContext(), gamehomeurl);

                } else {
                    ThemeUtils.openUrlInWebView(getContext(), gamehomeurl);

                }
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getContext(), "BTN_Game", "FROM_SUGGESTED", "Icon_Clicked");

            } else {
                Constants.showOfflineStatusSheet(getActivity());
            }
        });

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though newInstance is the usual entry point.
     */
    public VideoFolderFragment() {
    }

    /**
     * Packs the column count and the data string (under "PATH") into the argument Bundle and
     * attaches the click listener to the new instance.
     */
    @SuppressWarnings("unused")
    public static VideoFolderFragment newInstance(int columnCount, String data, SuggestedFragment.SuggestedItemClickListener suggestedItemClickListener) {
        VideoFolderFragment fragment = new VideoFolderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString("PATH", data);
        fragment.suggestedItemClickListener = suggestedItemClickListener;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the view model to reload folders; the folder observer registered by fetchVideoFolder
     * applies the result.
     */
    public void fetchListAgain(){
        mViewModel.getVideoFolder(true);
    }

    /**
     * Lets the redraw and layout animation in setUserVisibleHint run once, on the first call made
     * after both the RecyclerView and its adapter exist.
     */
    Boolean firstTime = true;

    /**
     * On the first qualifying call the list is redrawn and a fall-down layout animation is
     * installed; each later call that makes the page visible with a non-empty adapter list asks
     * the adapter to cache a native ad. Any exception in either step is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (recyclerView != null && videoAdpater != null && firstTime) {
                firstTime = false;
                videoAdpater.notifyDataSetChanged();
                onFolderAnimation();
            }

            if(isVisibleToUser && !videoAdpater.mValues.isEmpty()){
                videoAdpater.getCacheNativeAd();
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Clears any running animation before installing the new layout animation, which the
     * RecyclerView plays on its next layout pass; failures to load the resource are ignored.
     */
    private void onFolderAnimation() {
        try {
            int resource = com.ixrovel.themelib.R.anim.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getActivity(), resource);
            recyclerView.setLayoutAnimation(controller);

        } catch (Exception ignored) { }


    }

    /**
     * Reads the deleted row's position from the "POS" extra, defaulting to -1 when absent, removes
     * it from the adapter at once for immediate feedback, then reloads from the view model so the
     * list matches storage.
     */
    public void updateAfterDelete(Intent data) {
        int pos = data.getIntExtra("POS", -1);
        if (videoAdpater != null) {
            videoAdpater.updateAfterDeleteItem(pos);
        }
        mViewModel.getVideoFolder(true);

    }

    /**
     * Must be implemented by the host activity; onAttach throws a RuntimeException otherwise.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(VideoFolderinfo folderInfo);
    }

    /**
     * Dismisses only a sheet that exists and is showing, so it is harmless to call when the sheet
     * is already gone.
     */
    private void bottomSheetDialogDismiss() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    TextView title, description, btn;
    ImageView image;
    TextView adText;
    private HomeAdDataResponse crossPromoData;
    LinearLayout game_mode_s, cp_home_ad, feedback_layout;
    Button play_game_ad;
    TextView feedback_dialog;
    /**
     * First decides the card's visibility, then binds title, description, button label and icon
     * whenever crossPromoData is non-null, independent of that visibility decision.
     */
    private void showHideAndSetDataOnCrossPromo(View rootView) {
        cp_home_ad = rootView.findViewById(com.ixrovel.R.id.cp_home_ad);

        if (cp_home_ad != null) {

            // Any single condition hides the card: no data, no name or icon, no context, a premium
            // user, or a false result from Utils.isShowAdByRcTime with the remote-config time.
            if (crossPromoData == null || crossPromoData.getApp_name() == null || crossPromoData.getIcon_url() == null || getContext() == null || ThemeUtils.isPremiumUser() || !Utils.isShowAdByRcTime(requireActivity(), RemotConfigUtils.getRcAdShowTime(requireActivity()))) {

                showCrossPromotionAd = false;
                cp_home_ad.setVisibility(View.GONE);

            } else {
                showViewwithDelay(cp_home_ad);
            }

        }

        title = rootView.findViewById(com.ixrovel.R.id.title);
        description = rootView.findViewById(com.ixrovel.R.id.description);
        btn = rootView.findViewById(com.ixrovel.R.id.action_btn);
        image = rootView.findViewById(com.ixrovel.R.id.image);
        adText = rootView.findViewById(com.ixrovel.R.id.ad_text);

        if (crossPromoData != null) {

            title.setText(crossPromoData.getApp_title());
            description.setText(crossPromoData.getDescription());

            // An installed app gets the "OPEN" label with the ad tag hidden; otherwise the label
            // reads "INSTALL NOW" and the ad tag shows.
            if (ThemeUtils.isAppInstalled(getActivity(), crossPromoData.getPackage_name())) {
                adText.setVisibility(View.GONE);
                btn.setText("OPEN");
            } else {
                adText.setVisibility(View.VISIBLE);
                btn.setText("INSTALL NOW");
            }

            Glide.with(getActivity()).load(crossPromoData.getIcon_url()).into(image);


            // Acts only while the host activity is alive, launching or installing the promoted
            // package and logging the click with the app title.
            btn.setOnClickListener(v -> {
                if (ThemeUtils.getActivityIsAlive(getActivity())) {
                    appLaunch(crossPromoData.getPackage_name());
                    NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getActivity(), "HOME_CP_CARD", crossPromoData.getApp_title(), crossPromoData.getApp_title());
                }
            });

        }

    }


    /**
     * Reveals the given view after 500 ms; the Handler is created without a looper argument, so it
     * posts to the looper of the calling thread, which for these callers is the main thread.
     */
    private void showViewwithDelay(View rootView) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {

                    // Set only for cp_home_ad, so showing the game card does not make the
                    // observer re-show cp_home_ad.
                    if (rootView == cp_home_ad) {
                        showCrossPromotionAd = true;
                    }
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, 500);

    }

    /**
     * Installed packages are launched through their launch intent; otherwise the Play Store page
     * opens when the device is online, and the offline status sheet shows when it is not.
     */
    private void appLaunch(String appPackageName) {
        if (ThemeUtils.isAppInstalled(getActivity(), appPackageName)) {
            ExtensionKt.getLaunchIntentForPackage(getActivity(),appPackageName);
        } else {
            if (ThemeUtils.isDeviceOnline(getActivity())) {
                ExtensionKt.gotoPlayStore(getActivity(),appPackageName);
            } else {
                Constants.showOfflineStatusSheet(getActivity());
            }

        }
    }

    /**
     * Inflates the layout, finds every view the rest of the class uses, attaches the folder
     * adapter, wires the sort, directory and select buttons, and sets up the game and
     * cross-promotion cards; data loading itself waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_videofolder_list, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        zeroPageView = view.findViewById(R.id.zeropage);
        directoryView = view.findViewById(R.id.directory);
        recentRV = view.findViewById(R.id.recentRV);
        mViewAll = view.findViewById(R.id.viewAll);
        rView = view.findViewById(R.id.mLayout);
        folderCount = view.findViewById(R.id.video_text);
        imgSortBY = view.findViewById(R.id.img_sort_by);
        imgSelect = view.findViewById(R.id.img_select);

        // Scoped to this fragment, so the same view model and its folder list survive
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(VideoFolderViewModel.class);

        View videoView = view.findViewById(R.id.list);
        if (videoView instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) videoView;
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
            videoAdpater = new VideoFolderRecyclerViewAdapter(mListener, this, requireContext());
            recyclerView.setAdapter(videoAdpater);
            // Prepares the empty-state text and image before any data arrives, so the zero page is
            // ready whenever an empty list shows it.
            setZRPMessage();
        }

        imgSortBY.setOnClickListener(v -> shortByVideoFolder());
        // Starts the directory browser filtered to video extensions, but only while the host
        // activity is neither finishing nor destroyed.
        directoryView.setOnClickListener(v -> {
            if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                Intent mIntent = new Intent(getContext(), DirectoryActivity.class);
                mIntent.putExtra(ConstantFileFilters.EXTENSIONS_EXTRA, ConstantFileFilters.VIDEO_EXTENSIONS);
                getActivity().startActivity(mIntent);
                getActivity()
                        .overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
            }
        });
        // Opens the multi-select screen with request code 9999; a RESULT_OK for that code makes
        // onActivityResult reload the folder list.
        imgSelect.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SelectVideoActivity.class);
            intent.putExtra("COMING_FROM", "folder");
            startActivityForResult(intent, 9999);
        });

        ShowHideGameAd(view);
        // crossPromoData is cleared before binding. showHideAndSetDataOnCrossPromo therefore takes
        // its hide branch and skips the block that fills the card.
        crossPromoData = null;
        showHideAndSetDataOnCrossPromo(view);

        return view;
    }

    /**
     * After a 200 ms delay, finishes the host activity and starts BaseActivity with CLEAR_TOP and
     * CLEAR_TASK, so the app restarts on a fresh task.
     */
    private void restartAppAgain() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                    Intent mIntent = new Intent(getContext(), BaseActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                }
            }, 200);
        } catch (Exception ignored) {

        }

    }

    /**
     * Both checks run independently: RESULT_OK for code 532 restarts the app, RESULT_OK for code
     * 9999 reloads folders, and every result is still passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 532 && resultCode == Activity.RESULT_OK) {
            restartAppAgain();
        }
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            fetchListAgain();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the empty-state message and image; each view is null-checked, so layouts without them
     * are skipped, and any other failure is ignored.
     */
    private void setZRPMessage() {

        try {
            if (view != null) {

                TextView zrpMessage = view.findViewById(R.id.textEmpty);

                if (zrpMessage != null) {
                    zrpMessage.setText("Sorry! No Video folder found in SD card/internal storage.");
                }

                ImageView imageEmpty = view.findViewById(R.id.imageEmpty);

                if (imageEmpty != null) {
                    imageEmpty.setImageResource(com.ixrovel.themelib.R.drawable.empty_folder);
                }

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns a new ArrayList copy of the view model's list, so callers can change it without
     * reordering the adapter's data, or null when nothing has loaded yet.
     */
    public ArrayList<VideoFolderinfo> getVideoFileInfoArrayList() {
        if (mViewModel.getData() != null) {
            return new ArrayList<>(mViewModel.getData());
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so string events keep arriving while the
        // view is gone; onEvent checks isAdded before touching views.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the host reference so the detached activity is no longer held.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built with the host activity as its RecyclerViewItemClickListener, so a host without
        // that interface makes this cast throw ClassCastException.
        videoRecyclerViewAdapter = new RecentAdapter(getActivity(), mVideoFileInfos, (RecyclerViewItemClickListener) getActivity(), 2);
        recentRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recentRV.setAdapter(videoRecyclerViewAdapter);
        // Starts the recent screen through the activity with request code 212, so that result goes
        // to the activity's onActivityResult rather than this fragment's; a missing activity is
        // only logged.
        mViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getContext(), RecentScreenActivity.class);
                    getActivity().startActivityForResult(intent, 212);
                } catch (ActivityNotFoundException e) {
                    com.ixrovel.themelib.ui.Crashlytics.logException(new Throwable("Issue in opening  Activity", e));
                }
            }
        });

        ThemeUtils.setLanguage(getContext());
        // With the read-video permission, recent videos and folders load and the options menu is
        // enabled; without it, the permission is requested with code 120 and nothing loads here.
        if (EasyPermissions.hasPermissions(getContext(), ThemeUtils.getPermissionReadVideo())) {
            fetchRecentData();
            fetchVideoFolder();
            setHasOptionsMenu(true);

        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120, ThemeUtils.getPermissionReadVideo());
        }
    }

    /**
     * Builds the folder observer and attaches it to getVideoFolder(false) with the view's
     * lifecycle owner, so updates stop once the view is destroyed.
     */
    public void fetchVideoFolder() {
        Observer<List<VideoFolderinfo>> folderObserver = folders -> {
            // Only logs when the fragment is not added; the rest of the observer still runs.
            if (!isAdded()) {
                com.ixrovel.themelib.ui.Crashlytics.logException(new Throwable("Video folder Fragment is not added"));
            }

            if (folders != null && folders.size() > 0) {
                // The header shows the count followed by the localized label, so four folders read
                // "4 " plus the folder_home string.
                folderCount.setText(folders.size() + " " + getString(com.ixrovel.themelib.R.string.folder_home));
                imgSortBY.setVisibility(View.VISIBLE);
                imgSelect.setVisibility(View.VISIBLE);
                // Sorting happens in place on the delivered list and is stored in the view model
                // only while the activity is alive; otherwise getData keeps its previous contents.
                if (ThemeUtils.getActivityIsAlive(getActivity())) {
                    sortItems(folders);
                    mViewModel.setData((ArrayList<VideoFolderinfo>) folders);
                }

                // The list is shown only when the stored data is non-empty and the adapter exists;
                // the recent strip is then reloaded so both sections stay in step.
                if (mViewModel.getData() != null && mViewModel.getData().size() > 0 && videoAdpater != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    zeroPageView.setVisibility(View.GONE);
                    directoryView.setVisibility(View.GONE);
                    if(showCrossPromotionAd) {
                        showViewwithDelay(cp_home_ad);
                    }
                    if(showCrossPromotionAd) {
                        showViewwithDelay(cp_home_ad);
                    }
                    videoAdpater.updateAndNoitfy(mViewModel.getData());
                    fetchRecentData();
                }

            } else {
                // An empty or null delivery shows "0 Folders", hides the sort, select and list
                // views, shows the zero page and directory shortcut, and hides the cross-promotion
                // card whether or not recent videos exist.
                folderCount.setText("0 Folders");
                imgSortBY.setVisibility(View.GONE);
                imgSelect.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

                if (!isRecentAvailable) {
                    zeroPageView.setVisibility(View.VISIBLE);
                    directoryView.setVisibility(View.VISIBLE);
                    cp_home_ad.setVisibility(View.GONE);
                    ImageView imageEmpty = view.findViewById(R.id.imageEmpty);
                    imageEmpty.setImageResource(com.ixrovel.themelib.R.drawable.empty_folder);
                } else {
                    zeroPageView.setVisibility(View.VISIBLE);
                    directoryView.setVisibility(View.VISIBLE);
                    cp_home_ad.setVisibility(View.GONE);
                    ImageView imageEmpty = view.findViewById(R.id.imageEmpty);
                    imageEmpty.setImageResource(com.ixrovel.themelib.R.drawable.empty_folder);

                }

            }
            // Stops the spinner only for loads started by onRefresh, then clears the flag.
            if (onRefreshFlag && mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                onRefreshFlag = false;
            }

        };

        mViewModel.getVideoFolder(false).observe(getViewLifecycleOwner(), folderObserver);

    }

    /**
     * Opens the sort sheet, restores the saved choice as the marked option, lets the user pick a
     * group and direction, and applies the pick only when OK is pressed; Cancel closes the sheet
     * without saving.
     */
    private void shortByVideoFolder() {
        // A one-element array so the anonymous click listeners can write the pending choice that
        // the OK handler later reads.
        final int[] selectedItem = new int[1];
        int savedselcted = 0;
        // Returns early while a sheet is already showing, so repeated taps never stack dialogs.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
            return;

        View bottomSheetView = getActivity().getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.short_video_folder_bottom, null);
        bottomSheetDialog = new BottomSheetDialog(getActivity(), com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomSheetView);

        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        CheckBox mCheckBoxDate = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.checkbox_date);
        CheckBox mCbDate = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.cb_date);
        CheckBox mCheckBoxoldDate = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.checkbox_dateoldest);
        CheckBox mCheckBoxName = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.checkbox_name);
        CheckBox mCbName = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.cb_name);
        CheckBox mCheckBoxZtoA = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.checkbox_name_z_to_a);
        RelativeLayout mDate = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.bydate);
        TextView okButton = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ok_Button);
        TextView cancelButton = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.cancel_Button);
        RelativeLayout mDateLay = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.date);
        RelativeLayout mOldDate = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.bydateoldest);
        RelativeLayout mName = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.byname);
        RelativeLayout mNameLay = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.name);
        RelativeLayout mNameZtoA = bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.byname_z_to_a);

        // Restores the saved order, defaulting to 2 when the preference is unset; any exception
        // while marking leaves the sheet unmarked but still usable.
        try {
            savedselcted = AppThemePrefrences.GetIntSharedPreference(getActivity()
                    .getApplicationContext(), "VIDEO_FOLDER_SORT_BY", 2);
            switch (savedselcted) {
                case 0:
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                    SelectionUtils.showOnlyViews(mDate, mOldDate, mName, mNameZtoA);
                    mCheckBoxDate.setChecked(true);
                    break;
                case 1:
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                    SelectionUtils.showOnlyViews(mDate, mOldDate, mName, mNameZtoA);
                    mCheckBoxoldDate.setChecked(true);
                    break;
                case 2:
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                    SelectionUtils.showOnlyViews(mName, mNameZtoA, mDate, mOldDate);
                    mCheckBoxName.setChecked(true);
                    break;
                case 3:
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                    SelectionUtils.showOnlyViews(mName, mNameZtoA, mDate, mOldDate);
                    mCheckBoxZtoA.setChecked(true);
                    break;
            }
        } catch (Exception ignored) {

        }

        // The pending choice starts at the saved value, so pressing OK without touching anything
        // re-applies the saved order.
        selectedItem[0] = savedselcted;
        final int finalSavedSelected = savedselcted;

        // Switching to the date group keeps "oldest" only when the saved value was 1 and otherwise
        // picks newest (0); for example, saved 3 followed by a tap on the date group yields 0.
        mDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);

                if (finalSavedSelected == 1) {
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                    selectedItem[0] = 1;
                } else {
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                    selectedItem[0] = 0;
                }
                SelectionUtils.showOnlyViews(mDate, mOldDate, mName, mNameZtoA);
                mCheckBoxDate.setChecked(true);
            }
        });

        // Uses the saved value rather than the pending one: with saved 2, tapping Z-A (3), then
        // the date group, then the name group again resets the choice to 2.
        mNameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainDateText), mCbDate);
                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.mainNameText), mCbName);

                if (finalSavedSelected == 3) {
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                    selectedItem[0] = 3;
                } else {
                    SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                    SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                    selectedItem[0] = 2;
                }

                SelectionUtils.showOnlyViews(mName, mNameZtoA, mDate, mOldDate);

            }
        });

        // These four rows pick a direction inside the shown group: newest 0, oldest 1, A-Z 2, Z-A
        // 3.
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                selectedItem[0] = 0;
            }
        });

        mOldDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.oldestDateText), mCheckBoxoldDate);
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.latestDateText), mCheckBoxDate);
                selectedItem[0] = 1;
            }
        });

        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                selectedItem[0] = 2;
            }
        });

        mNameZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionUtils.markSelected(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ZtoATextNew), mCheckBoxZtoA);
                SelectionUtils.clearSelection(bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.AtoZText), mCheckBoxName);
                selectedItem[0] = 3;
            }
        });

        // Each case sorts the view model's own list object in place, updates the adapter, stores
        // the choice and shows a toast; cases 1 and 3 reverse the comparator's order, and with no
        // data loaded the sheet is simply dismissed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (selectedItem[0]) {
                    case 0:
                        if (mViewModel != null && mViewModel.getData() != null) {
                            Collections.sort(mViewModel.getData(), new CustomComparatorFolder());
                            videoAdpater.updateAndNoitfy(mViewModel.getData());
                            // The preference write is skipped when no context is available, while
                            // the toast on the next line calls getContext() again.
                            if(getContext() != null)
                            AppThemePrefrences.SetIntSharedPreference(getContext(), "VIDEO_FOLDER_SORT_BY", 0);
                            Toasty.success(getContext(),getContext().getResources().getString(com.ixrovel.themelib.R.string.sortN)).show();
                        }
                        bottomSheetDialogDismiss();
                        break;
                    case 1:
                        if (mViewModel != null && mViewModel.getData() != null) {
                            Collections.sort(mViewModel.getData(), new CustomComparatorFolder());
                            Collections.reverse(mViewModel.getData());
                            videoAdpater.updateAndNoitfy(mViewModel.getData());
                            if(getContext() != null)
                            AppThemePrefrences.SetIntSharedPreference(getContext(), "VIDEO_FOLDER_SORT_BY", 1);
                            Toasty.success(getContext(),getContext().getResources().getString(com.ixrovel.themelib.R.string.sortO)).show();
                        }

                        bottomSheetDialogDismiss();
                        break;
                    case 2:
                        if (mViewModel != null && mViewModel.getData() != null) {
                            Collections.sort(mViewModel.getData(), new FiolderNameComparator());
                            videoAdpater.updateAndNoitfy(mViewModel.getData());
                            if(getContext() != null)
                            AppThemePrefrences.SetIntSharedPreference(getContext(), "VIDEO_FOLDER_SORT_BY", 2);
                            Toasty.success(getContext(),getContext().getResources().getString(com.ixrovel.themelib.R.string.sortA)).show();
                        }

                        bottomSheetDialogDismiss();
                        break;
                    case 3:
                        if (mViewModel != null && mViewModel.getData() != null) {
                            Collections.sort(mViewModel.getData(), new FiolderNameComparator());
                            Collections.reverse(mViewModel.getData());
                            videoAdpater.updateAndNoitfy(mViewModel.getData());
                            if(getContext() != null)
                                AppThemePrefrences.SetIntSharedPreference(getContext(), "VIDEO_FOLDER_SORT_BY", 3);
                            Toasty.success(getContext(),getContext().getResources().getString(com.ixrovel.themelib.R.string.sortZ)).show();
                        }
                        bottomSheetDialogDismiss();
                        break;
                }

            }
        });

        // Closes the sheet without storing the pending choice, so the saved order stays in force.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    // Sort order: 0 newest first, 1 oldest first, 2 name A-Z, 3 name Z-A
    private void sortItems(List<VideoFolderinfo> folders) {
        // Reads the same preference the sort sheet writes, defaulting to 2; a value outside 0 to 3
        // leaves the list in delivery order, and any exception is swallowed, also leaving it
        // unsorted.
        try {
            int selectedSort = AppThemePrefrences.GetIntSharedPreference(getActivity()
                    .getApplicationContext(), "VIDEO_FOLDER_SORT_BY", 2);
            switch (selectedSort) {
                case 0:
                    Collections.sort(folders, new CustomComparatorFolder());
                    break;
                case 1:
                    Collections.sort(folders, new CustomComparatorFolder());
                    Collections.reverse(folders);
                    break;
                case 2:
                    Collections.sort(folders, new FiolderNameComparator());
                    break;
                case 3:
                    Collections.sort(folders, new FiolderNameComparator());
                    Collections.reverse(folders);
                    break;
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Opens the theme chooser for the given path and logs a menu_theme click event.
     */
    private void openThemeSettings(String path) {
        DialogUtils.openThemeChooser(getActivity(), path);
        FirebaseAnalyticsUtils.logClickEvent(getActivity().getApplicationContext(), "menu_theme", "menu_theme");
    }

    /**
     * Returns true for every item, so each selection is reported as handled without further
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps this instance across configuration changes; a host without
        // OnListFragmentInteractionListener fails here with a RuntimeException.
        setRetainInstance(true);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Turns instance retention off again whenever a child fragment attaches.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        setRetainInstance(false);
    }

    /**
     * Only forwards to the base class; no loading is started from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the spinner and sets the flag before asking for a reload, so the folder observer knows
     * to stop the spinner when the data arrives.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        onRefreshFlag = true;
        mViewModel.getVideoFolder(true);
    }

    /**
     * Reloads by running fetchVideoFolder, which attaches a folder observer to
     * getVideoFolder(false).
     */
    @Override
    public void refreshData() {
        fetchVideoFolder();
    }

    /**
     * Registers the header receiver only when the adapter exists and the activity is alive, then
     * reloads the recent strip for changes made while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoAdpater != null && ThemeUtils.getActivityIsAlive(getActivity())) {
            if (headerUpdateReciever != null) {
                // API 26 and later use the flags overload with RECEIVER_NOT_EXPORTED, so on
                // versions that enforce the flag only broadcasts from this app reach the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().registerReceiver(headerUpdateReciever, new IntentFilter("com.videoplayer.rox.updateheader"), Context.RECEIVER_NOT_EXPORTED);
                } else
                    getActivity().registerReceiver(headerUpdateReciever, new IntentFilter("com.videoplayer.rox.updateheader"));
            }
            fetchRecentData();
        }
    }

    @Override
    public void onPause() {
        if (headerUpdateReciever != null && getActivity() != null) {
            // Unregistering a receiver that onResume skipped throws IllegalArgumentException,
            // which the empty catch absorbs.
            try {
                getActivity().unregisterReceiver(headerUpdateReciever);
            } catch (Exception ignored) {

            }
        }
        super.onPause();
    }

    /**
     * Loads recently played videos through ConfigKt and updates the strip inside the callback.
     */
    public void fetchRecentData() {
        ConfigKt.fetchRecentPlayedVideo(getActivity(), videos -> {
            if (videos == null || videos.size() <= 0) {
                isRecentAvailable = false;
                rView.setVisibility(View.GONE);
                // The zero page is shown only when the stored folder list exists and is empty;
                // with no folder data loaded yet, only the strip is hidden.
                if (mViewModel.getData() != null && mViewModel.getData().size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    zeroPageView.setVisibility(View.VISIBLE);
                    directoryView.setVisibility(View.VISIBLE);
                    cp_home_ad.setVisibility(View.GONE);

                }
            } else {
                // Before onActivityCreated creates the strip adapter, a non-empty result changes
                // nothing, including isRecentAvailable.
                if (videoRecyclerViewAdapter != null) {
                    rView.setVisibility(View.VISIBLE);
                    videoRecyclerViewAdapter.setVideos(videos);
                    ExoPlayerDataHolder.setRecentVideos(videos);
                    mVideoFileInfos = videos;
                    isRecentAvailable = true;
                }
            }
            // The callback type requires a return value; null carries no result.
            return null;
        });
    }

    /**
     * Runs on the main thread; only "RECENT_PLAYED_UPDATE" reloads the strip, and only while the
     * fragment is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("RECENT_PLAYED_UPDATE")) {
                if (isAdded()) {
                    fetchRecentData();
                }
            }
        }
    }

    /**
     * update recent taaped title block
     */
    public void updateRecentAdapter() {
        // Reuses the list cached in ExoPlayerDataHolder instead of fetching again; this branch
        // updates the adapter but does not change rView's visibility.
        if(ExoPlayerDataHolder.getRecentVideos().size() > 0){
            mVideoFileInfos = ExoPlayerDataHolder.getRecentVideos();
            isRecentAvailable = true;
            if(videoRecyclerViewAdapter != null){
                videoRecyclerViewAdapter.setVideos(mVideoFileInfos);
            }
        } else {
            // With no cached recent videos, the strip is hidden and the same empty-state rule as
            // fetchRecentData applies, plus setZRPMessage to refill the zero page.
            if(rView != null){
                rView.setVisibility(View.GONE);
            }
            isRecentAvailable = false;
            if (mViewModel.getData() != null && mViewModel.getData().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                zeroPageView.setVisibility(View.VISIBLE);
                directoryView.setVisibility(View.VISIBLE);
                cp_home_ad.setVisibility(View.GONE);
                setZRPMessage();
            }
        }
    }

}
