/*
 * Binds the views of the fragment_podcast_main layout, whose root is a NestedScrollView, to final
 * fields. inflate builds the view tree from that layout and passes it to bind, which looks up each
 * required child by id and hands four of them to other binding classes before calling the private
 * constructor. If any child is absent, bind stops at the first one and throws a
 * NullPointerException naming its resource id, so a returned binding has every looked-up view
 * non-null.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

/**
 * Four fields hold binding objects instead of views: nativeAd, nativeAdSecondary, newTuple and
 * noInternet, each wrapping a child view found in bind.
 */
public final class FragmentPodcastMainBinding implements ViewBinding {
    
    /**
     * Root of the layout; bind obtains it by casting the view it receives rather than through an
     * id lookup.
     */
    public final NestedScrollView scrollView;

    public final LinearLayout dataLayout;

    /**
     * Filled from the view with id etSearch, so the field and id names differ; the lookups in bind
     * show which id feeds each field.
     */
    public final TextView searchEditText;

    public final LinearLayout categoriesSectionLayout;

    public final LayoutHomeSmallNativeAdBinding nativeAd;

    /**
     * Built from the view with id nativeAd1, using LayoutHomeNativeAdBinding rather than the small
     * variant used for nativeAd.
     */
    public final LayoutHomeNativeAdBinding nativeAdSecondary;

    public final NewPodcastTupleBinding newTuple;

    public final RetryScreenBinding noInternet;

    public final LinearLayout popularSection;

    public final RecyclerView categoriesList;

    public final RecyclerView popularLocationList;

    public final RecyclerView searchResultsList;

    public final RecyclerView trendingList;

    public final LinearLayout searchResultsContainer;

    public final LinearLayout trendingSection;

    public final TextView categoriesViewAllText;

    public final TextView musicViewAllText;

    public final TextView searchViewAllText;

    public final TextView trendingViewAllText;

    private FragmentPodcastMainBinding(@NonNull NestedScrollView scrollView,
            @NonNull LinearLayout dataLayout, @NonNull TextView searchEditText,
            @NonNull LinearLayout categoriesSectionLayout,
            @NonNull LayoutHomeSmallNativeAdBinding nativeAd,
            @NonNull LayoutHomeNativeAdBinding nativeAdSecondary,
            @NonNull NewPodcastTupleBinding newTuple, @NonNull RetryScreenBinding noInternet,
            @NonNull LinearLayout popularSection, @NonNull RecyclerView categoriesList,
            @NonNull RecyclerView popularLocationList, @NonNull RecyclerView searchResultsList,
            @NonNull RecyclerView trendingList, @NonNull LinearLayout searchResultsContainer,
            @NonNull LinearLayout trendingSection, @NonNull TextView categoriesViewAllText,
            @NonNull TextView musicViewAllText, @NonNull TextView searchViewAllText,
            @NonNull TextView trendingViewAllText) {
        this.scrollView = scrollView;
        this.dataLayout = dataLayout;
        this.searchEditText = searchEditText;
        this.categoriesSectionLayout = categoriesSectionLayout;
        this.nativeAd = nativeAd;
        this.nativeAdSecondary = nativeAdSecondary;
        this.newTuple = newTuple;
        this.noInternet = noInternet;
        this.popularSection = popularSection;
        this.categoriesList = categoriesList;
        this.popularLocationList = popularLocationList;
        this.searchResultsList = searchResultsList;
        this.trendingList = trendingList;
        this.searchResultsContainer = searchResultsContainer;
        this.trendingSection = trendingSection;
        this.categoriesViewAllText = categoriesViewAllText;
        this.musicViewAllText = musicViewAllText;
        this.searchViewAllText = searchViewAllText;
        this.trendingViewAllText = trendingViewAllText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return scrollView;
    }

    /**
     * parent may be null only when attachToParent is false, because otherwise parent.addView is
     * called on it.
     */
    @NonNull
    public static FragmentPodcastMainBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true, inflate would return parent instead of the
        // new view that bind needs; parent still supplies layout parameters, and attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.fragment_podcast_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view is attached, so if a child is missing the exception is thrown
        // while the root already sits inside parent.
        return bind(root);
    }

    /**
     * rootView must be a NestedScrollView: a root of any other type passes the child lookups and
     * then fails the cast at construction with a ClassCastException.
     */
    @NonNull
    public static FragmentPodcastMainBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one ends the block and is reported below.
        int id;
        // id is set before every lookup so that after a break it still holds the failing id; with
        // dataLayout and etSearch both absent, id stays R.id.dataLayout and only that one is
        // reported.
        missingId: {
            id = R.id.dataLayout;
            // findChildViewById returns null when no matching view is found, and that null is the
            // only signal these checks use.
            LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
            if (dataLayout == null) {
                break missingId;
            }

            id = R.id.etSearch;
            TextView searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.layoutCategoriesSection;
            LinearLayout categoriesSectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoriesSectionLayout == null) {
                break missingId;
            }

            id = R.id.nativeAd;
            // This child is found as a plain View and then handed to the binding class for that
            // sub-layout; the field stores that binding, not this View.
            View nativeAd = ViewBindings.findChildViewById(rootView, id);
            if (nativeAd == null) {
                break missingId;
            }
            LayoutHomeSmallNativeAdBinding binding_nativeAd = LayoutHomeSmallNativeAdBinding.bind(nativeAd);

            id = R.id.nativeAd1;
            View nativeAdSecondary = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdSecondary == null) {
                break missingId;
            }
            LayoutHomeNativeAdBinding binding_nativeAdSecondary = LayoutHomeNativeAdBinding.bind(nativeAdSecondary);

            id = R.id.new_tuple;
            View newTuple = ViewBindings.findChildViewById(rootView, id);
            if (newTuple == null) {
                break missingId;
            }
            NewPodcastTupleBinding binding_newTuple = NewPodcastTupleBinding.bind(newTuple);

            id = R.id.no_internet;
            View noInternet = ViewBindings.findChildViewById(rootView, id);
            if (noInternet == null) {
                break missingId;
            }
            // Nothing here catches a failure inside a sub-binding's bind, so such an error leaves
            // this method directly instead of through the missing-id message below.
            RetryScreenBinding binding_noInternet = RetryScreenBinding.bind(noInternet);

            id = R.id.popularSection;
            LinearLayout popularSection = ViewBindings.findChildViewById(rootView, id);
            if (popularSection == null) {
                break missingId;
            }

            // The four RecyclerView fields come from ids prefixed rv; rvCategories, for example,
            // becomes categoriesList.
            id = R.id.rvCategories;
            RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
            if (categoriesList == null) {
                break missingId;
            }

            id = R.id.rvPopularLocation;
            RecyclerView popularLocationList = ViewBindings.findChildViewById(rootView, id);
            if (popularLocationList == null) {
                break missingId;
            }

            id = R.id.rvSearchResults;
            RecyclerView searchResultsList = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsList == null) {
                break missingId;
            }

            id = R.id.rvTrending;
            RecyclerView trendingList = ViewBindings.findChildViewById(rootView, id);
            if (trendingList == null) {
                break missingId;
            }

            id = R.id.searchResultsContainer;
            LinearLayout searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsContainer == null) {
                break missingId;
            }

            id = R.id.trendingSection;
            LinearLayout trendingSection = ViewBindings.findChildViewById(rootView, id);
            if (trendingSection == null) {
                break missingId;
            }

            // The four view-all TextViews come from ids prefixed tv, in the same order as their
            // constructor parameters.
            id = R.id.tvCategoriesViewAll;
            TextView categoriesViewAllText = ViewBindings.findChildViewById(rootView, id);
            if (categoriesViewAllText == null) {
                break missingId;
            }

            id = R.id.tvMusicViewAll;
            TextView musicViewAllText = ViewBindings.findChildViewById(rootView, id);
            if (musicViewAllText == null) {
                break missingId;
            }

            id = R.id.tvSearchViewAll;
            TextView searchViewAllText = ViewBindings.findChildViewById(rootView, id);
            if (searchViewAllText == null) {
                break missingId;
            }

            id = R.id.tvTrendingViewAll;
            TextView trendingViewAllText = ViewBindings.findChildViewById(rootView, id);
            if (trendingViewAllText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast of rootView is the last step here
            // that can fail.
            return new FragmentPodcastMainBinding((NestedScrollView) rootView, dataLayout,
                    searchEditText, categoriesSectionLayout, binding_nativeAd,
                    binding_nativeAdSecondary, binding_newTuple, binding_noInternet,
                    popularSection, categoriesList, popularLocationList, searchResultsList,
                    trendingList, searchResultsContainer, trendingSection, categoriesViewAllText,
                    musicViewAllText, searchViewAllText, trendingViewAllText);
        }
        // getResourceName gives the full name in package:type/entry form, so a missing rvTrending
        // yields a message ending in id/rvTrending.
        String missingId = rootView.getResources().getResourceName(id);
        // Whichever lookup failed, callers get a NullPointerException carrying that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
