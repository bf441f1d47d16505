/*
 * Shows the video files of one folder, of all videos, or of a search result, in a RecyclerView
 * list or grid. Lists come from VideolistViewModel's LiveData through playerObserver, which stores
 * them in the view model as both current data and backup and keeps the last non-empty list for
 * searching. Search, sorting, deletion and move callbacks all rebuild a list and send it through
 * updateWithLimitedCheck, which switches between the empty page and the list and updates the
 * adapter. Multi-selection is tracked in selectedItems together with the adapter's
 * selectedVideoIds and selectedVideos. A side alphabet index with a floating letter bubble scrolls
 * to sections. The adapter is built asynchronously in onCreateView, so most paths check it for
 * null first.
 */
package com.ixrovel.music.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.CoroutineThread;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.music.musicplayer.PrivateVideoActivity;
import com.ixrovel.music.musicplayer.VideoActivity;
import com.ixrovel.music.privatefiles.IMovedFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.utils.CustomComparator;
import com.ixrovel.utils.FileNameComparator;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.SelectionUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.RateUs;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.WrappableGridLayoutManager;
import com.ixrovel.themelib.bottomsheet.VideoSorter;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelib.video.onCompleteSearch;
import com.ixrovel.utils.FileDurationComparator;
import com.ixrovel.utils.FileSizeComparator;
import com.ixrovel.utils.MusicModuleUtills;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the adapter, sorter sheet, header, search view and refresh callbacks so they all call
 * straight back into this fragment; the host Context becomes mListener in onAttach only when it
 * implements OnListFragmentInteractionListener.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, LongPressListener, ActivityCompat.OnRequestPermissionsResultCallback, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoSorter.VideoSorterCallback, HeaderActionListener {

    /**
     * Argument key for a selection display mode: when true, selections record a per-file timestamp
     * in selectedListTimeStamp and the moreAction bar is never made visible.
     */
    private static final String SHOW_SELECTED = "SHOW_SELECTED";
    /**
     * Starts as the argument value and is replaced in onCreate by the LIST_COLUMN_COUNT preference
     * when that is nonzero; below 2 gives a linear list, otherwise a grid.
     */
    private int mColumnCount = 1;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_VIDEO_LIST = "video-list";
    private static final String ARG_ALL_VIDEOS = "ALL_VIDEOS";
    private static final String ARG_FOLDERNAME = "FOLDERNAME";
    private static final String ARG_BUCKET_ID = "BUCKET_ID";

    /**
     * Letter last jumped to from the side index; further touch events over the same letter neither
     * scroll again nor re-show the bubble.
     */
    String lastLetter = "5";

    private OnListFragmentInteractionListener mListener;
    private String mFolderName;
    /**
     * Null until the background task started in onCreateView finishes, which is why callers test
     * it before use.
     */
    public VideoRecyclerViewAdapter videoRecyclerAdapter;
    private RecyclerView recyclerView;
    private View view;
    private RelativeLayout dataView;
    public View zeroPageView;
    private String directoryPath = "";
    public boolean cursorLoader = false;
    private String bucketId = null;
    private boolean commingFromPrivate = false;
    /**
     * Maximum rows shown when isLimitedEnable is set; updateWithLimitedCheck copies only the first
     * limitCount entries, so a 10-item result shows 3.
     */
    private int limitCount = 3;
    private boolean isLimitedEnable = false;
    private boolean isSearchEnable = false;
    /**
     * Default lock texts; setLockMessage swaps both for the unlock strings when the fragment was
     * opened from the private folder.
     */
    private String lockButtonText = "Lock ";
    private String lockDialogMsg = "Videos will be moved in private folder. Only you can watch them.";
    private String saveStatuesDialogMsg = "Status videos will be saved in other folder. You can watch these statuses videos later.";
    private boolean allVideos;
    /**
     * Closed only through bottomSheetDialogDismiss, which tolerates null and a dialog that is not
     * showing.
     */
    BottomSheetDialog bottomSheetDialog=null;


    private static final String COMMING_FROM_PRIVATE = "COMMING_FROM_PRIVATE";
    private static final String COMING_FROM_STATUSES = "COMING_FROM_STATUSES";
    private String searchQuery;
    private GridLayoutManager mLayoutManager;
    private LinearLayout header_line;
    private TextView folderCount;
    private LinearLayout sideIndex;
    private ImageView imgSortBY,select_view;
    private PopupWindow floatingPopupWindow;
    /**
     * Delay in milliseconds before hideRunnable hides the side index, measured from the last
     * scroll event or from the end of a touch that dismissed the bubble.
     */
    private static final long HIDE_DELAY_MS = 1000;
    /**
     * Count quoted in the deletion toast of updateAfterDeletingFileList.
     */
    int listSize = -1;
    private CheckBox selectAllNew;
    private LinearLayout DeleteNew, playNew,selectAllView,moreAction;
    private EditText searchEditText;
    private ImageView searchImage;
    private LinearLayout searchViewLayout;
    public ActionMode actionMode;
    private boolean isAllSelected = false;
    private CheckBox actioncheckbox;
    private TextView floatingText;
    /**
     * Created with the looper of the thread that constructs the fragment; used only to post and
     * cancel hideRunnable.
     */
    private Handler handler = new Handler();
    private boolean selected;

    private Runnable hideRunnable;


    {
        // Instance initializer: the lambda reads sideIndex only when it runs, so it can be created
        // before onCreateView assigns that field.
        hideRunnable = () -> sideIndex.setVisibility(View.GONE);
    }

    /**
     * Scanned by row id in onClickListener to turn an adapter position into the index stored in
     * selectedItems; no match leaves that index at -1.
     */
    ArrayList<VideoFileInfo> originalVideoFileInfoList = new ArrayList<>();
    private VideolistViewModel mViewModel;
    private Object interactionListener;
    /**
     * Last non-empty list delivered by playerObserver; source for search() and
     * isSearchEnable(String).
     */
    LinkedList<VideoFileInfo> searchFileInfoList;
    private AppProgressDialog mProgressDialog;
    /**
     * Replaced by a fresh copy on every getVideoFileInfoArrayList call.
     */
    LinkedList<VideoFileInfo> localVideoFileInfoList;

    /**
     * Selection time in milliseconds keyed by file path; written and cleared only when the
     * SHOW_SELECTED mode is on.
     */
    public final Map<String, Long> selectedListTimeStamp = new HashMap<>();
    /**
     * Keys are selection indices and only its size is read as the selection count; it is created
     * in onActivityCreated, so it is null before that.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Whether the search box currently holds text; decides whether a tap on the search icon clears
     * the query or just hides the icon.
     */
    private boolean hasText = false;
    /**
     * Set by onRefresh so the next list delivered to playerObserver shows a "Refreshed" toast and
     * clears the flag.
     */
    Boolean isRefreshing = false;

    public VideoListFragment() {

    }

    /**
     * Arguments are read back in onCreate; PATH and BUCKET_ID later select which videos the view
     * model loads.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String folderName, String bucketId, boolean isAllVideo) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_ALL_VIDEOS, isAllVideo);
        args.putString(ARG_FOLDERNAME, folderName);
        args.putString(ARG_BUCKET_ID, bucketId);
        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the five-argument form, plus SHOW_SELECTED, which turns on the selection display
     * mode handled in onViewCreated.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String folderName, String bucketId, boolean isAllVideo, boolean isSelected) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_ALL_VIDEOS, isAllVideo);
        args.putString(ARG_FOLDERNAME, folderName);
        args.putString(ARG_BUCKET_ID, bucketId);
        args.putBoolean(SHOW_SELECTED, isSelected);
        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Search-result variant: isSearchEnable is always stored as true, which hides the header in
     * onCreateView and makes onResume filter the existing list by the stored query instead of
     * reloading.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String folderName, String bucketId, boolean item, boolean isLimitedEnable, String searchQuery) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_ALL_VIDEOS, item);
        args.putString(ARG_FOLDERNAME, folderName);
        args.putString(ARG_BUCKET_ID, bucketId);
        args.putBoolean("isLimitedEnable", isLimitedEnable);
        args.putBoolean("isSearchEnable", true);
        args.putString("query", searchQuery);
        args.putString("PATH", path);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for private or status folders; there is no folder name, and onCreate turns
     * COMMING_FROM_PRIVATE into the unlock texts and private empty message.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String bucketId, boolean aall, boolean commingFromPrivate, boolean commingFromSatuses) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_ALL_VIDEOS, aall);
        args.putString(ARG_BUCKET_ID, bucketId);
        args.putString("PATH", path);
        args.putBoolean(COMMING_FROM_PRIVATE, commingFromPrivate);
        args.putBoolean(COMING_FROM_STATUSES, commingFromSatuses);

        fragment.setArguments(args);
        return fragment;
    }

    private void bottomSheetDialogDismiss() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Keeps the select-all checkbox in step with the selection: with 5 items and 5 selected it is
     * checked, with 4 selected it is cleared; outside action mode or before selectedItems exists
     * it does nothing.
     */
    private void checkSelectAll(int size) {
        if (actionMode == null || selectedItems == null)
            return;

        if (selectedItems != null && selectedItems.size() == size) {
            isAllSelected = true;
            selectAllNew.setChecked(true);
        } else {
            isAllSelected = false;
            selectAllNew.setChecked(false);
        }

    }

    /**
     * The popup wraps its content and is focusable so it takes input focus while shown.
     */
    private PopupWindow createPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Keeps the entries whose file_name contains the query, ignoring case, in their original
     * order: query "cat" keeps "My_CAT.mp4". Callers catch any exception and fall back to the full
     * backup list.
     */
    private LinkedList<VideoFileInfo> filterArrayList(LinkedList<VideoFileInfo> arrayList, String query) {

        if (arrayList == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null;
        }

        LinkedList<VideoFileInfo> filteredList = new LinkedList<>();

        for (VideoFileInfo video : arrayList) {
            if (video.file_name.toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(video);
            }
        }
        return filteredList;
    }

    private void handleSelectSearchView() {
        // The icon doubles as a clear button: with text present it restores the backup list, and
        // clearing the text fires onTextChanged, which runs searchFunctionality again with an
        // empty query.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasText) {
                    mViewModel.setData(mViewModel.getBackupListData());
                    searchEditText.setText("");
                    updateWithLimitedCheck(getVideoFileInfoArrayList());
                } else {
                    searchImage.setImageResource(com.ixrovel.R.drawable.search_image);
                    searchImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke starts a new background filter pass through searchFunctionality.
                searchFunctionality(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen bounds, edges
     * included: a 40 by 30 view at (900, 300) accepts rawX 920, rawY 330 and rejects rawX 941.
     */
    private boolean isTouchWithinView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth() &&
                y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Sets the fall-down layout animation; it plays when a layout animation is next scheduled, and
     * load failures are ignored.
     */
    private void onFolderAnimation() {
        try {
            int resId = com.ixrovel.themelib.R.anim.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resId);
            recyclerView.setLayoutAnimation(animation);
        } catch (Exception ignored) {
        }
    }

    /**
     * Places the bubble near the right edge at the height of the finger. With a 1080 px wide
     * screen, a 120 px popup and density 3 the margin is 30, so x = 1080 − 120 − 30 − 80 = 850,
     * never below 0; a 100 px tall popup at rawY 600 gets y = 550, centered on the touch.
     */
    private void repositionPopupWindow(PopupWindow popupWindow, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            int margin = (int) (10 * getResources().getDisplayMetrics().density);

            // The content has not been laid out yet, so it is measured unconstrained to get its
            // natural width and height.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = popupWindow.getContentView().getMeasuredWidth();
            int height = popupWindow.getContentView().getMeasuredHeight();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

             int newX =Math.max(displayMetrics.widthPixels - width - margin-80, 0);
            int newY = (int) event.getRawY() - height / 2;

            popupWindow.update(newX, newY, width, height, true);
        }
    }

    /**
     * The adapter returns a negative position when no item starts with the letter, and then
     * nothing scrolls; offset 0 puts the matching item at the top.
     */
    private void scrollToSection(String section, VideoRecyclerViewAdapter adapter) {
        int position = adapter.getPositionForSection(section);
        if (position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Filtering runs off the main thread and applies only to queries longer than 2 characters:
     * "ca" shows the full backup list and "cat" filters it. The UI update afterwards always runs,
     * whatever the filter result.
     */
    private void searchFunctionality(@Nullable CharSequence charSequence) {
        final CharSequence query = charSequence;

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (query != null && query.length() > 2) {
                    try {
                        mViewModel.setData(filterArrayList(mViewModel.getBackupListData(), query.toString()));
                    } catch (Exception e) {
                        mViewModel.setData(mViewModel.getBackupListData());
                    }
                } else {
                    mViewModel.setData(mViewModel.getBackupListData());
                }
            }

            @Override
            public void onPostExecute() {

                // An empty query restores the search icon and hides it; the select-all row comes
                // back only while action mode is active.
                if (query == null || query.length() == 0) {
                    hasText = false;
                    searchImage.setImageResource(com.ixrovel.R.drawable.search_image);
                    searchImage.setVisibility(View.INVISIBLE);
                    if (!isSearchEnable && actionMode != null && selectAllView != null)
                        selectAllView.setVisibility(View.VISIBLE);
                } else {
                    // With text, the icon becomes a cross that clears the query, and the
                    // select-all row is hidden outside search mode, because selecting all only
                    // covers the full list.
                    searchImage.setImageResource(com.ixrovel.themelib.R.drawable.cross_dark_ic);
                    searchImage.setVisibility(View.VISIBLE);
                    hasText = true;
                    if (!isSearchEnable)
                        selectAllView.setVisibility(View.GONE);
                }

                updateWithLimitedCheck(getVideoFileInfoArrayList());

            }
        }.execute();


    }


    /**
     * Assumes action mode is already set up; only switches the adapter into checkbox mode and
     * marks every item.
     */
    private void selectAllItemsAfterActionMode() {
        videoRecyclerAdapter.setActionMode(true);
        videoRecyclerAdapter.showSelectedCheckBox(true);
        addAllItemOfSelection();
    }

    /**
     * Marks every item selected and sets isAllSelected before the adapter is switched into
     * checkbox mode.
     */
    private void selectAllItemsWithActionMode() {
        isAllSelected = true;
        setUpActionMode();
        videoRecyclerAdapter.setActionMode(true);
        videoRecyclerAdapter.showSelectedCheckBox(true);
        addAllItemOfSelection();
    }

    /**
     * Switches to checkbox mode without marking anything; addSelection only refreshes the title
     * and adapter from the current selection, and any exception is swallowed.
     */
    private void selectSingleItemsWithActionMode() {
        try {
            setUpActionMode();
            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.setActionMode(true);
                videoRecyclerAdapter.showSelectedCheckBox(true);

            }

            addSelection();
        } catch (Exception e) {

        }

    }


    /**
     * Sends a local broadcast with action "VISIBILITY_ACTION" and the given "action" extra; only
     * receivers registered with LocalBroadcastManager in this process get it.
     */
    private void sendVisibilityBroadcast(String action) {
        Log.d("showBottomNav_log", "videolist fragment send " + action);
        Intent intent = new Intent("VISIBILITY_ACTION");
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Hides the empty page and shows the list.
     */
    private void setDataView() {

        zeroPageView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        if (!isSearchEnable) {
            if (searchViewLayout.getVisibility() == View.GONE) {
            }
        }
    }

    /**
     * The hint is two spaces plus the text; an ImageSpan over the first character replaces it with
     * a 60×60 px icon, and the second space keeps a gap before the text. Tinting failures are
     * ignored.
     */
    private void setHintWithImage(EditText editText, int iconResId, String hintText) {

        Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
        if (drawable != null) {
            try {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), com.ixrovel.themelib.R.attr.textcolorprimarycustom));
            } catch (Exception e) {

            }
            drawable.setBounds(0, 0, 60, 60);
        }

        SpannableString spannable = new SpannableString("  " + hintText);

        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(spannable);
        editText.setGravity(Gravity.CENTER);
    }

    /**
     * Needs an attached Context; it is called from onCreate, after onAttach.
     */
    private void setLockMessage() {
        if (commingFromPrivate) {
            lockButtonText = getContext().getResources().getString(com.ixrovel.themelib.R.string.unlocked);
            lockDialogMsg = getContext().getResources().getString(com.ixrovel.themelib.R.string.video_move_public);
        }
    }

    private void setUpActionMode() {

    }

    /**
     * Picks the empty-state text by origin, a private-folder message or the generic no-video one,
     * and sets the empty image; any failure is logged to Crashlytics rather than thrown.
     */
    private void setZRPMessage() {
        try {
            if (view != null) {
                TextView textView = view.findViewById(com.ixrovel.music.R.id.textEmpty);

                if (commingFromPrivate) {
                    if (textView != null)
                        textView.setText(getResources().getString(com.ixrovel.themelib.R.string.private_video_msg));
                } else {
                    if (textView != null)
                        textView.setText(getResources().getString(com.ixrovel.themelib.R.string.no_video_find));
                }
                ImageView imageEmpty = view.findViewById(com.ixrovel.music.R.id.imageEmpty);

                if (imageEmpty != null)
                    imageEmpty.setImageResource(com.ixrovel.themelib.R.drawable.empty_video);

            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Issue in set ZRP Video", e));
        }
    }


    /**
     * Shows the empty page and hides the list; dataView itself stays as it is.
     */
    private void setZrpView() {
        zeroPageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSideIndexListeners(LinearLayout sideIndex, VideoRecyclerViewAdapter adapter) {
        LinearLayout sideIndexLayout = (LinearLayout) sideIndex.getChildAt(0);

        for (int i = 0; i < sideIndexLayout.getChildCount(); i++) {
            TextView textView = (TextView) sideIndexLayout.getChildAt(i);
            textView.setOnClickListener(v -> scrollToSection(textView.getText().toString(), adapter));
        }

        sideIndexLayout.setOnTouchListener((v, event) -> {
            // Cancelling the pending hide keeps the index visible while the finger is on it.
            handler.removeCallbacks(hideRunnable);
            // A new bubble view is inflated on every touch event, and floatingText is pointed at
            // it so updatePopupText writes into the bubble about to be shown.
            View floatingView = LayoutInflater.from(requireContext()).inflate(com.ixrovel.R.layout.floating_view_layout, null);

            floatingText = floatingView.findViewById(com.ixrovel.R.id.floatingText);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < sideIndexLayout.getChildCount(); i++) {
                        View child = sideIndexLayout.getChildAt(i);

                        if (child instanceof TextView && isTouchWithinView(child, event)) {
                            TextView textView = (TextView) child;

                            if (textView.getVisibility() == View.VISIBLE) {
                                String selectedLetter = textView.getText().toString();

                                // Dragging within "B" across several MOVE events scrolls and shows
                                // the bubble only once.
                                if (!lastLetter.equals(selectedLetter)) {
                                    lastLetter = selectedLetter;
                                    scrollToSection(selectedLetter, adapter);
                                    showFloatingView(floatingView, event, selectedLetter);
                                }
                            }
                            // Stops at the first child under the finger even when it is hidden, so
                            // a gone letter yields no jump.
                            break;
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (floatingPopupWindow != null && floatingPopupWindow.isShowing()) {
                        floatingPopupWindow.dismiss();
                        // The hide is scheduled only when a bubble was showing, that is, after the
                        // finger crossed at least one new letter.
                        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
                    }
                    return true;

            }
            return false;
        });
    }

    /**
     * Always replaces the popup: the old one is dismissed, a new one is shown at the origin, the
     * letter is set, and it is then moved beside the touch point.
     */
    private void showFloatingView(View floatingView, MotionEvent event, String selectedLetter) {
        if (floatingPopupWindow != null) {
            floatingPopupWindow.dismiss();
            floatingPopupWindow = null;
        }

        if (floatingPopupWindow == null) {
            floatingPopupWindow = createPopupWindow(floatingView);
        }

        floatingPopupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
        updatePopupText(floatingView, selectedLetter);
        repositionPopupWindow(floatingPopupWindow, event);
    }

    /**
     * Sorts the given list in place on a background thread, reverses it when requested and saves
     * sortyByType under VIDEO_SORT_BY, then pushes that same list to the adapter and shows the
     * titleId string as a toast. Preference and toast failures are ignored.
     */
    private void sortInBackGround(LinkedList videoFileInfoArrayList, Comparator<VideoFileInfo> comprator, int sortyByType, int titleId, boolean reverse) {
        new CoroutineThread() {
            @Override
            public void onPostExecute() {
                try {
                    updateWithLimitedCheck(videoFileInfoArrayList);
                    Toasty.success(getContext(), getContext().getResources().getString(titleId)).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void doInBackground() {
                Collections.sort(videoFileInfoArrayList, comprator);
                if (reverse) {
                    Collections.reverse(videoFileInfoArrayList);
                }
                try {
                    AppThemePrefrences.SetIntSharedPreference(getContext(), "VIDEO_SORT_BY", sortyByType);
                } catch (Exception e) {
                }
            }
        }.execute();

    }


    /**
     * Only a PrivateVideoActivity host reacts; other hosts are left alone.
     */
    private void updatePin() {
        if (mListener instanceof PrivateVideoActivity) {
            ((PrivateVideoActivity) mListener).showVideoListFragment();
        }
    }

    /**
     * Writes into floatingText, the text view of the most recently inflated bubble, and requests a
     * redraw.
     */
    private void updatePopupText(View viewLayout, String selectedLetter) {
        Log.e("PopupWindow23", "called");
        if (floatingText != null) {
            floatingText.setText(selectedLetter);
            Log.e("PopupWindow23", "text :" + selectedLetter);
            floatingText.postInvalidate();
        } else {
            Log.e("PopupWindow23", "TextView is null in floating view.");
        }
    }

    /**
     * Common path for pushing a list to the adapter. In limited mode it copies at most limitCount
     * items, so 7 results show 3. Otherwise it updates the "N videos" header outside action and
     * search mode, switches between the empty page and the list, plays the entry animation once,
     * updates the adapter and syncs select-all. All exceptions are swallowed, so a failure partway
     * leaves earlier changes in place.
     */
    private void updateWithLimitedCheck(LinkedList<VideoFileInfo> videoFileInfoList) {
        try {
            if (isLimitedEnable) {
                // A copy is made so the adapter never holds a subList view backed by the caller's
                // list.
                LinkedList<VideoFileInfo> list = new LinkedList<>(videoFileInfoList.size() > limitCount ? videoFileInfoList.subList(0, limitCount) : videoFileInfoList);
                videoRecyclerAdapter.updateAndNoitfy(list);
            } else {
                if (actionMode == null && !isSearchEnable) {
                    if (searchViewLayout.getVisibility() == View.GONE) {
                    }
                    folderCount.setText((videoFileInfoList == null ? 0 : videoFileInfoList.size()) + " " + getResources().getString(com.ixrovel.themelib.R.string.videos));
                }
                if (videoFileInfoList == null || videoFileInfoList.isEmpty()) {
                    setZrpView();
                } else {
                    setDataView();
                }
                if (fisrtTime) {
                    // Runs on an animation frame 10 ms later, after the adapter update below has
                    // been applied, so the animation plays over the new items; fisrtTime is
                    // cleared there.
                    recyclerView.postOnAnimationDelayed(() -> {
                        recyclerView.scheduleLayoutAnimation();
                        onFolderAnimation();
                        recyclerView.setVisibility(View.VISIBLE);
                        fisrtTime = false;
                    }, 10);
                }
                videoRecyclerAdapter.updateAndNoitfy(videoFileInfoList);
                checkSelectAll(videoFileInfoList.size());
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * selectedItems is created here, so selection calls made earlier see null. Without read
     * permission the empty page is shown, and permission is requested with code 120 unless the
     * host is MusicSearchActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectedItems = new SparseBooleanArray();
        FirebaseAnalyticsUtils.logScreen(getActivity(), "VIDEO_LIST_SCREEN");
        if (EasyPermissions.hasPermissions(getContext(), ThemeUtils.getPermissionReadVideo())) {
            fetchVideoList();
        } else {
            setZrpView();
            if (!(requireActivity() instanceof MusicSearchActivity)) {
                EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal),
                        120, ThemeUtils.getPermissionReadVideo());
            }
        }
        setHasOptionsMenu(true);
    }

    /**
     * Request code 89 with RESULT_OK refetches after 200 ms without a toast. Code 99 applies the
     * adapter's pending rename to the file and database, then refetches whatever the result code.
     * Code 2001 with RESULT_OK refetches if permission is now granted and asks for it again
     * otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            updateAfterDeletingFileList(false);
        }
        if (requestCode == 99) {
            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.renameFile();
                videoRecyclerAdapter.renameInDataBase();
            }
            fetchVideoList();
        }
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            if (EasyPermissions.hasPermissions(getContext(), ThemeUtils.getPermissionReadVideo())) {
                fetchVideoList();
            } else {
                EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal),
                        120, ThemeUtils.getPermissionReadVideo());
            }
        }
    }

    /**
     * mListener stays null when the host does not implement OnListFragmentInteractionListener.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnListFragmentInteractionListener) {
                mListener = (OnListFragmentInteractionListener) context;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCheckViewClicked(boolean isChecked, int position, int menuId) {

    }

    /**
     * Marks indices 0 to n−1 of the view model's current data and adds the matching row ids and
     * adapter items. The adapter's mValues is read at the same index, so it has to be in the same
     * order as that data. The title becomes "N selected", or "Select Videos" when nothing ended up
     * selected.
     */
    public void addAllItemOfSelection() {
        if (mViewModel.getData() != null && mViewModel.getData().size() > 0) {

            final LinkedList<VideoFileInfo> linkedList = mViewModel.getData();

            for (int i = 0; i < linkedList.size(); i++) {
                if (selectedItems != null) {
                    selectedItems.put(i, true);
                }

                if (videoRecyclerAdapter != null) {
                    videoRecyclerAdapter.selectedVideoIds.add(linkedList.get(i).getRow_ID());
                    videoRecyclerAdapter.selectedVideos.add(videoRecyclerAdapter.mValues.get(i));
                }

            }

            String data = "Select Videos";

            if (getSelectedItemCount() != 0) {
                if (!selected) {
                    // In SHOW_SELECTED mode the more-actions bar stays hidden even with items
                    // selected.
                    moreAction.setVisibility(View.VISIBLE);
                }

                data = getSelectedItemCount() + " " + getString(com.ixrovel.themelib.R.string.selected);

            } else {
                moreAction.setVisibility(View.GONE);
            }

            if (actionMode != null) {
                actionMode.setTitle(data);
            }

            if (videoRecyclerAdapter != null) {

                videoRecyclerAdapter.setSelectedSparseArray(selectedItems);
                videoRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * pos is the index found in originalVideoFileInfoList and is the key stored in selectedItems;
     * itemPositoin is the adapter row to redraw. After updating the title, both select-all
     * checkboxes are synced by comparing the selection size with the view model's
     * videoFileInfoList size.
     */
    public void addItemOfSelection(int pos, int itemPositoin) {
        if (selectedItems != null)
            this.selectedItems.put(pos, true);

        // In SHOW_SELECTED mode the selection time is stored under the file path of mValues at
        // pos; a failed lookup is ignored.
        try {
            if (selected)
                this.selectedListTimeStamp.put(videoRecyclerAdapter.mValues.get(pos).file_path, System.currentTimeMillis());
        } catch (Exception ignored) {

        }


        String data = "Select Videos";

        if (getSelectedItemCount() != 0) {
            if (!selected) {
                moreAction.setVisibility(View.VISIBLE);
            }
            data = getSelectedItemCount() + " " + getString(com.ixrovel.themelib.R.string.selected);
        } else {
            moreAction.setVisibility(View.GONE);
        }

        if (actionMode != null) {
            actionMode.setTitle(data);
        }


        if (selectedItems.size() == mViewModel.videoFileInfoList.size()) {
            isAllSelected = true;
            selectAllNew.setChecked(true);
            if (actioncheckbox != null && !actioncheckbox.isChecked()) {
                actioncheckbox.setChecked(true);
            }
        } else {
            isAllSelected = false;
            selectAllNew.setChecked(false);
            if (actioncheckbox != null && actioncheckbox.isChecked()) {
                actioncheckbox.setChecked(false);
            }
        }

        if (videoRecyclerAdapter != null) {
            videoRecyclerAdapter.setSelectedSparseArray(selectedItems);
            videoRecyclerAdapter.notifyItemChanged(itemPositoin);
        }

    }

    /**
     * Recomputes only the title, the moreAction visibility and the adapter state from the current
     * selectedItems; it adds nothing.
     */
    public void addSelection() {

        String data = "Select Videos";

        if (getSelectedItemCount() != 0) {
            if (!selected) {
                moreAction.setVisibility(View.VISIBLE);
            }
            data = getSelectedItemCount() + " " + getString(com.ixrovel.themelib.R.string.selected);
        } else {
            moreAction.setVisibility(View.GONE);
        }

        if (actionMode != null) {
            actionMode.setTitle(data);
        }

        if (videoRecyclerAdapter != null) {
            videoRecyclerAdapter.setSelectedSparseArray(selectedItems);
            videoRecyclerAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Acts only in action mode. The clicked row's id decides the toggle: ids already in
     * selectedVideoIds are deselected, others selected. Selection bookkeeping runs before the id
     * set changes, and masterIndex is -1 when the id is not in originalVideoFileInfoList.
     */
    @Override
    public void onClickListener(int pos, int itemPositoin) {

        if (actionMode != null) {
            Log.d("video_select", "onClickListener: clicked");
            if (pos >= 0 && videoRecyclerAdapter != null) {
                long id = videoRecyclerAdapter.mValues.get(pos).getRow_ID();

                Long videoFileId = id;

                int masterIndex = -1;
                for (int i = 0; i < originalVideoFileInfoList.size(); i++) {
                    if (originalVideoFileInfoList.get(i).getRow_ID() == id) {
                        masterIndex = i;
                        break;
                    }
                }

                if (videoRecyclerAdapter.selectedVideoIds.contains(videoFileId)) {
                    removeItemOfSelection(masterIndex, itemPositoin);
                    videoRecyclerAdapter.selectedVideoIds.remove(videoFileId);
                    videoRecyclerAdapter.selectedVideos.remove(videoRecyclerAdapter.mValues.get(pos));

                } else {
                    addItemOfSelection(masterIndex, itemPositoin);
                    videoRecyclerAdapter.selectedVideoIds.add(videoFileId);
                    videoRecyclerAdapter.selectedVideos.add(videoRecyclerAdapter.mValues.get(pos));
                }
            }
        }

    }

    /**
     * Only grids react: portrait forces 2 columns and landscape 4, so a 3-column grid rotated
     * becomes 4 and comes back as 2. A new layout manager is set and the adapter reattached so the
     * rows are rebuilt with the new span count.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mColumnCount > 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mColumnCount = 2;
            } else {
                mColumnCount = 4;
            }
            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.updateCoutOfColom(mColumnCount);
                this.recyclerView.setLayoutManager(new WrappableGridLayoutManager(getActivity(), mColumnCount, RecyclerView.VERTICAL, false));
                this.recyclerView.setAdapter(videoRecyclerAdapter);
                if (isLimitedEnable)
                    recyclerView.setPadding(0, 0, 0, 0);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * The view model is scoped to this fragment, so it survives configuration changes along with
     * its data and backup lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(VideolistViewModel.class);

        if (getArguments() != null) {
            commingFromPrivate = getArguments().getBoolean(COMMING_FROM_PRIVATE);
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            // A nonzero saved column count overrides the argument: argument 1 with preference 3
            // gives a 3-column grid.
            int columnCount = AppThemePrefrences.GetIntSharedPreference(getContext(), "LIST_COLUMN_COUNT");
            if (columnCount != 0) {
                mColumnCount = columnCount;
            }
            directoryPath = getArguments().getString("PATH");
            bucketId = getArguments().getString(ARG_BUCKET_ID);
            isLimitedEnable = getArguments().getBoolean("isLimitedEnable");
            isSearchEnable = getArguments().getBoolean("isSearchEnable");
            searchQuery = getArguments().getString("query");
            mFolderName = getArguments().getString(ARG_FOLDERNAME);
            allVideos = getArguments().getBoolean(ARG_ALL_VIDEOS);

            // cursorLoader is set when all videos are shown or a bucket id is given.
            if (allVideos) {
                cursorLoader = true;
            } else if (bucketId != null) {
                cursorLoader = true;
            }
        }
        selected = getArguments().getBoolean(SHOW_SELECTED);
        setLockMessage();
    }

    /**
     * Inflates the layout, binds the header, search and selection views and wires their listeners.
     * The adapter is created later by a background task, so nothing here can use it yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(com.ixrovel.music.R.layout.fragment_videoitem_list, container, false);
        View viewLayout = view.findViewById(com.ixrovel.music.R.id.list);

        dataView = view.findViewById(com.ixrovel.music.R.id.dataView);
        zeroPageView = view.findViewById(com.ixrovel.music.R.id.zeropage);
        sideIndex = view.findViewById(com.ixrovel.R.id.sideIndex);
        folderCount = view.findViewById(com.ixrovel.music.R.id.video_text);
        select_view = view.findViewById(com.ixrovel.music.R.id.select_view);
        imgSortBY = view.findViewById(com.ixrovel.music.R.id.img_sort_by);
        header_line = view.findViewById(com.ixrovel.music.R.id.header_line);
        searchViewLayout = view.findViewById(com.ixrovel.music.R.id.SearchViewLayout);
        selectAllNew = view.findViewById(com.ixrovel.music.R.id.select_all_check_box);
        DeleteNew = view.findViewById(com.ixrovel.music.R.id.DeleteNew);
        playNew = view.findViewById(com.ixrovel.music.R.id.PlayNew);
        selectAllView = view.findViewById(com.ixrovel.music.R.id.selectAllView);
        searchEditText = view.findViewById(com.ixrovel.music.R.id.SearchView);
        searchImage = view.findViewById(com.ixrovel.music.R.id.searchImage);
        moreAction = view.findViewById(com.ixrovel.music.R.id.moreAction);
        handleSelectSearchView();
        select_view.setOnClickListener(v -> onSelectViewClicked());
        imgSortBY.setOnClickListener(v -> onSortByClicked());
        if (isSearchEnable) {
            header_line.setVisibility(View.GONE);
        }
        setZRPMessage();

        // Set the adapter
        if (viewLayout instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) viewLayout;
            recyclerView.setOnCreateContextMenuListener(this);
            recyclerView.setFilterTouchesWhenObscured(true);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // One column uses a linear manager; grids use the chosen count in portrait and always
            // 4 columns in landscape.
            if (mColumnCount < 2) {
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            } else {
                if (getActivity() != null)
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        recyclerView.setLayoutManager(new WrappableGridLayoutManager(context, mColumnCount, RecyclerView.VERTICAL, false));
                    } else {
                        recyclerView.setLayoutManager(new WrappableGridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
                    }

            }


            // Reads DELETE_DIALOG_NOT_SHOW off the main thread, then builds the adapter with that
            // flag in onPostExecute, so the adapter exists only after this task completes.
            new CoroutineThread() {
                boolean shownDeleteDialog = false;


                @Override
                public void doInBackground() {
                    shownDeleteDialog = AppPrefrences.getBoolean(context, "DELETE_DIALOG_NOT_SHOW");
                }

                @Override
                public void onPostExecute() {
                    videoRecyclerAdapter = new VideoRecyclerViewAdapter(getActivity(), VideoListFragment.this, mListener, mColumnCount, commingFromPrivate, VideoListFragment.this, isSearchEnable, shownDeleteDialog);
                    videoRecyclerAdapter.disableAdFragment=true;
                    videoRecyclerAdapter.setActionMode(false);
                    recyclerView.setAdapter(videoRecyclerAdapter);
                    if (isLimitedEnable)
                        recyclerView.setPadding(0, 0, 0, 0);
                }
            }.execute();

        }


        return view;

    }

    /**
     * Dropping the host reference means callbacks after detach no longer reach the old activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onLongPressListener(View v, int position, int menuId) {

    }

    /**
     * Removes the moved items by index one after another; each removal shifts later items down, so
     * with [2, 5] the second removal takes the item originally at index 6. After updating the list
     * and showing a toast, it sets the data-changed flag on whichever host type is attached so
     * that host can reload.
     */
    @Override
    public void onMovedFileSuccessfully(ArrayList<Integer> deletedPosition) {

        try {
            if (deletedPosition != null && deletedPosition.size() > 0) {

                for (int i = 0; i < deletedPosition.size(); i++) {
                    mViewModel.getData().remove(deletedPosition.get(i).intValue());
                }

                updateWithLimitedCheck(mViewModel.getData());

                if (getContext() != null) {
                    Toast toast = Toasty.success(getContext(), deletedPosition.size() + " video(s) have been moved successfully.", Toast.LENGTH_SHORT, true);
                    // Moves the toast 150 px down from the vertical center.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
                    toast.show();
                }
            }


            if (mListener != null && mListener instanceof VideoActivity) {
                ((VideoActivity) mListener).dataChanged = true;
            }

            if (mListener != null && mListener instanceof LoadFragmentInActivity) {
                ((LoadFragmentInActivity) mListener).dataChanged = true;
            }

            if (mListener != null && mListener instanceof PrivateVideoActivity) {
                ((PrivateVideoActivity) mListener).contentChanged = true;
            }
        } catch (Exception name) {
            Crashlytics.logException(new Throwable("On Moved file Error", name));
        }


    }

    /**
     * action_search saves the current list as the backup that later queries filter. Refresh
     * triggers a reload whose result reaches playerObserver through the LiveData already observed
     * by fetchVideoList. The select options act only when data exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LinkedList<VideoFileInfo> videoFileInfoList = getVideoFileInfoArrayList();
        int id = item.getItemId();
        if (id == com.ixrovel.music.R.id.action_search) {
            mViewModel.setBackupvideoFileInfoList(getVideoFileInfoArrayList());
            return true;
        } else if (id == com.ixrovel.music.R.id.shortBy) {
            try {
                VideoSorter videoSorter = new VideoSorter(getActivity(), this, getVideoFileInfoArrayList());
                videoSorter.shortByVideos();
            } catch (Exception ignored) {
            }
            return true;
        } else if (id == com.ixrovel.music.R.id.selectall) {
            if (videoFileInfoList != null) {
                selectAllItemsWithActionMode();
            }
            return true;
        } else if (id == com.ixrovel.music.R.id.select) {
            if (videoFileInfoList != null) {
                selectSingleItemsWithActionMode();
            }
            return true;
        } else if (id == com.ixrovel.music.R.id.refresh) {
            mViewModel.getVideoList(bucketId, directoryPath, allVideos, false);
            return true;
        } else if (id == com.ixrovel.music.R.id.action_recentPlay) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing the text fires the text watcher, which restores the full list before the fragment
     * comes back.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (actionMode != null && searchViewLayout.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
        }

    }

    /**
     * Same rule as searchFunctionality: the filter applies only to queries longer than 2
     * characters. Returning false lets SearchView keep its default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (newText != null && newText.length() > 2) {
                    try {
                        mViewModel.setData(filterArrayList(mViewModel.getBackupListData(), newText));
                    } catch (Exception e) {
                        mViewModel.setData(mViewModel.getBackupListData());
                    }
                } else {
                    mViewModel.setData(mViewModel.getBackupListData());
                }
            }

            @Override
            public void onPostExecute() {
                updateWithLimitedCheck(getVideoFileInfoArrayList());
            }
        }.execute();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Refresh is refused while items are being selected; otherwise the flag makes playerObserver
     * confirm with a toast when the new list arrives.
     */
    @Override
    public void onRefresh() {

        if (actionMode == null) {
            isRefreshing = true;
            mViewModel.getVideoList(bucketId, directoryPath, allVideos, false);
        } else {
            isRefreshing = false;
        }

    }

    /**
     * True until the first entry animation runs, either in updateWithLimitedCheck or in
     * setUserVisibleHint.
     */
    Boolean fisrtTime = true;

    /**
     * Re-wires the side index and bookmarks when the adapter exists. In search mode the stored
     * query filters the list already held; otherwise the view model reloads. Any exception is
     * swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoRecyclerAdapter != null)
                setSideAlphabetIndex();

            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.updateBookmarkData();
            }
            if (searchQuery != null) {
                isSearchEnable(searchQuery);
            } else {
                mViewModel.getVideoList(bucketId, directoryPath, allVideos, false);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Started from the host activity with request code 3002, so the result goes to that activity's
     * onActivityResult, not to this fragment's.
     */
    @Override
    public void onSelectViewClicked() {
        try {
            Intent intent = new Intent(getContext(), SelectVideoActivity.class);
            intent.putExtra("COMING_FROM", "video");
            intent.putExtra("VIDEO_LIST_FRAGMENT", true);
            intent.putExtra("ARG_ALL_VIDEOS", allVideos);
            intent.putExtra("ARG_FOLDERNAME", mFolderName);
            intent.putExtra("ARG_BUCKET_ID", bucketId);
            intent.putExtra("PATH", directoryPath);
            getActivity().startActivityForResult(intent, 3002);
        } catch (Exception ignored) {
        }

    }

    /**
     * Opens the sort sheet with a copy of the current list; the chosen order comes back through
     * sortInBackground.
     */
    @Override
    public void onSortByClicked() {
        try {
            VideoSorter videoSorter = new VideoSorter(getActivity(), this, getVideoFileInfoArrayList());
            videoSorter.shortByVideos();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSuccessfulyCopiedFiles() {
        mListener.onRemoveItemFromVideoList();
        Toasty.success(getContext(), "Selected video(s) saved for watching later").show();
    }

    /**
     * In SHOW_SELECTED mode the adapter is switched into checkbox mode when it already exists;
     * since it is built by a background task started in onCreateView, these calls take effect only
     * if that task has finished.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selected) {
            setUpActionMode();
            if (actionMode != null)
                actionMode.setTitle("Select videos");

            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.setActionMode(true);
                videoRecyclerAdapter.showSelectedCheckBox(true);
            }

            if (videoRecyclerAdapter != null) {
                videoRecyclerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Mirror of addItemOfSelection: pos is the selectedItems key and itemPositoin the row to
     * redraw. The timestamp entry is found through mValues at pos. The adapter is used without a
     * null check, so it must exist.
     */
    public void removeItemOfSelection(int pos, int itemPositoin) {

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }

        if (selected) {
            String filePath = this.videoRecyclerAdapter.mValues.get(pos).file_path;
            if (selectedListTimeStamp.containsKey(filePath)) {
                selectedListTimeStamp.remove(filePath);
            }
        }


        String data = "Select Videos";

        if (getSelectedItemCount() != 0) {
            if (!selected) {
                moreAction.setVisibility(View.VISIBLE);
            }
            data = getSelectedItemCount() + " " + getString(com.ixrovel.themelib.R.string.selected);
        } else {
            moreAction.setVisibility(View.GONE);
        }

        if (actionMode != null) {
            actionMode.setTitle(data);
        }


        if (selectedItems.size() == mViewModel.videoFileInfoList.size()) {
            isAllSelected = true;
            selectAllNew.setChecked(true);
            if (actioncheckbox != null && !actioncheckbox.isChecked()) {
                actioncheckbox.setChecked(true);
            }
        } else {
            isAllSelected = false;
            selectAllNew.setChecked(false);
            if (actioncheckbox != null && actioncheckbox.isChecked()) {
                actioncheckbox.setChecked(false);
            }
        }

        videoRecyclerAdapter.setSelectedSparseArray(selectedItems);

        videoRecyclerAdapter.notifyItemChanged(itemPositoin);
    }

    /**
     * Entry point for a host-driven search. A non-empty query filters searchFileInfoList by
     * case-insensitive file name on a background thread; an empty or null query shows the whole
     * list. The callback gets the number of matches, or 0 when nothing has loaded yet or an
     * exception occurs.
     */
    public void search(String query, onCompleteSearch callback) {
        try {
            searchQuery = query;

            if (searchFileInfoList != null && query != null && !query.isEmpty()) {
                new CoroutineThread() {
                    LinkedList<VideoFileInfo> list = new LinkedList<>();

                    @Override
                    public void onPostExecute() {
                        // The visible list and the callback count both come from the same filtered
                        // list.
                        if (list.isEmpty()) {
                            setZrpView();
                        } else {
                            setDataView();
                        }
                        updateWithLimitedCheck(list);
                        callback.onComplete(list.size());
                    }

                    @Override
                    public void doInBackground() {
                        try {
                            if (searchFileInfoList != null) {
                                for (VideoFileInfo fileInfo : searchFileInfoList) {
                                    if (fileInfo.file_name != null && query != null && fileInfo.file_name.toLowerCase().contains(query.toLowerCase())) {
                                        list.add(fileInfo);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                }.execute();
            } else {
                if (searchFileInfoList != null && !searchFileInfoList.isEmpty()) {
                    setDataView();
                    updateWithLimitedCheck(searchFileInfoList);
                    callback.onComplete(searchFileInfoList.size());
                } else {
                    setZrpView();
                    callback.onComplete(0);
                }
            }

        } catch (Exception e) {
            callback.onComplete(0);
        }

    }

    /**
     * A new scroll listener is built on every call and replaces the previous one. The
     * "ALPHABETIC_SCROLLER" preference, default true, decides whether the index is wired up. Scrolling shows the index, and it hides again
     * HIDE_DELAY_MS after the last scroll event.
     */
    public void setSideAlphabetIndex() {

        // Dropping the old listener first keeps repeated onResume calls from stacking several
        // scroll listeners.
        if (recyclerView != null && scrollListener != null)
            recyclerView.removeOnScrollListener(scrollListener);

        // Add OnScrollListener to hide the side index
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state hides the soft keyboard, for example when a drag
                // starts.
                if (getActivity() != null)
                    SelectionUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }

                    // The index appears on scroll only outside action and search mode, and each
                    // scroll event pushes the hide back by another HIDE_DELAY_MS.
                    if (actionMode == null && !isSearchEnable) {
                        sideIndex.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
                    }
                } catch (Exception ignored) {
                }

            }
        };

        // isAdded is checked first because requireContext throws once the fragment is detached.
        if (isAdded() && AppThemePrefrences.GetBooleanSharedPreference(requireContext(), "ALPHABETIC_SCROLLER", true)) {
            updateSideIndexVisibility(videoRecyclerAdapter); // Update visibility of side index

            setupSideIndexListeners(sideIndex, videoRecyclerAdapter); // Set click listeners for side index items

            // Add OnScrollListener to the RecyclerView
            if (recyclerView != null)
                recyclerView.addOnScrollListener(scrollListener);
        } else {
            sideIndex.setVisibility(View.GONE);

            // Remove OnScrollListener from the RecyclerView
            if (recyclerView != null) {
                // With the index turned off, clearOnScrollListeners also removes every other
                // scroll listener on this RecyclerView.
                recyclerView.removeOnScrollListener(scrollListener);

                // Remove any remaining scroll listeners from the RecyclerView
                recyclerView.clearOnScrollListeners();
            }
        }


    }

    /**
     * Kept so the next setSideAlphabetIndex call can remove exactly this listener.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * When the page is hidden, an open action mode is finished. The first time it becomes visible
     * with the list ready, the entry animation plays, and when visible with items the adapter
     * fetches its cached native ads. Exceptions are ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {
            if (!isVisibleToUser) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            } else {
                if (recyclerView != null && videoRecyclerAdapter != null && fisrtTime) {
                    fisrtTime = false;
                    onFolderAnimation();
                    videoRecyclerAdapter.notifyDataSetChanged();
                    recyclerView.scheduleLayoutAnimation();
                }
            }
            if (isVisibleToUser) {
                if (!videoRecyclerAdapter.mValues.isEmpty()) {

                    videoRecyclerAdapter.getCacheNativeAds();
                }
            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Maps the sort type to a comparator: 0–1 CustomComparator, 2–3 file name, 4–5 file size, 6
     * duration, 7 FileDurationComparator(true). Each pair shares one comparator, and the direction
     * comes from reverse; type 5 with reverse true sorts by size and then reverses. Any other type
     * does nothing.
     */
    @Override
    public void sortInBackground(@NonNull LinkedList<VideoFileInfo> videoFileInfoList, int sortByType, int stringId, boolean reverse) {

        if (sortByType == 0 || sortByType == 1) {
            sortInBackGround(videoFileInfoList, new CustomComparator(), sortByType, stringId, reverse);
        } else if (sortByType == 2 || sortByType == 3) {
            sortInBackGround(videoFileInfoList, new FileNameComparator(), sortByType, stringId, reverse);
        } else if (sortByType == 4 || sortByType == 5) {
            sortInBackGround(videoFileInfoList, new FileSizeComparator(), sortByType, stringId, reverse);
        } else if (sortByType == 6) {
            sortInBackGround(videoFileInfoList, new FileDurationComparator(), sortByType, stringId, reverse);
        } else if (sortByType == 7) {
            sortInBackGround(videoFileInfoList, new FileDurationComparator(true), sortByType, stringId, reverse);
        }


    }


    /**
     * Reloads after 200 ms; when isDeleted is true a toast quoting listSize is shown first.
     */
    public void updateAfterDeletingFileList(Boolean isDeleted) {
        final Boolean showToast = isDeleted;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showToast) {
                    Toasty.success(getContext(), listSize + " " + getContext().getResources().getString(com.ixrovel.themelib.R.string.video_delete_success), Toast.LENGTH_SHORT).show();
                }
                fetchVideoList();
            }

        }, 200);
    }

    /**
     * Removes the adapter item at mItemPosition, notifies the removal and renumbers the following
     * rows, then reloads the whole list from the view model.
     */
    public void updateDeleteAboveApiR() {
        if (videoRecyclerAdapter != null) {
            if (videoRecyclerAdapter.mItemPosition >= 0) {
                videoRecyclerAdapter.mValues.remove(videoRecyclerAdapter.mItemPosition);
                videoRecyclerAdapter.notifyItemRemoved(videoRecyclerAdapter.mItemPosition);
                videoRecyclerAdapter.notifyItemRangeChanged(videoRecyclerAdapter.mItemPosition, videoRecyclerAdapter.mValues.size());
                fetchVideoList();
            }
        }
    }

    /**
     * Copies searchFileInfoList first; before any list has loaded the copy throws, the exception
     * is swallowed, and the screen stays unchanged. A non-empty query filters in the background by
     * case-insensitive file name; an empty one shows the full copy.
     */
    public void isSearchEnable(String query) {
        try {
            LinkedList<VideoFileInfo> list = new LinkedList<>(searchFileInfoList);
            if (query != null && !query.isEmpty()) {
                new CoroutineThread() {
                    LinkedList<VideoFileInfo> filteredList = new LinkedList<>();

                    @Override
                    public void doInBackground() {
                        if (list != null)
                            for (VideoFileInfo fileInfo : list) {
                                if (fileInfo != null && fileInfo.file_name != null && fileInfo.file_name.toLowerCase().contains(query.toLowerCase())) {
                                    filteredList.add(fileInfo);
                                }
                            }

                    }

                    @Override
                    public void onPostExecute() {
                        if (filteredList.isEmpty()) {
                            setZrpView();
                        } else {
                            // Shows dataView rather than the RecyclerView, because
                            // updateWithLimitedCheck then switches the list itself.
                            zeroPageView.setVisibility(View.GONE);
                            dataView.setVisibility(View.VISIBLE);
                        }
                        updateWithLimitedCheck(filteredList);
                    }

                }.execute();

            } else if (list.isEmpty()) {
                setZrpView();
            } else {
                setDataView();
                updateWithLimitedCheck(list);
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Observes the loader's LiveData for the view's lifecycle, so delivery stops when the view is
     * destroyed. If the view does not exist yet, getViewLifecycleOwner throws and the call is
     * silently skipped.
     */
    public void fetchVideoList() {
        try {
            if (mViewModel != null) {
                mViewModel.getVideoList(bucketId, directoryPath, allVideos, false).observe(getViewLifecycleOwner(), playerObserver);
            } else {
                mViewModel = ViewModelProviders.of(this).get(VideolistViewModel.class);
                mViewModel.getVideoList(bucketId, directoryPath, allVideos, false).observe(getViewLifecycleOwner(), playerObserver);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Reports 0 before onActivityCreated has created the selection array.
     */
    public int getSelectedItemCount() {
        return selectedItems != null ? selectedItems.size() : 0;
    }

    /**
     * Returns a new LinkedList on each call holding the same VideoFileInfo objects, so reordering
     * it does not change the view model's list; returns null when no data is set.
     */
    public LinkedList<VideoFileInfo> getVideoFileInfoArrayList() {
        if (mViewModel.getData() != null) {
            localVideoFileInfoList = new LinkedList<>(mViewModel.getData());
            return localVideoFileInfoList;
        }
        return null;
    }

    /**
     * Handles each list from the loader. A non-empty list becomes the search source, then, on the
     * main thread, is filtered by the stored query or shown in full, the side index is rebuilt,
     * and the list is stored as both view model data and backup. Null or empty shows the empty
     * page. The RateUs flag is set to whether videos were found.
     */
    final Observer<List<VideoFileInfo>> playerObserver = videoFileInfoList -> {
        try {
            if (videoFileInfoList != null && videoFileInfoList.size() > 0) {
                // The cast requires the loader to deliver a LinkedList; any other List type throws
                // here, and the whole update is skipped.
                searchFileInfoList = (LinkedList<VideoFileInfo>) videoFileInfoList;
                // The background step is empty, so this task only defers the UI work to its
                // onPostExecute.
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                    }

                    @Override
                    public void onPostExecute() {
                        if (videoRecyclerAdapter != null) {

                            if (searchQuery != null && !searchQuery.isEmpty()) {
                                try {
                                    isSearchEnable(searchQuery);
                                } catch (Exception ignored) {
                                }
                            } else {
                                updateWithLimitedCheck((LinkedList<VideoFileInfo>) videoFileInfoList);
                            }
                            setSideAlphabetIndex();

                        } else {
                            // Without an adapter yet, only the empty-page message is prepared; the
                            // data is still stored below for later use.
                            setZRPMessage();
                        }
                        if (mViewModel != null) {
                            mViewModel.setData((LinkedList<VideoFileInfo>) videoFileInfoList);
                            mViewModel.setBackupvideoFileInfoList(mViewModel.getData());
                        }
                        if (videoFileInfoList == null || videoFileInfoList.isEmpty()) {
                            setZrpView();
                        } else {
                            setDataView();
                        }
                        if (isRefreshing) {
                            isRefreshing = false;
                            Toasty.success(getContext(), "Refreshed").show();
                        }
                        RateUs.User_IS_HAPPY_FLAG = true;
                    }
                }.execute();

            } else {
                setZrpView();
                RateUs.User_IS_HAPPY_FLAG = false;
            }
        } catch (Exception ignored) {
        }
    };

    /**
     * Hides each letter that no item name starts with, comparing the upper-cased letter text; the
     * child at index 0 always stays visible. If the names start with A and C, the B letter is
     * hidden; an empty letter list leaves every letter as it was.
     */
    public void updateSideIndexVisibility(VideoRecyclerViewAdapter adapter) {
        List<String> uniqueStartingAlphabets = adapter.getUniqueStartingAlphabets();

        if (sideIndex != null && !uniqueStartingAlphabets.isEmpty()) {

            // Loop through all the views in the LinearLayout and hide the ones that do not match
            LinearLayout sideIndexLayout = (LinearLayout) sideIndex.getChildAt(0);

            for (int i = 0; i < sideIndexLayout.getChildCount(); i++) {
                View childView = sideIndexLayout.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView textView = (TextView) childView;
                    String textViewText = textView.getText().toString();
                    if (!uniqueStartingAlphabets.contains(textViewText.toUpperCase()) && i != 0) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }
}
