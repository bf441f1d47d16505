/*
 * Feeds a RecyclerView with sleep tracks and, once a native ad is obtained, splices one ad row in
 * at adapter position 2, so every track at data position 2 or later sits one row lower.
 * toDataPosition and the inline checks in advanceSelection and setSelectedPosition translate
 * between the two numberings. The constructor decides in the background whether ads may show and
 * then calls loadNativeAds, which shows a pooled or backfill ad at once and also asks the pool for
 * a fresh one. Selection is kept as an adapter position in selectedPosition and refreshed row by
 * row, while taps report data positions to AdapterPositionListner.
 */
package com.ixrovel.music.calmsleep;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.player.services.BackgroundPlayService;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsdiBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of SleepItemDetails; entries are cast back to that type when bound.
     */
    public List sleepItems;
    public Context context;
    public AdapterPositionListner positionListener;
    /**
     * Selected row as an adapter position, not a data position; negative values mean no selection
     * and are skipped by the refresh guards.
     */
    public Integer selectedPosition;

    public static final Log LOG = LogFactory.getLog(CsdiBottomAdapter.class);

    /**
     * View type returned for the single ad row; videoViewType covers every track row.
     */
    public final int adViewType = 8;

    public final int videoViewType = 7;

    /**
     * Written from the remote-config callback in the constructor's background step and read in
     * onPostExecute to gate the first ad load.
     */
    public boolean adsEnabled = false;
    /**
     * Holds native ads; only the element at index 0 is ever bound.
     */
    public ArrayList adList;
    /**
     * Turns the ad row on, adding one to the item count; it starts false and nothing in this class
     * sets it back to false.
     */
    public boolean hasNativeAd = false;
    public Activity activity;


    public CsdiBottomAdapter(List<SleepDataResponse.SleepItemDetails> sleepItems, Context context, AdapterPositionListner positionListener, Integer selectedPosition, Activity activity) {
        this.sleepItems = sleepItems;
        this.context = context;
        this.positionListener = positionListener;
        this.selectedPosition = selectedPosition;
        this.activity = activity;
        this.adList = new ArrayList<>();

        // Ads are only considered while online; offline the adapter shows tracks alone.
        if(this.context != null && ThemeUtils.isDeviceOnline(this.context)) {
            new CoroutineThread() {

                // Set on the background thread and read after it in onPostExecute.
                Boolean showAd = false;

                @Override
                public void onPostExecute() {

                    // An ad is requested only for a list of at least two tracks, a non-premium
                    // user and both flags true.
                    if(sleepItems != null && sleepItems.size() > 1 && !ThemeUtils.isPremiumUser() && showAd && adsEnabled) {
                        CsdiBottomAdapter.this.loadNativeAds(showAd);
                    }

                }

                @Override
                public void doInBackground() {
                    // Remote-config time check deciding whether ads may be shown now.
                    showAd = Utils.isShowAdByRcTime(activity, RemotConfigUtils.getRcAdShowTime(activity));
                    RemotConfigUtils.shouldLoadNativeAdsInBackground(activity, activity, new RemotConfigUtils.BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            adsEnabled = result;
                        }
                    });
                }
            }.execute();
        }
    }


    @Override
    public int getItemCount() {
        // With the ad row on, an empty or null list reports zero rows so a lone ad is never shown;
        // otherwise the count is tracks plus one.
        if (hasNativeAd) {
            if (sleepItems != null && sleepItems.size() > 0) {
                return sleepItems.size() + 1;
            } else {
                return 0;
            }
        }

        return sleepItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The ad always takes adapter position 2, after the first two tracks.
        if(position == 2 && hasNativeAd) {
            return adViewType;
        }

        return videoViewType;
    }


    /**
     * Moves the selection one track forward when currentDataPosition is 0, otherwise one track
     * back, treating step as the current data position and wrapping at both ends; the old row and
     * the row after it are refreshed first, then the new one.
     */
    public void advanceSelection(Integer currentDataPosition, Integer step) {
        if (currentDataPosition == 0) {
            if (selectedPosition >= 0 && selectedPosition.intValue() < getItemCount()) {
                notifyItemChanged(selectedPosition);
                // Modulo wraps past the last row, e.g. selectedPosition 5 of 6 rows also refreshes
                // row 0.
                notifyItemChanged((selectedPosition + 1) % getItemCount());
            }
            Integer dataPosition;
            // Example with an ad and five tracks: step 2 gives data position 3, stored as adapter
            // position 4; step 4 wraps to data position 0.
            if (step < sleepItems.size() - 1) {
                dataPosition = step + 1;
            } else {
                dataPosition = 0;
                selectedPosition = sleepItems.size();
            }
            // Data positions from 2 on sit one row lower behind the ad, so they gain one to become
            // adapter positions.
            if (hasNativeAd && dataPosition > 1) {
                selectedPosition = dataPosition + 1;
            } else {
                selectedPosition = dataPosition;
            }
        } else {
            if (selectedPosition >= 0 && selectedPosition.intValue() < getItemCount()) {
                notifyItemChanged(selectedPosition);
                notifyItemChanged((selectedPosition + 1) % getItemCount());
            }
            Integer dataPosition;
            // Going back from step 0 wraps to the last track, e.g. data 4 of five, which becomes
            // adapter 5 with an ad.
            if (step >= 1) {
                dataPosition = step - 1;
            } else {
                dataPosition = sleepItems.size() - 1;
                selectedPosition = 1;
            }
            if (hasNativeAd && dataPosition > 1) {
                selectedPosition = dataPosition + 1;
            } else {
                selectedPosition = dataPosition;
            }
        }
        // The newly selected row is refreshed too.
        if (selectedPosition >= 0 && selectedPosition.intValue() < getItemCount()) {
            notifyItemChanged(selectedPosition);
        }
    }
    /**
     * Maps an adapter position to a data position: with the ad row on, positions above 1 drop by
     * one, e.g. 4 becomes 3.
     */
    public final int toDataPosition(Integer position) {
        if (hasNativeAd && position > 1) {
            return position - 1;
        }
        return position;
    }

    /**
     * Fills adList and turns on the ad row; does nothing unless context, activity and a non-empty
     * list exist and the user is non-premium with showAd true, and any exception thrown while
     * setting this up is swallowed.
     */
    public final void loadNativeAds(Boolean showAd) {

        android.util.Log.d("l_n_csdi_adapter", "loadNativeAds: called here ");

        try {

            if (context != null && activity != null) {

                if (sleepItems != null && sleepItems.size() > 0) {

                    if (!ThemeUtils.isPremiumUser() && showAd) {


                        new CoroutineThread() {

                            // Resolved on the background thread and used when requesting a pool ad
                            // in onPostExecute.
                            String adUnitId = null;

                            @Override
                            public void doInBackground() {
                                // fetch ad unit id from remote config.
                                adUnitId = RemotConfigUtils.getNative_ad_unit_id(context);
                                if (adUnitId == null) {
                                    // if no ad unit id is found, use a default one.
                                    adUnitId = context.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
                                }
                            }

                            @Override
                            public void onPostExecute() {

                                // check ad is loaded in pool or not
                                if (NativeAdPool.getInstance().hasAds()) {
                                    // A pooled ad is shown at once; the full refresh is needed
                                    // because the row count and the positions of later tracks
                                    // change.
                                    NativeAd adPool = NativeAdPool.getInstance().getAd();
                                    adList.add(adPool);
                                    hasNativeAd = true;
                                    notifyDataSetChanged();

                                } else {
                                    // check ad is loaded in BackFill or not
                                    if(NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                                        // The backfill ad is used only when the pool is empty.
                                        NativeAd bfNativeAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
                                        adList.add(bfNativeAd);
                                        hasNativeAd = true;
                                        notifyDataSetChanged();
                                    }
                                }

                                // load ad in pool
                                NativeAdPool.getInstance().loadPoolNativeAd(activity, adUnitId,
                                        new CustomNativeAdLoadCallback(){

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Failures defer to the base callback, leaving any ad
                                        // already shown in place.
                                        super.onAdFailedToLoad(loadAdError);
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull NativeAd ad) {
                                        // clear the ad list and add new ad
                                        adList.clear();
                                        // A freshly loaded ad replaces the current one, since only
                                        // index 0 of adList is bound.
                                        adList.add(ad);
                                        hasNativeAd = true;
                                        notifyDataSetChanged();
                                    }
                                });

                            }
                        }.execute();
                    }
                }
            }
        } catch (Exception e) {
            // Any setup failure leaves the adapter without an ad.
            return;
        }
    }


    public interface AdapterPositionListner {
        /**
         * Receives the data position of a tapped track.
         */
        void onPositionSelected(int pos);
    }

    /**
     * When previousDataPosition is 0 the selection is cleared to a negative value and only the old
     * row is refreshed; otherwise currentDataPosition is converted to an adapter position, e.g. 3
     * becomes 4 with an ad, and that row is refreshed.
     */
    public void setSelectedPosition(Integer previousDataPosition, Integer currentDataPosition) {
        if (previousDataPosition == 0) {
            Integer lastPosition = selectedPosition;
            selectedPosition = -4;
            notifyItemChanged(lastPosition);
        } else {
            if (hasNativeAd && currentDataPosition > 1) {
                selectedPosition = currentDataPosition + 1;
            } else {
                selectedPosition = currentDataPosition;
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Nothing is bound for an empty or null list.
        if(sleepItems != null && sleepItems.size() > 0) {

            if (holder instanceof VideoItem) {

                VideoItem videoItem = (VideoItem) holder;

                // Track rows index sleepItems by data position, skipping the ad row.
                final int dataPosition = toDataPosition(position);

                videoItem.nameView.setText(((SleepDataResponse.SleepItemDetails) sleepItems.get(dataPosition)).getTitle());

                try {
                    // The image path is appended to the base URL and a listener built from the
                    // row's loader view is attached; load errors are ignored so the row still
                    // shows its title.
                    Glide.with(context)
                            .load(ConstantStrings.BASE_URL_NEW_IMAGE + ((SleepDataResponse.SleepItemDetails) sleepItems.get(dataPosition)).getImageUrl())
                            .addListener(SleepActivity.createAlbumArtListener(videoItem.loaderView))
                            .into(((CsdiBottomAdapter.VideoItem) holder).imageView);
                } catch (Exception e) {

                }

                try {
                    // The row whose data position matches the service's current index gets a
                    // different play icon from the rest.
                    if (BackgroundPlayService.instance != null && dataPosition == BackgroundPlayService.instance.currentIndex) {
                        ((CsdiBottomAdapter.VideoItem) holder).playView.setImageResource(com.ixrovel.music.R.drawable.ic_player_icon_pz);
                    } else {
                        ((CsdiBottomAdapter.VideoItem) holder).playView.setImageResource(com.ixrovel.music.R.drawable.ic_pause_icon);
                    }
                } catch (Exception e) {

                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Holds the previous selection as an adapter position; both old and new
                        // rows are redrawn, while the listener gets the data position.
                        Integer previousDataPosition = selectedPosition;
                        selectedPosition = position;
                        if (selectedPosition >= 0) {
                            notifyItemChanged(selectedPosition);
                        }
                        if (previousDataPosition >= 0) {
                            notifyItemChanged(previousDataPosition);
                        }
                        positionListener.onPositionSelected(dataPosition);
                        // Logs each tap as a track played from the CalmSleep playlist.
                        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(context, "Track_Played", "Played_From", "CalmSleep_Playlist");
                    }
                });

            } else if (holder instanceof AdHolder) {

                // bind the data to the ad view holder
                 NativeAd nativeAd = null;

                // Only the first ad is used; a failed cast leaves nativeAd null and the row
                // unbound.
                if(adList != null && adList.size() > 0) {
                    try {
                        nativeAd = (NativeAd) adList.get(0);
                    } catch (Exception e) {
                        // ignore exception
                    }
                }

                AdHolder adHolder = (AdHolder) holder;

                if(nativeAd != null && adHolder != null) {

                    adHolder.titleView.setText(nativeAd.getHeadline());
                    adHolder.callToActionView.setText(nativeAd.getCallToAction());

                    // Headline and call-to-action views are registered again on each bind, as in
                    // AdHolder's constructor.
                    adHolder.adView.setHeadlineView(adHolder.titleView);
                    adHolder.adView.setCallToActionView(adHolder.callToActionView);

                    AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);

                    if (adChoicesView != null) {
                        adHolder.adView.setAdChoicesView(adChoicesView);
                    }

                    // The social context text view serves as the store view.
                    adHolder.adView.setStoreView(adHolder.socialContextView);

                    // The icon view is shown only when the ad has an icon drawable; otherwise the
                    // app icon view is hidden.
                    if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                        ImageView iconView = (ImageView) adHolder.adView.getIconView();
                         if(iconView != null) {
                             iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
                             iconView.setVisibility(View.VISIBLE);
                         }
                    } else {
                        adHolder.appIconView.setVisibility(View.GONE);
                    }

                   // Registers the ad with this view, using the media view for its media.
                   adHolder.adView.registerNativeAd(nativeAd, adHolder.mediaView);

                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The ad type inflates the native ad layout; every other type inflates a track row.
        if(viewType == adViewType) {

            View adItemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.R.layout.csdi_bottom_common_native_ad, parent, false);
            return new AdHolder(adItemView);

        } else {

            View videoItemView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.R.layout.csdi_item, parent, false);
            return new VideoItem(videoItemView);

        }

    }

    /**
     * Caches the native ad layout's views and registers headline, body, call-to-action and icon
     * views with the NativeAdView once, when the holder is created.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        public NativeAdView adView;
        public TextView titleView;
        public MediaView mediaView;
        public TextView bodyView;
        public TextView socialContextView;
        public Button callToActionView;
        public ImageView appIconView;

        public AdHolder(View adLayout) {
             super(adLayout);

             if (adLayout != null) {

                 adView = adLayout.findViewById(com.ixrovel.themelib.R.id.ad_view);
                 mediaView = adLayout.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
                 titleView = adLayout.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
                 bodyView = adLayout.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
                 socialContextView = adLayout.findViewById(com.ixrovel.themelib.R.id.native_ad_social_context);
                 callToActionView = adLayout.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);

                 adView.setHeadlineView(titleView);
                 adView.setCallToActionView(callToActionView);
                 adView.setBodyView(bodyView);

                 appIconView = (ImageView) adView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
                 adView.setIconView(appIconView);

                 // The ad choices view is optional in the layout.
                 AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);

                 if (adChoicesView != null) {
                     adView.setAdChoicesView(adChoicesView);
                 }

             }
        }


    }




    /**
     * Track row holder; an inner class, so each instance keeps a reference to the adapter.
     */
    public class VideoItem extends RecyclerView.ViewHolder {

         public TextView nameView;
         public ImageView imageView;
        public ImageView playView;

        public LottieAnimationView loaderView;

        public VideoItem(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.ixrovel.music.R.id.item_name);
            imageView = (ImageView) itemView.findViewById(com.ixrovel.music.R.id.item_image);
            playView = (ImageView) itemView.findViewById(com.ixrovel.music.R.id.play);
            // Loader animation handed to the image load listener during bind.
            loaderView = (LottieAnimationView) itemView.findViewById(com.ixrovel.music.R.id.lav_loader);

        }
    }

}
