/*
 * Runs the app's home screen and keeps its mini player in step with whichever playback back end is
 * alive. Service state comes in through the music-service binding (onServiceConnected), the
 * background binding made in onStart, system broadcasts from the music service, several local
 * broadcasts and EventBus status strings. Most of these routes end in showBaseNowPlayingView or
 * one of the update*Info methods, which read MusicUtils.service and BackgroundPlayService.instance
 * to redraw the views. destroyOtherServices keeps the two back ends apart: a new background
 * connection stops the music service, and a playing music track stops background playback.
 * onCreate reads remote-config values on a worker thread and applies them in onPostExecute.
 * setupMainViews must run before most view fields are used, and it waits until read-audio
 * permission has been granted.
 */
package com.ixrovel.music.hamburger;

import Edit.ImageSongListDataHolder;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivitor.audioextract.views.activity.AudioConverterMainActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.game_lib.GameActivity;
import com.example.in_app_update.InAppRemotConfigUtils;
import com.example.in_app_update.InAppUpdateNew;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velvodor.player.exoplayer.BackgroundPlayServiceListener;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.ConstantFileFilters;
import com.velvodor.player.model.VideoFolderinfo;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ServiceUtils;
import com.ixrovel.ChristmasOfferDialogManager;
import com.ixrovel.CommonCreatePlaylistFragment;
import com.ixrovel.Constants;
import com.ixrovel.CoroutineThread;
import com.ixrovel.OnFragmentInteractionListener;
import com.ixrovel.carmode.CardModeScreenActivity;
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity;
import com.ixrovel.music.AllowedPermissionScreen;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.Setting.SettingsActivity;
import com.ixrovel.music.calmsleep.CalmPlayerActivity;
import com.ixrovel.music.calmsleep.SleepActivity;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.filesgo.FilesManagerFragment;
import com.ixrovel.music.folder.MusicFolderFragment;
import com.ixrovel.music.fragment.AlbumFragment;
import com.ixrovel.music.fragment.ArtistFragment;
import com.ixrovel.music.fragment.BaseActivityCallback;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.ScanFragment;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.fragment.WidgetPickerFragment;
import com.ixrovel.music.fragment.podcast.PodcastFragment;
import com.ixrovel.music.fragment.podcast.PodcastPlayer;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.hamburger.mainFragment.AppSectionsPagerAdapter;
import com.ixrovel.music.hamburger.mainFragment.MainFragment;
import com.ixrovel.music.hamburger.mainFragment.TabFragment;
import com.ixrovel.music.hamburger.navigation.NavigationAdapter;
import com.ixrovel.music.hamburger.navigation.NavigationList;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.utils.AppUtils;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.music.musicplayer.VideoActivity;
import com.ixrovel.music.notification.NotificationUtils;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.paid.QueryPurchaseAsyTask;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.videoplaylist.PlaylistActivityAdapter;
import com.ixrovel.music.videoplaylist.PlaylistVideoActivityAdapter;
import com.ixrovel.music.videoplaylist.PlaylistVideoFragment;
import com.ixrovel.music.videotab.VideoSectionFragment;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.CalmSleepItemDataHolder;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.EntryInterstitialSingletone;
import com.ixrovel.themelib.ExitNativeAdHelperKt;
import com.ixrovel.themelib.ExitTrendingInterstitialSingleton;
import com.ixrovel.themelib.LoadLargeNativeAd;
import com.ixrovel.themelib.NativeAdSingleton;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.NewUtils.NewUtils;
import com.ixrovel.themelib.PodcastEpisode;
import com.ixrovel.themelib.RateUs;
import com.ixrovel.themelib.RateusListener;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.ResumePlayingBottomSheet;
import com.ixrovel.themelib.com.rocks.activity.FavPlaylistDetailFragment;
import com.ixrovel.themelib.com.rocks.music.PodcastSaveDataBase;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.NowPlayingBottomSheet;
import com.ixrovel.themelib.native_ad_pool.NativeAdPool;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import imagedb.ImageModal;

import imagedp.ImageDb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import privaria.LockScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import query.QueryType;

/**
 * Home screen host. It switches between two playback back ends: the music service published in
 * MusicUtils.service, and the BackgroundPlayService instance used for background video,
 * podcast (FM mode) and calm sleep. One mini player is kept in step with whichever back end is
 * active. Full-screen pages go into container_fullscreen with base_container hidden, and
 * onBackPressed reverses that.
 */
public class BaseActivity extends BaseActivityParent implements BaseActivityCallback, PlaylistActivityAdapter.PlaylistActivityClickListener,
        PlaylistVideoActivityAdapter.AddMoreVideos, TabFragment.OnFragmentInteractionListener, OnListFragmentInteractionListener,
        ResumePlayingBottomSheet.ResumePlayingListener, VideoSectionFragment.OnFragmentInteractionListener, VideoFolderFragment.OnListFragmentInteractionListener,
        MusicFolderFragment.OnFolderInteractionListener, GenereFragment.OnGenreListFragmentInteractionListener, PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        FilesManagerFragment.OnFilesGoFragmentInteractionListener, EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener, OnFragmentInteractionListener, CommonCreatePlaylistFragment.OnFragmentInteractionListener, RecyclerViewItemClickListener, OnPurchasedNotifyListener, SuggestedFragment.SuggestedItemClickListener, BackgroundPlayServiceListener {

    /**
     * Sleep-timer length in minutes. showSleepTimerDialog loads it from the SLEEP_TIME preference,
     * the dialog's seek bar changes it, and Save stores it back and passes it to the music service
     * as milliseconds.
     */
    public static int sleepMinutes;
    /**
     * One-shot request to open the now-playing sheet. setupMainViews uses it only when the music
     * service is already bound, and resets it to FALSE before showing the sheet so it opens once.
     */
    public static Boolean pendingNowPlayingSheet = Boolean.FALSE;

    public DrawerLayout drawerLayout;
    public ImageView videoIconSelected;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Copy of SuggestedFragment.miniPlayerShown, taken on every bottom-nav click in clickListner.
     * startCalmPlayerActivity falls back to it when the suggested fragment cannot be found.
     */
    public boolean sleepFromSuggested;
    public LinearLayout bottomNav;
    public View ltoFab;
    public RotateAnimation crownAnimation;
    public View crownView;
    public ProgressBar progressBar;
    public View shadowView;
    /**
     * elapsedRealtime of the last seek sent by seekListener. onStartTrackingTouch resets it to 0
     * so the first drag step seeks at once.
     */
    public long lastSeekTime;
    /**
     * Fetched lazily from the main pager adapter by openMusicTab. onRequestPermissionsResult
     * forwards permission results to it.
     */
    public VideoSectionFragment videoFragment;
    /**
     * Fetched lazily by openHomeTab. While the main pager shows page 2, onOptionsItemSelected
     * hands menu clicks to it.
     */
    public FavPlaylistDetailFragment favPlaylistFragment;
    public LottieAnimationView gameLottie;
    public View settingsButton;
    public ImageView equalizerIcon;
    public CustomInAppMessagingHandler inAppHandler;
    public ImageView favNavIcon;
    public ImageView favNavSelected;
    /**
     * Map from song id to ImageModal, built from the image database in loadImageModels.
     * openNowPlaying and request 300 replace it with the copy in ImageSongListDataHolder.
     * loadNowPlayingArt checks it for a custom picture before it falls back to album art.
     */
    public HashMap imageModelMap;
    /**
     * Raw list from the image database. loadImageModels keeps it and builds imageModelMap from it.
     */
    public ArrayList imageList;
    /**
     * Computed in onCreate's background step. setupMainViews copies it into
     * navAdapter.moreAppCount only if it is already set when the adapter is built.
     */
    public String totalCountText;
    /**
     * Screen on/off receiver registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver screenReceiver;
    /**
     * The bound background service, or null when the music back end (or nothing) is active. It is
     * set from the binder and refreshed from BackgroundPlayService.instance by
     * showBaseNowPlayingView and the update*Info methods. onStop, onDestroyBackgroundService,
     * destroyOtherServices and the calm close button set it to null.
     */
    public BackgroundPlayService playService;
    public RelativeLayout shapeLayout;
    /**
     * Handle from MusicUtils.bindToService in onCreate. onDestroy passes it to unbindFromService.
     */
    public MusicUtils.ServiceToken serviceToken;
    public AppCompatImageButton youtbuePlayButton;
    public AppCompatImageButton playButton;
    public AppCompatImageButton closeButton;
    public AppCompatImageButton prevOfflineButton;
    public TextView songName;
    public AppCompatImageButton nextOfflineButton;
    public WindowManager.LayoutParams overlayLayoutParams;
    public AlertDialog sleepDialog;
    public TextView trackTitle;
    public SeekBar sleepSeekBar;
    public TextView queueCount;
    public Boolean openTrending;
    public TextView sleepMinText;
    public TextView calmTitle;
    public TextView sleepTText;
    public ImageView calmPlayIcon;
    public TextView sleepText;
    public ImageView albumArt;
    public TextView sleepMineText;
    public ImageView albumArt_calm;
    public LinearLayout sleepLayout;
    public AppCompatImageButton listButton;
    public View shadowLayer;
    public Button cancelButton;
    public View offlineMusicView;
    public ConstraintLayout premiumLayout;
    public Button saveButton;
    /**
     * The same ProgressBar as playerBuffer; setupMainViews assigns both from one lookup. The
     * EventBus handler uses this name, and the buffer receivers use the other.
     */
    public ProgressBar playerBufferBar;
    public TextView sleepMinTextTwo;
    public View calmMusicView;
    public LinearLayout nowPlayingLayout;
    public SwitchCompat timerSwitch;
    public LottieAnimationView calmLoader;
    public ImageView iconView;
    /**
     * Buffer spinner of the mini player. It is shown when a currentbuffer broadcast reports 1 or
     * less and hidden when it reports more, and also by DurationReceiver.
     */
    public ProgressBar playerBuffer;
    public View youtubeNowPlaying;
    public View dividerView;
    public Toolbar toolbar;
    public BroadcastReceiver metaReceiver;
    public AppBarLayout appBar;
    public BroadcastReceiver bufferReceiver;
    public NavigationView navView;
    public ImageView homeIcon;
    public NavigationAdapter navAdapter;
    public ImageView videoIcon;
    public TabFragment tabFragment;
    public ImageView discoverIcon;
    public MainFragment mainFragment;
    public ImageView radioIcon;
    public ImageView homeIconSelected;

    /**
     * Created only when an update check is due or forced. onActivityResult forwards every result
     * to it once it exists.
     */
    public InAppUpdateNew inAppUpdate = null;
    public boolean fromDeepLink = false;
    /**
     * Row index passed to navAdapter.setItemSelected each time a tab is opened or the navigation
     * is refreshed.
     */
    public int currentTab = 0;
    /**
     * Set by togglePlayPause when play is pressed before the music service is bound.
     * onServiceConnected then replays the queue from its current position, opens the player and
     * clears it.
     */
    public boolean pendingPlay = false;
    /**
     * Forced-hide flag for the offline mini player. While it is true, the update paths skip making
     * offlineMusicView visible, though they still update its contents. The "hide" actions of
     * mReceiver set it, and the "show", "bg_listeners" and "remove_force_hide" actions clear it.
     */
    public boolean hideMiniPlayer = false;
    /**
     * Double-press exit window. handleExitPress sets it and clears it 2000 ms later, so a second
     * back press within that time closes the app.
     */
    public boolean exitPressed = false;
    /**
     * Seek target during a drag, or -1 when no seek is pending. It is computed as duration ×
     * progress / 1000.
     */
    public long seekPposition = -1L;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. Outside a drag, seekPposition
     * drops back to -1 right after each seek.
     */
    public boolean seeking = false;
    /**
     * Track length from the music service's duration(), in the units its seek() accepts.
     * updateTrackInfo refreshes it, and seekListener scales it by the bar's 0..1000 progress.
     */
    public long duration = 0L;
    /**
     * Game link from remote config. When it is non-empty the game Lottie is shown and animated,
     * and onGameLottieClick opens it.
     */
    public String gameUrl = null;
    /**
     * Written by checkCalmSleepDownloaded on a worker thread and read in the matching
     * onPostExecute. TRUE means the current calm-sleep track's file exists in the app's files
     * directory.
     */
    public Boolean calmDownloaded = Boolean.FALSE;
    /**
     * Which bottom tab was last chosen: 1 songs, 2 video, 3 favourites/playlist. onBackPressed
     * uses it to reselect that tab after a full-screen page closes.
     */
    public int tabState = 1;
    /**
     * Remote-config switch. Together with premium status and adsAllowed it decides whether back on
     * the home page shows the exit native-ad sheet and whether that ad is preloaded.
     */
    public Boolean exitAdEnabled = Boolean.FALSE;
    /**
     * Chooses a Chrome Custom Tab over a WebView for the game link. fetchRemoteConfig writes it
     * only on the run that first sets SET_LOCK_FLAG; on other runs it keeps FALSE.
     */
    public Boolean gameOnChromeTab = Boolean.FALSE;
    /**
     * Mirror of the "create" preference. Screens launched from here set it FALSE, and
     * onActivityResult sets it TRUE again.
     */
    public Boolean createPrefFlag = Boolean.TRUE;
    public Boolean fromDeepLinkFlag = Boolean.FALSE;
    public Boolean fromVideoDeepLink = Boolean.FALSE;
    /**
     * TRUE while another screen launched from here is in front. It is set before starting that
     * screen and cleared at the next onResume.
     */
    public Boolean resumeFlag = Boolean.FALSE;
    /**
     * onStop unbinds the background service only while this is FALSE; onStart resets it to FALSE.
     */
    public Boolean stoppedFlag = Boolean.FALSE;
    /**
     * Remote-config switch, read only while online, with TRUE as its default. When it is FALSE the
     * bottom bar stays hidden, and back on pages 1 or 2 returns to the songs tab instead of
     * exiting.
     */
    public Boolean bottomNavEnabled = Boolean.TRUE;
    /**
     * Passed to the tab fragment as showSuggestedByDefault. It is TRUE exactly when the remote
     * value showSongOrSuggested equals 1.
     */
    public Boolean showSongAsFirstTab = Boolean.TRUE;
    /**
     * Raw remote-config value read on the worker thread in onCreate and turned into
     * showSongAsFirstTab in onPostExecute.
     */
    public Long showSongOrSuggested = 0L;
    // Cleared once the music service takes over, so the next background connection is not attached
    public boolean serviceReady = true;
    /**
     * Id of the bottom tab on screen. clickListner compares it with the three ids below so that
     * tapping the current tab does nothing. The ids only need to differ from one another.
     */
    public int selectedTabId = 0;
    public int homeTabId = 0;
    public int videoTabId = 1;
    public int playlistTabId = 5;
    /**
     * Receiver for the local "calmduration" broadcast. It is created and registered in onCreate
     * and unregistered and set to null in onDestroy.
     */
    public DurationReceiver durationReceiver = null;
    /**
     * TRUE while the resume-playing sheet is open. isBaseContainerVisible then returns false, so
     * the rate-us flow waits. Both sheet callbacks set it back to FALSE.
     */
    public Boolean resumeSheetShown = Boolean.FALSE;
    /**
     * Playlist name and video flag last received by onAddMoreRequested.
     */
    public String pendingActionTag = null;
    public Boolean pendingActionFlag = Boolean.FALSE;

    /**
     * The launcher is registered while the activity is being constructed, because the Activity
     * Result API only accepts registration before the activity reaches STARTED. Its result goes to
     * onPermissionResult, which sets up in-app messaging whether or not permission was granted.
     */
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Whether the remote ad-start time has passed. It is computed on worker threads in onCreate
     * and setupMainViews and gates interstitials, the bottom banner and the exit ad.
     */
    public boolean adsAllowed = false;

    /**
     * Connection to BackgroundPlayService. It is bound in every onStart, again on a
     * "sleepdataplayed" broadcast, and unbound in onStop.
     */
    public ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BackgroundPlayService.LocalBinder binder = (BackgroundPlayService.LocalBinder) service;
            playService = binder.getService();
            // Published statically, so the broadcast handlers and update methods can see the
            // service even after playService has been cleared.
            BackgroundPlayService.instance = playService;

            // Icons are refreshed before the serviceReady check, so they follow the service even
            // when the connection is not attached.
            updatePlayPauseIcons();
            if (playService != null && serviceReady) {

                // A background service that has just connected stops the music service, so only
                // one back end plays.
                destroyOtherServices("background_video_service");

                // Registers this activity for the background service's callbacks, such as
                // OnSleepVideoChaged, onPlayVideo, onPauseVideo, onVideoChanged and
                // onDestroyBackgroundService.
                playService.setListener(BaseActivity.this);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (shadowView != null) {
                    shadowView.setVisibility(View.GONE);
                }

                try {
                    if (!isDestroyed()) {
                        // In sleep mode the calm mini player is filled: its spinner is hidden once
                        // playback has started, and then its title, icons and artwork are set.
                        if (playService.isSleepMode) {
                            if (playService.isPlayingNow()) {
                                hideBufferProgress();
                            }
                            calmTitle.setText("" + playService.getCurrentTitle());
                            updatePlayPauseIcons();
                            loadAlbumArt();
                        } else {
                            // Outside sleep mode the queue (list) button of the offline mini
                            // player is shown.
                            listButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs for both modes and chooses which mini player is visible.
                    showBaseNowPlayingView();
                } catch (Exception ignored) {

                }

            } else {
                // This branch also runs when the binder yields no service. Either way the next
                // connection will be attached.
                serviceReady = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("hii_disconnection", "onServiceDisconnected: ");
            // Both mini players go away when the background service drops.
            hideMiniPlayerViews();

            try {
                // Local broadcast of fm_play_notify with play=false, so local listeners learn that
                // background playback is off.
                Intent playIntent = new Intent("fm_play_notify");
                playIntent.putExtra("play", false);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(playIntent);
            } catch (Exception ignored) {

            }

        }
    };

    /**
     * Attached in setupMainViews only when the progress view is a SeekBar. It sends seeks to the
     * music service only.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar sb, int progress, boolean fromuser) {
            // Changes made by code are ignored, and so is everything when no music service is
            // bound.
            if (fromuser && MusicUtils.service != null) {
                long now = SystemClock.elapsedRealtime();
                // Throttles seeks to at most one per 250 ms. With lastSeekTime reset to 0 the
                // first drag step passes at once; further steps at +100 ms and +300 ms give one
                // more seek, at +300.
                if (now - lastSeekTime > 250L) {
                    lastSeekTime = now;
                    // Progress runs 0..1000 (setMax in setupMainViews), so for a 240000 duration
                    // and progress 250 the target is 240000 × 250 / 1000 = 60000. duration is a
                    // long, so the product does not overflow int.
                    seekPposition = duration * progress / 1000L;
                    try {
                        MusicUtils.service.seek(seekPposition);
                    } catch (Exception ignored) {

                    }

                    // Outside a drag the target is dropped right after the seek is sent.
                    if (!seeking) {
                        seekPposition = -1L;
                    }
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            lastSeekTime = 0L;
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The drag is over, so no seek target is held any longer.
            seekPposition = -1L;
            seeking = false;
        }
    };

    public boolean bottomNavHidden = false;

    /**
     * Opens the scan page when a local "ACTION_OPEN_SCAN_FRAGMENT" broadcast arrives. onStart
     * registers it once, guarded by scanReceiverRegistered, and onStop unregisters it.
     */
    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_OPEN_SCAN_FRAGMENT".equals(intent.getAction())) {
                openScanFragment();
            }
        }
    };

    /**
     * Handles the local "nextprevcalm" broadcast, which onStart registers and onDestroy
     * unregisters. It refreshes the calm mini player when the background service is in sleep mode.
     */
    public BroadcastReceiver calmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("nextprevcalm")) {
                try {
                    if (!isDestroyed() && playService.isSleepMode) {
                        if (playService.isPlayingNow()) {
                            hideBufferProgress();
                        }
                        calmTitle.setText("" + playService.getCurrentTitle());
                        updatePlayPauseIcons();
                        loadAlbumArt();
                    }

                    // Runs even outside sleep mode, so the visible mini player is chosen again
                    // after each broadcast.
                    showBaseNowPlayingView();
                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * Delay in milliseconds before a drawer action runs. onDrawerItemSelected calls closeDrawer
     * first and the action follows 300 ms later.
     */
    public int delayMillis = 300;

    /**
     * One listener shared by the offline and the calm play buttons. togglePlayPause decides which
     * back end receives the command.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayPause();
        }
    };

    /**
     * showRateUsOrOffer uses it to skip the first onResume after launch.
     */
    public boolean firstResume = false;
    /**
     * Tracks whether scanReceiver is registered, so onStart does not register it twice and onStop
     * only unregisters it when needed.
     */
    public boolean scanReceiverRegistered = false;

    /**
     * Registered in onCreate for the local "VISIBILITY_ACTION" broadcast. It branches on the
     * string extra "action"; unknown values are ignored.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getStringExtra("action");
                // Forced hide: the mini players and the scroll-up button go away, and the drawer
                // is locked closed.
                if ("hide_mini_player".equals(action)) {
                    hideMiniPlayer = true;
                    if (drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                    hideMiniPlayerViews();
                    ImageView fabUp = MusicUtils.fabUp;
                    if (fabUp != null) {
                        fabUp.setVisibility(View.GONE);
                    }
                } else if ("openSetting".equals(action)) {
                    openSettings();
                } else if ("openEqualizer".equals(action)) {
                    onEqualizerClick();
                } else if ("bg_listeners".equals(action)) {
                    hideMiniPlayer = false;
                    attachBackgroundListener();
                } else if ("remove_force_hide".equals(action)) {
                    hideMiniPlayer = false;
                } else if ("hide_only_mini_player".equals(action)) {
                    // Ignored while a background service exists, so that service's mini player
                    // stays on screen.
                    if (BackgroundPlayService.instance != null) {
                        return;
                    }
                    Log.d("PodcastFragment_base", "hide 1");
                    hideMiniPlayerViews();
                    ImageView fabUp = MusicUtils.fabUp;
                    if (fabUp != null) {
                        fabUp.setVisibility(View.GONE);
                    }
                } else if ("show_mini_player".equals(action)) {
                    hideMiniPlayer = false;
                    if (drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                    showBaseNowPlayingView();
                } else if ("hide".equals(action)) {
                    hideMiniPlayer = true;
                    hideBottomNav();
                    View container = findViewById(com.ixrovel.music.R.id.container);
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
                    layoutParams.setBehavior(null);
                    TypedValue value = new TypedValue();
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
                        layoutParams.topMargin = actionBarHeight;
                        layoutParams.bottomMargin = -actionBarHeight;
                    }
                    container.setLayoutParams(layoutParams);
                } else if ("show".equals(action)) {
                    hideMiniPlayer = false;
                    showBottomNav();
                    View container = findViewById(com.ixrovel.music.R.id.container);
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
                    layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                    TypedValue value = new TypedValue();
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                        TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                    }
                    container.setLayoutParams(layoutParams);
                } else if ("update_player_data".equals(action)) {
                    // Redraws the mini player and shows the pause icon, just as the background
                    // service's play callback does.
                    onPlayVideo();
                }
            }
        }
    };

    /**
     * Set when showPodcastFragment hid the LTO badge. Closing the podcast page shows the badge
     * again and clears the flag.
     */
    public boolean tabFragmentShown = false;

    /**
     * Opens the premium screen only when online, with request code 532. If that screen returns
     * RESULT_OK, onActivityResult clears the native-ad pool and restarts this activity.
     */
    private void openPremiumScreen() {
        if (Connectivity.isConnected(this)) {
            Intent premIntent = new Intent("com.ixrovel.music.premium.PremiumPackScreenNot");
            premIntent.putExtra(ConstantStrings.COMING_FROM, "home_screen_header_pro");
            startActivityForResult(premIntent, 532);
        } else {
            Constants.showOfflineStatusSheet(this);
        }
    }

    /**
     * Shows the buffer spinner only when it is GONE; a spinner left INVISIBLE by the EventBus
     * handler is not changed here.
     */
    private void showProgressBar() {
        if (playerBuffer != null && playerBuffer.getVisibility() == View.GONE) {
            playerBuffer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the sleep-timer dialog only while it is showing and the activity is still alive.
     */
    private void dismissSleepDialog() {
        if (sleepDialog != null && sleepDialog.isShowing() && ThemeUtils.getActivityIsAlive(this)) {
            sleepDialog.dismiss();
        }
    }

    /**
     * Restarts the home screen, for example after a theme change or a purchase. The drawer is
     * closed, the game theme's darkness is stored for openGame, and 200 ms later the activity
     * finishes and starts again with CLEAR_TOP | CLEAR_TASK and a fade.
     */
    private void recreateActivity() {
        DrawerLayout drawer = findViewById(com.ixrovel.music.R.id.drawer_layout);
        drawerLayout = drawer;

        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Static value that openGame passes to GameActivity as game_night_mode.
        BaseActivityParent.isGameThemeDark = ThemeUtils.checkThemeIsDark(this) || ThemeUtils.checkNightMode(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(BaseActivity.this, BaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
            }
        }, 200L);
    }

    /**
     * Hides the buffer spinner if it is visible. Errors are swallowed because it is also called
     * from receivers and from onDestroy's final step.
     */
    private void hideBufferProgress() {
        try {
            if (playerBuffer != null && playerBuffer.getVisibility() == View.VISIBLE) {
                playerBuffer.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        }
    }

    // Updates the play/pause icons of the calm and offline mini players from the current playback state
    private void updatePlayPauseIcons() {
        try {
            // The background branch needs playService and both icon views. If either view is
            // missing, control falls through to the music-service check even while a background
            // service is bound.
            if (playService != null && calmPlayIcon != null && playButton != null) {
                // The calm icon is updated only in sleep mode, while the offline play button
                // follows the background service in every mode.
                if (playService.isSleepMode) {
                    if (playService.isPlayingNow()) {
                        calmPlayIcon.setImageResource(com.ixrovel.music.R.drawable.ic_cs_icon_pz_pause_fill);
                    } else {
                        calmPlayIcon.setImageResource(com.ixrovel.music.R.drawable.ic_cs_icon_play_fill_fill);
                    }
                }
                if (playService.isPlayingNow()) {
                    playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_pause_icon);
                } else {
                    playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_play_icon);
                }
            } else {
                // Music back end: the offline play button mirrors isPlaying().
                MediaPlaybackServiceMusic musicService = MusicUtils.service;
                if (musicService != null && playButton != null) {
                    if (musicService.isPlaying()) {
                        playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_pause_icon);
                    } else {
                        playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_play_icon);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides both mini players. The progress bar, shadow and divider go with the offline view only
     * when that view was visible.
     */
    private void hideMiniPlayerViews() {
        try {
            if (offlineMusicView != null && offlineMusicView.getVisibility() == View.VISIBLE) {
                offlineMusicView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
                calmMusicView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Decides which mini player is shown. For a background service it checks FM mode (podcast
     * queue), then video mode (video list), then sleep mode (calm player). With only the music
     * service it shows the offline player with track data. With neither back end the views are
     * left as they are.
     */
    private void showBaseNowPlayingView() {
        try {
            // Re-reads the static instance so a service bound by another path is picked up.
            playService = BackgroundPlayService.instance;
            Log.d("activity_check", "showBaseNowPlayingView: " + playService + " music service " + MusicUtils.service);
            if (MusicUtils.service != null || playService != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // While the offline player is hidden, the other now-playing layouts, the shadow
                // and the divider are cleared before the choice is made.
                if (offlineMusicView != null && offlineMusicView.getVisibility() == View.GONE) {
                    if (youtubeNowPlaying != null && youtubeNowPlaying.getVisibility() == View.VISIBLE) {
                        youtubeNowPlaying.setVisibility(View.GONE);
                    }
                    if (nowPlayingLayout != null && nowPlayingLayout.getVisibility() == View.VISIBLE) {
                        nowPlayingLayout.setVisibility(View.GONE);
                    }
                    if (shadowView != null && dividerView != null) {
                        shadowView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                }

                if (playService != null) {
                    if (!playService.isSleepMode) {
                        if (playService.isFmMode) {
                            Log.d("PodcastFragment_base", "COMMING_FROM_FMDATA" + playService.podcastEpisodes.size() + hideMiniPlayer);
                            // The offline player appears for a podcast only with a non-empty
                            // episode queue and no forced hide. Width and queue text are updated
                            // either way.
                            if (!hideMiniPlayer) {
                                List episodes = playService.podcastEpisodes;
                                if (episodes != null && !episodes.isEmpty()) {
                                    offlineMusicView.setVisibility(View.VISIBLE);
                                }
                            }
                            setMiniPlayerWidth(true);
                            updateVideoQueueInfo();
                        } else {
                            Log.d("PodcastFragment_base_2", "COMMING_FROM_BG" + playService.videoList.size() + hideMiniPlayer);
                            // Same rule for background video: a non-empty videoList and no forced
                            // hide.
                            if (!hideMiniPlayer) {
                                List videos = playService.videoList;
                                if (videos != null && !videos.isEmpty()) {
                                    offlineMusicView.setVisibility(View.VISIBLE);
                                }
                            }
                            setMiniPlayerWidth(true);
                            updateBackgroundVideoInfo();
                        }
                        if (calmMusicView != null) {
                            calmMusicView.setVisibility(View.GONE);
                        }
                    } else {
                        // Sleep mode: the file check reads the disk, so it runs in doInBackground,
                        // and calmDownloaded is read afterwards on the main thread.
                        new CoroutineThread() {
                            @Override
                            public void doInBackground() {
                                if (playService != null) {
                                    checkCalmSleepDownloaded(playService.currentIndex, playService.getSleepItems());
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                try {
                                    if (calmMusicView != null && offlineMusicView != null) {
                                        if (calmMusicView.getVisibility() == View.GONE) {
                                            // && binds tighter than ||, so the calm view appears
                                            // when the device is online, or when it is offline but
                                            // the current track is downloaded and playing.
                                            if (ThemeUtils.networkConnectivity(getApplicationContext()) || calmDownloaded && playService.isPlayingNow()) {
                                                calmMusicView.setVisibility(View.VISIBLE);
                                                offlineMusicView.setVisibility(View.GONE);
                                                if (progressBar != null && shadowView != null && dividerView != null) {
                                                    progressBar.setVisibility(View.GONE);
                                                    shadowView.setVisibility(View.GONE);
                                                    dividerView.setVisibility(View.GONE);
                                                }
                                                loadAlbumArt();
                                                calmTitle.setText("" + playService.getCurrentTitle());
                                            }
                                        } else {
                                            loadAlbumArt();
                                            calmTitle.setText("" + playService.getCurrentTitle());
                                        }
                                    } else if (MusicUtils.service != null) {
                                        if (calmMusicView != null && offlineMusicView != null) {
                                            calmMusicView.setVisibility(View.GONE);
                                            offlineMusicView.setVisibility(View.VISIBLE);
                                            setMiniPlayerWidth(true);
                                        }
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }.execute();
                    }
                } else if (MusicUtils.service != null) {
                    if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
                        calmMusicView.setVisibility(View.GONE);
                    }

                    // Music-only back end: the offline player shows unless force-hidden, and
                    // updateTrackInfo fills in the track.
                    if (!hideMiniPlayer) {
                        offlineMusicView.setVisibility(View.VISIBLE);
                    }
                    setMiniPlayerWidth(true);
                    Log.d("activity_check", "showBaseNowPlayingView: updateTrackInfo");
                    updateTrackInfo();
                } else {
                    hideMiniPlayerViews();
                }
            }
            // While online, the generic now-playing layout is hidden as well.
            if (ThemeUtils.isDeviceOnline(this)) {
                if (nowPlayingLayout != null && nowPlayingLayout.getVisibility() == View.VISIBLE) {
                    nowPlayingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {

        }
    }

    private void onPremiumClick(View view) {
        sendHomePremiumEvent("premium_toolbar");
        openPremiumScreen();
    }

    /**
     * Opens the calm-sleep player for one item. LOADSLEEPACTIVITY comes from the live suggested
     * fragment when it is found, otherwise from the cached sleepFromSuggested.
     */
    public final void startCalmPlayerActivity(String title, String url, String category, Integer position) {
        Intent intent = new Intent(this, CalmPlayerActivity.class);
        intent.putExtra("SONGNAME", title);
        intent.putExtra("SONGURL", url);
        intent.putExtra("CATNAME", category);
        intent.putExtra("UPDATEDPOSFORBOTTOM", position);
        SuggestedFragment suggestedFragment = findSuggestedFragment();
        if (suggestedFragment != null) {
            intent.putExtra("LOADSLEEPACTIVITY", suggestedFragment.miniPlayerShown);
        } else {
            intent.putExtra("LOADSLEEPACTIVITY", sleepFromSuggested);
        }
        startActivity(intent);
    }

    /**
     * Loads the current calm item's artwork as BASE_URL_NEW_IMAGE plus the service's relative art
     * path. Disk and memory caches are both off, so each call fetches again. The listener from
     * SleepActivity drives calmLoader. Without playService, the view or the loader it does
     * nothing.
     */
    public final void loadAlbumArt() {
        if (playService != null && albumArt_calm != null && calmLoader != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4)
                    .error(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4);
            Glide.with(this)
                    .load(ConstantStrings.BASE_URL_NEW_IMAGE + playService.getCurrentArtUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .addListener(SleepActivity.createAlbumArtListener(calmLoader))
                    .apply(options)
                    .into(albumArt_calm);
        }
    }

    /**
     * Opens the audio converter. Like the other launchers here, it first clears the "create"
     * preference and sets resumeFlag so onResume and onActivityResult can tell a return from a
     * fresh start.
     */
    public final void openAudioConverterScreen() {
        createPrefFlag = Boolean.FALSE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        Log.d("tool_bar", "onCreate: from here i am");
        Intent intent = new Intent(BaseActivity.this, AudioConverterMainActivity.class);
        startActivity(intent);
        overridePendingTransition(com.ixrovel.themelib.R.anim.zoom_in_activity, com.ixrovel.themelib.R.anim.scale_to_center);
    }

    /**
     * Fills the offline mini player from the music service. An empty queue hides the mini players.
     * Otherwise it writes the queue text, for example position 2 of 10 as "<queue_> 3/10", the
     * track name ("Unknown" when null), the artwork and the play icon.
     */
    public final void updateTrackInfo() {
        MediaPlaybackServiceMusic musicService = MusicUtils.service;
        if (musicService == null) return;
        if (musicService.getQueue().isEmpty()) {
            hideMiniPlayerViews();
            return;
        }
        try {
            // The seek bar handler reads this duration later to turn progress into a position.
            duration = musicService.duration();
            // Queue position + 1 for display. It is 0 or more for any position of -1 or above, so
            // the visible branch below is taken in those cases.
            int notificationIndex = musicService.getQueuePosition() + 1;
            List selectedIds = musicService.getQueue();

            if (selectedIds != null) {
                if (queueCount != null) {
                    queueCount.setVisibility(View.VISIBLE);
                    queueCount.setText(getString(com.ixrovel.music.R.string.queue_) + " " + notificationIndex + "/" + selectedIds.size());
                }
            }
            if (trackTitle != null) {
                String data = musicService.getTrackName();
                trackTitle.setText(data == null ? "Unknown" : data);
            }

            long songid = musicService.getAudioId();

            // Artwork is chosen by song id so custom images in imageModelMap take priority.
            loadNowPlayingArt(albumArt, songid);
            if (notificationIndex >= 0) {
                if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
                    calmMusicView.setVisibility(View.GONE);
                }

                if (!hideMiniPlayer) {
                    offlineMusicView.setVisibility(View.VISIBLE);
                }
                setMiniPlayerWidth(true);
                updatePlayPauseIcons();
            } else {
                hideMiniPlayerViews();
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * On API 33 and above, POST_NOTIFICATIONS is a runtime permission (0 is PERMISSION_GRANTED).
     * In-app messaging is set up directly, or after the launcher returns.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                setupInAppMessaging();
            }
        } else {
            setupInAppMessaging();
        }
    }

    /**
     * When online, a visible calm mini player is hidden. Artwork is then loaded, which does
     * nothing without a background service.
     */
    public final void showCalmPlayerViews() {
        if (Connectivity.isConnected(this)) {
            if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
                calmMusicView.setVisibility(View.GONE);
            }
        }
        loadAlbumArt();
    }

    @Override
    public void onEqualizerClick() {
        // Runs the same path as the drawer's equalizer entry; failures to open it are ignored.
        try {
            openLoadedFragment("EQUALIZER");
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the drawer entry at the given adapter position. Each position posts its action after
     * delayMillis, except player theme (12), which starts at once. Every path ends by closing the
     * drawer. An unmatched position only shows the bottom bar, shows a loaded ad and closes the
     * drawer.
     */
    public final void onDrawerItemSelected(int position) {
        showBottomNav();
        visibleAdOnScreen();
        // Sleep timer: the back stack is cleared and the toolbar and drawer restored before the
        // dialog opens.
        if (position == 6) {
            clearBackStack();
            toolbar.setVisibility(View.VISIBLE);

            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSleepTimerDialog();
                }
            }, delayMillis);

        } else if (position == 3) {
            sendDrawerEvent("mp3_converter");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openAudioConverterScreen();
                }
            }, delayMillis);
            // Writes SET_TITLE, which restoreTitle reads when the back stack changes.
            AppPrefrences.putString(this, "SET_TITLE", "Genres");
        } else if (position == 4) {
            sendDrawerEvent("equalizer");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLoadedFragment("EQUALIZER");
                }
            }, delayMillis);
        } else if (position == 9) {
            sendDrawerEvent("widget");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openWidgetPicker();
                }
            }, delayMillis);
        } else if (position == 8) {
            sendDrawerEvent("volume_booster");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLoadedFragment("VOLUME_BOOSTER");
                }
            }, delayMillis);
        } else if (position == 0) {
            sendDrawerEvent("video");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openVideoTab();
                }
            }, delayMillis);
        } else if (position == 1) {
            sendDrawerEvent("favourite");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openFavourites();
                }
            }, delayMillis);
        } else if (position == 2) {
            sendDrawerEvent("game");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openGame();
                }
            }, delayMillis);
        } else if (position == 5) {
            sendDrawerEvent("car_mode");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCardModeScreen();
                }
            }, delayMillis);
            AppPrefrences.putString(this, "SET_TITLE", "Music folder");
        } else if (position == 7) {
            sendDrawerEvent("directory");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openDirectory();
                }
            }, delayMillis);
        } else if (position == 14) {
            sendDrawerEvent("setting");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSettings();
                }
            }, delayMillis);
        } else if (position == 11) {
            sendDrawerEvent("theme");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openThemeScreen("COMING_FROM_HAMBURGER_THEME");
                }
            }, delayMillis);
        } else if (position == 12) {
            sendDrawerEvent("player_theme");
            // Player theme starts without the drawer delay, after marking the "create" preference
            // and resumeFlag like the other launchers.
            AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
            resumeFlag = Boolean.TRUE;
            startActivity(new Intent(BaseActivity.this, PlayerThemeActivity.class));
        } else if (position == 13) {
            sendDrawerEvent("share_app");
            AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
            resumeFlag = Boolean.TRUE;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.shareApp(BaseActivity.this);
                }
            }, delayMillis);
        }
        ((DrawerLayout) findViewById(com.ixrovel.music.R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    /**
     * Drawer route to the video tab: it updates the tab state and icons, shows a loaded
     * interstitial and moves the pager to page 1.
     */
    public final void openVideoTab() {
        tabState = 2;
        showVideoTabState();
        showLoadedEntryInterstitial("video_activity");
        openMusicTab();
        selectedTabId = videoTabId;
    }

    /**
     * Opens car mode with the same preference and flag handling as the other launchers.
     */
    public final void openCardModeScreen() {
        createPrefFlag = Boolean.FALSE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        startActivity(new Intent(BaseActivity.this, CardModeScreenActivity.class));
        overridePendingTransition(com.ixrovel.themelib.R.anim.zoom_in_activity, com.ixrovel.themelib.R.anim.scale_to_center);
    }

    /**
     * Switches the bottom-bar icons to the favourites/playlist tab: the home and video icons
     * return to normal and only the selected favourites icon shows.
     */
    public void showPlaylistTab() {
        try {
            selectedTabId = playlistTabId;

            homeIcon.setVisibility(View.VISIBLE);
            homeIconSelected.setVisibility(View.GONE);
            videoIcon.setVisibility(View.VISIBLE);
            videoIconSelected.setVisibility(View.GONE);
            equalizerIcon.setBackgroundResource(0);

            favNavIcon.setVisibility(View.GONE);
            videoIconSelected.setVisibility(View.GONE);

            favNavIcon.setVisibility(View.GONE);
            favNavSelected.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onThemeClick() {
        openThemeScreen("COMING_FROM_SUGGESTED_THEME");
    }

    /**
     * Moves the main pager to page 2, caches its playlist fragment, clears the title and shows
     * base_container.
     */
    public final void openHomeTab() {
        try {
            if (mainFragment != null) {
                mainFragment.selectPage(2);
            }

            if (favPlaylistFragment == null && mainFragment != null && mainFragment.getPagerAdapter() != null) {
                favPlaylistFragment = mainFragment.getPagerAdapter().getPlaylistFragment();
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
            updateSelectedTabStyle();
            navAdapter.setItemSelected(currentTab, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the file directory screen with the default extension filter and a loaded interstitial.
     */
    public final void openDirectory() {
        createPrefFlag = Boolean.FALSE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        showLoadedEntryInterstitial("directory_activity");
        Intent intent = new Intent(BaseActivity.this, DirectoryActivity.class);
        intent.putExtra(ConstantFileFilters.EXTENSIONS_EXTRA, ConstantFileFilters.DEFAULT_FILTER);
        startActivity(intent);
        overridePendingTransition(com.ixrovel.themelib.R.anim.zoom_in_activity, com.ixrovel.themelib.R.anim.scale_to_center);
    }

    /**
     * Starts the game screen with the night-mode flag stored by recreateActivity.
     */
    public final void openGame() {
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("game_night_mode", BaseActivityParent.isGameThemeDark);
        startActivity(intent);
    }

    /**
     * Sends the first-entry analytics event once: ISFIRSTTIME defaults to true and is set to false
     * before the event goes out.
     */
    public final void trackFirstTimeEnter() {
        if (AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(), "ISFIRSTTIME", true)) {
            AppThemePrefrences.SetBooleanSharedPreference(getApplicationContext(), "ISFIRSTTIME", false);
            NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "OBS_FirstTimeEnter");
        }
    }

    /**
     * Adds the game page to container_fullscreen with a back-stack entry and hides base_container.
     * onBackPressed recognises GameSectionFragment and restores the tabs. It uses add where the
     * other full-screen openers use replace.
     */
    public final void showGameSection() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        GameSectionFragment gameFragment = new GameSectionFragment(BaseActivity.this);
        fragmentTransaction.add(com.ixrovel.music.R.id.container_fullscreen, gameFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        // The status bar gets the game page's own colour; setTransparentStatusBar resets it when
        // the page closes.
        getWindow().setStatusBarColor(Color.parseColor("#67DAFD"));

        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.GONE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        navAdapter.setItemSelected(currentTab, true);
    }

    /**
     * Hides the shared scroll-up button held in MusicUtils.fabUp.
     */
    public final void hideFabUp() {
        ImageView fabUp = MusicUtils.fabUp;

        if (fabUp != null) {
            fabUp.setVisibility(View.GONE);
        }
    }

    /**
     * Starts LoadFragmentInActivity with a pattern such as "EQUALIZER", "VOLUME_BOOSTER" or
     * "SLIDE_PLAYER", after marking the "create" preference and resumeFlag.
     */
    public void openLoadedFragment(String pattern) {
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        LoadFragmentInActivity.start(this, pattern);
    }

    /**
     * Opens the full player of the active back end. A background service outside sleep mode opens
     * its video player or, in FM mode, PodcastPlayer. Otherwise the music player opens, but only
     * when a track with a positive duration is loaded. A background service in sleep mode takes
     * the music path.
     */
    public final void openNowPlaying() {
        if (playService != null && !playService.isSleepMode) {
            if (!playService.isFmMode) {
                playService.openPlayerActivity(this);
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "TotalVideoPlayed", "coming_from", "base_bottom_view", "action", "Clicked");
            } else if (playService.isFmMode) {
                Intent playerIntent = new Intent(BaseActivity.this, PodcastPlayer.class);
                playerIntent.putExtra("from_mini_player", true);
                startActivity(playerIntent);
            }
        } else {
            MediaPlaybackServiceMusic musicService = MusicUtils.service;
            if (musicService != null && musicService.duration() > 0L) {
                // Takes the latest custom-image map from the shared holder before the player
                // opens.
                imageModelMap = ImageSongListDataHolder.Companion.getImageMap();
                if (ThemeUtils.getActivityIsAlive(this)) {
                    pendingPlay = false;
                    openLoadedFragment("SLIDE_PLAYER");
                }
            }
        }
    }

    /**
     * Replaces the full-screen page with the podcast fragment and hides the toolbar, bottom bar
     * and drawer, but not the mini player. A visible LTO badge is hidden and recorded in
     * tabFragmentShown.
     */
    public void showPodcastFragment(PodcastFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(com.ixrovel.music.R.id.container_fullscreen, fragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        View ltoface = ltoFab;
        if (ltoface != null && ltoface.getVisibility() == View.VISIBLE) {
            tabFragmentShown = true;
            ltoface.setVisibility(View.GONE);
        }

        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.GONE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        hideToolbarAndBottomNav();
    }

    /**
     * Decides on a worker thread whether an in-app update check is due, then starts it on the main
     * thread. The last check time lives in the APP_UPDATE_TIME preference.
     */
    public final void checkForAppUpdate(long updateTime) {
        new CoroutineThread() {
            public boolean needToFireApiCall;
            public long lastRunTime = 0L;

            @Override
            public void doInBackground() {
                // On the first run this is 0. The current time is stored, but lastRunTime stays 0,
                // so elapsed is the whole epoch time and the check fires if updateTime > 0.
                lastRunTime = AppPrefrences.getLong(BaseActivity.this, "APP_UPDATE_TIME");
                if (lastRunTime == 0L) {
                    AppPrefrences.putLong(BaseActivity.this, "APP_UPDATE_TIME", System.currentTimeMillis());
                }
                // With updateTime = 24 the check fires once 24 × 3600000 = 86400000 ms have
                // passed, and the stored time is then moved to now. An updateTime of 0 or below
                // turns the check off.
                long elapsed = System.currentTimeMillis() - lastRunTime;
                // updateTime is given in hours
                needToFireApiCall = updateTime > 0L && elapsed >= updateTime * 3600000L;

                if (needToFireApiCall) {
                    AppPrefrences.putLong(BaseActivity.this, "APP_UPDATE_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onPostExecute() {
                if (needToFireApiCall) {
                    inAppUpdate = new InAppUpdateNew(BaseActivity.this);
                    inAppUpdate.initUpdateManager();
                }
            }
        }.execute();
    }

    /**
     * Replaces the full-screen page with ScanFragment and hides the bottom bar, toolbar, mini
     * players and drawer. scanReceiver calls it.
     */
    public final void openScanFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ScanFragment scanFragment = new ScanFragment();

        fragmentTransaction.replace(com.ixrovel.music.R.id.container_fullscreen, scanFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.GONE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        hideBottomNav();
    }

    /**
     * Back on the home page. With a loaded exit ad, exits enabled, a non-premium user and ads
     * allowed, the exit-ad sheet opens. Otherwise the first press shows a toast and the second
     * within 2000 ms closes all activities of the task, falling back to finish() if that throws.
     */
    public final void handleExitPress() {
        NativeAd nativeAd = NativeAdSingleton.getNativeAd();
        if (nativeAd != null && exitAdEnabled && !ThemeUtils.isPremiumUser() && adsAllowed) {
            ExitNativeAdHelperKt.exitNativeAdBottomSheet(this, nativeAd);
        } else {
            if (exitPressed) {
                try {
                    finishAffinity();
                    return;
                } catch (Exception ex) {
                    finish();
                    return;
                }
            }
            exitPressed = true;
            Toasty.info(BaseActivity.this, getResources().getString(com.ixrovel.themelib.R.string.press_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000L);
        }
    }

    /**
     * Opens settings after showing a loaded interstitial. The mReceiver action "openSetting" and
     * the settings button also use it.
     */
    public final void openSettings() {
        showLoadedEntryInterstitial("setting_activity");
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        createPrefFlag = Boolean.FALSE;
        startActivity(new Intent(BaseActivity.this, SettingsActivity.class));
        overridePendingTransition(com.ixrovel.themelib.R.anim.zoom_in_activity, com.ixrovel.themelib.R.anim.scale_to_center);
    }

    /**
     * Background callback for a new sleep item. The calm title becomes "<title>\nQueue- 2/5" when
     * the list is non-empty, for example index 1 of 5, and the mini player, icons and artwork are
     * refreshed.
     */
    @Override
    public void OnSleepVideoChaged() {
        if (!isDestroyed() && !isFinishing()) {
            if (playService != null) {
                if (calmTitle != null) {
                    calmTitle.setText(playService.getCurrentTitle());
                    List videos = playService.videoList;
                    if (videos != null && !videos.isEmpty()) {
                        calmTitle.setText(playService.getCurrentTitle() + "\nQueue- " + (playService.currentIndex + 1) + "/" + playService.videoList.size());
                    }
                }
                showBaseNowPlayingView();
                updatePlayPauseIcons();
                loadAlbumArt();
            }
        }
    }

    /**
     * True only when base_container is visible and the resume sheet is not open. Any lookup
     * failure gives false. The rate-us flow depends on it.
     */
    public boolean isBaseContainerVisible() {
        boolean flag = false;
        try {
            if (findViewById(com.ixrovel.music.R.id.base_container).getVisibility() == View.VISIBLE && !resumeSheetShown) {
                flag = true;
            }
        } catch (Exception ignored) {

        }
        return flag;
    }

    /**
     * Opens the sleep-timer dialog only while music is playing; otherwise a toast asks for music
     * first. An exception shows an error toast.
     */
    public final void showSleepTimerDialog() {
        try {
            if (ThemeUtils.getActivityIsAlive(this)) {
                MediaPlaybackServiceMusic musicService = MusicUtils.service;
                if (musicService != null && musicService.isPlaying()) {
                    showSleepTimerDialog(this);
                } else {
                    Toasty.success(getApplicationContext(), getString(com.ixrovel.themelib.R.string.play_music_first_for_sleep_timer)).show();
                }
            }
        } catch (Exception ignored) {
            Toasty.error(getApplicationContext(), getString(com.ixrovel.themelib.R.string.not_work_sleep_mode)).show();
        }
    }

    public final void showCalmSleepIcon() {
        if (homeIconSelected != null) {
            if (homeIcon != null) {
                homeIcon.setVisibility(View.GONE);
                homeIconSelected.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the main pager to page 0 and passes lastOpen to the tab fragment as
     * showSuggestedByDefault, fetching the tab fragment from the adapter the first time. The HOME
     * preference records "Songs".
     */
    public final void showSongsTab(Boolean lastOpen) {
        selectedTabId = homeTabId;
        if (mainFragment != null) {
            mainFragment.selectPage(0);
        }
        try {
            if (tabFragment == null && mainFragment != null && mainFragment.getPagerAdapter() != null) {
                tabFragment = mainFragment.getPagerAdapter().getTabFragment();
                tabFragment.suggestedItemClickListener = this;
                Log.d("last_open", "seet : 2 " + lastOpen);
                tabFragment.showSuggestedByDefault = lastOpen;
            } else if (tabFragment != null) {
                Log.d("last_open", "seet : 1 " + lastOpen);
                tabFragment.suggestedItemClickListener = this;
                tabFragment.showSuggestedByDefault = lastOpen;
            }

            updateSelectedTabStyle();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        } catch (Exception ignored) {
        }

        if (navAdapter != null) {
            navAdapter.setItemSelected(currentTab, true);
        }

        AppPrefrences.putString(this, "HOME", "Songs");
    }

    /**
     * Runs on every resume. Without read permission, the permission screen opens again each time.
     * With permission and a video deep link, the main views are rebuilt once.
     */
    public final void checkReadPermission() {
        // Runs on every resume. This one deep-link rebuild is what brings up the views when the
        // activity started without them.
        try {
            if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
                if (fromVideoDeepLink) {
                    fromVideoDeepLink = Boolean.FALSE;
                    setupMainViews();
                    // After the rebuild the game Lottie is hidden, although onResume may show it
                    // again when gameUrl is set.
                    gameLottie.setVisibility(View.GONE);
                }
            } else {
                startActivity(new Intent(this, AllowedPermissionScreen.class));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Restores the home-tab icon state. Despite the name it only swaps icons and selectedTabId;
     * the pager is not touched.
     */
    public void hideVideoTab() {
        try {
            selectedTabId = homeTabId;

            homeIcon.setVisibility(View.GONE);
            homeIconSelected.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.VISIBLE);
            videoIconSelected.setVisibility(View.GONE);
            equalizerIcon.setBackgroundResource(0);

            favNavIcon.setVisibility(View.VISIBLE);
            favNavSelected.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }

    /**
     * Works out the file name of the item at adapterPosition from its stream URL: the last path
     * segment without its extension, so a URL ending in "/rain.mp3" gives "rain". calmDownloaded
     * becomes TRUE when that file exists in getFilesDir(). Any exception, such as a bad index or a
     * segment with no dot, makes it FALSE.
     */
    public void checkCalmSleepDownloaded(Integer adapterPosition, List sleepItemList) {
        try {
            String url = ((SleepDataResponse.SleepItemDetails) sleepItemList.get(adapterPosition)).getStreamUrl();
            String[] segments = url.split("/");
            String lastSegment = segments[segments.length - 1];
            String fileName = lastSegment.substring(0, lastSegment.lastIndexOf("."));

            // An empty URL or name leaves calmDownloaded unchanged.
            if (!url.isEmpty() && !fileName.isEmpty()) {
                if (new File(getApplicationContext().getFilesDir(), fileName).exists()) {
                    calmDownloaded = Boolean.TRUE;
                } else {
                    calmDownloaded = Boolean.FALSE;
                }
            }
        } catch (Exception ex) {
            calmDownloaded = Boolean.FALSE;
        }
    }

    /**
     * Opens the theme chooser from the given entry point and logs the click, after a loaded
     * interstitial.
     */
    public final void openThemeScreen(String from) {
        showLoadedEntryInterstitial("theme_activity");
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;
        DialogUtils.openThemeChooser(this, from);
        FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), "THEME_SETTINGS_HAMBURGER", "HAMBURGER_THEME");
    }

    /**
     * popBackStack only enqueues a pop, so the count stays the same during the loop and one pop is
     * queued per entry.
     */
    public final void clearBackStack() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Replaces the full-screen page with any fragment, hides base_container, the bottom bar and
     * the scroll-up button, and keeps the toolbar visible.
     */
    public void showFullscreenFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.ixrovel.music.R.id.container_fullscreen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.GONE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        hideBottomNav();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        ImageView fabUp = MusicUtils.fabUp;
        if (fabUp != null) {
            fabUp.setVisibility(View.GONE);
        }
    }

    /**
     * Prev/next on the offline mini player go to both back ends; a back end that is not running is
     * skipped by its null check.
     */
    public final void setMiniPlayerClicks() {
        prevOfflineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlaybackServiceMusic musicService = MusicUtils.service;
                if (musicService != null) {
                    musicService.prev();
                }
                if (playService != null) {
                    playService.playPrevious();
                }
            }
        });

        nextOfflineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlaybackServiceMusic musicService = MusicUtils.service;
                if (musicService != null) {
                    musicService.next(true);
                }
                if (playService != null) {
                    playService.playNext();
                }
            }
        });
    }

    /**
     * Moves the main pager to page 1, caches its video fragment, clears the title and shows
     * base_container.
     */
    public final void openMusicTab() {
        try {
            if (mainFragment != null) {
                mainFragment.selectPage(1);
            }
            if (videoFragment == null && mainFragment != null && mainFragment.getPagerAdapter() != null) {
                videoFragment = mainFragment.getPagerAdapter().getVideoFragment();
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
            updateSelectedTabStyle();
            navAdapter.setItemSelected(currentTab, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the sleep-timer dialog. Its width is 90% of the screen, so 1080 px gives 972. A
     * stored non-zero value pre-fills the seek bar and turns the switch on.
     */
    public void showSleepTimerDialog(Context context) {
        sleepMinutes = AppThemePrefrences.GetIntSharedPreference(this, "SLEEP_TIME");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, com.ixrovel.themelib.R.style.AlertDialogCustom1));
        View dialogView = LayoutInflater.from(context).inflate(com.ixrovel.R.layout.sleep_music_dialog, null);

        dialogBuilder.setView(dialogView);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        sleepDialog = dialogBuilder.create();
        sleepDialog.show();

        sleepLayout = dialogView.findViewById(com.ixrovel.R.id.linearLayout2);
        sleepSeekBar = dialogView.findViewById(com.ixrovel.R.id.sleep_sheekbar);
        sleepMinText = dialogView.findViewById(com.ixrovel.R.id.sleep_min);
        sleepTText = dialogView.findViewById(com.ixrovel.R.id.sleepT);
        sleepText = dialogView.findViewById(com.ixrovel.R.id.sleepText);
        sleepMineText = dialogView.findViewById(com.ixrovel.R.id.sleep_mine);
        cancelButton = dialogView.findViewById(com.ixrovel.R.id.cancel);
        saveButton = dialogView.findViewById(com.ixrovel.music.R.id.save);
        timerSwitch = dialogView.findViewById(com.ixrovel.R.id.timer_on_off);
        sleepMinTextTwo = dialogView.findViewById(com.ixrovel.R.id.sleep_min);

        wmlp.copyFrom(sleepDialog.getWindow().getAttributes());
        wmlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        sleepDialog.getWindow().setLayout(wmlp.width, wmlp.height);
        sleepDialog.getWindow().setAttributes(wmlp);

        sleepDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);

        // A stored value of 0 leaves the switch off and the default layout in place.
        if (sleepMinutes != 0) {
            sleepSeekBar.setProgress(sleepMinutes);
            sleepMinText.setText(String.valueOf(sleepMinutes));
            sleepLayout.setVisibility(View.VISIBLE);
            sleepTText.setVisibility(View.GONE);
            timerSwitch.setChecked(true);
        } else {
            timerSwitch.setChecked(false);
        }

        sleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The final value is seekBar.getProgress(), which equals progress here. Progress 0
                // shows the "off" text; any other value shows the minutes.
                sleepMinutes = 0;
                sleepMinutes = progress;
                sleepMinutes = seekBar.getProgress();
                if (progress == 0) {
                    sleepTText.setVisibility(View.VISIBLE);
                    sleepLayout.setVisibility(View.GONE);
                } else {
                    sleepTText.setVisibility(View.GONE);
                    sleepLayout.setVisibility(View.VISIBLE);
                    sleepMinText.setText(String.valueOf(progress));
                    sleepSeekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving 0 resets the music service's timer and stores 0.
                if (sleepMinutes == 0) {
                    dismissSleepDialog();
                    Toasty.info(getApplicationContext(), getApplicationContext().getResources().getString(com.ixrovel.themelib.R.string.sleep_timer_disabled)).show();
                    MediaPlaybackServiceMusic musicService = MusicUtils.service;
                    if (musicService != null) {
                        musicService.resetSleepTimer();
                    }
                    AppThemePrefrences.SetIntSharedPreference(BaseActivity.this, "SLEEP_TIME", sleepMinutes);
                } else {
                    dismissSleepDialog();
                    Toasty.success(getApplicationContext(), getApplicationContext().getResources().getString(com.ixrovel.themelib.R.string.sleeps) + " " + sleepMinutes + " " + getApplicationContext().getResources().getString(com.ixrovel.themelib.R.string.minute)).show();
                    MediaPlaybackServiceMusic musicService = MusicUtils.service;
                    if (musicService != null) {
                        musicService.resetSleepTimer();
                        // Any other value restarts the timer in milliseconds: 30 minutes gives 30
                        // × 60000 = 1800000.
                        MusicUtils.service.setSleepTimer(sleepMinutes * 60000);
                    }
                    AppThemePrefrences.SetIntSharedPreference(BaseActivity.this, "SLEEP_TIME", sleepMinutes);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepDialog != null) {
                    sleepDialog.cancel();
                }
            }
        });

        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching off resets the timer and stores 0, but only when the music service is
                // bound. The dialog closes 300 ms later in either case.
                if (!isChecked) {
                    MediaPlaybackServiceMusic musicService = MusicUtils.service;
                    if (musicService != null) {
                        musicService.resetSleepTimer();
                        Toasty.info(getApplicationContext(), getApplicationContext().getResources().getString(com.ixrovel.themelib.R.string.sleep_timer_disabled)).show();
                        AppThemePrefrences.SetIntSharedPreference(BaseActivity.this, "SLEEP_TIME", 0);
                    }

                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sleepDialog.cancel();
                        }
                    }, 300L);
                }
            }
        });
    }

    /**
     * Switches the bottom-bar icons to the video tab and records videoTabId.
     */
    public void showVideoTabState() {
        try {
            selectedTabId = videoTabId;

            homeIcon.setVisibility(View.VISIBLE);
            homeIconSelected.setVisibility(View.GONE);

            videoIcon.setVisibility(View.GONE);
            videoIconSelected.setVisibility(View.VISIBLE);
            equalizerIcon.setBackgroundResource(0);

            favNavIcon.setVisibility(View.VISIBLE);
            favNavSelected.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }
    }

    /**
     * Keeps one back end. "music_service" stops background playback if any is known and clears
     * serviceReady, so the next background connection is ignored once. "background_video_service"
     * stops the music service and clears MusicUtils.service. Other names do nothing.
     */
    public void destroyOtherServices(String serviceName) {
        Log.d("activity_check", "destroyOtherServices: " + serviceName);
        if (serviceName.equals("music_service") && (playService != null || BackgroundPlayService.instance != null)) {
            ServiceUtils.stopBackgroundPlayback(this);
            playService = null;
            serviceReady = false;
        }

        if (serviceName.equals("background_video_service")) {
            MediaPlaybackServiceMusic musicService = MusicUtils.service;
            if (musicService != null) {
                musicService.stopMusicService(this);
                MusicUtils.service = null;
            }
        }
    }

    /**
     * Replaces the full-screen page with the widget picker and hides the bottom bar, toolbar, mini
     * players and drawer.
     */
    public final void openWidgetPicker() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        WidgetPickerFragment pickerFragment = new WidgetPickerFragment();
        fragmentTransaction.replace(com.ixrovel.music.R.id.container_fullscreen, pickerFragment);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.GONE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.VISIBLE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        hideBottomNav();
    }

    public void onRefreshRequested() {
    }

    public void openPlayerFromMusic(String pattern) {
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        // resumeFlag is set to TRUE inside the argument list, and that TRUE is passed on.
        LoadFragmentInActivity.startFromNotification(this, pattern, resumeFlag = Boolean.TRUE);
    }

    /**
     * Reattaches this activity as listener of a running background service and redraws the video
     * queue info.
     */
    public final void attachBackgroundListener() {
        BackgroundPlayService service = BackgroundPlayService.instance;
        if (service != null) {
            service.setListener(this);
            updateBackgroundVideoInfo();
        }
    }

    /**
     * Hides the toolbar, mini players and bottom bar. Nothing here restores them; showBottomNav or
     * onBackPressed does.
     */
    public void onFullScreenMode() {
        toolbar.setVisibility(View.GONE);
        hideMiniPlayerViews();
        hideBottomNav();
    }

    /**
     * Play/pause goes to the background service when one is bound, otherwise to the music service.
     * If neither is bound the press is remembered in pendingPlay. An exception is shown to the
     * user as a long toast.
     */
    public final void togglePlayPause() {
        try {
            if (playService != null) {
                if (playService.isPlayingNow()) {
                    if (playService != null) {
                        playService.pausePlayback();
                        updatePlayPauseIcons();
                    }
                } else {
                    if (playService != null) {
                        playService.resumePlayback();
                        updatePlayPauseIcons();
                    }
                }
            } else {
                MediaPlaybackServiceMusic musicService = MusicUtils.service;
                if (musicService != null) {
                    if (musicService.isPlaying()) {
                        MusicUtils.service.pause();
                    } else {
                        MusicUtils.service.play();
                    }
                    updatePlayPauseIcons();
                } else {
                    // Playback starts once the music service connects
                    pendingPlay = true;
                }
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs "hp_event" with the clicked element and the current online/offline mode, and only while
     * the activity is alive.
     */
    public final void sendHomePremiumEvent(String layout) {
        try {
            if (ThemeUtils.getActivityIsAlive(this)) {
                String mode = ThemeUtils.isDeviceOnline(this) ? "online" : "offline";
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "hp_event", "action", layout, "mode", mode);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * HIDE_TOOLBAR defaults to true, which lets the toolbar scroll away; false keeps it pinned.
     */
    public void updateToolbarVisibility() {
        Boolean isScroll = AppThemePrefrences.GetBooleanSharedPreference(this, "HIDE_TOOLBAR", true);
        if (toolbar != null) {
            setToolbarScrollFlags(isScroll);
        }
    }

    /**
     * Opens the favourites page (main pager page 2) and shows a loaded interstitial.
     */
    public final void openFavourites() {
        openHomeTab();
        showLoadedEntryInterstitial("fav_screen");
    }

    /**
     * Switches the toolbar's navigation icon on each back-stack change. With entries on the stack
     * it turns into a back arrow that calls onBackPressed; with none, a click opens the unlocked
     * drawer.
     */
    public final void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                restoreTitle();
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    drawerToggle.syncState();
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
                    toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
                    toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
                    drawerToggle.syncState();
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendHomePremiumEvent("drawer");
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            drawerLayout.openDrawer(GravityCompat.START);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the GAME_HOME extra, false when it is missing.
     */
    public final Boolean isGameHomeIntent() {
        return getIntent().getBooleanExtra(ThemeUtils.GAME_HOME, false);
    }

    /**
     * Copies two remote-config values in the background. SET_LOCK_FLAG is set after the first
     * success, so later launches skip the block, including the gameOnChromeTab read.
     */
    public final void fetchRemoteConfig() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (!AppPrefrences.getBooleanWithDefault(getApplicationContext(), "SET_LOCK_FLAG", false)) {
                        gameOnChromeTab = RemotConfigUtils.getGameOnChromeTab(BaseActivity.this);
                        boolean musicLockWidgetEnable = RemotConfigUtils.getMusicLockWidgetEnableValue(getApplicationContext());
                        AppPrefrences.putBoolean(getApplicationContext(), "MUSIC_LOCK_WIDGET", musicLockWidgetEnable);
                        AppPrefrences.putBoolean(getApplicationContext(), "SET_LOCK_FLAG", true);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    public Boolean isNotificationIntent() {
        return getIntent().getBooleanExtra(NotificationUtils.forPodcastKey, false);
    }

    /**
     * Loads the music mini player's artwork. A custom image from imageModelMap comes first, then
     * the album art URI for the current album id. Without a music service, on a dead activity or
     * on any failure, the placeholder is used.
     */
    public final void loadNowPlayingArt(ImageView miniSongAlbumArt, long songId) {
        if (miniSongAlbumArt == null) return;
        try {
            if (MusicUtils.service == null || !ThemeUtils.getActivityIsAlive(this)) {
                miniSongAlbumArt.setImageResource(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER);
                return;
            }

            HashMap map = imageModelMap;
            String imagePath;
            Uri artUrl;
            if (map != null && map.containsKey(songId) && (imagePath = ((ImageModal) imageModelMap.get(songId)).getImage()) != null) {
                artUrl = Uri.parse(imagePath);
            } else {
                artUrl = null;
            }

            if (artUrl == null) {
                long albumId = MusicUtils.service.getAlbumId();
                artUrl = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
            }

            RequestOptions articleOptions = new RequestOptions()
                    .placeholder(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            // thumbnail(0.05F) shows a 5%-size version first while the full image loads.
            Glide.with(miniSongAlbumArt.getContext())
                    .asBitmap()
                    .load(artUrl)
                    .apply(articleOptions)
                    .thumbnail(0.05F)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable d) {
                            miniSongAlbumArt.setImageResource(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Decoded bitmaps of 100 bytes or less count as empty. A 5×5 ARGB_8888
                            // bitmap is exactly 100 bytes and gets the placeholder.
                            if (resource.getByteCount() > 100) {
                                miniSongAlbumArt.setImageBitmap(resource);
                            } else {
                                miniSongAlbumArt.setImageResource(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER);
                            }
                        }
                    });
        } catch (Exception ignore) {
            miniSongAlbumArt.setImageResource(com.ixrovel.themelib.Constants.MUSIC_PLACE_HOLDER);
        }
    }

    /**
     * Handles the bottom-bar taps. It first resets the toolbar to the drawer icon, then opens the
     * tapped tab only if it is not already selected. Radio, calm sleep and equalizer open other
     * screens and keep selectedTabId unchanged.
     */
    public void clickListner(View view) {
        int i = view.getId();
        SuggestedFragment suggestedFragment = findSuggestedFragment();

        if (suggestedFragment != null) {
            // Cached so startCalmPlayerActivity still knows the suggested fragment's mini-player
            // state when the fragment is gone.
            sleepFromSuggested = suggestedFragment.miniPlayerShown;
        }

        drawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        drawerToggle.syncState();
        if (i == com.ixrovel.themelib.R.id.home_relative) {
            if (selectedTabId != homeTabId) {
                hideFabUp();
                tabState = 1;
                showSongsTab(showSongAsFirstTab);
                hideVideoTab();
                selectedTabId = homeTabId;
            }
        } else if (i == com.ixrovel.themelib.R.id.home_video) {
            if (selectedTabId != videoTabId) {
                tabState = 2;
                showVideoTabState();
                hideFabUp();
                // Only the video tab gates its interstitial on adsAllowed here.
                if (adsAllowed) {
                    showLoadedEntryInterstitial("video_tab");
                }
                openMusicTab();
                selectedTabId = videoTabId;
            }
        } else if (i == com.ixrovel.themelib.R.id.fav_playlist_relative) {
            if (selectedTabId != playlistTabId) {
                tabState = 3;
                showPlaylistTab();
                openHomeTab();
                hideFabUp();
                showLoadedEntryInterstitial("playlist_tab");
                selectedTabId = playlistTabId;
            }
        } else if (i == com.ixrovel.themelib.R.id.radio_relative) {
            // When connected, radio opens the radio home (back returns here) and the entry
            // interstitial.
            hideFabUp();
            if (Connectivity.isConnected(this)) {
                startActivity(new Intent(this, org.ixrovel.newui.FmRadioBaseActivity.class).putExtra("LOADBASEACTIVITY", true));
                showLoadedEntryInterstitial("radio_tab");
            } else {
                Constants.showOfflineStatusSheet(this);
            }
        } else if (i == com.ixrovel.themelib.R.id.calmsleep_relative) {
            hideFabUp();
            try {
                // Request code 9100: on return, onActivityResult reattaches the background
                // listener and reloads the calm mini player.
                startActivityForResult(new Intent(this, SleepActivity.class), 9100);
                showLoadedEntryInterstitial("calm_sleep");
            } catch (Exception ignored) {
            }
        } else if (i == com.ixrovel.themelib.R.id.action_equilizer_nav_parent) {
            onEqualizerClick();
            hideFabUp();
            showLoadedEntryInterstitial("equilizer");
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Searches the tab fragment's child fragments for the first SuggestedFragment, refreshing
     * tabFragment on the way. It returns null if the main fragment is not added or anything fails.
     */
    public SuggestedFragment findSuggestedFragment() {
        try {
            if (mainFragment != null && mainFragment.isAdded()) {
                tabFragment = mainFragment.getPagerAdapter().getTabFragment();
                List<Fragment> fragments = tabFragment.getChildFragmentManager().getFragments();

                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SuggestedFragment) {
                            return (SuggestedFragment) fragment;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Rebuilds the drawer rows and reselects currentTab. It does nothing before setupMainViews has
     * created the adapter.
     */
    public final void refreshNavigation() {
        if (navAdapter != null) {
            try {
                navAdapter.refreshItems();
                navAdapter.setItemSelected(currentTab, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Puts a new MainFragment in the main container and opens the songs page.
     * commitAllowingStateLoss lets the commit go ahead after state has been saved, at the cost of
     * losing it on restore.
     */
    public final void showDefaultTabOnLaunch() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        try {
            mainFragment = new MainFragment();
            fragmentTransaction.replace(com.ixrovel.music.R.id.container, mainFragment);
            fragmentTransaction.commitAllowingStateLoss();
            updateSelectedTabStyle();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
            Log.d("last_open", "openSongs setup main: " + showSongAsFirstTab);
            showSongsTab(showSongAsFirstTab);
        } catch (Exception ignored) {
        }
    }

    /**
     * A forced update starts the update manager right away. Otherwise the remote interval in hours
     * decides through checkForAppUpdate.
     */
    public final void handleAppUpdate(Boolean forceUpdate) {
        if (forceUpdate) {
            inAppUpdate = new InAppUpdateNew(this);
            inAppUpdate.initUpdateManager();
        } else {
            InAppRemotConfigUtils.fetchUpdateTime(this, new InAppRemotConfigUtils.UpdateTimeCallback() {
                @Override
                public void onTimeReceived(int hours) {
                    checkForAppUpdate(hours);
                }
            });
        }
    }

    /**
     * Clears the action-bar title when SET_TITLE is missing or empty; a stored title leaves the
     * current one as it is.
     */
    public final void restoreTitle() {
        String subtitle = AppPrefrences.getString(this, "SET_TITLE");
        if (subtitle == null || subtitle.equalsIgnoreCase("")) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Shows the resume-playing sheet at most once per request. The Resume_playing preference must
     * be off, and the music service must ask for it, hold a non-empty queue and be paused. The
     * service's showResumeSheet is then cleared.
     */
    public final void showResumePlayingSheet() {
        if (!AppThemePrefrences.GetBooleanSharedPreference(this, "Resume_playing", false)) {
            MediaPlaybackServiceMusic musicService = MusicUtils.service;
            if (musicService != null && musicService.showResumeSheet && MusicUtils.service.getQueue() != null
                    && !MusicUtils.service.getQueue().isEmpty() && !MusicUtils.service.isPlaying()
                    && ThemeUtils.getActivityIsAlive(this)) {
                resumeSheetShown = Boolean.TRUE;
                new ResumePlayingBottomSheet();
                ResumePlayingBottomSheet.Companion.newInstance(this).show(getSupportFragmentManager(), "ResumePlayingBottomSheet");
                MusicUtils.service.showResumeSheet = Boolean.FALSE;
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns the fragment in the main container, normally MainFragment.
        return getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container);
    }

    @Override
    public void onGenreItemClicked(String genereName, long mGenereId) {
        CommonDetailsActivity.launch(this, QueryType.GENERE_DATA, "", "", mGenereId, genereName, "", false);
    }

    /**
     * Premium users lose the header badge. For the others a remote image is fetched in the
     * background; when present, the badge area gets shimmer, the image replaces the pro text and
     * the background is removed.
     */
    public final void showPremiumBadge() {
        if (ThemeUtils.isTruePremiumUser(this)) {
            View premium = premiumLayout;
            if (premium != null) {
                premium.setVisibility(View.GONE);
            }
        } else if (premiumLayout != null) {
            new CoroutineThread() {
                public String premiumImage = null;

                @Override
                public void doInBackground() {
                    premiumImage = RemotConfigUtils.getPremiumImage(getApplicationContext());
                }

                @Override
                public void onPostExecute() {
                    if (premiumImage != null && ThemeUtils.getActivityIsAlive(BaseActivity.this)) {
                        try {
                            premiumLayout.setVisibility(View.VISIBLE);
                            NewUtils.applyShimmerToView(BaseActivity.this, premiumLayout);
                            ImageView badgeView = findViewById(com.ixrovel.music.R.id.fest_premium);
                            ImageView proIcon = findViewById(com.ixrovel.music.R.id.pro_text);

                            if (badgeView != null) {
                                badgeView.setVisibility(View.VISIBLE);
                            }

                            if (proIcon != null) {
                                proIcon.setVisibility(View.GONE);
                            }

                            premiumLayout.setBackground(null);

                            Log.d("Badge_TAG", "onPostExecute: " + badgeView);

                            Glide.with(BaseActivity.this).load(premiumImage).into(badgeView);
                        } catch (Exception ignored) {

                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Fills the offline mini player from the podcast queue: episode title, "Queue- 3/10" for index
     * 2 of 10, episode artwork with a podcast placeholder, and the play icon. Nothing changes when
     * the queue is empty.
     */
    public final void updateVideoQueueInfo() {
        try {
            BackgroundPlayService service = BackgroundPlayService.instance;
            playService = service;
            if (service != null) {
                List episodes = service.podcastEpisodes;
                if (episodes != null && !episodes.isEmpty()) {
                    if (queueCount.getVisibility() != View.VISIBLE) {
                        queueCount.setVisibility(View.VISIBLE);
                    }
                    trackTitle.setText(((PodcastEpisode) playService.podcastEpisodes.get(playService.currentIndex)).getTitle());
                    queueCount.setText("Queue- " + (playService.currentIndex + 1) + "/" + playService.podcastEpisodes.size());
                    String imageUrl = ((PodcastEpisode) playService.podcastEpisodes.get(playService.currentIndex)).getImage();
                    Glide.with(this)
                            .load(imageUrl)
                            .placeholder(com.ixrovel.themelib.R.drawable.podcast_placeholder)
                            .error(com.ixrovel.themelib.R.drawable.podcast_placeholder)
                            .into(albumArt);
                    updatePlayPauseIcons();
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Restores the title saved by onSaveInstanceState; a missing bundle or action bar is ignored.
     */
    public final void restoreActionBarTitle(Bundle savedInstanceState) {
        try {
            getSupportActionBar().setTitle(savedInstanceState.getString("TITLE"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the bottom bar (recording that in bottomNavHidden so showBottomNav can bring it back),
     * makes the toolbar INVISIBLE so it keeps its space, hides the mini players and locks the
     * drawer.
     */
    public void hideBottomNav() {
        try {
            if (bottomNav == null) {
                bottomNav = findViewById(com.ixrovel.themelib.R.id.mBottomNav);
            }

            if (bottomNav != null && bottomNav.getVisibility() == View.VISIBLE) {
                bottomNavHidden = true;
                bottomNav.setVisibility(View.GONE);
            }

            if (toolbar != null) {
                toolbar.setVisibility(View.INVISIBLE);
            }

            hideMiniPlayerViews();

            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Scroll enabled: SCROLL | ENTER_ALWAYS | SNAP, so the toolbar scrolls away and snaps back.
     * Without SCROLL the other two flags have no effect and the toolbar stays pinned.
     */
    public final void setToolbarScrollFlags(Boolean scrollEnabled) {
        try {
            if (toolbar != null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                if (scrollEnabled) {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                } else {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                }
                toolbar.setLayoutParams(params);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same as hideBottomNav except that the mini players stay on screen, which the podcast page
     * relies on.
     */
    public void hideToolbarAndBottomNav() {
        try {
            if (bottomNav == null) {
                bottomNav = findViewById(com.ixrovel.themelib.R.id.mBottomNav);
            }

            if (bottomNav != null && bottomNav.getVisibility() == View.VISIBLE) {
                bottomNavHidden = true;
                bottomNav.setVisibility(View.GONE);
            }

            if (toolbar != null) {
                toolbar.setVisibility(View.INVISIBLE);
            }

            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Fills the offline mini player from the background video list: file name, "<queue_> 3/10" for
     * index 2 of 10, artwork from the service, and the play icon. An empty list changes nothing.
     */
    public final void updateBackgroundVideoInfo() {
        try {
            BackgroundPlayService service = BackgroundPlayService.instance;
            playService = service;
            if (service != null) {
                List backgroundVideo = service.videoList;
                if (backgroundVideo != null && !backgroundVideo.isEmpty()) {
                    if (queueCount.getVisibility() != View.VISIBLE) {
                        queueCount.setVisibility(View.VISIBLE);
                    }
                    trackTitle.setText(((VideoFileInfo) playService.videoList.get(playService.currentIndex)).file_name);
                    queueCount.setText(getString(com.ixrovel.music.R.string.queue_) + " " + (playService.currentIndex + 1) + "/" + playService.videoList.size());
                    String artUrl = playService.getCurrentArtUrl();
                    Glide.with(this)
                            .load(artUrl)
                            .placeholder(com.ixrovel.themelib.R.drawable.music_place_holder)
                            .error(com.ixrovel.themelib.R.drawable.music_place_holder)
                            .into(albumArt);
                    updatePlayPauseIcons();
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Hides the LTO badge, stops the crown rocking and records the dismissal time on the IO
     * dispatcher.
     */
    public final void hideLtoBadge() {
        try {
            ltoFab.setVisibility(View.GONE);
            if (crownAnimation != null) {
                crownAnimation.cancel();
                crownAnimation = null;
            }
            if (crownView != null) {
                crownView.clearAnimation();
            }
            NewUtils.runOnIODispatcher(this::markLtoBadgeCancelled);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The window draws its own system-bar backgrounds, so both bars can be set transparent.
     */
    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Logs "iam_on_home" and installs a custom display component for Firebase In-App Messaging.
     */
    public final void setupInAppMessaging() {
        FirebaseAnalytics.getInstance(BaseActivity.this).logEvent("iam_on_home", null);
        inAppHandler = new CustomInAppMessagingHandler(BaseActivity.this);
        FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(inAppHandler);
    }

    /**
     * Hides the ad view while the drawer is open and shows it again once the drawer closes.
     */
    public final void addDrawerListener(DrawerLayout drawerLayout) {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                findViewById(com.ixrovel.music.R.id.adViewNew).setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                findViewById(com.ixrovel.music.R.id.adViewNew).setVisibility(View.GONE);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Shows the bottom bar only if this class hid it and the remote switch allows it. The mini
     * player is chosen again at once, and the toolbar and drawer come back 200 ms later.
     */
    public void showBottomNav() {
        try {
            if (bottomNavHidden && bottomNavEnabled) {
                if (bottomNav != null && bottomNav.getVisibility() == View.GONE) {
                    bottomNav.setVisibility(View.VISIBLE);
                }
            }
            showBaseNowPlayingView();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    if (drawerLayout != null) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                }
            }, 200L);
        } catch (Exception ignored) {

        }
    }

    /**
     * Finds and wires the views: bottom bar, drawer and toggle, drawer list, mini players, calm
     * player and LTO badge. Then it opens the default tab. It needs toolbar to be set, and it runs
     * from onCreate, onPermissionsGranted or a video deep link after permission.
     */
    public final void setupMainViews() {
        ImageView up = findViewById(com.ixrovel.music.R.id.fabUp);
        // The scroll-up button is shared statically through MusicUtils, so other classes can show
        // or hide it.
        MusicUtils.fabUp = up;
        if (up != null) {
            try {
                up.setImageResource(com.ixrovel.music.R.drawable.up);
                MusicUtils.fabUp.setBackground(ResourcesCompat.getDrawable(getResources(), com.ixrovel.themelib.R.drawable.circle_light_new_drawable, null));
            } catch (Throwable ignored) {
            }
        }

        homeIcon = findViewById(com.ixrovel.themelib.R.id.action_home);
        videoIcon = findViewById(com.ixrovel.themelib.R.id.action_video);
        homeIconSelected = findViewById(com.ixrovel.themelib.R.id.action_home_selected);
        videoIconSelected = findViewById(com.ixrovel.themelib.R.id.action_video_selected);
        discoverIcon = findViewById(com.ixrovel.themelib.R.id.action_discover);
        radioIcon = findViewById(com.ixrovel.themelib.R.id.action_radio);
        RelativeLayout blueView = findViewById(com.ixrovel.music.R.id.blue_background);
        gameLottie = findViewById(com.ixrovel.music.R.id.game_lottie);
        equalizerIcon = findViewById(com.ixrovel.music.R.id.action_equilizer);

        favNavIcon = findViewById(com.ixrovel.themelib.R.id.fav_nav);
        favNavSelected = findViewById(com.ixrovel.themelib.R.id.fav_nav_selected);
        CardView blurView = findViewById(com.ixrovel.music.R.id.blur_view);

        if (blueView != null && blurView != null) {
            blueView.setVisibility(View.GONE);
            blurView.setVisibility(View.VISIBLE);
        }

        drawerLayout = findViewById(com.ixrovel.music.R.id.drawer_layout);
        addDrawerListener(drawerLayout);
        // The toggle is tied to the toolbar found in onCreate, so that lookup must come first.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, com.ixrovel.themelib.R.string.navigation_drawer_open, com.ixrovel.themelib.R.string.navigation_drawer_close);
        // setDrawerListener only replaces a listener set the same way, so the ad listener added
        // above keeps receiving events alongside the toggle.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.setScrimColor(ContextCompat.getColor(this, android.R.color.transparent));
        // The second scrim colour replaces the transparent one set just before.
        drawerLayout.setScrimColor(Color.parseColor("#69000000"));

        navView = findViewById(com.ixrovel.music.R.id.nav_view);
        RecyclerView recyclerView = findViewById(com.ixrovel.music.R.id.recycler_view_list);

        boolean isN = AppThemePrefrences.GetBooleanSharedPreference(this, "NIGHT_MODE");
        int selectedTheme = ThemeUtils.getSeletedTheme(this);

        // For these stored theme values, when neither night mode nor a dark theme is on, the
        // drawer background is decoded from the custom image path saved in the theme preferences.
        if ((selectedTheme == 63 || selectedTheme == 62) && !isN && !ThemeUtils.checkThemeIsDark(this)) {
            SharedPreferences themePreferences = getSharedPreferences("THEME_PREFERENCE_FILE_", MODE_PRIVATE);
            navView.setBackground(new BitmapDrawable(getResources(), themePreferences.getString("CUSTOM_THEME_IAMGE_PATH", "")));
        }

        // For this theme, outside night mode, the drawer background is downloaded from
        // RC_IMAGE_URL when one is stored.
        if (selectedTheme == 162 && !isN) {
            String rcurl = ThemeUtils.GetSharedPreference(this, "RC_IMAGE_URL");

            if (!rcurl.isEmpty()) {
                Glide.with(this)
                        .asBitmap()
                        .load(rcurl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                navView.setBackground(new BitmapDrawable(getResources(), bitmap));
                            }
                        });
            }
        }

        if (selectedTheme == 65 && !isN) {
            SharedPreferences themePreferences = getSharedPreferences("THEME_PREFERENCE_FILE_", MODE_PRIVATE);
            navView.setBackground(new BitmapDrawable(getResources(), themePreferences.getString("CUSTOM_THEME_IAMGE_PATH", "")));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The drawer entries and the ad permission are built on a worker thread. The adapter is
        // attached and the banner loaded on the main thread afterwards.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                // Computed again only if onCreate's background step has not already set it.
                if (!adsAllowed) {
                    adsAllowed = Utils.isShowAdByRcTime(BaseActivity.this, RemotConfigUtils.getRcAdShowTime(BaseActivity.this));
                }
                if (recyclerView != null) {
                    try {
                        List<Integer> showItemList = new ArrayList<>();
                        showItemList.add(5);

                        SparseIntArray msparseIntArray = new SparseIntArray();

                        List items = NavigationList.buildNavigationItems(BaseActivity.this, showItemList, msparseIntArray, null);

                        navAdapter = new NavigationAdapter(BaseActivity.this, items);

                        if (totalCountText != null) {
                            navAdapter.moreAppCount = totalCountText;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // The bottom banner loads only when ads are allowed and the device is online;
                // cacheBanner is set first.
                if (adsAllowed && ThemeUtils.isDeviceOnline(BaseActivity.this)) {
                    cacheBanner = true;
                    Log.d("added_shimmer_", "called : 1");
                    loadAdsBase(com.ixrovel.music.R.id.ad_view_container_bottom, true, 1);
                }

                recyclerView.setAdapter(navAdapter);
                navAdapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Drawer row positions go straight to onDrawerItemSelected.
                        onDrawerItemSelected(position);
                    }
                });
            }
        }.execute();

        findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_calm_sleep");
                clickListner(view);
            }
        });
        findViewById(com.ixrovel.themelib.R.id.fav_playlist_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_fav");
                clickListner(view);
            }
        });

        settingsButton = findViewById(com.ixrovel.themelib.R.id.action_settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_settings");
                openSettings();
            }
        });
        findViewById(com.ixrovel.themelib.R.id.home_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_video");
                clickListner(view);
            }
        });

        findViewById(com.ixrovel.themelib.R.id.action_equilizer_nav_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_equilizer");
                clickListner(view);
            }
        });
        findViewById(com.ixrovel.themelib.R.id.radio_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_radio");
                clickListner(view);
            }
        });
        findViewById(com.ixrovel.themelib.R.id.home_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHomePremiumEvent("nav_home");
                clickListner(view);
            }
        });

        nextOfflineButton = findViewById(com.ixrovel.music.R.id.next_offline);
        prevOfflineButton = findViewById(com.ixrovel.music.R.id.prev_offline);
        playButton = findViewById(com.ixrovel.music.R.id.base_play_icon_button);
        playButton.setOnClickListener(playClickListener);

        progressBar = findViewById(android.R.id.progress);
        shadowView = findViewById(com.ixrovel.music.R.id.shadow_view);
        trackTitle = findViewById(com.ixrovel.music.R.id.base_track_title_name);
        queueCount = findViewById(com.ixrovel.music.R.id.queuecount);
        albumArt = findViewById(com.ixrovel.music.R.id.songAlbum);
        offlineMusicView = findViewById(com.ixrovel.music.R.id.offline_music);
        // Close button of the offline mini player; it is wired to stopBackgroundPlayback further
        // down.
        AppCompatImageButton stopButton = offlineMusicView.findViewById(com.ixrovel.music.R.id.close_button_offline);
        stopButton.setImageResource(com.ixrovel.customthemelib.R.drawable.ic_close_black_24dp);
        listButton = findViewById(com.ixrovel.music.R.id.list_offline);

        // Opens the now-playing sheet requested before this activity existed, unless one with the
        // same tag is already visible.
        if (MusicUtils.service != null && pendingNowPlayingSheet) {
            pendingNowPlayingSheet = Boolean.FALSE;
            Fragment nowPlayingSheet = getSupportFragmentManager().findFragmentByTag(NowPlayingBottomSheet.class.getSimpleName());

            if (nowPlayingSheet != null && nowPlayingSheet.isVisible()) {
                return;
            }

            NowPlayingBottomSheet.newInstance(true).show(getSupportFragmentManager(), NowPlayingBottomSheet.class.getSimpleName());
        }

        playerBuffer = findViewById(com.ixrovel.music.R.id.player_buffer);
        playerBufferBar = playerBuffer;

        calmMusicView = findViewById(com.ixrovel.music.R.id.calm_music);
        calmLoader = findViewById(com.ixrovel.music.R.id.lav_loader);
        albumArt_calm = findViewById(com.ixrovel.music.R.id.songAlbum_calm);
        ImageView stopButton_calm = calmMusicView.findViewById(com.ixrovel.music.R.id.close_button_calm);
        stopButton_calm.setImageResource(com.ixrovel.customthemelib.R.drawable.ic_close_black_24dp);
        ImageView next = findViewById(com.ixrovel.music.R.id.next);
        ImageView prev = findViewById(com.ixrovel.music.R.id.prev);

        calmTitle = findViewById(com.ixrovel.music.R.id.base_track_title_name_calm);

        calmPlayIcon = findViewById(com.ixrovel.music.R.id.base_play_icon_button_calm);
        youtubeNowPlaying = findViewById(com.ixrovel.music.R.id.youtube_base_nowplaying);
        dividerView = findViewById(com.ixrovel.music.R.id.devidermusicview);

        shapeLayout = youtubeNowPlaying.findViewById(com.ixrovel.music.R.id.shape_layout);
        shadowLayer = youtubeNowPlaying.findViewById(com.ixrovel.music.R.id.shadow);
        shadowLayer.setVisibility(View.GONE);
        youtbuePlayButton = youtubeNowPlaying.findViewById(com.ixrovel.music.R.id.base_play_icon_button);
        closeButton = youtubeNowPlaying.findViewById(com.ixrovel.music.R.id.close_button);
        songName = youtubeNowPlaying.findViewById(com.ixrovel.music.R.id.song_name);
        iconView = findViewById(com.ixrovel.music.R.id.icon);

        overlayLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );

        setMiniPlayerClicks();

        // Creates MainFragment and opens the songs page; the intent check below calls showSongsTab
        // again.
        showDefaultTabOnLaunch();

        // A tap on the calm title checks in the background whether the track is downloaded.
        // Offline with no file, the calm player is hidden and the offline sheet shown; otherwise
        // the calm player opens when CalmSleepItemDataHolder has its data.
        calmTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        if (playService != null) {
                            checkCalmSleepDownloaded(playService.currentIndex, playService.getSleepItems());
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            if (!Connectivity.isConnected(view.getContext()) && !calmDownloaded) {
                                if (calmMusicView.getVisibility() == View.VISIBLE) {
                                    calmMusicView.setVisibility(View.GONE);
                                }
                                Constants.showOfflineStatusSheet(BaseActivity.this);
                            } else if (playService != null && CalmSleepItemDataHolder.Companion.hasFinalData()) {
                                Integer currentIndex = playService.currentIndex;
                                startCalmPlayerActivity(playService.getCurrentTitle(), "", "Calm Sleep", currentIndex);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }.execute();
            }
        });
        // Same handling for a tap on the calm artwork.
        albumArt_calm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        if (playService != null) {
                            checkCalmSleepDownloaded(playService.currentIndex, playService.getSleepItems());
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            if (!Connectivity.isConnected(view.getContext()) && !calmDownloaded) {
                                if (calmMusicView.getVisibility() == View.VISIBLE) {
                                    calmMusicView.setVisibility(View.GONE);
                                }
                                Constants.showOfflineStatusSheet(BaseActivity.this);
                            } else if (playService != null && CalmSleepItemDataHolder.Companion.hasFinalData()) {
                                Integer currentIndex = playService.currentIndex;
                                startCalmPlayerActivity(playService.getCurrentTitle(), "", "Calm Sleep", currentIndex);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }.execute();
            }
        });

        calmPlayIcon.setOnClickListener(playClickListener);

        // Calm next/prev go to the background service as start commands with an action, not
        // through the binding.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                nextIntent.setAction("action_next");
                startService(nextIntent);
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent prevIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                prevIntent.setAction("action_previous");
                startService(prevIntent);
            }
        });
        // Calm close stops the background service and hides the calm player.
        stopButton_calm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playService != null) {
                    playService.stopPlaybackService();
                    playService = null;
                }
                if (calmMusicView.getVisibility() == View.VISIBLE) {
                    calmMusicView.setVisibility(View.GONE);
                }
            }
        });

        gameLottie.setOnClickListener(this::onGameLottieClick);

        stopButton.setOnClickListener(this::stopBackgroundPlayback);

        listButton.setOnClickListener(this::showNowPlayingSheet);

        View language = findViewById(com.ixrovel.R.id.language);
        if (language != null) {
            language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendHomePremiumEvent("language");
                }
            });
        }

        registerBackStackListener();

        // Title, track holder, text and artwork all open the full player of the active back end.
        trackTitle.setOnClickListener(v -> openNowPlaying());
        findViewById(com.ixrovel.music.R.id.trackholder).setOnClickListener(v -> openNowPlaying());
        findViewById(com.ixrovel.music.R.id.offline_text_view).setOnClickListener(v -> openNowPlaying());
        albumArt.setOnClickListener(v -> openNowPlaying());

        if (getIntent() != null) {
            showSongsTab(showSongAsFirstTab);
            // The UNMIX extra sets a static flag read by TabFragment.
            if (getIntent().hasExtra("UNMIX")) {
                TabFragment.showUnmix = true;
            }
        } else {
            refreshNavigation();
        }

        ProgressBar bar = progressBar;
        // The seek listener is attached only when the view with android.R.id.progress is a
        // SeekBar. The max of 1000 is the divisor used in seekListener.
        if (bar instanceof SeekBar) {
            ((SeekBar) bar).setOnSeekBarChangeListener(seekListener);
        }
        progressBar.setMax(1000);

        ltoFab = findViewById(com.ixrovel.music.R.id.lto_fab);
        // Asks LtoActivity whether to show its screen; the callback showLtoBadgeAfterLoad then
        // shows the badge.
        launchLtoScreen();
    }

    /**
     * Hides the equalizer entry of the bottom bar. onCreate's onPostExecute calls it on every
     * launch.
     */
    public final void hideEqualizerNav() {
        findViewById(com.ixrovel.themelib.R.id.action_equilizer_nav_parent).setVisibility(View.GONE);
    }

    /**
     * Routes results by request code: 890 in sleep mode, 250 file copy, theme code, 532 premium,
     * 2000 tab fragment, 300 song edits, 9100 calm sleep and 1034 exit ad. Request 530 falls
     * through to super. Any other code goes to the main container's fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("base_tag", "onActivityResult: " + requestCode + "resultCode " + resultCode);

        // Any result is tagged with its code and shown as an entry interstitial when one is
        // loaded.
        if (EntryInterstitialSingletone.getInstance().getInterstitial() != null) {
            showLoadedEntryInterstitial("on_activity_result_" + resultCode);
        }

        createPrefFlag = Boolean.TRUE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", true);

        // Code 890 while the background service is in sleep mode only redraws the mini player, and
        // returns before the other branches and before super.
        if (requestCode == 890) {
            BackgroundPlayService service = BackgroundPlayService.instance;
            if (service != null && service.isSleepMode) {
                showBaseNowPlayingView();
                return;
            }
        }

        if (requestCode == 250 && resultCode == RESULT_OK && data != null) {
            // Code 250 with RESULT_OK copies the returned URI to a file.
            NewFirebaseAnalyticsUtils.Companion.copyUriToFile(this, data.getData());
        }

        if (inAppUpdate != null) {
            inAppUpdate.onActivityResult(requestCode, resultCode);
        }

        if (requestCode == ThemeUtils.THEME_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A successful theme change restarts the activity so the theme applies.
                recreateActivity();
            }
        } else if (requestCode != 530) {
            if (requestCode == 2000) {
                try {
                    if (tabFragment != null && tabFragment.isAdded() && tabFragment.getActivity() != null && !tabFragment.isDetached()) {
                        tabFragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception ignored) {

                }
            } else if (requestCode == 300) {
                // Code 300 refreshes song images and the list, warns when the edit was refused,
                // and reloads the custom-image map.
                if (tabFragment != null) {
                    AppSectionsPagerAdapter pagerAdapter = tabFragment.pagerAdapter;
                    if (pagerAdapter != null) {
                        TrackFragment trackFragment = pagerAdapter.trackFragment;
                        if (trackFragment != null) {
                            trackFragment.updateAdapterForImage();
                            tabFragment.pagerAdapter.trackFragment.refreshSongs();
                        }
                    }
                }
                if (data != null && data.getBooleanExtra("flagEdit_toast", false)) {
                    Toast.makeText(this, "Can't edit this file", Toast.LENGTH_LONG).show();
                }

                if (ImageSongListDataHolder.Companion.hasImageMap()) {
                    imageModelMap = ImageSongListDataHolder.Companion.getImageMap();
                }
            } else if (requestCode == 532) {
                if (resultCode == RESULT_OK) {
                    Log.d("hii_native_ad_pool", "onActivityResult: 1");
                    NativeAdPool.getInstance().clearAds();
                    recreateActivity();
                }
            } else if (requestCode == 9100) {
                // Code 9100: back from calm sleep, this activity is registered again as listener
                // and the artwork is reloaded after 2000 ms. Without a service the calm player is
                // hidden.
                if (playService != null) {
                    playService.setListener(BaseActivity.this);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAlbumArt();
                        }
                    }, 2000L);
                } else if (calmMusicView.getVisibility() == View.VISIBLE) {
                    calmMusicView.setVisibility(View.GONE);
                }
                updatePlayPauseIcons();
                showBaseNowPlayingView();
            } else if (requestCode == 1034) {
                // Code 1034 shows the exit interstitial when it is loaded, the user is not premium
                // and ads are allowed.
                if (ExitTrendingInterstitialSingleton.getInstance().mInterstitialAd != null && !ThemeUtils.isPremiumUser() && adsAllowed) {
                    ExitTrendingInterstitialSingleton.getInstance().showInterstitialAd(BaseActivity.this);
                }
            } else if (getCurrentFragment() != null) {
                // The flagEdit extra reloads artists and genres before the result goes on to the
                // main container's fragment.
                if (data != null && data.getBooleanExtra("flagEdit", false)) {
                    if (tabFragment != null) {
                        AppSectionsPagerAdapter pagerAdapter = tabFragment.pagerAdapter;
                        if (pagerAdapter != null) {
                            if (pagerAdapter.artistFragment != null && pagerAdapter.artistFragment.isAdded()) {
                                tabFragment.pagerAdapter.artistFragment.reloadArtists();
                            }
                            if (tabFragment.pagerAdapter.genereFragment != null && tabFragment.pagerAdapter.genereFragment.isAdded()) {
                                tabFragment.pagerAdapter.genereFragment.reloadGenres();
                            }
                        }
                    }
                }
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back handling in order: an open drawer closes. Full-screen pages close and the previous tab
     * is restored. The main pager goes back to the songs page or exits. The playlist browser
     * exits. Any other fragment in the main container except tabFragment falls back to the
     * default.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(com.ixrovel.music.R.id.drawer_layout);

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container);

        // The toolbar and drawer are restored first, because full-screen pages hide them.
        toolbar.setVisibility(View.VISIBLE);

        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (mDrawerLayout != null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            Fragment fragment = getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container_fullscreen);
            boolean isPodcast = fragment instanceof PodcastFragment;
            // Any fragment outside this list in the full-screen container counts as "no
            // full-screen page".
            if (!isPodcast && !(fragment instanceof GameSectionFragment) && !(fragment instanceof ScanFragment)
                    && !(fragment instanceof WidgetPickerFragment) && !(fragment instanceof PlaylistVideoFragment)) {

                if (currentFragment instanceof MainFragment && mainFragment != null) {

                    // Page 1 (video): exits when the bottom bar is enabled, otherwise goes back to
                    // the songs page.
                    if (mainFragment.getViewPager().getCurrentItem() == 1) {
                        if (bottomNavEnabled) {
                            handleExitPress();
                        } else {
                            setTransparentStatusBar();
                            showSongsTab(Boolean.FALSE);
                        }
                    } else if (mainFragment.getViewPager().getCurrentItem() == 2) {
                        mainFragment.getPagerAdapter().getPlaylistFragment();
                        if (mainFragment.getPagerAdapter().getPlaylistFragment().getLongpress()) {
                            mainFragment.getPagerAdapter().getPlaylistFragment().dismissActionMode();
                        } else if (bottomNavEnabled) {
                            handleExitPress();
                        } else {
                            setTransparentStatusBar();
                            showSongsTab(Boolean.FALSE);
                        }
                    } else if (mainFragment.getViewPager().getCurrentItem() == 0) {
                        if (tabFragment == null) {
                            tabFragment = mainFragment.getPagerAdapter().getTabFragment();
                        }

                        int currentFragmentPosition = tabFragment.getCurrentTabPosition();
                        // The REMEMBER_LAST_OPEN_TAB value is read and written back unchanged.
                        // When it is on, back exits from any sub-tab.
                        boolean saveLastFragment = AppThemePrefrences.GetBooleanSharedPreference(this, "REMEMBER_LAST_OPEN_TAB", false);
                        AppThemePrefrences.SetBooleanSharedPreference(this, "REMEMBER_LAST_OPEN_TAB", saveLastFragment);
                        Log.d("last_open", "saveLastFragment " + saveLastFragment);
                        if (saveLastFragment) {
                            handleExitPress();
                        } else if (currentFragmentPosition == 0) {
                            handleExitPress();
                        } else if (currentFragmentPosition > 0) {
                            tabFragment.selectFirstTab();
                        }

                        // Returns before the transition override at the end of this method.
                        return;
                    }
                } else if (currentFragment instanceof PlaylistBrowseFragment) {
                    handleExitPress();
                } else if (currentFragment != tabFragment) {
                    super.onBackPressed();
                }
            } else {
                if (isPodcast) {
                    // A podcast page that handles back itself, with canGoBack false, keeps the
                    // screen as it is.
                    if (!((PodcastFragment) fragment).canGoBack()) {
                        return;
                    }

                    if (tabFragmentShown) {
                        View ltoface = ltoFab;
                        if (ltoface != null) {
                            tabFragmentShown = false;
                            ltoface.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Full-screen page closing: bars, toolbar and status bar are restored and the two
                // containers swapped back before the pop.
                showBottomNav();
                try {
                    if (toolbar != null) {
                        setSupportActionBar(toolbar);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayShowHomeEnabled(true);
                            getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
                        }
                    }
                } catch (Exception ignored) {

                }
                setTransparentStatusBar();

                findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.VISIBLE);
                findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.GONE);

                // Restores the tab that was active before: video for tabState 2 or a video
                // playlist page, favourites for 3, songs otherwise.
                if (tabState != 2 && !(fragment instanceof PlaylistVideoFragment)) {
                    if (tabState == 3) {
                        selectedTabId = playlistTabId;
                        showPlaylistTab();
                    } else {
                        selectedTabId = homeTabId;
                        showSongsTab(Boolean.FALSE);
                        hideVideoTab();
                    }
                } else {
                    selectedTabId = videoTabId;
                    if (mainFragment != null) {
                        mainFragment.selectPage(1);
                    }
                    showVideoTabState();
                }
                super.onBackPressed();
            }
        }
        // Applied on every path that does not return early, including a drawer close.
        overridePendingTransition(com.ixrovel.themelib.R.anim.scale_to_center, com.ixrovel.themelib.R.anim.push_down_out);
    }

    /**
     * Closing the resume sheet stops it from opening again for this service session.
     */
    @Override
    public void onCancelClicked() {
        resumeSheetShown = Boolean.FALSE;
        MediaPlaybackServiceMusic musicService = MusicUtils.service;
        if (musicService != null) {
            musicService.showResumeSheet = Boolean.FALSE;
        }
    }

    @Override
    public void onClickNothanks() {

    }

    @Override
    public void onClickRemindMeLatter() {

    }

    /**
     * Keeps the drawer toggle in step with configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Sets up the home screen: layout, language, receivers, intent flags and toolbar. Views are
     * set up now if permission exists, or requested with code 120. Remote config is read in the
     * background, the music service is bound, deep links are handled and the lock-screen receiver
     * registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.R.layout.activity_base);

        ThemeUtils.setLanguage(this);

        // Inherited flag that marks this activity as the hamburger home screen.
        isHamburgerScreen = true;

        // mReceiver stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("VISIBILITY_ACTION"));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        toolbar = findViewById(com.ixrovel.music.R.id.toolbar);
        appBar = findViewById(com.ixrovel.music.R.id.appbar);

        openTrending = getIntent().getBooleanExtra("open_trending", false);
        fromDeepLinkFlag = getIntent().getBooleanExtra("from_deep_link", false);
        fromVideoDeepLink = getIntent().getBooleanExtra("from_deeplink_video", false);

        // A deep link both sets fromDeepLink and stops background playback further down.
        if (fromDeepLinkFlag) {
            fromDeepLink = true;
        }

        setSupportActionBar(toolbar);
        ThemeUtils.initMobileAdsSdk(null);
        bottomNav = findViewById(com.ixrovel.themelib.R.id.mBottomNav);
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            // After a restart from saved state, the saved title is restored once the views exist.
            if (savedInstanceState != null) {
                setupMainViews();
                restoreActionBarTitle(savedInstanceState);
            } else {
                try {
                    setupMainViews();
                } catch (Exception ignored) {
                }
            }
        } else {
            // Code 120 is also the one onRequestPermissionsResult forwards to MainFragment.
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120, ThemeUtils.getPermissionReadAudio());
        }

        durationReceiver = new DurationReceiver();
        IntentFilter durationFilter = new IntentFilter("calmduration");
        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver, durationFilter);

        new CoroutineThread() {
            public int calmSleepOnBottom;
            public Boolean inAppForceUpdate;
            public String topicValue;
            public String gameTopicValue;
            public Boolean radioEnabled = Boolean.FALSE;

            // Remote-config and preference reads run off the main thread. onPostExecute applies
            // them to the views.
            @Override
            public void doInBackground() {
                // Marks the home screen as alive; onDestroy sets the same key to true.
                AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "base_activity_destroyed", false);
                trackFirstTimeEnter();
                if (ThemeUtils.isDeviceOnline(BaseActivity.this)) {
                    bottomNavEnabled = RemotConfigUtils.showBottomNavigation(getApplicationContext());
                }

                inAppForceUpdate = InAppRemotConfigUtils.isForceUpdateEnabled(BaseActivity.this);

                exitAdEnabled = RemotConfigUtils.getExitAdEnableValue(BaseActivity.this);

                showSongOrSuggested = RemotConfigUtils.getShowSongOrSuggestedValue(BaseActivity.this);

                Log.d("last_open", "rc get main: " + showSongOrSuggested);

                totalCountText = ThemeUtils.SetTotalCount(getApplicationContext(), 0);

                adsAllowed = Utils.isShowAdByRcTime(BaseActivity.this, RemotConfigUtils.getRcAdShowTime(BaseActivity.this));

                // Radio is set off here, so setRadioVisibility hides the radio tab on every
                // launch.
                radioEnabled = Boolean.FALSE;
                calmSleepOnBottom = RemotConfigUtils.getCalmSleepOnBottom(BaseActivity.this);

                gameUrl = RemotConfigUtils.getGameEnableValuelottie(BaseActivity.this);

                topicValue = RemotConfigUtils.getTopicValue(getApplicationContext());
                gameTopicValue = RemotConfigUtils.getGameTopicValue(getApplicationContext());

                // Subscribes to the two push topics; subscribeTopic skips empty values and "ALL".
                subscribeTopic(topicValue);
                subscribeTopic(gameTopicValue);
            }

            @Override
            public void onPostExecute() {
                if (bottomNavEnabled) {
                    bottomNav.setVisibility(View.VISIBLE);
                } else {
                    bottomNav.setVisibility(View.GONE);
                }

                handleAppUpdate(inAppForceUpdate);

                loadExitNativeAd(exitAdEnabled);

                RemotConfigUtils.getAppAdCappingTime(BaseActivity.this, new RemotConfigUtils.LongCallback() {
                    @Override
                    public void onResult(long value) {
                        // The remote value is multiplied by 1000, so 30 becomes a capping time of
                        // 30000.
                        ThemeUtils.interstitialCappingTime = value * 1000L;
                    }
                });

                // Only the value 1 puts the suggested list first; any other value gives FALSE.
                if (showSongOrSuggested.longValue() == 1L) {
                    Log.d("last_open", "showSongAsFirstTab set: true");
                    showSongAsFirstTab = Boolean.TRUE;
                } else {
                    Log.d("last_open", "showSongAsFirstTab set: false");
                    showSongAsFirstTab = Boolean.FALSE;
                }

                setRadioVisibility(radioEnabled);

                updateCalmSleepVisibility(calmSleepOnBottom);
                hideEqualizerNav();
                updateGameLottie(gameUrl);
            }
        }.execute();

        // EventBus delivers playback status strings to onEvent on the main thread until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The home's own binding: it connects whenever the music service runs and is released in onDestroy.
        serviceToken = MusicUtils.bindToService(this, this, true);

        try {
            // A deep link stops any background playback and then opens the music player.
            if (fromDeepLinkFlag) {
                destroyOtherServices("music_service");
                openNowPlaying();
            }
        } catch (Exception ignored) {
        }

        requestNotificationPermission();

        // Writes music_screen_theme back with its own value, 0 when missing, so the key exists for
        // non-premium users.
        if (!ThemeUtils.isTruePremiumUser(this)) {
            AppThemePrefrences.SetIntSharedPreference(this, "music_screen_theme", AppThemePrefrences.GetIntSharedPreference(this, "music_screen_theme", 0));
        }
        fetchRemoteConfig();

        try {
            // Queries purchases and reports back through onPurchasedStateChanged.
            new QueryPurchaseAsyTask(BaseActivity.this, this);
        } catch (Exception ignored) {

        }

        premiumLayout = findViewById(com.ixrovel.music.R.id.action_premium);
        showPremiumBadge();
        premiumLayout.setOnClickListener(this::onPremiumClick);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the screen goes off while music is playing and MUSIC_LOCK_WIDGET is on, the
                // lock-screen player opens.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    MediaPlaybackServiceMusic musicService = MusicUtils.service;
                    if (musicService != null && musicService.isPlaying()
                            && AppPrefrences.getBooleanWithDefault(getApplicationContext(), "MUSIC_LOCK_WIDGET", false)) {
                        Intent lockIntent = new Intent(getApplicationContext(), LockScreenActivity.class);
                        startActivity(lockIntent);
                    }
                } else {
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON);
                }
            }
        };

        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(screenReceiver, screenIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenIntentFilter);
        }

        getSupportActionBar().setElevation(0.0F);

        showCalmPlayerViews();

        loadImageModels();

        showCalmSleepIcon();

        // FROM_MUSIC opens the music player at once. A game-home intent, checked only inside this
        // branch, also opens the game page over the tabs.
        if (getIntent() != null && getIntent().hasExtra("FROM_MUSIC")) {
            if (getIntent().getBooleanExtra("FROM_MUSIC", false) && ThemeUtils.getActivityIsAlive(this)) {
                pendingPlay = false;
                openPlayerFromMusic("SLIDE_PLAYER");
            }

            if (isGameHomeIntent()) {
                homeIcon.setVisibility(View.VISIBLE);
                homeIconSelected.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
                videoIconSelected.setVisibility(View.GONE);
                equalizerIcon.setBackground(getResources().getDrawable(com.ixrovel.themelib.R.drawable.circle_pink_drawable));

                showGameSection();

                NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Game_From_Notification");
            }
        }

        View fabUp = MusicUtils.fabUp;

        if (fabUp != null) {
            // Scroll-up: the current sub-tab page is fetched from its pager adapter and scrolled
            // to the top if it is one of the listed list fragments. Failures are ignored.
            fabUp.setOnClickListener(v -> {
                sendHomePremiumEvent("scroll_up");
                updateToolbarVisibility();
                try {
                    if (tabFragment == null) {
                        tabFragment = mainFragment.getPagerAdapter().getTabFragment();
                    }

                    ViewPager viewPager = tabFragment.viewPager;
                    PagerAdapter adapter = viewPager.getAdapter();

                    Objects.requireNonNull(adapter);
                    Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());

                    if (fragment instanceof TrackFragment) {
                        ((TrackFragment) fragment).resetScroll();
                    } else if (fragment instanceof ArtistFragment) {
                        ((ArtistFragment) fragment).resetScroll();
                    } else if (fragment instanceof AlbumFragment) {
                        ((AlbumFragment) fragment).resetScroll();
                    } else if (fragment instanceof GenereFragment) {
                        ((GenereFragment) fragment).resetScroll();
                    } else if (fragment instanceof MusicFolderFragment) {
                        ((MusicFolderFragment) fragment).resetScroll();
                    } else if (fragment instanceof PlaylistBrowseFragment) {
                        ((PlaylistBrowseFragment) fragment).resetScroll();
                    }
                } catch (Exception ignored) {

                }
            });
        }

        // A podcast notification extra opens the player right away.
        if (getIntent() != null && getIntent().hasExtra("COMMING_FROM_FMDATA")) {
            openNowPlaying();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this activity shows no options menu.
        return false;
    }

    /**
     * Cleanup runs on a worker thread after super.onDestroy. It unregisters EventBus and every
     * receiver, unbinds the music service and records the close time; the language and buffer
     * spinner are then reset on the main thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                EventBus.getDefault().unregister(BaseActivity.this);
                if (serviceToken != null) {
                    MusicUtils.unbindFromService(serviceToken);
                }

                if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver);
                }

                if (bufferReceiver != null) {
                    LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(bufferReceiver);
                }
                if (durationReceiver != null) {
                    LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(durationReceiver);
                    durationReceiver = null;
                }
                try {
                    LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(calmReceiver);
                } catch (Exception ignored) {
                }
                try {
                    LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(mReceiver);
                } catch (Exception ignored) {
                }
                AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "base_activity_destroyed", true);
                AppThemePrefrences.SetLongSharedPreference(getApplicationContext(), "LASTOPENTIME", System.currentTimeMillis());
            }

            @Override
            public void onPostExecute() {
                ThemeUtils.setLanguage(BaseActivity.this);
                hideBufferProgress();
            }
        }.execute();
    }

    /**
     * The background service is going away: the reference is dropped and the calm player hidden.
     * The offline player is left for the other update paths.
     */
    @Override
    public void onDestroyBackgroundService() {
        playService = null;
        if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
            calmMusicView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps EventBus status strings to the buffer bar. Paused, loading and error show it; resume,
     * pause-click and playing hide it, and playing also redraws the mini player. Any other string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String status) {
        switch (status) {
            case "PlaybackStatus_PAUSED":
                playerBufferBar.setVisibility(View.VISIBLE);
                break;
            case "PlaybackStatus_RESUME":
                playerBufferBar.setVisibility(View.INVISIBLE);
                break;
            case "PlaybackStatus_LOADING":
                playerBufferBar.setVisibility(View.VISIBLE);
                break;
            case "PlaybackStatus_ERROR":
                playerBufferBar.setVisibility(View.VISIBLE);
                break;
            case "PAUSE_CLICKED":
                playerBufferBar.setVisibility(View.INVISIBLE);
                break;
            case "PlaybackStatus_PLAYING":
                playerBufferBar.setVisibility(View.INVISIBLE);
                showBaseNowPlayingView();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a video folder in VideoActivity with request code 2001. A folder named ".statuses"
     * (any case) is marked as coming from status.
     */
    @Override
    public void onListFragmentInteraction(VideoFolderinfo mItem) {
        Log.d("base_tag", "onListFragmentInteraction: ");
        createPrefFlag = Boolean.FALSE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
        resumeFlag = Boolean.TRUE;

        if (adsAllowed) {
            showLoadedEntryInterstitial("video_activity");
        }

        Intent intent = new Intent(BaseActivity.this, VideoActivity.class);
        intent.putExtra("Path", mItem.folderPath);
        intent.putExtra("Title", mItem.folderName);

        if (!TextUtils.isEmpty(mItem.folderName) && mItem.folderName.equalsIgnoreCase(".statuses")) {
            intent.putExtra("coming_from", "status");
        }

        intent.putExtra("bucket_id", mItem.bucketId);
        startActivityForResult(intent, 2001);
    }

    /**
     * Plays a video list in ExoPlayerActivity from position, resuming at the item's last played
     * point. The list goes through the static ExoPlayerDataHolder, not the intent. An empty or
     * null list shows a toast.
     */
    @Override
    public void onListFragmentInteraction(List listOfSong, int position) {
        try {
            if (listOfSong != null && listOfSong.size() > 0) {
                createPrefFlag = Boolean.FALSE;
                AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", false);
                resumeFlag = Boolean.TRUE;
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "TotalVideoPlayed", "coming_from", "video_list_adapter_screen", "action", "played");
                Intent intent = new Intent(BaseActivity.this, ExoPlayerActivity.class);
                ExoPlayerDataHolder.setVideoList(listOfSong);
                intent.putExtra("POS", position);
                intent.putExtra("DURATION", ((VideoFileInfo) listOfSong.get(position)).lastPlayedDuration);
                startActivityForResult(intent, 1293);
            } else {
                Toast.makeText(this, getResources().getString(com.ixrovel.themelib.R.string.video_empty), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * On page 2 of the main pager, menu clicks go to the cached favourites fragment first;
     * otherwise, or on failure, to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int currentItem = mainFragment.getViewPager().getCurrentItem();
            FavPlaylistDetailFragment fragment = mainFragment.getPagerAdapter().getPlaylistFragment();
            if (currentItem == 2) {
                FavPlaylistDetailFragment favFragment = favPlaylistFragment;
                if (favFragment != null && fragment instanceof FavPlaylistDetailFragment) {
                    return favFragment.onOptionsItemSelected(item);
                }
            }
        } catch (Exception ignored) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the game animation and the premium shimmer; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (gameLottie != null) {
            gameLottie.pauseAnimation();
        }

        View premium = premiumLayout;
        if (premium != null && premium.getVisibility() == View.VISIBLE) {
            NewUtils.stopShimmerOnView(premiumLayout);
        }
    }

    /**
     * Background pause callback: the play icon goes on the calm button in sleep mode, otherwise on
     * the offline button.
     */
    @Override
    public void onPauseVideo() {
        if (playService != null && playService.isSleepMode) {
            if (calmPlayIcon != null) {
                calmPlayIcon.setImageResource(com.ixrovel.music.R.drawable.ic_cs_icon_play_fill_fill);
            }
        } else {
            if (playButton != null) {
                playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_play_icon);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission sends the user to the app settings dialog.
        if (perms != null && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions grant: the views that onCreate skipped are built now.
        setupMainViews();
    }

    /**
     * Background play callback: the mini player is chosen again, then the pause icon set on the
     * calm or offline button.
     */
    @Override
    public void onPlayVideo() {
        showBaseNowPlayingView();
        if (playService != null && playService.isSleepMode) {
            if (calmPlayIcon != null) {
                calmPlayIcon.setImageResource(com.ixrovel.music.R.drawable.ic_cs_icon_pz_pause_fill);
            }
        } else {
            if (playButton != null) {
                playButton.setImageResource(com.ixrovel.themelib.R.drawable.base_pause_icon);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRemoveItemFromVideoList() {

    }

    @Override
    public void onRenameItemFromVideoList() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Framework permission results are forwarded to the video fragment once it has been
        // cached.
        VideoSectionFragment fragment = videoFragment;
        if (fragment != null && fragment instanceof VideoSectionFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int resId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, resId);

        // Results with code 120, the read-permission request, also go to MainFragment.
        if (requestCode == 120) {
            if (mainFragment != null) {
                mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Each resume tries the rate-us/offer flow, shows the resume sheet if asked for, checks read
     * permission, marks "create" true, refreshes the toolbar, premium badge and song list, and
     * restarts the game and shimmer animations.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ThemeUtils.getActivityIsAlive(this)) {
            showRateUsOrOffer();
        }

        showResumePlayingSheet();

        checkReadPermission();
        // The return from a launched screen is complete, so the flag is cleared.
        resumeFlag = Boolean.FALSE;
        AppThemePrefrences.SetBooleanSharedPreference(BaseActivity.this, "create", true);
        updateToolbarVisibility();

        showPremiumBadge();

        if (tabFragment != null) {
            AppSectionsPagerAdapter pagerAdapter = tabFragment.pagerAdapter;
            if (pagerAdapter != null) {
                TrackFragment trackFragment = pagerAdapter.trackFragment;
                if (trackFragment != null) {
                    trackFragment.refreshAdapterData();
                }
            }
        }

        if (gameUrl != null && !TextUtils.isEmpty(gameUrl)) {
            if (gameLottie != null) {
                gameLottie.setVisibility(View.VISIBLE);
                gameLottie.playAnimation();
            }
        }

        View premium = premiumLayout;
        if (premium != null && premium.getVisibility() == View.VISIBLE) {
            NewUtils.startShimmerOnView(premiumLayout);
        }
    }

    @Override
    public void onResumeClicked(boolean isPlaying) {
        resumeSheetShown = Boolean.FALSE;
        // Resume toggles play through the normal path, which replays the queue once the service
        // connects if it is not bound yet.
        togglePlayPause();
        MediaPlaybackServiceMusic musicService = MusicUtils.service;
        if (musicService != null) {
            musicService.showResumeSheet = Boolean.FALSE;
        }
    }

    /**
     * Saves the action-bar title; onCreate puts it back through restoreActionBarTitle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            if (outState != null && getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
                outState.putString("TITLE", getSupportActionBar().getTitle().toString());
            }
        } catch (Exception ignored) {
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Publishes the music service statically; the mini player code and other classes read
        // MusicUtils.service.
        MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) service).getService();
        MusicUtils.updateNowPlaying();

        // Carries out a play press that arrived before binding: the queue is restarted at its
        // current position, the player opened and the mini player filled.
        if (pendingPlay) {
            pendingPlay = false;
            MusicUtils.playAll(this, MusicUtils.service.getQueue(), MusicUtils.service.getQueuePosition());
            openNowPlaying();
            updateTrackInfo();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MusicUtils.service = null;
    }

    /**
     * Registers the calm, scan, system music and buffer receivers and binds the background
     * service. onStop undoes the scan receiver, metaReceiver and the binding.
     */
    @Override
    public void onStart() {
        try {
            IntentFilter calmSleepIntentFilter = new IntentFilter("nextprevcalm");
            LocalBroadcastManager.getInstance(this).registerReceiver(calmReceiver, calmSleepIntentFilter);
        } catch (Exception ignored) {

        }

        try {
            if (!scanReceiverRegistered) {
                IntentFilter scanIntentFilter = new IntentFilter("ACTION_OPEN_SCAN_FRAGMENT");
                LocalBroadcastManager.getInstance(this).registerReceiver(scanReceiver, scanIntentFilter);
                scanReceiverRegistered = true;
            }
        } catch (Exception e) {
            scanReceiverRegistered = false;
        }

        stoppedFlag = Boolean.FALSE;

        try {
            metaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // Track change: a playing music service stops background playback, then the
                    // mini player is filled from whichever back end remains.
                    if (action.equals("com.android.music.metachanged")) {
                        MediaPlaybackServiceMusic musicService = MusicUtils.service;
                        if (musicService != null && musicService.isPlaying()) {
                            destroyOtherServices("music_service");
                        }
                        if (BackgroundPlayService.instance != null) {
                            updateBackgroundVideoInfo();
                        } else {
                            updateTrackInfo();
                        }
                    } else if (action.equals("com.android.music.sleepdataplayed")) {
                        // Sleep playback started elsewhere: binds again when no background service
                        // is known.
                        if (playService == null || BackgroundPlayService.instance == null) {
                            Intent bindIntent = new Intent(BaseActivity.this, BackgroundPlayService.class);
                            bindService(bindIntent, playServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
                        }
                    } else if (action.equals("com.android.music.playstatechanged")) {
                        // Play-state change refreshes whichever back end's info is current.
                        if (BackgroundPlayService.instance == null) {
                            updateTrackInfo();
                        } else {
                            updateBackgroundVideoInfo();
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.music.playstatechanged");
            intentFilter.addAction("com.android.music.metachanged");
            intentFilter.addAction("com.android.music.sleepdataplayed");
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(metaReceiver, new IntentFilter(intentFilter), Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(metaReceiver, new IntentFilter(intentFilter));
            }

            // BIND_ADJUST_WITH_ACTIVITY without BIND_AUTO_CREATE does not create the service. The
            // connection arrives only once the service has been started by some other path.
            bindService(new Intent(BaseActivity.this, BackgroundPlayService.class), playServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
        } catch (Exception ignored) {

        }

        try {
            // A new buffer receiver is built on each start, and any previous one is unregistered
            // first so it is not registered twice.
            if (bufferReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(bufferReceiver);
            }
            bufferReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("currentbuffer")) {
                        if (playService != null) {
                            // A currentBuffer value above 1 counts as ready: icons are refreshed
                            // and the spinner hidden. A value of 1 or less shows it. Nothing
                            // happens without a background service.
                            if (intent.getIntExtra("currentBuffer", 0) > 1) {
                                updatePlayPauseIcons();
                                hideBufferProgress();
                            } else {
                                showProgressBar();
                            }
                        }
                    } else if (action.equals("saveData")) {
                        // "saveData" stores podcast data in the database.
                        PodcastSaveDataBase.INSTANCE.savePodcastInDataBase(BaseActivity.this);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter("currentbuffer");
            LocalBroadcastManager.getInstance(this).registerReceiver(bufferReceiver, intentFilter);
            IntentFilter intentFilter1 = new IntentFilter("saveData");
            LocalBroadcastManager.getInstance(this).registerReceiver(bufferReceiver, intentFilter1);
        } catch (Exception ignored) {

        }
        super.onStart();
    }

    /**
     * Unbinds the background service connection made in onStart. metaReceiver is dropped so onStart
     * builds a new one.
     */
    @Override
    public void onStop() {
        if (scanReceiverRegistered) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(scanReceiver);
                scanReceiverRegistered = false;
            } catch (Exception ignored) {
            }
        }

        // Unbinding when no binding exists throws, and the exception is ignored; playService is
        // cleared either way.
        if (playServiceConnection != null && !stoppedFlag) {
            try {
                unbindService(playServiceConnection);
            } catch (Exception ignored) {
            }
            playService = null;
        }
        BroadcastReceiver receiver = metaReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            metaReceiver = null;
        }

        super.onStop();
    }

    /**
     * A video change redraws the background queue info while the activity is alive.
     */
    @Override
    public void onVideoChanged(VideoFileInfo mItem) {
        try {
            if (mItem != null && !isDestroyed() && !isFinishing()) {
                updateBackgroundVideoInfo();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPlaylistClick() {

    }

    /**
     * Stores the badge dismissal time in both the in-memory app config and the preferences. It
     * returns null as the Kotlin Unit value so it can be passed as a lambda.
     */
    public final Unit markLtoBadgeCancelled() {
        AppThemePrefrences.getAppConfig().put("lto_badge_cancel_time", System.currentTimeMillis());
        AppThemePrefrences.SetLongSharedPreference(this, "lto_badge_cancel_time", System.currentTimeMillis());
        return null;
    }

    /**
     * The first resume is skipped. On later resumes with base_container visible the rate-us layer
     * is tried. If it reports not enabled, the offer dialog opens: "premium" goes to the premium
     * screen, any other choice to LtoActivity, and offline shows the offline sheet.
     */
    public final void showRateUsOrOffer() {
        if (!firstResume) {
            firstResume = true;
        } else if (isBaseContainerVisible()) {
            RateUs.showRateUsLayer(BaseActivity.this, null, false, new RemotConfigUtils.BooleanCallback() {
                @Override
                public void onResult(boolean isEnabled) {
                    Log.d("FestiveIntro", "onResult: isEnabled " + isEnabled);
                    if (!isEnabled) {
                        Log.d("FestiveIntro", "onResult: showChristmasFestDialog");
                        ChristmasOfferDialogManager.showChristmasFestDialog(BaseActivity.this, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String s) {
                                if (ThemeUtils.getActivityIsAlive(BaseActivity.this)) {
                                    if (ThemeUtils.isDeviceOnline(BaseActivity.this)) {
                                        if (s.equalsIgnoreCase("premium")) {
                                            openPremiumScreen();
                                        } else {
                                            startActivity(new Intent(BaseActivity.this, LtoActivity.class));
                                        }
                                    } else {
                                        Constants.showOfflineStatusSheet(BaseActivity.this);
                                    }
                                }
                                return null;
                            }
                        });
                    } else {
                        Log.d("FestiveIntro", "onResult: else not show");
                    }
                }
            });
        }
    }

    /**
     * Opens the game link in a Custom Tab or a WebView according to gameOnChromeTab, or shows the
     * offline sheet.
     */
    public final void onGameLottieClick(View view) {
        sendHomePremiumEvent("game_lottie");

        if (Connectivity.isConnected(getApplicationContext())) {
            if (gameOnChromeTab) {
                ThemeUtils.openUrlInCustomChromeTab(BaseActivity.this, gameUrl);
            } else {
                ThemeUtils.openUrlInWebView(BaseActivity.this, gameUrl);
            }
        } else {
            Constants.showOfflineStatusSheet(BaseActivity.this);
        }
    }

    /**
     * A non-empty game link shows and plays the Lottie; an empty or null one hides and cancels it.
     */
    public final void updateGameLottie(String gameUrl) {
        if (gameLottie != null) {
            if (!TextUtils.isEmpty(gameUrl)) {
                gameLottie.setVisibility(View.VISIBLE);
                gameLottie.playAnimation();
            } else {
                gameLottie.setVisibility(View.GONE);
                gameLottie.cancelAnimation();
            }
        }
    }

    /**
     * Close button of the offline mini player: it stops the music service and sends a stop action
     * to BackgroundPlayService. In FM mode it also broadcasts fm_play_notify with play=true. The
     * mini players are hidden in every case.
     */
    public final void stopBackgroundPlayback(View view) {
        MediaPlaybackServiceMusic musicService = MusicUtils.service;
        if (musicService != null) {
            musicService.stopMusicService(this);
            MusicUtils.service = null;
        }

        try {
            Intent serviceIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
            serviceIntent.setAction("action_stop");
            stopService(serviceIntent);

            if (BackgroundPlayService.instance.isFmMode) {
                Intent playIntent = new Intent("fm_play_notify");
                playIntent.putExtra("play", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(playIntent);
            }
        } catch (Exception ignored) {
        }
        hideMiniPlayerViews();
    }

    /**
     * Only Boolean.TRUE shows the radio tab; FALSE or null hide it.
     */
    public final void setRadioVisibility(Boolean flag) {
        try {
            if (Boolean.TRUE.equals(flag)) {
                findViewById(com.ixrovel.themelib.R.id.radio_relative).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.ixrovel.themelib.R.id.radio_relative).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void refreshData() {

    }

    public void onDataChanged() {

    }

    /**
     * Opens the now-playing sheet unless one with the same tag is already visible.
     */
    public final void showNowPlayingSheet(View view) {
        Fragment nowPlayingSheet = getSupportFragmentManager().findFragmentByTag(NowPlayingBottomSheet.class.getSimpleName());

        if (nowPlayingSheet != null && nowPlayingSheet.isVisible()) {
            return;
        }

        new NowPlayingBottomSheet().show(getSupportFragmentManager(), NowPlayingBottomSheet.class.getSimpleName());
    }

    /**
     * Loads the remote badge image in the background. After the next layout the badge slides in
     * from the right edge, then its crown starts rocking. The close icon hides the badge and a tap
     * opens LtoActivity.
     */
    public void showLtoBadge() {
        if (ltoFab != null) {
            new CoroutineThread() {
                public String ltoImage = null;

                @Override
                public void doInBackground() {
                    ltoImage = RemotConfigUtils.getLtoBadgeImage(getApplicationContext());
                }

                @Override
                public void onPostExecute() {
                    if (ltoImage != null && ThemeUtils.getActivityIsAlive(BaseActivity.this)) {
                        ImageView badgeView = ltoFab.findViewById(com.ixrovel.music.R.id.crown);

                        Log.d("Badge_TAG", "onPostExecute: " + badgeView);

                        Glide.with(BaseActivity.this).load(ltoImage).into(badgeView);
                    }
                }
            }.execute();

            View close = ltoFab.findViewById(com.ixrovel.music.R.id.close_icon);

            ltoFab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the slide-in runs only on the first layout pass.
                    ltoFab.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    float screenWidth = getResources().getDisplayMetrics().widthPixels;

                    // The resting offset is kept so the badge slides back to exactly where the
                    // layout placed it.
                    float originalX = ltoFab.getTranslationX();
                    // Slide the badge in from the right edge of the screen
                    ltoFab.setTranslationX(screenWidth);

                    ltoFab.setVisibility(View.VISIBLE);
                    ltoFab.animate()
                            .translationX(originalX)
                            .setDuration(600L)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    startCrownAnimation();
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }

                                @Override
                                public void onAnimationStart(Animator animation) {

                                }
                            })
                            .start();
                }
            });

            close.setOnClickListener(this::onLtoBadgeHideClick);

            ltoFab.setOnClickListener(this::onLtoBadgeClick);
        }
    }

    @Override
    public void somePublicMethod() {
        openLoadedFragment("EQUALIZER");
    }

    @Override
    public void openFolder(String folderName, String folderPath) {
        CommonDetailsActivity.launch(this, QueryType.FOLDERS, "", "", 1L, folderName, folderPath, true);
    }

    /**
     * The folder tab sits in the home pager, whose toolbar title does not change per tab.
     */
    @Override
    public void loadFolders() {
    }

    /**
     * The result is ignored: in-app messaging is set up whether or not notifications were allowed.
     */
    public final void onPermissionResult(Boolean isGranted) {
        setupInAppMessaging();
    }

    public final void launchLtoScreen() {
        Log.d("Lto_bagde", "launch: showLtoScreen called");
        // LtoActivity decides whether to show its screen and calls back into
        // showLtoBadgeAfterLoad.
        LtoActivity.Companion.showLtoScreen(this, this::showLtoBadgeAfterLoad);
    }

    @Override
    public void onAddMoreRequested(String mPlaylistName, boolean isVideoFrag) {
        // Only stores the request; no screen opens here.
        pendingActionTag = mPlaylistName;
        pendingActionFlag = isVideoFrag;
    }

    /**
     * true gives the queue button a width of 25 dp, for example 25 × 2.75 = 68.75, cast down to 68
     * px. false makes it invisible with width 0. Errors, such as a missing button, are ignored.
     */
    public final void setMiniPlayerWidth(boolean show) {
        try {
            if (!show) {
                listButton.setVisibility(View.INVISIBLE);

                ViewGroup.LayoutParams params = listButton.getLayoutParams();
                params.width = 0;
                listButton.setLayoutParams(params);
            } else {
                listButton.setVisibility(View.VISIBLE);
                int widthInPixels = (int) (listButton.getResources().getDisplayMetrics().density * 25.0F);

                ViewGroup.LayoutParams params = listButton.getLayoutParams();
                params.width = widthInPixels;
                listButton.setLayoutParams(params);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A video playlist picked in a video playlist list opens full screen, as PlaylistFragment
     * opens it: count 0 with the name "favourites" is the favourites list.
     */
    @Override
    public void onPlaylistSelected(String playlistName, int count, String playlistId) {
        // The name check ignores case.
        boolean isFav = count == 0 && "favourites".equalsIgnoreCase(playlistName);
        showFullscreenFragment(PlaylistVideoFragment.Companion.newInstance(playlistName, isFav, playlistId));
    }

    @Override
    public void onPlaylistSelected(String playlistName, long playlistId, int position) {
        // Opens the music playlist details with a slide-in transition, passing the list position
        // on.
        CommonDetailsActivity.launchPlaylist(this, QueryType.PLAYLIST_DATA, "", "", playlistId, playlistName, "", false, position);
        overridePendingTransition(com.ixrovel.themelib.R.anim.slide_in_right, com.ixrovel.themelib.R.anim.slide_out_left);
    }

    public final void onLtoBadgeHideClick(View view) {
        sendHomePremiumEvent("hide_badge");
        hideLtoBadge();
    }

    /**
     * Every value of calmSleepOnBottom hides the calm-sleep tab and shows the favourites tab.
     */
    public final void updateCalmSleepVisibility(Integer calmSleepOnBottom) {
        try {
            if (calmSleepOnBottom.intValue() == 0) {
                findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).setVisibility(View.GONE);
                findViewById(com.ixrovel.themelib.R.id.fav_playlist_relative).setVisibility(View.VISIBLE);
            } else if (calmSleepOnBottom.intValue() == 1) {
                findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).setVisibility(View.GONE);
                findViewById(com.ixrovel.themelib.R.id.fav_playlist_relative).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).setVisibility(View.GONE);
                findViewById(com.ixrovel.themelib.R.id.fav_playlist_relative).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Purchase result. A user not yet marked premium, with the ad-free flag set and ads allowed,
     * becomes premium: every ad singleton and the pool are cleared and the activity restarts. An
     * already premium user gets the same clearing plus notifyOnPurchase without a restart. The
     * badge is updated either way.
     */
    @Override
    public void onPurchasedStateChanged(boolean isPremiumUser) {
        boolean wasPremium = this.isPremium;
        if (!wasPremium && AppThemePrefrences.isUSerEnjoyingAppWithoutAD && adsAllowed) {
            this.isPremium = true;
            EntryInterstitialSingletone.getInstance().setInterstitial(null);
            ExitTrendingInterstitialSingleton.getInstance().mInterstitialAd = null;
            NativeAdSingleton.setNativeAd(null);
            NativeAdPool.getInstance().clearAds();
            AppThemePrefrences.isUSerEnjoyingAppWithoutAD = true;
            recreateActivity();
        } else if (wasPremium) {
            EntryInterstitialSingletone.getInstance().setInterstitial(null);
            ExitTrendingInterstitialSingleton.getInstance().mInterstitialAd = null;
            NativeAdSingleton.setNativeAd(null);
            NativeAdPool.getInstance().clearAds();
            notifyOnPurchase();
        }

        showPremiumBadge();
    }

    /**
     * Opens LtoActivity when online, otherwise the offline sheet, and only while the activity is
     * alive.
     */
    public final void onLtoBadgeClick(View view) {
        sendHomePremiumEvent("lto_badge");
        if (ThemeUtils.getActivityIsAlive(this)) {
            if (ThemeUtils.isDeviceOnline(this)) {
                startActivity(new Intent(this, LtoActivity.class));
            } else {
                Constants.showOfflineStatusSheet(this);
            }
        }
    }

    /**
     * Logs "hp_drawer_event" with the drawer entry and the online/offline mode.
     */
    public final void sendDrawerEvent(String layout) {
        try {
            if (ThemeUtils.getActivityIsAlive(this)) {
                String mode = ThemeUtils.isDeviceOnline(this) ? "online" : "offline";
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "hp_drawer_event", "action", layout, "mode", mode);
            }
        } catch (Exception ignore) {

        }
    }

    public void onVideoFolderSelected(String folderName, int videoCounts, String folderPath) {

    }

    /**
     * Callback for launchLtoScreen; returns null as the Kotlin Unit value.
     */
    public final Unit showLtoBadgeAfterLoad() {
        showLtoBadge();
        return null;
    }

    /**
     * Rocks the crown between −10 and +10 degrees around its left edge at mid-height. Each swing
     * takes 1500 ms and the motion reverses without end. hideLtoBadge cancels it.
     */
    public final void startCrownAnimation() {
        View fab = ltoFab;
        if (fab != null && (crownView = fab.findViewById(com.ixrovel.music.R.id.crown)) != null) {
            crownAnimation = new RotateAnimation(
                    -10.0F, 10.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F
            );
            crownAnimation.setDuration(1500L);
            crownAnimation.setRepeatCount(Animation.INFINITE);
            crownAnimation.setRepeatMode(Animation.REVERSE);
            crownAnimation.setFillAfter(true);
            crownView.startAnimation(crownAnimation);
        }
    }

    @Override
    public void onSettingsClick() {
        try {
            openSettings();
        } catch (Exception ignored) {
        }
    }

    /**
     * Preloads the exit native ad only when exit ads are on, the user is not premium, ads are
     * allowed and the device is online; handleExitPress shows it.
     */
    public final void loadExitNativeAd(Boolean exitAdEnabled) {
        if (exitAdEnabled && !ThemeUtils.isPremiumUser() && adsAllowed && ThemeUtils.isDeviceOnline(this)) {
            Log.d("hii_exit_load_native", "loadExitAd: ");
            new LoadLargeNativeAd(BaseActivity.this).loadExitAd();
        }
    }

    /**
     * Empty topics and "ALL" (any case) are skipped; subscription failures are ignored.
     */
    public final void subscribeTopic(String topic) {
        try {
            if (!TextUtils.isEmpty(topic) && !topic.equalsIgnoreCase("ALL")) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every stored image model in the background into imageModelMap, keyed by id. It
     * publishes the map to ImageSongListDataHolder, and the suggested fragment, when found,
     * redraws its images.
     */
    public final void loadImageModels() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    List<ImageModal> list = ImageDb.Companion.getDatabase(getApplicationContext()).getImageDao().getAllImageModal();
                    if (list != null) {
                        imageList = (ArrayList) list;
                        imageModelMap = new HashMap<>();
                        if (imageList != null && imageList.size() > 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                imageModelMap.put(((ImageModal) imageList.get(i)).getId(), (ImageModal) imageList.get(i));
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onPostExecute() {
                new ImageSongListDataHolder();
                // Published even when the query failed and the map was not rebuilt.
                ImageSongListDataHolder.Companion.setImageMap(imageModelMap);
                SuggestedFragment frag = findSuggestedFragment();
                if (frag != null) {
                    Log.d("get_uri", "onPostExecute: " + frag);
                    frag.updateAdapterForImage();
                } else {
                    Log.d("get_uri_frag", "onPostExecute: null");
                }
            }
        }.execute();
    }

    /**
     * Swaps the containers back, full-screen hidden and base visible, and resets the status bar.
     * Any full-screen fragment stays on the back stack.
     */
    public final void updateSelectedTabStyle() {
        setTransparentStatusBar();
        findViewById(com.ixrovel.music.R.id.base_container).setVisibility(View.VISIBLE);
        findViewById(com.ixrovel.music.R.id.container_fullscreen).setVisibility(View.GONE);
    }

    /**
     * Hides the buffer spinner when the local "calmduration" broadcast arrives.
     */
    public class DurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideBufferProgress();
        }
    }
}
