/*
 * Adapts a list of items for a RecyclerView and interleaves ad rows among them. An ad row is
 * either a native ad taken from the shared NativeAdPool (AD_TYPE) or a cross-promotion card built
 * from AppInfoData (HOME_AD_TYPE). Each constructor calls init, then decides through premium
 * status, remote config and Utils.isShowAdByRcTime whether loadNativeAds may run. loadNativeAds
 * takes an ad from the pool or the backfill container, or starts a pool load, and notifyAdLoad
 * then flips addLoaded and refreshes the list. getItemCount, getItemViewType and getItemPosition
 * all read the same flags (disableAdFragment, showBothAds, addLoaded, appInfoData) and the static
 * AD_DISPLAY_FREQUENCY, so they must stay in step. Subclasses supply the holders and binding for
 * ordinary rows.
 */
package com.ixrovel.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.crosspromotion.RetrofitUtils;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Abstract base for list adapters: subclasses create and bind ordinary rows, while this class owns
 * ad placement, ad loading and binding of both ad holder types.
 */
@SuppressWarnings("unused")
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    boolean shouldShowNativeAd = false;
    /**
     * Written in the background step of loadNewAdsToPool and read in its onPostExecute, so the
     * field carries the unit id from one step to the other.
     */
    String unitId;
    /**
     * Every constructor builds this receiver, but only the four-argument constructor registers it
     * with LocalBroadcastManager.
     */
    private BroadcastReceiver nativeAdReceiver;
    protected ArrayList mAdItems;
    /**
     * Host activity stored by init. Remote config reads, Glide, analytics and starting the
     * promoted app's intent all go through it.
     */
    protected Activity mContext;
    /**
     * Becomes true only in notifyAdLoad and is not reset anywhere in this class. It switches the
     * ad slots from cross-promotion cards to native ads.
     */
    protected boolean addLoaded = false;
    /**
     * Set on the first AdHolder bind by a non-premium user while enable_by_rc is true. From then
     * on refreshAdData does nothing.
     */
    protected boolean addShowed = false;
    /**
     * Chooses the grid native-ad layouts and the grid branch of binding. init resets it to false,
     * so a constructor that wants it true has to set it after init.
     */
    protected boolean gridNativeAd = false;
    /**
     * Picks new_common_grid_native_ad over common_grid_native_ad for grid ads. This class never
     * sets it, so any change comes from a subclass.
     */
    protected boolean isbigAdd = false;
    /**
     * When true, getItemCount, getItemViewType and getItemPosition add no ad rows, and
     * onCreateViewHolder sends every view type to the subclass.
     */
    protected boolean disableAdFragment = false;
    /**
     * Layout selector that the init callback fills from remote config. A value of 1 inflates
     * big_native_ad, 2 inflates native_ad_videolist_new, and any other value inflates
     * common_native_ad.
     */
    private long showNativeAd;
    /**
     * Defaults to true. The constructors clear it when ads must not load, and it then blocks the
     * remote-config check that leads to loadNativeAds.
     */
    protected boolean nativeAdEnabedFromChild = true;
    /**
     * Filled asynchronously by the init callback. While no native ad is loaded, a non-null value
     * turns the ad slots into cross-promotion cards.
     */
    protected AppDataResponse.AppInfoData appInfoData = null;
    /**
     * Every ad row needs this to be true. The count, the view type and the position mapping all
     * test it.
     */
    protected Boolean showBothAds = true;
    /**
     * Set from the remote-config callback before loadNativeAds runs. While it is false,
     * onBindViewHolder leaves AdHolder rows unfilled and refreshAdData returns early.
     */
    protected Boolean enable_by_rc = false;
    /**
     * The value "y" inflates the grid cross-promotion layout. Only the value "n" lets the card
     * load its banner image.
     */
    String isGridViewForHomeAd = "n";
    /**
     * Singleton pool. onBindViewHolder takes ads through this field, while other methods call
     * NativeAdPool.getInstance() directly.
     */
    private NativeAdPool nativeAdPool;
    /**
     * View types that this class handles itself are AD_TYPE and HOME_AD_TYPE. Any other type,
     * LIST_ITEM included, goes to onCreateItenViewHolder.
     */
    public static final int LIST_ITEM = 0;
    public static final int AD_TYPE = 2;
    public static final int HOME_AD_TYPE = 4;
    /**
     * Backing list. swapCursor replaces it with a copy, while init stores the caller's list as it
     * is.
     */
    private List<Object> musicSongsList;
    /**
     * Static and shared by every instance. loadNewAdsToPool writes it from remote config.
     */
    private static int AD_NUMBER = 1;
    /**
     * Number of content rows between repeated ads. It is static, so a change made by one adapter
     * affects all of them.
     */
    private static int ACTUAL_DISPLAY_FREQUENCY = 9;
    /**
     * Static initialisation makes this 9 + 1 = 10. setActualDisplayFrequency alone does not update
     * it; only loadNewAdsToPool recomputes it after changing the base value.
     */
    protected static int AD_DISPLAY_FREQUENCY = ACTUAL_DISPLAY_FREQUENCY + 1; // Display after every 10 positions

    /**
     * Basic constructor: the ad gate is evaluated on the calling thread, and native ads load only
     * when that gate allows ads and remote config agrees.
     */
    public CursorRecyclerAdapter(List<Object> mediaFileListTemp, Activity context) {
        nativeAdPool = com.ixrovel.themelib.native_ad_pool.NativeAdPool.getInstance();

        // refreshAdData runs only for the ad-loaded action; every other action is only logged.
        // This constructor does not register the receiver.
        nativeAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("music_NATIVE_AD_LOADED".equals(intent.getAction())) {
                    Log.d("l_n_broadcast", "Ad received and ready to display cursor " + enable_by_rc) ;
                    refreshAdData();
                }
                Log.d("l_n_broadcast", "Ad received and ready to display cursor $" + intent.getAction()) ;

            }
        };
        Log.d("hii_adapter", "CursorRecyclerAdapter: 1 ");
        // Runs before the remote-config call below because that call reads mContext, which init
        // sets.
        init(mediaFileListTemp, context);
        // showAd is true for premium users or when Utils.isShowAdByRcTime returns false. In that case native
        // loading is switched off.
        Boolean showAd=ThemeUtils.isPremiumUser()|| !Utils.isShowAdByRcTime(context, RemotConfigUtils.getRcAdShowTime(context)) ;
        if(!showAd){
            showBothAds=true;
        }else {
            nativeAdEnabedFromChild = false;
        }

        // Remains true only when showAd was false, that is, for a non-premium user whom the timing
        // rule allows to see ads.
        if (nativeAdEnabedFromChild) {
            // The callback stores enable_by_rc before it loads anything, because onBindViewHolder
            // and refreshAdData later test that flag.
            RemotConfigUtils.shouldLoadNativeAdsInBackground(mContext,mContext, new RemotConfigUtils.BooleanCallback() {
                @Override
                public void onResult(boolean enabled) {
                    Log.d("l_n_display_ad", "onResult:1 "+"enable_by_rc$" + enabled);
                    enable_by_rc = enabled;
                    if (enabled) {
                        try {
                            loadNativeAds();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Grid constructor: ads are gated off the calling thread. The result is applied in
     * onPostExecute together with a full refresh.
     */
    public CursorRecyclerAdapter(List<Object> mediaFileListTemp, final Activity hostActivity, String isGridViewForHomeAd) {
        nativeAdPool = com.ixrovel.themelib.native_ad_pool.NativeAdPool.getInstance();

        nativeAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("music_NATIVE_AD_LOADED".equals(intent.getAction())) {
                    Log.d("l_n_broadcast", "Ad received and ready to display cursor " + enable_by_rc) ;
                    refreshAdData();
                }
                Log.d("l_n_broadcast", "Ad received and ready to display cursor $" + intent.getAction()) ;

            }
        };
        Log.d("hii_adapter", "CursorRecyclerAdapter: 3 ");
        init(mediaFileListTemp, hostActivity);
        // Both assignments follow init, because init would reset gridNativeAd to false.
        this.isGridViewForHomeAd = isGridViewForHomeAd;
        gridNativeAd = true;


        // Premium users skip the timing check entirely. showBothAds then keeps its default of
        // true, and enable_by_rc stays false.
        if (!ThemeUtils.isPremiumUser()) {
            new CoroutineThread() {
                public boolean adShowAllowed = false;

                @Override
                public void doInBackground() {
                    // Computed here; showBothAds is updated from it on the main thread in onPostExecute.
                    adShowAllowed = Utils.isShowAdByRcTime(hostActivity, RemotConfigUtils.getRcAdShowTime(hostActivity));

                }

                @Override
                public void onPostExecute() {
                    // The row count and view types depend on showBothAds, so the list is refreshed
                    // right after the flag changes, whatever its new value.
                    showBothAds=adShowAllowed;
                    notifyDataSetChanged();
                    if (adShowAllowed) {
                        RemotConfigUtils.shouldLoadNativeAdsInBackground(mContext,mContext, new RemotConfigUtils.BooleanCallback() {
                            @Override
                            public void onResult(boolean enabled) {
                                Log.d("l_n_display_ad", "onResult:3 "+"enable_by_rc$" + enabled);
                                enable_by_rc = enabled;
                                if (enabled) {
                                    try {
                                        loadNativeAds();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                    }
                }
            }.execute();
        }
    }

    /**
     * When checkAd is false, nothing in this constructor starts ad loading.
     */
    public CursorRecyclerAdapter(List<Object> mediaFileListTemp, final Activity hostActivity, boolean checkAd) {

        nativeAdPool = com.ixrovel.themelib.native_ad_pool.NativeAdPool.getInstance();
        nativeAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("music_NATIVE_AD_LOADED".equals(intent.getAction())) {
                    Log.d("l_n_broadcast", "Ad received and ready to display cursor " + enable_by_rc) ;
                    refreshAdData();
                }
                Log.d("l_n_broadcast", "Ad received and ready to display cursor $" + intent.getAction()) ;

            }
        };

        Log.d("hii_adapter", "CursorRecyclerAdapter: 4 ");
        // enable_by_rc still holds its initial false here, so showBothAds starts false. Nothing in
        // this constructor sets it back to true.
        showBothAds=enable_by_rc;
        init(mediaFileListTemp, hostActivity);
        if (checkAd) {
            if (!ThemeUtils.isPremiumUser()) {
                new CoroutineThread() {
                    public boolean adShowAllowed = false;

                    @Override
                    public void doInBackground() {
                        adShowAllowed = Utils.isShowAdByRcTime(hostActivity, RemotConfigUtils.getRcAdShowTime(hostActivity));
                    }

                    @Override
                    public void onPostExecute() {
                        if (adShowAllowed) {
                            RemotConfigUtils.shouldLoadNativeAdsInBackground(mContext,mContext, new RemotConfigUtils.BooleanCallback() {
                                @Override
                                public void onResult(boolean enabled) {
                                    Log.d("l_n_display_ad", "onResult:4 "+"enable_by_rc$" + enabled);
                                    enable_by_rc = enabled;
                                    if (enabled) {
                                        try {
                                            loadNativeAds();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            });
                        }
                    }
                }.execute();
            }
        }
    }


    /**
     * Track-list constructor. It is the only one that listens for the ad-loaded broadcast, and its
     * ad gate also depends on the new-flow remote-config switch.
     */
    public CursorRecyclerAdapter(boolean trackFragment, List<Object> musicSongsList, final Activity hostActivity, Boolean disbleAd) {

        Log.d("hii_adapter", "CursorRecyclerAdapter: 2 $disableAd" + disbleAd);
        nativeAdPool = com.ixrovel.themelib.native_ad_pool.NativeAdPool.getInstance();
        // init runs first so that mContext is set before the background task reads it.
        init(musicSongsList, hostActivity);
        nativeAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("music_NATIVE_AD_LOADED".equals(intent.getAction())) {
                    Log.d("l_n_broadcast", "Ad received and ready to display cursor " + enable_by_rc) ;
                    refreshAdData();
                }
                Log.d("l_n_broadcast", "Ad received and ready to display cursor $" + intent.getAction()) ;

            }
        };
        // Only this constructor registers nativeAdReceiver. It calls refreshAdData when an
        // ad-loaded broadcast arrives, until the host activity is destroyed.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(nativeAdReceiver, new IntentFilter("music_NATIVE_AD_LOADED"));
        // The ON_DESTROY unregistration is added only when the host is a LifecycleOwner.
        if (hostActivity instanceof LifecycleOwner) {
            ((LifecycleOwner) hostActivity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(nativeAdReceiver);
                }
            });
        }
        // This value lasts only until doInBackground replaces it with the negation of the new-flow
        // flag. onPostExecute reads that replacement.
        disableAdFragment = disbleAd;



        // The background step computes the timing gate and the new-flow flag. onPostExecute then
        // picks one case: premium or disabled turns native loading off, allowed together with new
        // flow sets showBothAds, and every other case also turns loading off.
        new CoroutineThread() {
            public boolean adShowAllowed = false;
            public boolean newFlowEnabled=false;

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isPremiumUser() || disableAdFragment) {
                    nativeAdEnabedFromChild = false;
                }else if (adShowAllowed && newFlowEnabled){
                    showBothAds = true;
                } else {
                    nativeAdEnabedFromChild = false;
                }
                Log.d("hii_native_ad_", "from track fragment load call: " + nativeAdEnabedFromChild + !disableAdFragment + trackFragment);
                // Loading is asked for only when both flags still allow it after onPostExecute has
                // applied the background results.
                if (nativeAdEnabedFromChild && !disableAdFragment) {

                    RemotConfigUtils.shouldLoadNativeAdsInBackground(mContext,mContext, new RemotConfigUtils.BooleanCallback() {
                        @Override
                        public void onResult(boolean enabled) {
                            Log.d("l_n_display_ad", "onResult:2 "+"enable_by_rc$" + enabled);
                            enable_by_rc = enabled;
                            if (enabled) {
                                try {
                                    Log.d("hii_native_ad_", "final called native ad r");
                                    loadNativeAds();
                                }catch (Exception ignored){
                                    Log.d("hii_native_ad_", "final called native ad r Exception "+ignored);
                                }
                            } else {
                                Log.d("hii_native_ad_", "final called native ad r Else ");

                            }
                        }
                    });
                }
            }

            @Override
            public void doInBackground() {
                adShowAllowed = Utils.isShowAdByRcTime(hostActivity, RemotConfigUtils.getRcAdShowTime(hostActivity));
                newFlowEnabled=RemotConfigUtils.isNewFlowEnable(mContext);
                // With new flow off, disableAdFragment becomes true, and the track list then shows
                // no ad rows at all.
                disableAdFragment = !newFlowEnabled;

            }
        }.execute();
    }


    /**
     * Starts one pool load unless one is already running. Remote-config frequencies and the unit
     * id are read first, in the background, and the load is requested afterwards in onPostExecute.
     */
    private void loadNewAdsToPool() {
        // Without an activity, neither remote config nor the pool can be reached.
        if(mContext==null) return;
        // Check if we're already loading ads
        if (NativeAdPool.getInstance().isLoading()) {
            return;
        }
        
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // These static writes reach every adapter instance. Rows already on screen are not
                // rearranged until a notify call runs.
                setActualDisplayFrequency(RemotConfigUtils.getCommonNativeAdsFrequencyValue(mContext));
                setAdNumber(RemotConfigUtils.getNativeLoadAdFrequencyValue(mContext));
                // Recomputed because the setter above leaves it unchanged. For example, a remote
                // value of 5 gives 6, and ads then repeat at positions 7, 13, 19 and so on.
                AD_DISPLAY_FREQUENCY = getActualDisplayFrequency() + 1;
                unitId = RemotConfigUtils.getNative_ad_unit_id(mContext);
                // A null, empty or blank remote value falls back to the unit id packaged in the
                // string resources.
                if (unitId == null || unitId.isEmpty() || unitId.isBlank() ) {
                    unitId = mContext.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
                }
            }

            @Override
            public void onPostExecute() {
                // When the pool reports a loaded ad, rows are refreshed only if there are songs
                // and the pool list is non-null. A failure only passes on to the base callback.
                NativeAdPool.getInstance().loadPoolNativeAd(mContext, unitId, new CustomNativeAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                    }
                    @Override
                    public void onAdLoaded(@NonNull NativeAd ad) {
                        Log.d("hii_native_ad_added", "loadNewAdsToPools: ");
                        if (getMusicSongsList() != null && getMusicSongsList().size() > 0 && NativeAdPool.getInstance().getAdList() != null) {
                            notifyAdLoadFromPool();
                        }
                    }
                });
            }
        }.execute();
    }
    private List<Object> getMusicSongsList(){
    	return musicSongsList;
    }
    /**
     * Static setter that takes the adapter as an argument. The init callback uses it to store the
     * layout selector that remote config returns.
     */
    public static void setShowNativeAd(CursorRecyclerAdapter adapter,long value){
        adapter.showNativeAd = value;
    }
    private void notifyAdLoadFromPool() {
    	notifyAdLoadIfSongsPresent();
    }
    /**
     * Static accessors for the shared frequency. Setting the actual frequency does not touch
     * AD_DISPLAY_FREQUENCY.
     */
    public static int getActualDisplayFrequency() {
        return ACTUAL_DISPLAY_FREQUENCY;
    }

    public static void setActualDisplayFrequency(int displayFrequency) {
        ACTUAL_DISPLAY_FREQUENCY = displayFrequency;
    }


    public static void setAdNumber(int adNumber) {
        AD_NUMBER = adNumber;
    }


    /**
     * Creates holders for every view type that onCreateViewHolder does not handle itself,
     * including ad types when the user is premium or ads are disabled.
     */
    public abstract RecyclerView.ViewHolder onCreateItenViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives the whole list rather than an index. getItemPosition converts the holder's adapter
     * position into an index into this list.
     */
    public abstract void onBindViewHolderCursor(RecyclerView.ViewHolder holder, List listObj);

    /**
     * A null cursor yields an empty string; any other cursor yields its toString.
     */
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    /**
     * Empty hook that ChangeObserver.onChange calls; subclasses may override it.
     */
    public void onContentChanged() {

    }

    /**
     * Lists with fewer than two items never get ad rows. Otherwise ad rows are added when native
     * ads are loaded, or when app info is present and no native ad has loaded yet.
     */
    @Override
    public int getItemCount() {
        if (musicSongsList == null || musicSongsList.size() == 0) {
            return 0;
        }
        int count = musicSongsList.size();
        // All three conditions must hold; disableAdFragment or showBothAds alone can remove every
        // ad row.
        if (!disableAdFragment && count >= 2 && showBothAds) {

            boolean shouldIncludeAd;

            // When addLoaded is true, native ad slots are counted. When it is false,
            // cross-promotion slots are counted, but only if appInfoData has arrived.
            if (addLoaded && musicSongsList != null) {
                shouldIncludeAd = true;
            } else shouldIncludeAd = !addLoaded && appInfoData != null;
            if (shouldIncludeAd) {
                // With 12 songs and a frequency of 10: 12 - 1 = 11 and 11 / 9 = 1, so 12 + 1 + 1
                // = 14 rows, with ads at positions 2 and 11. With 2 songs there are 3 rows.
                int positionsAfterFirst = count - 1;
                if (positionsAfterFirst > 0) {
                    // Math.max keeps the divisor at 1 or more even when the frequency is
                    // configured as 1 or lower.
                    count = count + (positionsAfterFirst / Math.max(1, AD_DISPLAY_FREQUENCY - 1)) + 1;
                } else {
                    count += 1;
                }
            }
        }
        return count;
    }


    /**
     * Converts an adapter position into a list index by removing the ad rows before it, and clamps
     * the result to the list. With 12 songs and a frequency of 10: position 3 gives 3 - 1 = 2 and
     * 2 - 0 = 2, position 10 gives index 9, and position 13 gives 12 - 12 / 10 = 11.
     */
    public int getItemPosition(int position) {

        if (!disableAdFragment && addLoaded && musicSongsList != null && musicSongsList.size() > 0 && showBothAds) {
            Log.d("hii_adapter", "getItemPosition: 1");
            // Position 2 is the first ad slot, so every later position moves back by one before
            // the repeated ads are taken out.
            if (position >= 2) {
                position = position - 1;
            }
            // position / AD_DISPLAY_FREQUENCY counts the repeated ads at or before this point. For
            // example, shifted position 11 with a frequency of 10 removes one row and gives index
            // 10.
            int finalPos = position - (position / AD_DISPLAY_FREQUENCY);
            if (finalPos < 0) {
                return 0;
            } else if (finalPos < musicSongsList.size()) {
                return finalPos;
            } else {
                return musicSongsList.size() - 1;
            }

        }
        else if (!disableAdFragment && !addLoaded && appInfoData != null && showBothAds && musicSongsList != null && musicSongsList.size() > 0){
            Log.d("hii_adapter", "getItemPosition: 2");
            if (position >= 2) {
                position = position - 1;
            }
            int finalPos = position - (position / AD_DISPLAY_FREQUENCY);
            if (finalPos < 0) {
                return 0;
            } else if (finalPos < musicSongsList.size()) {
                return finalPos;
            } else {
                return musicSongsList.size() - 1;
            }
        }
        else {
            Log.d("hii_adapter", "getItemPosition: 3");
            // With no ad rows, positions map one to one and are clamped to the last index.
            return position>= musicSongsList.size()?musicSongsList.size()-1:position ;

        }

    }

    /**
     * The view type must agree with getItemCount and getItemPosition. A one-item list has a count
     * of 1, so positions 2 and above are never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        // Show priority ad at position 2 (after 2 content cards)
        if (position == 2) {
            // If a native ad is loaded, show AdHolder (type 2)
            if (!disableAdFragment && addLoaded && musicSongsList != null && musicSongsList.size() > 0 && showBothAds) {
                return AD_TYPE;
            }
            // If app info is available but no native ad is loaded, show HomeAdHolder (type 4)
            if (!disableAdFragment && !addLoaded && showBothAds && appInfoData != null && musicSongsList != null && musicSongsList.size() > 0) {
                return HOME_AD_TYPE;
            }
            // If neither available, show regular content (type 0)
        }
        
        // Regular ad display pattern - show native ad when loaded
        if (!disableAdFragment && addLoaded && musicSongsList != null && musicSongsList.size() > 0  && showBothAds) {
            // With a frequency of 10, native ads repeat at positions 11, 21, 31 and so on, because
            // (position - 1) % 10 == 0 there.
            if (position> 2 && (position - 1) % AD_DISPLAY_FREQUENCY == 0) {

                return AD_TYPE;
            }
            return LIST_ITEM;
        }
        // Otherwise the home ad repeats at the same frequency
        else if (!disableAdFragment && !addLoaded && showBothAds && appInfoData != null && musicSongsList != null && musicSongsList.size() > 0) {
            // Cross-promotion cards use the same slots as native ads. Position 2 has already been
            // decided above.
            if (position > 2 && (position - 1) % AD_DISPLAY_FREQUENCY == 0) {
                return HOME_AD_TYPE;
            }
        }

        return LIST_ITEM;
    }

    /**
     * Returns the backing list object itself.
     */
    public List<Object> getList() {
        return musicSongsList;
    }

    /**
     * A null list counts as zero items.
     */
    public int getListCount() {
        return musicSongsList != null ? musicSongsList.size() : 0;
    }

    /**
     * Stores the list and activity, and clears gridNativeAd. The app-info request completes later;
     * its callback sets showNativeAd and appInfoData without notifying the adapter, so those
     * values take effect on the next refresh.
     */
    public void init(List<Object> mediaFileListTemp, Activity activity) {

        musicSongsList = mediaFileListTemp;
        gridNativeAd = false;
        mContext = activity;
        if (activity != null) {
            RetrofitUtils.Companion.getAppInfoDataIfNeeded(activity, new RetrofitUtils.Companion.AppInfoCallback() {
                @Override
                public void onResult(AppDataResponse.AppInfoData appInfo) {
                    setShowNativeAd(CursorRecyclerAdapter.this, RemotConfigUtils.showNewNativeAdView(mContext));
                    appInfoData = appInfo;
                }
            });
        }
    }


    /**
     * Premium users and disabled ads send AD_TYPE and HOME_AD_TYPE to the subclass. The casts to
     * VH are unchecked, so the holder classes are returned whatever VH is.
     */
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if ((viewType == AD_TYPE) && !ThemeUtils.isPremiumUser() && !disableAdFragment) {
            // The grid flag takes precedence over the showNativeAd selector, so grid adapters
            // ignore that selector.
            if (gridNativeAd) {

                if (isbigAdd) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.new_common_grid_native_ad, parent, false);
                    return (VH) new AdHolder(view);
                }
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.common_grid_native_ad, parent, false);
                return (VH) new AdHolder(view);

            } else if (showNativeAd == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.big_native_ad, parent, false);
                return (VH) new AdHolder(view);
            } else if (showNativeAd == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_videolist_new, parent, false);
                return (VH) new AdHolder(view);
            } else {
                // If inflation throws, control falls through and the subclass is asked to create a
                // holder for AD_TYPE.
                try {
                    View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.common_native_ad, parent, false);
                    return (VH) new AdHolder(view);
                } catch (Exception ignored) {
                }
            }

        }
        // Handle HOME_AD_TYPE (type 4) - show cross-promotion app ad
        else if ((viewType == HOME_AD_TYPE) && !ThemeUtils.isPremiumUser() && !disableAdFragment) {
            // The view event is sent each time a card holder is created, not on each bind.
            if(appInfoData!=null && showBothAds) {
                FirebaseAnalyticsUtils.Companion.sendEvent(mContext,appInfoData.getAppName(),"HOME_AD_VIEW") ;
            }
            // Only "y" picks the grid card layout; any other value inflates home_ad_layout.
            if (isGridViewForHomeAd.equals("y")) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.crosspromotion.R.layout.grid_home_ad_layout, parent, false);
                return (VH) new HomeAdHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.crosspromotion.R.layout.home_ad_layout, parent, false);
                return (VH) new HomeAdHolder(view);
            }
        }
        return (VH) onCreateItenViewHolder(parent, viewType);
    }

	private void notifyAdLoadIfSongsPresent(){
		if(musicSongsList!=null && !musicSongsList.isEmpty()) notifyAdLoad();
	}

    /**
     * Ad holders are filled from the pool or from appInfoData. All other holders go to the
     * subclass with the whole list.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {


        if (holder instanceof AdHolder) {
            Log.d("l_n_AdHolder", "onBindViewHolder: "+enable_by_rc);
            // An AdHolder that returns here keeps the layout as inflated, without ad content.
            if (ThemeUtils.isPremiumUser() || !enable_by_rc) return;
            // Set before the pool is read, so refreshAdData stops reacting even when the pool
            // returns no ad.
            addShowed = true;
            NativeAd pooledAd = nativeAdPool.getAd();
            Log.d("ad_check",this + " onBindViewHolder: "+ pooledAd);
            AdHolder adHolder = (AdHolder) holder;

            if (pooledAd != null) {
                adHolder.titleView.setText(pooledAd.getHeadline());
                adHolder.callToActionButton.setText(pooledAd.getCallToAction());

                // The call-to-action and store views are attached to NativeAdView before
                // registerNativeAd so that the registration includes them.
                adHolder.nativeAdView.setCallToActionView(adHolder.callToActionButton);
                adHolder.nativeAdView.setStoreView(adHolder.storeView);
                try {
                    // The grid layout prefers video, then the main image, then the icon. When none
                    // of these exist, the ad registers with both image views hidden.
                    if (gridNativeAd) {
                        // Outer null checks for nested objects
                        if (pooledAd.getMediaContent() != null &&
                                pooledAd.getMediaContent().getHasVideoContent()) {
                            adHolder.nativeAdView.setIconView(null);

                            adHolder.mediaView.setVisibility(View.VISIBLE);
                            adHolder.iconView.setVisibility(View.GONE);
                            adHolder.mediaImageView.setVisibility(View.GONE);

                            adHolder.nativeAdView.registerNativeAd(pooledAd, adHolder.mediaView);

                        }
                        else if ( pooledAd.getMediaContent() != null && pooledAd.getMediaContent().getMainImage() != null) {
                            // getIconView returns iconView here, so the GONE set on iconView
                            // afterwards wins; only mediaImageView shows the main image.
                            adHolder.nativeAdView.setIconView(adHolder.iconView);


                            ((ImageView) adHolder.nativeAdView.getIconView()).setImageDrawable(pooledAd.getMediaContent().getMainImage());
                            adHolder.mediaImageView.setImageDrawable(pooledAd.getMediaContent().getMainImage());

                            adHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);

                            adHolder.iconView.setVisibility(View.GONE);
                            adHolder.mediaImageView.setVisibility(View.VISIBLE);

                            adHolder.nativeAdView.registerNativeAd(pooledAd, null);
                        }
                        else if (pooledAd.getIcon() != null &&
                                pooledAd.getIcon().getDrawable() != null) {
                            adHolder.nativeAdView.setIconView(adHolder.iconView);

                            ((ImageView) adHolder.nativeAdView.getIconView()).setImageDrawable(pooledAd.getIcon().getDrawable());
                            adHolder.mediaImageView.setImageDrawable(pooledAd.getIcon().getDrawable());

                            adHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);

                            adHolder.mediaImageView.setVisibility(View.VISIBLE);

                            adHolder.nativeAdView.registerNativeAd(pooledAd, null);
                        }
                        else {
                            adHolder.iconView.setVisibility(View.GONE);
                            adHolder.mediaImageView.setVisibility(View.GONE);
                            adHolder.nativeAdView.registerNativeAd(pooledAd, null);
                        }
                    } else {
                        // bodyView may be absent from some layouts, so its text is set only when
                        // the view exists and the body is non-empty.
                        if (adHolder.bodyView != null && !TextUtils.isEmpty(pooledAd.getBody())) {
                            adHolder.bodyView.setText(pooledAd.getBody());
                        }

                        // The big and video layouts start with media shown and the icon hidden.
                        // The media-content check below can still hide both.
                        if (showNativeAd == 1 || showNativeAd == 2) {
                            adHolder.mediaView.setVisibility(View.VISIBLE);
                            adHolder.iconView.setVisibility(View.GONE);
                        }

                        if (pooledAd.getMediaContent() != null) {
                            adHolder.mediaView.setVisibility(View.VISIBLE);
                        } else {
                            adHolder.iconView.setVisibility(View.GONE);
                            adHolder.mediaView.setVisibility(View.GONE);
                        }
                    }

                    // Runs after every branch, grid ones included, and registers the ad once more
                    // with mediaView.
                    adHolder.nativeAdView.registerNativeAd(pooledAd, adHolder.mediaView);
                } catch (Exception ignored) {
                    Log.d("hii_here", "onBindViewHolder: "+ignored );
                }
            }
        }

        else if(holder instanceof HomeAdHolder) {
            // Nothing is bound until appInfoData has arrived, so the card keeps its inflated
            // content until then.
            final HomeAdHolder homeHolder = (HomeAdHolder) holder;
            if (appInfoData != null) {
                // A banner is tried only for the list card. withoutBannerView is hidden first and
                // shown again if Glide fails or clears the load.
                if (appInfoData.getAppBannerUrl() != null && !TextUtils.isEmpty(appInfoData.getAppBannerUrl()) && isGridViewForHomeAd.equals("n")) {
                    homeHolder.withoutBannerView.setVisibility(View.GONE);

                    Glide.with(mContext)
                            .asBitmap()
                            .load(appInfoData.getAppBannerUrl())
                            .thumbnail(0.1f)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    homeHolder. bannerImageView.setVisibility(View.GONE);
                                    homeHolder. withoutBannerView.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    homeHolder. bannerImageView.setVisibility(View.GONE);
                                    homeHolder. withoutBannerView.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                    homeHolder.bannerImageView.setImageBitmap(resource);
                                    homeHolder.bannerImageView.setVisibility(View.VISIBLE);
                                }
                            });


                }else {
                    // No banner URL, or the grid card, shows the plain view without a banner.
                    homeHolder.bannerImageView.setVisibility(View.GONE);
                    homeHolder.withoutBannerView.setVisibility(View.VISIBLE);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because openAppIntent starts the intent from
                // the application context, not from an activity.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfoData.getAppUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Glide.with rejects a destroyed activity, so the icon loads only while the host
                // is alive.
                if(ThemeUtils.getActivityIsAlive(mContext)) {

                    Glide.with(mContext)
                            .load(appInfoData.getIconUrl())
                            .placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder).thumbnail(0.1f)
                            .into(homeHolder.iconView);
                }
                homeHolder.appNameView.setText(appInfoData.getAppName());
                // The button, the plain view and the banner all open the same promoted-app intent.
                homeHolder.buttonView.setOnClickListener(view1 -> {
                    openAppIntent(intent);
                });
                homeHolder.withoutBannerView.setOnClickListener(view1 -> {
                    openAppIntent(intent);
                });

                homeHolder.bannerImageView.setOnClickListener(view1 -> {
                    openAppIntent(intent);
                });

                // Detail text is set only when present, so an empty detail keeps the layout's own
                // text.
                if (appInfoData.getAppDetail() != null && !TextUtils.isEmpty(appInfoData.getAppDetail())) {
                    homeHolder.appDetailView.setText(appInfoData.getAppDetail());
                }
            }
        }
        else {
            // The subclass gets the full list and works out the index itself.
            onBindViewHolderCursor(holder, musicSongsList);
        }
    }

    /**
     * Wrapper that the delayed runnable in notifyAdLoad calls.
     */
    private void notifyDataChanged() {
        notifyDataSetChanged();
    }


    /**
     * Finds the native ad asset views once per holder and attaches them to NativeAdView. Every ad
     * layout must contain ad_view, because the icon, image and AdChoices lookups run on it
     * directly.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        public NativeAdView nativeAdView;
        public MediaView mediaView;
        public TextView titleView;
        public TextView advertiserView;
        public TextView bodyView;
        public TextView storeView;
        public ImageView iconView;
        public Button callToActionButton;
        public ImageView mediaImageView;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(com.ixrovel.themelib.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            titleView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            bodyView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            callToActionButton = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            iconView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
            mediaImageView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_media_image);
            AdChoicesView adChoicesView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (adChoicesView != null) {
                nativeAdView.setAdChoicesView(adChoicesView);
            }
            nativeAdView.setHeadlineView(titleView);
            nativeAdView.setCallToActionView(callToActionButton);
            nativeAdView.setBodyView(bodyView);
            // advertiserView is never looked up, so this call passes null.
            nativeAdView.setAdvertiserView(advertiserView);
            nativeAdView.setIconView(iconView);




        }
    }


    /**
     * Called by the broadcast receiver. It reacts until the first ad row is bound, either by
     * refreshing when the pool has an ad or by moving a backfill ad into the pool.
     */
    public void refreshAdData() {
        Log.d("l_n_cursor_adapter", "refreshAdData: called 1 "+enable_by_rc+!enable_by_rc+ThemeUtils.isPremiumUser()+addShowed);
        // Only when not premium, enabled by remote config and no ad shown yet
        if (!ThemeUtils.isPremiumUser() && enable_by_rc && !addShowed) {
            // Priority 1: Use ad from pool if available
            
            NativeAd pooledAd = NativeAdPool.getInstance().getAd();
            if (pooledAd != null) {
                Log.d("hii_native_ad_userVisible", "pooledAd ");
                notifyAdLoadIfSongsPresent();
            } else {
                // Priority 2: Use backfill ad from NativeAdAsBannerBackFillContainer
                if (NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                    // Backfill ad available - add to pool
                    Log.d("hii_native_ad", "banner backfill loadNew : ");
                    addAdToPool(NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd());
                }
            }
        }
        else{
            Log.d("l_n_cursor_adapter", "yaha se return hua : ");

        }
    }

    /**
     * The ad goes into the pool only when songs are present; otherwise it is not added and nothing
     * is notified.
     */
    private void addAdToPool(NativeAd nativeAd) {

    	if(musicSongsList!=null && musicSongsList.size()>0) {
		    NativeAdPool.getInstance().addAd(nativeAd);
		    notifyAdLoad();
    	}

    }
    /**
     * One-shot switch to native ad slots. Later calls return at once, because addLoaded stays
     * true.
     */
    public void notifyAdLoad(){
	    if(!addLoaded){
            addLoaded = true;
            Log.d("l_n_display_ad", "loadNewAdsToPools cursor ad: start2"+addLoaded);
            // The delay comes from remote config in milliseconds. Values below 100 refresh at
            // once, while 1500, for example, refreshes after 1.5 seconds.
            long adDelay = RemotConfigUtils.getHomeAdDisplayTime(mContext);
            if(adDelay < 100){
                notifyDataSetChanged();
            }
            else new Handler().postDelayed(()->{
                this.notifyDataChanged();
            },adDelay);
        }

    }

    /**
     * Copies the given list into a new ArrayList, or uses an empty list for null, and returns that
     * copy. addLoaded and the other ad flags keep their values.
     */
    public List swapCursor(List list) {
		if (list == null) {
			musicSongsList = new ArrayList();
		} else {
			musicSongsList = new ArrayList(list);
		}
        notifyDataSetChanged();
        return musicSongsList;
    }

    /**
     * Maps data-set events to adapter refreshes. Its private constructor allows only code in this
     * adapter to create one.
     */
    public class MyDataSetObserver extends DataSetObserver {
        private MyDataSetObserver() {
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Reports every current row as removed, ad rows included, because getItemCount counts
            // them.
            notifyItemRangeRemoved(0, getItemCount());

        }
    }

    /**
     * Forwards content changes to onContentChanged. Its Handler belongs to the thread that
     * constructs it.
     */
    public class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes this observer triggers itself are also delivered.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }


    /**
     * Holds the cross-promotion card views. The icon id comes from com.ixrovel.R, while the other
     * ids come from the cross-promotion module.
     */
    public static class HomeAdHolder extends RecyclerView.ViewHolder {
        public TextView appNameView;
        public ImageView bannerImageView;
        public TextView appDetailView;
        public TextView buttonView;
        public ImageView iconView;
        public View withoutBannerView;
        public HomeAdHolder(@NonNull View itemView) {
            super(itemView);
            appNameView=itemView.findViewById(com.ixrovel.crosspromotion.R.id.app_name);
            buttonView=itemView.findViewById(com.ixrovel.crosspromotion.R.id.button);
            iconView=itemView.findViewById(com.ixrovel.R.id.icon);
            withoutBannerView=itemView.findViewById(com.ixrovel.crosspromotion.R.id.without_banner_view);
            bannerImageView=itemView.findViewById(com.ixrovel.crosspromotion.R.id.banner_image);
            appDetailView=itemView.findViewById(com.ixrovel.crosspromotion.R.id.app_detail);
        }
    }

    /**
     * The click event is sent only after startActivity returns. Any exception, such as no app to
     * handle the URL, is swallowed, and no event is sent.
     */
    private void openAppIntent(Intent intent) {
        try {
            mContext.getApplicationContext().startActivity(intent);
            FirebaseAnalyticsUtils.Companion.sendEvent(mContext,appInfoData.getAppName(),"HOME_AD_CLICK") ;
        }catch (Exception ignored){}
    }

    /**
     * Adds the loaded backfill native ad to the pool while songs are present and no ad is loaded yet.
     */
    private Unit addBackfillAdToPool() {
        if(musicSongsList!=null && !musicSongsList.isEmpty() && !addLoaded) {
            NativeAd nativeAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
            if (nativeAd != null) addAdToPool(nativeAd);
        }
        // Returns null for the Unit result; the method is passed as a Kotlin function reference to
        // preloadNativeAd.
        return null;
    }
    /**
     * Tries three sources in order: an existing pool, then a ready backfill ad, then a fresh pool
     * load plus a backfill preload. Any exception is logged rather than thrown.
     */
    public void loadNativeAds(){
        Log.d("l_n_cursor_adapter", "loadNativeAds: called here");
        try {
            if (ThemeUtils.isPremiumUser()) {
                // Premium users stop here only when Utils.isShowAdByRcTime is false and enable_by_rc is false.
                // Otherwise they continue.
                if(!Utils.isShowAdByRcTime(mContext,RemotConfigUtils.getRcAdShowTime(mContext)) && !enable_by_rc){
                    Log.d("hii_native_ad_", "ThemeUtils.isPremiumUser() return: " + ThemeUtils.isPremiumUser());
                    return ;
                }
            }
            // The first branch needs only a non-null pool list, not a non-empty one, so an empty
            // pool list still notifies and may refill without reaching the backfill path.
            shouldShowNativeAd = true;

            // Priority 1: Check if ad pool has ads available
            if (NativeAdPool.getInstance().getAdList() != null) {
                Log.d("hii_native_ad_", "pooledAd: ");
                // Ad already cached in pool - notify UI to show it
                notifyAdLoadIfSongsPresent();
                
                // Start loading new ads in background if pool needs more
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount &&
                    !NativeAdPool.getInstance().isLoading()) {
                    // The refill is requested only when the pool holds fewer than
                    // ThemeUtils.nativeAdPoolCount ads and no load is running.
                    loadNewAdsToPool();
                }
                return;
            }

            // Priority 2: Use backfill ad from NativeAdAsBannerBackFillContainer
            NativeAd backfillNativeAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
            // The backfill ad moves into the pool, the pool may be refilled, and the next backfill
            // is preloaded with a callback that does nothing.
            if (backfillNativeAd != null) {
                Log.d("hii_native_ad_", "backfillNativeAd: ");
                addAdToPool(backfillNativeAd);

                // Start loading new ads in background if pool needs more
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount &&
                    !NativeAdPool.getInstance().isLoading()) {
                    loadNewAdsToPool();
                }
                // Preload next backfill ad
                NativeAdAsBannerBackFillContainer.INSTANCE.preloadNativeAd(mContext, () -> null);
                return;
            }

            // Priority 3: Load new ads - first from pool, then backfill
            if (!NativeAdPool.getInstance().isLoading()) {
                // Reached only when no pool list and no backfill ad exist. If a pool load is
                // already running, nothing is started here.
                Log.d("hii_native_ad_", "loadNewAdsToPool:called ");

                // Load from ad pool
                loadNewAdsToPool();

                // Also preload backfill ad for future use
                NativeAdAsBannerBackFillContainer.INSTANCE.preloadNativeAd(mContext, this::addBackfillAdToPool);
            }
        } catch (Exception e) {
            // Log error for debugging but don't crash
            Log.e("hii_native_ad_", "Error: " + e.getMessage());
        }
    }
}
