/*
 * Feeds a RecyclerView that lists music folders, with an optional header row at position 0 and one
 * ad row at position 2, which is either a native ad or a cross-promotion card. getItemCount,
 * getItemViewType and getItemPosition share the showHeader, hasNativeAd and appInfo state to map
 * adapter positions onto indexes of the folders list, returning -1 for the header and ad slots.
 * The constructor asks remote config whether to load native ads and fetches cross-promotion data;
 * both results arrive later and change that state, and setNativeAdData then refreshes the whole
 * list. onCreateViewHolder and onBindViewHolder pick and fill one of four holder kinds by view
 * type.
 */
package com.ixrovel.music.folder;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.player.model.ConstantFileFilters;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.R;
import com.ixrovel.crosspromotion.RetrofitUtils;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.intrface.HeaderActionListener;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class AudioFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TrackFragment.PlayerServiceKillListener playerKillListener;
    public Context context;
    public ArrayList<FolderItem> folders;
    public RecyclerItemClickListener itemClickListener;
    public Activity activity;
    public Fragment fragment;
    /**
     * Icon shown in a folder row before its album art loads; the constructor swaps it for a light
     * variant in night or gradient theme.
     */
    public int defaultIconRes = Constants.MUSIC_FOLDER;
    public HeaderActionListener headerListener;

    /**
     * When false, the adapter adds a header row at position 0 (view type 0); when true, no header
     * row is counted or created.
     */
    public Boolean showHeader =false;

    public ArrayList extraItems = null;

    /**
     * Placeholder for the album-art load; it is always the standard folder icon, whatever
     * defaultIconRes holds.
     */
    public  final RequestOptions requestOptions;

    /**
     * Set by the remote-config callback; refreshAdData does nothing while it is false.
     */
    public Boolean adsEnabled = false;
    /**
     * Once true, the slot at position 2 becomes a native ad row (view type 1) and takes precedence
     * over the cross-promotion card; nothing in this class sets it back to false.
     */
    public Boolean hasNativeAd = false;

    public boolean adLoadRequested  = false;

    public AudioFolderAdapter(Fragment fragment,Activity activity,RecyclerItemClickListener itemClickListener, ArrayList<FolderItem> folders, Context context,
                              TrackFragment.PlayerServiceKillListener playerKillListener,
                              HeaderActionListener headerListener, Boolean showHeader) {
        this.activity = activity;
        this.fragment = fragment;
        this.showHeader = showHeader;
        this.headerListener = headerListener;
        this.playerKillListener = playerKillListener;

        this.context = context;
        this.folders = folders;
        this.itemClickListener = itemClickListener;

        // The theme checks can throw; the catch keeps the standard folder icon.
        try {
            if (ThemeUtils.checkNightMode(activity) || ThemeUtils.checkGradientMode(activity)) {
                defaultIconRes = com.ixrovel.themelib.R.drawable.ic_ham_music_foldr_w;
            }
        }
        catch (Exception e){
            defaultIconRes = Constants.MUSIC_FOLDER;
        }

        this.requestOptions = new RequestOptions().placeholder(Constants.MUSIC_FOLDER);

        // Both requests run only with a non-null activity and context, and their callbacks fire
        // later, so the list can first render without any ad row.
        if(activity!=null&&context!=null) {
            RemotConfigUtils.shouldLoadNativeAdsInBackground(activity, context, enableNativeAd -> {
                Log.d("l_n_audio_folder" , "loadNativeAds: called " + enableNativeAd);
                this.adsEnabled = enableNativeAd;
                if(enableNativeAd) {
                    try {
                        adLoadRequested = true;
                        loadNativeAds();
                    } catch (Exception e) {
                    }
                }
            });
            // The cross-promotion data is stored without notifying the adapter, so it shows up in
            // the count and view types at the next refresh.
            RetrofitUtils.getAppInfoDataIfNeeded(context, appInfoData -> {
                appInfo = appInfoData;
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 folders, a native ad and showHeader false give 5 + 1 ad + 1 header = 7 rows.
        // A null or empty list gives 0, so neither header nor ad row appears, and the ad row needs
        // at least 2 folders.
        int count  = 0;
        if(folders!=null&&folders.size()>0)
        {
            count = folders.size();
            if(hasNativeAd&&folders.size()>=2)
            {
                count = count + 1;

            } else if(appInfo!=null&&folders.size()>=2){
                count = count + 1;
            }
            if(!showHeader)
            {
                count =  count+1;
            }

        }

        return count;
    }

    /**
     * Converts an adapter position to a folders index, or -1 for the header or the ad slot.
     * Tracing the 7-row example: position 0 gives -1 (header), 1 gives folder 0, 2 gives -1 (ad),
     * 3 gives 3 - 1 - 1 = 1, and 6 gives 4, the last folder. For premium users neither the ad slot
     * nor its offset applies here.
     */
    public int getItemPosition(int position)
    {
        if(!showHeader&&position==0)
        {
            return -1;
        }
        if(position == 2&&!ThemeUtils.isPremiumUser()&&(hasNativeAd||appInfo!=null))
        {
            return -1;
        }
        int result = position;
        if(!showHeader)
        {
            result--;
        }

        if(!ThemeUtils.isPremiumUser()&&(hasNativeAd||appInfo!=null)&&position>2)
        {
            result--;
        }

        return result;


    }

    /**
     * Types are 0 header, 1 native ad, 4 cross-promotion card and 2 folder row. Ad types are only
     * returned for position 2, and the native ad wins when both are available.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0&&!showHeader)
        {
            return 0;
        }

        if(position == 2&&hasNativeAd)
        {
            return 1;
        }else if(position==2&&appInfo!=null)
        {
            return 4;
        }

       return 2;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ThemeUtils.setLanguage(context);
        // For premium users the ad view types skip both ad branches and fall through to the
        // folder-row layout.
        if(viewType == 1&& !ThemeUtils.isPremiumUser())
        {
            // Remote config value 1 selects the large native layout, 2 the video-list layout, and
            // any other value the common layout.
            if(RemotConfigUtils.showNewNativeAdView(context)==1)
            {
                View item_layout = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.big_native_ad, parent, false);

                return  new AdHolder(item_layout);
            }
            else if(RemotConfigUtils.showNewNativeAdView(context)==2)
            {
                View item_layout = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.themelib.R.layout.native_ad_videolist_new, parent, false);

                return  new AdHolder(item_layout);
            }

            View item_layout = LayoutInflater.from(parent.getContext()).inflate
                    (com.ixrovel.themelib.R.layout.common_native_ad, parent, false);

            return  new AdHolder(item_layout);

        }
        else if(viewType == 4&& !ThemeUtils.isPremiumUser())
        {
            // A view event is logged each time a card holder is created, not each time one is
            // bound.
            if(this.appInfo!=null)
            {
                FirebaseAnalyticsUtils.Companion.sendEvent(context,appInfo.getAppName(),"HOME_AD_VIEW");
            }

            View item_layout = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.crosspromotion.R.layout.home_ad_layout, parent, false);

            return  new HomeAdHolder(item_layout);
        } else if(viewType == 0)
        {
            View item_layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_fragment_header, parent, false);

            return  new AudioFolderAdapter.HeaderViewHolder(item_layout);
        }
        else {

            // The overflow menu icon is made visible here; its click handler is attached in
            // onBindViewHolder.
            View i = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdcardsongitem, parent, false);
            //Show three dots
            i.findViewById(R.id.menu).setVisibility(View.VISIBLE);
            return new ViewHolder(i);
        }
    }


    /**
     * Fills the ad slot from an already loaded ad without a new request, trying the pool first and
     * then the backfill container. It acts only when ads are enabled, no native ad is set yet and
     * the user is not premium; the 100 ms delay makes setNativeAdData post the refresh instead of
     * running it at once.
     */
    public void refreshAdData(){

        Log.d("hii_native_ad_userVisible" , "refreshData should called  ");
        Log.d("l_n_audio_folder" , "refresh_ad: called " + adsEnabled);
        if(adsEnabled) {
            if(!hasNativeAd && !ThemeUtils.isPremiumUser()) {
                NativeAd pooledAd = NativeAdPool.getInstance().getAd();
                if (pooledAd != null) {
                    Log.d("hii_native_ad_userVisible" , "pooledAd ");

                    setNativeAdData(pooledAd, 100);
                } else if (NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd() != null) {
                    // Fall back to the backup ad container
                    NativeAd backupAd = NativeAdAsBannerBackFillContainer.INSTANCE.getLoadedNativeAd();
                    setNativeAdData(backupAd, 100);
                }
            }
        }
    }




    /**
     * Cross-promotion data from RetrofitUtils; null until that callback runs, and while null no
     * cross-promotion row is counted.
     */
    public AppDataResponse.AppInfoData appInfo = null;


    /**
     * Opens the promoted app's URL with a view intent and logs a click event; appInfo must be
     * non-null here.
     */
    public final void openAppLink(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppUrl())));
        FirebaseAnalyticsUtils.Companion.sendEvent(context,appInfo.getAppName(),"HOME_AD_CLICK");
    }

    /**
     * Ad currently shown in the slot; each setNativeAdData call replaces it.
     */
    public NativeAd nativeAd = null;

    /**
     * Holds a native ad layout and registers its title, body, call-to-action, icon and AdChoices
     * views with the NativeAdView at creation; onBindViewHolder registers them again together with
     * the ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public TextView storeView;
        public NativeAdView  adView;
        public MediaView mediaView;
        public TextView advertiserView,titleView;
        public TextView bodyView;
        public Button ctaButton;
        public ImageView iconView ;

        public AdHolder(View view) {
            super(view);
            this.adView = view.findViewById(com.ixrovel.themelib.R.id.ad_view);
            this.mediaView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
            this.titleView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
            this.bodyView = view.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
            this.ctaButton = view.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
            // The icon is looked up inside adView, so every inflated ad layout must place
            // ad_app_icon under ad_view.
            this.iconView = adView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
            AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (adChoicesView != null) {
                // We have an AdChoices view; tell the SDK to use it.
                adView.setAdChoicesView(adChoicesView);
            }

            adView.setHeadlineView(this.titleView);
            adView.setCallToActionView(this.ctaButton);
            adView.setBodyView(this.bodyView);
            adView.setAdvertiserView(this.advertiserView);
            adView.setIconView(iconView);
        }
    }
    /**
     * Starts the background task that reads the ad unit and display delay, shows any ad already on
     * hand and requests a new one.
     */
    public void loadNativeAds(){
        Log.d("l_n_audio_folder" , "loadNativeAds: called here" );
        new AudioFolderNativeAdTask(this).execute();
    }

    /**
     * Stores the ad and marks the slot as a native ad, then refreshes the whole list. A delay
     * below 100 ms refreshes at once; otherwise, for example with the default 100, the refresh is
     * posted 100 ms later through a Handler bound to the calling thread's Looper, so that thread
     * must have one.
     */
    public final void setNativeAdData(NativeAd nativeAd,long delay){
        this.nativeAd = nativeAd;
        hasNativeAd = true;
        if(delay<100){

            notifyDataSetChanged();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, delay);
        }


    }

    /**
     * Views of the cross-promotion card: a banner image or, without a banner, a compact view with
     * icon, name, detail and install button.
     */
    public class HomeAdHolder extends RecyclerView.ViewHolder{
        public TextView appNameView,appDetailView;
        public TextView installButton;
        public ImageView appIconView;
        public View withoutBannerView;
        public ImageView bannerImageView;
        public HomeAdHolder(View view){
            super(view);
            appNameView = view.findViewById(com.ixrovel.crosspromotion.R.id.app_name);
            appDetailView = view.findViewById(com.ixrovel.crosspromotion.R.id.app_detail);
            installButton = view.findViewById(com.ixrovel.crosspromotion.R.id.button);
            appIconView = view.findViewById(com.ixrovel.crosspromotion.R.id.icon);
            withoutBannerView = view.findViewById(com.ixrovel.crosspromotion.R.id.without_banner_view);
            bannerImageView = view.findViewById(com.ixrovel.crosspromotion.R.id.banner_image);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Header rows return early; the title shows the folder count with the same folders
            // string for one folder or many.
            if(holder instanceof AudioFolderAdapter.HeaderViewHolder)
            {

                ((AudioFolderAdapter.HeaderViewHolder) holder).headerLine.setVisibility( showHeader ? View.GONE: View.VISIBLE);

                if (folders !=  null && !folders.isEmpty()) {
                    if(folders.size() == 1)
                    {
                        ((AudioFolderAdapter.HeaderViewHolder) holder).titleText.setText(folders.size()+" "+context.getString(com.ixrovel.themelib.R.string.folders));
                    }
                    else
                    {
                        ((AudioFolderAdapter.HeaderViewHolder) holder).titleText.setText(folders.size()+" "+ context.getString(com.ixrovel.themelib.R.string.folders));
                    }

                }
                ((AudioFolderAdapter.HeaderViewHolder) holder).bindHeader(headerListener,activity);
                return;
            }

                if (holder instanceof ViewHolder) {
                try {

                    // id is a folders index, not the adapter position; for a slot that maps to -1,
                    // folders.get throws and the inner catch leaves the row unbound.
                    int id = getItemPosition(position);

                    ((ViewHolder) holder).nameView.setText(folders.get(id).fileName);
                    // Counts above 1 use the plural songs string, while 0 and 1 use the singular.
                    if (folders.get(id).totalCount > 1) {
                        ((ViewHolder) holder).countView.setText(folders.get(id).totalCount + " " + context.getString(com.ixrovel.themelib.R.string.songs) + "  •  " + folders.get(id).directoryPath);
                    } else {
                        ((ViewHolder) holder).countView.setText(folders.get(id).totalCount + " " + context.getString(com.ixrovel.themelib.R.string.song) + "  •  " + folders.get(id).directoryPath);
                    }
                    // The later setItemClickHandler call replaces this listener, because a view
                    // keeps one click listener, so itemClickListener is the one that receives
                    // clicks.
                    if (activity instanceof RecyclerItemClickListener) {
                        ((ViewHolder) holder).setItemClickHandler(id, (RecyclerItemClickListener) activity);
                    }
                    ((ViewHolder) holder).menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Folder options only open when the fragment is a MusicFolderFragment,
                            // and LAST_FRAGMENT is recorded before they open.
                            if (fragment instanceof MusicFolderFragment) {
                                ThemeUtils.LAST_FRAGMENT = "MUSIC_FOLDER";
                                ((MusicFolderFragment) fragment).showFolderOptions(id, folders.get(id).directoryPath, folders.get(id).fileName, folders.get(id));
                            }

                        }
                    });
                    ((ViewHolder) holder).setItemClickHandler(id, itemClickListener);

                    //bind image data
                    ((ViewHolder) holder).thumbnailView.setImageResource(defaultIconRes);
                    // Load up the song's album art.
                    Uri uri = Uri.parse("content://media/external/audio/media/" + folders.get(id).mediaId + "/albumart");
                    // The default icon is set first so a recycled row does not keep another
                    // folder's art; Glide then loads the album art for the folder's mediaId from
                    // the MediaStore content URI, with the folder icon as placeholder.
                    Glide.with(activity)
                            .applyDefaultRequestOptions(requestOptions)
                            .load(uri)
                            .thumbnail(0.3f)
                            .into(((ViewHolder) holder).thumbnailView);
                    // Returning here skips the ad branches; if binding throws, control falls
                    // through to them, and they do nothing for a folder holder.
                    return;
                } catch (Exception ignored) {
                }

            }
            if (holder instanceof AdHolder) {
                    AdHolder nativeHolder = (AdHolder) holder;
                    // The field is read once so the whole bind uses one ad even if setNativeAdData
                    // replaces it meanwhile; with no ad the holder is left empty.
                    NativeAd nativeAdLocal = nativeAd;
                    if (nativeAdLocal != null) {
                        nativeHolder.titleView.setText(nativeAdLocal.getHeadline());
                        nativeHolder.ctaButton.setText( nativeAdLocal.getCallToAction());

                        nativeHolder.adView.setHeadlineView(nativeHolder.titleView);
                        nativeHolder. adView.setBodyView(nativeHolder.bodyView);
                        nativeHolder.adView.setCallToActionView(nativeHolder.ctaButton);
                        nativeHolder.adView.setStoreView(nativeHolder.storeView);

                        AdChoicesView adChoicesView = nativeHolder.adView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
                        if (adChoicesView != null) {

                            nativeHolder.adView.setAdChoicesView(adChoicesView);
                        }
                        try {
                            nativeHolder.adView.setIconView(nativeHolder.iconView);


                            if(nativeHolder.bodyView != null && !TextUtils.isEmpty(nativeAdLocal.getBody())){

                                ( nativeHolder.bodyView).setText(nativeAdLocal.getBody());

                            }

                            // Video ads show the media view; otherwise the ad's icon drawable is
                            // shown, and with neither the icon is hidden. Errors here are ignored
                            // so registration below still runs.
                            if(nativeAdLocal.getMediaContent() != null && nativeAdLocal.getMediaContent().getHasVideoContent()){
                                nativeHolder.mediaView.setVisibility(View.VISIBLE);
                            }else if(nativeAdLocal.getIcon()!=null&&nativeAdLocal.getIcon().getDrawable()!=null) {
                                ((ImageView) nativeHolder.adView.getIconView()).setImageDrawable(nativeAdLocal.getIcon().getDrawable());
                                nativeHolder.adView.getIconView().setVisibility(View.VISIBLE);
                            }else{
                                nativeHolder.iconView.setVisibility(View.GONE);
                            }
                        }catch (Exception ignored){

                        }

                        // Registration comes last, after every asset view is set and filled, and
                        // links the ad to this holder's views and media view.
                        nativeHolder.adView.registerNativeAd(nativeAdLocal,nativeHolder.mediaView);
                    }


            }

            if(holder instanceof HomeAdHolder) {
                HomeAdHolder homeAdHolder = (HomeAdHolder) holder;
                if(appInfo!=null)
                {
                    // A non-empty banner URL shows the banner view; if the bitmap load fails or is
                    // cleared, the card falls back to the compact view.
                    if(appInfo.getAppBannerUrl()!=null&&!TextUtils.isEmpty(appInfo.getAppBannerUrl()))
                    {
                        homeAdHolder.bannerImageView.setVisibility(View.VISIBLE);
                        homeAdHolder.withoutBannerView.setVisibility(View.GONE);
                        Glide.with(context).asBitmap().load(appInfo.getAppBannerUrl()).thumbnail(0.1f).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                homeAdHolder.bannerImageView.setVisibility(View.GONE);
                                homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                homeAdHolder.bannerImageView.setVisibility(View.GONE);
                                homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                homeAdHolder.bannerImageView.setImageBitmap(resource);
                            }
                        });

                    }else {
                        homeAdHolder.bannerImageView.setVisibility(View.GONE);
                        homeAdHolder.withoutBannerView.setVisibility(View.VISIBLE);
                    }

                    Glide.with(context).load(appInfo.getIconUrl()).placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder).thumbnail(0.1f).into(homeAdHolder.appIconView);

                    homeAdHolder.appNameView.setText(appInfo.getAppName());





                    // Both the compact view and the banner open the app link and log a click.
                    homeAdHolder.withoutBannerView.setOnClickListener(view -> openAppLink(view));

                    homeAdHolder.bannerImageView.setOnClickListener(view -> {
                        FirebaseAnalyticsUtils.Companion.sendEvent(context,appInfo.getAppName(),"HOME_AD_CLICK");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppUrl())));
                    });

                    // The detail text is set only when non-empty, so an empty value leaves
                    // whatever the view already shows.
                    if(appInfo.getAppDetail()!=null&&!TextUtils.isEmpty(appInfo.getAppDetail())) {

                        homeAdHolder.appDetailView.setText(appInfo.getAppDetail());

                    }

                }


            }

        }
        catch (Exception e)
        {
        }
    }



    /**
     * Header row holding the folder count, sort and view-mode icons, and buttons for browsing
     * directories and scanning.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout headerLine, topBelowLayout , directoryButton , scanButton;
        public TextView titleText;
        public ImageView sortByIcon;
        public ImageView selectViewIcon;


        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerLine = itemView.findViewById(R.id.header_line);
            titleText = itemView.findViewById(R.id.myText);
            sortByIcon = itemView.findViewById(R.id.img_sort_by);
            selectViewIcon = itemView.findViewById(R.id.select_view);
            directoryButton = itemView.findViewById(R.id.directoryButton);
            topBelowLayout = itemView.findViewById(R.id.top_below_layout);
            scanButton = itemView.findViewById(R.id.scanbutton);


        }


        /**
         * Sends a local broadcast with action ACTION_OPEN_SCAN_FRAGMENT; only receivers registered
         * with LocalBroadcastManager in this app process get it.
         */
        public static  void sendOpenScanBroadcast(Context context ,View view) {
            Intent intent = new Intent("ACTION_OPEN_SCAN_FRAGMENT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        /**
         * Wires the header controls on every bind; listener must be non-null by the time a sort or
         * view icon is tapped.
         */
        public void bindHeader(HeaderActionListener listener,Context ctx) {
            topBelowLayout.setVisibility( View.VISIBLE);

            sortByIcon.setOnClickListener(v -> listener.onSortByClicked());
            selectViewIcon.setOnClickListener(v -> listener.onSelectViewClicked());

            directoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String path = DirectoryActivity.currentPath;
                        // DirectoryActivity is started with the audio extension list as its filter
                        // extra, and any failure to start it is ignored.
                        Intent i = new Intent(ctx, DirectoryActivity.class);
                        i.putExtra(ConstantFileFilters.EXTENSIONS_EXTRA, ConstantFileFilters.AUDIO_EXTENSIONS);
                        ctx.startActivity(i);
                    } catch (Exception ignored) {
                    }
                }
            });

            scanButton.setOnClickListener(v ->{
                sendOpenScanBroadcast(ctx,v);
            });

        }
    }

    /**
     * Folder row holder with name, count-and-path line, album-art thumbnail and overflow menu.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, countView;
        public RoundRectCornerImageView thumbnailView;
        public ImageView menuView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.textViewItem);
            countView = itemView.findViewById(R.id.textViewcount2);
            thumbnailView = itemView.findViewById(R.id.image);
            menuView = itemView.findViewById(R.id.menu);
        }

        /**
         * The index is fixed at bind time, so the listener receives the folders index from
         * getItemPosition rather than the current adapter position.
         */
        public void setItemClickHandler(final int position, final RecyclerItemClickListener listener) {
            itemView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    listener.onItemClickListener(position);
                }
            });
        }


    }

}
