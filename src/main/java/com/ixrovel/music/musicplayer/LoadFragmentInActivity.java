/*
 * Hosts one screen at a time (equalizer, volume booster, music folder, slide player, all videos or
 * genres) in a single container, picked by the "FRAGMENT" intent extra through openFragment.
 * onCreate sets up the toolbar and full-screen layout and opens the screen. It then runs a
 * background task that reads remote-config flags and decides whether to request ads, show an entry
 * interstitial or preload the player exit ad. The hosted fragments call back through the listener
 * interfaces to recolor the toolbar, open other activities or mark data as changed. Back handling
 * closes inner UI first, may show an interstitial, and finally reports RESULT_OK or
 * RESULT_CANCELED depending on dataChanged.
 */
package com.ixrovel.music.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.velvodor.player.activity.VideoPlayerActivity;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.VideoFolderinfo;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.CommonCreatePlaylistFragment;
import com.ixrovel.CoroutineThread;
import com.ixrovel.OnFragmentInteractionListener;
import com.ixrovel.PlayerScreenInterstitialSingleton;
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.folder.MusicFolderFragment;
import com.ixrovel.music.fragment.AudioEqualizerFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.SuggestedFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.EntryInterstitialSingletone;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.OnExtractColorFromBitmap;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.FullScreenNativeAdUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

import query.QueryType;

/**
 * Implements the listener interfaces of every fragment it can host, so each fragment talks to this
 * activity rather than to a concrete host; several callbacks assume the matching fragment, such as
 * slidePlayerFragment, has already been created.
 */
public class LoadFragmentInActivity extends BaseActivityParent implements
        MusicFolderFragment.OnFolderInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        OnListFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener,
        OnFragmentInteractionListener,
        CommonCreatePlaylistFragment.OnFragmentInteractionListener,
        VideoFolderFragment.OnListFragmentInteractionListener,
        SuggestedFragment.OnFragmentInteractionListener,
        OnExtractColorFromBitmap {

    /**
     * Assigned in onCreate from the layout. Methods that use it without a null check, such as
     * showEqualizer, setGenresTitle and loadFolders, must only run after onCreate has set it.
     */
    public Toolbar toolbar;
    /**
     * Key of the screen last requested, from the launch intent or from the player-theme result;
     * the onCreate ad task compares it with "SLIDE_PLAYER" to choose between the entry
     * interstitial and the player exit ad.
     */
    public String fragmentName;
    /**
     * Set only by openEqualizerFromPlayer; while true, the equalizer and volume booster
     * transactions are pushed on the back stack so that popping returns to the player.
     */
    public boolean fromPlayer;
    /**
     * Holds whichever AudioEqualizerFragment was created last, tagged either "EQUALIZER" or
     * "VOLUME_BOOSTER"; onBackPressed reads its bottomSheet.
     */
    public AudioEqualizerFragment equalizerFragment;
    /**
     * Created in showSlidePlayer; setToolbarColor, onReadyColors and applyToolbarTheme read its
     * playerTheme, so they need it to be non-null.
     */
    public SlidePlayerFragment slidePlayerFragment;
    /**
     * Becomes true when a child activity started with request code 2001 returns OK or when a video
     * is removed from the list; onBackPressed turns it into RESULT_OK, otherwise RESULT_CANCELED.
     */
    public boolean dataChanged=false;

    /**
     * Computed off the main path from the remote-config show time; gates both requestAds in
     * onCreate and loadInterstitialAd. Once true, loadInterstitialAd never recomputes it.
     */
    public boolean adEnabled = false;
    /**
     * Filled by the load callback in loadInterstitialAd and shown when backing out of the
     * equalizer; cleared to null in the dismissal callback so a shown ad is not reused.
     */
    public com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd interstitialAd;
    /**
     * True when the launch intent carries FROM_MUSIC_NOTIFICATION. It suppresses the entry
     * interstitial in onCreate and is reset to false by the notification ad task in
     * showSlidePlayer once the ad decision is made.
     */
    public boolean fromNotification = false;
    public boolean notificationHandled = false;
    /**
     * Boxed Boolean that starts false. When true, backing out of the equalizer pops the back stack
     * (if it has entries) instead of finishing; it is cleared on that exit.
     */
    public Boolean equalizerOpened = false;

    /**
     * Static setter used from the anonymous ad callbacks; passing null drops the stored ad after
     * it has been dismissed.
     */
    public static void setInterstitialAd(LoadFragmentInActivity loadFragmentInActivity, InterstitialAd customInterstitialAd) {
        loadFragmentInActivity.interstitialAd = customInterstitialAd;
    }

    /**
     * Delegates to the loadAds method this class inherits; onCreate is the caller, passing 19.
     */
    public static void requestAds(LoadFragmentInActivity loadFragmentInActivity, int position) {
        loadFragmentInActivity.loadAds(position);
    }

    /**
     * Delegates to the inherited showLoadedEntryInterstitial, passing a label that identifies this
     * screen as the source.
     */
    public static void showEntryInterstitial(LoadFragmentInActivity loadFragmentInActivity, String from) {
        loadFragmentInActivity.showLoadedEntryInterstitial(from);
    }
    /**
     * Replaces the container with an equalizer fragment, makes the toolbar a transparent overlay
     * with a back icon, and starts loading an interstitial so one may be ready when the user backs
     * out. It marks equalizerOpened so onBackPressed knows to pop or finish.
     */
    private void showEqualizer() {
        equalizerOpened = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        equalizerFragment= AudioEqualizerFragment.getInstance("EQUALIZER");
        fragmentTransaction.replace(R.id.container, equalizerFragment, "EQUALIZER");
        // Only a player-launched equalizer goes on the back stack; popping that entry restores the
        // slide player that this replace removed.
        if (fromPlayer)
            fragmentTransaction.addToBackStack("EQZ_FROM_PLAYER");
        // commitAllowingStateLoss lets this run even after the state has been saved, for example
        // when reached from onActivityResult, at the cost that the change can be lost if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        // Throws if there is no support action bar; onCreate installs the toolbar as the action
        // bar before any screen is opened, so one exists on the normal path.
        Objects.requireNonNull(supportActionBar).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        // The transparent status bar only takes effect when the device is not in night mode and
        // the theme code is above 24; see setSystemBarColors.
        setSystemBarColors(R.color.transparent,R.color.transparent);
        loadInterstitialAd();

    }

    /**
     * Loads a standard interstitial in two steps. The background step refreshes adEnabled and
     * reads the ad unit id, and the post step uses those fields to decide whether to load. The
     * loaded ad is stored in interstitialAd for the equalizer back path.
     */
    private void loadInterstitialAd() {

        new CoroutineThread() {
            String interstitialId;

            @Override
            public void doInBackground() {
                // Only retried while false, so once the show-time rule allows ads they stay
                // enabled for this activity.
                if (!adEnabled) {
                    adEnabled = Utils.isShowAdByRcTime(LoadFragmentInActivity.this, RemotConfigUtils.getRcAdShowTime(LoadFragmentInActivity.this));
                }
                // A null or empty id disables the load in the guard below.
                interstitialId = RemotConfigUtils.getInterstitial_Id_And_enable_value(LoadFragmentInActivity.this);

            }

            @Override
            public void onPostExecute() {
                // Any one of these stops the load: offline, premium user, ads not yet allowed by
                // time, or no ad unit id.
                if (!ThemeUtils.isDeviceOnline(getApplicationContext()) || ThemeUtils.isPremiumUser() || !adEnabled || interstitialId == null || TextUtils.isEmpty(interstitialId)) {
                    return;
                }

                InterstitialAdUtils.INSTANCE.loadInterstitialAd(interstitialId, LoadFragmentInActivity.this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                        // On a failed load, the full-screen native and backfill containers are
                        // allowed to show, so the backfill branch in onBackPressed still has
                        // something to display.
                        super.onAdFailedToLoad(loadAdError);
                        FullScreenNativeAdUtils.INSTANCE.setCanShowAd(true);
                        InterstitialAdAsBackFillContainer.INSTANCE.setCanShowAd(true);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd fullScreenContentAd) {
                        // Stored on the activity so onBackPressed can show it later instead of
                        // showing it right away.
                        setInterstitialAd(LoadFragmentInActivity.this, fullScreenContentAd);
                        fullScreenContentAd.setAdEventCallback(new InterstitialAdEventCallback() {

                            @Override
                            public void onAdPaid(@NonNull AdValue value) {
                                InterstitialAdEventCallback.super.onAdPaid(value);
                                // Reports each paid impression with its value, the ad unit id and
                                // the response info to analytics.
                                NewFirebaseAnalyticsUtils.setAdTracking(LoadFragmentInActivity.this, value, interstitialId, "interstitial_ad", fullScreenContentAd.getResponseInfo());
                            }
                        });

                    }
                }, false);

            }
        }.execute();

    }
    /**
     * Shows the music folder list without a back-stack entry, so back leaves the activity, and
     * sets the toolbar title.
     */
    private void showMusicFolder() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MusicFolderFragment musicFolderFragment = MusicFolderFragment.newInstance();
        fragmentTransaction.replace(R.id.container, musicFolderFragment, "MUSIC_FOLDER");
        fragmentTransaction.commitAllowingStateLoss();
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        supportActionBar.setTitle(getResources().getString(R.string.music_folder));

    }

    /**
     * Opens the full player with a fade and wires its color callback to applyToolbarTheme. When
     * launched from a notification, it may show one interstitial right away. All exceptions are
     * swallowed, so a failure leaves the container as it was.
     */
    private void showSlidePlayer() {
        try {
            slidePlayerFragment = SlidePlayerFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.replace(R.id.container, slidePlayerFragment, "SLIDE_PLAYER");
            fragmentTransaction.commitAllowingStateLoss();
            // The commit above is only scheduled, so the listener is attached before the fragment
            // runs its lifecycle and can report colors.
            slidePlayerFragment.setColorExtractListener((color, extractedColor, iconbackground) -> applyToolbarTheme(color,extractedColor,iconbackground));
            androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
            supportActionBar.setTitle("");
            // The notification ad is only considered on a notification launch with the device
            // online.
            if (getIntent() != null && fromNotification && ThemeUtils.isDeviceOnline(LoadFragmentInActivity.this)) {

                new CoroutineThread() {
                    boolean showNotificationAd = false;

                    @Override
                    public void doInBackground() {
                        boolean canShowNotificationAd = RemotConfigUtils.getNotificationAdRC(LoadFragmentInActivity.this);
                        // All three must hold: the flag from the launch intent, the remote-config
                        // switch and the fragment's own interval check.
                        showNotificationAd = (fromNotification && canShowNotificationAd && slidePlayerFragment.canShowInterstitialAd());
                        Log.d("fromNotification", "shown: notification entry " + slidePlayerFragment.canShowInterstitialAd() + showNotificationAd);
                        notificationHandled = true;
                    }

                    @Override
                    public void onPostExecute() {
                        // Cleared so that reopening the player later, for example after a theme
                        // change, does not trigger the notification ad again.
                        fromNotification = false;
                        if (showNotificationAd) {
                            // Tells the player to skip its own first interstitial, because one is
                            // being shown here.
                            slidePlayerFragment.setNotShowFirstInterstitialAd(true);
                            Log.d("fromNotification", "setNotShowFirstInterstitialAd: set true ");
                            // On dismissal, the player's last-shown time is reset so its own
                            // interval counts from now, and the global showing flag is cleared.
                            com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback interstitialAdEventCallback = new com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    slidePlayerFragment.setLastInterstitialShownTime(System.currentTimeMillis());
                                    ThemeUtils.isInterstitialAdShowing = false;


                                }

                            };

                            // Ad sources are tried in order: the preloaded queue when preloading
                            // is enabled, then the player-screen singleton ad, then the backfill
                            // container. Every branch stores the show time in preferences first.
                            if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
                                AppThemePrefrences.SetLongSharedPreference(LoadFragmentInActivity.this, "last_interstitial_show_time", System.currentTimeMillis());
                                InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(LoadFragmentInActivity.this, interstitialAdEventCallback);

                            } else if (PlayerScreenInterstitialSingleton.interstitialAd != null) {
                                Log.d("back_fill_tag_main", "shown: notification entry ");
                                slidePlayerFragment.setLastInterstitialShownTime(System.currentTimeMillis());

                                ThemeUtils.isInterstitialAdShowing = true;
                                ThemeUtils.setShownTime(LoadFragmentInActivity.this);
                                AppThemePrefrences.SetLongSharedPreference(LoadFragmentInActivity.this, "last_interstitial_show_time", System.currentTimeMillis());


                                PlayerScreenInterstitialSingleton.interstitialAd.setAdEventCallback(interstitialAdEventCallback);
                                PlayerScreenInterstitialSingleton.interstitialAd.show(LoadFragmentInActivity.this);
                                // The singleton is cleared after showing so the same ad object is
                                // not shown twice.
                                PlayerScreenInterstitialSingleton.interstitialAd = null;
                            } else {
                                Log.d("back_fill_tag_backfill", "show called:notification entry ");

                                AppThemePrefrences.SetLongSharedPreference(LoadFragmentInActivity.this, "last_interstitial_show_time", System.currentTimeMillis());
                                InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(LoadFragmentInActivity.this, interstitialAdEventCallback);
                            }

                        }
                    }


                }.execute();


            }


        } catch (Exception ignored) {
        }
    }


    /**
     * Same as showEqualizer but opens the volume booster mode under its own tag. It leaves
     * equalizerOpened unchanged, so back from here normally finishes the activity rather than
     * popping.
     */
    public final void showVolumeBooster() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        equalizerFragment= AudioEqualizerFragment.getInstance("VOLUME_BOOSTER");
        fragmentTransaction.replace(R.id.container, equalizerFragment, "VOLUME_BOOSTER");
        if (fromPlayer)
            fragmentTransaction.addToBackStack("EQZ_FROM_PLAYER");
        fragmentTransaction.commitAllowingStateLoss();
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        setSystemBarColors(R.color.transparent,R.color.transparent);
        loadInterstitialAd();
    }


    /**
     * Lists videos starting from the external storage root path, titled as all videos.
     */
    public final void showVideos() {
        File sdCard = Environment.getExternalStorageDirectory();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        VideoListFragment videoListFragment = VideoListFragment.newInstance(1, sdCard.getPath(),"",null, true);
        fragmentTransaction.replace(R.id.container, videoListFragment, "VIDEOS");
        fragmentTransaction.commitAllowingStateLoss();
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        supportActionBar.setTitle(getResources().getString(R.string.ham_all_video));

    }

    /**
     * Shows the genre list without a back-stack entry; genre taps arrive in onGenreItemClicked.
     */
    public final void showGenres() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GenereFragment genereFragment = GenereFragment.newInstance();
        fragmentTransaction.replace(R.id.container, genereFragment, "GENRES");
        fragmentTransaction.commitAllowingStateLoss();
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        supportActionBar.setTitle(getResources().getString(R.string.genres));
    }


    /**
     * Starts this activity for request code 2000 with the screen key in "FRAGMENT"; the caller
     * receives the result set in onBackPressed.
     */
    public static void start(Activity activity, String fragmentName) {

        Intent videoIntent = new Intent(activity, LoadFragmentInActivity.class);
        videoIntent.putExtra("FRAGMENT", fragmentName);
        activity.startActivityForResult(videoIntent, 2000);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Like start, but also adds FROM_MUSIC_NOTIFICATION. onCreate checks only that the extra is
     * present, so passing false still counts as a notification launch.
     */
    public static void startFromNotification(Activity activity, String fragmentName, Boolean fromMusicNotification) {

        Intent videoIntent = new Intent(activity, LoadFragmentInActivity.class);
        videoIntent.putExtra("FRAGMENT", fragmentName);
        videoIntent.putExtra("FROM_MUSIC_NOTIFICATION", fromMusicNotification);
        activity.startActivityForResult(videoIntent, 2000);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


    }

    /**
     * Status bar color: a fixed dark color in night mode, else ThemeUtils' color for theme codes
     * up to 24, else the given resource; for example, theme 30 in day mode with
     * R.color.transparent gives a transparent bar. The navigation bar always takes
     * navigationColor.
     */
    private void setSystemBarColors(int color,int navigationColor) {
        int themeCode = ThemeUtils.getSeletedTheme(this);
        boolean checkNightMode = ThemeUtils.checkNightMode(this);
        if (checkNightMode) {
            getWindow().setStatusBarColor(Color.parseColor("#262a35"));
        } else if (themeCode <= 24) {
            getWindow().setStatusBarColor(ThemeUtils.getStatusBarColor(themeCode));
        } else {
            Context context = getApplicationContext();
            getWindow().setStatusBarColor(ContextCompat.getColor(context, color));
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(getApplicationContext(),navigationColor));
    }

    /**
     * Sets or clears window flag bits. For example, flags 0b0110 with bits 0b0100 and on false
     * gives 0b0110 & ~0b0100 = 0b0010, while on true gives 0b0110 | 0b0100 = 0b0110.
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
     * Lays content out behind the status bar with stable insets. Translucent status must be
     * cleared, because a window with that flag ignores setStatusBarColor, which is what makes the
     * transparent color here apply.
     */
    private void setFullScreen() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView()
                .setSystemUiVisibility(uiOptions);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * Leaves colors untouched while the player is showing, since the player themes them itself;
     * any other screen gets a white toolbar with a grey back icon and light grey system bars.
     */
    @Override
    public void applyDefaultToolbarColors() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof SlidePlayerFragment) {
        } else {
            if (toolbar != null) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                toolbar.setNavigationIcon(R.drawable.ic_back_grey_action);


            }
            getWindow().setStatusBarColor(getResources().getColor(R.color.material_gray_200));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.material_gray_200));
        }
    }

    /**
     * Request code 897 is handled in onActivityResult, which reopens the screen named in the
     * returned "FRAGMENT" extra.
     */
    @Override
    public void openPlayerTheme() {
        Intent intent = new Intent(this, PlayerThemeActivity.class);
        intent.putExtra("OPEN_PLAYER_SCREEN", true);
        startActivityForResult(intent, 897);
    }

    @Override
    public void hideToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearActionBarTitle() {
        androidx.appcompat.app.ActionBar supportActionBar=this.getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle("");
    }

    /**
     * Sets the title on the toolbar directly rather than through the action bar.
     */
    public void setGenresTitle() {
        toolbar.setTitle(getResources().getString(R.string.genres));

    }



    @Override
    public void clearToolbarTitle() {
        if (toolbar != null)
            toolbar.setTitle("");
    }
    /**
     * Matching ignores case. A null, empty or unknown key opens nothing and leaves the container
     * as it is.
     */
    public final void openFragment(String fragmentName) {
        if (!TextUtils.isEmpty(fragmentName)) {
            if (fragmentName.equalsIgnoreCase("EQUALIZER")) {
                showEqualizer();
            } else if (fragmentName.equalsIgnoreCase("VOLUME_BOOSTER")) {
                showVolumeBooster();
            } else if (fragmentName.equalsIgnoreCase("MUSIC_FOLDER")) {
                showMusicFolder();
            } else if (fragmentName.equalsIgnoreCase("SLIDE_PLAYER")) {
                showSlidePlayer();
            } else if (fragmentName.equalsIgnoreCase("VIDEOS")) {
                showVideos();
            } else if (fragmentName.equalsIgnoreCase("GENRES")) {
                showGenres();
            }
        }
    }

    /**
     * Opens the shared details screen with the genre query for the tapped genre id and name.
     */
    @Override
    public void onGenreItemClicked(String genreName, long id) {

        CommonDetailsActivity.launch(this, QueryType.GENERE_DATA, "", "", id, genreName, "", false);
    }

    /**
     * fromPlayer must be set before showEqualizer, because that method reads it to decide whether
     * to push the transaction on the back stack.
     */
    @Override
    public void openEqualizerFromPlayer() {
        equalizerOpened = true;
        fromPlayer = true;
        showEqualizer();
    }

    /**
     * Colors the toolbar and status bar; the navigation bar follows too, except in player theme 2,
     * which uses that theme's background. Requires slidePlayerFragment to exist.
     */
    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
        getWindow().setStatusBarColor(color);

        if (slidePlayerFragment.playerTheme == 2)
            getWindow().setNavigationBarColor(getResources().getColor(com.ixrovel.R.color.theme2_bg));
        else
            getWindow().setNavigationBarColor(color);
    }


    /**
     * Handles three request codes here and forwards all others to the current fragment.
     * Exceptions, for example a null data intent on 897, are swallowed, and super is always called
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            switch (requestCode) {
                case 1201:
                    // Request code 1201 closes this screen when the child reports success.
                    if (resultCode == Activity.RESULT_OK) {
                        finish();
                    }
                    break;
                case 897:
                    if (resultCode == RESULT_OK) {
                        setFullScreen();
                        // Reopens the screen the theme activity asked for; the old player is
                        // removed first so the fresh instance picks up the new theme.
                        fragmentName = data.getStringExtra("FRAGMENT");
                        if (slidePlayerFragment != null)
                            getSupportFragmentManager().beginTransaction().remove(slidePlayerFragment).commitAllowingStateLoss();
                        openFragment(fragmentName);
                    }
                    break;
                case 2001:
                    if (resultCode == RESULT_OK) {
                        dataChanged = true;
                    }
                    break;
                default:
                    Fragment fragment = getCurrentFragment();
                    // Only a fragment that is attached and added receives the result; this covers
                    // the 1234 video-player requests, for example.
                    if (fragment != null && !fragment.isDetached() && fragment.isAdded())
                        fragment.onActivityResult(requestCode, resultCode, data);


            }
        } catch (Exception ignored) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled in order: the player's panel, then the equalizer's bottom sheet and exit ad,
     * then the default back. After that the result is set from dataChanged and an exit animation
     * is applied, except in the preload ad branch, which returns early.
     */
    @Override
    public void onBackPressed() {


        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);


        boolean isConsumed = false;
        // In the player, back first collapses an expanded panel; otherwise it shows the exit ad if
        // one is cached, then leaves with RESULT_OK.
        if (fragment != null && (fragment instanceof SlidePlayerFragment)) {
            SlidePlayerFragment player = ((SlidePlayerFragment) fragment);
            SlidingUpPanelLayout slidingUpPanelLayout = player.slidingUpPanelLayout;
            if (slidingUpPanelLayout != null) {
                isConsumed = true;
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    ((SlidePlayerFragment) fragment).slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    if (PlayerScreenInterstitialSingleton.interstitialAd != null) {
                        // The completion callback does nothing; the activity finishes right after
                        // this call without waiting for the ad.
                        player.showExitInterstitialAd(() -> null);

                    }
                    setResult(Activity.RESULT_OK, new Intent());
                    super.onBackPressed();

                }
            }

        }
        if (!isConsumed) {
            if (fragment instanceof AudioEqualizerFragment) {
                isConsumed = true;

                if (equalizerFragment != null && equalizerFragment.bottomSheet != null) {
                    // A visible bottom sheet is hidden and the back press stops there.
                    if (equalizerFragment.bottomSheet.getVisibility() == View.VISIBLE) {

                        equalizerFragment.bottomSheet.setVisibility(View.GONE);
                    } else {

                        // When cappingCheck is false, no ad is shown and the screen exits at once:
                        // a player-launched equalizer pops back to the player, anything else
                        // finishes if the activity is still alive.
                        if (!ThemeUtils.cappingCheck(this)) {

                            if (equalizerOpened) {
                                equalizerOpened = false;
                                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                    getSupportFragmentManager().popBackStack();
                                } else {
                                    if (ThemeUtils.getActivityIsAlive(this))
                                        finish();
                                }

                            } else {
                                if (ThemeUtils.getActivityIsAlive(this))
                                    finish();
                            }

                        } else {

                            // Performs the same exit as the no-ad path, but only after the ad
                            // closes, and drops the stored ad so it is not shown again.
                            InterstitialAdEventCallback interstitialAdEventCallback = new InterstitialAdEventCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    ThemeUtils.isInterstitialAdShowing = false;
                                    setInterstitialAd(LoadFragmentInActivity.this, null);
                                    if (equalizerOpened) {
                                        equalizerOpened = false;
                                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            getSupportFragmentManager().popBackStack();
                                        } else {
                                            if (ThemeUtils.getActivityIsAlive(LoadFragmentInActivity.this))
                                                finish();
                                        }

                                    } else {
                                        if (ThemeUtils.getActivityIsAlive(LoadFragmentInActivity.this))
                                            finish();
                                    }
                                }


                            };
                            if (InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload()) {
                                AppThemePrefrences.SetLongSharedPreference(this, "last_interstitial_show_time", System.currentTimeMillis());
                                InterstitialAdPreloadedSnippets.INSTANCE.pollAndShowAd(this, interstitialAdEventCallback);
                                // the preloaded ad handles the exit; result and transition are skipped here
                                return;

                            } else if (interstitialAd != null) {
                                // The ad loaded by loadInterstitialAd is shown; the showing flag
                                // and shown time are set before show so other screens see it as
                                // active.
                                AppThemePrefrences.SetLongSharedPreference(this, "last_interstitial_show_time", System.currentTimeMillis());

                                ThemeUtils.isInterstitialAdShowing = true;
                                ThemeUtils.setShownTime(this);

                                interstitialAd.setAdEventCallback(interstitialAdEventCallback);
                                interstitialAd.show(this);

                            } else {
                                AppThemePrefrences.SetLongSharedPreference(this, "last_interstitial_show_time", System.currentTimeMillis());


                                // Used when neither the preload queue nor a loaded ad is
                                // available; the backfill container calls the same callback on
                                // dismissal.
                                InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(this, interstitialAdEventCallback);



                            }
                        }



                    }
                }

            }
        }
        // Screens other than the player and the equalizer take the normal back behavior.
        if (!isConsumed) {
            super.onBackPressed();
        }

        // In the ad branches this runs right after the ad is asked to show, so the result is
        // already in place when the dismissal callback finishes the activity.
        Intent data = new Intent();
        if (dataChanged) {
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED, data);
        }
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

            // The toolbar must be installed as the action bar before openFragment, because the
            // show methods set titles through getSupportActionBar.
            setContentView(com.ixrovel.music.R.layout.activity_equalizer);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_custom_action);
            }
            // Only the presence of the extra is checked; notificationHandled is set alongside it.
            if (getIntent().hasExtra("FROM_MUSIC_NOTIFICATION")) {
                Log.d("fromNotification", "onCreate:  set true");
                fromNotification = true;
                notificationHandled = true;
            }


            // The toolbar arrow runs the same path as the hardware back key, including any exit
            // ad.
            toolbar.setNavigationOnClickListener(view -> {
                onBackPressed();
            });
            setFullScreen();
            fragmentName = getIntent().getStringExtra("FRAGMENT");
            openFragment(fragmentName);


            // Reads remote config in the background, then decides on ads once the screen is open.
            // It sets the preload flag that the back and notification ad paths read.
            new CoroutineThread() {
                boolean playerAdEnabled = false;

                @Override
                public void doInBackground() {
                    boolean RCAdEnavble = RemotConfigUtils.isPreloadEnable(LoadFragmentInActivity.this);
                    Log.d("fromNotification", "loadAd: " + RCAdEnavble);
                    InterstitialAdPreloadedSnippets.INSTANCE.setEnablePreload(RCAdEnavble);


                    adEnabled = Utils.isShowAdByRcTime(LoadFragmentInActivity.this, RemotConfigUtils.getRcAdShowTime(LoadFragmentInActivity.this));
                    playerAdEnabled = RemotConfigUtils.getPlayerScreenInterstitialAdEnableValue(LoadFragmentInActivity.this);
                }

                @Override
                public void onPostExecute() {

                    // The general ad request needs the time rule and a connection.
                    if (adEnabled && ThemeUtils.isDeviceOnline(getApplicationContext())) {
                        requestAds(LoadFragmentInActivity.this, 19);
                    }
                    // The entry interstitial is skipped for notification launches and for the
                    // player screen, which has its own ad flow.
                    if (!fromNotification && fragmentName != null && !fragmentName.equals("SLIDE_PLAYER")) {
                        if (EntryInterstitialSingletone.getInstance().getInterstitial() != null) {
                            showEntryInterstitial(LoadFragmentInActivity.this, "load_fragment_activity");
                            AppThemePrefrences.SetLongSharedPreference(LoadFragmentInActivity.this, "last_interstitial_show_time", System.currentTimeMillis());
                        }
                    }




                        // The player exit ad is preloaded only when no entry interstitial is
                        // waiting, the screen is the player, the user is not premium, both flags
                        // allow it and no player ad is already cached.
                        if (EntryInterstitialSingletone.getInstance().getInterstitial() == null) {
                            try {
                                if (fragmentName != null && fragmentName.equals("SLIDE_PLAYER")) {
                                    if (!ThemeUtils.isPremiumUser() && playerAdEnabled && adEnabled && PlayerScreenInterstitialSingleton.interstitialAd == null) {
                                        LoadPlayerInterstitialAd.loadPlayerScreenExitInterstitialAd(LoadFragmentInActivity.this, LoadFragmentInActivity.this);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }



                }
            }.execute();

    }

    /**
     * Home goes through onBackPressed, so it gets the same ad and result handling; super is still
     * called afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens a video folder for request code 2001, so an OK result marks dataChanged. A folder
     * named ".statuses", matched in any case, is also tagged as coming from status.
     */
    @Override
    public void onListFragmentInteraction(VideoFolderinfo videoFolderinfo) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("Path", videoFolderinfo.folderPath);
        intent.putExtra("Title", videoFolderinfo.folderName);
        if (videoFolderinfo.folderName.equalsIgnoreCase(".statuses"))
            intent.putExtra("coming_from", "status");
        intent.putExtra("bucket_id", videoFolderinfo.bucketId);
        startActivityForResult(intent, 2001);

    }

    /**
     * Maps the player theme to toolbar and bar colors. For example, in theme 2 setToolbarColor
     * first sets the navigation bar to the theme2 background, which is then overwritten with
     * black. Themes 6 and 7 use the passed color for the navigation bar, and unknown themes fall
     * back to white and grey.
     */
    @Override
    public void onReadyColors(int color, int extraColor, ImageView iconBackground) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_grey_action);
            if (slidePlayerFragment.playerTheme == 3) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));


            } else if (slidePlayerFragment.playerTheme == 1 || slidePlayerFragment.playerTheme == 2 ||
                    slidePlayerFragment.playerTheme == 0) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                // Only themes 0, 1 and 2 force a black status bar here, over the transparent one
                // set by setToolbarColor.
                getWindow().setStatusBarColor(getResources().getColor(com.ixrovel.R.color.black));

            } else if (slidePlayerFragment.playerTheme == 4) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(com.ixrovel.R.color.theme4_bg));


            } else if (slidePlayerFragment.playerTheme == 5) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(com.ixrovel.R.color.theme5_bg));


            } else if (slidePlayerFragment.playerTheme == 6) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(color);

            } else if (slidePlayerFragment.playerTheme == 7) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(color);

            } else {
                Log.d("slidePlayerActivity", "loadPlayerScreenFragmentONBAC: set white");

                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                getWindow().setStatusBarColor(getResources().getColor(R.color.material_gray_200));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.material_gray_200));
            }
        }

    }

    /**
     * Listener wired in showSlidePlayer. It uses the same theme mapping as onReadyColors, except
     * that themes 0 to 2 keep the transparent status bar from setToolbarColor.
     */
    public final void applyToolbarTheme(int color, int extraColor, ImageView iconbackground) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_grey_action);
            if (slidePlayerFragment.playerTheme == 3) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));


            } else if (slidePlayerFragment.playerTheme == 1 || slidePlayerFragment.playerTheme == 2 ||
                    slidePlayerFragment.playerTheme == 0) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

            } else if (slidePlayerFragment.playerTheme == 4) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(com.ixrovel.R.color.theme4_bg));


            } else if (slidePlayerFragment.playerTheme == 5) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(com.ixrovel.R.color.theme5_bg));


            } else if (slidePlayerFragment.playerTheme == 6) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(R.color.transparent));
                getWindow().setNavigationBarColor(color);

            } else if (slidePlayerFragment.playerTheme == 7) {
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                setToolbarColor(getResources().getColor(com.ixrovel.R.color.transparent));
                getWindow().setNavigationBarColor(color);

            } else {

                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                getWindow().setStatusBarColor(getResources().getColor(R.color.material_gray_200));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.material_gray_200));
            }
        }

    }

    /**
     * Gives the equalizer first claim on key presses; if handleVolumeKey returns true, the event
     * is consumed, and any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AudioEqualizerFragment) {
            if (((AudioEqualizerFragment) fragment).handleVolumeKey(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Renames leave dataChanged unchanged; only removals make the caller see RESULT_OK.
     */
    @Override
    public void onRenameItemFromVideoList() {


    }

    /**
     * Makes onBackPressed return RESULT_OK so the caller knows the list changed.
     */
    @Override
    public void onRemoveItemFromVideoList() {
        dataChanged = true;

    }

    /**
     * Sets the title on the toolbar directly when the folder list loads.
     */
    @Override
    public void loadFolders() {
        toolbar.setTitle(getResources().getString(R.string.music_folder));
    }

    @Override
    public void openFolder(String folderName, String folderPath) {
        // Opens the shared details screen with the folder query, passing the folder name and path.
        CommonDetailsActivity.launch(this, QueryType.FOLDERS, "", "", 1L, folderName, folderPath, true);
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {

        super.onResume();



    }

    /**
     * Plays the tapped video. A file whose format ThemeUtils allows opens VideoPlayerActivity from
     * the start; anything else, including a missing path or format, opens ExoPlayerActivity at
     * lastPlayedDuration. Both receive the list through ExoPlayerDataHolder and only the position
     * by intent. A null or empty list shows a toast instead.
     */
    @Override
    public void onListFragmentInteraction(List<VideoFileInfo> videoList, int position) {
        if (videoList != null && videoList.size() > 0) {
            VideoFileInfo videoFileInfo = (VideoFileInfo) videoList.get(position);
            if (videoFileInfo != null){
                String path = videoFileInfo.file_path;
                if (path != null){
                    String formatStr = ExoPlayerDataHolder.getFileFormat(path);
                    if (!TextUtils.isEmpty(formatStr)){
                        if (ThemeUtils.isAllowedForVideoFormat(this.getApplicationContext(), formatStr)){
                             Intent intent = new Intent(this, VideoPlayerActivity.class);
                            ExoPlayerDataHolder.setVideoList(videoList);
                            intent.putExtra("POS", position);
                            intent.putExtra("DURATION",0);
                            intent.putExtra("FROM","ALL_VIDEO_LIST");
                            // Request code 1234 is not matched in onActivityResult, so its result
                            // is forwarded to the current fragment.
                            this.startActivityForResult(intent,1234);
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            ExoPlayerDataHolder.setVideoList(videoList);
            intent.putExtra("POS", position);
            intent.putExtra("DURATION",videoList.get(position).lastPlayedDuration);
            this.startActivityForResult(intent,1234);

        }else {
            Toast.makeText(this,getResources().getString(R.string.video_list_empty), Toast.LENGTH_SHORT).show();
        }
    }


}
