/*
 * A full-screen car-mode player that can appear over the keyguard and mirrors and drives the
 * playback held in the static MusicUtils.service. onCreate inflates the layout and then takes one
 * of two paths. If the service already exists, it wires listeners and icons at once. Otherwise it
 * binds, and on connection restarts the queue from the first song before doing the same wiring.
 * onStart registers receivers for track, play-state, player-ready and minute-tick broadcasts and
 * starts a handler loop that redraws the seek bar about once a second; onStop undoes both. Search,
 * voice-search and playlist screens are added as back-stack fragments in main_container.
 */
package com.ixrovel.carmode;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.searchmusic.SearchViewmodel;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MusicViewModel;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.Crashlytics;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import query.QueryType;

public class CardModeScreenActivity extends BaseActivityParent {
    /**
     * Set only in the bind callback, and only when the service reports a positive duration;
     * updateTrackInfo prints the total time only when this is non-null and above zero.
     */
    private Long totalDuration;
    private  String artistName;
    private  String songTitle;
    private  long seekStartTime;
    /**
     * Current track length in milliseconds, used as the seek bar maximum; refreshProgress treats
     * zero or less as unknown and zeroes the bar.
     */
    private long duration = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while true, onProgressChanged
     * still seeks but leaves redrawing to the handler loop.
     */
    private boolean isUserSeeking = false;
    /**
     * Minus one means no pending position; refreshProgress shows this value instead of the service
     * position whenever it is zero or more.
     */
    private long pendingSeekPosition = -1;
    /**
     * Formats with the default locale: 24-hour hours and minutes, so a quarter past two in the
     * afternoon shows as 14:15.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Produces the abbreviated weekday, a colon, the abbreviated month and a two-digit day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE:MMM dd");
    /**
     * Stays null if the window setup in onCreate throws, which is why every keyguard check tests
     * it for null first.
     */
    public  KeyguardManager keyguardManager;
    private TextView timeView;
    private  TextView songNameView;
    private  TextView artistNameView;
    private  SeekBar progressBar;
    private  ImageView lockImage;
    private  ImageView repeatButton;
    private  ImageView pauseButton;
    private  ImageView prevButton;
    private  ImageView nextButton;
    private  TextView currentTimeView;
    private  TextView totalTimeView;
    private  ImageView shuffleButton;
    private  ImageView playlistIcon;
    private  ImageView favoriteButton;
    private  LinearLayout voiceSearchButton;
    private  LinearLayout lockScreenTextContainer;
    private RelativeLayout bottomContainer;
    /**
     * Created in registerLocalReceiver, which runs only after the service is available, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver localBroadcastReceiver;
    private  TextView dateView;
    /**
     * Set in onStop and cleared in onStart; scheduleProgressUpdate reads it so that no tick is
     * queued while the screen is hidden.
     */
    private  boolean isActivityStopped;
    /**
     * onCreate assigns title-ascending order only after it has called loadSongList, so the first
     * fetch in a new process receives the initial null.
     */
    static String sortOrder = null;
    private  BroadcastReceiver timeTickReceiver;
    /**
     * Holds either a copy of the service queue or the list fetched by MusicViewModel; the
     * favourite handler indexes it by queue position and casts entries to MusicSongsList.
     */
    public List<Object> songList;
    private SearchViewmodel searchViewModel=null;

    public MusicUtils.ServiceToken serviceToken = null;
    public MusicViewModel musicViewModel = null;
    private CardView lockImageBackground;

    public View lockScreenView;

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts arrive only while the screen
     * is visible.
     */
    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is never null here, because the filter built in onStart admits only the
            // three named actions.
            if (action.equals("com.android.music.metachanged")) {
                if (MusicUtils.service != null) {
                    updateNowPlayingInfo();
                    updatePlayPauseIcon();
                    // A 1 ms delay restarts the progress loop almost at once;
                    // scheduleProgressUpdate drops any pending tick, so the loop never runs twice.
                    scheduleProgressUpdate(1);
                }

            }  else if (action.equals("com.android.music.playstatechanged")) {
                updatePlayPauseIcon();
            } else if(action.equals("com.android.music.playerready")) {
                if (MusicUtils.service != null) {
                    if (progressBar != null) {
                        // The player-ready broadcast may come after metachanged, when the real
                        // length is known, so the maximum is reset here.
                        duration = MusicUtils.service.duration();
                        progressBar.setMax((int) duration);

                    }

                }
                if(context != null) {
                    // makeTimeString takes seconds, so a 245000 ms duration is passed as 245.
                    totalTimeView.setText(MusicUtils.makeTimeString(context, duration / 1000));
                }
            }
        }
    };

    /**
     * Progress values are milliseconds, because the bar maximum is always set to the track
     * duration.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            seekStartTime = 0;
            isUserSeeking = true;
        }
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // refreshProgress calls setProgress with fromuser false, so the loop's own updates
            // never trigger a seek.
            if (fromuser && MusicUtils.service != null) {
                long newPosition = progress;

                try {
                    // Every progress step of a drag seeks immediately, so a long drag sends many
                    // seeks to the service.
                    MusicUtils.service.seek(newPosition);
                } catch (Exception e) {
                    // Ignore
                }

                // Update UI if user is not actively seeking
                if (!isUserSeeking) {
                    // This branch runs for user changes made without a touch drag, such as key
                    // presses on the bar, so the text and bar are redrawn at once.
                    refreshProgress();
                    pendingSeekPosition = -1;
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clears both the pending position and the seeking flag, so the next loop tick reads
            // the live service position.
            pendingSeekPosition = -1;
            isUserSeeking = false;  // Reset flag when user stops seeking
        }

    };


    /**
     * Created during construction on the main thread, so the no-argument Handler uses the main
     * looper. Message 1 is the only one handled: each one refreshes and requeues itself with the
     * returned delay, which forms the once-a-second loop.
     */
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handle progress updates
            if (msg.what == 1) {
                // Refresh progress and schedule further updates if necessary
                long delay = refreshProgress();
                scheduleProgressUpdate(delay);
            }
        }
    };


    /**
     * Static so it can serve as a click listener method reference; the view argument is ignored.
     */
    public static  void playNext(View view) {
        if (MusicUtils.service == null) {
            return;
        }
        try {
            MusicUtils.service.next(true);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * Unlike playNext, this call is not wrapped in a try, so an exception from prev() propagates
     * to the click dispatch.
     */
    public static void playPrevious(View view) {
        MediaPlaybackServiceMusic player = MusicUtils.service;
        if (player != null) {
            player.prev();
        }
    }

    /**
     * Cycles NONE to ALL to CURRENT and back to NONE; the default case also catches any unknown
     * mode and resets it to NONE. Entering CURRENT forces shuffle off, and toggleShuffleMode moves
     * CURRENT to ALL when shuffle turns on, so these two toggles never leave both set.
     */
    private void toggleRepeatMode() {
        if (MusicUtils.service == null) {
            return;
        }
        int repeatMode;
        try {
            repeatMode = MusicUtils.service.getRepeatMode();
        } catch (Exception e) {
            // If the mode cannot be read, nothing changes and no toast is shown.
            return;
        }
        try {
            // Handle different repeat modes
            switch (repeatMode) {
                case MediaPlaybackServiceMusic.REPEAT_NONE:
                    // Set repeat all
                    MusicUtils.service.setRepeatMode(MediaPlaybackServiceMusic.REPEAT_ALL);
                    showToastMessage(com.ixrovel.themelib.R.string.repeat_all_notif);
                    break;
                case MediaPlaybackServiceMusic.REPEAT_ALL:
                    // Set repeat current
                    MusicUtils.service.setRepeatMode(MediaPlaybackServiceMusic.REPEAT_CURRENT);

                    // Turn off shuffle if active
                    if (MusicUtils.service.getShuffleMode() != MediaPlaybackServiceMusic.SHUFFLE_NONE) {
                        MusicUtils.service.setShuffleMode(MediaPlaybackServiceMusic.SHUFFLE_NONE);
                        updateShuffleIcon();
                    }

                    showToastMessage(com.ixrovel.themelib.R.string.repeat_current_notif);
                    break;

                default:
                    // Turn off repeat
                    MusicUtils.service.setRepeatMode(MediaPlaybackServiceMusic.REPEAT_NONE);
                    showToastMessage(com.ixrovel.themelib.R.string.repeat_off_notif);
                    break;
            }

            // The icon is drawn from the mode read back from the service rather than the value
            // just written.
            updateRepeatIcon();

        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * Free-form dictation in the device locale; the result returns to onActivityResult under
     * request code 0.
     */
    private void startVoiceRecognition() {
        final Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask your question ...");
        try
        {
            // ActivityNotFoundException means no recognizer is installed; the tap then does
            // nothing.
            startActivityForResult(speechIntent, 0);
        }
        catch (ActivityNotFoundException e)
        {

        }
    }

    /**
     * Listens on the in-process LocalBroadcastManager for favourite changes made elsewhere and
     * redraws the heart; the final call syncs the icon once when registering.
     */
    private void registerLocalReceiver() {
        IntentFilter favChangeIntentFilter= new IntentFilter(MusicUtils.ACTION_FAVOURITE_CHANGED);
        localBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateFavoriteIcon();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver,favChangeIntentFilter);
        updateFavoriteIcon();
    }

    /**
     * With a service, the queue is copied into a new ArrayList, so later queue changes do not
     * alter songList. Without one, the fetch result arrives later through the LiveData observer
     * set in onCreate, so musicViewModel must already exist.
     */
    public void loadSongList() {
        if (MusicUtils.service != null) {
            songList = new ArrayList<>(MusicUtils.service.getQueue());
            setSongList(songList);
        } else {
            musicViewModel.fetchAllSongsData(this, sortOrder, null);
        }
    }
    private void setSongList(List<Object> fetchedSongList) {
        this.songList = fetchedSongList;
    }

     /**
      * A positive duration is the test for a loaded track. Without one, the whole songList is
      * started from index 0. The closing updatePlayPauseIcon replaces whichever icon the branch
      * set with one read from isPlaying.
      */
     private void togglePlayPause(View view) {
        if (MusicUtils.service != null && MusicUtils.service.duration()>0) {
            if (MusicUtils.service.isPlaying()) {
                MusicUtils.service.pause();
                pauseButton.setImageResource(com.ixrovel.themelib.R.drawable.player_bottom);
            } else {
                MusicUtils.service.play();
                pauseButton.setImageResource(com.ixrovel.R.drawable.pause);
            }
        } else {
            if(songList != null) {
                MusicUtils.playAll(getApplicationContext(), songList, 0,false);
            }
        }
        updatePlayPauseIcon();
    }
    private void onShuffleClick(View view) {
        toggleShuffleMode();
    }
    private void onPlaylistClick(View view) {
        showPlaylistFragment(songList);
    }

    private void onRepeatClick(View view) {
        toggleRepeatMode();
    }

    /**
     * Called from both onCreate paths once the service is known; views must already be looked up,
     * because every listener target is dereferenced here.
     */
    public  void setupClickListeners() {

        // Show the current song info if the service is available
        if (MusicUtils.service != null) {
            updateNowPlayingInfo();
        }
        voiceSearchButton.setOnClickListener(v -> {
            // While the keyguard is locked, a toast asks the user to unlock instead of launching
            // the recognizer.
            if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                    Toast.makeText(getApplicationContext(), "Unlock Device First", Toast.LENGTH_SHORT).show();

            } else {
                startVoiceRecognition();
            }

        });
        // Toggles the current song in the shared favourites list. An id of 0, which is also what a
        // missing service gives, stops the handler before any change. Any exception is swallowed,
        // so the icon may already have changed when a later step fails.
        favoriteButton.setOnClickListener(v -> {
            try {

                ArrayList<Long> favoritesList = FavouritesSongListDataHolder.getData();
                long currentSongId = MusicUtils.service != null ? MusicUtils.service.getAudioId() : 0;
                if (favoritesList == null || currentSongId == 0) {
                    return;
                }

                // contains autoboxes the long id, so the lookup compares Long values.
                if (favoritesList.contains(currentSongId)) {
                    // Remove song from favorites
                    favoriteButton.setImageResource(com.ixrovel.R.drawable.fav_icon_white);
                    // A long cannot narrow to the int index overload, so this resolves to
                    // remove(Object) and removes the id by value, not by position.
                    favoritesList.remove(currentSongId);
                    MusicUtils.removeFromFavourites(this, currentSongId);
                } else {
                    // Add song to favorites
                    favoritesList.add(currentSongId);
                    favoriteButton.setImageResource(com.ixrovel.R.drawable.fav_icon_red);
                    if (MusicUtils.service == null) {
                        return;
                    }
                    int currentPosition = MusicUtils.service.getQueuePosition();
                    // The playlist row is built from the songList entry at the service queue
                    // position, so songList must mirror the queue. If it is shorter, the id is
                    // added in memory but no row is written.
                    if (songList != null && songList.size() > currentPosition) {
                        MusicSongsList musicSongsList = (MusicSongsList) songList.get(currentPosition);
                        String songName = musicSongsList.getTitle();
                        long id = musicSongsList.getId();
                        long albumId = musicSongsList.getAlbumId();
                        String artist = musicSongsList.getArtist();
                        String filepath = musicSongsList.getFilePath();
                        // The literal "<unknown>" artist and a null artist are both stored as
                        // "Unknown".
                        String LocalartistName = (artist != null && !artist.equals("<unknown>")) ? artist : "Unknown";
                        MediaPlaylistDbModelMigrated mediaPlaylistDbModelMigrated = new MediaPlaylistDbModelMigrated(id, albumId, LocalartistName, songName, filepath, "00_com.ixrovel.music.favorite.playlist_98_97");
                        MusicUtils.addToPlaylist(this, mediaPlaylistDbModelMigrated, true);
                    }
                }

                // Notify change if necessary
                if (MusicUtils.service != null && MusicUtils.service.shouldRefreshFavourite) {
                    Intent intent = new Intent(this, MediaPlaybackServiceMusic.class);
                    intent.setAction("cmdfav_refresh");
                    startService(intent);
                }
            } catch (Exception e) {
            }
        });


        progressBar.setOnSeekBarChangeListener(seekBarListener);

        pauseButton.setOnClickListener(this::togglePlayPause);
        nextButton.setOnClickListener(CardModeScreenActivity::playNext);
        prevButton.setOnClickListener(CardModeScreenActivity::playPrevious);
        repeatButton.setOnClickListener(this::onRepeatClick);
        playlistIcon.setOnClickListener(this::onPlaylistClick);
        shuffleButton.setOnClickListener(this::onShuffleClick);
    }

    /**
     * The adSize field initializer runs when the anonymous object is built, on the calling thread.
     * doInBackground then picks the ad unit id: the remote-config value first, the string resource
     * if that is empty. onPostExecute inflates a placeholder of height BANNER_HEIGHT and hands it,
     * with the container, to loadBannerAd.
     */
    public void setupBannerAd() {
        try{
            new CoroutineThread() {
                AdSize adSize = ThemeUtils.getAdaptiveAdSize(CardModeScreenActivity.this);
                @Override
                public void doInBackground() {
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = RemotConfigUtils.getprivacyBannerAdUnit(CardModeScreenActivity.this);
                    }
                    if (TextUtils.isEmpty(adUnitId))
                    {
                        adUnitId = getString(com.ixrovel.themelib.R.string.banner_ad_unit_id);
                    }
                }
                @Override
                public void onPostExecute() {
                    adContainerView = findViewById(com.ixrovel.R.id.car_mode_ad_container);
                    // Passing the container with attachToRoot false gives the placeholder layout
                    // params from that container without adding it, so getLayoutParams below is
                    // not null.
                    View placeholderView = LayoutInflater.from(CardModeScreenActivity.this).inflate(com.ixrovel.themelib.R.layout.layout_ad_placeholder, adContainerView,false);
                    ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
                    layoutParams.height = ThemeUtils.BANNER_HEIGHT;
                    placeholderView.setLayoutParams(layoutParams);
                    loadBannerAd(adUnitId,adSize,adSize, adContainerView,placeholderView,7);

                }
            }.execute();
        }
        catch (Exception e)
        {
            // If building or starting the task throws, the ad area is hidden, provided the
            // container was already found.
            if(adContainerView!=null)
            {
                adContainerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Uses add rather than replace, so the player stays underneath; the back-stack entry lets
     * onBackPressed pop the results.
     */
    public void showSearchResults(Long rowId, String search, QueryType queryType) {

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(com.ixrovel.R.anim.enter_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim);
        LoadCarSearchDataFrag searchResultFragments = new LoadCarSearchDataFrag(queryType, rowId, search);
        trans.add(com.ixrovel.R.id.main_container, searchResultFragments);
        trans.addToBackStack("myTransaction2");
        trans.commit();
    }

    /**
     * The message is obtained before removeMessages, so it is not yet queued and survives. Any
     * older tick is dropped, which leaves one pending tick: scheduling 1 ms while a 1000 ms tick
     * is queued leaves only the 1 ms one.
     */
    private void scheduleProgressUpdate(long delay) {
        // Once stopped, no tick is queued, and onStop also removes pending ones. Within this class
        // the loop starts again in onStart or when a metachanged broadcast arrives.
        if (isActivityStopped) {
            return;
        }
        Message msg = progressHandler.obtainMessage(1);
        progressHandler.removeMessages(1);
        progressHandler.sendMessageDelayed(msg, delay);
    }
    /**
     * Always returns 1000, so the loop ticks each second. While paused, each tick flips the
     * elapsed-time text between visible and invisible, which makes it blink once a second; playing
     * forces it visible.
     */
    private long refreshProgress() {
        if (MusicUtils.service == null) {
            return 1000;
        }
        try {
            // Positions are milliseconds; 83500 becomes 83 seconds once divided for makeTimeString
            // below.
            long position = (pendingSeekPosition >= 0) ?
                    pendingSeekPosition : MusicUtils.service.position();

            // A negative position or an unknown duration zeroes the bar but leaves the elapsed
            // text as it was.
            if (position < 0 || duration <= 0) {
                progressBar.setProgress(0);
                return 1000;
            }

            // Update time display
            currentTimeView.setText(
                    MusicUtils.makeTimeString(getApplicationContext(), position / 1000)
            );

            // Manage time view visibility
            if (MusicUtils.service.isPlaying()) {
                currentTimeView.setVisibility(View.VISIBLE);
            } else {
                int currentVisibility = currentTimeView.getVisibility();
                currentTimeView.setVisibility(
                        currentVisibility == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE
                );
            }

            progressBar.setProgress((int) position);
            return 1000;

        } catch (Exception e) {
            Log.e("Exc",e.toString());
            return 1000;
        }
    }

    /**
     * Runs only in the bind callback. It maps an unknown artist to lower-case "unknown", while
     * updateNowPlayingInfo uses the localized string resource.
     */
    private void updateTrackInfo() {
        if (MusicUtils.service != null) {
            songTitle = MusicUtils.service.getTrackName();
            artistName = MusicUtils.service.getArtistName();
            songNameView.setText(songTitle);
            if(totalDuration!=null && totalDuration > 0) {
                totalTimeView.setText(MusicUtils.makeTimeString(this, totalDuration / 1000));
            }
            if(artistName != null  && !artistName.equals("<unknown>")) {
                artistNameView.setText(artistName);
            }
            else {
                artistName = "unknown";
                artistNameView.setText(artistName);
            }

        }
    }

    private void updatePlayPauseIcon() {
        try {

            if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                pauseButton.setImageResource(com.ixrovel.R.drawable.ic_pauseiconwithcircle);
            } else {
                pauseButton.setImageResource(com.ixrovel.R.drawable.ic_playiconwithcirlce);
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }

    /**
     * The default case covers REPEAT_NONE and any unknown mode with the plain repeat icon.
     */
    private void updateRepeatIcon() {
        if (MusicUtils.service == null) {
            return;
        }
        try {
            int repeatMode = MusicUtils.service.getRepeatMode();

            switch (repeatMode) {
                case MediaPlaybackServiceMusic.REPEAT_CURRENT:
                    repeatButton.setImageResource(com.ixrovel.R.drawable.ic_repeatonecarmode);
                    break;
                case MediaPlaybackServiceMusic.REPEAT_ALL:
                    repeatButton.setImageResource(com.ixrovel.R.drawable.ic_icon_loop_red);
                    break;
                default:
                    repeatButton.setImageResource(com.ixrovel.R.drawable.ic_repeat_carmode);
                    break;
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    private void updateShuffleIcon() {

        if (MusicUtils.service == null) {
            return;
        }

        try {
            // Any mode other than SHUFFLE_NONE, including ones toggleShuffleMode treats as
            // invalid, shows the red icon.
            if (MusicUtils.service.getShuffleMode() != MediaPlaybackServiceMusic.SHUFFLE_NONE) {
                shuffleButton.setImageResource(com.ixrovel.R.drawable.ic_shuffle_new_new_red);
            } else {
                shuffleButton.setImageResource(com.ixrovel.R.drawable.ic_shuffle_new_new);
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    /**
     * Does nothing unless all three views were found. In the locked state, the lock-screen text is
     * shown, the bottom bar turns a lighter grey and voice search is hidden.
     */
    private void showLockScreenLayout() {
        if(lockScreenTextContainer!=null && voiceSearchButton!=null && bottomContainer!=null) {
            lockScreenTextContainer.setVisibility(View.VISIBLE);
            bottomContainer.setBackgroundColor(getResources().getColor(com.ixrovel.themelib.R.color.grey_light_carmode));
            voiceSearchButton.setVisibility(View.GONE);
        }
    }
    /**
     * Posted after setContentView, so the container exists when the runnable fires 50 ms later; a
     * missing view throws and is swallowed.
     */
    private void showPlayPauseDelayed() {
        CardModeScreenActivity context = this;
        // Show the play/pause container after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.findViewById(com.ixrovel.R.id.play_pause_container).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, 50);  // Delay in milliseconds
    }
    public void showToastMessage(int stringResId) {
        String message = getResources().getString(stringResId);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    /**
     * The inverse of showLockScreenLayout, with the same three-view guard.
     */
    private void showNormalLayout() {
        if(lockScreenTextContainer!=null && voiceSearchButton!=null && bottomContainer!=null) {
            lockScreenTextContainer.setVisibility(View.GONE);
            bottomContainer.setBackgroundColor(getResources().getColor(com.ixrovel.themelib.R.color.grey_carmode));
             voiceSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SHUFFLE_NONE turns into SHUFFLE_NORMAL. SHUFFLE_NORMAL or the raw value 2 turns into
     * SHUFFLE_NONE. Other values are only logged, yet the icons are still redrawn.
     */
    private void toggleShuffleMode() {
        if (MusicUtils.service == null) {

            return;
        }

        try {
            int shuffleMode = MusicUtils.service.getShuffleMode();

            if (shuffleMode == MediaPlaybackServiceMusic.SHUFFLE_NONE) {
                // Enable shuffle and switch repeat current to repeat all
                MusicUtils.service.setShuffleMode(MediaPlaybackServiceMusic.SHUFFLE_NORMAL);
                // Repeat-current is lifted to repeat-all so shuffle and single-track repeat are
                // never left on together.
                if (MusicUtils.service.getRepeatMode() == MediaPlaybackServiceMusic.REPEAT_CURRENT) {
                    MusicUtils.service.setRepeatMode(MediaPlaybackServiceMusic.REPEAT_ALL);
                }
                showToastMessage(com.ixrovel.themelib.R.string.shuffle_on_notif);
            } else if (shuffleMode == MediaPlaybackServiceMusic.SHUFFLE_NORMAL || shuffleMode == 2) {
                // Disable shuffle
                MusicUtils.service.setShuffleMode(MediaPlaybackServiceMusic.SHUFFLE_NONE);
                showToastMessage(com.ixrovel.themelib.R.string.shuffle_off_notif);

            } else {
                Log.e("LockScreenActivity", "Invalid shuffle mode: " + shuffleMode);
            }

            // Update UI elements
            updateShuffleIcon();
            updateRepeatIcon();

        } catch (Exception e) {
            // Only a fixed message is reported; the caught exception itself is not attached.
            Crashlytics.logException(new Throwable("Issue in Shuffle "));

        }
    }

    /**
     * Accepts an audio id of 0, which the click handler rejects, and does nothing when the service
     * or favourites list is missing.
     */
    private void updateFavoriteIcon() {
        ArrayList<Long> favoritesList = FavouritesSongListDataHolder.getData();
        if(MusicUtils.service != null && MusicUtils.service.getAudioId()>=0 && favoritesList!=null) {
            if (favoritesList.contains(MusicUtils.service.getAudioId())) {
                favoriteButton.setImageResource(com.ixrovel.R.drawable.fav_icon_red);
            } else {
                favoriteButton.setImageResource(com.ixrovel.R.drawable.fav_icon_white);
            }
        }
    }

    /**
     * Dereferences MusicUtils.service without a check, so callers must test it first. It refreshes
     * duration, which refreshProgress needs to be positive before it draws.
     */
    private void updateNowPlayingInfo() {


        updateFavoriteIcon();

        String currentArtist = MusicUtils.service.getArtistName();
        String currentSongName = MusicUtils.service.getTrackName();
         duration = MusicUtils.service.duration();


        // A null artist or MediaStore.UNKNOWN_STRING shows the localized unknown-artist text.
        String artistName = (currentArtist != null && !currentArtist.equals(MediaStore.UNKNOWN_STRING))
                ? currentArtist
                : getString(com.ixrovel.themelib.R.string.unknown_artist_name);

        artistNameView.setText(artistName);
        songNameView.setText(currentSongName);
        progressBar.setMax((int) duration);

        totalTimeView.setText(MusicUtils.makeTimeString(this, duration / 1000));
    }


    /**
     * An empty string, left when the recognizer returned no results, opens no search.
     */
    private void searchVoiceQuery(String voiceQuery) {
        if (!voiceQuery.isEmpty()) {
            showSearchFragment(voiceQuery);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 0 matches startVoiceRecognition; only the first, top-ranked transcription
        // is used.
        if (requestCode == 0 && resultCode==RESULT_OK && data!=null) {
            String voiceQuery="";
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if(results!=null && !results.isEmpty())
            {
                voiceQuery = results.get(0);
            }
            searchVoiceQuery(voiceQuery);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Reads the fragment drawn last in main_container, which is the top overlay, or null when
        // only the player is shown.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.ixrovel.R.id.main_container);

        // Any of the three overlay fragments is popped from the back stack; with none on top, back
        // closes the activity.
        if (currentFragment instanceof CarSearchFragment||currentFragment instanceof CarPlaylistFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof LoadCarSearchDataFrag) {
            super.onBackPressed();
        } else {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // requestWindowFeature must come before setContentView, which is why all window setup
            // happens first; a failure is logged and the layout still loads.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        catch (Exception e)
        {
            Crashlytics.logException(new Throwable("REQUEST_WINDOW_FEATURE_ISSUE"));

        }

        setContentView(com.ixrovel.R.layout.car_mode_screen_activity);

        // The ViewModel must exist before loadSongList below, whose no-service branch dereferences
        // it.
        musicViewModel = new ViewModelProvider(this).get(MusicViewModel.class);

        // Each fetched list replaces songList, including results from the fetch that loadSongList
        // starts.
        musicViewModel.getAllSongsLists().observe(this, new Observer<List<Object>>() {
            @Override
            public void onChanged(List<Object> updatedSongList) {
                setSongList(updatedSongList);

            }
        });

        // The banner loads only when the remote-config timing check passes and the device is
        // online.
        if (Utils.isShowAdByRcTime(this, RemotConfigUtils.getRcAdShowTime(this)))
        {
            if(ThemeUtils.isDeviceOnline(CardModeScreenActivity.this))
            {
                setupBannerAd();
            }
        }

        // Does not touch views, so it can run before the lookups below.
        loadSongList();

        showPlayPauseDelayed();

        lockScreenView = findViewById(com.ixrovel.R.id.lock_screen);
        lockImageBackground =  findViewById(com.ixrovel.R.id.lock_image_background );
        lockImage =  findViewById(com.ixrovel.R.id.lock_image);
        songNameView =  findViewById(com.ixrovel.R.id.lock_song_name);
        currentTimeView =  findViewById(com.ixrovel.R.id.lockcurrenttime);
        totalTimeView =  findViewById(com.ixrovel.R.id.locktotaltime);
        repeatButton =  findViewById(com.ixrovel.R.id.lock_repeat);
        pauseButton =  findViewById(com.ixrovel.R.id.lock_pause);
        prevButton =  findViewById(com.ixrovel.R.id.lock_prev);
        nextButton =  findViewById(com.ixrovel.R.id.lock_next);
        shuffleButton = findViewById(com.ixrovel.R.id.lock_shuffle);
        playlistIcon = findViewById(com.ixrovel.R.id.playlist_icon);
        artistNameView =  findViewById(com.ixrovel.R.id.lock_artist_name);
        progressBar =  findViewById(com.ixrovel.R.id.lock_progress);
        timeView =  findViewById(com.ixrovel.R.id.time);
        dateView =  findViewById(com.ixrovel.R.id.date);
        favoriteButton=findViewById(com.ixrovel.R.id.fav_icon_carmode);
        voiceSearchButton=findViewById(com.ixrovel.R.id.voice_search);
        lockScreenTextContainer=findViewById(com.ixrovel.R.id.lock_screen_text);
        bottomContainer=findViewById(com.ixrovel.R.id.bottom_container_color);
        findViewById(com.ixrovel.R.id.exitCarMOde).setOnClickListener(v -> {
            onBackPressed();
        });

        sortOrder = MediaStore.Audio.Media.TITLE + " ASC";

        try {
            // Already connected: the current track is left playing and only the UI is synced.
            if (MusicUtils.service != null) {
                duration = MusicUtils.service.duration();
                progressBar.setMax((int) duration);
                if (MusicUtils.service != null)
                    progressBar.setProgress((int) MusicUtils.service.position());

                setupClickListeners();
                registerLocalReceiver();

                timeView.setText(timeFormat.format(new Date()));
                dateView.setText(dateFormat.format(new Date()));

                updateShuffleIcon();
                updateRepeatIcon();

            } else {
                // Not yet connected: binding finishes asynchronously, and everything that needs
                // the service is deferred into onServiceConnected.
                MusicUtils.bindToService(this, new ServiceConnection() {
                    public void onServiceConnected(ComponentName classname, IBinder obj) {
                        // The binder is stored in the shared static, so every other screen sees
                        // this service too.
                        MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) obj).getService();
                        MusicUtils.resetPlaybackState();
                        duration = MusicUtils.service.duration();
                        if (duration > 0) {
                            totalDuration = duration;
                            progressBar.setMax((int) duration);
                        }
                        if (MusicUtils.service != null)
                            progressBar.setProgress((int) MusicUtils.service.position());

                        // A fresh bind restarts playback from the first song of the current list.
                        playFromStart();

                        setupClickListeners();
                        registerLocalReceiver();

                        timeView.setText(timeFormat.format(new Date()));
                        dateView.setText(dateFormat.format(new Date()));

                        updateShuffleIcon();
                        updateRepeatIcon();

                        updateTrackInfo();

                    }

                    // Clearing the static makes every service-guarded method here return early
                    // until a new connection.
                    public void onServiceDisconnected(ComponentName classname) {
                        MusicUtils.service = null;
                    }
                });
            }
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in registerLocalReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
        super.onDestroy();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    /**
     * Re-evaluated on every return to the foreground, because the keyguard may have locked or
     * unlocked meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            showLockScreenLayout();
        } else {
            showNormalLayout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared before scheduling, because scheduleProgressUpdate returns early while the flag
        // is set.
        isActivityStopped = false;
        scheduleProgressUpdate(1);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.android.music.playerready");
        filter.addAction("com.android.music.metachanged");

        // The three-argument registerReceiver overload with flags exists from API 26; older
        // versions use the two-argument form.
        int androidSDKVersion = Build.VERSION.SDK_INT;

        if (androidSDKVersion >= 26) {
            registerReceiver(musicReceiver,new IntentFilter(filter),Context.RECEIVER_EXPORTED);

        } else {
            registerReceiver(musicReceiver, new IntentFilter(filter));
        }

        // ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime; a
        // new one is made on each start and unregistered in onStop.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    timeView.setText(timeFormat.format(new Date()));
                    dateView.setText(dateFormat.format(new Date()));
                }
            }
        };

        if (androidSDKVersion >= 26) {
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK),Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onStop() {
        // Set first, so a broadcast handled before the receivers are unregistered cannot queue a
        // new tick.
        isActivityStopped = true;

        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            showLockScreenLayout();
        } else {
            showNormalLayout();
        }

        // Drops the pending tick, which ends the self-requeuing loop until onStart.
        progressHandler.removeMessages(1);

        if (musicReceiver != null) {
            unregisterReceiver(musicReceiver);
        }

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }

        super.onStop();
    }
    /**
     * A non-negative queue position means the service has a queue: the track index is reset and
     * the field songList is played from 0. Otherwise the ViewModel's current list is used, if it
     * holds anything.
     */
    private void playFromStart() {
        if (MusicUtils.service != null) {
            if (MusicUtils.service.getQueuePosition() >= 0) {
                MusicUtils.service.setTrackIndex(0);
                MusicUtils.playAll(this, songList, 0);
            } else {
                if (musicViewModel != null) {
                    // This local shadows the field, so the check reads the LiveData value, not the
                    // queue copy.
                    List<Object> songList = musicViewModel.getAllSongsLists().getValue();
                    if (songList != null && songList.size() > 0) {
                        MusicUtils.playAll(this, musicViewModel.getAllSongsLists().getValue(), 0); //0 means first song
                    }
                }
            }
        }
    }
    private void showPlaylistFragment(List<Object> songs) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        trans.setCustomAnimations(com.ixrovel.R.anim.enter_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim);

        CarPlaylistFragment playlistFragment = new CarPlaylistFragment();
        // A raw cast passes the untyped list to setSongs without a conversion.
        playlistFragment.setSongs((List) songs);

        trans.add(com.ixrovel.R.id.main_container, playlistFragment);
        trans.addToBackStack("myTransaction0");
        trans.commit();
    }

    /**
     * Like the other overlays, it is added above the player with a back-stack entry, so back
     * removes it.
     */
    private void showSearchFragment(String query) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(com.ixrovel.R.anim.enter_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim, com.ixrovel.R.anim.exit_anim);
        CarSearchFragment searchFragment = new CarSearchFragment(query);
        trans.add(com.ixrovel.R.id.main_container, searchFragment);
        trans.addToBackStack("myTransaction");
        trans.commit();
    }
}
