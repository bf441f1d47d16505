/*
 * Shows the video list held by ExoPlayerDataHolder in a list or grid, and lets the user select
 * entries in an action mode to play them, delete the files, or drop them from the recent-played
 * database. Selected positions are kept as keys of selectedItems and are looked up in videoList or
 * adapter.videos only when an action runs. On Android R and later a delete goes to the system as a
 * MediaStore delete request and is finished in onActivityResult; earlier versions confirm in a
 * dialog and delete directly. VideoSorter calls back sortInBackground to sort, and the removal
 * handlers tell the host through OnListFragmentInteractionListener.
 */
package com.ixrovel.music.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.RecentPlayedVideoDataBase;
import com.ixrovel.adapter.RecentVideoFragmentRecyclerViewAdapter;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.RecentScreenActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.LongPressListener;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.bottomsheet.VideoSorter;
import com.ixrovel.themelib.dbstorage.MediaScanner;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.CustomComparator;
import com.ixrovel.utils.FileDurationComparator;
import com.ixrovel.utils.FileNameComparator;
import com.ixrovel.utils.FileSizeComparator;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link RecentAddedVideoFragment.OnListFragmentInteractionListener}
 * interface.
 */
public class RecentAddedVideoFragment extends Fragment implements LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, VideoSorter.VideoSorterCallback {


    /**
     * Bundle key that newInstance writes and onCreate reads back, so the column count survives
     * when the framework recreates the fragment.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Request code for the MediaStore delete request that requestDeleteFiles starts;
     * onActivityResult checks it to remove the deleted rows from the list.
     */
    private static final int REQUEST_CODE_DELETE = 76;
    /**
     * Chooses the layout manager in onCreateView: 1 or less gives a vertical list, anything larger
     * gives a grid with that many columns.
     */
    public int mColumnCount = 1;

    /**
     * Host activity, cast in onAttach and set to null in onDetach, which is why several callers
     * check it for null first.
     */
    public OnListFragmentInteractionListener mListener;

    /**
     * Keys are positions in videoList and values are true; it is created in onActivityCreated and
     * cleared in place, so the adapter keeps the same instance after setSelectedSparseArray.
     */
    public SparseBooleanArray selectedItems;
    public RecyclerView recyclerView;
    public RecentVideoFragmentRecyclerViewAdapter adapter;
    public RelativeLayout emptyContainer;
    public ActionMode actionMode;
    public Button stickyButton;
    /**
     * Raw list taken from ExoPlayerDataHolder; selection keys index into it, and sorting and
     * removal change it in place.
     */
    public List videoList;

    /**
     * Kept as a field so the delete and cancel buttons in showClearHistoryDialog can dismiss the
     * sheet that holds them.
     */
    public BottomSheetDialog bottomSheetDialog = null;

    /**
     * Delete path used below Android R: with an empty selection it only shows a toast, and it
     * opens the confirmation dialog only while the activity is still alive.
     */
    private void deleteSelectedItems() {
        if (selectedItems == null || selectedItems.size() <= 0) {
            Toast.makeText(getContext(), "Please select video", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ThemeUtils.getActivityIsAlive(getActivity()))
            showDeleteConfirmDialog(getActivity());
    }

    /**
     * Turns MediaStore row IDs into content URIs and asks the system to confirm deleting them;
     * createDeleteRequest exists only from Android R, so it is only reached through
     * deleteSelectedVideos on that path.
     */
    public static void requestDeleteFiles(Context mActivity, long[] itemsToDelete) {

        List<Uri> urisToModify = new ArrayList<>();
        for (int i = 0; i < itemsToDelete.length; i++) {
            urisToModify.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, itemsToDelete[i]));
        }
        // Any exception here, including a failed cast when the context is not an Activity, is
        // caught and no request is shown; the outcome comes back as an activity result carrying
        // REQUEST_CODE_DELETE.
        try {
            PendingIntent pi = MediaStore.createDeleteRequest(mActivity.getContentResolver(), urisToModify);
            ((Activity) mActivity).startIntentSenderForResult(pi.getIntentSender(), REQUEST_CODE_DELETE, null, 0, 0,
                    0, null);
        } catch (Exception e) {

        }

    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RecentAddedVideoFragment() {
    }

    /**
     * Stores the column count in the arguments instead of a field, so it is restored when the
     * fragment is recreated.
     */
    @SuppressWarnings("unused")
    public static RecentAddedVideoFragment newInstance(int columnCount) {
        RecentAddedVideoFragment fragment = new RecentAddedVideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so selectedItems is still null while fetchRecentData builds the
     * adapter; the options menu is enabled here, so onCreateOptionsMenu takes part.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedItems = new SparseBooleanArray();
        FirebaseAnalyticsUtils.sendScreen(getActivity(), "RECENT_VIDEO_LIST_SCREEN");
        this.setHasOptionsMenu(true);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mColumnCount stays at its default of 1, which gives a linear list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }


    }

    /**
     * Request code for removing a single item; its result handler always reports a count of 1.
     */
    private static final int RECENT_REMOVE_REQUEST = 89;

    /**
     * Handles two request codes, and after either one it refreshes the empty state, even when the
     * user cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Single-item removal: the row to drop is the adapter's selectedPosition, which
        // updateDeleteAboveApiR removes after the host is told.
        if (requestCode == RECENT_REMOVE_REQUEST && resultCode == Activity.RESULT_OK) {
            Toasty.success(getContext(), ("1" + " " + getContext().getResources().getString(R.string.video_delete_success)), Toast.LENGTH_SHORT).show();
            mListener.onRemoveItemFromVideoList();
            updateDeleteAboveApiR();
        }

        // Bulk delete confirmed by the system; on any other result code the list and the selection
        // stay as they were.
        if (requestCode == REQUEST_CODE_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                List<VideoFileInfo> removeList = new ArrayList<>();

                // The VideoFileInfo objects are gathered before anything is removed, so positions
                // stay valid: with keys 0 and 2 both objects are found before removeAll, and
                // dropping item 0 cannot shift item 2 out from under its key. Keys that no longer
                // match an entry are skipped.
                for (int i = 0; i < selectedItems.size(); i++) {
                    try {
                        removeList.add((VideoFileInfo) adapter.videos.get(selectedItems.keyAt(i)));
                    } catch (Exception ignored) {

                    }
                }
                adapter.videos.removeAll(removeList);
                for (VideoFileInfo removed : removeList) {
                    // Removes the history row by file path, so the entry does not come back the
                    // next time the list is loaded from the database.
                    RecentPlayedVideoDataBase.Companion.getInstance(getActivity()).getRecentPlayedDao().deleteResult(removed.file_path);
                }
                adapter.notifyDataSetChanged();
                mListener.onRemoveItemFromVideoList();
                // Must come after removeList is built, because finishing the action mode clears
                // selectedItems through resetActionMode.
                onDeleteFinished();

            }
        }
        updateEmptyState();
    }


    /**
     * The host must implement OnListFragmentInteractionListener, or attaching fails at once with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Wires the sticky button before the list exists, picks the layout manager from mColumnCount,
     * then fills the list through fetchRecentData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixrovel.R.layout.fragment_recent_added_video, container, false);

        stickyButton = view.findViewById(com.ixrovel.R.id.my_sticky_button);
        setupStickyButton();
        Context context = view.getContext();
        recyclerView = view.findViewById(com.ixrovel.R.id.list);

        emptyContainer = view.findViewById(com.ixrovel.R.id.zrpContainer);

        // For example, mColumnCount 3 gives a three-column grid, and 0 or 1 gives a vertical list.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        fetchRecentData();

        return view;
    }

    /**
     * The holder's list replaces videoList only when it is non-empty; otherwise any earlier
     * videoList is kept. When no list is available the adapter stays null and only a toast is
     * shown, and most callers below check for a null adapter.
     */
    public void fetchRecentData() {

        if (ExoPlayerDataHolder.getVideoList() != null && ExoPlayerDataHolder.getVideoList().size() > 0) {
            videoList = ExoPlayerDataHolder.getVideoList();
        }

        if (videoList != null && videoList.size() > 0) {
            adapter = new RecentVideoFragmentRecyclerViewAdapter(videoList, this, mListener, 1, requireActivity(), this);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(getContext(), "No recent videos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops callbacks after detach; the null checks on mListener
        // elsewhere depend on this.
        mListener = null;
    }


    /**
     * Empties the selection and redraws every row so that no checkbox stays ticked;
     * resetActionMode calls it when the action mode ends.
     */
    public void clearSelections() {
        if (selectedItems != null)
            selectedItems.clear();

        if (adapter != null) {
            adapter.setSelectedSparseArray(selectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    public int getSelectedItemCount() {
        return selectedItems != null ? selectedItems.size() : 0;
    }

    /**
     * position is the key into videoList, while adapterPosition is only used to redraw the one row
     * that changed. The action mode title shows the running count, for example "3" after the third
     * pick.
     */
    public void addItemOfSelection(int position, int adapterPosition) {
        if (selectedItems != null)
            selectedItems.put(position, true);

        String title = "" + getSelectedItemCount();
        if (actionMode != null)
            actionMode.setTitle(title);

        if (adapter != null) {
            adapter.setSelectedSparseArray(selectedItems);
            adapter.notifyItemChanged(adapterPosition);
        }
    }

    /**
     * A long press starts multi-select only when no action mode is running. It hides the
     * activity's toolbar, turns on checkboxes for every row, then selects the pressed item.
     */
    @Override
    public void onLongPressListener(View v, int position, int adapterPosition) {
        if (actionMode != null)
            return;
        if (stickyButton != null)
            stickyButton.setVisibility(View.VISIBLE);

        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        if (getActivity() instanceof RecentScreenActivity) {
            RecentScreenActivity.toolbarView.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            adapter.setActionMode(true);
            adapter.showSelectedCheckBox(true);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();

        addItemOfSelection(position, adapterPosition);
    }


    /**
     * Toggles by checking the current state; a position that was never selected reads as false and
     * is added.
     */
    public void onCheckViewClicked(boolean isChecked, int position, int adapterPosition) {
        if (selectedItems.get(position))
            removeItemOfSelection(position, adapterPosition);
        else
            addItemOfSelection(position, adapterPosition);
    }

    /**
     * Unlike addItemOfSelection, it calls the adapter without a null check, so it relies on the
     * adapter existing whenever a row can be unchecked.
     */
    public void removeItemOfSelection(int position, int adapterPosition) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        }
        String title = "" + getSelectedItemCount();
        if (actionMode != null)
            actionMode.setTitle(title);
        adapter.setSelectedSparseArray(selectedItems);
        adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Ordinary taps change the selection only while an action mode is active; outside it this
     * method does nothing.
     */
    @Override
    public void onClickListener(int position, int adapterPosition) {
        if (actionMode != null && selectedItems != null) {
            if (selectedItems.get(position))
                removeItemOfSelection(position, adapterPosition);
            else
                addItemOfSelection(position, adapterPosition);
        }
    }

    /**
     * Returning true lets the action mode start with the selection menu.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(com.ixrovel.R.menu.action_video_recent_select, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is never changed after creation.
        return false;
    }

    /**
     * Chooses the delete path by API level, plays the selection, or ends the mode when the user
     * unchecks. It always returns false, and each branch finishes the mode itself where needed.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            if (MusicUtils.isAtLeastR()) {
                deleteSelectedVideos();
            } else {
                deleteSelectedItems();
            }
        }

        if (id == R.id.action_play) {
            playSelectedItems();
        }

        if (id == com.ixrovel.R.id.action_unchecked) {
            if (actionMode != null)
                actionMode.finish();
        }


        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Every way of ending the mode, whether the back button, finish() or onStop, goes through
        // resetActionMode.
        resetActionMode();
    }

    /**
     * Undoes what starting the mode did: it hides the sticky button, clears actionMode so a new
     * long press is accepted again, turns off checkboxes and clears the selection.
     */
    private void resetActionMode() {
        if (stickyButton != null)
            stickyButton.setVisibility(View.GONE);

        actionMode = null;
        if (getActivity() instanceof RecentScreenActivity) {
            // The toolbar comes back after 300 ms instead of at once, through a Handler tied to
            // the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecentScreenActivity.toolbarView.setVisibility(View.VISIBLE);
                }
            }, 300);

        }

        adapter.setActionMode(false);
        adapter.showSelectedCheckBox(false);
        clearSelections();
        // Throws away pooled row views so that later rows are built fresh rather than reused.
        recyclerView.getRecycledViewPool().clear();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.ixrovel.R.menu.recent_menu_video_main_screen, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Select-all and select need a non-empty list. Unlike the other branches, clearAll does not
     * return true and goes on to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int selectedItem = menuItem.getItemId();
        if (selectedItem == com.ixrovel.R.id.selectall) {
            if (videoList != null && videoList.size() > 0) {
                selectAllItemsWithActionMode();
            }
            return true;
        } else if (selectedItem == com.ixrovel.R.id.select) {
            if (videoList != null && videoList.size() > 0) {
                selectSingleItemsWithActionMode();
                // Shows the sticky button here even if selectSingleItemsWithActionMode left it
                // hidden.
                stickyButton.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (selectedItem == com.ixrovel.R.id.shortBy) {
            showSortDialog();
            return true;
        } else if (selectedItem == com.ixrovel.R.id.clearAll) {
            if (videoList != null && videoList.size() > 0) {
                showClearHistoryDialog();
            } else {
                Toasty.error(getContext(), "History already cleared").show();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ending the mode on stop also clears the selection, so an old selection is never shown when
     * the user returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null) {
            actionMode.finish();
        }
    }


    /**
     * Nothing is removed from videoList here. Items are removed only after the system reports
     * success in onActivityResult, which also deletes their recent-history rows.
     */
    public final void deleteSelectedVideos() {
        // On Android R and later nothing is deleted here: row IDs and paths are collected, and the
        // system confirmation decides the rest.
        if (selectedItems == null || selectedItems.size() <= 0) {
            return;
        }

        ArrayList<Integer> al = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            al.add(selectedItems.keyAt(i));
        }
        // Saved so that onDeleteFinished can report how many items were requested.
        pendingDeleteCount = al.size();
        // Keys are sorted from highest to lowest, for example {5,1,3} becomes [5,3,1], so
        // removedIds[0] holds the row ID of item 5.
        Collections.sort(al);
        Collections.reverse(al);
        String videoPath = null;
        int videoCount = videoList.size();
        MediaScanner mediaScanner = new MediaScanner(getContext());

        long[] removedIds = new long[pendingDeleteCount];
        for (int i = 0; i < pendingDeleteCount; i++) {
            try {
                int index = al.get(i);
                // Keys at or past the list size leave their slot in removedIds unfilled.
                if (index < videoCount) {
                    VideoFileInfo file = (VideoFileInfo) videoList.get(index);

                    if (file != null) {
                        videoPath = file.file_path;
                        removedIds[i] = file.getRow_ID();

                        if (!TextUtils.isEmpty(videoPath)) {
                            mediaScanner.scan(videoPath);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {

            }
        }


        requestDeleteFiles(getContext(), removedIds);
    }

    /**
     * Set by deleteSelectedVideos and shown in the success toast; it stays -1 until a request has
     * been made.
     */
    public int pendingDeleteCount = -1;

    /**
     * Called after the system confirms a bulk delete; finishing the action mode clears the
     * selection before the toast is built.
     */
    public void onDeleteFinished() {

        if (actionMode != null)
            actionMode.finish();

        Toasty.success(getContext(), (pendingDeleteCount + " " + getContext().getResources().getString(R.string.video_delete_success)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Delete path below Android R. The title shows the selection size, and confirming deletes the
     * files through the adapter while this fragment updates its list.
     */
    private void showDeleteConfirmDialog(Activity mActivity) {
        new MaterialDialog.Builder(mActivity).
                title(getContext().getResources().getString(R.string.delete) + " " + selectedItems.size() + " " + getContext().getResources().getString(R.string.files)).theme(Theme.LIGHT).
                content(R.string.delete_dialog_warning).positiveText(R.string.delete).
                negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (selectedItems != null && selectedItems.size() > 0 && videoList != null && videoList.size() > 0) {
                            ArrayList<Integer> al = new ArrayList<Integer>();
                            for (int i = 0; i < selectedItems.size(); i++)
                                al.add(selectedItems.keyAt(i));

                            // Removal goes from the highest index down: with keys {1,4}, item 4 is
                            // removed first, then 1. Removing 1 first would shift the old item 4
                            // to index 3.
                            int selectedSize = al.size();
                            Collections.sort(al);
                            Collections.reverse(al);
                            String videoPath = null;
                            int videoCount = videoList.size();
                            MediaScanner mediaScanner = new MediaScanner(getContext());
                            for (int i = 0; i < selectedSize; i++) {
                                try {
                                    int index = al.get(i);

                                    if (index < videoCount) {
                                        VideoFileInfo file = (VideoFileInfo) videoList.get(index);

                                        if (file != null) {
                                            videoPath = file.file_path;
                                            // Each file is deleted from storage, then removed from
                                            // videoList and from the history database, and its
                                            // path is rescanned so the media store sees it is
                                            // gone.
                                            adapter.deletefilePermanantly(file);
                                            videoList.remove(index);
                                            // delete from recent
                                            RecentPlayedVideoDataBase.Companion.getInstance(getActivity()).getRecentPlayedDao().deleteResult(file.file_path);

                                            if (!TextUtils.isEmpty(videoPath))
                                                mediaScanner.scan(videoPath);
                                        }
                                    }
                                } catch (IndexOutOfBoundsException ignored) {

                                }
                            }

                            if (actionMode != null)
                                actionMode.finish();
                            adapter.notifyDataSetChanged();
                            if (mListener != null)
                                mListener.onRemoveItemFromVideoList();

                            final String info = getContext().getResources().getString(R.string.video_delete_success);

                            // The count is the number of selected items, not the number actually
                            // removed; skipped indexes are still counted.
                            Toasty.success(getContext(), (selectedSize + " " + info), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
    }

    /**
     * Callback from VideoSorter: sortingType 0 to 7 chooses a comparator and a direction. The
     * choice is saved under RECENT_VIDEO_SORT_BY and a toast is shown. It does nothing when there
     * is no list or adapter.
     */
    @Override
    public void sortInBackground(LinkedList mStringArrayList, int sortingType, int layoutValues, boolean isFromFolder) {
        if (videoList == null || adapter == null)
            return;
        if (sortingType == 0) {
            if (videoList != null) {
                Collections.sort(videoList, new CustomComparator());
                adapter.notifyDataSetChanged();
                AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 0);
                Toasty.success(getContext(), getContext().getResources().getString(R.string.sortN)).show();
            }
        } else if (sortingType == 1) {

            if (videoList != null) {
                // Type 1 uses the same comparator as type 0, then reverses the result.
                Collections.sort(videoList, new CustomComparator());
                Collections.reverse(videoList);
                adapter.notifyDataSetChanged();
                AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 1);
                Toasty.success(getContext(), getContext().getResources().getString(R.string.sortO)).show();
            }
        } else if (sortingType == 2) {

            if (videoList != null) {
                // For type 2, a failure in the name comparator is ignored, but the list is still
                // reversed and the choice is saved.
                try {
                    Collections.sort(videoList, new FileNameComparator());
                } catch (Exception ignored) {
                }
                Collections.reverse(videoList);
                adapter.notifyDataSetChanged();
                AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 2);
                Toasty.success(getContext(), getContext().getResources().getString(R.string.sortA)).show();
            }
        } else if (sortingType == 3) {
            if (videoList != null) {
                Collections.sort(videoList, new FileNameComparator());
                adapter.notifyDataSetChanged();
                AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 3);
                Toasty.success(getContext(), getContext().getResources().getString(R.string.sortZ)).show();
            }
        } else if (sortingType == 4) {
            Collections.sort(videoList, new FileSizeComparator());
            adapter.notifyDataSetChanged();
            AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 4);
            Toasty.success(getContext(), getContext().getResources().getString(R.string.sort_largest_file)).show();
        } else if (sortingType == 5) {
            // Types 4 and 5 share FileSizeComparator, and 5 is its reverse; types 6 and 7 differ
            // by the flag passed to FileDurationComparator.
            Collections.sort(videoList, new FileSizeComparator());
            Collections.reverse(videoList);
            adapter.notifyDataSetChanged();
            AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 5);
            Toasty.success(getContext(), getContext().getResources().getString(R.string.sort_small_file)).show();
        } else if (sortingType == 6) {
            Collections.sort(videoList, new FileDurationComparator());
            adapter.notifyDataSetChanged();
            AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 6);
            Toasty.success(getContext(), getContext().getResources().getString(R.string.sort_largest_duration)).show();
        } else if (sortingType == 7) {
            Collections.sort(videoList, new FileDurationComparator(true));
            adapter.notifyDataSetChanged();
            AppThemePrefrences.SetIntSharedPreference(getContext(), "RECENT_VIDEO_SORT_BY", 7);
            Toasty.success(getContext(), getContext().getResources().getString(R.string.sort_smallest_duration)).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Contract the host activity must implement: it receives the videos to play with a start
     * position, and it is told after any items are removed.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(List<VideoFileInfo> item, int position);

        void onRemoveItemFromVideoList();
    }

    /**
     * Builds the play queue from the selected items in ascending key order, because
     * SparseBooleanArray keeps its keys sorted. It hands the queue to the host starting at index
     * 0, then ends the action mode.
     */
    public final void playSelectedItems() {
        if (selectedItems == null || selectedItems.size() <= 0 || videoList == null || videoList.size() <= 0) {
            Toast.makeText(getContext(), "Please select video", Toast.LENGTH_SHORT).show();
            return;
        }
        LinkedList<VideoFileInfo> selectedVideoList = new LinkedList<>();

        int videolistSize = videoList.size();
        for (int i = 0, length = selectedItems.size(); i < length; i++) {
            try {

                int index = selectedItems.keyAt(i);
                // Keys past the current list size are skipped, so the queue can be shorter than
                // the selection.
                if (index < videolistSize) {
                    selectedVideoList.add((VideoFileInfo) videoList.get(index));
                }
            } catch (Exception ignored) {

            }
        }

        if (mListener != null) {
            mListener.onListFragmentInteraction(selectedVideoList, 0);
        }

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Starts an action mode and selects every row; it does not check for a running mode, unlike
     * the long-press and single-select entry points.
     */
    public final void selectAllItemsWithActionMode() {
        if (stickyButton != null)
            stickyButton.setVisibility(View.VISIBLE);

        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);

        if (getActivity() instanceof RecentScreenActivity) {
            RecentScreenActivity.toolbarView.setVisibility(View.INVISIBLE);
        }
        adapter.setActionMode(true);
        adapter.showSelectedCheckBox(true);
        addAllItemOfSelection();
    }

    /**
     * Puts every index into the selection; for example, 4 videos give keys 0 to 3 and the title
     * "4".
     */
    public void addAllItemOfSelection() {
        if (videoList == null || videoList.size() <= 0)
            return;

        for (int i = 0; i < videoList.size(); i++) {
            if (selectedItems != null)
                selectedItems.put(i, true);
        }

        String title = "" + getSelectedItemCount();
        if (actionMode != null)
            actionMode.setTitle(title);

        if (adapter != null) {
            adapter.setSelectedSparseArray(selectedItems);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * VideoSorter gets this fragment as its callback, so the user's choice comes back through
     * sortInBackground. Any exception while opening the sorter is dropped.
     */
    public final void showSortDialog() {
        try {
            new VideoSorter(getActivity(), this).shortByVideos();
        } catch (Exception ignored) {
        }
    }


    /**
     * Starts the action mode with nothing selected, so the title reads the current count, usually
     * "0". The sticky button is shown here only when the fragment is not visible.
     */
    public final void selectSingleItemsWithActionMode() {
        if (actionMode != null)
            return;

        if (stickyButton != null && !this.isVisible()) {
            stickyButton.setVisibility(View.VISIBLE);
        }

        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);

        if (getActivity() instanceof RecentScreenActivity) {
            RecentScreenActivity.toolbarView.setVisibility(View.INVISIBLE);
        }

        if (adapter != null) {
            adapter.setActionMode(true);
            adapter.showSelectedCheckBox(true);
        }

        addSelection();
    }

    /**
     * Updates the title and redraws all rows with the current selection, without adding any item.
     */
    public void addSelection() {
        String title = "" + getSelectedItemCount();
        if (actionMode != null)
            actionMode.setTitle(title);
        if (adapter != null) {
            adapter.setSelectedSparseArray(selectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the row at the adapter's selectedPosition after a single-item removal, then tells
     * the RecyclerView that the row is gone and the rows after it have moved.
     */
    public void updateDeleteAboveApiR() {
        if (adapter != null && adapter.selectedPosition >= 0) {
            if (adapter.videos.size() > 0)
                adapter.videos.remove(adapter.selectedPosition);
            adapter.notifyItemRemoved(adapter.selectedPosition);
            adapter.notifyItemRangeChanged(adapter.selectedPosition, adapter.videos.size());
        }
    }

    /**
     * The sticky button removes the selected entries from the recent list and from the history
     * database only; the files stay on disk.
     */
    public final void setupStickyButton() {
        stickyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems == null || selectedItems.size() <= 0 || videoList == null || videoList.size() <= 0) {
                    return;
                }
                ArrayList<Integer> al = new ArrayList<Integer>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    al.add(selectedItems.keyAt(i));
                }
                int selectedSize = al.size();
                // Removes from the highest index down so that earlier removals do not shift the
                // positions still waiting to be removed.
                Collections.sort(al);
                Collections.reverse(al);
                int videoCount = videoList.size();
                for (int i = 0; i < selectedSize; i++) {
                    try {
                        int index = al.get(i);
                        if (index < videoCount) {
                            VideoFileInfo file = (VideoFileInfo) videoList.get(index);
                            if (file != null) {
                                videoList.remove(index);
                                RecentPlayedVideoDataBase.Companion.getInstance(getActivity()).getRecentPlayedDao().deleteResult(file.file_path);
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {

                    }
                }

                if (actionMode != null)
                    actionMode.finish();

                adapter.notifyDataSetChanged();
                updateEmptyState();

                if (mListener != null)
                    mListener.onRemoveItemFromVideoList();


            }
        });
    }

    /**
     * The empty view replaces the list when adapter.videos is empty, when videoList is empty, or
     * when adShown is set and the adapter reports exactly one item. Without an adapter it changes
     * nothing.
     */
    public void updateEmptyState() {
        if (adapter != null) {
            if (adapter.videos.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            } else if (videoList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            } else if (adapter.adShown && (adapter.getItemCount() == 1)) {
                recyclerView.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }
        }
    }


    /// Show bottom sheet to clear all recent history
    public final void showClearHistoryDialog() {

        // The sheet is inflated with a null parent and shown before its buttons are looked up
        // through the dialog.
        View view = getActivity().getLayoutInflater().inflate(com.ixrovel.R.layout.clear_recent_history, null);
        bottomSheetDialog = new BottomSheetDialog(getActivity(), com.ixrovel.themelib.R.style.CustomBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);


        Button delete = (Button) bottomSheetDialog.findViewById(R.id.delete);
        Button cancel = (Button) bottomSheetDialog.findViewById(R.id.cancel);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every history row, not just the visible ones, then empties adapter.videos
                // and shows the empty view.
                if (videoList != null && videoList.size() > 0) {
                    RecentPlayedVideoDataBase.Companion.getInstance(getActivity()).getRecentPlayedDao().clearAll();
                    adapter.videos.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    if (mListener != null) {
                        mListener.onRemoveItemFromVideoList();
                    }
                    bottomSheetDialog.dismiss();
                } else {
                    Toasty.error(requireContext(), "No File to Delete").show();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }
}
