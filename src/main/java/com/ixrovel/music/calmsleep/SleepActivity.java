/*
 * Runs the calm-sleep screen. A single container switches between a category list, one category's
 * item list and a favourites or recently-played list, and a mini player bar is driven by
 * BackgroundPlayService. onCreate waits for the ads SDK before it loads the banner, reads remote
 * config, wires the views and picks the first fragment from the launch intent. onStart binds the
 * service and registers three local broadcast receivers, and onStop unregisters them and unbinds.
 * Service callbacks, broadcasts and button taps update the bar through refreshPlayerUi and the
 * buffering helpers, and they mark rows in the current CSDIFragment through updateAdapterRange or
 * updateAdapterItem. The shared songDownloaded flag, written by checkDownloaded, decides whether
 * play, skip and open-player actions may go ahead while offline.
 */
package com.ixrovel.music.calmsleep;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.velvodor.player.exoplayer.BackgroundPlayServiceListener;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ItemType;
import com.velvodor.player.services.ServiceUtils;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.Constants;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.EntryCalmPlayerInterstitialSingleton;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelibrary.InterstitialAdUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves as the callback target for the child fragments (category click, open player, play or
 * resume, autoplay toggle) and for the playback events of BackgroundPlayService. Fragments
 * therefore reach the service through this activity rather than binding to it themselves.
 */
public class SleepActivity extends BaseActivityParent implements CalmCategoryFragment.UpdateListner, CalmSleepCatDataAdapter.CatItemListener, CsdiAdapter.OpeningPlayerListner, BackgroundPlayServiceListener, CsdiAdapter.playResume {

    private static final Log LOG = LogFactory.getLog(SleepActivity.class);
    /**
     * Set in onServiceConnected, and cleared by the close button and by
     * onDestroyBackgroundService. Most UI paths test it for null first, because the service may be
     * unbound or stopped at any time.
     */
    public BackgroundPlayService playerService;
    /**
     * Holds the last CSDIFragment built by showCsdiFragment. It keeps its value after the
     * container switches to another fragment, so onActivityResult checks getCurrentFragment before
     * it touches the list.
     */
    public CSDIFragment csdiFragment;

    /**
     * Title of the neighbouring item, worked out after a skip and passed to updateAdapterItem by
     * the nextprevcalm receiver.
     */
    String nextSongTitle;
    private TextView titleText, toolbarTitle;
    private ImageView albumArtView, gameButton;
    private ImageView playIconButton, nextButton, prevButton, closeButton, backButton;
    /**
     * Copy of playerService.currentIndex, taken just before the list is told which row is playing
     * or paused.
     */
    public Integer currentPosition;
    private View calmMusicView;
    /**
     * Created in onStart and unregistered and nulled in onStop, so each start registers fresh
     * instances.
     */
    private BroadcastReceiver bufferReceiver,songPlayedReceiver, nextPrevReceiver;
    private ProgressBar bufferProgress;
    private RelativeLayout backgroundLayout, blueBackground;
    private CardView blurView;

    /**
     * Static accessor used by the remote-config job to colour the root layout.
     */
    public static RelativeLayout getBackgroundLayout(SleepActivity activity) {
        return activity.backgroundLayout;
    }

    /**
     * Set when the screen was opened with coming_from=home. Back then finishes at once with
     * RESULT_OK instead of stepping back to the category list.
     */
    Boolean finishOnBack = false;

    Boolean resumeEnabled = true;
    /**
     * Starts empty and is filled on a background step, first from remote config and then from a
     * bundled string resource if remote config gives nothing.
     */
    String bannerAdUnit ="";

    /**
     * Read at the end of setupAdsAndContent. When true, leaving the category list starts a
     * NOTIFICATION-action activity with a cleared task instead of returning a result.
     */
    Boolean fromNotification = false;

    /**
     * Filled from remote config off the main thread. An empty or null value hides the game button.
     */
    private String gameUrl;

    public static String getGameUrl(SleepActivity activity) {
        return activity.gameUrl;
    }

    public static void setGameUrl(SleepActivity activity, String value) {
        activity.gameUrl = value;
    }

    /**
     * Loader animation shown over the album art. The Glide listener pauses and hides it once an
     * image is ready.
     */
    private LottieAnimationView loaderView;
    /**
     * Kept so the favourites or recent list made by showLastPlayed stays referenced after its
     * transaction is committed.
     */
    LastPlayedFragment lastPlayedFragment;

    /**
     * Applies the theme and the full-screen window before inflating the layout. Everything else
     * waits for setupAdsAndContent, which is passed as the callback for mobile ads SDK
     * initialisation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);

        setFullScreen();
        setContentView(R.layout.activity_sleep);

        ThemeUtils.initMobileAdsSdk(this::setupAdsAndContent);
    }

    /**
     * Returns early if the activity is no longer alive by the time the SDK callback fires.
     * Otherwise it starts the banner, registers the duration receiver, reads remote config, wires
     * the views and chooses the first fragment. initViews must run before setupClickListeners,
     * which calls setOnClickListener directly on titleText, albumArtView and the playback buttons
     * found there.
     */
    private void setupAdsAndContent() {
        if(!ThemeUtils.getActivityIsAlive(this)) {
            return;
        }

        try {
            new CoroutineThread() {
                // Field initialiser: it runs on the calling thread when the job object is built,
                // before doInBackground starts.
                AdSize adSize = ThemeUtils.getAdaptiveAdSize(SleepActivity.this);

                @Override
                public void doInBackground() {
                    // Two-step fallback for the banner unit: remote config first, then the string
                    // resource. A value set by an earlier run is kept, because both checks test
                    // for emptiness.
                    if (TextUtils.isEmpty(bannerAdUnit)) {
                        bannerAdUnit = RemotConfigUtils.getCalmSleepBannerAdUnit(SleepActivity.this);
                    }

                    if (TextUtils.isEmpty(bannerAdUnit)) {
                        bannerAdUnit = getString(com.ixrovel.themelib.R.string.calm_sleep_banner);
                    }
                }

                @Override
                public void onPostExecute() {

                    adContainerView = findViewById(R.id.car_mode_ad_container);

                    // Inflated against the container with attachToRoot false, so it gets the
                    // container's layout params without being added. Its height is then set to the
                    // standard banner height so the slot has a fixed size while the ad loads.
                    View placeHolderView = LayoutInflater.from(SleepActivity.this).inflate(com.ixrovel.themelib.R.layout.layout_ad_placeholder, adContainerView, false);

                    ViewGroup.LayoutParams params = placeHolderView.getLayoutParams();
                    params.height = ThemeUtils.BANNER_HEIGHT;
                    placeHolderView.setLayoutParams(params);

                    loadBannerAd(bannerAdUnit, adSize, adSize, adContainerView, placeHolderView, 3);
                }

            }.execute();

        } catch (Exception e) {
            // If scheduling the banner work throws, the ad slot is hidden rather than left empty
            // on screen.
            if (adContainerView != null) {
                adContainerView.setVisibility(View.GONE);
            }
        }
        android.util.Log.d("hii_play_pause","onCreate: sleeep activity ");
        // Registered here and unregistered only in onDestroy, unlike the receivers in onStart. A
        // calmduration broadcast therefore still reaches it while the activity is stopped.
        durationReceiver = new DurationReceiver();
        IntentFilter filter = new IntentFilter("calmduration");
        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver, filter);
        toolbarTitle = findViewById(R.id.title_text_toolbar);
        backgroundLayout = findViewById(R.id.calmsleep_background);

        // Second background job. It reads the game URL, the background colour and the interstitial
        // settings from remote config, then applies them on the main thread in onPostExecute.
        new CoroutineThread() {
            int backgroundColor;
            Boolean interstitialEnabled;
            String interstitialUnit;

            @Override
            public void doInBackground() {

                setGameUrl(SleepActivity.this, RemotConfigUtils.getGameEnableValueHome(SleepActivity.this));
                backgroundColor = RemotConfigUtils.getCalmBackGourndColor(SleepActivity.this);

                interstitialEnabled = RemotConfigUtils.getInterstitialEntryAdsEnableValue(SleepActivity.this);
                interstitialUnit = RemotConfigUtils.getMusicPlayerBaseInterstitialAd(SleepActivity.this);

            }

            @Override
            public void onPostExecute() {

                updateGameButtonVisibility();
                // A colour of 0 counts as unset and leaves the layout's own background. The
                // interstitial request sits inside this branch, so with a zero colour no entry
                // interstitial is loaded.
                if (backgroundColor != 0) {
                    getBackgroundLayout(SleepActivity.this).setBackgroundColor(backgroundColor);

                    // The boxed values can be null if remote config returned null, and both are
                    // needed before a load is attempted.
                    if (interstitialEnabled != null && interstitialUnit != null) {
                        showInterstitialAd(interstitialEnabled, interstitialUnit);
                    }
                }
            }

        }.execute();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("Calm Sleep");
        setSupportActionBar(toolbar);

        initViews();

        setupClickListeners();

        // Launch routing. From home, the fav or recent extra opens LastPlayedFragment; otherwise
        // the extras s, l and c open a category's item list directly. Any other launch shows the
        // category list without restoring scroll.
        if (getIntent().hasExtra("coming_from") && getIntent().getStringExtra("coming_from").equals("home")) {
            finishOnBack = true;
            if (getIntent().hasExtra("fav")) {
                showLastPlayed("fav");
            } else if (getIntent().hasExtra("recent")) {
                showLastPlayed("recent");
            } else {
                // Arguments go in as headerImage, backgroundImage, categoryName, in that order.
                showCsdiFragment(getIntent().getStringExtra("s"), getIntent().getStringExtra("l"),
                        getIntent().getStringExtra("c"));
            }
        } else {
            showCategoryFragment(false);
        }

        // Does nothing useful while the service is not yet bound; onServiceConnected runs the same
        // sync again once playerService is set.
        syncPlaybackStateAsync();

        fromNotification = getIntent().getBooleanExtra(ThemeUtils.FROM_NOTIFICATION, false);
    }

    /**
     * Copies the service's current title, buffering state and play or pause icon into the mini
     * player. The spinner follows isPausedByUser: it is shown when that flag is set and hidden
     * otherwise, though showBuffering still declines for a downloaded item. Exceptions are
     * swallowed, so a failure partway leaves the earlier views updated and the later ones
     * unchanged.
     */
    private void refreshPlayerUi() {
        try {
            if (playerService != null && titleText != null) {
                titleText.setText(playerService.getCurrentTitle());
                if (playerService.isPausedByUser) {
                    showBuffering();
                } else {
                    hideBuffering();
                }
                if (playerService.isPlayingNow()) {
                    if (playIconButton != null) {
                        playIconButton.setImageResource(R.drawable.ic_cs_icon_pz_pause_fill);
                    }
                } else {
                    playIconButton.setImageResource(R.drawable.ic_cs_icon_play_fill_fill);
                }

            }
        } catch (Exception ignored) {}
    }

    /**
     * Sets or clears a flag mask on the window and re-applies the attributes. Example: with flags
     * 0b0110 and bits 0b0010, on leaves 0b0110 and off gives 0b0100.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Only moves the bar from GONE to VISIBLE, so an INVISIBLE bar stays hidden. It never shows
     * the spinner while songDownloaded is true.
     */
    private void showBuffering() {
        if (bufferProgress != null && bufferProgress.getVisibility() == View.GONE && !songDownloaded) {
            bufferProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays content out behind the status bar, clears the translucent-status flag and then makes
     * the status bar fully transparent, so the root background shows through it.
     */
    private void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Both callbacks return false, so Glide still sets the image or the error drawable itself. The
     * loader is hidden only on success, so after a failed load the animation keeps running over
     * the error placeholder.
     */
    public static RequestListener<Drawable> createAlbumArtListener(LottieAnimationView loaderView) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loaderView.pauseAnimation();
                loaderView.setVisibility(View.GONE);
                return false;
            }
        };
    }

    @Override
    public void openPlayer(String songName, String url, Integer listno) {
        launchCalmPlayer(songName, url, listno);
    }

    /**
     * Starts CalmPlayerActivity for a result with request code 9067. onActivityResult matches that
     * same code to resync the bar and the list, so the two values must stay equal.
     */
    private void launchCalmPlayer(String songName, String url, Integer listNumber) {
        Intent playerIntent = new Intent(this, CalmPlayerActivity.class);
        playerIntent.putExtra("SONGNAME", songName);
        playerIntent.putExtra("SONGURL", url);
        playerIntent.putExtra("UPDATEDPOSFORBOTTOM", listNumber);
        playerIntent.putExtra("LOADSLEEPACTIVITY", true);
        startActivityForResult(playerIntent, 9067);
    }

    /**
     * Only re-registers this activity as the service's listener. It does nothing while
     * playerService is null.
     */
    private void bindToService() {
        if (playerService != null) {
            playerService.setListener(this);
        }
    }

    /**
     * Checks on the background step whether the current item exists locally. On the main thread it
     * then shows the mini player, but only in sleep mode and only when the item is downloaded or
     * the device is online. It never hides the bar; hiding is done by hideCalmMusic and by the
     * offline branches of the tap handlers.
     */
    private void syncPlaybackStateAsync() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (playerService != null) {
                    checkDownloaded(playerService.currentIndex, playerService.getSleepItems());
                }
            }

            @Override
            public void onPostExecute() {
                if ((songDownloaded || Connectivity.isConnected(getApplicationContext()))
                        && playerService != null && playerService.isSleepMode) {
                    if (calmMusicView != null && calmMusicView.getVisibility() == View.GONE) {
                        calmMusicView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    private void updateGameButtonVisibility() {
        if (gameButton != null) {
            if (!TextUtils.isEmpty(gameUrl)) {
                gameButton.setVisibility(View.VISIBLE);
            } else {
                gameButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Service callback for a track change. It refreshes the title and icon, re-checks whether the
     * item is local and reloads the art, in that order.
     */
    @Override
    public void OnSleepVideoChaged() {
        if (playerService != null) {
            refreshPlayerUi();
            syncPlaybackStateAsync();
            loadAlbumArt();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    DurationReceiver durationReceiver = null;
    /**
     * Treats any calmduration broadcast as a sign that playback has progressed and hides the
     * spinner. It reads no extras.
     */
    private class DurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            android.util.Log.d("hii_play_pause","sleepAct ");
            hideBuffering();
        }
    }

    /**
     * Builds the image URL by appending the service's art path to
     * ConstantStrings.BASE_URL_NEW_IMAGE. Both Glide caches are turned off, so every call fetches
     * again. One placeholder drawable serves as both the loading image and the error image.
     */
    private void loadAlbumArt() {
        try {
            if (loaderView != null && albumArtView != null && playerService != null) {
                String url = playerService.getCurrentArtUrl();
                RequestOptions options = new RequestOptions()
                        .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4)
                        .error(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4);

                Glide.with(this)
                        .load(ConstantStrings.BASE_URL_NEW_IMAGE + url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(createAlbumArtListener(loaderView))
                        .apply(options)
                        .into(albumArtView);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCategoryClick(String headerImage, String backgroundImage, String categoryName) {
        showCsdiFragment(headerImage, backgroundImage, categoryName);
    }

    /**
     * On return from CalmPlayerActivity (code 9067), the player may have changed track or state,
     * so the bar, the art, the list highlight and the visible fragment's data are refreshed. The
     * highlight is updated only when the visible fragment is a CSDIFragment, since csdiFragment
     * may be an older instance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9067) {
            refreshPlayerUi();
            loadAlbumArt();
            if (csdiFragment != null && playerService != null) {
                bindToService();
                csdiFragment.currentPos = playerService.currentIndex;
                csdiFragment.currentSongName = playerService.getCurrentTitle();
                currentPosition = playerService.currentIndex;
                Fragment fragment = getCurrentFragment();
                if (fragment != null && fragment instanceof CSDIFragment) {
                    if (playerService.isPlayingNow()) {
                        // Passes 1 while the service is playing and 0 otherwise, the same
                        // convention used by onPlayVideo, onPauseVideo and the play button.
                        csdiFragment.updateAdapterRange(1, currentPosition);
                    } else {
                        csdiFragment.updateAdapterRange(0, currentPosition);
                    }
                    csdiFragment.notifyAdapterDataChanged();
                }
            }

            // Looked up again because the earlier lookup is scoped to the if block above. This
            // covers the case where csdiFragment or the service is null.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof CalmCategoryFragment && fragment.isAdded()) {
                CalmCategoryFragment category = (CalmCategoryFragment) fragment;
                category.setupViewModels();
            }
            if (fragment instanceof LastPlayedFragment && fragment.isAdded()) {
                LastPlayedFragment lastPlayed = (LastPlayedFragment) fragment;
                lastPlayed.observeList();
            }
        }
    }

    /**
     * Back navigation is handled by hand instead of through a fragment back stack. The item list
     * returns to a new category list with scroll restore, the last-played list returns without it,
     * and the category list finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof CSDIFragment) {
            showCategoryFragment(true);
        }
        // commitAllowingStateLoss runs the transaction later, so this lookup still sees the
        // fragment that was present before the press. A press on the item list therefore does not
        // also match this check.
        if (((getSupportFragmentManager().findFragmentById(R.id.frame_container)) instanceof LastPlayedFragment)) {
            showCategoryFragment(false);
        }
        if (fragment instanceof CalmCategoryFragment) {
            // Opened from a notification, the activity hands off to the NOTIFICATION action with
            // the task cleared, instead of returning a result to a caller that may not exist.
            if (fromNotification) {
                Intent intent = new Intent("NOTIFICATION");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Tracks whether the activity is in the foreground. The sleepdataplayed receiver binds again
     * only while this is true.
     */
    private boolean resumed = false;

    public static boolean isResumed(SleepActivity activity) {
        return activity.resumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Removes the duration receiver registered in setupAdsAndContent. The receivers from onStart
     * were already removed in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        android.util.Log.d("hii_play_pause","onDestroyBackgroundService: sleeep activity ");
        if (durationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(durationReceiver);
            durationReceiver = null;
        }
    }


    /**
     * Stops the playback service and clears the reference first, then refreshes the item list and
     * hides the mini player.
     */
    private void onCloseClicked(View view) {
        if (playerService != null) {
            playerService.stopPlaybackService();
            playerService = null;
        }
        if (csdiFragment != null) {
            csdiFragment.refreshAdapter();
        }
        hideCalmMusic();
    }

    private void hideCalmMusic() {
        if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
            calmMusicView.setVisibility(View.GONE);
        }
    }

    /**
     * Always builds a new CalmCategoryFragment. scroll is true when coming back from an item list.
     * commitAllowingStateLoss lets this run from back presses and callbacks after state is saved,
     * but the change is lost if the activity is later recreated from that state.
     */
    public void showCategoryFragment(Boolean scroll) {
        if (toolbarTitle != null) {
            toolbarTitle.setText("");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CalmCategoryFragment f = new CalmCategoryFragment();
        f.itemListener = this;
        f.restoreScroll = scroll;
        ft.replace(R.id.frame_container, f);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds a new item list wired to this activity. The list's open-player callback goes straight
     * to launchCalmPlayer, and play or resume goes to resumePlayback. headerImage is stored under
     * LISTNO and backgroundImage under HEADERIMAGE.
     */
    private void showCsdiFragment(String headerImage, String backgroundImage, String categoryName) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(categoryName);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        csdiFragment = new CSDIFragment();
        csdiFragment.openingPlayerListener = this::launchCalmPlayer;
        csdiFragment.playResumeListener = this;
        Integer listNumber = null;
        String songName = null;

        if (playerService != null) {
            listNumber = playerService.currentIndex;
            songName = playerService.getCurrentTitle();
        }
        Bundle bundle = new Bundle();
        bundle.putString("LISTNO", headerImage);
        bundle.putString("HEADERIMAGE", backgroundImage);
        bundle.putString("CATNAME", categoryName);
        // listNumber is non-null only when playerService was non-null above, so the isPlayingNow
        // call here always has a service. The position and title are passed only while the service
        // is playing.
        if (listNumber != null && playerService.isPlayingNow()) {
            bundle.putInt("CURRENTPOS", listNumber);
            bundle.putString("CURRENTSONGNAME", songName);
        }
        csdiFragment.setArguments(bundle);
        ft.replace(R.id.frame_container, csdiFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * When blue_background exists it is shown and blur_view is hidden. blurView is dereferenced on
     * the assumption that it exists whenever blueBackground does.
     */
    private void initViews() {
        blueBackground = findViewById(R.id.blue_background);
        blurView = findViewById(R.id.blur_view);
        if (null != blueBackground) {
            blueBackground.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.GONE);
        }
        bufferProgress = findViewById(R.id.player_buffer);
        calmMusicView = findViewById(R.id.calm_music);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        closeButton = findViewById(R.id.close_button_calm);
        albumArtView = findViewById(R.id.songAlbum_calm);
        playIconButton = findViewById(R.id.base_play_icon_button_calm);
        titleText = findViewById(R.id.base_track_title_name_calm);
        backButton = findViewById(R.id.back_button1);
        gameButton = findViewById(R.id.action_game);
        loaderView = findViewById(R.id.lav_loader);
    }

    /**
     * Wires the game button, the title and art taps, next and previous, play or pause, close and
     * back. All except the game button are set without null checks, so the layout must provide
     * those views.
     */
    private void setupClickListeners() {
        if (gameButton != null) {
            gameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps show the offline sheet instead. A remote-config flag chooses
                    // between a custom tab and the in-app web view, and each open logs a BTN_Game
                    // analytics event.
                    if (Connectivity.isConnected(getApplicationContext())) {
                        if (RemotConfigUtils.getGameOnChromeTab(getApplicationContext())) {
                            ThemeUtils.openUrlInCustomChromeTab(getApplicationContext(), getGameUrl(SleepActivity.this));
                        } else {
                            ThemeUtils.openUrlInWebView(getApplicationContext(), getGameUrl(SleepActivity.this));
                        }
                        String extraString = "From_Suggested";
                        String extraStringValue = "Click_Lottie_Icon";
                        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(getApplicationContext(), "BTN_Game", extraString, extraStringValue);
                    } else {
                        Constants.showOfflineStatusSheet(SleepActivity.this);
                    }
                }
            });
        }

        // Opens the full player for the current item, passing the fixed string forvideo as the
        // url. When offline with no local copy, it hides the bar and shows an Offline toast
        // instead.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connectivity.isConnected(view.getContext()) && !songDownloaded) {
                    if (calmMusicView != null && calmMusicView.getVisibility() == View.VISIBLE) {
                        calmMusicView.setVisibility(View.GONE);
                    }
                    Toast.makeText(getApplicationContext(), "Offline", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (playerService != null) {
                    Integer listNumber = playerService.currentIndex;
                    launchCalmPlayer(playerService.getCurrentTitle(), "forvideo", listNumber);
                }
            }
        });

        // Same behaviour as the title tap. Here calmMusicView is dereferenced without a null
        // check.
        albumArtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connectivity.isConnected(view.getContext()) && !songDownloaded) {
                    if (calmMusicView.getVisibility() == View.VISIBLE) {
                        calmMusicView.setVisibility(View.GONE);
                    }
                    Toast.makeText(getApplicationContext(), "Offline", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (playerService != null) {
                    Integer listNumber = playerService.currentIndex;
                    launchCalmPlayer(playerService.getCurrentTitle(), "forvideo", listNumber);
                }
            }
        });

        // The item list is read when the job is built. The background step checks whether the next
        // item is stored locally, so the offline gate in onPostExecute judges the target item
        // rather than the current one.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerService != null) {
                    new CoroutineThread() {
                        List sleepItems = playerService.getSleepItems();

                        @Override
                        public void doInBackground() {
                            // The bound size >= currentIndex + 1 also admits currentIndex + 1 ==
                            // size. Example: with 5 items at index 4, checkDownloaded gets 5, its
                            // get throws, and songDownloaded becomes false.
                            if (playerService != null && sleepItems != null && sleepItems.size() >= (playerService.currentIndex + 1)) {
                                Integer listNumber = playerService.currentIndex;
                                checkDownloaded(listNumber + 1, sleepItems);
                            }
                        }

                        @Override
                        public void onPostExecute() {
                            try {
                                if (!Connectivity.isConnected(view.getContext()) && !songDownloaded) {
                                    Constants.showOfflineStatusSheet(SleepActivity.this);
                                    return;
                                }

                                // Shows the spinner, re-attaches the listener, sends action_next
                                // to the service and refreshes the bar. startService only queues
                                // the intent, which is delivered later on the main thread, so
                                // currentIndex read just after still holds the index from before
                                // the skip.
                                showBufferingIndicator(SleepActivity.this);
                                rebindService(SleepActivity.this);
                                Intent serviceIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                                serviceIntent.setAction("action_next");
                                startService(serviceIntent);
                                refreshUi(SleepActivity.this);
                                currentPosition = playerService.currentIndex;
                                if (sleepItems != null) {
                                    // Wraps forward. Example: with 5 items and currentPosition 4,
                                    // 4 > 4 fails, so the title comes from item 0.
                                    if (sleepItems.size() - 1 > currentPosition)
                                        nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentPosition + 1)).getTitle();
                                    else
                                        nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(0)).getTitle();
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    }.execute();
                }
            }
        });

        // Mirror of next. It checks whether the previous item is local. At index 0 no check runs,
        // so songDownloaded keeps the value from the last check.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CoroutineThread() {
                    List sleepItems = playerService.getSleepItems();

                    @Override
                    public void doInBackground() {
                        if(playerService != null && playerService.currentIndex - 1 >= 0) {
                            Integer listNumber = playerService.currentIndex - 1;
                            checkDownloaded(listNumber, sleepItems);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        try {
                            if (!Connectivity.isConnected(view.getContext()) && !songDownloaded) {
                                Constants.showOfflineStatusSheet(SleepActivity.this);

                                return;
                            }

                            showBufferingIndicator(SleepActivity.this);
                            rebindService(SleepActivity.this);
                            Intent serviceIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                            serviceIntent.setAction("action_previous");
                            startService(serviceIntent);
                            refreshUi(SleepActivity.this);
                            currentPosition = playerService.currentIndex;
                            if (sleepItems != null) {
                                // Wraps backward. Example: with 5 items at position 0, the title
                                // comes from item 4.
                                if (currentPosition >= 1)
                                    nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentPosition - 1)).getTitle();
                                else
                                    nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(sleepItems.size() - 1)).getTitle();
                            }
                        } catch (Exception ignored) {}
                    }
                }.execute();
            }
        });

        // Calls the service directly rather than sending an intent. Pausing is always allowed, but
        // resuming needs a connection or a downloaded item. The row is marked 0 on pause and 1 on
        // resume.
        playIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (playerService != null) {
                        if (playerService.isPlayingNow()) {
                            playerService.pausePlayback();
                            currentPosition = playerService.currentIndex;
                            CSDIFragment fragment = csdiFragment;
                            if (fragment != null) {
                                fragment.updateAdapterRange(0, currentPosition);
                            }
                            refreshUi(SleepActivity.this);
                        } else {
                            if (!Connectivity.isConnected(view.getContext()) && !songDownloaded) {
                                Toast.makeText(getApplicationContext(), "Offline", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            playerService.resumePlayback();
                            if (csdiFragment != null) {
                                currentPosition = playerService.currentIndex;
                                csdiFragment.updateAdapterRange(1, currentPosition);
                            }
                            refreshUi(SleepActivity.this);
                        }
                    }
                } catch (Exception ignored) {}
            }
        });

        closeButton.setOnClickListener(this::onCloseClicked);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void hideBuffering() {
        if (bufferProgress != null && bufferProgress.getVisibility() == View.VISIBLE) {
            bufferProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private static wrappers. They let classes in this package, and the anonymous
     * callbacks in this class, reach the private UI helpers.
     */
    static void refreshAlbumArt(SleepActivity activity) {
        activity.loadAlbumArt();
    }

    static void hideBufferingFromService(SleepActivity activity) {
        activity.hideBuffering();
    }

    static void startCalmPlayer(SleepActivity activity, String songName, String url, Integer listNumber) {
        activity.launchCalmPlayer(songName, url, listNumber);
    }

    static void rebindService(SleepActivity activity) {
        activity.bindToService();
    }

    static void refreshUi(SleepActivity activity) {
        activity.refreshPlayerUi();
    }

    static void syncPlaybackState(SleepActivity activity) {
        activity.syncPlaybackStateAsync();
    }

    static void updateGameButton(SleepActivity activity) {
        activity.updateGameButtonVisibility();
    }

    static void showBufferingIndicator(SleepActivity activity) {
        activity.showBuffering();
    }

    /**
     * Result of the most recent checkDownloaded call. It is written from the doInBackground steps
     * and read on the main thread, and each check overwrites it, so a check for a different item
     * replaces the earlier answer.
     */
    Boolean songDownloaded = false;

    /**
     * Registers the receivers and binds the service before super.onStart. Each block has its own
     * try, so one failure does not stop the later registrations.
     */
    @Override
    protected void onStart() {

        try {
            songPlayedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A sleepdataplayed broadcast while resumed binds again using the same
                    // serviceConnection that onStop unbinds.
                    if (intent.getAction().equals("com.android.music.sleepdataplayed") && isResumed(SleepActivity.this)) {
                        Intent serviceIntent = new Intent(SleepActivity.this, BackgroundPlayService.class);
                        bindService(serviceIntent, getServiceConnection(SleepActivity.this), Context.BIND_ADJUST_WITH_ACTIVITY);
                    }
                }
            };
            IntentFilter filters = new IntentFilter();
            filters.addAction("com.android.music.sleepdataplayed");
            LocalBroadcastManager.getInstance(this).registerReceiver(songPlayedReceiver, new IntentFilter(filters));

            Intent service = new Intent(this, BackgroundPlayService.class);
            // Without BIND_AUTO_CREATE this bind does not create the service; the connection is
            // made once the service has been started elsewhere. BIND_ADJUST_WITH_ACTIVITY ties the
            // service process's priority to this activity's visibility.
            bindService(service, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
        } catch (Exception ignored) {
        }

        try {
            nextPrevReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Expects next, nextposition and songname extras, and does nothing without
                    // songname. A forward skip takes the following item's title, wrapping to item
                    // 0. Example: with 4 items, nextposition 3 and next true, 3 > 3 fails, so item
                    // 0 is used.
                    if (intent.getAction().equals("nextprevcalm")) {
                        if(playerService != null) {

                            boolean next = intent.getBooleanExtra("next", true);
                            int listNoWhenPlaying = intent.getIntExtra("nextposition", 0);
                            Integer position = listNoWhenPlaying;
                            String currentPlayingSongName = intent.getStringExtra("songname");

                            List sleepItems = playerService.getSleepItems();
                            if (currentPlayingSongName != null) {
                                if (next) {
                                    if(sleepItems != null) {
                                        if (sleepItems.size() - 1 > listNoWhenPlaying) {
                                            nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(listNoWhenPlaying + 1)).getTitle();
                                        } else {
                                            nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(0)).getTitle();
                                        }
                                    }
                                    if (csdiFragment != null) {
                                        // updateAdapterItem gets 0 for a forward skip and 1 for a
                                        // backward one, together with the broadcast position and
                                        // the computed title.
                                        csdiFragment.updateAdapterItem(0, position, nextSongTitle);
                                    }
                                } else {
                                    if(sleepItems != null) {
                                        // The upper-bound test sends any out-of-range position,
                                        // like position 0, to the last item's title.
                                        if (listNoWhenPlaying >= 1 && listNoWhenPlaying < sleepItems.size())
                                            nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(listNoWhenPlaying - 1)).getTitle();
                                        else {
                                            nextSongTitle = ((SleepDataResponse.SleepItemDetails) sleepItems.get(sleepItems.size() - 1)).getTitle();
                                        }
                                    }
                                    if (csdiFragment != null) {
                                        csdiFragment.updateAdapterItem(1, position, nextSongTitle);
                                    }
                                }
                                try {
                                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                                    // When the category list is visible, observeRecentlyPlayed is
                                    // called on it after any skip.
                                    if (fragment instanceof CalmCategoryFragment && fragment.isAdded()) {
                                        CalmCategoryFragment category = (CalmCategoryFragment) fragment;
                                        category.observeRecentlyPlayed();
                                    }
                                } catch (Exception ignored) {}

                            }
                        }
                    }
                }
            };
            IntentFilter nextFilters = new IntentFilter("nextprevcalm");
            LocalBroadcastManager.getInstance(this).registerReceiver(nextPrevReceiver, nextFilters);
        } catch (Exception ignored) {
        }

        try {
            bufferReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // refreshPlayerUi runs first and may change the spinner, and this then
                    // overrides it. A currentBuffer above 1 hides the spinner, while 0, 1 or a
                    // missing extra (which defaults to 0) shows it.
                    if (intent.getAction().equals("currentbuffer")) {
                        if(playerService != null) {
                            int currentBuffer = intent.getIntExtra("currentBuffer", 0);
                            refreshPlayerUi();
                            if (currentBuffer > 1) {
                                hideBufferingFromService(SleepActivity.this);
                            } else {
                                showBufferingIndicator(SleepActivity.this);
                            }
                        }
                    }
                }
            };
            IntentFilter bufferFilters = new IntentFilter("currentbuffer");
            LocalBroadcastManager.getInstance(this).registerReceiver(bufferReceiver, bufferFilters);
        } catch (Exception ignored) {
        }
        super.onStart();

    }

    /**
     * Each receiver is unregistered and then nulled, so the null checks skip any receiver whose
     * registration in onStart failed.
     */
    @Override
    protected void onStop() {
        if (null != nextPrevReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(nextPrevReceiver);
            nextPrevReceiver = null;
        }
        if(null!=songPlayedReceiver)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(songPlayedReceiver);
            songPlayedReceiver = null;
        }
        if (null != bufferReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bufferReceiver);
            bufferReceiver = null;
        }
        // Pairs with the bind in onStart, which binds again when the screen comes back.
        try {
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    /**
     * autoPlayEnabled decides whether onPlayVideo and onPauseVideo mark the list row. The play
     * button and onActivityResult mark it regardless.
     */
    @Override
    public void onUpdateState(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    private boolean autoPlayEnabled = true;

    @Override
    public void onVideoChanged(VideoFileInfo videoFileInfo) {

    }

    /**
     * Derives a local file name from the item's stream URL: the last path segment with its final
     * extension removed, looked up in the app's files directory. Example: a URL ending in
     * /audio/rain.mp3 checks files/rain. A bad index, a null URL or a segment with no dot makes
     * the code throw, which sets the flag to false. A segment such as .mp3 leaves an empty name,
     * and the flag keeps its previous value.
     */
    public void checkDownloaded(Integer listNumber, List item) {
        try {
            String url = ((SleepDataResponse.SleepItemDetails) item.get(listNumber)).getStreamUrl();
            String[] fileExtenion = url.split("/");

            // file name with extension
            String fileName = fileExtenion[fileExtenion.length - 1];

            // file name without its last extension
            String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
            if (!url.isEmpty() && !fileNameWithoutExtension.isEmpty()) {

                File file = new File(getApplicationContext().getFilesDir(), fileNameWithoutExtension);
                boolean fileExist = file.exists();

                songDownloaded = fileExist;
            }
        } catch (Exception e) {
            songDownloaded = false;
        }
    }
    /**
     * On connect it publishes the service in BackgroundPlayService.instance and registers this
     * activity as listener, then syncs and refreshes the bar. The spinner is forced off when the
     * service is already playing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BackgroundPlayService.LocalBinder binder = (BackgroundPlayService.LocalBinder) iBinder;
            playerService = binder.getService();
            if (playerService != null) {
                BackgroundPlayService.instance = playerService;
                playerService.setListener(SleepActivity.this);
                syncPlaybackState(SleepActivity.this);
                refreshPlayerUi();
                if(playerService!=null && playerService.isPlayingNow())
                {
                    hideBuffering();
                }
                try {
                    // The connection can arrive after the activity is destroyed, so views are
                    // touched only while it is alive. Art is loaded only in sleep mode.
                    if (!isDestroyed()) {
                        if (playerService.isSleepMode)
                            loadAlbumArt();
                        titleText.setText(playerService.getCurrentTitle());
                    }
                }catch (Exception ignored){}
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Gives the sleepdataplayed receiver the same connection object that onStop unbinds.
     */
    static ServiceConnection getServiceConnection(SleepActivity activity) {
        return activity.serviceConnection;
    }

    /**
     * Service callback: shows the pause icon and, when autoplay is on, marks the current row as
     * playing.
     */
    @Override
    public void onPlayVideo() {
        if (playIconButton != null) {
            playIconButton.setImageResource(R.drawable.ic_cs_icon_pz_pause_fill);
        }

        if (playerService != null) {
            currentPosition = playerService.currentIndex;
            CSDIFragment fragment = csdiFragment;
            if (fragment != null && autoPlayEnabled) {
                fragment.updateAdapterRange(1, currentPosition);
            }
        }
    }

    /**
     * Service callback: shows the play icon and, when autoplay is on, marks the current row as
     * paused.
     */
    @Override
    public void onPauseVideo() {
        if (playIconButton != null) {
            playIconButton.setImageResource(R.drawable.ic_cs_icon_play_fill_fill);
        }
        if (playerService != null) {

            currentPosition = playerService.currentIndex;
            CSDIFragment fragment = csdiFragment;
            if (fragment != null && autoPlayEnabled) {
                fragment.updateAdapterRange(0, currentPosition);
            }
        }
    }

    /**
     * The service is going away, so the bar is hidden and the reference dropped. Later taps then
     * see no service.
     */
    @Override
    public void onDestroyBackgroundService() {
        hideCalmMusic();
        playerService = null;
    }

    /**
     * Called by the item list for a tapped row. If no service is bound or another index is
     * current, the background step clears notifications, stops background and music playback, and,
     * when the item is local or the device is online, starts the service with action_play for that
     * index. On the main thread, tapping the current item toggles pause or resume; otherwise the
     * bar is synced, or the offline sheet is shown.
     */
    @Override
    public void resumePlayback(Integer listNumber, String songName, List list) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                if (playerService == null || playerService.currentIndex != listNumber) {
                    checkDownloaded(listNumber, list);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    ServiceUtils.stopBackgroundPlayback(getApplicationContext());
                    MediaPlaybackServiceMusic musicService = MusicUtils.service;
                    if (musicService != null) {
                        musicService.stopMusicService(getApplicationContext());
                        MusicUtils.service = null;
                    }

                    if (songDownloaded || Connectivity.isConnected(SleepActivity.this)) {
                        Intent serviceIntent = new Intent(getApplicationContext(), BackgroundPlayService.class);
                        serviceIntent.setAction("action_play");
                        serviceIntent.putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_SLEEP);
                        serviceIntent.putExtra("CURRENTPOSTION", listNumber);
                        getApplicationContext().startService(serviceIntent);
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // A match needs both the same index and a case-insensitive title match before the
                // tap is treated as a toggle.
                if (playerService != null && playerService.currentIndex == listNumber && playerService.getCurrentTitle().equalsIgnoreCase(songName)) {
                    if (playerService.isPlayingNow()) {
                        playerService.pausePlayback();
                    } else {
                        playerService.resumePlayback();
                    }
                    syncPlaybackState(SleepActivity.this);
                } else {
                    if (songDownloaded || Connectivity.isConnected(SleepActivity.this))
                        syncPlaybackState(SleepActivity.this);
                    else {
                        Constants.showOfflineStatusSheet(SleepActivity.this);
                    }
                }
                refreshUi(SleepActivity.this);
            }
        }.execute();
    }

    /**
     * Loads an entry interstitial without showing it, and stores it in
     * EntryCalmPlayerInterstitialSingleton. Paid events are forwarded to analytics with the unit
     * and response info. If the load fails, the backfill and full-screen native ad containers are
     * allowed to show instead. Nothing is requested while offline or disabled.
     */
    private void showInterstitialAd(Boolean isEnable, String interstitialAdUnit) {
        if (ThemeUtils.isDeviceOnline(getApplicationContext()) && isEnable) {
            InterstitialAdUtils.loadInterstitialAd(interstitialAdUnit, this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    InterstitialAdAsBackFillContainer.INSTANCE.setCanShowAd(true);
                    FullScreenNativeAdUtils.INSTANCE.setCanShowAd(true);
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    ad.setAdEventCallback(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdPaid(AdValue adValue) {
                            InterstitialAdEventCallback.super.onAdPaid(adValue);
                            try {
                                NewFirebaseAnalyticsUtils.Companion.setAdTracking(SleepActivity.this, adValue, interstitialAdUnit, "interstitial_ad", ad.getResponseInfo());
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                    EntryCalmPlayerInterstitialSingleton.setInterstitial(ad);
                }
            }, false);

        }
    }

    /**
     * Any from value containing fav gives the title Favourite, and anything else gives the
     * recently played string. The same from value is passed to the new fragment.
     */
    public void showLastPlayed(String from) {
        if (from.contains("fav")) {
            if (toolbarTitle != null) {
                toolbarTitle.setText("Favourite");
            }
        } else {
            if (toolbarTitle != null) {
                toolbarTitle.setText(getString(com.ixrovel.R.string.recently_played));
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        lastPlayedFragment = LastPlayedFragment.Companion.newInstance(from);
        ft.replace(R.id.frame_container, lastPlayedFragment);
        ft.commitAllowingStateLoss();
    }
}
