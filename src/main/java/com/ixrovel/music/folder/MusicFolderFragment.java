/*
 * Shows the device's music folders in a vertical list and offers play, shuffle, queue and delete
 * actions for each folder. The data lives in an activity-scoped MusicViewModel. onActivityCreated
 * observes its folder LiveData, and each new value goes through showFolders, which builds a
 * FolderAdapter filtered by the last search query and keeps the shown rows so click positions map
 * back to folders. showFolderOptions opens a bottom sheet whose buttons act on one folder path.
 * Deletion either goes to MusicUtils or is confirmed in a dialog, then removes MediaStore rows and
 * files and fetches the folder data again. The host activity must implement
 * OnFolderInteractionListener, which onAttach enforces.
 */
package com.ixrovel.music.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FolderAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.CoroutineThread;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.video.onCompleteSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listeners.OnItemClickListener;

import resources.ViewIdRes;
import resources.LayoutRes;
import resources.StringRes;
import resources.StyleRes;
import resources.AnimRes;

/**
 * Also acts as the adapter's click listener, because it passes itself to FolderAdapter as the
 * OnItemClickListener.
 */
public class MusicFolderFragment extends BridgeBaseFragment implements OnItemClickListener {

    TextView noDataText;
    BottomSheetDialog bottomSheetDialog = null;
    /**
     * Holds the list as the adapter shows it, so a row position can be used directly as an index
     * here.
     */
    private List<FolderItem> folders;
    FolderAdapter adapter = null;
    private RecyclerView recyclerView;
    private OnFolderInteractionListener mListener;
    private MusicViewModel mViewModel = null;




    /**
     * Kept so that every later data refresh rebuilds the adapter with the same search still
     * applied.
     */
    String lastQuery = "";
    /**
     * Stays true until setUserVisibleHint first runs with both a view and an adapter. After that,
     * showFolders no longer plays the layout animation.
     */
    Boolean shouldAnimate =true;

    /**
     * Implemented by the host activity, which onAttach checks. loadFolders is called once in
     * onActivityCreated before the view model is looked up.
     */
    public interface OnFolderInteractionListener {
        void openFolder(String strFolderName, String strFolderPath);

        void loadFolders();
    }


    /**
     * MusicUtils gathers the folder's songs and appends them to the play queue.
     */
    private void addFolderToQueue(String folderPath) {

        List<Object> songs = MusicUtils.getSongListForFolder(getActivity(), folderPath);
        MusicUtils.addToQueue(getActivity(), songs);
    }

    /**
     * Deletes depth first. It returns false if the folder does not exist, and stops with false at
     * the first file that cannot be deleted. Otherwise it returns the result of deleting the
     * folder itself, which is false whenever a subfolder could not be fully emptied.
     */
    private boolean deleteRecursively(File folder) {
        if (folder.exists()) {

            File[] files = folder.listFiles();


            // listFiles gives null when the path is not a directory or cannot be read. In that
            // case only the path itself is deleted.
            if (files != null) {

                for (File file : files) {

                    if (file.isDirectory()) {

                        deleteRecursively(file);
                    } else {

                        if (!file.delete()) {

                            Log.d("DeleteFile", "Failed to delete file: " + file.getAbsolutePath());
                            return false;
                        }
                    }
                }
            }

            return folder.delete();
        } else {
            return false;
        }
    }

    /**
     * Safe to call before any sheet has been created or after the sheet has already closed.
     */
    private void dismissDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Uses the same fetch arguments as every other refresh in this class. The result comes back
     * through the observer set in onActivityCreated. It does nothing before that method has set
     * the view model.
     */
    public void reloadFolders() {

        if (mViewModel != null && !isDetached()) {

            mViewModel.fetchAllFolderData(getActivity(), null, 2);
        }
    }

    /**
     * Fetches only when the LiveData has never held a value. An empty list counts as loaded and is
     * not fetched again.
     */
    private void refreshIfEmpty() {
        if (mViewModel != null && !isDetached()) {
            var dataList=   mViewModel.getAllFolderData().getValue();
            if(dataList==null)
            {
                mViewModel.fetchAllFolderData(getActivity(), null, 2);
            }

        }
    }

    /**
     * A null list is ignored and the current adapter stays. Otherwise a new adapter replaces the
     * old one instead of being updated in place.
     */
    private void showFolders(ArrayList<FolderItem> folderList) {
        if (folderList != null) {
            folders = folderList;

            // The empty-state text follows the size of the full list passed in, not the filtered
            // count.
            if (noDataText != null) {
                if (folderList.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
            adapter = new FolderAdapter(this, getActivity(), this, folderList, getContext(), lastQuery);
            // Row positions index the shown (filtered) folders.
            folders = adapter.getFolders();
            recyclerView.setAdapter(adapter);

            if(shouldAnimate) {onFolderAnimation();}

        }
    }
/**
 * Android recreates fragments through this no-argument constructor.
 */
public MusicFolderFragment(){}

    /**
     * Starts with an empty arguments bundle so the overload below can write into getArguments
     * without a null check.
     */
    public static MusicFolderFragment newInstance() {
        MusicFolderFragment fragment = new MusicFolderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static MusicFolderFragment newInstance(Boolean isSearchEnabled, Boolean isLimitedEnabled) {
        MusicFolderFragment fragment = newInstance();
        fragment.getArguments().putBoolean("IS_SEARCH_ENABLE", isSearchEnabled);
        fragment.getArguments().putBoolean("IS_LIMITED_ENABLE", isLimitedEnabled);
        return fragment;
    }

    /**
     * Shows only the folders whose name contains query; the callback gets how many are shown.
     */
    public void search(String query, onCompleteSearch callback) {
        // A null query becomes an empty string, so the adapter always gets a non-null query.
        lastQuery = query == null ? "" : query;
        // If the data or the view is not ready yet, only the query is stored, and the next
        // observer update applies it.
        if (mViewModel != null && mViewModel.getAllFolderData().getValue() != null && recyclerView != null) {
            showFolders(mViewModel.getAllFolderData().getValue());
        }
        // The count is the size of the list held now. If nothing was re-shown above, this is still
        // the previous result.
        if (callback != null) {
            callback.onComplete(folders == null ? 0 : folders.size());
        }
    }

    /**
     * Clearing the animation and then setting a layout animation makes the fall-down effect run
     * again on the next layout. Any exception, including a missing recyclerView, is swallowed.
     */
    private void onFolderAnimation() {

        try {
            int resId = AnimRes.layout_animation_fall_down_1;
            recyclerView.clearAnimation();
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), resId);
            recyclerView.setLayoutAnimation(animation);

        } catch (Exception ignored) {

        }
    }

    /**
     * A new sheet is built on each call and stored in bottomSheetDialog, so dismissDialog closes
     * the most recent one. Each button runs its action on folderPath and then closes the sheet.
     */
    public void showFolderOptions(final int position, final String folderPath, String folderName, FolderItem folderItem) {
        View bottomSheetView = getLayoutInflater().inflate(LayoutRes.genere_bottom_sheet_layout, null);
        bottomSheetDialog = new BottomSheetDialog(getActivity(), StyleRes.CustomBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // The lookups come after setContentView, because findViewById on a dialog finds nothing
        // before its content is set.
        View btnshuffle = bottomSheetDialog.findViewById(ViewIdRes.action_shuffle_all);
        View btnDelete = bottomSheetDialog.findViewById(ViewIdRes.action_delete);
        View btnAddToQue = bottomSheetDialog.findViewById(ViewIdRes.action_add_queue);
        View btnCreatePlaylist = bottomSheetDialog.findViewById(ViewIdRes.create_playlist);
        View btnPlayAll = bottomSheetDialog.findViewById(ViewIdRes.action_play_all);
        View btnPlayNext = bottomSheetDialog.findViewById(ViewIdRes.action_play_next);
        TextView mName = (TextView) bottomSheetDialog.findViewById(ViewIdRes.song_name);
        btnCreatePlaylist.setVisibility(View.GONE);
        mName.setText(folderName);
        btnDelete.setVisibility(View.VISIBLE);


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null path skips deletion, but the sheet is still dismissed. Under scoped
                // storage deletion goes to requestDeleteTracks. Otherwise the user is asked to confirm
                // first.
                if (folderPath != null) {
                    if (MusicUtils.isAtLeastR()) {
                        MusicUtils.requestDeleteTracks(getActivity(), folderPath);
                    } else {
                        confirmDeleteFolder(requireActivity(), folderPath);
                    }
                }
                dismissDialog();

            }
        });

        btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The playNext value, 1 here and 2 below, is passed unchanged to
                // MusicUtils.playFolderSongs.
                playFolder(folderPath, 1);
                dismissDialog();
            }
        });

        btnPlayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playFolder(folderPath, 2);
                dismissDialog();

            }
        });


        // The create-playlist button is hidden above, and its handler only closes the sheet.
        btnCreatePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissDialog();
            }
        });

        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shuffleFolder(folderPath);
                dismissDialog();
            }
        });

        btnAddToQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFolderToQueue(folderPath);
                dismissDialog();
            }
        });
    }

    /**
     * First removes the MediaStore entries for every file under the folder, then deletes the files
     * on disk. After a successful delete it asks the view model for fresh folder data.
     */
    public void deleteFolderMedia(File folder, ContentResolver contentResolver) {
        // Delete media files in the folder using MediaStore
        Uri mediaContentUri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + " LIKE ? ESCAPE '\\'";
        // LIKE wildcards in the path are escaped. Example: /sdcard/My_Music becomes
        // /sdcard/My\_Music/%, which matches files at any depth under the folder but not a sibling
        // such as /sdcard/My_Music2, nor the folder's own row.
        String[] selectionArgs = new String[]{folder.getAbsolutePath().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%"};
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};



        Cursor cursor = contentResolver.query(mediaContentUri, projection, selection, selectionArgs, null);

        // A null cursor skips straight to deleting the files. The finally block closes the cursor
        // even if a column lookup throws.
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                Uri uri = ContentUris.withAppendedId(mediaContentUri, id);
                int deleteCount = contentResolver.delete(uri, null, null);
                if (deleteCount > 0) {
                    Log.d("DeleteMediaFile", "Successfully deleted media file with id " + id);
                } else {
                    Log.d("DeleteMediaFile", "Failed to delete media file with id " + id);
                }
            }
            } finally {
                cursor.close();
            }
        }

        // Delete the folder itself using deleteRecursively()
        if (deleteRecursively(folder)) {
            Log.d("DeleteFolder", "Successfully deleted media folder");

            // The refresh runs only when every file and folder was deleted.
            if (!isDetached()) {
                mViewModel.fetchAllFolderData(getActivity(), null, 2);
            }
        } else {
            Log.d("DeleteFolder", "Failed to delete media folder");
        }

    }


    public void playFolder(String path, int playNext) {
        MusicUtils.playFolderSongs(getActivity(), path, playNext);
    }

    /**
     * On confirmation, deleteFolderMedia runs in doInBackground, and onPostExecute then calls
     * reloadFolders. Exceptions during deletion are swallowed, so the reload still happens. The
     * negative button does nothing beyond closing the dialog, and any failure to build or show the
     * dialog is also swallowed.
     */
    public void confirmDeleteFolder(Activity activity, final String folder) {
        try {
            new MaterialDialog.Builder(activity)
                    .title(StringRes.delete__folderdialog_title)
                    .content(StringRes.delete_folder_dialog_content)
                    .positiveText(StringRes.delete)
                    .theme(Theme.DARK)
                    .negativeText(StringRes.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                            new CoroutineThread() {
                                @Override
                                public void doInBackground() {

                                    try {
                                        ContentResolver contentResolver = activity.getContentResolver();
                                        File folderToDelete = new File(folder);
                                        deleteFolderMedia(folderToDelete, contentResolver);

                                    } catch (Exception ignored) {
                                    }

                                }

                                @Override
                                public void onPostExecute() {

                                    reloadFolders();
                                }

                            }.execute();


                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                }
            }).show();
        } catch (Exception ignored) {
        }
    }


    public void shuffleFolder(String folderPath) {

        MusicUtils.shuffleFolderSongs(getActivity(), folderPath);

    }


    /**
     * layoutPosition indexes folders, which showFolders set to the adapter's own list. Clicks are
     * ignored after onDetach has cleared the listener, or while the list is empty.
     */
    @Override
    public void onItemClick(int layoutPosition) {
        if (mListener != null) {
            if (folders != null && folders.size() > 0) {
                Log.d("FILE_NAME_AND_PATH", "File path: " + folders.get(layoutPosition).directoryPath + "\n file name:" + folders.get(layoutPosition).fileName);
                mListener.openFolder(folders.get(layoutPosition).fileName, folders.get(layoutPosition).directoryPath);
            }
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mListener is set in onAttach, which runs before this callback.
        mListener.loadFolders();
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this folder data.
        mViewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);

        // Tied to the view lifecycle, so updates stop once the view is destroyed. If the LiveData
        // already holds a value, it is delivered right away on observe.
        mViewModel.getAllFolderData().observe(getViewLifecycleOwner(), new Observer<ArrayList<FolderItem>>() {
            @Override
            public void onChanged(ArrayList<FolderItem> folderList) {

                showFolders(folderList);

            }
        });

        refreshIfEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 1201, data is fetched again only on RESULT_OK with an item_deleted extra set
        // to true. For request 76, any RESULT_OK fetches again.
        if (1201 == requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {


                    Boolean shouldReload = data.getBooleanExtra("item_deleted", false);
                    if (shouldReload && !isDetached()) {

                        mViewModel.fetchAllFolderData(getActivity(), null, 2);
                    }
                }
            }
        }else if(76==requestCode&&resultCode == Activity.RESULT_OK)
        {
            if (!isDetached()) {

                mViewModel.fetchAllFolderData(getActivity(), null, 2);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails right at attach time.
        if (context instanceof OnFolderInteractionListener) {
            mListener = (OnFolderInteractionListener) context;
        } else {

            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutRes.fragment_audio_folder, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIdRes.recyclerViewplaylist);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // baseRecyclerview is the field inherited from BridgeBaseFragment, and here it points at
        // the same list.
        baseRecyclerview= recyclerView;


        if (baseRecyclerview != null) {

            baseRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Hide the shared shadow view while the list is scrolled to the top
                    boolean isTop = recyclerView.computeVerticalScrollOffset() == 0;
                    // scrollShadowView is a static shared through MusicUtils, so this list drives
                    // the shadow for whatever view it holds.
                    View emptyView = MusicUtils.scrollShadowView;
                    if (emptyView != null) {

                        if (isTop) {
                            // Visibility is set only when it actually changes, since onScrolled
                            // fires on every scroll step.
                            if (emptyView.getVisibility() != View.GONE) {
                                MusicUtils.scrollShadowView.setVisibility(View.GONE);
                            }
                        } else {
                            if (emptyView.getVisibility() != View.VISIBLE) {
                                MusicUtils.scrollShadowView.setVisibility(View.VISIBLE);
                            }

                        }
                    }


                }
            });
        }

        // The text view can be absent from the layout, which is why showFolders null-checks it.
        noDataText = (TextView) rootView.findViewById(ViewIdRes.no_data_text);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, onItemClick does nothing until the fragment is attached
        // again.
        mListener = null;
    }

    /**
     * Runs on every visibility change, whatever the isVisibleToUser value. The first time both the
     * view and the adapter exist, it rebinds all rows so the animation plays once, and it turns
     * off further animations from showFolders.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {
            if (recyclerView != null && adapter != null && shouldAnimate) {
                shouldAnimate = false;
                adapter.notifyDataSetChanged();
                onFolderAnimation();
            }
        } catch (Exception ignored) {
        }
    }


}
