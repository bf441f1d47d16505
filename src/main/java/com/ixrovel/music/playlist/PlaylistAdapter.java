/*
 * Feeds a RecyclerView with playlist rows, an optional header at adapter position 0 and, for
 * non-premium users, one promotional slot at position 2. That slot shows either a native ad or a
 * cross-promotion card built from fetched app info. The constructor starts two asynchronous
 * requests: a remote-config check that may start native ad loading, and an app-info fetch. Ads
 * come from a shared pool, then a backfill container, then a fresh pool load, and onNativeAdLoaded
 * stores the ad and sets adLoaded, which turns the slot on. getItemCount, getItemPosition and
 * getItemViewType must agree on that layout, and each row's menu opens a bottom sheet that
 * forwards actions to the fragment.
 */
package com.ixrovel.music.playlist;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.activity.AddSongPlaylistActivity;
import com.ixrovel.crosspromotion.RetrofitUtils;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.ArrayList;

import kotlin.Unit;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of Playlist objects. Indexes into it are list indexes, which differ from adapter
     * positions by the header and slot offsets that getItemPosition works out.
     */
    public ArrayList playlists;
    public Context context;
    public PlaylistBrowseFragment fragment;
    /**
     * When false, adapter position 0 is the header row. It must be non-null, because getItemCount
     * and getItemPosition unbox it.
     */
    public Boolean headerHidden;
    public BottomSheetDialog bottomSheet = null;
    public HeaderActionListener headerActionListener;
    /**
     * Set from the remote-config callback in the constructor. refreshAdData does nothing while it
     * is false.
     */
    public Boolean adsEnabled = false;
    /**
     * Becomes true in onNativeAdLoaded, possibly after a delay. Together with appInfo it decides
     * whether the position-2 slot exists and which view type it gets.
     */
    public Boolean adLoaded = false;
    /**
     * Latest ad handed to onNativeAdLoaded. AdHolder binding prefers it and takes an ad from the
     * pool only when it is null.
     */
    public NativeAd nativeAd;
    public TrackFragment.PlayerServiceKillListener playerServiceKillListener;
    public String adUnitId;
    /**
     * Cross-promotion data. For non-premium users a non-null value is enough to open the
     * position-2 slot, which shows the home-ad card when no native ad is marked loaded.
     */
    public AppDataResponse.AppInfoData appInfo=null;
    /**
     * Set just before loadNativeAds is called from the remote-config callback.
     */
    public boolean nativeAdsRequested = false;

    public PlaylistAdapter(PlaylistBrowseFragment fragment, ArrayList playlists, Context context, TrackFragment.PlayerServiceKillListener playerServiceKillListener, HeaderActionListener headerActionListener, Boolean headerHidden) {
        this.fragment = fragment;
        this.playlists = playlists;
        this.context = context;
        this.playerServiceKillListener = playerServiceKillListener;
        this.headerActionListener = headerActionListener;
        this.headerHidden = headerHidden;

        // The fields are assigned first so the adapter can still list playlists, but without a
        // context or fragment no ad or app-info request is started here.
        if (context == null || fragment == null) return;

        // The callback records the flag for refreshAdData and, when it is enabled, starts ad
        // loading. An exception from loadNativeAds is logged instead of escaping into the config
        // callback.
        RemotConfigUtils.shouldLoadNativeAdsInBackground(fragment.getActivity(), context, new RemotConfigUtils.BooleanCallback() {

            @Override
            public void onResult(boolean isEnabled) {
                adsEnabled = isEnabled;
                if (isEnabled) {
                    Log.d("heelo_loadNativeAds_ad", "isEnabled " + isEnabled);
                    try {
                        nativeAdsRequested = true;
                        loadNativeAds();
                    } catch (Exception e) {
                        Log.d("heelo_loadNativeAds_ad", "exception  " + e);
                    }
                }
            }


        });


        // The adapter is notified once appInfo is assigned, so the home-ad slot appears at once.
        RetrofitUtils.getAppInfoDataIfNeeded(context, new RetrofitUtils.Companion.AppInfoCallback() {
            @Override
            public void onResult(AppDataResponse.AppInfoData appInfoData) {
                appInfo = appInfoData;
                notifyDataSetChanged();
            }
        });

    }


    /**
     * Guards against a null or already-closed sheet, so each action listener can call it after its
     * fragment call.
     */
    private void dialogDismiss() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Keeps the ad for binding, then marks it loaded and refreshes the list either at once or
     * after the remote-config delay.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad is stored at once, but getItemViewType checks adLoaded, so the ad row appears
        // only when that flag flips.
        this.nativeAd = nativeAd;
        Log.d("heelo_loadNativeAds_ad", "onNativeAdLoaded: ");
        // Remote-config delay in milliseconds. Values under 100 show the ad right away; for
        // example, 50 refreshes at once, while 1500 waits one and a half seconds before setting
        // adLoaded.
        long time = RemotConfigUtils.getHomeAdDisplayTime(context);
        if(time<100L)
        {
            adLoaded = true;
            notifyDataSetChanged();
        }
        else
        {
            // A Handler built without a Looper argument posts to the calling thread's Looper, so
            // this path needs a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adLoaded = true;
                    notifyDataSetChanged();
                }
            }, time);
        }
    }
    /**
     * Returns null typed as kotlin.Unit so it can act as the do-nothing completion callback passed
     * to preloadNativeAd.
     */
    public static Unit noop()
    {
        return null;

    }


    private void loadNewAdsToPool() {
        Log.d("hii_native_ad_added", "loadNewAdsToPools: start");


        // The resource value is overwritten straight away by the remote-config unit id. It is used
        // only as the fallback when that id is null.
        adUnitId = context.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
        adUnitId = RemotConfigUtils.getNative_ad_unit_id(context);
        if(adUnitId==null)
        {
            adUnitId = context.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
        }

        // Results go to onNativeAdLoaded, so a pool load started here both refills the pool and
        // shows the ad in this adapter. Failures are only passed to the base callback.
        NativeAdPool.getInstance().loadPoolNativeAd(context, adUnitId, new CustomNativeAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {


                // A null ad is ignored and adLoaded stays as it was.
                if (ad != null) {
                    onNativeAdLoaded(ad);
                }
            }
        });

    }



    @Override
    public int getItemCount() {

        // Worked example: header shown, non-premium, an ad or appInfo present and 5 playlists
        // gives 5 + 1 + 1 = 7 rows. With one playlist the slot is skipped, giving 1 + 1 = 2.
        int count;
        // A null or empty list gives zero rows, so the header is not shown either.
        if (playlists != null && playlists.size() > 0) {
            // The extra slot is counted only when there are at least two playlists and the user is
            // not premium.
            if (playlists.size() >= 2 && (adLoaded || appInfo != null) && !ThemeUtils.isPremiumUser()) {
                count = playlists.size() + 1;
            } else {
                count = playlists.size();
            }

            if (!headerHidden) {
                count++;
            }
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Maps an adapter position to a list index and returns -1 for the header and the slot. With
     * the header shown and a slot present, position 1 maps to 1 - 1 = 0 and position 3 to 3 - 2 =
     * 1. With the header hidden, positions 0 and 1 map to themselves and 3 maps to 2.
     */
    public int getItemPosition(int position) {
        // Handle header view first


        if (!headerHidden && position == 0) {
            return -1;
        }

        // Position 2 is the slot whether or not the header is shown, which matches
        // getItemViewType.
        if (position == 2 && !ThemeUtils.isPremiumUser() && (adLoaded || appInfo != null)) {
            return -1; // Placeholder for the ad
        }

        // Counts the rows before this position that are not playlists.
        int offset = 0;
        if (!headerHidden) {
            offset += 1; // Account for the header view
        }

        // Adjust offset for ad position at index 2 if ads are loaded
        if (!ThemeUtils.isPremiumUser() && (adLoaded || appInfo != null) && position > 2) {
            offset += 1; // Account for the ad
        }

        return position - offset;
    }


    /**
     * A loaded native ad takes precedence over appInfo at position 2. With the header hidden,
     * position 0 falls through to the playlist type.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0 && !headerHidden) {
            return 0; // Header view type
        } else if (position == 2) {

            // A non-premium user with a loaded native ad gets type 1 even when appInfo is also
            // set.
            if (adLoaded && !ThemeUtils.isPremiumUser()) {
                return 1; // Regular ad type
            } else if (appInfo != null && !ThemeUtils.isPremiumUser()) {
                return 4; // Home ad type for non-premium users
            }
        }

        // Default list item type
        return 2; // Regular list item type
    }

    /**
     * Uses the first ad available, in this order: a pooled ad, the backfill container's loaded ad,
     * then a new pool load. After using a pooled or backfill ad, it tops the pool up when the pool
     * holds fewer than ThemeUtils.nativeAdPoolCount ads and no load is running.
     */
    public void loadNativeAds() {
        try {
            // Premium users are not excluded outright. They return here only when
            // Utils.isShowAdByRcTime rejects the remote-config show time.
            if (ThemeUtils.isPremiumUser()) {
                if (!Utils.isShowAdByRcTime(context, RemotConfigUtils.getRcAdShowTime(context))) {
                    return;
                }
            }
            NativeAd pooledAd = NativeAdPool.getInstance().getAd();
            if (pooledAd != null) {
                Log.d("hii_native_ad", "pooledAd: ");
                onNativeAdLoaded(pooledAd);
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount && !NativeAdPool.getInstance().isLoading()) {
                    loadNewAdsToPool();
                }
                return;
            }
            NativeAdAsBannerBackFillContainer backFillContainer = NativeAdAsBannerBackFillContainer.INSTANCE;
            NativeAd backfillNativeAd = backFillContainer.getLoadedNativeAd();
            if (backfillNativeAd != null) {
                Log.d("hii_native_ad", "backfillNativeAd: ");
                onNativeAdLoaded(backfillNativeAd);
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount && !NativeAdPool.getInstance().isLoading()) {
                    loadNewAdsToPool();
                }
                // After the backfill ad is used, the next one is preloaded and its completion is
                // ignored.
                backFillContainer.preloadNativeAd(context, () -> noop());
                return;
            }
            // When the pool is already loading and no ad is at hand, this call starts nothing.
            if (!NativeAdPool.getInstance().isLoading()) {
                Log.d("hii_native_ad", "loadNewAdsToPool:called ");
                loadNewAdsToPool();
                // Here the backfill preload's callback runs loadBackfillAd, so either of the two
                // loads can show an ad. loadBackfillAd skips the backfill ad if adLoaded is
                // already set.
                backFillContainer.preloadNativeAd(context, () -> loadBackfillAd());
            }
        } catch (Exception e) {
            Log.e("loadNativeAds", "Error: " + e.getMessage());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set up an ad placeholder or a normal playlist item based on viewType
        if (viewType == 1 && !ThemeUtils.isPremiumUser()) {


            if (RemotConfigUtils.showNewNativeAdView(context) == 1) { // 1 maps to the big layout
                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.big_native_ad, parent, false);
                return new AdHolder(view);
            } else if (RemotConfigUtils.showNewNativeAdView(context) == 2) {

                View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_videolist_new, parent, false);
                return new AdHolder(view);
            }
            // Any remote-config value other than 1 or 2 lands on the common native layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.common_native_ad, parent, false);
            return new AdHolder(view);


        }
        else if(viewType == 4 && !ThemeUtils.isPremiumUser()) {
            // The view event is logged when a holder is created, not on each bind, so rebinding a
            // recycled card does not log it again.
            if(appInfo!=null){
                FirebaseAnalyticsUtils.Companion.sendEvent(context, appInfo.getAppName(), "HOME_AD_VIEW");
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.crosspromotion.R.layout.home_ad_layout, parent, false);
            return new HomeAdHolder(view);
        }
        // Type 2, and types 1 or 4 for a premium user, all fall through to the plain playlist row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.common_fragment_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.R.layout.track_list_item_playlist, parent, false);
            return new ViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is swallowed, which can leave a recycled holder partly
        // showing its previous content.
        try {


            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerLine.setVisibility(headerHidden ? View.GONE : View.VISIBLE);
                if (playlists != null && !playlists.isEmpty()) {
                    // The header shows one less than the list size; for example, 6 entries show 5.
                    // A count of exactly 1 takes the playlist string from the themelib resources,
                    // and every other count takes it from the app's own resources.
                    if (playlists.size() - 1 == 1) {
                        ((HeaderViewHolder) holder).titleText.setText((playlists.size() - 1) + " " + context.getString(com.ixrovel.themelib.R.string.playlist));
                    } else {
                        ((HeaderViewHolder) holder).titleText.setText((playlists.size() - 1) + " " + context.getString(com.ixrovel.R.string.playlist));
                    }
                }
                ((HeaderViewHolder) holder).bindHeader(headerActionListener,context);
            }
            if (holder instanceof ViewHolder) {
                // This is an index into playlists, not the adapter position. The click listener
                // and the bottom sheet both receive this index.
                final int playlistIndex = getItemPosition(position);
                Log.d("hii_list", "onBindViewHolder: " + ((Playlist) this.playlists.get(playlistIndex)).name);
                Log.d("hii_list", "onBindViewHolder: " + ((Playlist) this.playlists.get(playlistIndex)).firstThumbnailPath);

                ((ViewHolder) holder).line1Text.setText(((Playlist) this.playlists.get(playlistIndex)).name);

                // Undoes the zero-size collapse from a holder that last showed the id -4 entry.
                // Otherwise the recycled holder would keep its shrunken layout params.
                if (((ViewHolder) holder).sizeHidden) {
                    ViewGroup.LayoutParams shownParams = ((ViewHolder) holder).itemView.getLayoutParams();
                    shownParams.width = ((ViewHolder) holder).shownWidth;
                    shownParams.height = ((ViewHolder) holder).shownHeight;
                    ((ViewHolder) holder).itemView.setLayoutParams(shownParams);
                    ((ViewHolder) holder).sizeHidden = false;
                }
                ((ViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                // Cancels any thumbnail load still running for this recycled view, so a late image
                // cannot overwrite the fixed icons set below.
                Glide.with(((ViewHolder) holder).playIndicator).clear(((ViewHolder) holder).playIndicator);

                // Negative ids mark built-in entries with fixed icons. The rows for -2, -3 and -5
                // stay visible, -4 is collapsed to nothing, and any other id is a user playlist
                // with its own art.
                if (((Playlist) this.playlists.get(playlistIndex)).id == -2) {
                    ((ViewHolder) holder).playIndicator.setImageResource(com.ixrovel.R.drawable.recent_played_icon);
                    ((ViewHolder) holder).line2Text.setVisibility(View.GONE);

                } else if (((Playlist) this.playlists.get(playlistIndex)).id == -3) {
                    ((ViewHolder) holder).playIndicator.setImageResource(com.ixrovel.R.drawable.top_track_cion);
                    ((ViewHolder) holder).line2Text.setVisibility(View.GONE);

                } else if (((Playlist) this.playlists.get(playlistIndex)).id == -4) {
                    ((ViewHolder) holder).playIndicator.setImageResource(com.ixrovel.R.drawable.create_playlist_icon);
                    ((ViewHolder) holder).line2Text.setVisibility(View.GONE);
                    ((ViewHolder) holder).menuImage.setVisibility(View.GONE);
                    ((ViewHolder) holder).itemView.setVisibility(View.GONE);

                    // The original width and height are saved before zeroing, so the restore step
                    // above can put them back when this holder is bound to another entry.
                    ViewGroup.LayoutParams layoutParams = ((ViewHolder) holder).itemView.getLayoutParams();
                    ((ViewHolder) holder).shownWidth = layoutParams.width;
                    ((ViewHolder) holder).shownHeight = layoutParams.height;
                    ((ViewHolder) holder).sizeHidden = true;
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((ViewHolder) holder).itemView.setLayoutParams(layoutParams);
                } else if (((Playlist) this.playlists.get(playlistIndex)).id == -5) {
                    ((ViewHolder) holder).playIndicator.setImageResource(com.ixrovel.R.drawable.playlist_favorite_icon);
                    ((ViewHolder) holder).menuImage.setVisibility(View.GONE);
                    ((ViewHolder) holder).line2Text.setVisibility(View.VISIBLE);
                    // A count above 1 uses the songs string; a count of 1 or less uses the song
                    // string.
                    if (((Playlist) this.playlists.get(playlistIndex)).songCount > 1) {
                        ((ViewHolder) holder).line2Text.setText(((Playlist) this.playlists.get(playlistIndex)).songCount + " " + fragment.getResources().getString(com.ixrovel.themelib.R.string.songs));
                    } else {
                        ((ViewHolder) holder).line2Text.setText(((Playlist) this.playlists.get(playlistIndex)).songCount + " " + fragment.getResources().getString(com.ixrovel.themelib.R.string.song));
                    }

                } else {
                    loadPlaylistArt(((Playlist) this.playlists.get(playlistIndex)).firstThumbnailPath, (ViewHolder) holder);
                    ((ViewHolder) holder).line2Text.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).menuImage.setVisibility(View.VISIBLE);
                    if (((Playlist) this.playlists.get(playlistIndex)).songCount > 1) {
                        ((ViewHolder) holder).line2Text.setText(((Playlist) this.playlists.get(playlistIndex)).songCount + " " + fragment.getResources().getString(com.ixrovel.themelib.R.string.songs));
                    } else {
                        ((ViewHolder) holder).line2Text.setText(((Playlist) this.playlists.get(playlistIndex)).songCount + " " + fragment.getResources().getString(com.ixrovel.themelib.R.string.song));
                    }


                }
                // Row clicks are wired only when the fragment implements
                // RecyclerItemClickListener. The listener keeps the index from bind time, so a
                // list change needs a rebind, which notifyDataSetChanged triggers.
                if (fragment instanceof RecyclerItemClickListener) {
                    ((ViewHolder) holder).bindClickListener(playlistIndex, fragment);
                }
                ((ViewHolder) holder).menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThemeUtils.LAST_FRAGMENT = "PLAYLIST";
                        // The playlist id decides which sheet layout and actions appear, and the
                        // list index is what the fragment's play and queue methods take.
                        showBottomSheet(((ViewHolder) holder).menuImage, ((Playlist) playlists.get(playlistIndex)).id, playlistIndex, ((Playlist) playlists.get(playlistIndex)).name);

                    }
                });
            }
            if (holder instanceof AdHolder) {

                // Prefers the ad from onNativeAdLoaded. A null field falls back to taking an ad
                // straight from the pool, and with neither ad the holder is left unbound.
                NativeAd nativeAd = this.nativeAd;
                if (nativeAd == null) {
                    nativeAd = NativeAdPool.getInstance().getAd();
                }

                if (nativeAd != null) {

                    ((AdHolder) holder).headlineView.setText(nativeAd.getHeadline());
                    ((AdHolder) holder).callToActionButton.setText(nativeAd.getCallToAction());
                    ((AdHolder) holder).nativeAdView.setHeadlineView(((AdHolder) holder).headlineView);
                    ((AdHolder) holder).nativeAdView.setBodyView(((AdHolder) holder).bodyView);
                    ((AdHolder) holder).nativeAdView.setCallToActionView(((AdHolder) holder).callToActionButton);
                    ((AdHolder) holder).nativeAdView.setStoreView(((AdHolder) holder).storeView);

                    // Set the AdChoicesView if available
                    AdChoicesView choicesView = ((AdHolder) holder).nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
                    // The AdChoices view is attached only when the inflated layout contains one.
                    if (choicesView != null) {
                        ((AdHolder) holder).nativeAdView.setAdChoicesView(choicesView);
                    }

                    // Failures in the optional asset steps are caught here so registerNativeAd
                    // below still runs.
                    try {
                        ((AdHolder) holder).nativeAdView.setIconView(((AdHolder) holder).iconView);
                        if (((AdHolder) holder).bodyView != null && !TextUtils.isEmpty(nativeAd.getBody())) {
                            ((AdHolder) holder).bodyView.setText(nativeAd.getBody());
                        }

                        // Values above 2 hide the media view, but the video check next shows it
                        // again when the ad has video content.
                        if ((RemotConfigUtils.showNewNativeAdView(context) > 2)) {
                            ((AdHolder) holder).mediaView.setVisibility(View.GONE);
                        } else {
                            ((AdHolder) holder).mediaView.setVisibility(View.VISIBLE);
                        }

                        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getHasVideoContent()) {
                            ((AdHolder) holder).mediaView.setVisibility(View.VISIBLE);
                        } else {
                            // Without video, the icon view shows the main image if there is one,
                            // otherwise the ad icon, and otherwise it is hidden.
                            if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getMainImage() != null) {
                                ((ImageView) ((AdHolder) holder).nativeAdView.getIconView()).setImageDrawable(nativeAd.getMediaContent().getMainImage());
                                ((AdHolder) holder).nativeAdView.getIconView().setVisibility(View.VISIBLE);
                            } else {
                                if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                                    ((ImageView) ((AdHolder) holder).nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                                    ((AdHolder) holder).nativeAdView.getIconView().setVisibility(View.VISIBLE);
                                } else {
                                    ((AdHolder) holder).iconView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    ((AdHolder) holder).nativeAdView.registerNativeAd(nativeAd, ((AdHolder) holder).mediaView);
                }

            }
            if (holder instanceof HomeAdHolder) {
                if (appInfo != null) {
                    // With a non-empty banner URL, the banner image replaces the plain card. The
                    // load-failed and load-cleared callbacks switch back to the plain card.
                    if (appInfo.getAppBannerUrl() != null && !TextUtils.isEmpty(appInfo.getAppBannerUrl())) {
                        ((HomeAdHolder) holder).bannerImageView.setVisibility(View.VISIBLE);
                        ((HomeAdHolder) holder).withoutBannerView.setVisibility(View.GONE);
                        // The CustomTarget receives the decoded bitmap and handles the failure and
                        // clear cases itself, with a 0.1 thumbnail requested first.
                        Glide.with(context)
                                .asBitmap()
                                .load(appInfo.getAppBannerUrl())
                                .thumbnail(0.1f)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        ((HomeAdHolder) holder).bannerImageView.setImageBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        // Called when the image is cleared
                                        ((HomeAdHolder) holder).bannerImageView.setVisibility(View.GONE);
                                        ((HomeAdHolder) holder).withoutBannerView.setVisibility(View.VISIBLE);
                                    }


                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        ((HomeAdHolder) holder).bannerImageView.setVisibility(View.GONE);
                                        ((HomeAdHolder) holder).withoutBannerView.setVisibility(View.VISIBLE);
                                    }
                                });
                    } else {
                        ((HomeAdHolder) holder).bannerImageView.setVisibility(View.GONE);
                        ((HomeAdHolder) holder).withoutBannerView.setVisibility(View.VISIBLE);
                    }

                    // The icon loads in both layouts, with a placeholder shown until it arrives.
                    Glide.with(context).load(appInfo.getIconUrl())
                            .placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder)
                            .thumbnail(0.1f).into(((HomeAdHolder) holder).iconView);
                    ((HomeAdHolder) holder).appNameView.setText(appInfo.getAppName());


                    ((HomeAdHolder) holder).withoutBannerView.setOnClickListener(v -> {
                        // Starting the view intent can throw, for example when no activity handles
                        // the URL. The exception is ignored and the click is then not logged.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppUrl())));
                            FirebaseAnalyticsUtils.Companion.sendEvent(context, appInfo.getAppName(), "HOME_AD_CLICK");
                        } catch (Exception iE) {
                        }
                    });

                    ((HomeAdHolder) holder).bannerImageView.setOnClickListener(v -> openAppPage(v));
                    // The detail text is set only when present, so an empty value leaves the text
                    // the view already had.
                    if (appInfo.getAppDetail() != null && !TextUtils.isEmpty(appInfo.getAppDetail())) {
                        ((HomeAdHolder) holder).appDetailView.setText(appInfo.getAppDetail());
                    }
                }
            }

        } catch (Exception ignored) {

        }
    }




    /**
     * Holder with only the two text lines, looked up once from the item view.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView line1Text;
        public TextView line2Text;

        public ViewHolder2(View itemView) {
            super(itemView);
            line1Text = (TextView) itemView.findViewById(com.ixrovel.R.id.line1);
            line2Text = (TextView) itemView.findViewById(com.ixrovel.R.id.line2);
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView sortByImage;
        public ImageView selectImage;
        public LinearLayout headerLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLine = (LinearLayout) itemView.findViewById(com.ixrovel.R.id.header_line);
            titleText = itemView.findViewById(com.ixrovel.R.id.myText);
            sortByImage = itemView.findViewById(com.ixrovel.R.id.img_sort_by);
            selectImage = itemView.findViewById(com.ixrovel.R.id.select_view);
        }


        /**
         * Runs on each header bind. It resets the sort icon to the add drawable and replaces both
         * click listeners, which forward to the HeaderActionListener.
         */
        public void bindHeader(HeaderActionListener headerActionListener,Context context) {
            sortByImage.setImageDrawable(context.getResources().getDrawable(com.ixrovel.R.drawable.add_icon));
            sortByImage.setOnClickListener((v) -> headerActionListener.onSortByClicked());
            selectImage.setOnClickListener((v) ->headerActionListener.onSelectViewClicked() );
        }
    }

    /**
     * Acts as a toggle: a tap while a sheet is showing only closes it. Non-negative ids get the
     * full user-playlist sheet, and negative ids get the built-in sheet with fewer actions.
     */
    public void showBottomSheet(View view, long playlistId, final int position, String name) {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
            return;
        }

        View sheetView;
        if (playlistId >= 0) {
            sheetView = fragment.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.playlist_bottom_sheet_layout, null);
        } else {
            sheetView = fragment.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.playlist_bottom_sheet__fav_layout, null);
        }

        // A new dialog is built each time the sheet opens and kept in bottomSheet so dialogDismiss
        // can close it.
        bottomSheet = new BottomSheetDialog(fragment.getActivity(), com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

        bottomSheet.setCanceledOnTouchOutside(true);
        // The fragment's title is set to the tapped playlist's name before any action runs.
        fragment.title = name;
        View action_play_all = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_play_all);
        View action_shuffle_all = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_shuffle_all);
        View action_party_shuffle = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_party_shuffle);
        View addSong = bottomSheet.findViewById(com.ixrovel.themelib.R.id.add_song);

        TextView song_name = (TextView) bottomSheet.findViewById(com.ixrovel.themelib.R.id.song_name);
        song_name.setText(name);

        // Queue, play-next and add-to-playlist are wired only for user playlists.
        if (playlistId >= 0) {
            View action_add_to_queue = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_add_to_queue);
            View action_play_next = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_play_next);
            View action_to_playlist = bottomSheet.findViewById(com.ixrovel.themelib.R.id.action_to_playlist);

            action_add_to_queue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The codes 900, 901 and 902 select the action in queuePlaylistSongsAt. They must
                    // match what the fragment expects.
                    fragment.queuePlaylistSongsAt(position, 900);
                    dialogDismiss();
                }
            });

            action_play_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.queuePlaylistSongsAt(position, 901);
                    dialogDismiss();
                }
            });

            action_to_playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.queuePlaylistSongsAt(position, 902);
                    dialogDismiss();
                }
            });
        }
        // The add-song view may be absent from the inflated layout, hence the null check.
        if (addSong != null) {
            addSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    // The activity receives the playlist name, looked up by list index. Its result
                    // returns to the fragment under request code 135.
                    Intent intent = new Intent(context, AddSongPlaylistActivity.class);
                    intent.putExtra("playlistName", ((Playlist) playlists.get(position)).name);
                    fragment.startActivityForResult(intent, 135);
                    NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(context, "PLAYLIST_ITEM_CLICKS", "action", "ADD_SONG_CLICK_BOTTOM_SHEET");
                }
            });
        }

        action_play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User playlists go through playPlaylistAt with a mode of 0, 1 or 2. Built-in
                // entries use their own play methods, keyed by id.
                if (playlistId >= 0) {
                    fragment.playPlaylistAt(position, 0);
                } else {
                    fragment.playSelectedPlaylist(playlistId);
                }
                dialogDismiss();
            }
        });


        action_shuffle_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlistId >= 0) {
                    fragment.playPlaylistAt(position, 1);
                } else {
                    fragment.playPlaylist(playlistId);
                }
                dialogDismiss();

            }
        });

        action_party_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player-service listener is notified before the party shuffle starts, for
                // user and built-in playlists alike.
                if (playerServiceKillListener != null) playerServiceKillListener.onPlayerServiceKilled();
                if (playlistId >= 0) {

                    fragment.playPlaylistAt(position, 2);
                } else {
                    fragment.restartPlaylist(playlistId);
                }
                dialogDismiss();

            }
        });

        // Rename and delete are offered only for user playlists, and both pass the id and the list
        // index.
        if (playlistId >= 0) {
            View action_rename = bottomSheet.findViewById(com.ixrovel.R.id.action_rename);
            View action_delete = bottomSheet.findViewById(com.ixrovel.R.id.action_delete);

            action_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.editPlaylistAt(playlistId, position);
                    dialogDismiss();

                }
            });

            action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.confirmDeletePlaylist(playlistId, position);
                    dialogDismiss();
                }
            });
        }
    }

    /**
     * Returns the list reference the adapter reads from.
     */
    public ArrayList getPlaylists() {
        return playlists;
    }

    /**
     * Playlist row holder. The size fields let a row collapsed for the -4 entry be restored when
     * the holder is reused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView line1Text;
        public TextView line2Text;
        public ImageView menuImage;
        public RoundRectCornerImageView playIndicator;
        /**
         * Layout size saved from before the collapse. It is meaningful only while sizeHidden is
         * true.
         */
        private int shownWidth;
        private int shownHeight;
        private boolean sizeHidden;


        public ViewHolder(View itemView) {
            super(itemView);

            line1Text = (TextView) itemView.findViewById(com.ixrovel.R.id.line1);
            line2Text = (TextView) itemView.findViewById(com.ixrovel.R.id.line2);
            menuImage = (ImageView) itemView.findViewById(com.ixrovel.R.id.menu);
            playIndicator = (RoundRectCornerImageView) itemView.findViewById(com.ixrovel.R.id.play_indicator);

        }

        /**
         * Replaces any earlier listener on the row. The position is a list index captured at bind
         * time.
         */
        public void bindClickListener(final int position, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        }
    }


    /**
     * Non-static, so each holder keeps a reference to its adapter. Asset views are looked up and
     * registered with the NativeAdView at creation, and binding registers them again along with
     * the ad data.
     */
    public class AdHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {


        public MediaView mediaView;
        public TextView headlineView;
        public TextView bodyView;
        public Button callToActionButton;
        public ImageView iconView;
        public TextView advertiserView;

        public TextView storeView;

        public NativeAdView nativeAdView;

        public AdHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(com.ixrovel.themelib.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            headlineView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            bodyView = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            callToActionButton = itemView.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            // The icon is looked up inside the NativeAdView rather than in the whole item view.
            iconView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
            // Set the AdChoicesView if available
            AdChoicesView choicesView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (choicesView != null) {
                nativeAdView.setAdChoicesView(choicesView);
            }
            // Set up view bindings
            nativeAdView.setHeadlineView(headlineView);
            nativeAdView.setCallToActionView(callToActionButton);
            nativeAdView.setBodyView(bodyView);
            nativeAdView.setAdvertiserView(advertiserView);
            nativeAdView.setIconView(iconView);
        }
    }


    /**
     * Cross-promotion card holder. After binding, either the banner image or the plain layout with
     * icon, name and detail is visible.
     */
    public class HomeAdHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {


        public ImageView iconView;
        public TextView appNameView;

        public View withoutBannerView;
        public ImageView bannerImageView;
        public TextView appDetailView;
        public TextView buttonView;

        public HomeAdHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.app_name);
            appDetailView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.app_detail);
            buttonView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.button);
            iconView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.icon);
            withoutBannerView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.without_banner_view);
            bannerImageView = itemView.findViewById(com.ixrovel.crosspromotion.R.id.banner_image);
        }
    }

    /**
     * Tries to show an ad from the pool or the backfill container without starting a new load. It
     * returns at once for premium users, when remote config turned ads off, or when an ad is
     * already marked loaded.
     */
    public void refreshAdData() {
        Log.d("hii_native_ad_userVisible", "refreshData should called  ");
        if (ThemeUtils.isPremiumUser() || !adsEnabled || adLoaded) return;
        NativeAd nativeAd = NativeAdPool.getInstance().getAd();
        if (nativeAd != null) {
            Log.d("hii_native_ad_userVisible", "pooledAd ");
            onNativeAdLoaded(nativeAd);
        } else {
            if (NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                onNativeAdLoaded(NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd());
            }
        }
    }

    /**
     * Swaps in the new list and redraws every row, so the count, the slot and the index mapping
     * are recomputed.
     */
    public void updateListAndNotify(ArrayList<Playlist> finalPlaylists) {
        this.playlists = finalPlaylists;
        notifyDataSetChanged();
    }

    public final void loadPlaylistArt(String firstThumbnailPath, ViewHolder holder) {
        // A null, empty or literal "null" path gets the default playlist image without a Glide
        // request.
        if (firstThumbnailPath != null && !firstThumbnailPath.isEmpty() && !firstThumbnailPath.equals("null")) {

            // The thumbnail path is treated as a local file and turned into a file URI for Glide.
            Uri imageUri = Uri.parse("file://" + firstThumbnailPath);


            // The request is tied to the fragment's lifecycle. The error drawable covers an
            // unreadable file, and a 0.1 thumbnail is shown first.
            Glide.with(fragment)
                    .load(imageUri)
                    .error(Constants.PLAY_LIST).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.d("hii_list_09", "onLoadFailed: " + e);
                            // Returning false lets Glide continue its normal handling and put the
                            // error drawable on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d("hii_list_09", "onLoadFailed: ");
                            return false;
                        }
                    }).thumbnail(0.1f).into(holder.playIndicator);
        } else {
            holder.playIndicator.setImageResource(Constants.PLAY_LIST);
        }
    }


    /**
     * Completion callback for the backfill preload started in loadNativeAds. It returns null as
     * kotlin.Unit and shows the backfill ad only while no ad is marked loaded.
     */
    public final Unit loadBackfillAd()
    {
        if(!adLoaded)
        {
            NativeAd backfillNativeAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();

            if(backfillNativeAd!=null)
            {
                onNativeAdLoaded(backfillNativeAd);
            }
        }
        return null;

    }

    /**
     * Opens the app URL with an ACTION_VIEW intent and logs the click under the app's name. It
     * needs appInfo to be non-null.
     */
    public final void openAppPage(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppUrl())));
        FirebaseAnalyticsUtils.Companion.sendEvent(context, appInfo.getAppName(), "HOME_AD_CLICK");
    }

}
