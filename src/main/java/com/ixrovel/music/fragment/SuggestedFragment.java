/*
 * Builds a music home screen from horizontal rows (last added, top tracks, recently played, the
 * service's now-playing queue), recent videos, calm-sleep content, a mood row, game banners, a
 * premium strip, and either a native ad or an in-house app promotion. onCreateView binds the views
 * and starts a CoroutineThread. Its doInBackground reads preferences, remote config, banners, the
 * promotion and sleep data, and its onPostExecute applies them to the views. onActivityCreated
 * then creates the row adapters, observes the CommonDetailViewModel and MusicViewModel LiveData,
 * and starts native ad selection. onViewCreated wires recent videos and the remaining buttons.
 * Shuffle flags are mirrored in shared preferences, and nativeAd and appInfo decide which ad block
 * is shown.
 */
package com.ixrovel.music.fragment;

import Edit.ImageSongListDataHolder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.player.helper.ConfigKt;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.Constants;
import com.ixrovel.CoroutineThread;
import com.ixrovel.NativeAdAsBannerBackFillContainer;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.adapter.RecentAdapter;
import com.ixrovel.adapter.SuggestedAdapter;
import com.ixrovel.adapter.TopCountryDataAdapter;
import com.ixrovel.crosspromotion.RetrofitUtils;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.customview.WrapContentLinearLayoutManager;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.intrface.SuggestedListener;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.RecentScreenActivity;
import com.ixrovel.music.adapter.GameBannerDisableTimeData;
import com.ixrovel.music.adapter.HomeGameBannerPagerAdapter;
import com.ixrovel.music.adapter.OnBannerListChangedListener;
import com.ixrovel.music.callbacklisteners.PlayTrackListener;
import com.ixrovel.themelib.AppDataResponse;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BridgeBaseFragment;
import com.ixrovel.themelib.CalmSleepItemDataHolder;
import com.ixrovel.themelib.CommonDetailViewModel;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.PremiumContentData;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataHolder;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.SleepToupleResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.TopCountryResponse;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.CreateMusicPlaylistBottomSheetDialog;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.PlaylistAddCallback;
import com.ixrovel.themelib.feedback.NewFeedbackActivity;
import com.ixrovel.themelib.listener.OnSharedPreferenceFetchListener;
import com.ixrovel.themelib.model.GameHomeBannerDataForList;
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.AppUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import dataclass.FetchSleepDataResponse;
import dataclass.SleepDataAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the callback target for its own adapters, the sleep data loader, the banner pager and
 * permission results, which is why those objects are built with this fragment as their listener.
 */
public class SuggestedFragment extends BridgeBaseFragment implements SuggestedListener, EasyPermissions.PermissionCallbacks,
        AdapterView.OnItemClickListener, PlayStatusListener, TopCountryDataAdapter.CountryOnClickListener, FetchSleepDataResponse.OnFetchSleepDataListener, PlayTrackListener, OnBannerListChangedListener {
    /**
     * Set by the host; notifyPlayerServiceKill calls it before last-added, top-track and
     * recently-played playback, and does nothing while it is null.
     */
    public TrackFragment.PlayerServiceKillListener playerServiceKillListener;
    public View rootView;
    /**
     * Replaced by the MusicViewModel observer on every emission and null until the first one, so
     * play all and shuffle do nothing until songs have loaded, because playall returns on a null
     * or empty list.
     */
    List allSongs = null;
    MusicViewModel musicViewModel;
    /**
     * Passed as the filter to fetchAllSongsData in loadAllSongs; public so a caller can set it
     * before songs are fetched.
     */
    public String songsFilter;
    LinearLayout languageLayout;
    LinearLayout playAllLayout;
    LinearLayout scanFeedbackLayout;
    LinearLayout shuffleLayout;
    RelativeLayout premiumContentLayout;
    TextView experienceText;
    TextView offText;
    NestedScrollView scrollView;
    /**
     * Per-row shuffle flags, loaded from preferences in the background thread of onCreateView and
     * refreshed in onEvent; each is handed to MusicUtils.playSongList when its row plays.
     */
    Boolean lastAddedShuffle = false, topShuffle = false, recentShuffle = false;
    CommonDetailViewModel detailViewModel;
    /**
     * Written only by the last-added observer and read by playLastAddedTracks, so it is null until
     * the view model first emits.
     */
    List lastAddedList;
    private RecyclerView sleepRecycler;
    private ArrayList sleepDataList;
    LinearLayout homeSettingsLayout;
    LinearLayout themeLayout;
    LinearLayout equalizerLayout;
    LinearLayout inviteLayout;
    RecyclerView lastPlaylistRecycler;
    RecyclerView topPlaylistRecycler;
    RecyclerView recentPlaylistRecycler;
    List topTracksList;
    List recentlyPlayedList;
    SuggestedAdapter lastAddedAdapter;
    SuggestedAdapter topTracksAdapter;
    SuggestedAdapter recentlyPlayedAdapter;
    LinearLayout lastPlayedLayout;
    LinearLayout topTracksLayout;
    LinearLayout recentLayout;
    LinearLayout nowPlayingLayout;
    LinearLayout lastAddedShuffleLayout;
    LinearLayout recentShuffleLayout;
    LinearLayout nowPlayingShuffleLayout;
    LinearLayout topTrackShuffleLayout;
    LinearLayout defaultViewLayout;
    List nowPlayingList;
    SuggestedAdapter nowPlayingAdapter;
    RecyclerView nowPlayingRecycler;
    /**
     * When null, settings and equalizer clicks fall back to a local VISIBILITY_ACTION broadcast,
     * while theme clicks only log an analytics event.
     */
    public SuggestedItemClickListener itemClickListener;
    Boolean nowPlayingShuffle = false;

    /**
     * Set to true by showMiniPlayer, at the same moment the show_mini_player broadcast goes out.
     */
    public boolean miniPlayerShown;
    public SuggestedDefaultViewListener defaultViewListener;
    /**
     * Token from the last bindToService call; released before a new binding in bindAndPlay and
     * again in onDestroy.
     */
    MusicUtils.ServiceToken serviceToken;
    /**
     * Milliseconds a dismissed game banner stays hidden, 3600000 being one hour; it is static, so
     * all instances share it, and loadGameBanners overwrites it from remote config.
     */
    public static int bannerRenewalTime = 3600000;

    /**
     * Always plays allSongs, not a list handed to playall. When no service is bound, playback
     * waits for onServiceConnected. The token kept here is released in onDestroy.
     * onServiceDisconnected clears MusicUtils.service, so the next call binds again.
     */
    private void bindAndPlay(int position, boolean shuf) {

        // A null service means nothing is bound yet, so playback must wait for the connection
        // callback instead of running now.
        if (MusicUtils.service == null) {
            // Any earlier token is released first so that a second binding does not stack on top
            // of a stale one.
            if (serviceToken != null) {
                MusicUtils.unbindFromService(serviceToken);
            }
            serviceToken = MusicUtils.bindToService(getActivity(), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder is cast to MediaPlaybackServiceMusic.MyBinder, so the bound
                    // service must hand out that binder type.
                    MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) service).getService();
                    // Playback state is reset on the newly bound service before playAll queues the
                    // songs.
                    MusicUtils.resetPlaybackState();
                    // allSongs is read when the connection arrives, not when the click happened,
                    // while position and shuf are the values captured at bind time.
                    MusicUtils.playAll(getContext(), allSongs, position, shuf, SuggestedFragment.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    MusicUtils.service = null;
                }
            });
        } else {
            // With a service already bound, playback starts at once on the current thread.
            MusicUtils.playAll(getContext(), allSongs, position, shuf, this);
        }
    }

    private void loadAllSongs() {
        // The fetch is skipped when the LiveData already holds a value, so repeated permission or
        // lifecycle calls do not reload the library; it also does nothing before onActivityCreated
        // creates the view model.
        if (musicViewModel != null && !isDetached() && musicViewModel.getAllSongsLists().getValue() == null) {
            musicViewModel.fetchAllSongsData(getActivity(), TrackFragment.songsSortOrder, songsFilter);
        }
    }

    Boolean adsVisible = false;
    /**
     * The native ad currently bound to nativeAdView; when non-null, updateAdVisibility shows it
     * instead of the promotion, and loadBackfillAd leaves it in place.
     */
    NativeAd nativeAd = null;
    NativeAdView nativeAdView;
    private MediaView mediaView;
    private TextView adTitleView;
    private TextView adBodyView;
    private TextView adStoreView;
    private TextView adAdvertiserView;
    private Button adCallToActionButton;
    /**
     * Container of the in-house app promotion; it starts hidden and is hidden again whenever a
     * native ad is shown.
     */
    LinearLayout apnaAdLayout;
    TextView appNameView;
    TextView appButton;
    ImageView appIconView;
    View noBannerView;
    ImageView bannerImageView;
    TextView appDetailView;
    /**
     * Filled by the background thread in onCreateView; while it is null no promotion is filled or
     * shown, and every promotion click handler reads the app name and URL from it.
     */
    AppDataResponse.AppInfoData appInfo = null;

    BottomSheetDialog bottomSheetDialog;
    RecyclerView recentRecycler;
    View viewAllView, playAllRecentView;
    List recentVideos;
    private RecentAdapter recentAdapter;
    RecyclerView sleepMusicRecycler;
    TextView moodText, calmText;
    View recentVideoLayout;
    ImageView nowPlayingSeeMoreButton;
    ImageView recentSeeMoreButton;
    ImageView lastSeeMoreButton;
    ImageView topSeeMoreButton;
    ImageView sleepViewAllButton;

    /**
     * Opens PlayAllActivity for result with request code 1200 and a fade transition; once the
     * fragment has no activity, nothing happens.
     */
    private void openPayerScreen() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PlayAllActivity.class);
            startActivityForResult(intent, 1200);
            getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives String posts for the
        // whole life of the fragment, even while its view is destroyed.
        EventBus.getDefault().register(this);
        // The language is applied in onCreate, which runs before onCreateView inflates the layout
        // and resolves strings.
        ThemeUtils.setLanguage(requireContext());
    }


    /**
     * viewReady becomes true only at the end of onCreateView, once every view field has been
     * bound; paused is set in onPause.
     */
    public Boolean viewReady = false, paused = false, wasResumed = false;
    /**
     * Added to every horizontal row and sleep list; on each scroll-state change the outer
     * NestedScrollView calls requestDisallowInterceptTouchEvent(true), which under the ViewGroup
     * contract asks its ancestors to stop intercepting the current gesture.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
    };
    ViewPager2 gameBannerPager;
    /**
     * The same list instance is handed to HomeGameBannerPagerAdapter, so its contents are replaced
     * in place with clear and addAll rather than by assigning a new list.
     */
    List<GameHomeBannerDataForList> gameBanners = new ArrayList<>();
    /**
     * Written on the background thread and copied into gameBanners on the main thread; it stays
     * null when remote config returns no banner data, and then the current banners are kept.
     */
    private List<GameHomeBannerDataForList> loadedGameBanners = null;
    /**
     * Created once; later setup calls only attach the existing adapter to the freshly looked-up
     * pager.
     */
    HomeGameBannerPagerAdapter gameBannerAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(com.ixrovel.R.layout.fragment_suggested, container, false);
        scrollView = (NestedScrollView) rootView.findViewById(com.ixrovel.R.id.scroll_v);

        // The create-playlist card logs the click and opens the playlist bottom sheet; a created
        // playlist leads on to its detail screen.
        rootView.findViewById(com.ixrovel.R.id.create_playlist_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("create_playlist");
                showCreatePlaylistDialog();
            }
        });
        languageLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.language);
        playAllLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.playallbutton);
        scanFeedbackLayout = rootView.findViewById(com.ixrovel.R.id.scanFeedbackLyout);
        // The scan and feedback block is always shown, whatever state the rest of the screen is
        // in.
        scanFeedbackLayout.setVisibility(View.VISIBLE);
        shuffleLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.shuffle);
        // Scan sends a local ACTION_OPEN_SCAN_FRAGMENT broadcast for a receiver in the host to act
        // on; any exception is swallowed, so a failed send leaves no trace.
        rootView.findViewById(com.ixrovel.R.id.scanbutton).setOnClickListener(v -> {
            sendHomeEvent("scan");
            try {
                Intent mMediaListIntent = new Intent("ACTION_OPEN_SCAN_FRAGMENT");
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mMediaListIntent);
                }
            } catch (Exception e) {

            }

        });

        // Feedback is started from the activity, not the fragment, so request code 5454 and its
        // result go to the activity; the CF extra is set to SETTINGS.
        rootView.findViewById(com.ixrovel.R.id.feedback).setOnClickListener(v -> {
            sendHomeEvent("feedback");
            try {
                if (getActivity() != null) {
                    Intent launchNewIntent = new Intent(getActivity(), NewFeedbackActivity.class);
                    launchNewIntent.putExtra("CF", "SETTINGS");
                    getActivity().startActivityForResult(launchNewIntent, 5454);

                }

            } catch (Exception e) {

            }
        });

        // Plays the whole library from index 0 without shuffle, and has no effect until allSongs
        // holds songs.
        playAllLayout.setOnClickListener(v -> {
            sendHomeEvent("play_all");
            playall(allSongs, 0, false);
        });

        shuffleLayout.setOnClickListener(v -> onShuffleClick(v));

        experienceText = (TextView) rootView.findViewById(com.ixrovel.R.id.experience_text);
        offText = (TextView) rootView.findViewById(com.ixrovel.R.id.off_text);
        premiumContentLayout = (RelativeLayout) rootView.findViewById(com.ixrovel.R.id.premium_content);

        lastPlaylistRecycler = (RecyclerView) rootView.findViewById(com.ixrovel.R.id.last_playlist);
        topPlaylistRecycler = (RecyclerView) rootView.findViewById(com.ixrovel.R.id.top_playlist);
        recentPlaylistRecycler = (RecyclerView) rootView.findViewById(com.ixrovel.R.id.recent_playlist);
        nowPlayingRecycler = (RecyclerView) rootView.findViewById(com.ixrovel.R.id.now_playing_queue);
        sleepRecycler = rootView.findViewById(com.ixrovel.R.id.sleep_api_recyclerview);
        sleepRecycler.setVisibility(View.GONE);
        lastPlayedLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.linearLayoutLastPlay);
        topTracksLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.linearLayoutTop);
        recentLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.linearLayoutRecent);
        nowPlayingLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.linearLayoutNowPlaying);

        lastSeeMoreButton = (ImageView) rootView.findViewById(com.ixrovel.R.id.lastSeeMore);
        topSeeMoreButton = (ImageView) rootView.findViewById(com.ixrovel.R.id.topSeeMore);
        recentSeeMoreButton = (ImageView) rootView.findViewById(com.ixrovel.R.id.recentSeeMore);
        nowPlayingSeeMoreButton = (ImageView) rootView.findViewById(com.ixrovel.R.id.nowPlayingSeeMore);
        lastAddedShuffleLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.last_added_shuffle);
        recentShuffleLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.recent_played_shuffle);
        nowPlayingShuffleLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.now_playing_shuffle);
        topTrackShuffleLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.top_track_shuffle);

        // All four rows scroll horizontally; the last-added row may later be switched to a two-row
        // grid by its observer.
        lastPlaylistRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        topPlaylistRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recentPlaylistRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        nowPlayingRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The see-more buttons must already be bound above, because their listeners are attached
        // here.
        setupSeeMoreListeners();

        this.defaultViewLayout = (LinearLayout) rootView.findViewById(com.ixrovel.R.id.my_default_view);
        premiumContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("premium_strip");
                openPremiumPackScreen();
            }
        });


        // doInBackground does the preference, remote config and network reads off the main thread,
        // and onPostExecute applies the results to views; fields on the anonymous class carry the
        // results between the two phases.
        new CoroutineThread() {
            int hour;
            PremiumContentData premiumContent;
            TopCountryResponse topCountryResponse;

            @Override
            public void doInBackground() {
                // These flags are assigned on the background thread, while click handlers read
                // them on the main thread.
                topShuffle = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "top_Shuffle", false);
                lastAddedShuffle = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "last_added_shuffle", false);
                nowPlayingShuffle = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "now_playing_shuffle", false);
                recentShuffle = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "recently_played_shuffle", false);
                premiumContent = RemotConfigUtils.getPremiumContentData(getContext());
                loadGameBanners();
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                hour = Integer.parseInt(new SimpleDateFormat("HH").format(calendar.getTime()));

                // Promotion data is fetched only for non-premium users while attached, and only
                // when Utils.isShowAdByRcTime accepts the remote ad show time. Otherwise appInfo stays null and
                // no promotion appears.
                if(isAdded() && !ThemeUtils.isPremiumUser() && Utils.isShowAdByRcTime(getContext(),RemotConfigUtils.getRcAdShowTime(requireContext())))
                    appInfo = RetrofitUtils.Companion.getAppItem(getContext());

                // Remote-config data for the mood row, applied in onPostExecute by
                // setupTopCountry; null or an empty list hides the row title.
                topCountryResponse = RemotConfigUtils.getMusicSleepData(getContext());

                // Sleep data is loaded from here, so its timestamp and cache checks run on the
                // background thread as well.
                fetchSleepData();

            }

            @Override
            public void onPostExecute() {
                // Order of application: premium strip, mood row (which may hide the default
                // placeholder), game banners, then the promotion views.
                updatePremiumContent(premiumContent);
                setupTopCountry(topCountryResponse);
                // Banners are replaced only when loadGameBanners produced a list; a null result
                // keeps whatever the pager already shows.
                if (loadedGameBanners != null) {
                    gameBanners.clear();
                    gameBanners.addAll(loadedGameBanners);
                }
                setupGameBannerPager();
                // showAppPromotion only fills the promotion views; making the promotion container
                // visible is left to updateAdVisibility.
                showAppPromotion();

            }
        }.execute();

        // Opens the language screen through the implicit LANGUAGEACTIVITY action with a fade
        // transition, then logs BUTTON_SUGGESTED_LANGUAGE.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendHomeEvent("language");
                Intent launchNewIntent = new Intent("LANGUAGEACTIVITY");
                getActivity().startActivity(launchNewIntent);
                getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
                NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BUTTON_SUGGESTED_LANGUAGE");

            }
        });

        // defaultViewLayout is the placeholder shown while no row has content; updateAdVisibility
        // hides it once any row, video list or mood row fills.
        defaultViewLayout.setOnClickListener(defaultViewClickListener);
        nativeAdView = rootView.findViewById(com.ixrovel.themelib.R.id.ad_view);
        // The native ad view starts hidden and becomes visible only through displayNativeAd or
        // updateAdVisibility.
        nativeAdView.setVisibility(View.GONE);
        apnaAdLayout = rootView.findViewById(com.ixrovel.crosspromotion.R.id.apna_ad);
        apnaAdLayout.setVisibility(View.GONE);
        mediaView = rootView.findViewById(com.ixrovel.themelib.R.id.native_ad_media);
        adTitleView = rootView.findViewById(com.ixrovel.themelib.R.id.native_ad_title);
        adBodyView = rootView.findViewById(com.ixrovel.themelib.R.id.native_ad_body);
        adCallToActionButton = rootView.findViewById(com.ixrovel.themelib.R.id.native_ad_call_to_action);
        adIconView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.ad_app_icon);
        // AdChoices is registered only when the layout contains that view.
        AdChoicesView adChoicesView = nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
        if (adChoicesView != null) {
            nativeAdView.setAdChoicesView(adChoicesView);
        }
        nativeAdView.setCallToActionView(adCallToActionButton);
        nativeAdView.setBodyView(adBodyView);
        nativeAdView.setAdvertiserView(adAdvertiserView);
        nativeAdView.setIconView(adIconView);

        appNameView = rootView.findViewById(com.ixrovel.crosspromotion.R.id.app_name);
        appButton = rootView.findViewById(com.ixrovel.crosspromotion.R.id.button);
        appIconView = rootView.findViewById(com.ixrovel.crosspromotion.R.id.icon);
        noBannerView = rootView.findViewById(com.ixrovel.crosspromotion.R.id.without_banner_view);
        bannerImageView = rootView.findViewById(com.ixrovel.crosspromotion.R.id.banner_image);
        appDetailView = rootView.findViewById(com.ixrovel.crosspromotion.R.id.app_detail);

        recentRecycler = rootView.findViewById(com.ixrovel.R.id.recentRV);
        viewAllView = rootView.findViewById(com.ixrovel.R.id.viewAll);
        playAllRecentView = rootView.findViewById(com.ixrovel.R.id.playAllRecentlyPlayed);
        // View all for recent videos is always shown; its click opens RecentScreenActivity with
        // request code 212.
        viewAllView.setVisibility(View.VISIBLE);
        recentVideoLayout = rootView.findViewById(com.ixrovel.R.id.recentVideoLayout);
        sleepMusicRecycler = rootView.findViewById(com.ixrovel.R.id.sleep_music_recycler);
        moodText = rootView.findViewById(com.ixrovel.R.id.mood_text);
        themeLayout = rootView.findViewById(com.ixrovel.themelib.R.id.theme);
        equalizerLayout = rootView.findViewById(com.ixrovel.R.id.equalizer);
        inviteLayout = rootView.findViewById(com.ixrovel.R.id.invite_option);
        homeSettingsLayout = rootView.findViewById(com.ixrovel.R.id.home_settings);
        calmText = rootView.findViewById(com.ixrovel.R.id.calm_text);
        sleepViewAllButton = rootView.findViewById(com.ixrovel.R.id.sleep_view_all);
        viewReady = true;
        // Runs last because it wires click listeners on playAllRecentView and the row shuffle
        // layouts, all bound above.
        setupShuffleClicks();
        return rootView;
    }

    @Override
    public void onCountryClick(TopCountryResponse.TopCountryData topData) {

    }

    /**
     * Reached both as the FetchSleepDataResponse listener and directly from the cache path; it
     * does nothing once the activity is no longer alive, and any error is swallowed.
     */
    @Override
    public void showSleepData(ArrayList dataList) {

        try {
            if (ThemeUtils.getActivityIsAlive(getActivity())) {
                if (dataList != null && !dataList.isEmpty()) {
                    // The localized calm_sleep title has its Calm Sleep phrase rewritten, so Calm
                    // Sleep Music becomes Discover Calm Sleep Music; a translation without that
                    // phrase stays unchanged.
                    String moodText = getString(com.ixrovel.themelib.R.string.calm_sleep);
                    moodText = moodText.replace("Calm Sleep", "Discover Calm Sleep");
                    calmText.setText(moodText);
                    calmText.setVisibility(View.VISIBLE);
                    sleepViewAllButton.setVisibility(View.VISIBLE);
                    // Both holders receive the same list; the view-all button checks
                    // SleepDataHolder.hasFinalData and the bottom sheet reads SleepDataHolder's
                    // list.
                    CalmSleepItemDataHolder.Companion.setFinalDataList(dataList);
                    SleepDataHolder.Companion.setFinalDataList(dataList);

                    sleepRecycler.setVisibility(View.VISIBLE);

                    // A new adapter is built on every call, passing this fragment as its listener.
                    SleepDataAdapter sleepDataAdapter = new SleepDataAdapter(getActivity(), dataList, false, true, this, false);
                    sleepRecycler.setAdapter(sleepDataAdapter);
                    sleepRecycler.addOnScrollListener(scrollListener);
                } else {
                    // An empty or null list hides the title and the view-all button, and hides the
                    // recycler only when it is currently visible.
                    calmText.setVisibility(View.GONE);
                    sleepViewAllButton.setVisibility(View.GONE);
                    if (sleepRecycler.getVisibility() == View.VISIBLE) {
                        sleepRecycler.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    private void fetchSleepData() {
        SharedPreferenceHelper.Companion sharedPreferenceHelper = SharedPreferenceHelper.Companion;
        // The default of 0 means a first run always counts as stale and goes to the server.
        long lastAccessedTime = sharedPreferenceHelper.GetLongSharedPreference(getContext(), "LAST_TIME_SERVER_HIT_SUGGESTION", 0);
        long updateTime = RemotConfigUtils.getApiDataSuggestedUpdateTime(getContext());
        // Elapsed time is compared with the remote interval in hours; with updateTime 6 the limit
        // is 21600000 ms, so a hit 5 hours ago reads the cache and one 7 hours ago fetches again,
        // and updateTime 0 always fetches.
        boolean shouldFetchFromServer = (System.currentTimeMillis() - lastAccessedTime) >= (updateTime * 3600000L);
        if (getContext() != null) {
            if (shouldFetchFromServer) {

                FetchSleepDataResponse fetchSleepDataResponse = new FetchSleepDataResponse(getContext(), this);
                fetchSleepDataResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The timestamp is saved when the request starts, not when it succeeds, so the
                // next interval is counted from this call.
                sharedPreferenceHelper.SetLongSharedPreference(getContext(), "LAST_TIME_SERVER_HIT_SUGGESTION", System.currentTimeMillis());
            } else {
                // Cache path: a non-null cached response with a non-empty list is shown, an empty
                // cached list shows nothing, and a missing cache falls back to a server request
                // without updating the timestamp.
                FetchSleepDataResponse.Companion.fetchFromSharedPreference(getContext(), new OnSharedPreferenceFetchListener() {
                    @Override
                    public void onSharedPreferenceFetched(SleepToupleResponse sleepDataResponse) {
                        if (sleepDataResponse != null) {
                            List<SleepDataResponse.SleepItemDetails> fetchedData = sleepDataResponse.getData().getSleepDataList();
                            if (!fetchedData.isEmpty()) {
                                sleepDataList = (ArrayList<SleepDataResponse.SleepItemDetails>) fetchedData;
                                showSleepData(sleepDataList);
                            }
                        } else {
                            if (getContext() != null) {
                                FetchSleepDataResponse fetchSleepDataResponse = new FetchSleepDataResponse(getContext(), SuggestedFragment.this::showSleepData);
                                fetchSleepDataResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                });

            }
        }
    }




    /**
     * The install button only opens the app URL, while the two banner paths below also log
     * HOME_AD_CLICK with the app name.
     */
    protected void onAppButtonClick(View view) {
        openAppUrl();

    }

    /**
     * appInfo is non-null here because showAppPromotion attaches these listeners only after
     * checking it.
     */
    protected void onAppBannerClick(View view) {
        openAppUrl();
        FirebaseAnalyticsUtils.Companion.sendEvent(getContext(), this.appInfo.getAppName(),  "HOME_AD_CLICK");


    }

    protected void onBannerImageClick(View view) {
        openAppUrl();
        FirebaseAnalyticsUtils.Companion.sendEvent(getContext(),  this.appInfo.getAppName(), "HOME_AD_CLICK");

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModels();

        lastAddedAdapter = new SuggestedAdapter(SuggestedFragment.this, getActivity(), lastAddedList, SuggestedAdapter.TYPE_RECENTLY_ADDED);
        // Each adapter shares the audio image map from ImageSongListDataHolder;
        // updateAdapterForImage later asks the adapters to refresh it.
        lastAddedAdapter.imageMap = ImageSongListDataHolder.Companion.getImageMapFileAudio();
        lastPlaylistRecycler.setAdapter(lastAddedAdapter);
        lastPlaylistRecycler.addOnScrollListener(scrollListener);

        topTracksAdapter = new SuggestedAdapter(SuggestedFragment.this, getActivity(), topTracksList, SuggestedAdapter.TYPE_TOP_TRACK);
        topTracksAdapter.imageMap = ImageSongListDataHolder.Companion.getImageMapFileAudio();
        topPlaylistRecycler.setAdapter(topTracksAdapter);
        topPlaylistRecycler.addOnScrollListener(scrollListener);

        recentlyPlayedAdapter = new SuggestedAdapter(SuggestedFragment.this, getActivity(), recentlyPlayedList, SuggestedAdapter.TYPE_RECENTLY_PLAYED);
        recentlyPlayedAdapter.imageMap = ImageSongListDataHolder.Companion.getImageMapFileAudio();
        recentPlaylistRecycler.setAdapter(recentlyPlayedAdapter);
        recentPlaylistRecycler.addOnScrollListener(scrollListener);

        try {
            // The home ad display time is read in the background, and ad selection then starts on
            // the main thread with that delay.
            new CoroutineThread() {
                long displayTime = 0;

                @Override
                public void doInBackground() {
                    displayTime = RemotConfigUtils.getHomeAdDisplayTime(getContext());

                }

                @Override
                public void onPostExecute() {
                    poolReady = true;
                    loadNativeAd(displayTime);
                }
            }.execute();

        } catch (Exception e) {

        }


        // Scoped to the activity, so the song list is shared with other fragments of the same
        // activity that use MusicViewModel.
        musicViewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        Context context = requireContext();

        // Songs load right away when read-audio permission is held; otherwise permission is
        // requested under request code 122.
        if (EasyPermissions.hasPermissions(context, ThemeUtils.getPermissionReadAudio())) {
            loadAllSongs();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 122, ThemeUtils.getPermissionReadAudio());
        }


        // The observer only keeps allSongs current and redraws nothing, because allSongs is used
        // only when play or shuffle is clicked.
        musicViewModel.getAllSongsLists().observe(getViewLifecycleOwner(), new Observer<List<Object>>() {
            @Override
            public void onChanged(List<Object> musicFiles) {
                allSongs = (List) musicFiles;
            }
        });


    }

    /**
     * Opens the promotion URL with ACTION_VIEW; when no app can handle it, the exception is
     * swallowed and nothing happens.
     */
    private void openAppUrl() {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.appInfo.getAppUrl())));
        } catch (Exception e) {
        }
    }

    private void initViewModels() {
        // Scoped to this fragment, so the track lists survive configuration changes of this
        // fragment but are not shared with other screens.
        detailViewModel = new ViewModelProvider(this).get(CommonDetailViewModel.class);

        observeTopTracks();
        observeRecentlyPlayed();
        observeLastAdded();
        setupNowPlaying();
    }

    /**
     * A null or empty list does nothing. Otherwise allSongs plays from pos (shuffled with shuf),
     * binding the service first when needed, and the player screen opens.
     */
    @Override
    public void playall(List list, int pos, boolean shuf) {

        if (list != null && list.size() != 0) {
            // With a bound service, nothing happens once the fragment has lost its context;
            // without one, binding and the player screen start regardless.
            if (MusicUtils.service != null) {
                if (getContext() != null) {
                    bindAndPlay(pos, shuf);
                    openPayerScreen();
                }

            } else {

                bindAndPlay(pos, shuf);
                openPayerScreen();
            }
        }
    }

    /**
     * A mood row needs a non-null response with at least one item; otherwise only its title is
     * hidden.
     */
    private void setupTopCountry(TopCountryResponse topCountryResponse) {
        if (topCountryResponse != null && topCountryResponse.getList() != null && topCountryResponse.getList().size() > 0) {

            moodText.setVisibility(View.VISIBLE);
            moodText.setText(topCountryResponse.getHeaderTitle());
            TopCountryDataAdapter topCountryDataAdapter = new TopCountryDataAdapter(getActivity(), topCountryResponse.getList(), this, topCountryResponse.getShowItemTitle(), false);
            sleepMusicRecycler.setAdapter(topCountryDataAdapter);
            // Content now exists, so the default placeholder is hidden and the ad block is
            // updated.
            updateAdVisibility();
        } else {
            moodText.setVisibility(View.GONE);
        }

    }

    private void showAppPromotion() {
        // Without promotion data the call is a no-op, so refreshAdData may call it safely before
        // the background fetch finishes.
        if (this.appInfo != null) {
            try {
                // A null or empty banner URL switches to the text-only layout, for example an app
                // that has only an icon and a name.
                if (this.appInfo.getAppBannerUrl() == null || TextUtils.isEmpty(this.appInfo.getAppBannerUrl())) {
                    this.bannerImageView.setVisibility(View.GONE);
                    this.noBannerView.setVisibility(View.VISIBLE);
                } else {
                    this.bannerImageView.setVisibility(View.VISIBLE);
                    this.noBannerView.setVisibility(View.GONE);

                    // thumbnail(0.1f) makes Glide first show a copy at 10% of full size while the
                    // full bitmap loads.
                    Glide.with(requireContext()).asBitmap().load(this.appInfo.getAppBannerUrl()).thumbnail(0.1f).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            bannerImageView.setVisibility(View.GONE);
                            noBannerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            bannerImageView.setVisibility(View.GONE);
                            noBannerView.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onResourceReady(Bitmap image, Transition<? super Bitmap> transition) {
                            bannerImageView.setImageBitmap(image);
                        }
                    });

                }
                if (this.appInfo.getIconUrl() != null) {
                    // The placeholder shows while the icon loads and stays in place when the icon
                    // URL is null.
                    Glide.with(getContext()).load(this.appInfo.getIconUrl()).placeholder(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder).thumbnail(0.1f).into(this.appIconView);
                } else {
                    this.appIconView.setImageResource(com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder);
                }
                this.appNameView.setText(this.appInfo.getAppName());
                // Click handlers are attached only here, so promotion clicks do nothing until
                // promotion data has been applied.
                this.appButton.setOnClickListener(view -> onAppButtonClick(view));
                this.noBannerView.setOnClickListener(view -> onAppBannerClick(view));
                this.bannerImageView.setOnClickListener(view -> onBannerImageClick(view));

                // The detail text is replaced only when it is non-empty, so the layout's own text
                // stays otherwise.
                if (this.appInfo.getAppDetail() != null && !TextUtils.isEmpty(this.appInfo.getAppDetail())) {
                    this.appDetailView.setText(this.appInfo.getAppDetail());
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared here only when wasResumed is also true.
        if (paused && wasResumed) {
            paused = false;
        }
        try {

            // firstResume starts true and nothing shown changes it, so each resume rebuilds the
            // now-playing row from the service queue before the ad is refreshed.
            if(firstResume)
                setupNowPlaying();


            refreshAdData();
        }catch(Exception e){

        }



    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is kept across view recreation and only reattached, so the loaded recent
        // videos survive a new view.
        if (recentAdapter == null) {
            recentAdapter = new RecentAdapter(getActivity(), recentVideos,
                (RecyclerViewItemClickListener) getActivity(), 2);
        }
        recentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recentRecycler.setAdapter(recentAdapter);
        recentRecycler.addOnScrollListener(scrollListener);
        // Recent videos load now when permission is held; otherwise request 120 is made, and
        // onPermissionsGranted loads both videos and songs on a grant.
        if (EasyPermissions.hasPermissions(getContext(), ThemeUtils.getPermissionReadAudio())) {
            loadRecentVideos();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120, ThemeUtils.getPermissionReadAudio());
        }
        viewAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("recent_video_view_all");
                try {
                    // Request code 212 matches the branch in onActivityResult that reloads recent
                    // videos from ExoPlayerDataHolder.
                    Intent launchRecentScreen = new Intent(getContext(), RecentScreenActivity.class);
                    startActivityForResult(launchRecentScreen, 212);
                } catch (ActivityNotFoundException e) {
                    Crashlytics.logException(new Throwable("Issue in opening  Activity", e));
                }
            }
        });

        sleepViewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"Sleep_Data_View_All_Clicked");
                // The bottom sheet opens only when showSleepData has stored data; otherwise a
                // short No data toast is shown.
                if (SleepDataHolder.Companion.hasFinalData()) {
                    showSleepBottomSheet();
                } else {
                    Toast.makeText(getContext(), "No data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        inviteLayout.setOnClickListener(v -> onInviteClick(v));
        equalizerLayout.setOnClickListener(v -> onEqualizerClick(v));
        themeLayout.setOnClickListener(v -> onThemeClick(v));
        homeSettingsLayout.setOnClickListener(v -> onSettingsClick(v));
        // On a first view the adapters do not exist yet, since they are created in
        // onActivityCreated; on a recreated view the existing adapters refresh their image maps.
        updateAdapterForImage();


    }

    /**
     * A new dialog is built each time and kept in bottomSheetDialog, so dismissSleepBottomSheet
     * can close the latest one.
     */
    private void showSleepBottomSheet() {

        bottomSheetDialog = new BottomSheetDialog(getActivity(), com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheetDialog.setContentView(com.ixrovel.R.layout.bottom_sheet_dialog);
        bottomSheetDialog.show();
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        ImageView cancelButton = bottomSheetDialog.findViewById(com.ixrovel.R.id.cancel_bottom_sheet);
        RecyclerView showAllSleepRecyclerView = bottomSheetDialog.findViewById(com.ixrovel.R.id.show_all_sleep_recyclerview);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        ArrayList<SleepDataResponse.SleepItemDetails> dataList = SleepDataHolder.Companion.getFinalDataList();
        // The full list uses an adapter with different flags from the home row; with no data the
        // sheet opens empty.
        if (dataList != null && dataList.size() > 0) {

            SleepDataAdapter sleepDataAdapter = new SleepDataAdapter(getActivity(), dataList, true, true, this, true);
            showAllSleepRecyclerView.setAdapter(sleepDataAdapter);
            showAllSleepRecyclerView.addOnScrollListener(scrollListener);
        }

    }

    @Override
    public void dismissSleepBottomSheet() {
        // A no-op when no sheet has been shown yet.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void showMiniPlayer() {
        miniPlayerShown = true;
        // Tells the host through a local VISIBILITY_ACTION broadcast to show the mini player.
        sendVisibilityBroadcast("show_mini_player");
    }

    private void setupGameBannerPager() {
        try {
            // The pager is looked up again on every call, so after a view recreation the kept
            // adapter is moved to the new pager.
            gameBannerPager = rootView.findViewById(com.ixrovel.R.id.game_banner_pager);
            if (gameBannerAdapter == null) {
                gameBannerAdapter = new HomeGameBannerPagerAdapter(getActivity(),gameBanners,gameBannerPager, this::onBannerListChanged);
            } else {
                gameBannerAdapter.setViewPager(gameBannerPager);
            }
            gameBannerPager.setAdapter(gameBannerAdapter);
            // An empty list hides the pager; for example, a premium user with only app, premium or
            // game banners sees no pager at all.
            if (gameBanners.size() < 1) {
                gameBannerPager.setVisibility(View.GONE);
            } else {
                gameBannerPager.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs on the background thread, and its result reaches the UI only through loadedGameBanners.
     */
    private void loadGameBanners() {
        List<GameHomeBannerDataForList> bannerData = RemotConfigUtils.homeGameBannerData(getActivity());
        // The renewal time from remote config replaces the static default before any banner is
        // checked against it.
        bannerRenewalTime = RemotConfigUtils.getBannerRenewalTime(getActivity());
        HashMap<Integer, Long> disabledTimesData = GameBannerDisableTimeData.Companion.getInstance(getContext()).getDisabledTimes();
        // No banner data returns before loadedGameBanners is set, so the pager keeps its current
        // contents.
        if (bannerData == null)
            return;

        List<GameHomeBannerDataForList> filteredBanners = new ArrayList<>();
        for (int i = 0, bannerDataSize = bannerData.size(); i < bannerDataSize; i++) {
            String url = bannerData.get(i).getUrl();
            if (url == null) {
                continue;
            }
            // Disabled times are keyed by the hash code of the banner URL, so two banners with the
            // same URL share one timer.
            Long lastTimeAccessedTimeInMillis = disabledTimesData.get(url.hashCode());
            String bannerType = bannerData.get(i).getBannerType();
            // Banner types app, premium and game, matched case-insensitively, are dropped for
            // premium users; any other type is shown to everyone.
            if (bannerType != null && (bannerType.equalsIgnoreCase("app") || bannerType.equalsIgnoreCase("premium") || bannerType.equalsIgnoreCase("game"))) {
                if (ThemeUtils.isPremiumUser()) {
                    continue;
                }
            }
            boolean shouldAddBanner = true;
            // A missing or zero timestamp means the banner was never disabled, so it is shown.
            if (lastTimeAccessedTimeInMillis != null && lastTimeAccessedTimeInMillis != 0) {
                // Strictly greater than: with a one-hour renewal, a banner disabled 30 minutes ago
                // (1800000 ms) stays hidden and one disabled 2 hours ago is shown again.
                if (System.currentTimeMillis() - lastTimeAccessedTimeInMillis > bannerRenewalTime) {
                    shouldAddBanner = true;
                } else {
                    shouldAddBanner = false;
                }
            } else {
                shouldAddBanner = true;
            }
            if (shouldAddBanner) {
                filteredBanners.add(bannerData.get(i));
            }

        }
        loadedGameBanners = filteredBanners;

    }

    private void setupNowPlaying() {
        // The queue comes from the bound service, so it is null with no service and the row is
        // then hidden.
        nowPlayingList = getNowPlayingList();
        // Returns before the view exists, since onEvent may call this while the view is gone.
        if (nowPlayingLayout == null) return;
        if (nowPlayingList != null && nowPlayingList.size() > 0) {
            updateAdVisibility();
            nowPlayingLayout.setVisibility(View.VISIBLE);
            if (nowPlayingAdapter == null) {
                // Type 4 is the same type the now-playing see-more button and onSuggestionRange
                // use for this row.
                nowPlayingAdapter = new SuggestedAdapter(SuggestedFragment.this, getActivity(), nowPlayingList, 4);
                nowPlayingRecycler.setAdapter(nowPlayingAdapter);
                nowPlayingAdapter.imageMap = ImageSongListDataHolder.Companion.getImageMapFileAudio();
            } else {
                // Later calls swap the new queue into the existing adapter instead of building
                // another one.
                nowPlayingAdapter.swapCursor(nowPlayingList);
            }
            if (nowPlayingRecycler != null) {

                nowPlayingRecycler.setAdapter(nowPlayingAdapter);
                nowPlayingRecycler.addOnScrollListener(scrollListener);
            }
        } else {
            nowPlayingLayout.setVisibility(View.GONE);
        }
    }

    private void observeLastAdded() {

        // The fetch is started before observing, and results arrive through getLastAddedList.
        detailViewModel.fetchLastAddedTrackList(getContext());
        detailViewModel.getLastAddedList().observe(getViewLifecycleOwner(),  new Observer<List<Object>>() {
            @Override
            public void onChanged( List<Object> observedList) {
                lastAddedList = observedList;
                if (getLastPlaylistRecycler() != null) {
                    if (lastAddedList != null && lastAddedList.size() > 0) {
                        lastPlayedLayout.setVisibility(View.VISIBLE);
                        updateAdVisibility();
                        // More than three tracks switch the row to a two-row horizontal grid, so 5
                        // tracks fill 2 rows of 3 columns, with the last cell empty.
                        if (lastAddedList.size() > 3) {
                            getLastPlaylistRecycler().setLayoutManager(new GridLayoutManager(getContext(), 2,
                                    GridLayoutManager.HORIZONTAL, false));
                        }

                    } else {
                        lastPlayedLayout.setVisibility(View.GONE);
                    }
                    // The adapter is updated even when the row is hidden, so it always matches the
                    // latest list.
                    getLastAddedAdapter().swapCursor(lastAddedList);
                    getLastAddedAdapter().notifyDataSetChanged();
                }
            }
        });

    }

    private void observeTopTracks() {
        detailViewModel.fetchTopTrackList(requireContext());
        detailViewModel.getTopTracksList().observe(getViewLifecycleOwner(),  new Observer<ArrayList<Object>>() {
            @Override
            public void onChanged( ArrayList<Object> observedList) {
                topTracksList = observedList;
                // The row needs more than four tracks: 4 tracks hide it and 5 show it.
                if (topTracksList != null && topTracksList.size() > 4) {
                    topTracksLayout.setVisibility(View.VISIBLE);
                    updateAdVisibility();
                } else {
                    topTracksLayout.setVisibility(View.GONE);
                }

                getTopTracksAdapter().swapCursor(SuggestedFragment.this.topTracksList);
                getTopTracksAdapter().notifyDataSetChanged();
            }
        });
    }

    private void observeRecentlyPlayed() {
        detailViewModel.fetchRecentTrackList(requireContext());
        detailViewModel.getRecentlyPlayedList().observe(getViewLifecycleOwner(),  new Observer<ArrayList<Object>>() {
            @Override
            public void onChanged( ArrayList<Object> observedList) {
                recentlyPlayedList = observedList;
                // Same rule as top tracks: the row shows only with five or more recently played
                // tracks.
                if (recentlyPlayedList != null && recentlyPlayedList.size() > 4) {
                    updateAdVisibility();
                    recentLayout.setVisibility(View.VISIBLE);
                } else {
                    recentLayout.setVisibility(View.GONE);
                }
                getRecentlyPlayedAdapter().swapCursor(SuggestedFragment.this.recentlyPlayedList);
                getRecentlyPlayedAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPlayAllSongsSuccessfully(int songPos) {
        Intent intent = new Intent();
        if (getActivity() != null) {
            try {
                intent.setClass(getActivity(), PlayAllActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("adapterType", songPos);
                intent.putExtras(mBundle);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.scale_to_center, com.ixrovel.themelib.R.anim.push_down_out);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onPlayAllSongsSuccessfully() {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK from the recent-videos screen reloads the list from ExoPlayerDataHolder and
        // hides the section when that list is empty.
        if (requestCode == 212) {
            if (resultCode == Activity.RESULT_OK) {
                if (ExoPlayerDataHolder.getVideoList().size() > 0) {
                    recentVideos = ExoPlayerDataHolder.getVideoList();
                    recentAdapter.setVideos(recentVideos);
                } else {
                    if (recentVideoLayout != null) {
                        recentVideoLayout.setVisibility(View.GONE);
                    }
                }
            }
        }else if(requestCode == 1201){
            if(resultCode == Activity.RESULT_OK){
                if(data!=null){
                    boolean isDeleted = data.getBooleanExtra("item_deleted",false);
                    if(isDeleted){
                        detailViewModel.fetchTopTrackList(requireContext());
                        detailViewModel.fetchRecentTrackList(requireContext());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        // Disabled banner times are saved off the main thread, tied to the activity lifecycle,
        // before super.onStop runs.
        new CoroutineThread() {
            GameBannerDisableTimeData disableTime;

            @Override
            public void doInBackground() {
                disableTime = GameBannerDisableTimeData.Companion.getInstance(getContext());
                disableTime.save(getContext());
            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(getActivity());
        super.onStop();
    }

    private void loadRecentVideos() {
        // The callback is a Kotlin function returning Unit, so the lambda returns null.
        ConfigKt.fetchRecentPlayedVideo(requireContext(), (ArrayList<VideoFileInfo> videos) -> {
            if (videos != null && videos.size() > 0) {
                updateAdVisibility();
                // Videos are stored only when the adapter exists: they go to ExoPlayerDataHolder
                // for the player screens and are copied into recentVideos for shuffle play.
                if (recentAdapter != null) {
                    recentAdapter.setVideos(videos);
                    ExoPlayerDataHolder.setVideoList(videos);
                    recentVideos = new ArrayList<>(videos);
                }
            } else {
                // An empty or null result hides the whole recent-video section.
                recentVideoLayout.setVisibility(View.GONE);

            }
            return null;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Unbinds the service connection made by bindAndPlay, if one was made.
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String action) {
        // For shuffle_click, the row type is read from the app config map; a missing or
        // non-Integer value becomes 0 and matches no case.
        if (action == "shuffle_click") {
            int adapterType = 0;
            try {
                adapterType = (Integer) AppThemePrefrences.getAppConfig().get("adapterType");
            } catch (Exception ignored) {
            }
            // For types 1 to 3, the row's stored shuffle preference is copied into its field and
            // into now_playing_shuffle; type 4 only refreshes nowPlayingShuffle.
            switch (adapterType) {
                case 1:
                    if (AppThemePrefrences.GetBooleanSharedPreference(getContext(), "last_added_shuffle", false)) {
                        lastAddedShuffle = true;
                    } else {
                        lastAddedShuffle = false;
                    }
                    setNowPlayingShuffle(lastAddedShuffle);
                    break;
                case 2:
                    if (AppThemePrefrences.GetBooleanSharedPreference(getContext(), "top_Shuffle", false)) {
                        topShuffle = true;
                    } else {
                        topShuffle = false;
                    }
                    setNowPlayingShuffle(topShuffle);
                    break;
                case 3:
                    if (AppThemePrefrences.GetBooleanSharedPreference(getContext(), "recently_played_shuffle", false)) {
                        recentShuffle = true;
                    } else {
                        recentShuffle = false;
                    }
                    setNowPlayingShuffle(recentShuffle);
                    break;
                case 4:
                    if (AppThemePrefrences.GetBooleanSharedPreference(getContext(), "now_playing_shuffle", false)) {
                        nowPlayingShuffle = true;
                    } else {
                        nowPlayingShuffle = false;
                    }
                    break;

            }
        }
        // For Track_click, the top and recent lists are refetched and the now-playing row is
        // rebuilt from the service queue.
        if (action == "Track_click") {
            detailViewModel.fetchRecentTrackList(requireContext());
            detailViewModel.fetchTopTrackList(requireContext());
            setupNowPlaying();
        }

        // RECENT_PLAYED_UPDATE reloads recent videos only while the fragment is attached.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("RECENT_PLAYED_UPDATE")) {
                if (isAdded())
                    loadRecentVideos();
            }

        }


    }

    /**
     * Writes now_playing_shuffle only when the stored value changes; for example, stored true with
     * newValue false writes false and clears the field, while stored false with newValue false
     * touches nothing.
     */
    public void setNowPlayingShuffle(Boolean newValue) {
        boolean oldValue = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "now_playing_shuffle", false);

        if (newValue) {
            if (!oldValue) {
                AppThemePrefrences.SetBooleanSharedPreference(getContext(), "now_playing_shuffle", true);
                nowPlayingShuffle = true;
            }
        } else {
            if (oldValue) {
                AppThemePrefrences.SetBooleanSharedPreference(getContext(), "now_playing_shuffle", false);
                nowPlayingShuffle = false;
            }
        }
    }

    private void playVideoShuffle(View v) {
        sendHomeEvent("video_shuffle");
        try{
            Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
            // The player reads the list from ExoPlayerDataHolder, so it is stored there before the
            // activity starts.
            ExoPlayerDataHolder.setVideoList(recentVideos);
            Log.d("video_play", "applyShuffle: "+recentVideos.size());
            if(!recentVideos.isEmpty()){
                // Playback starts at index 0 and resumes from that video's lastPlayedDuration;
                // request code 1234 goes to the activity.
                int position = 0;
                intent.putExtra("POS", position);
                intent.putExtra("DURATION", ((VideoFileInfo) recentVideos.get(position)).lastPlayedDuration);
                getActivity().startActivityForResult(intent, 1234);
            }
        }catch (Exception e){
            // A failure, including a null recentVideos list, is only logged.
            Log.d("video_play", "applyShuffle: "+e);
        }

    }

    private void playNowPlaying(int position, int type, Boolean shuffle) {
        // An empty queue returns at once; nowPlayingShuffle is passed alongside the shuffle
        // argument.
        if (nowPlayingList != null && nowPlayingList.size() == 0) {
            return;
        }
        MusicUtils.playSongList(getActivity(), nowPlayingList, position, this, nowPlayingShuffle, type, shuffle);
    }

    private void onShuffleClick(View v) {
        sendHomeEvent("shuffle");
        // Plays the whole library from index 0 with shuffle on, through the same binding path as
        // play all.
        playall(allSongs, 0,true);
    }

    private void onSettingsClick(View v) {
        // The host listener takes priority; without it, an openSetting action is broadcast, and
        // the analytics event is logged in both cases.
        if (itemClickListener != null) {
            itemClickListener.onSettingsClick();
        }else{
            if (getActivity() != null) {
                Intent mMediaListIntent = new Intent("VISIBILITY_ACTION");
                mMediaListIntent.putExtra("action", "openSetting");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mMediaListIntent);
            }
        }
        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Suggested_Invite_Settings");


    }

    private void onThemeClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onThemeClick();
        }
        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Suggested_Theme");


    }

    private void onEqualizerClick(View v) {
        // Only the listener branch logs the equalizer event; the broadcast fallback sends
        // openEqualizer without logging.
        if (itemClickListener != null) {
            itemClickListener.onEqualizerClick();
            NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Suggested_Equalizer");


        }else{
            if (getActivity() != null) {
                Intent mMediaListIntent = new Intent("VISIBILITY_ACTION");
                mMediaListIntent.putExtra("action", "openEqualizer");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mMediaListIntent);
            }
        }
    }

    private void onInviteClick(View v) {
        AppUtils.shareApp(getActivity());
        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(),"BTN_Suggested_Invite");

    }

    private void onLastAddedShuffleClick(View view) {
        sendHomeEvent("last_played_shuffle");
        // Records type 1, then plays last added from index 0 and shows the shuffle_off_notif
        // toast.
        adapterType = 1;
        playLastAddedTracks(0,1, false);
        Toast.makeText(getContext(), com.ixrovel.themelib.R.string.shuffle_off_notif, Toast.LENGTH_SHORT).show();

    }

    private void setupSeeMoreListeners() {
        lastSeeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("last_played_see_more");
                // Each see-more button clears the create preference before opening
                // CommonDetailsActivity with its row type and title.
                AppThemePrefrences.SetBooleanSharedPreference(requireContext(), "create", false);
                CommonDetailsActivity.launchSuggested(getActivity(), SuggestedAdapter.TYPE_RECENTLY_ADDED, getContext().getResources().getString(com.ixrovel.themelib.R.string.last_added));

            }
        });
        topSeeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("top_played_see_more");
                AppThemePrefrences.SetBooleanSharedPreference(requireContext(), "create", false);
                CommonDetailsActivity.launchSuggested(getActivity(), SuggestedAdapter.TYPE_TOP_TRACK, getContext().getResources().getString(com.ixrovel.themelib.R.string.top_playlist));

            }
        });
        recentSeeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("recent_played_see_more");
                AppThemePrefrences.SetBooleanSharedPreference(requireContext(), "create", false);
                CommonDetailsActivity.launchSuggested(getActivity(), SuggestedAdapter.TYPE_RECENTLY_PLAYED, getContext().getResources().getString(com.ixrovel.themelib.R.string.history));

            }
        });
        nowPlayingSeeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeEvent("now_playing_see_more");
                AppThemePrefrences.SetBooleanSharedPreference(requireContext(), "create", false);
                CommonDetailsActivity.launchSuggested(getActivity(), 4, getContext().getResources().getString(com.ixrovel.themelib.R.string.now_playing));

            }
        });

    }

    private void playLastAddedTracks(int position, int type, Boolean shuffle) {
        // The kill listener is notified before the empty check, so it fires even when there is
        // nothing to play.
        notifyPlayerServiceKill();
        if (lastAddedList != null && lastAddedList.size() == 0) {
            return;
        }

        // The row's own shuffle preference becomes the now-playing preference, then playback uses
        // the lastAddedShuffle field.
        setNowPlayingShuffle(AppThemePrefrences.GetBooleanSharedPreference(getContext(), "last_added_shuffle", false));
        MusicUtils.playSongList(getActivity(), lastAddedList, position, this, lastAddedShuffle, type, shuffle);

    }

    private void onTopShuffleClick(View v) {
        adapterType = 2;
        playTopTracks(0, 2, false);
    }

    private void playTopTracks(int position, int type, Boolean shuffle) {
        // Same order as last added: notify, skip an empty list, copy top_Shuffle into
        // now_playing_shuffle, then play.
        notifyPlayerServiceKill();
        if (topTracksList != null && topTracksList.size() == 0) {
            return;
        }

        setNowPlayingShuffle(AppThemePrefrences.GetBooleanSharedPreference(getContext(), "top_Shuffle", false));
        MusicUtils.playSongList(getActivity(), topTracksList, position, this, topShuffle, type, shuffle);

    }

    private void onRecentShuffleClick(View view) {
        sendHomeEvent("recent_shuffle");
        adapterType = 3;
        playRecentlyPlayed(0,3, false);
    }

    public void playRecentlyPlayed(int position, int type, Boolean shuffle) {
        // Same order, using recently_played_shuffle and the recentShuffle field.
        notifyPlayerServiceKill();
        if (recentlyPlayedList != null && recentlyPlayedList.size() == 0) {
            return;
        }

        setNowPlayingShuffle(AppThemePrefrences.GetBooleanSharedPreference(getContext(), "recently_played_shuffle", false));
        MusicUtils.playSongList(getActivity(), recentlyPlayedList, position, this, recentShuffle, type, shuffle);

    }

    private void onNowPlayingShuffleClick(View view) {
        // Unlike the other rows, this path does not call notifyPlayerServiceKill.
        adapterType = 4;
        sendHomeEvent("now_playing_shuffle");
        playNowPlaying(0,4,false  );
    }

    private void setupShuffleClicks() {
        playAllRecentView.setOnClickListener(v -> playVideoShuffle(v));
        topTrackShuffleLayout.setOnClickListener(v -> onTopShuffleClick(v));
        nowPlayingShuffleLayout.setOnClickListener(v -> onNowPlayingShuffleClick(v));
        lastAddedShuffleLayout.setOnClickListener(v -> onLastAddedShuffleClick(v));
        recentShuffleLayout.setOnClickListener(v -> onRecentShuffleClick(v));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 120 is acted on; it loads recent videos and songs. A grant for request 122
        // from onActivityCreated is not acted on here.
        if (requestCode == 120) {
            loadRecentVideos();
            loadAllSongs();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Starts at -1 and records the row type, 1 to 4, of the latest shuffle click or item tap.
     */
    private int adapterType = -1;
    Boolean firstResume = true;
    /**
     * Forwards placeholder taps to defaultViewListener when one is set; the analytics event is
     * sent either way.
     */
    private View.OnClickListener defaultViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            sendHomeEvent("open_song_default");
            if (defaultViewListener != null) {
                defaultViewListener.onDefaultViewClick();
            }
        }
    };



    public List getNowPlayingList() {
        // Null while no service is bound, which setupNowPlaying treats as an empty queue.
        return MusicUtils.service != null ? MusicUtils.service.getQueue() : null;


    }

    public void refreshAdData() {
        Log.d("hii_native_ad_userVisible_suggested", "refreshData should called  ");
        // Premium users return before any ad or promotion work.
        if (ThemeUtils.isPremiumUser()){
            return;
        }
        NativeAd pooledAd = NativeAdPool.getInstance().getAd();
        if (pooledAd != null) {
            Log.d("hii_native_ad_userVisible_suggested", "pooledAd ");
            // Passing 100 fails the below-100 direct-display test in displayNativeAd, so the ad
            // appears after a 100 ms delay when its view was hidden.
            displayNativeAd(pooledAd, 100);
            return;
        }
        NativeAdAsBannerBackFillContainer instance = NativeAdAsBannerBackFillContainer.INSTANCE;
        if (instance.getLoadedNativeAd() != null) {

            displayNativeAd(instance.getLoadedNativeAd(), 100);

        }
        else {
            // With no ad in either source, the native view is hidden and the promotion views are
            // filled instead.
            nativeAdView.setVisibility(View.GONE);
            Log.d("hii_native_ad_userVisible_suggested", "refreshAdData: showApnaAdData()");
            showAppPromotion();
        }
    }



    public RecyclerView getLastPlaylistRecycler() {
        return lastPlaylistRecycler;
    }

    public SuggestedAdapter getLastAddedAdapter() {
        return lastAddedAdapter;
    }

    public SuggestedAdapter getTopTracksAdapter() {
        return topTracksAdapter;
    }

    public SuggestedAdapter getRecentlyPlayedAdapter() {
        return recentlyPlayedAdapter;
    }

    private void sendVisibilityBroadcast(String showMiniPlayer) {
        Intent actionIntent = new Intent("VISIBILITY_ACTION");
        actionIntent.putExtra("action", showMiniPlayer);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(actionIntent);
    }

    /**
     * Called whenever a row, the video list or the mood row gains content; the default placeholder
     * is hidden and one ad block is chosen.
     */
    private void updateAdVisibility() {
        try {
            if (defaultViewLayout.getVisibility() == View.VISIBLE) {
                defaultViewLayout.setVisibility(View.GONE);
            }
            adsVisible = true;
            if (nativeAd != null) {
                if (nativeAdView.getVisibility() == View.GONE) {
                    long displayTime = RemotConfigUtils.getHomeAdDisplayTime(getContext());
                    // Display times below 100 ms show the ad at once; 3000 would show it after
                    // three seconds through a Handler.
                    if (displayTime < 100) { // for direct display
                        nativeAdView.setVisibility(View.VISIBLE);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdView.setVisibility(View.VISIBLE);
                            }
                        }, displayTime);
                    }

                }

                if (apnaAdLayout.getVisibility() == View.VISIBLE) apnaAdLayout.setVisibility(View.GONE);
            } else if (appInfo != null) {
                if (apnaAdLayout.getVisibility() == View.GONE){
                    apnaAdLayout.setVisibility(View.VISIBLE);
                }

                FirebaseAnalyticsUtils.Companion.sendEvent(getContext(), appInfo.getAppName(), "HOME_AD_VIEW");
            }
        } catch (Exception ignored) {
        }
    }

    private boolean poolReady = false;

    public void loadNativeAd(long displayTime) {
        try {
            // Premium users return early only when Utils.isShowAdByRcTime rejects the remote ad show time;
            // otherwise they continue and load ads.
            if (ThemeUtils.isPremiumUser() && !Utils.isShowAdByRcTime(getContext(), RemotConfigUtils.getRcAdShowTime(getContext())))
                return;
            //get ad from pool or backfill pool if any
            NativeAd pooledAd = NativeAdPool.getInstance().getAd();
            if (pooledAd != null) {
                Log.d("hii_native_ad_", "sugessted fragment: pool ad ");
                displayNativeAd(pooledAd, displayTime);
                // A pool ad is shown first, and the pool is topped up when it holds fewer than
                // ThemeUtils.nativeAdPoolCount ads and no load is running.
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount && !NativeAdPool.getInstance().isLoading()) {
                    loadNewAdsToPools();
                }
                return;
            }

            NativeAdAsBannerBackFillContainer backfillBanner = NativeAdAsBannerBackFillContainer.INSTANCE;
            NativeAd backfillNativeAd = backfillBanner.getLoadedNativeAd();  //use backfill ad if any
            if (backfillNativeAd != null) {
                Log.d("hii_native_ad_", "sugessted fragment: backfillNativeAd ad ");
                // A backfill ad is shown second, the pool is refilled under the same rule, and
                // another backfill ad is preloaded for later use.
                displayNativeAd(backfillNativeAd, displayTime);
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount && !NativeAdPool.getInstance().isLoading()) {
                    loadNewAdsToPools();//fill the pool
                }
                backfillBanner.preloadNativeAd(getContext(), () -> null);                //preload a backfill ad
                return;
            }
            //no ad available in any pool
            if (!NativeAdPool.getInstance().isLoading()) {
                loadNewAdsToPools();//fill the pool
                backfillBanner.preloadNativeAd(getContext(), () -> {//preload a backfill ad and show it once loaded

                    // Once the backfill ad loads, it is shown only if no ad has been displayed in
                    // the meantime.
                    return loadBackfillAd(displayTime);

                });
            }
        } catch (Exception e) {
            Log.e("loadNativeAds", "Error: " + e.getMessage());
        }
    }


    private void loadNewAdsToPools() {
        Log.d("hii_native_ad_added", "loadNewAdsToPools: start3");
        try {
            if (getContext() != null) {
                new CoroutineThread() {
                    String adUnitId = null;
                    // Defaults to 100, the value used when no context is available during the
                    // background step.
                    long adDisplayTime = 100;

                    @Override
                    public void doInBackground() {
                        if (getContext() != null) {
                            adUnitId = RemotConfigUtils.getNative_ad_non_listing_id(getContext());
                            adDisplayTime = RemotConfigUtils.getHomeAdDisplayTime(getContext());
                        }

                        Context fallbackContext = getContext();
                        // With no ad unit id from remote config, the id falls back to the bundled
                        // string resource.
                        if (adUnitId == null && fallbackContext != null) {
                            adUnitId = fallbackContext.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (getContext() == null) {
                            return;
                        }

                        NativeAdPool.getInstance().loadPoolNativeAd(getActivity(), adUnitId, new CustomNativeAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);

                            }

                            @Override
                            public void onAdLoaded(@NonNull NativeAd backfillNativeAd) {
                                // On load, whichever ad the pool now hands out is displayed, and
                                // then the native ad broadcast is sent.
                                NativeAd pooledAd = NativeAdPool.getInstance().getAd();

                                if (pooledAd != null) {
                                    displayNativeAd(pooledAd,adDisplayTime);
                                }
                                ThemeUtils.sendNativeAdBroadCast(getActivity());
                            }
                        });
                    }
                }.execute();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns Unit so it can serve as the Kotlin callback body for the backfill preload.
     */
    private Unit loadBackfillAd(long displayTime) {
        if (nativeAd == null) {
            NativeAdAsBannerBackFillContainer instance = NativeAdAsBannerBackFillContainer.INSTANCE;
            NativeAd backFillAd = instance.getLoadedNativeAd();
            if (backFillAd != null) {
                Log.d("hii_native_ad_", "sugessted fragment: aftere load ad ");
                displayNativeAd(backFillAd, displayTime);
            }
        }
        return null;
    }

    ImageView adIconView;

    private void displayNativeAd(NativeAd ad, long displayTime) {
        Log.d("displayNativeAd", "ad  " + ad);
        if (ad == null) {
            return;
        }

        try {
            // nativeAd is set before any binding, so even if binding fails, later calls treat an
            // ad as already shown.
            nativeAd = ad;
            adTitleView.setText(nativeAd.getHeadline());
            adBodyView.setText(nativeAd.getBody());
            adCallToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setHeadlineView(adTitleView);
            nativeAdView.setBodyView(adBodyView);
            nativeAdView.setCallToActionView(adCallToActionButton);
            AdChoicesView adChoicesView = (AdChoicesView) nativeAdView.findViewById(com.ixrovel.themelib.R.id.native_ad_choices);
            if (adChoicesView != null) {
                nativeAdView.setAdChoicesView(adChoicesView);
            }
            nativeAdView.setStoreView(adStoreView);
            // Ads without media content hide the media view up front.
            if (nativeAd.getMediaContent() == null) {
                mediaView.setVisibility(View.GONE);
            }
            try {
                nativeAdView.setIconView(adIconView);
                // Video ads show both the media and icon views; otherwise the icon drawable is
                // used when present, and both views are hidden when there is none.
                if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().getHasVideoContent()){
                    Log.d("hii_podacst_video", "Width: ${mediaView.width}" + mediaView.getWidth() + ", Height: ${}" + mediaView.getHeight());
                    Log.d("hii_podacst_video", "hasVideo: ${)}" +
                            nativeAd.getMediaContent().getHasVideoContent() + ", aspect: ${}" +
                            nativeAd.getMediaContent().getAspectRatio() + ", duration: ${}" +
                            nativeAd.getMediaContent().getDuration());
                    mediaView.setVisibility(View.VISIBLE);
                    adIconView.setVisibility(View.VISIBLE);
                }else if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null){
                    ((ImageView)nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                else {
                    mediaView.setVisibility(View.GONE);
                    adIconView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.d("displayNativeAd", "Error displaying ad:1  " + e);
            }

            // The ad is registered with the media view only after all asset views are set.
            nativeAdView.registerNativeAd(nativeAd,mediaView);

            if (nativeAd != null) {
                if (nativeAdView.getVisibility() == View.GONE) {
                    // Same delay rule as updateAdVisibility: below 100 ms shows at once, and any
                    // larger value posts a delayed show.
                    if (displayTime < 100) { // for direct display
                        nativeAdView.setVisibility(View.VISIBLE);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nativeAdView.setVisibility(View.VISIBLE);
                            }
                        }, displayTime);
                    }
                }
                if (apnaAdLayout.getVisibility() == View.VISIBLE) apnaAdLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("displayNativeAd", "Error displaying ad: " + e);
            // Any binding failure hides the ad view.
            nativeAdView.setVisibility(View.GONE);
        }
    }


    private void sendHomeEvent(String action) {
        try {
            if (getContext() != null) {
                String mode = "offline";
                if (ThemeUtils.isDeviceOnline(getContext())) {
                    mode = "online";
                }
                // Every home event is logged as hp_event with the action and a mode of online or
                // offline, read from the device's connection state at click time.
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getContext(), "hp_event",
                        "action", action, "mode",
                        mode);
            }
        } catch (Exception ignored) {
        }

    }

    public void updateAdapterForImage() {
        // Each adapter that exists refreshes its image map; null adapters are skipped, since they
        // are created only in onActivityCreated.
        if (recentlyPlayedAdapter != null) {
            recentlyPlayedAdapter.refreshImageMap();
        }
        if (topTracksAdapter != null) {
            topTracksAdapter.refreshImageMap();

        }
        if (lastAddedAdapter != null) {
            lastAddedAdapter.refreshImageMap();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;


    }


    private void updatePremiumContent(PremiumContentData data) {
        // The strip is hidden without a context or data, and for true premium users.
        if (getContext() == null || data == null || ThemeUtils.isTruePremiumUser(getContext())) {
            if (premiumContentLayout != null) {
                premiumContentLayout.setVisibility(View.GONE);
            }
            return;
        }
        // component3 is the show flag; both texts must be non-null to replace the labels, so
        // otherwise the layout's own text stays.
        if (data.component3()) {
            if (premiumContentLayout != null) {
                premiumContentLayout.setVisibility(View.VISIBLE);
            }
            String text1 = data.component1();
            String text2 = data.component2();
            if (offText != null && experienceText != null && text1 != null && text2 != null) {
                offText.setText(text1);
                experienceText.setText(text2);
            }

        } else {
            if (premiumContentLayout != null) {
                premiumContentLayout.setVisibility(View.GONE);
            }
        }
    }

    private void openPremiumPackScreen() {
        // Opens the premium screen with request code 532 when online; offline, it shows the
        // offline status sheet.
        if (getContext() != null && Connectivity.isConnected(getContext())) {
            Intent buyPremiumIntent = new Intent("com.ixrovel.music.premium.PremiumPackScreenNot");
            buyPremiumIntent.putExtra(ConstantStrings.COMING_FROM, "home_screen_header_pro");
            startActivityForResult(buyPremiumIntent, 532);
        } else {
            if (getActivity() != null) {
                Constants.showOfflineStatusSheet(getActivity());
            }

        }
    }

    public void showCreatePlaylistDialog() {
        try {
            if (getActivity() != null && ThemeUtils.getActivityIsAlive(getActivity())) {
                new CreateMusicPlaylistBottomSheetDialog(getActivity(), new PlaylistAddCallback() {
                    @Override
                    public void onResult(boolean created, String playListName, String message) {
                        // A created playlist opens its detail screen with request code 909; a
                        // failed or cancelled creation does nothing.
                        if (created) {
                            Intent detailIntent = new Intent(getContext(), NewPlaylistDetailActivity.class);
                            detailIntent.putExtra("playListName", playListName);
                            startActivityForResult(detailIntent, 909);
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onSuggestionRange(int position, int type) {
        adapterType = type;
        if (type == SuggestedAdapter.TYPE_RECENTLY_ADDED) {
            playLastAddedTracks(position, type, true);
        } else if (type == SuggestedAdapter.TYPE_TOP_TRACK) {
            playTopTracks(position, type, true);
        } else if (type == SuggestedAdapter.TYPE_RECENTLY_PLAYED) {
            playRecentlyPlayed(position, type, true);
        } else if (type == 4) {
            playNowPlaying(position, type, true);
        }


    }
    /**
     * Implemented by the host to handle the settings, theme and equalizer buttons; when none is
     * set, some buttons fall back to broadcasts.
     */
    public interface SuggestedItemClickListener {
        void onSettingsClick();

        void onThemeClick();

        void onEqualizerClick();

        void onPlaylistClick();
    }

    /**
     * Implemented by the host to handle taps on the empty-library placeholder.
     */
    public interface SuggestedDefaultViewListener {
        void onDefaultViewClick();
    }

    @Override
    public void onBannerListChanged(List list) {
        // The banner adapter reports its current list here, and an empty list hides the pager.
        if (list == null || list.size() <= 0) {
            if (gameBannerPager != null){
                gameBannerPager.setVisibility(View.GONE);
                return;
            }
        }
        gameBannerPager.setVisibility(View.VISIBLE);
    }

    public interface OnFragmentInteractionListener {

    }
    /**
     * Lets the host react before this fragment starts a new song list.
     */
    public void notifyPlayerServiceKill(){
        if(playerServiceKillListener!=null){
            playerServiceKillListener.onPlayerServiceKilled();
        }
    }
}
