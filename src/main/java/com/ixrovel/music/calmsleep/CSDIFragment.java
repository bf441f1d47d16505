/*
 * Fragment that shows the sleep items of one category, chosen by the "LISTNO" argument, in a
 * RecyclerView. onCreateView binds the views, opens DbHelper and calls loadData, which either
 * starts a FetchCSDIResponse server request or reads the category's cached rows. A request reports
 * back through onFetchSuccess or onFetchFailed. A successful result is tagged, written to the
 * cache on a background thread, and then passed to setupAdapter, which builds a CsdiAdapter in a
 * grid or linear layout depending on a remote-config flag. The host later pushes playback changes
 * through the update methods, and these do nothing until an adapter exists.
 */
package com.ixrovel.music.calmsleep;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.CoroutineThread;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.music.R;
import com.ixrovel.music.db.DbHelper;
import com.ixrovel.music.db.database.CalmDataBase;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataResponse;

import dataclass.calmdata.FetchCSDIResponse;

import java.util.List;

public class CSDIFragment extends Fragment implements FetchCSDIResponse.OnFetchCSDIListener {

    public RecyclerView recyclerView;
    /**
     * listNumber is the category key; it serves as the fetch parameter, the cache lookup key and
     * the category set on each fetched item.
     */
    public String listNumber,headerImage;
    public CsdiAdapter adapter;
    public CalmCategoryFragment.UpdateListner updateListener;
    public TextView noDataText, refreshImage;
    public ImageView loadingImage;
    public ProgressBar refreshProgress;
    public CsdiAdapter.OpeningPlayerListner openingPlayerListener;
    public CsdiAdapter.playResume playResumeListener;
    public String categoryName;
    /**
     * This is -2 when the arguments lack "CURRENTPOS", and stays null when the fragment has no
     * arguments at all.
     */
    public Integer currentPos;
    public String currentSongName;
    /**
     * Created in onCreateView, so it is null for any call made before the view exists.
     */
    public DbHelper dbHelper;
    /**
     * Written on a background thread in onCreate as the inverse of the podcast-list native-ad
     * remote-config flag.
     */
    public boolean NativeAdsDisabled = false;



    /**
     * A non-empty list hides the status views at once and shows items only after the cache write.
     * Null or empty input goes to onFetchFailed through the check at the end.
     */
    @Override
    public void onFetchSuccess(final List<SleepDataResponse.SleepItemDetails> list) {
        if (list != null) {
            if (list.size() > 0) {
                hideViews();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            for (int i = 0;i<list.size();i++) {
                                // Each item is stamped with this fragment's category so the cached
                                // rows can later be found by getResultsByKey(listNumber).
                                list.get(i).setCategory(listNumber);
                                String fav = "N";
                                if (dbHelper != null){
                                    try {
                                         // The favourite flag is looked up by stream URL so it
                                         // survives a refresh. A failed lookup leaves the default
                                         // "N".
                                         fav = dbHelper.getFavourite(list.get(i).getStreamUrl());
                                    }catch (Exception ex){
                                    }
                                }
                                list.get(i).setFavourite(fav);
                                dbHelper.insertResult(list.get(i));
                            }
                            // Replaces the category's cached rows with the full list in one batch.
                            // Any exception in this block is swallowed, so onPostExecute still
                            // shows the list even if caching failed.
                            dbHelper.deleteByCatId(listNumber);
                            dbHelper.insertResults(list);
                        }catch (Exception ignored){
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void unused) {
                        // Runs once the background cache write has finished with the items.
                        setupAdapter(list);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Covers both the null and the empty case; the non-empty path has already been handled
        // above.
        if (list == null || list.isEmpty()) {
            onFetchFailed();
        }
    }

    /**
     * Switches to the no-data and refresh UI and stops the spinner that loadData or the refresh
     * click turned on.
     */
    @Override
    public void onFetchFailed() {
        showEmptyViews();
        refreshProgress.setVisibility(View.GONE);
    }

    /**
     * The views are set only when noDataText is hidden, so repeated failures leave the
     * already-visible state alone.
     */
    public final void showEmptyViews() {
        if (noDataText.getVisibility()==View.GONE){
            noDataText.setVisibility(View.VISIBLE);
            refreshImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements UpdateListner; otherwise it
        // stays null and is passed to the adapter as null.
        if (context instanceof CalmCategoryFragment.UpdateListner) {
            updateListener = (CalmCategoryFragment.UpdateListner) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Log.d("screen_check", "onCreate: CSDI FRagment");
        if (bundle != null) {
            listNumber = bundle.getString("LISTNO");
            headerImage = bundle.getString("HEADERIMAGE");
            categoryName = bundle.getString("CATNAME");
            currentPos = bundle.getInt("CURRENTPOS", -2);
            currentSongName = bundle.getString("CURRENTSONGNAME");
        }
        // Remote config is read off the main thread; nothing in the UI waits for it, so the flag
        // may still be false when the adapter is built.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                NativeAdsDisabled = !RemotConfigUtils.getPodcastListNativeAdType(getActivity());
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_csdi, container, false);
        bindViews(v);
        // The database helper must exist before loadData, because the cache path queries it.
        dbHelper = new DbHelper(CalmDataBase.Companion.getDatabase(getContext()));
        setupRefreshClick();
        // All status views and the spinner start hidden; loadData shows the spinner only when it
        // goes to the server.
        hideViews();
        loadData();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        updateListener = null;
    }

    /**
     * Taps do nothing while offline. Online, loadData still applies its time check, so within the
     * interval a non-empty cache is shown instead of a new request.
     */
    public final void setupRefreshClick() {
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(view.getContext())){
                    refreshProgress.setVisibility(View.VISIBLE);
                    loadData();
                }
            }
        });
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.csdi_recyclerview);
        recyclerView.setItemAnimator(null);
        noDataText = view.findViewById(R.id.text_nodata);
        refreshImage = view.findViewById(R.id.image_refresh);
        loadingImage = view.findViewById(R.id.image_loading);
        refreshProgress = view.findViewById(R.id.progress_for_refresh);
    }

    public final void hideViews(){
        refreshImage.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
    }

    /**
     * Example: with a suggested time of 6 hours the threshold is 21,600,000 ms. A last-hit value
     * of 0, the default, always triggers a fetch, and a suggested time of 0 fetches on every call.
     */
    public final void loadData(){
        long lastRecordedTime  = SharedPreferenceHelper.Companion.GetLongSharedPreference(getContext(),"LAST_TIME_SERVER_HIT_CALM",0L);
        long times = RemotConfigUtils.getApiDataSuggestedUpdateTime(getContext());
        // The suggested update time is in hours; fetch from the server only once it has passed
        if(System.currentTimeMillis() - lastRecordedTime >= times * 3600000L) {
            refreshProgress.setVisibility(View.VISIBLE);
            new FetchCSDIResponse(getContext(), this,listNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The timestamp is stored when the request starts, not when it succeeds, so a failed
            // fetch still counts as the last server hit.
            SharedPreferenceHelper.Companion.SetLongSharedPreference(getContext(),"LAST_TIME_SERVER_HIT_CALM",System.currentTimeMillis());
        }
        else {
            new AsyncTask<Void, Void, List<SleepDataResponse.SleepItemDetails>>() {
                @Override
                protected List<SleepDataResponse.SleepItemDetails> doInBackground(Void... voids) {
                    return dbHelper.getResultsByKey(listNumber);
                }

                @Override
                protected void onPostExecute(final List<SleepDataResponse.SleepItemDetails> list) {
                    super.onPostExecute(list);
                    // An empty cache falls back to a server fetch even inside the interval. That
                    // path does not update the stored timestamp.
                    if(list.size()>0) {
                        hideViews();
                        if (!list.isEmpty()) {
                            setupAdapter(list);
                        }
                    }
                    else {
                        refreshProgress.setVisibility(View.VISIBLE);
                        new FetchCSDIResponse(getContext(),CSDIFragment.this,listNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Clears the adapter's playing marker; before setupAdapter has finished this does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.clearPlayingPosition();
        }
    }

    /**
     * Every call builds a new CsdiAdapter and replaces the previous one. The grid flag starts as
     * true and is overwritten from remote config in the background before the adapter is built on
     * the main thread.
     */
    public final void setupAdapter(final List<SleepDataResponse.SleepItemDetails> list){

         new CoroutineThread(){

             private boolean gridEnabled = true;

             @Override
             public void doInBackground() {
                 gridEnabled =  RemotConfigUtils.getCalmSleepGridEnable(getActivity());
             }

             @Override
             public void onPostExecute() {
                 if (getActivity()!=null)
                 {
                     // If the activity is gone or finishing, the list is dropped and the
                     // RecyclerView keeps its previous adapter and visibility.
                     if(!getActivity().isDestroyed() && !getActivity().isFinishing()){
                         recyclerView.setVisibility(View.VISIBLE);
                         adapter = new CsdiAdapter(list, getActivity(),getContext(),headerImage,openingPlayerListener,playResumeListener,categoryName,currentPos,currentSongName,gridEnabled,updateListener);
                         if(gridEnabled){
                             // Two columns, so a span size of 2 makes an item fill a row and 1
                             // makes it share the row with one other.
                             GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
                             gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                 @Override
                                 public int getSpanSize(int position) {
                                     // Header (100) and loaded banner ads (2) take the full row
                                     if (adapter.getItemViewType(position) == 100) {
                                         Log.d("BaseAdAdapter", "getSpanSize: hedaer 2");
                                         return 2;
                                     } else if (adapter.adsLoaded && adapter.getItemViewType(position) == 2) {
                                         Log.d("BaseAdAdapter", "getSpanSize: bannerAdType "+NativeAdsDisabled+" sleepDataAdapter "+adapter.getItemViewType(position));
                                         return 2;
                                     } else {
                                         Log.d("BaseAdAdapter", "else 1");
                                         return 1;
                                     }
                                 }
                             });
                             recyclerView.setLayoutManager(gridLayoutManager);
                         }
                         else {
                             recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                         }
                         recyclerView.setAdapter(adapter);
                     }
                 }
             }
         }.execute();
    }



    /**
     * Passes the previous and new playing positions and the play status to the adapter; does
     * nothing while there is no adapter yet.
     */
    public void updateAdapterItem(Integer lastFocusedPosition,Integer currentPos,String playStatus){
        if (adapter != null){
          adapter.advanceTrack(lastFocusedPosition,currentPos,playStatus);
        }
    }

    /**
     * Forces a full rebind of every row; does nothing while there is no adapter yet.
     */
    public void notifyAdapterDataChanged() {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds only itemCount rows starting at startPosition through the adapter's refreshPlaying.
     */
    public void updateAdapterRange(Integer startPosition, Integer itemCount) {
        if (adapter != null){
            adapter.refreshPlaying(startPosition, itemCount);
        }
    }

}
