/*
 * Shows a screen of calm and sleep categories as a two-column grid. When sectionsHidden is false,
 * it also shows a cover image, a favourites list and a recently played list. onCreateView binds
 * the views, wires the retry button, starts the background native-ad check, sets up the view
 * models when sections are shown, then calls loadCalmData. loadCalmData either starts a
 * FetchCalmSleepDataResponse task or reads the cached response, and results arrive through
 * onSleepDataFetched or onFetchFailed. The scroll position is saved to preferences in onDetach and
 * restored in onResume when restoreScroll is true.
 */
package com.ixrovel.music.calmsleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrovel.CoroutineThread;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.music.R;
import com.ixrovel.music.RecentPlayedAdapter;
import com.ixrovel.music.RecentPlayedHolder;
import com.ixrovel.music.db.FavouriteViewModel;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.GridManagerSpacingItemDecoration;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dataclass.CalmDataResponse;
import com.ixrovel.themelib.dataclass.CalmSleepItemData;

import dataclass.FetchCalmSleepDataResponse;
import dataclass.LastPlayedViewModel;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class CalmCategoryFragment extends Fragment implements FetchCalmSleepDataResponse.OnFetchCalmSleepDataListener {
    public ImageView loadingImage;
    public TextView noDataText;
    public ProgressBar refreshProgress;
    public TextView refreshButton;
    /**
     * Set in onAttach only when the host activity implements UpdateListner, cleared in onDetach,
     * and handed to each RecentPlayedAdapter built for the two lists.
     */
    public UpdateListner updateListener;
    public RecyclerView recentlyPlayedRecycler;
    public NestedScrollView scrollView;
    public FavouriteViewModel favouriteViewModel;
    public ImageView mainImage;
    public LastPlayedViewModel lastPlayedViewModel;
    public RecyclerView favouriteRecycler;
    public TextView categoriesText ;
    public RecyclerView calmSleepRecycler;
    /**
     * Holds the list last served from the cached response by loadCalmData; data delivered by a
     * network fetch is not stored here.
     */
    public ArrayList cachedData = null;

    /**
     * Static entry point used by the retry button; it simply reruns loadCalmData on the given
     * fragment, so the same interval and cache rules decide whether the server is hit again.
     */
    public static void retryLoad(CalmCategoryFragment calmCategoryFragment) {
        calmCategoryFragment.loadCalmData();

    }

    /**
     * Acts only while noDataText is GONE, so repeated failures leave the retry views as they are
     * instead of toggling them again.
     */
    private void showRetryViews() {
        if(noDataText.getVisibility() == View.GONE){
            noDataText.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            categoriesText.setVisibility(View.GONE);
        }
    }

    /**
     * A click with a connection shows the progress bar and reloads. After a failed fetch the
     * server timestamp is already saved, so within the interval the reload falls back to the
     * cache, and it fetches again only if the cache is empty. Any exception in the handler is
     * swallowed.
     */
    private void setRetryListener() {
        refreshButton.setOnClickListener(v -> {
            try {
                if (Connectivity.isConnected(v.getContext())) {
                    refreshProgress.setVisibility(View.VISIBLE);
                    retryLoad(CalmCategoryFragment.this);
                } else {
                    Toasty.error(getActivity(), "Check your internet").show();
                }

            } catch (Exception e) {
            }
        });

    }

    public interface UpdateListner{
        void onUpdateState(boolean isCalmSleepEnabled);
    }

    /**
     * Must be set before onCreateView runs. When true, the cover, favourites, recently played and
     * categories header are hidden and no view models are created.
     */
    public Boolean sectionsHidden = Boolean.FALSE;
    public boolean showNativeAd = false;

    /**
     * Runs off the main thread. If getPodcastListNativeAdType returns false, ads are switched on
     * outright; otherwise calmNativeAdType decides. The adapter built in onSleepDataFetched takes
     * whatever value the flag holds at that moment.
     */
    public final void checkNativeAdType() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if(!RemotConfigUtils.getPodcastListNativeAdType(getActivity())){
                    showNativeAd = true;
                    return;
                }
                showNativeAd = RemotConfigUtils.calmNativeAdType(getActivity());

            }

            @Override
            public void onPostExecute() {

            }

        }.execute();

    }

    /**
     * Must be assigned by the owner before data arrives, because it is passed straight into each
     * new CalmSleepCatDataAdapter.
     */
    public CalmSleepCatDataAdapter.CatItemListener itemListener;
    public CalmSleepCatDataAdapter calmAdapter = null;
    @Override

    public void onSleepDataFetched(ArrayList arrayList) {
        if (getContext() == null || arrayList == null || arrayList.size() <= 0) {
            return;
        }
        hideStatusViews();
        CalmSleepDataHolder.Companion.setItems(arrayList);
        calmSleepRecycler.setVisibility(View.VISIBLE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 fill both columns and all others fill one. The lookup runs
                // only during layout, by which time calmAdapter has been assigned below.
                if (calmAdapter.getItemViewType(position) == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        calmSleepRecycler.setLayoutManager(gridLayoutManager);
        // Must match the two columns given to the GridLayoutManager above, or the spacing would be
        // worked out for the wrong column count.
        int spanCount = 2;
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing10);
        boolean includeEdge = true;
        calmSleepRecycler.addItemDecoration(new GridManagerSpacingItemDecoration(spanCount, spacing, includeEdge));
        calmSleepRecycler.setHasFixedSize(true);
        calmSleepRecycler.setItemViewCacheSize(20);
        calmSleepRecycler.setDrawingCacheEnabled(true);
        calmSleepRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        calmSleepRecycler.setItemAnimator(new DefaultItemAnimator());


        // The adapter is only built while the activity is alive and attached; otherwise the grid
        // stays visible but has no adapter.
        if (ThemeUtils.getActivityIsAlive(getActivity()) && getContext() != null && getActivity() != null) {

            calmAdapter = new CalmSleepCatDataAdapter(arrayList, getContext(), getActivity(), itemListener, showNativeAd);
            calmSleepRecycler.setAdapter(calmAdapter);
        }

    }

    /**
     * A null value counts as false, so the scroll is restored only after the field is explicitly
     * set to true.
     */
    public Boolean restoreScroll;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof UpdateListner) {
            updateListener = (UpdateListner) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ThemeUtils.setLanguage(requireContext());


        View rootView = inflater.inflate(R.layout.fragment_calm_category, container, false);


        // Must run first, because every later step here reads the view fields it fills.
        bindViews(rootView);

        setRetryListener();
        checkNativeAdType();
        if (!sectionsHidden) {
            setupViewModels();
            loadCoverImage();
        } else {
            mainImage.setVisibility(View.GONE);
            recentlyPlayedRecycler.setVisibility(View.GONE);
            favouriteRecycler.setVisibility(View.GONE);
            categoriesText.setVisibility(View.GONE);
            rootView.findViewById(R.id.fav_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.recently_played_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.categories_text).setVisibility(View.GONE);
        }

        // Resets the loading and retry views before the load starts, and shows the categories
        // header again unless sections are hidden.
        hideStatusViews();

        loadCalmData();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (scrollView != null) {
            int position = scrollView.getScrollY();
            AppThemePrefrences.SetIntSharedPreference(getContext(), "position", position);
        }

        updateListener = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(scrollView!=null) {

                if(restoreScroll!=null && restoreScroll ) {
                    int position = AppThemePrefrences.GetIntSharedPreference(getContext(), "position");
                    // Posted so that the scroll happens after the next layout pass; scrolling
                    // straight away could be clamped against content that has not been measured
                    // yet.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, position);
                        }
                    });
                }
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Looks up every view field by id and routes the two "view all" buttons to openRecentlyPlayed
     * and openFavourites.
     */
    public final void bindViews(View rootView) {
        calmSleepRecycler = rootView.findViewById(R.id.calm_sleep_api_recyclerview);
        recentlyPlayedRecycler = rootView.findViewById(R.id.recently_played_recyclerview);
        favouriteRecycler = rootView.findViewById(R.id.fav_played_recyclerview);
        scrollView = rootView.findViewById(R.id.nested_scroll_view);
        noDataText = rootView.findViewById(R.id.text_nodata);
        categoriesText = rootView.findViewById(R.id.categories_text);
        refreshButton = rootView.findViewById(R.id.image_refresh);
        loadingImage = rootView.findViewById(R.id.image_loading);
        mainImage = rootView.findViewById(R.id.calm_sleep_main_image);
        refreshProgress = rootView.findViewById(R.id.progress_for_refresh);
        rootView.findViewById(R.id.recently_played_view_all).setOnClickListener(this::openRecentlyPlayed);
        rootView.findViewById(R.id.fav_view_all).setOnClickListener(this::openFavourites);

    }


    /**
     * Hides the refresh button, the no-data text, the loading image and the progress bar.
     */
    private void hideStatusViews() {
        refreshButton.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
        if(!sectionsHidden){
            categoriesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with a suggested time of 6, the limit is 6 × 3,600,000 = 21,600,000 ms. Because the
     * stored default is 0, the first run always fetches, and a value of 0 makes every call fetch.
     */
    public final void loadCalmData() {
        long lastServerHit = SharedPreferenceHelper.Companion.GetLongSharedPreference(getContext(), "LAST_TIME_SERVER_HIT_CALM", 0L);
        long updateTime;
        updateTime = RemotConfigUtils.getApiDataSuggestedUpdateTime(getContext());

        long currentTime = System.currentTimeMillis();

        // The suggested update time is in hours; refetch from the server once it has passed.
        if ((currentTime - lastServerHit) >= (updateTime * 3600000L)) {
            refreshProgress.setVisibility(View.VISIBLE);
            FetchCalmSleepDataResponse calmSleepDataResponse = new FetchCalmSleepDataResponse(getContext(), this);

            calmSleepDataResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The timestamp is written as soon as the task starts, before any result, so a failed
            // fetch still counts as a server hit until the interval passes.
            SharedPreferenceHelper.Companion.SetLongSharedPreference(getContext(), "LAST_TIME_SERVER_HIT_CALM", System.currentTimeMillis());
            return;
        }
        // If a cached response exists but its list is empty, nothing is drawn; hideStatusViews has
        // already cleared the progress and retry views.
        CalmDataResponse calmSleepData = FetchCalmSleepDataResponse.Companion.getCalmSleepData(getContext());
        if (calmSleepData != null) {
            hideStatusViews();
            CalmDataResponse calmDataResponse = FetchCalmSleepDataResponse.Companion.getCalmSleepData(getContext());
            if (calmDataResponse != null) {
                ArrayList<CalmSleepItemData> arrayList = calmDataResponse.getData();
                if (!arrayList.isEmpty()) {

                    cachedData = arrayList;
                    onSleepDataFetched(arrayList);
                }
            }
        } else {
            // With no cached response, a fetch is started without updating the timestamp, so the
            // interval check is not reset by this path.
            refreshProgress.setVisibility(View.VISIBLE);
             new FetchCalmSleepDataResponse(getContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


    }

    /**
     * Inside SleepActivity the recent list is shown in place. From any other BaseActivity,
     * SleepActivity is launched with coming_from set to "home" and an empty "recent" extra, whose
     * presence appears to select the list. Any other host does nothing.
     */
    public final void openRecentlyPlayed(View view) {
        if(getActivity() instanceof SleepActivity){
            ((SleepActivity) getActivity()).showLastPlayed("recent");

        }else if(getActivity() instanceof BaseActivity) {
            Intent intent = new Intent(getContext(), SleepActivity.class);
            intent.putExtra("coming_from","home");
            intent.putExtra("recent","");
            getActivity().startActivity(intent);
        }
    }

    /**
     * Mirrors openRecentlyPlayed, but uses the "fav" key.
     */
    public final void openFavourites(View view) {
        if(getActivity() instanceof SleepActivity){
            ((SleepActivity) getActivity()).showLastPlayed("fav");

        }else if(getActivity() instanceof BaseActivity) {
            Intent intent = new Intent(getContext(), SleepActivity.class);
            intent.putExtra("coming_from","home");
            intent.putExtra("fav","");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onFetchFailed() {
        showRetryViews();
        refreshProgress.setVisibility(View.GONE);
    }

    /**
     * A non-empty list gets a brand-new RecentPlayedAdapter on every update and shows its holder.
     * An empty list hides both the holder and the recycler. The holder lookup returns nothing once
     * the view is gone.
     */
    public final void updateRecentList(List<SleepDataResponse.SleepItemDetails> list) {
        View recentContainer = null;
        if(getView()!=null) {
            recentContainer = getView().findViewById(R.id.recently_played_holder);
        }

        if (list.size() > 0) {
            if(recentlyPlayedRecycler!=null) {
                recentlyPlayedRecycler.setVisibility(View.VISIBLE);
            }

            ListAdapter<SleepDataResponse.SleepItemDetails, RecentPlayedHolder> adapter = new RecentPlayedAdapter(getActivity(),false, updateListener);
            adapter.submitList(list);
            recentlyPlayedRecycler.setAdapter(adapter);
            if (recentContainer != null) {
                recentContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (recentContainer != null) {
                recentContainer.setVisibility(View.GONE);
            }
            if(recentlyPlayedRecycler!=null) {
                recentlyPlayedRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as updateRecentList, applied to the favourites holder and recycler.
     */
    public final void updateFavouriteList(List<SleepDataResponse.SleepItemDetails> list) {
        View favContainer = null;
        if(getView()!=null) {
            favContainer = getView().findViewById(R.id.fav_holder);
        }

        if (list.size() > 0) {
            if(favouriteRecycler!=null) {
                favouriteRecycler.setVisibility(View.VISIBLE);
            }

            ListAdapter<SleepDataResponse.SleepItemDetails, RecentPlayedHolder> adapter = new RecentPlayedAdapter(getActivity(),false, updateListener);
            adapter.submitList(list);
            favouriteRecycler.setAdapter(adapter);
            if (favContainer != null) {
                favContainer.setVisibility(View.VISIBLE);
            }

        } else {
            if (favContainer != null) {
                favContainer.setVisibility(View.GONE);
            }
            if(favouriteRecycler!=null)
            {
                favouriteRecycler.setVisibility(View.GONE);
            }

        }
    }

    /**
     * An empty cover URL or an offline device shows the plain background drawable. Otherwise Glide
     * loads the URL and uses that same drawable as the placeholder and on error.
     */
    public final void loadCoverImage() {
        if (mainImage == null || getContext() == null) {
            return;
        }
        String img = RemotConfigUtils.getCalmSleepCoverImage(getContext());
        if (TextUtils.isEmpty(img) || !ThemeUtils.isDeviceOnline(getContext())) {
            mainImage.setImageResource(R.drawable.calm_sleep_bg_color);
        } else {
            Glide.with(this).
                    load(img).placeholder(R.drawable.calm_sleep_bg_color).error(R.drawable.calm_sleep_bg_color)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks leaves Glide to set the image or
                            // error drawable on the view as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mainImage);
        }

    }


    /**
     * Observes the list from lastPlayedViewModel for as long as the fragment's view lives, feeding
     * each emission to updateRecentList.
     */
    public void observeRecentlyPlayed() {
        if(!sectionsHidden) {
            lastPlayedViewModel.getAllFavourite().observe(getViewLifecycleOwner(), this::updateRecentList);
        }
    }

    /**
     * Both view models are scoped to this fragment, and their observers are tied to the view
     * lifecycle, so the lists stop updating once the view is destroyed.
     */
    public void setupViewModels() {
        lastPlayedViewModel = new ViewModelProvider(this).get(LastPlayedViewModel.class);
        favouriteViewModel = new ViewModelProvider(this).get(FavouriteViewModel.class);
        favouriteViewModel.getAllFavourite().observe(getViewLifecycleOwner(), this::updateFavouriteList);
        observeRecentlyPlayed();
    }


}
