/*
 * Shows a grid built from RootHelper.findDuplicates over the videos that FetchVideoFIleService
 * loads, and deletes duplicate copies on request. onActivityCreated shows a progress dialog and
 * starts the load. onDataLoaded then fills the three lists and the adapter, and dismisses the
 * dialog. The delete menu item opens a confirmation whose checkbox decides whether the first copy
 * of each entry is kept. deleteDuplicateFiles finds copies in the full list by equal hashCode.
 * Search text narrows the deduplicated list by file name. The hosting context must implement
 * OnListFragmentInteractionListener.
 */
package com.ixrovel.music.distinct;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velvodor.player.model.RootHelper;
import com.ixrovel.music.R;
import com.ixrovel.music.asynctask.FetchVideoFIleService;
import com.ixrovel.music.listener.IDataLoaderListener;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.SpacesItemDecoration;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class DistinctVideoListFragment extends Fragment implements SearchView.OnQueryTextListener  , SwipeRefreshLayout.OnRefreshListener, IDataLoaderListener {

    /**
     * Bundle key shared by newInstance and onCreate for the grid's column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Two columns unless onCreate replaces this value from the arguments.
     */
    private int mColumnCount = 2;
    /**
     * Host callback taken from the context in onAttach and cleared in onDetach. It is handed to
     * the adapter in onCreateView.
     */
    private OnListFragmentInteractionListener mListener;
    private DistinctVideoRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Read from the ALL_VIDEOS argument and passed to every FetchVideoFIleService load.
     */
    private boolean allVideos;
    /**
     * videoList is what the grid shows, deduplicated or filtered. distinctVideoList is the
     * deduplicated list that search reads from. allVideoList is the full loaded list that
     * duplicate matching reads from.
     */
    List<VideoFileInfo> videoList = new LinkedList<>();
    List<VideoFileInfo> distinctVideoList = new LinkedList<>();
     List<VideoFileInfo> allVideoList = new LinkedList<>();
    /**
     * Folder passed to each load. It stays empty unless onCreate reads PATH from the arguments.
     */
    protected String path = "";

    public DistinctVideoListFragment() {
    }

    @SuppressWarnings("unused")
    public static DistinctVideoListFragment newInstance(int columnCount, String path,boolean allVideos) {
        DistinctVideoListFragment fragment = new DistinctVideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean("ALL_VIDEOS",allVideos);
        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The zeropage view, shown in place of the grid when nothing remains. It is set in
     * onCreateView.
     */
    private View emptyView;

    @Override
    public void onDataLoaded(List videoFileInfos) {

        try {

            // Both fields first point at the same incoming list object. videoList is then replaced
            // by the findDuplicates result, while allVideoList keeps the full list for matching
            // copies.
            videoList = videoFileInfos;
            allVideoList = videoFileInfos;

            if (videoFileInfos != null) {
                videoList= RootHelper.findDuplicates(videoFileInfos);
            }
            // Search starts from this saved result, because onQueryTextChange overwrites
            // videoList.
            distinctVideoList = videoList;
            // When the deduplicated list is empty, the else branch clears allVideoList, which is
            // the caller's list object, so the check below shows the empty view. Example: five
            // loaded videos with an empty result clears all five and shows zeropage. With a null
            // input, clear() throws and the catch below handles it.
            if (videoList != null && videoList.size() > 0) {
                adapter.updateAndNoitfy(videoList);
                adapter.setAllVideos(allVideoList);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else
                allVideoList.clear();

            if (allVideoList == null || allVideoList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // The progress dialog is dismissed only while the host activity exists and is not
            // destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

        } catch (Exception e) {
            // An exception in the updates above still ends the progress dialog, under the same
            // activity check.
            e.printStackTrace();
            if (getActivity() != null && !getActivity().isDestroyed()
                    && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    /*Asks for confirmation before deleting the duplicate videos*/
    public void deleteSelected() {
        // The confirmation opens only when the grid shows at least one row. During a search,
        // videoList holds just the filtered rows.
        if (videoList != null && videoList.size() > 0) {
            showDeleteConfirmation(getActivity(), videoList);
        }
    }


    /**
     * Callbacks the host must provide. mListener, which holds the host, is passed to the adapter.
     */
    public interface   OnListFragmentInteractionListener{

        void onListFragmentInteraction(List<VideoFileInfo> videoFileInfoList, int position);
        void onVideoAction(VideoFileInfo videoFileInfo);
    }


    /**
     * Deletes the files behind the row at position and updates videoList to match. Copies are the
     * entries of allfileList whose hashCode equals this row's. With isCheck, every copy after the
     * first is deleted and the row's count becomes 1. Without it, all copies are deleted and the
     * row is removed. A row whose count is 1 or lower, or a null full list, deletes only the row's
     * own file.
     */
    private void deleteDuplicateFiles(List<VideoFileInfo> allfileList,boolean isCheck,VideoFileInfo videoFileInfo,int position)
    {
        List<VideoFileInfo> videoFileInfoList = new LinkedList<>();
        if(videoFileInfo.getCount()>1 && allfileList!=null) {
            for (VideoFileInfo videoInfo : allfileList) {
                // Example: if three entries in allfileList share this row's hashCode,
                // videoFileInfoList receives all three in list order. With isCheck, index 0 stays
                // and indexes 1 and 2 are deleted.
                if (videoInfo.hashCode() == videoFileInfo.hashCode()) videoFileInfoList.add(videoInfo);
            }

            if (isCheck) {
                // keep the first copy, delete the rest
                for (int i = 0; i < videoFileInfoList.size(); i++) {
                    if (i == 0) continue;
                    File file = new File(videoFileInfoList.get(i).file_path);
                    file.delete();
                }
                // The row stays with count 1 whatever each delete() returned.
                videoList.get(position).setCount(1);

                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < videoFileInfoList.size(); i++) {
                    File file = new File(videoFileInfoList.get(i).file_path);
                    file.delete();
                }
                videoList.remove(position);
            }

        }else
        {
            File file = new File(videoFileInfo.file_path);
            // On this path the row is removed only when the file was really deleted, so a failed
            // delete leaves the row in the grid.
            if(file.delete()) videoList.remove(position);

        }
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is shown before the load starts and closed by onDataLoaded. A tap outside it
        // or the back key can also cancel it.
        progressDialog = new AppProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // This runs after onCreateView, so adapter, recyclerView and emptyView are set when
        // results arrive. THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks
        // instead of queueing on the serial default executor. This fragment is the
        // IDataLoaderListener that gets onDataLoaded.
        new FetchVideoFIleService(getContext(),this,DistinctVideoListFragment.this.path,allVideos,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Without this call, onCreateOptionsMenu is not invoked and the delete item never appears.
        setHasOptionsMenu(true);
        FirebaseAnalyticsUtils.logScreen(getActivity(), "DUPLICATE_VIDEO_LIST_SCREEN");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    private AppProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: 2 columns, an empty path and allVideos false.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            path = getArguments().getString("PATH");
            allVideos = getArguments().getBoolean("ALL_VIDEOS");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the action_delete item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.ditinct_video_actionbar_menu_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duplicate_videoitem_list, container, false);
        // Set the adapter
        View vules = view.findViewById(R.id.list);
         emptyView=  view.findViewById(R.id.zeropage);
        // If the list view is not a RecyclerView, recyclerView and adapter stay null.
        if (vules instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) vules;

            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            // Both lists are still the empty LinkedLists from field setup at this point. Loaded
            // data reaches the adapter later through updateAndNoitfy and setAllVideos.
            adapter = new DistinctVideoRecyclerViewAdapter(allVideoList, videoList, mListener, mColumnCount);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
            recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // The host is dropped once detached, and onAttach sets it again on the next attach.
        mListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here. Any other item goes to the superclass.
        if(item.getItemId()== R.id.action_delete)
        {
            deleteSelected();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newString) {

        // Only queries of three or more characters filter: "abc" filters, while "ab" or null
        // restores the deduplicated list.
        if (newString != null && newString.length() > 2) {
            videoList = filterVideos(distinctVideoList, newString);
        } else
            videoList = distinctVideoList;

        // Returning false leaves the SearchView's default handling, such as showing suggestions,
        // in place.
        adapter.updateAndNoitfy(videoList);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does nothing here, and false lets the SearchView perform its default submit
        // action.
        return false;
    }

    @Override
    public void onRefresh() {
        // Starts the same load as onActivityCreated but without a new progress dialog.
        // onDataLoaded then replaces all three lists.
        new FetchVideoFIleService(getContext(),this,DistinctVideoListFragment.this.path,allVideos,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private List<VideoFileInfo> filterVideos(List<VideoFileInfo> inputList, String queryText) {

        List<VideoFileInfo> outputList = new LinkedList<>();

        for (VideoFileInfo videoFileInfo : inputList) {
            // Case-insensitive substring match on file_name that keeps input order. For example,
            // the query "Cat" matches "my_cat_clip.mp4".
            if (videoFileInfo.file_name.toLowerCase().contains(queryText.toLowerCase()))
                outputList.add(videoFileInfo);
        }
        return outputList;
    }


    private void showDeleteConfirmation(final Activity activity, final List<VideoFileInfo> multiSelectedList)
    {

        int delet = com.ixrovel.themelib.R.string.delete_dialog_title;

        new MaterialDialog.Builder(activity)
                .title(delet)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.all_delete_dialog_content)
                .checkBoxPromptRes(com.ixrovel.themelib.R.string.keep_single_copy_each, true, null)
                .positiveText(com.ixrovel.themelib.R.string.delete)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                          // walk backwards so removing an entry does not skip the next one
                          for(int i=videoList.size()-1;i>=0;i--)
                          {
                              // dialog.isPromptCheckBoxChecked() is read for each row, so every row gets the same
                              // isCheck value.
                              deleteDuplicateFiles(allVideoList,dialog.isPromptCheckBoxChecked(),videoList.get(i),i);

                          }
                        // After the loop the adapter gets the trimmed videoList. The toast and
                        // finish() then close this screen whatever each delete returned.
                        adapter.updateAndNoitfy(videoList);
                        Toast.makeText(getActivity(), "Duplicate video(s) have been deleted successfully.", Toast.LENGTH_LONG).show();
                        getActivity().finish();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
    }
}
