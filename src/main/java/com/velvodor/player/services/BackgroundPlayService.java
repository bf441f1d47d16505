/*
 * Plays three kinds of content through one ExoPlayer inside an Android Service: a local video
 * playlist (videoList), sleep items that are cached to app storage after a first stream
 * (sleepItems), and podcast episodes (podcastEpisodes, the FM mode). The isSleepMode and isFmMode
 * flags pick the branch taken by almost every control method. Commands arrive from start intents
 * (handleIntent), MediaSession callbacks, a key-event receiver and audio focus changes routed
 * through focusHandler, and all of them end in playNext, playPrevious, pausePlayback, resumeVideo
 * or playVideo. Starting any item releases the player and builds a new one. onPlaybackStateChanged
 * then drives onPlayerReady and onPlaybackCompleted, and showNotification rebuilds the foreground
 * notification. Sleep timers are runnables on two static Handlers, and state goes out through
 * LocalBroadcastManager, EventBus and an optional bound listener.
 */
package com.velvodor.player.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SimpleExoPlayer;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.velvodor.player.LastPlayedDataBase;
import com.velvodor.player.R;
import com.velvodor.player.exoplayer.BackgroundPlayServiceListener;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ConfigKt;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.videodata.VideoUtils;
import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.CalmSleepItemDataHolder;
import com.ixrovel.themelib.Connectivity;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.EqualizerSingleton;
import com.ixrovel.themelib.PodcastEpisode;
import com.ixrovel.themelib.SleepDataResponse;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.broadcast.CommonBroadcastReceiver;
import com.ixrovel.themelib.time.SleepTimeClass;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.LogFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * Implementing Player.Listener lets createPlayer register the service itself on each new player,
 * so onPlaybackStateChanged keeps firing after every rebuild; the opt-in covers media3 APIs
 * annotated UnstableApi.
 */
@OptIn(markerClass = UnstableApi.class)
public class BackgroundPlayService extends Service implements Player.Listener {

    public static final org.apache.commons.logging.Log LOG = LogFactory.getLog(BackgroundPlayService.class);
    /**
     * Event time of the last handled media-key press, in the uptime milliseconds that
     * KeyEvent.getEventTime reports. A headset-hook press less than 300 ms after it counts as a
     * double press, and it is reset to 0 after a double press so a third quick press does not
     * chain another skip.
     */
    public long lastMediaKeyTime = 0L;
    /**
     * Both handlers are static, so one instance is shared by every service object; initHandlers
     * creates them lazily on the Looper of the calling thread. timerHandler carries the repeating
     * one-second tasks sleepTickTask and songAwareTask.
     */
    public static Handler timerHandler;
    /**
     * audioHandler carries the one-shot tasks that end a timer: sleepStopTask for the plain sleep
     * timer and songEndTask for the song-aware timer.
     */
    public static Handler audioHandler;
    /**
     * Static handle to the running service, set when sleep or FM playback is requested and cleared
     * in onDestroy and when releasePlayer releases an existing player.
     */
    public static BackgroundPlayService instance = null;
    /**
     * Reset to null at the start of handleIntent; the session's onPlay callback does its work only
     * while this is null.
     */
    public String pendingAction = null;
    public static long lastSeekTime = 0L;
    /**
     * True when the current sleep item comes from the cached file in app storage. playNext and
     * playPrevious refresh it for the target item so that a skip without a network connection can
     * go ahead only when that item is cached.
     */
    public Boolean isLocalFile = false;
    /**
     * Step in milliseconds by which sleepTickTask both reschedules itself and lowers
     * sleepTimeRemaining.
     */
    public final int tickInterval = 1000; // Update every second
    /**
     * Episode most recently started by playPodcastEpisode or updatePodcastListAfterChange.
     * showNotification checks it first when picking artwork, and updatePodcastListAfterChange
     * compares it with equals to decide whether to restart playback.
     */
    public PodcastEpisode currentEpisode;
    public static boolean keyHandled = false;
    /**
     * While true, ACTION_DOWN key events are ignored by the media-key receiver; an ACTION_UP event
     * sets it back to false.
     */
    public boolean keyEventPending;

    /**
     * Handshake between the song-aware timer and completion handling: songAwareTask sets it to 123
     * while time remains, onPlaybackCompleted sees 123, sets -1 and pauses instead of advancing,
     * and resumeVideo sees -1, sets 0 and then moves on to the next sleep item (or seeks to 0 for
     * a one-item list).
     */
    public long songAwareState;
    public BroadcastReceiver mediaButtonReceiver = null;

    /**
     * Set false when playStreamUrl or streamFmUrl begins loading and true in onPlayerReady once a
     * sleep or FM stream is ready.
     */
    public Boolean isStreamPending = false;
    /**
     * Serialises audio focus handling and volume fades on the Looper of the thread that builds the
     * service, which for a Service is the main thread. Message 4 carries a focus change code in
     * arg1, 5 and 6 are single fade steps that repost themselves every 10 ms, and 8 republishes a
     * PLAYING state on the session.
     */
    public Handler focusHandler = new Handler() {

        // Fade level kept between messages; only messages 5 and 6 apply it to the player, so
        // setting it to 0 on focus regain takes effect on the first fade-up step.
        float volume = 1.0f;

        @Override
        public void handleMessage(Message msg) {

            // Every branch below touches the player or restarts playback, so messages that arrive
            // after the player was released are dropped here.
            if (player == null) {
                return;
            }
            Log.d("hii_play_pause", "start what " + msg.what);
            switch (msg.what) {
                case 8:
                    // Message 8 reports STATE_PLAYING at the current position and reactivates the
                    // session without checking whether the player is actually playing.
                    PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                            .setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1f)
                            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                    PlaybackStateCompat.ACTION_SEEK_TO |
                                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                    PlaybackStateCompat.ACTION_PLAY |
                                    PlaybackStateCompat.ACTION_PAUSE |
                                    PlaybackStateCompat.ACTION_STOP)
                            .build();
                    mediaSession.setPlaybackState(state);
                    mediaSession.setActive(true);
                    return;

                case 4:
                    //handle audiofocus changes

                    Log.d("hii_play_pause","start "+msg.arg1);
                    // arg1 holds the AudioManager focus change constant forwarded unchanged by
                    // audioFocusListener.
                    switch (msg.arg1) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // Regaining focus after a transient loss restarts playback for the
                            // current mode and ramps the volume up from silence: 100 steps of 0.01
                            // every 10 ms take about one second. Without a pending resume it only
                            // fades back up from the current level, for example about 0.8 s from
                            // the ducked level of 0.2.
                            if (!isPlayingNow() && resumeOnFocus) {
                                resumeOnFocus = false;
                                volume = 0.0f;
                                // Removing pending message 5 first keeps a half-finished fade-down
                                // from fighting the fade-up over the same volume field.
                                focusHandler.removeMessages(5);
                                focusHandler.sendEmptyMessage(6);
                                // The mode decides how to restart; in video mode playVideo(false,
                                // false) rebuilds the player and plays or pauses depending on
                                // isPausedByUser, as described at isPausedByUser.
                                if (isFmMode) {
                                    playPodcastEpisode();
                                } else if (isSleepMode) {
                                    playSleepItem();
                                } else {
                                    playVideo(false, false);
                                }
                            } else {
                                // Restore original volume
                                focusHandler.removeMessages(5);
                                focusHandler.sendEmptyMessage(6);
                            }
                            break;
                        // A permanent loss clears resumeOnFocus so a later gain does not restart
                        // playback; only sleep and FM content is paused, and video keeps playing.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (isPlayingNow()) {
                                resumeOnFocus = false;
                            }
                            if (isSleepMode || isFmMode) {
                                pausePlayback();
                            }
                            break;
                        // Only a transient loss while something is playing arms resumeOnFocus, so
                        // a later gain resumes only what this loss interrupted.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Log.v("addAction_1", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                            if (isPlayingNow()) {
                                resumeOnFocus = true;
                                pausePlayback();
                            }
                            break;
                        // Ducking fades down from the current volume in 0.05 steps every 10 ms
                        // until it reaches 0.2; from 1.0 that is about 16 steps, roughly 160 ms.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost audio focus, but will gain it back (shortly) so ducking will do
                            focusHandler.removeMessages(6);
                            focusHandler.sendEmptyMessage(5);
                            break;

                        default:
                            Log.e("ExoVideoPlayerActivity", "Unknown audio focus change code");
                    }
                    break;

                // The last step clamps to exactly 0.2 so float rounding cannot leave the volume
                // below the ducked level.
                case 5:
                    // fade volume out to 0.2
                    volume -= 0.05f;
                    if (volume > 0.2f) {
                        focusHandler.sendEmptyMessageDelayed(5, 10);
                    } else {
                        volume = 0.2f;
                    }
                    player.setVolume(volume);
                    break;

                // The fade-up clamps to exactly 1.0 so repeated 0.01 additions cannot overshoot
                // full volume.
                case 6:
                    // fade volume back to 1
                    volume += 0.01f;
                    if (volume < 1.0f) {
                        focusHandler.sendEmptyMessageDelayed(6, 10);
                    } else {
                        volume = 1.0f;
                    }
                    player.setVolume(volume);
                    break;
            }
        }
    };


    /**
     * The receiver lives in a static ThemeUtils field shared with onMediaButtonEvent. Setting it
     * to null after unregistering makes the next registerMediaButtonReceiver build a fresh one; if
     * unregisterReceiver throws, the exception is swallowed and the field keeps its value.
     */
    public final void unregisterMediaButtonReceiver() {
        if (ThemeUtils.commonbroadcastreceiver3 != null) {
            try {
                unregisterReceiver(ThemeUtils.commonbroadcastreceiver3);
                ThemeUtils.commonbroadcastreceiver3 = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Posts the remaining time first and lowers it afterwards, so the UI shows the value from
     * before each tick. With startSleepTimer(5000) ticks run at 1 to 5 seconds posting 5000, 4000,
     * 3000, 2000 and 1000; after the last one 0 is below tickInterval and the loop ends while
     * sleepStopTask fires at 5000 ms.
     */
    public Runnable sleepTickTask = new Runnable() {
        @Override
        public void run() {

            // Emit the update to the UI via EventBus
            EventBus.getDefault().post(new SleepTimeClass(sleepTimeRemaining));

            // Decrease remaining time
            sleepTimeRemaining -= tickInterval;

            // Continue updating if there's still time remaining
            if (sleepTimeRemaining >= tickInterval) {
                timerHandler.postDelayed(this, tickInterval);
            }
        }
    };


    /**
     * Creates the "Play In Background" channel that showNotification posts on, with low importance
     * and no sound, vibration, lights or badge. Creating a channel whose id already exists does
     * not change its importance, so these settings count only on the first creation.
     */
    public final void createNotificationChannel() {
        if (ThemeUtils.isGreaterThanEqualsOreo()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                CharSequence name = "Music Demo Player";
                int importance = NotificationManager.IMPORTANCE_LOW;
                notificationChannel = new NotificationChannel("Play In Background",name, importance);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null,null);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(notificationChannel);
            }


        }
    }

    /**
     * Builds a fresh player and registers the service as its listener. Audio focus handling is
     * switched off in setAudioAttributes because the service manages focus itself through
     * audioManager and focusHandler. Callers release the previous player before calling this.
     */
    private void createPlayer() {
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        player.addListener(this);
        player.setAudioAttributes(AudioAttributes.DEFAULT, false);
    }


    /**
     * Creates the two static timer handlers only when they are null, so repeated calls keep the
     * handlers and any tasks already posted on them.
     */
    public void initHandlers(){
        if (audioHandler == null) {
            audioHandler = new Handler();
        }
        if(timerHandler==null){
            timerHandler = new Handler();
        }
    }

    /**
     * Runs when the plain sleep timer expires: pauses sleep or FM playback, then clears every
     * timer task, resets the stored SLEEP_TIME and posts -1 to the UI.
     */
    public Runnable sleepStopTask = new Runnable() {
        public void run() {
            pausePlayback();
            clearSleepTimers(false);
        }
    };


    /**
     * Posted by startSongAwareTimer for the track's duration; pauses and then stops the song-aware
     * countdown through cancelSleepTimer.
     */
    public Runnable songEndTask = new Runnable() {
        public void run() {
            pausePlayback();
            cancelSleepTimer();
        }
    };



    /**
     * Gives an image URL only in sleep mode; other modes, a null list or an out-of-range index
     * give an empty string, since exceptions are swallowed.
     */
    public String getCurrentImageUrl() {
        String imageUrl = "";
        try {
            if (isSleepMode) {
                imageUrl = ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getImageUrl();
            }
        } catch (Exception ignored) {
        }
        return imageUrl;
    }

    /**
     * Gives the sleep item's stream id, and an empty string outside sleep mode or when the lookup
     * throws.
     */
    public String getCurrentStreamId() {
        try {
            if (isSleepMode) {
                return ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getStreamId();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * For video the file path itself serves as the art source, since Glide can load a frame from
     * it. Outside sleep mode with no current video, FM mode included, the result is null.
     */
    public String getCurrentArtUrl() {
        try {
            if (isSleepMode) {
                return ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getImageUrl();
            } else if (currentVideo != null) {
                return currentVideo.file_path;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null outside FM mode or when the index is past the end; a negative index throws
     * inside the try and also ends in null.
     */
    public PodcastEpisode getCurrentPodcastEpisode() {
        try {
            if (isFmMode && podcastEpisodes != null && currentIndex < podcastEpisodes.size()) {
                return (PodcastEpisode) podcastEpisodes.get(currentIndex);
            }
        } catch (Exception e) {
            Log.e(logTag, "Error getting current FM item", e);
        }
        return null;
    }

    /**
     * In FM mode the current podcast episode's title. Falls back to "Video Title" when no video is
     * set or the lookup fails. A missing sleep list gives an empty title.
     */
    public String getCurrentTitle() {
        try {
            if (isSleepMode) {
                if(sleepItems!=null) {
                    return ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getTitle();
                }
                else {
                    return "";
                }

            } else if (getCurrentPodcastEpisode() != null) {
                return getCurrentPodcastEpisode().getTitle();
            } else if (currentVideo != null) {
                return currentVideo.file_name;
            } else {
                return "Video Title";
            }
        } catch (Exception e) {
            return "Video Title";
        }
    }

    /**
     * Returns 0 when there is no player or the call throws, so callers never have to null-check
     * the player themselves.
     */
    public long getPlayerPosition() {
        long position = 0;
        try {
            if (player != null) {
                position = player.getCurrentPosition();
            }
        } catch (Exception ignored) {
        }
        return position;
    }

    /**
     * Keeps currentIndex on the same item after list.remove(from) followed by list.add(to). With
     * current item 3, moving 1 to 5 shifts it left to 2; moving 5 to 1 shifts it right to 4;
     * moving 3 itself makes the index follow to the new position.
     */
    public final void adjustIndexAfterMove(int from, int to) {
        if (currentIndex == from) {
            currentIndex = to;
        } else if (from < currentIndex && to >= currentIndex) {
            currentIndex--;
        } else if (from > currentIndex && to <= currentIndex) {
            currentIndex++;
        }
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the service's context
     * rather than from an activity. The extra keys are spelled exactly as ExoPlayerActivity reads
     * them.
     */
    public void openPlayerActivity(Context context) {
        Intent openIntent = new Intent(context, ExoPlayerActivity.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.putExtra("COMMING_FROM", true);
        openIntent.putExtra("CURRENTDURATION", playbackPosition);
        openIntent.putExtra("CURRENTPOSTION", currentIndex);
        startActivity(openIntent);
    }

    /**
     * Index reused when a sleep or FM intent arrives without CURRENTPOSTION; sleep and FM share
     * it, so switching modes can carry an index across lists.
     */
    public int savedSleepIndex = 0;

    // Helper method to handle intents
    public final void handleIntent(Intent intent) {
        // Entry point for intents from onStartCommand, including the notification buttons built by
        // createNotificationAction. Apart from action_play, commands go through mediaController
        // transport controls, so the real work runs in the session callback set up in
        // setupMediaSession (onPlay, onPause, onSkipToNext and the rest).
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            pendingAction = null;
            String action = intent.getAction();
            registerMediaButtonReceiver();

            // handlePlayRequest loads the requested list and may start playback itself; play()
            // then reaches onPlay, which calls resumeVideo and broadcasts the duration.
            if (action.equalsIgnoreCase("action_play")) {
                registerMediaButtonReceiver();
                handlePlayRequest(intent);
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaController.getTransportControls().play();
            } else if (action.equalsIgnoreCase("action_pause")) {
                mediaController.getTransportControls().pause();
            } else if (action.equalsIgnoreCase("action_previous")) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaController.getTransportControls().skipToPrevious();
            } else if (action.equalsIgnoreCase("action_next")) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaController.getTransportControls().skipToNext();
            } else if (action.equalsIgnoreCase("action_stop")) {
                if (isSleepMode) {
                    stopPlaybackService();
                    unregisterMediaButtonReceiver();
                }
                mediaController.getTransportControls().stop();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable(" Exception in BackgroundPlayService Handle Intent", e));
        }
    }

    // Helper method to handle play requests
    public final void handlePlayRequest(Intent intent) {
        // The YOUTUBE_TYPE extra selects the content kind. Without it, the default depends on the
        // current isSleepMode flag, so a bare play intent resumes whichever mode is active.
        playAll = intent.getBooleanExtra("PLAY_ALL", false);

        ItemType defaultType = isSleepMode ?
                ItemType.MEDIA_PLAYING_SLEEP : ItemType.YOUTUBE_MEDIA_NONE;

        // Get item type safely
        ItemType type = defaultType;
        if (intent.getSerializableExtra("YOUTUBE_TYPE") != null) {
            type = (ItemType) intent.getSerializableExtra("YOUTUBE_TYPE");
        }

        switch (type) {
            case MEDIA_PLAYING_SLEEP:
                isSleepMode = true;
                instance = this;

                // -1 marks a missing CURRENTPOSTION extra; the saved index is then reused so a
                // plain play intent continues the previous item.
                int currentPosition = intent.getIntExtra("CURRENTPOSTION", -1);
                if (currentPosition != -1) {
                    currentIndex = currentPosition;
                    savedSleepIndex = currentPosition;
                } else {
                    currentIndex = savedSleepIndex;
                }

                // The list is read fresh from CalmSleepItemDataHolder on each request. When it is
                // empty or the index is past its end, the mode flag is still set but nothing is
                // loaded.
                sleepItems = CalmSleepItemDataHolder.Companion.getFinalDataList();
                if (sleepItems != null && sleepItems.size() > 0 && currentIndex < sleepItems.size()) {
                    try {
                        playSleepItem();
                    } catch (Exception ignored) {
                    }
                }
                break;

            // Clearing isSleepMode matters because several methods test the sleep flag before the
            // FM flag.
            case MEDIA_PLAYING_FM:
                Log.d("PodcastFragment_service", "playFmData called");
                isFmMode = true;
                isSleepMode = false;
                instance = this;

                int fmPosition = intent.getIntExtra("CURRENTPOSTION", -1);
                if (fmPosition != -1) {
                    currentIndex = fmPosition;
                    savedSleepIndex = fmPosition;
                } else {
                    currentIndex = savedSleepIndex;
                }

                podcastEpisodes = CalmSleepItemDataHolder.Companion.getFinalFmDataList();
                if (podcastEpisodes != null && !podcastEpisodes.isEmpty() && currentIndex < podcastEpisodes.size()) {
                    try {
                        currentEpisode = (PodcastEpisode) podcastEpisodes.get(currentIndex);
                        playPodcastEpisode();
                    } catch (Exception e) {
                        Log.d(logTag, "Error playing FM data", e);
                    }
                }
                break;

            // Resumes the existing player without loading anything; an IllegalStateException from
            // the player is ignored.
            case YOUTUBE_MEDIA_NONE:
                try {
                    isSleepMode = false;
                    player.setPlayWhenReady(true);
                    isPlayingFlag = true;
                } catch (IllegalStateException ignored) {
                }
                break;

            // Playlist playback takes both the index and the resume position from the intent, and
            // playVideo seeks the rebuilt player to that position.
            case YOUTUBE_MEDIA_TYPE_PLAYLIST:
                isSleepMode = false;
                itemType = ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST;
                currentIndex = intent.getIntExtra("CURRENTPOSTION", 0);
                playbackPosition = intent.getLongExtra("CURRENTDURATION", 0);
                videoList = ExoPlayerDataHolder.getVideoList();

                if (videoList != null && videoList.size() > 0 && currentIndex < videoList.size()) {
                    currentVideo = (VideoFileInfo) videoList.get(currentIndex);
                    isPausedByUser = false;
                    playVideo(false, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets up the media session and its transport callbacks.
     */
    public final void setupMediaSession() {
        // Must run after createPlayer because it uses the player. The wake mode set here applies
        // to this player instance only.
        try {
            player.setWakeMode(C.WAKE_MODE_LOCAL);

            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

            PendingIntent mediaPendingIntent;
            // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
            // there; older versions reject no such flag but do not need it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            registerMediaButtonReceiver();
            // The controller is bound to this same session, so transport controls sent in
            // handleIntent arrive at the callback below.
            mediaSession = new MediaSessionCompat(getApplicationContext(), "simple player session", null, mediaPendingIntent);
            mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());

            // Set initial playback state
            PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SEEK_TO |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_STOP)
                    .build();
            mediaSession.setPlaybackState(state);

            mediaSession.setCallback(new MediaSessionCompat.Callback() {

                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

                    // Key intents are forwarded to the first non-null of the three static
                    // receivers. super.onMediaButtonEvent then still dispatches the key to the
                    // matching callback, such as onPlay or onSkipToNext.
                    if(ThemeUtils.commonbroadcastreceiver!=null){
                        ThemeUtils.commonbroadcastreceiver.onReceive(getApplicationContext(), mediaButtonEvent);
                    }
                    else if(ThemeUtils.commonbroadcastreceiver2!=null){
                        ThemeUtils.commonbroadcastreceiver2.onReceive(getApplicationContext(),mediaButtonEvent);
                    }
                    else if(ThemeUtils.commonbroadcastreceiver3!=null){
                        ThemeUtils.commonbroadcastreceiver3.onReceive(getApplicationContext(), mediaButtonEvent);
                    }

                    return super.onMediaButtonEvent(mediaButtonEvent);

                }

                @Override
                public void onPause() {
                    super.onPause();
                    if (isSleepMode || isFmMode) {
                        pausePlayback();
                    } else {
                        playVideo(false,false);
                    }

                }

                @Override
                public void onPlay() {
                    super.onPlay();
                    if (pendingAction == null) {
                        registerMediaButtonReceiver();

                        if (listener == null) {
                            Intent intent = new Intent("com.android.music.sleepdataplayed");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        }

                        Log.d("hii_play_pause", "resumeVideo deed ");
                        resumeVideo();
                        sendDurationToActivity();
                    }

                }

                @Override
                public void onRemoveQueueItem(MediaDescriptionCompat description) {
                    super.onRemoveQueueItem(description);
                }

                @Override
                public void onSeekTo(long pos) {
                    super.onSeekTo(pos);
                    try {
                        if (player != null) {
                            // Add safety checks
                            if (pos < 0) pos = 0;
                            if (pos > player.getDuration()) pos = player.getDuration();

                            player.seekTo(pos);
                            playbackPosition = player.getCurrentPosition();

                            // Only playing video publishes its state here; sleep and FM states are
                            // published by showNotification.
                            if (!isSleepMode && isVideoPlaying) {
                                PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                                        .setState(PlaybackStateCompat.STATE_PLAYING, pos, 1f)
                                        .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                                PlaybackStateCompat.ACTION_SEEK_TO |
                                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                                PlaybackStateCompat.ACTION_PLAY |
                                                PlaybackStateCompat.ACTION_STOP)
                                        .build();
                                mediaSession.setPlaybackState(state);
                                mediaSession.setActive(true);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onSetRating(RatingCompat rating) {
                    super.onSetRating(rating);
                }

                @Override
                public void onSetRepeatMode(int repeatMode) {
                    super.onSetRepeatMode(repeatMode);
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                    if (!skipPending) {
                        playNext();
                    }
                    showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));

                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                    if (!skipPending) {
                        playPrevious();
                    }
                    showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));

                }

                @Override
                public void onStop() {
                    super.onStop();
                    if (listener != null) {
                        listener.onPauseVideo();
                    }
                    stopPlaybackService();
                    unregisterMediaButtonReceiver();
                }
            });

            // A failure anywhere above is only printed, which can leave mediaSession or
            // mediaController null for later callers.
            mediaSession.setActive(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== BINDER and LIFECYCLE ==========
    public class LocalBinder extends Binder {
        public BackgroundPlayService getService() {
            return BackgroundPlayService.this;
        }
    }

    public final void onSetupComplete() {
    }

    public boolean isBuffering() {
        Log.d("buffering_check", "isBuffering " + player.getPlaybackState());
        Log.d("buffering_check", "isBuffering " + (player.getPlaybackState() == ExoPlayer.STATE_READY));
        return player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    /**
     * Reports the service's own flag rather than asking the player; the flag turns true as soon as
     * playback is requested, for example in playPodcastEpisode before the stream is ready.
     */
    public boolean isPlaybackActive() {
        return isPlayingFlag;
    }

    /**
     * Sleep and FM ask the player; video mode relies on isVideoPlaying, which playVideo sets from
     * its second argument.
     */
    public boolean isPlayingNow() {
        if (player != null) {
            if (isSleepMode || isFmMode) {
                return player.isPlaying();
            } else {
                return isVideoPlaying;
            }
        }
        return false;
    }

    // ========== AUDIO ==========
    public AudioManager audioManager;
    /**
     * Set by a transient focus loss while playing and consumed by the next AUDIOFOCUS_GAIN, which
     * then restarts playback.
     */
    public boolean resumeOnFocus = false;

    /**
     * Forwards each focus change as message 4 so it is handled on focusHandler's thread in order
     * with the fade messages. The same listener object is passed to every requestAudioFocus call
     * and to abandonAudioFocus in onDestroy, which matches the request by listener.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            try {
                Message msgObj = focusHandler.obtainMessage(4, focusChange, 0);
                msgObj.sendToTarget();
            } catch (Exception e) {
                Crashlytics.logException(new Throwable("handler issues in player ", e));
            }
        }
    };

    /**
     * The video list is edited outside FM mode and the podcast list in FM mode; out-of-range or
     * equal positions are ignored. Because adjustIndexAfterMove keeps the current item under
     * currentIndex, the update methods normally refresh only the notification instead of
     * restarting playback.
     */
    public void moveItem(int fromPos, int toPos) {
        if (!isFmMode && videoList != null && fromPos >= 0 && fromPos < videoList.size() &&
                toPos >= 0 && toPos < videoList.size() && fromPos != toPos) {
            VideoFileInfo video = (VideoFileInfo) videoList.remove(fromPos);
            videoList.add(toPos, video);
            adjustIndexAfterMove(fromPos, toPos);
            updateVideoList(); // Re-start update
            return;
        }

        if (isFmMode && podcastEpisodes != null && fromPos >= 0 && fromPos < podcastEpisodes.size() &&
                toPos >= 0 && toPos < podcastEpisodes.size() && fromPos != toPos) {
            PodcastEpisode episode = (PodcastEpisode) podcastEpisodes.remove(fromPos);
            podcastEpisodes.add(toPos, episode);
            adjustIndexAfterMove(fromPos, toPos);
            updatePodcastListAfterChange(); // Re-start update
        }
    }

    /**
     * Reached from STATE_ENDED. The checks run in order: a playlist without repeat moves on, the
     * repeat setting restarts the current item in any mode, and sleep and FM lists loop a single
     * item or advance.
     */
    public void onPlaybackCompleted() {
        boolean repeat = VideoUtils.shouldRepeat(getApplicationContext());
        if (itemType == ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST && !repeat) {
            if (videoList != null) {
                playNext();
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
            }
        } else if (repeat) {
            player.seekTo(0);
            resumePlayback();
        } else if (isSleepMode) {
            Log.d("hii_timer", "onCompletion: " + songAwareState);
            // 123 means songAwareTask was counting down this track, so the song-aware timer ends
            // playback here; setting -1 lets resumeVideo advance on the next play.
            if(songAwareState==123L)
            {
                songAwareState=-1L;
                Log.d("hii_timer", "getReturn");
                pausePlayback();
                return;
            }

            // A one-item list restarts by seeking to 0; since playWhenReady is still true, the
            // player plays again once it is ready.
            if (sleepItems.size() == 1) {
                player.seekTo(0);
            } else {
                playNext();
            }

        } else if (isFmMode) {
            if (podcastEpisodes.size() == 1) {
                player.seekTo(0);
            } else {
                playNext();
            }
        }
    }

    /**
     * Called from onPlaybackStateChanged on every READY state, so the duration broadcast,
     * notification and listener call repeat after each seek or rebuffer that returns to READY.
     */
    public void onPlayerReady(ExoPlayer player) {
        skipPending = false;
        if (isSleepMode) {

            try {
                isStreamPending = true;
                player.setPlayWhenReady(true);
                isPlayingFlag = true;
                sendDurationToActivity();

                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
            } catch (Exception ignored) {}

            // Notify UI components about playback state change
            if (listener != null) {
                listener.OnSleepVideoChaged();
            }
        } else if (isFmMode) {
            try {
                isStreamPending = true;
                player.setPlayWhenReady(true);
                isPlayingFlag = true;
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Advances with wrap-around: with 3 episodes, index 2 goes to 0. The index moves before the
     * connectivity check, so without a network connection the index has already changed, a toast
     * is shown and nothing plays.
     */
    public final void playNextPodcast() {
        if ((podcastEpisodes != null && !podcastEpisodes.isEmpty())) {
            int maxindex = podcastEpisodes.size();

            if (maxindex > currentIndex + 1) {
                currentIndex += 1;
            } else {
                currentIndex = 0;
            }

            if(!Connectivity.isConnected(this))
            {
                isPlayingFlag=false;
                Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                return;
            }

            // Notify FM fragment about current index change
            Intent fmIntent = new Intent("nextprevfm");
            fmIntent.putExtra("next",true);
            fmIntent.putExtra("nextposition",currentIndex);
            fmIntent.putExtra("stationname", ((PodcastEpisode) podcastEpisodes.get(currentIndex)).getTitle());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fmIntent);
            playPodcastEpisode();
        }
        else {
            isPlayingFlag = false;
        }
    }


    /**
     * Moves back with wrap-around: with 3 episodes, index 0 goes to 2. As in playNextPodcast, an
     * empty or null list only clears isPlayingFlag.
     */
    public final void playPreviousPodcast() {
        if ((podcastEpisodes != null && !podcastEpisodes.isEmpty())) {

            if(!Connectivity.isConnected(this))
            {
                isPlayingFlag=false;
                Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                return;
            }
            // Notify FM fragment about current index change
            Intent fmIntent = new Intent("nextprevfm");
            fmIntent.putExtra("next",false);
            fmIntent.putExtra("nextposition",currentIndex);
            fmIntent.putExtra("stationname", ((PodcastEpisode) podcastEpisodes.get(currentIndex)).getTitle());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fmIntent);

            if (currentIndex - 1 >= 0) {
                currentIndex -= 1;
            } else {
                currentIndex = podcastEpisodes.size() - 1;
            }

            playPodcastEpisode();
        }
        else {
            isPlayingFlag=false;
        }
    }

    /**
     * Handles ACTION_HEADSET_PLUG, whose "state" extra is 0 when the headset is unplugged; that
     * case pauses playback.
     */
    public class BackGroundHeadsetReceiver extends BroadcastReceiver {

        private BackGroundHeadsetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent headsetIntent) {
            if (headsetIntent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int headSetState = headsetIntent.getIntExtra("state", -1);
                if (headSetState == 0) {
                    // Headphones unplugged - pause playback
                    pausePlayback();
                }
            } else if (headsetIntent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // Handle headset state changes
                pausePlayback();
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp, "Play", "action_play"));
            }
        }
    }

    public static class MediaButtonIntentReceiverBgService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    // ========== Booleans ==========
    public Boolean isSleepMode = false;
    /**
     * The mode flags are boxed Booleans that are unboxed in conditions. playNext and playPrevious
     * test isFmMode before isSleepMode, while showNotification picks its tap target by testing
     * isSleepMode first.
     */
    public Boolean isFmMode = false;
    public Boolean playAll = false;
    /**
     * The service's own play state: set true as soon as playback is requested and false on pause,
     * error or missing network. It decides the play/pause icon in video mode and in
     * updateVideoList.
     */
    public Boolean isPlayingFlag = false;

    // ========== Media Variables ==========
    public int currentIndex = 0;
    public VideoFileInfo currentVideo;
    /**
     * Raw list of PodcastEpisode objects taken from CalmSleepItemDataHolder; moveItem and
     * removeItemAt edit it in place.
     */
    public List podcastEpisodes;
    public BackGroundHeadsetReceiver headsetReceiver;
    public final IBinder binder = new LocalBinder();
    /**
     * One builder reused across showNotification calls, which is why that method clears its
     * actions each time. onDestroy sets it to null so late artwork callbacks skip their update.
     */
    public NotificationCompat.Builder notificationBuilder = null;
    public NotificationChannel notificationChannel;


    @Override
    public void onPlaybackStateChanged(int playbackState) {

        Log.d("buffering_check", "sent " + playbackState);

        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            // getBufferedPercentage gives 0 to 100; it is sent as a float under "currentBuffer" on
            // each change into the buffering state.
            float value = player.getBufferedPercentage();

            Log.d("buffering_check", "sent " + value);
            Intent i = new Intent("currentbuffer");
            i.putExtra("currentBuffer", value);
            if (getApplicationContext() != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
            }
        } else if (playbackState == ExoPlayer.STATE_ENDED) {
            onPlaybackCompleted();
        }else if(playbackState == ExoPlayer.STATE_READY){
            if(player!=null) {
                onPlayerReady(player);

                // Update media session with the player's duration
                if(mediaSession!=null) {
                    // The metadata set here carries only the duration and replaces whatever
                    // metadata the session held before.
                    mediaSession.setMetadata(
                            new MediaMetadataCompat.Builder()
                                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration())
                                    .build()
                    );
                }
                if (isFmMode) {
                    // Tell the FM screen that buffering is done
                    Intent i = new Intent("currentbuffer");
                    i.putExtra("currentBuffer", 2);
                    if (getApplicationContext() != null) {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                    }
                }
            }
        }
    }


    /**
     * The long duration is cut down to int, which covers durations up to Integer.MAX_VALUE ms,
     * about 24.8 days; 0 is returned when there is no player.
     */
    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    /**
     * Tints the notification with the bitmap's vibrant Palette color, using a fixed fallback color
     * when no vibrant swatch exists, or with the theme gray when no bitmap is given. Reposting
     * under ServiceUtils.NOTIFICATION_ID replaces the foreground notification. A null builder, as
     * after onDestroy, ends in the generic catch and is logged.
     */
    public final void updateNotificationIcon(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setColor(Palette.from(bitmap).generate().getVibrantColor(Color.parseColor("#403f4d")));
            } else {
                notificationBuilder.setColor(ContextCompat.getColor(BackgroundPlayService.this, com.ixrovel.themelib.R.color.material_gray_900));
            }


            if (ThemeUtils.isGreaterThanEqualsOreo()) {
                notificationBuilder.setColorized(true);
            }

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(ServiceUtils.NOTIFICATION_ID, notificationBuilder.build());

        } catch (IllegalArgumentException ie) {
            Crashlytics.logException(new Throwable("Fixed in 116 and above", ie));
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Tracking  from 128 version", e));
        }
    }

    /**
     * The builder argument is ignored; the same small icon resource is returned for every call.
     */
    private int getNotificationIcon(NotificationCompat.Builder builder) {
        return com.ixrovel.themelib.R.drawable.app_icon_noti;
    }

    /**
     * Broadcasts the player's duration as "calmduration"; before the media is ready, getDuration
     * returns C.TIME_UNSET.
     */
    public final void sendDurationToActivity() {
        try {
            Log.d("hii_play_pause", "sendDurationToActivity ");
            if (player != null) {
                // Notify activity of new duration
                Intent updateIntent = new Intent("calmduration");
                updateIntent.putExtra("duration", player.getDuration());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateIntent);
            }
        }
        catch (Exception ignored){}
    }

    /**
     * Server-relative path of the current sleep item, set by playSleepItem and appended to
     * BASE_URL_NEW_IMAGE by the download thread.
     */
    public String streamUrl;

    /**
     * Plays the item at the current index after the video list changed
     * and refreshes the notification; releases the player when the list is empty.
     */
    public final void updateVideoList() {
        if (this.videoList != null && !this.videoList.isEmpty()) {
            // Reset to 0 if current index exceeds the new list size
            if (currentIndex >= this.videoList.size()) {
                currentIndex = 0;
            }

            // Get the video at the current index
            VideoFileInfo videoFileInfo = (VideoFileInfo)this.videoList.get(currentIndex);
            // If not currently playing a video or it's a different video
            if (this.currentVideo == null || !this.currentVideo.equals(videoFileInfo)) {
                this.currentVideo = videoFileInfo;
                playbackPosition = 0;
                playVideo(true, true);
                if(listener!=null){
                    listener.onVideoChanged(this.currentVideo);
                }

            }

            // Update notification base on new current player state play/pause
            if (this.isPlayingFlag) {
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));

            } else {
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp, "Play", "action_play"));

            }
        } else {
            releasePlayer();
        }
    }

    /**
     * Raw list of VideoFileInfo objects taken from ExoPlayerDataHolder; moveItem, removeItemAt and
     * removeVideos edit it in place and then call updateVideoList.
     */
    public List videoList = null;
    public boolean skipPending = false;

    /**
     * The order matters: the player must exist before setupMediaSession reads it, and
     * startForegroundNotification comes last because it also reads the player position. A service
     * started with startForegroundService has to call startForeground within a few seconds, which
     * the last step does.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel();
        EqualizerSingleton.releaseEqualizer();

        // Initialize ExoPlayer
        createPlayer();

        // Set up audio manager and request audio focus
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Register media button receiver
        registerMediaButtonReceiver();
        // Setup media session
        setupMediaSession();
        onSetupComplete();
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {

        if(listener!=null)
        {
            listener.onDestroyBackgroundService();
        }
        notificationBuilder = null;

        unregisterMediaButtonReceiver();

        if (player != null) {
            isPausedByUser=true;
            player.release();
            player = null;
        }

        // Release audio focus
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }

        // Clean up handlers
        if (focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null);
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        instance = null;
        EqualizerSingleton.releaseEqualizer();
        super.onDestroy();
    }

    // ========== Video Methods ==========
    public long playbackPosition = 0L;
    public ItemType itemType = ItemType.YOUTUBE_MEDIA_NONE;
    /**
     * Sets playWhenReady on the existing player without loading anything new; does nothing when
     * there is no player.
     */
    public final void resumePlayback() {
        try {
            if(player!=null) {
                player.setPlayWhenReady(true);
                isPlayingFlag = true;
            }
        }
        catch (Exception ignored){}
    }

    /**
     * Replaced on every new item and null after release; some methods check for null and others
     * rely on the surrounding try block.
     */
    public ExoPlayer player;

    /**
     * Each button sends its action string back to this service through onStartCommand. All buttons
     * share request code 1, but PendingIntents differ by action in Intent.filterEquals, so each
     * button keeps its own intent.
     */
    public final NotificationCompat.Action createNotificationAction(int drawableRes, String title, String intentAction) {
        Intent playerAction = new Intent(getApplicationContext(), BackgroundPlayService.class);
        playerAction.setAction(intentAction);

        PendingIntent actionIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            actionIntent = PendingIntent.getService(getApplicationContext(), 1, playerAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            actionIntent = PendingIntent.getService(getApplicationContext(), 1, playerAction, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Action.Builder baseAction = new NotificationCompat.Action.Builder(drawableRes, title, actionIntent);
        return baseAction.build();
    }


    // ========== Notification ==========
    private static final String NOTIFICATION_CHANNEL_ID_AUD = "Play In Background";
    /**
     * Posts a first notification on a separate IMPORTANCE_NONE channel and promotes the service to
     * the foreground on API 26 and up. It uses the same ServiceUtils.NOTIFICATION_ID as
     * showNotification, so the first real notification replaces it.
     */
    public final void startForegroundNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Asd rocks player",
                    "Demo video floating player window",
                    NotificationManager.IMPORTANCE_NONE);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Intent tapResultIntent;
            // Sleep mode opens its screen through an implicit action string; other modes open
            // ExoPlayerActivity with the current position and index.
            if(isSleepMode){
                tapResultIntent = new Intent("com.ixrovel.music.calmsleep.CalmPlayerActivity");
                tapResultIntent.putExtra("COMMING_FROM_SLEEPDATA", true);
            }
            else {
                tapResultIntent = new Intent(this, ExoPlayerActivity.class);
                tapResultIntent.putExtra("COMMING_FROM", true);
                tapResultIntent.putExtra("CURRENTDURATION", player.getCurrentPosition());
                tapResultIntent.putExtra("CURRENTPOSTION", currentIndex);
            }

            // Update PendingIntent flags based on Android version
            PendingIntent notifyIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notifyIntent = PendingIntent.getActivity(this, 0, tapResultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                notifyIntent = PendingIntent.getActivity(this, 0, tapResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Asd rocks player");
            int icon;

            //Build the notification.
            notificationBuilder.setContentTitle("Demo music player")
                    .setContentText("Playing video in background...");
            icon = getNotificationIcon(notificationBuilder);
            notificationBuilder.setSmallIcon(icon);

            //Set high priority
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setContentIntent(notifyIntent);
            notificationBuilder.setOngoing(false);
            Notification notification = notificationBuilder.build();

            try {
                // A failure to enter the foreground is ignored, and the service keeps running as a
                // plain started service.
                startForeground(ServiceUtils.NOTIFICATION_ID, notification);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds the media notification from the shared builder on each call. The given action
     * supplies only the middle button's title and intent, while its icon comes from the actual
     * play state. Titles are set by mode, artwork arrives later through Glide callbacks that
     * repost the notification, and startForeground at the end posts it.
     */
    public final void showNotification(NotificationCompat.Action action) {
        Intent notificationIntent;
        try {
            // Create appropriate intent based on playback mode (sleep, FM, or video)
            if (isSleepMode) {
                notificationIntent = new Intent("com.ixrovel.music.calmsleep.CalmPlayerActivity");
                notificationIntent.putExtra("COMMING_FROM_SLEEPDATA", true);
                notificationIntent.putExtra("FROM_NOTIFICATION", true);
            } else if (isFmMode) {
                notificationIntent = new Intent("OPEN_PODCAST_PLAYER");
                notificationIntent.putExtra("COMMING_FROM_NOTIFICATION", true);
            } else {
                notificationIntent = new Intent(this, ExoPlayerActivity.class);
                notificationIntent.putExtra("COMMING_FROM", true);
                notificationIntent.putExtra("CURRENTDURATION", playbackPosition);
                notificationIntent.putExtra("CURRENTPOSTION", currentIndex);
            }

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            // Request code 0 with FLAG_UPDATE_CURRENT refreshes the extras of a matching pending
            // intent, so tapping the notification opens the current index and position.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);

            // Set up notification builder
            if (notificationBuilder == null) {
                notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_AUD);
            }
            notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


            // Set notification content based on playback mode
            if (isFmMode && podcastEpisodes != null && currentIndex < podcastEpisodes.size()) {
                PodcastEpisode currentItem = (PodcastEpisode) podcastEpisodes.get(currentIndex);
                notificationBuilder.setContentTitle(currentItem.getTitle());
                notificationBuilder.setContentText(currentItem.getDescription());
                notificationBuilder.setSubText("FM Radio");
            } else {
                // Video mode
                if (currentVideo != null) {
                    notificationBuilder.setContentTitle(currentVideo.file_name);
                    notificationBuilder.setContentInfo(currentVideo.getStringSizeLengthFile(currentVideo.file_path));
                    notificationBuilder.setSubText(currentVideo.getFile_duration());

                }
            }


            notificationBuilder.setShowWhen(false);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);

            if (ThemeUtils.isGreaterThanEqualsLollipop()) {
                ThemeUtils.enablelegacyNotificationForHuawei();
            }


            // Handle album art based on mode
             if (currentEpisode != null && currentEpisode.getTitle()!=null && !currentEpisode.getImage().isEmpty()) {
                // FM mode with episode artwork
                RequestOptions options = new RequestOptions();
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .thumbnail(0.5f)
                        .load(currentEpisode.getImage())
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Zero-width bitmaps are skipped, so the notification keeps its
                                // previous large icon.
                                if (resource != null && resource.getWidth() > 0) {
                                    updateNotificationIcon(resource);
                                }
                            }
                        });
            } else if (currentVideo != null && currentVideo.file_path != null && !currentVideo.file_path.isEmpty()) {
                // Video mode with thumbnail
                RequestOptions options = new RequestOptions();
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .thumbnail(0.5f)
                        .load(currentVideo.file_path)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource != null && resource.getWidth() > 0) {
                                    updateNotificationIcon(resource);
                                }
                            }
                        });
            }

            // Update notification actions
            notificationBuilder.clearActions();

            // Previous button
            notificationBuilder.addAction(createNotificationAction(R.drawable.ic_skip_previous_white_36dp, "Previous", "action_previous"));

            // Play/Pause button
            int playPauseIcon;
            // Sleep and FM ask the player for the icon; video relies on isPlayingFlag, which
            // playVideo keeps up to date.
            if (isSleepMode || isFmMode) {
                playPauseIcon = player.isPlaying() ? com.ixrovel.themelib.R.drawable.ic_pause_white_36dp : com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp;
            } else {
                playPauseIcon = isPlayingFlag ? com.ixrovel.themelib.R.drawable.ic_pause_white_36dp : com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp;
            }
            notificationBuilder.addAction(playPauseIcon, action.title, action.getActionIntent());

            // Next button
            notificationBuilder.addAction(createNotificationAction(R.drawable.ic_skip_next_white_36dp, "Next", "action_next"));

            // Close button
            notificationBuilder.addAction(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_close_black_36dp, "Stop", "action_stop"));

            // Set notification channel
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID_AUD);

            // Configure media style if we have a media session
            if (mediaSession != null) {
                // setShowActionsInCompactView(0) shows only the first action added, Previous, in
                // the collapsed media view.
                notificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0)
                        .setShowCancelButton(true));
            }

            // Update media session state (sleep and FM also set their title and text here)
            if (!isSleepMode && !isFmMode) {
                // STATE_PLAYING and STATE_PAUSED here are the class's own constants, equal to
                // PlaybackStateCompat's 3 and 2.
                int stateToSet = isVideoPlaying ? STATE_PLAYING : STATE_PAUSED;
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setState(stateToSet, player.getCurrentPosition(), 1f)
                        .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_SEEK_TO |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_STOP)
                        .build());
                mediaSession.setActive(true);
            } else if (isSleepMode) {
                try {
                    try {
                        // currentIndex != -1 guards a negative index before the list lookup.
                        if (sleepItems != null && sleepItems.size() > currentIndex && currentIndex != -1) {
                            notificationBuilder.setContentTitle(((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getTitle());
                            notificationBuilder.setContentText(((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getWriter());
                        }
                    } catch (Exception ignored) {
                    }

                    new CoroutineThread() {

                        @Override
                        public void doInBackground() {
                            // Disk and memory caches are both skipped, so the sleep artwork is
                            // fetched again on every notification update; the placeholder covers
                            // loading and errors.
                            RequestOptions options = new RequestOptions()
                                    .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4)
                                    .error(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4);

                            if (sleepItems != null && sleepItems.size() > currentIndex && currentIndex != -1) {
                                try {
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .load(ConstantStrings.BASE_URL_NEW_IMAGE + ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getImageUrl())
                                            .apply(options)
                                            .into(new CustomTarget<Bitmap>() {
                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    try {
                                                        if (notificationBuilder != null) {
                                                            // This callback sets the large icon and reposts
                                                            // without the Palette tint that
                                                            // updateNotificationIcon applies.
                                                            notificationBuilder.setLargeIcon(resource);
                                                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                            mNotificationManager.notify(ServiceUtils.NOTIFICATION_ID, notificationBuilder.build());
                                                        }
                                                    } catch (Exception ignored) {}
                                                }
                                            });
                                } catch (Exception ignored) {}
                            }
                        }

                        @Override
                        public void onPostExecute() {
                        }
                    }.execute();

                    // Set playback state for sleep mode
                    int stateToSet = player.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
                    mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                            .setState(stateToSet, player.getCurrentPosition(), 1f)
                            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                    PlaybackStateCompat.ACTION_SEEK_TO |
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                    PlaybackStateCompat.ACTION_PLAY |
                                    PlaybackStateCompat.ACTION_STOP)
                            .build());
                    mediaSession.setActive(true);
                } catch (Exception ignored) {
                }
            } else {
                // This branch is FM mode; it sets the episode title and description and loads the
                // episode image the same way as the sleep branch.
                try {
                    try {
                        if (podcastEpisodes != null && podcastEpisodes.size() > currentIndex && currentIndex != -1) {
                            notificationBuilder.setContentTitle(((PodcastEpisode) podcastEpisodes.get(currentIndex)).getTitle());
                            notificationBuilder.setContentText(((PodcastEpisode) podcastEpisodes.get(currentIndex)).getDescription());
                        }
                    } catch (Exception ignored) {
                    }

                    new CoroutineThread() {

                        @Override
                        public void doInBackground() {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4)
                                    .error(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4);

                            if (podcastEpisodes != null && podcastEpisodes.size() > currentIndex && currentIndex != -1) {
                                try {
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .load(((PodcastEpisode) podcastEpisodes.get(currentIndex)).getImage())
                                            .apply(options)
                                            .into(new CustomTarget<Bitmap>() {
                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    try {
                                                        if (notificationBuilder != null) {
                                                            notificationBuilder.setLargeIcon(resource);
                                                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                            mNotificationManager.notify(ServiceUtils.NOTIFICATION_ID, notificationBuilder.build());
                                                        }
                                                    } catch (Exception ignored) {}
                                                }
                                            });
                                } catch (Exception ignored) {}
                            }
                        }

                        @Override
                        public void onPostExecute() {
                        }
                    }.execute();

                    // Set playback state
                    int stateToSet = player.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
                    mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                            .setState(stateToSet, player.getCurrentPosition(), 1f)
                            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                    PlaybackStateCompat.ACTION_SEEK_TO |
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                    PlaybackStateCompat.ACTION_PLAY |
                                    PlaybackStateCompat.ACTION_STOP)
                            .build());
                    mediaSession.setActive(true);
                } catch (Exception ignored) {
                }
            }

            // Start the service as a foreground service, with the title of every mode set
            try {
                // startForeground with the same id both keeps the service in the foreground and
                // posts this notification, replacing the placeholder from
                // startForegroundNotification.
                startForeground(ServiceUtils.NOTIFICATION_ID, notificationBuilder.build());
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("issue  in creating notification in BG Service", e));
        }
    }

    /**
     * Stops and releases the player in the onPostExecute of a CoroutineThread and clears
     * instance. isPausedByUser is set even when there is no player.
     */
    public final void releasePlayer() {
        try {
            // The release runs in onPostExecute rather than immediately, so code right after a
            // call to releasePlayer still sees the old player.
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                }

                @Override
                public void onPostExecute() {
                    try {
                        isPausedByUser = true;
                        if (player != null) {

                            player.stop();

                            isPlayingFlag = false;
                            player.release();
                            player = null;
                            instance = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }.execute();
        } catch (Exception ignored) {}
    }

    /**
     * Optional callback from a bound screen; null when none is set, and every use checks for null
     * first.
     */
    public BackgroundPlayServiceListener listener;

    public void setListener(BackgroundPlayServiceListener listener) {
        this.listener = listener;
    }

    public Boolean isVideoPlaying = false;


    /**
     * Match PlaybackStateCompat.STATE_PLAYING (3) and STATE_PAUSED (2).
     */
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 2;

    /**
     * Created once in setupMediaSession; null if that setup threw.
     */
    public MediaSessionCompat mediaSession;
    public MediaControllerCompat mediaController;
    public String logTag = "HeadSet";
    /**
     * Creates, if needed, and registers the receiver that turns media key events into playback actions.
     */
    public final void registerMediaButtonReceiver() {
        // The receiver is created only once and kept in a static ThemeUtils field, so
        // onMediaButtonEvent forwards key intents to this same object.
        if (ThemeUtils.commonbroadcastreceiver3 == null) {
            try {

                ThemeUtils.commonbroadcastreceiver3 = new CommonBroadcastReceiver() {
                    @Override
                    public void onIntentReceived(Intent mediaButtonIntent) {
                        try {
                            // Intents without a KeyEvent, such as those sent to the custom action
                            // this receiver is registered for, are ignored here.
                            KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                            if (keyEvent == null) {
                                return;
                            }

                            int keycode = keyEvent.getKeyCode();
                            int action = keyEvent.getAction();
                            long eventTime = keyEvent.getEventTime();
                            String shortpress_command = null;
                            // Play/pause and the headset hook both map to action_pause, so they
                            // reach pausePlayback, whose fallback calls playVideo(false, false)
                            // and toggles video playback.
                            switch (keycode) {
                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                case KeyEvent.KEYCODE_HEADSETHOOK:
                                    shortpress_command = "action_pause";
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_STOP:
                                    shortpress_command = "action_stop";
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                    shortpress_command = "action_next";
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                    shortpress_command = "action_previous";
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                    shortpress_command = "action_pause";
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                    shortpress_command = "action_play";
                                    break;
                            }

                            if (shortpress_command == null) {
                                // The key isn't one that we handle, so do nothing.
                                return;
                            }

                            // Only ACTION_DOWN does anything, and key repeats from a held button
                            // (repeat count above 0) are skipped; ACTION_UP only clears
                            // keyEventPending.
                            if (action == KeyEvent.ACTION_DOWN) {
                                if (keyEventPending) {
                                    // A queued key event is already waiting, so this one is ignored.
                                    if (("action_pause".equals(shortpress_command)
                                            || "action_play".equals(shortpress_command))
                                            && lastMediaKeyTime != 0) {
                                    }
                                } else if (keyEvent.getRepeatCount() == 0) {
                                    // A headset-hook press within 300 ms of the previous handled
                                    // key skips ahead. Example: a press at event time 10000 pauses
                                    // and stores 10000; a second at 10250 gives 250 < 300, so
                                    // playNext runs and the stored time resets to 0. Any handled
                                    // key, not only the hook, sets the stored time.
                                    if (keycode == KeyEvent.KEYCODE_HEADSETHOOK
                                            && eventTime - lastMediaKeyTime < 300L) {
                                        // A double press on the headset button skips to the next item.
                                        playNext();
                                        lastMediaKeyTime = 0; // Reset this variable.
                                    } else {
                                        org.apache.commons.logging.Log log = LOG;
                                        if (shortpress_command.equals("action_play")) {
                                            if (isSleepMode) {
                                                Log.d("hii_play_pause", "resumeVideo cdc ");
                                                resumeVideo();
                                            } else {
                                                Log.d("hii_play_pause", "resumeVideo ed ");
                                                resumeVideo();
                                            }

                                            if (listener != null) {
                                                listener.onPlayVideo();
                                            }
                                        } else if (shortpress_command.equals("action_pause")) {
                                            pausePlayback();
                                        } else if (shortpress_command.equals("action_next")) {
                                            playNext();
                                        } else if (shortpress_command.equals("action_previous")) {
                                            playPrevious();
                                        }
                                        lastMediaKeyTime = eventTime;
                                    }
                                    keyHandled=false;
                                }
                            } else { // if (action == KeyEvent.ACTION_UP)
                                keyEventPending = false;
                            }
                        } catch (Exception ignore) {
                        }

                    }
                };
            } catch (Exception ignore) {
            }
        }

        // The filter holds only the custom action string; key presses reach this receiver because
        // onMediaButtonEvent calls its onReceive directly, not through this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CustomBroadcast");

        // The three-argument registerReceiver overload with an export flag is used from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(ThemeUtils.commonbroadcastreceiver3, intentFilter,RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(ThemeUtils.commonbroadcastreceiver3, intentFilter);
        }
    }


    /**
     * Removing an item before the current one shifts the index down so the same item stays
     * current. Removing the current item leaves the index on the following one, or past the end,
     * which the update method resets to 0, and a new item starts playing.
     */
    public void removeItemAt(int position) {
        if (isFmMode) {
            podcastEpisodes.remove(position);
            if (position < currentIndex) {
                currentIndex--;
            }
            updatePodcastListAfterChange(); // Re-start update
        } else {
            if (videoList != null && position >= 0 && position < videoList.size()) {
                videoList.remove(position);
                if (position < currentIndex) {
                    currentIndex--;
                }
                updateVideoList(); // Re-start update
            }
        }
    }

    /**
     * removeAll matches by equals and calls updateVideoList only when something was removed;
     * currentIndex is not shifted, so updateVideoList may reset it to 0 or start whichever item
     * now sits at the index.
     */
    public void removeVideos(List list) {
        if (videoList != null && !videoList.isEmpty() && list != null && !list.isEmpty()) {
            ArrayList toRemove = new ArrayList<>(list);
            if (videoList.removeAll(toRemove)) {
                updateVideoList();
            }
        }
    }

    /**
     * Replaces the current sleep item and writes the whole list back to CalmSleepItemDataHolder;
     * outside sleep mode, or on a bad index, it does nothing.
     */
    public void updateSleepItem(SleepDataResponse.SleepItemDetails updatedItem) {
        if (isSleepMode) {
            try {
                sleepItems.set(currentIndex, updatedItem);
                CalmSleepItemDataHolder.Companion.setFinalDataList(sleepItems);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The cache name is the last path segment without its extension, stored in getFilesDir: a
     * stream URL of "audio/rain.mp3" maps to file "rain". A segment without a dot makes substring
     * throw, and the outer catch then plays nothing. A cached file is played locally; online, the
     * item streams while a copy downloads; offline, a toast is shown.
     */
    public final void playSleepItem() {
        try {
            streamUrl = ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getStreamUrl();
            String[] arrayOfString = streamUrl.split("/");
            String fileName = arrayOfString[arrayOfString.length - 1];
            String finalFileName = fileName.substring(0, fileName.lastIndexOf("."));

            if (!streamUrl.isEmpty() && !finalFileName.isEmpty()) {
                File file = new File(getApplicationContext().getFilesDir(), finalFileName);
                String finalStreamUrl = file.getAbsolutePath();

                if (file.exists()) {
                    // Play from local file
                    playStreamUrl(finalStreamUrl);
                } else if (Connectivity.isConnected(this)) {
                    // Download for later and stream meanwhile
                    new CoroutineThread() {
                        @Override
                        public void doInBackground() {
                            try {
                                URL downloadUrl;
                                URLConnection connection;
                                InputStream is;
                                // The download uses the same server base and path that
                                // playStreamUrl streams from, with the connection wrapped by
                                // Firebase Performance instrumentation.
                                downloadUrl = new URL(ConstantStrings.BASE_URL_NEW_IMAGE + streamUrl);
                                connection = (URLConnection) FirebasePerfUrlConnection.instrument(downloadUrl.openConnection());
                                is = connection.getInputStream();

                                if (!finalFileName.isEmpty()) {
                                    File file = new File(getApplicationContext().getFilesDir(), finalFileName);
                                    // The data is written to a ".part" file and renamed only when
                                    // complete, so the exists() check in playSleepItem never finds
                                    // a half-written file; a failed download deletes the part
                                    // file.
                                    File partFile = new File(getApplicationContext().getFilesDir(), finalFileName + ".part");
                                    byte[] buffer = new byte[4096];
                                    int bytesRead;
                                    boolean complete = false;
                                    OutputStream output = null;
                                    try {
                                        output = new FileOutputStream(partFile);
                                        while ((bytesRead = is.read(buffer)) > 0) {
                                            output.write(buffer, 0, bytesRead);
                                        }
                                        output.close();
                                        output = null;
                                        complete = partFile.renameTo(file);
                                    } finally {
                                        if (output != null) {
                                            try {
                                                output.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        is.close();
                                        if (!complete) {
                                            partFile.delete();
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onPostExecute() {
                        }
                    }.execute();

                    // An empty URL tells playStreamUrl to stream the current item from the server
                    // while the download runs.
                    playStreamUrl("");
                } else {
                    isPlayingFlag = false;
                    Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty url streams the current sleep item from the server, and any other value is a local
     * file path. The player is rebuilt in onPostExecute and only prepared, so playback starts when
     * onPlayerReady sets playWhenReady on STATE_READY.
     */
    public final void playStreamUrl(String url) {
        new CoroutineThread() {
            public String resolvedUrl;

            @Override
            public void doInBackground() {
                isPausedByUser = true;
                isStreamPending = false;

                // An empty url means the item is streamed from the server
                if (url.isEmpty()) {
                    isLocalFile = false;
                    resolvedUrl = ConstantStrings.BASE_URL_NEW_IMAGE + ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getStreamUrl();
                } else {
                    isLocalFile = true;
                    resolvedUrl = url;
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    if (player != null) {
                        player.release();
                        player = null;
                    }


                    createPlayer();
                    MediaItem mediaItem = MediaItem.fromUri(resolvedUrl);

                    player.setMediaItem(mediaItem);
                    player.prepare();



                } catch (Exception e) {

                    Crashlytics.logException(new Throwable("MEDIA_PLAYER_STREAMING_ISSUE"));
                }
            }


        }.execute();
    }


    /**
     * Raw list of SleepDataResponse.SleepItemDetails taken from CalmSleepItemDataHolder.
     */
    public List sleepItems;

    /**
     * Rebuilds the player at playbackPosition on every call. With isPlaying false the call toggles
     * on isPausedByUser: when it is true, the position is saved, playback paused and the flag
     * cleared; when it is false, playback starts and the flag is set. isPlaying true always plays.
     * An empty list, a null entry or an index past the end changes only isVideoPlaying.
     */
    public void playVideo(Boolean isNextPrev, Boolean isPlaying) {
        try {
            isVideoPlaying = isPlaying;

            // Get current video
            if (videoList != null && currentIndex < videoList.size() && videoList.get(currentIndex) != null) {

                // Set current video from the list and prepare it
                currentVideo = (VideoFileInfo) videoList.get(currentIndex);
                if (!isPlaying && isPausedByUser) {
                    // The position is read before prepareVideo throws the old player away, so the
                    // pause keeps the spot where playback stopped.
                    playbackPosition = player.getCurrentPosition();
                }
                prepareVideo(isPlaying);

                if (!isPlaying && isPausedByUser) {

                    Log.d("hii_play_pause", "playVideo: 2");

                    // Capture current playback position
                    playbackPosition = player.getCurrentPosition();

                    // Update playback states
                    isPausedByUser = false;
                    isPlayingFlag = false;

                    player.setPlayWhenReady(false);
                    isPlayingFlag = false;
                    player.pause();


                    // Notify listeners
                    if (listener != null) {
                        listener.onPauseVideo();
                    }

                    // Update notification
                    showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp, "Play", "action_play"));
                } else {
                    Log.d("hii_play_pause", "playVideo: 1");
                    // Start playback
                    isPlayingFlag = true;
                    isPausedByUser = true;

                    player.setPlayWhenReady(true);
                    isPlayingFlag = true;

                    player.play();

                    // Notify listeners
                    if (listener != null) {
                        listener.onPlayVideo();
                    }

                    // Update notification
                    showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
                }
            }
        } catch (Exception e) {
            Log.d("hii_play_pause", "playVideo: " + e);
            isPlayingFlag = false;
        }
    }


    /**
     * Does nothing when there is no player. Otherwise it builds a new player for currentVideo and
     * seeks to playbackPosition; without playwhenready the new player stays paused, since a new
     * ExoPlayer starts with playWhenReady false.
     */
    public void prepareVideo(Boolean playwhenready) {
        try {
            if (player != null) {
                currentVideo = (VideoFileInfo) videoList.get(currentIndex);

                // Check if we have a valid video
                if (currentVideo != null) {
                    player.release();
                    createPlayer();
                    // Create a media item
                    MediaItem mediaItem = MediaItem.fromUri(currentVideo.file_path);
                    // Apply media source and prepare player
                    player.setMediaItem(mediaItem);
                    player.prepare();
                    player.seekTo((int) playbackPosition);
                    // Set player state based on options
                    if (playwhenready) {
                        player.setPlayWhenReady(true);
                        isPlayingFlag = true;
                    }
                }
            }
        } catch (IllegalStateException e) {
            Crashlytics.logException(new Throwable("playVideoInBackground ", e));
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks the list, index and network, starts loading the episode, then marks playback as
     * active before the stream is ready. FM screens get "fm_play_notify" and "saveData"
     * broadcasts.
     */
    public void playPodcastEpisode() {

        try
        {
            Log.d("PodcastFragment_service", "playFmData called");
            if (podcastEpisodes == null || podcastEpisodes.isEmpty() || currentIndex >= podcastEpisodes.size()) {
                isPlayingFlag=false;
                return;
            }


            currentEpisode = (PodcastEpisode) podcastEpisodes.get(currentIndex);

            String  streamUrl = currentEpisode.getEnclosureUrl();
            if(!Connectivity.isConnected(this))
            {
                isPlayingFlag=false;
                Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("PodcastFragment_service", "streamUrl " + streamUrl);



            streamFmUrl(streamUrl);
            isPlayingFlag=true;


            if(listener!=null)
            {
                listener.onPlayVideo();
            }


            if (isFmMode) {
                Intent playIntent = new Intent("fm_play_notify");
                playIntent.putExtra("play", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(playIntent);

                Intent saveIntent = new Intent("saveData");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(saveIntent);

            }
        }
        catch (Exception e)
        {
            Log.e("PodcastFragment_service", "Error playing FM data", e);
            isPlayingFlag = false;
        }

    }

    /**
     * Like playStreamUrl it rebuilds the player in onPostExecute; the extra listener on each new
     * player shows a toast on a playback error.
     */
    public final void streamFmUrl(String url) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                isPausedByUser = true;
                isStreamPending = false;

            }

            @Override
            public void onPostExecute() {
                try {
                    Log.d("PodcastFragment_service", "streamFmData");
                    // Clean up previous player
                    if (player != null) {
                        player.release();
                        player = null;
                    }

                    // Initialize new player
                    createPlayer();

                    MediaItem mediaItem = MediaItem.fromUri(url);

                    // Apply media item and prepare player
                    player.setMediaItem(mediaItem);
                    player.prepare();


                    // Add listener to report playback errors
                    player.addListener(new Player.Listener() {
                        @Override
                        public void onPlayerError(PlaybackException error) {

                            Log.d("PodcastFragment_service", "Playback error: " + error.getMessage());
                            // Show error to user
                            Toast.makeText(BackgroundPlayService.this,
                                    "Stream URL invalid or not found", Toast.LENGTH_LONG).show();

                        }


                    });

                } catch (Exception e) {
                    Log.d("PodcastFragment_service", "Error streaming FM data", e);
                    Crashlytics.logException(new Throwable("FM_STREAMING_ISSUE", e));
                }
            }
        }.execute();
    }

    /**
     * Sleep mode advances with wrap-around, checks whether the target item is cached and stops
     * with a toast when it is neither cached nor reachable online. It then broadcasts the new
     * index, plays the item and records it as last played on a background executor. FM mode goes
     * to playNextPodcast, and video mode restarts a single video or advances the playlist.
     */
    public void playNext() {
        if (isFmMode) {
            playNextPodcast();
        }
       else if (isSleepMode) {
            if (sleepItems != null && sleepItems.size() > currentIndex + 1) {
                currentIndex++;
                Log.d("current_check", "playNext: " + currentIndex);
            } else {
                currentIndex = 0;
                Log.d("current_check", "playNext:1 " + currentIndex);
            }

            //checking is local
            try {
                // Moving to another item ends any song-aware countdown, since it was tied to the
                // track that is being left.
                cancelSleepTimer();

                String nextUrl = ((SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex)).getStreamUrl();
                String[] arrayOfString = nextUrl.split("/");
                String fileName = arrayOfString[arrayOfString.length - 1];
                String finalFileName = fileName.substring(0, fileName.lastIndexOf("."));

                if (!nextUrl.isEmpty() && !finalFileName.isEmpty()) {
                    File file = new File(getApplicationContext().getFilesDir(), finalFileName);
                    if (file.exists()) {
                        isLocalFile=true;
                    } else {
                        isLocalFile=false;
                    }
                }
            } catch (Exception ignored) {isLocalFile=false;}


            if(!Connectivity.isConnected(this) && !isLocalFile){
                isPlayingFlag=false;
                Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                return;
            }

            // With itemType MEDIA_PLAYING_SLEEP the new index is kept, but the current player is
            // only resumed and no new item is loaded.
            if (itemType == ItemType.MEDIA_PLAYING_SLEEP) {
                resumePlayback();
                return;
            }

            if (sleepItems == null) {
                isPlayingFlag = false;
                return;
            }

            // Notify sleep fragment about current index change
            Intent fmIntent = new Intent("nextprevcalm");
            fmIntent.putExtra("next",true);
            fmIntent.putExtra("nextposition",currentIndex);
            fmIntent.putExtra("songname", "");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fmIntent);
            savedSleepIndex = currentIndex;
            // Play the next item

            if (sleepItems != null && savedSleepIndex < sleepItems.size()) {
                Log.d("current_check", "playSleepData called :1 ");
                playSleepItem();
            } else {
                isPlayingFlag = false;
                Crashlytics.logException(new Throwable("Background service Index issue"));
            }

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    getCurrentSleepItem().setModifyDate(""+System.currentTimeMillis());
                    LastPlayedDataBase database = LastPlayedDataBase.getAppDatabase(BackgroundPlayService.this);
                    database.getLastPlayedDao().insert(getCurrentSleepItem());
                }
            });

        } else {

            // Check if we should restart current video instead of moving to next
            if (itemType == ItemType.YOUTUBE_MEDIA_TYPE_VIDEO) {
                seekToPosition(0); // Seek to beginning
                resumePlayback();  // Ensure playback is started
                return;
            }

            // For playlist mode (youtube videos)
            if (videoList == null) {
                isPlayingFlag = false;
                return;
            }

            // Update index to next video
            if (videoList != null && videoList.size() > currentIndex + 1) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }

            // Load the next video
            if (videoList != null && currentIndex < videoList.size()) {
                currentVideo = (VideoFileInfo) videoList.get(currentIndex);
                playbackPosition = 0; // Reset position on new video

                playVideo(true, true);

                if (currentVideo != null) {
                    if (listener != null) {
                        listener.onVideoChanged(currentVideo);
                    }
                    // Save recently played
                    ConfigKt.addRecentPlayedVideo(this, currentVideo);
                }
            } else {
                isPlayingFlag = false;
                Crashlytics.logException(new Throwable("Background service Index issue"));
            }
        }
    }

    /**
     * Mirrors playNext backwards. The cache check uses a computed previous index and leaves
     * currentIndex alone; the broadcast goes out with the index before the move, and then the
     * index steps back with wrap-around (index 0 in 5 items goes to 4).
     */
    public void playPrevious() {
        if(isFmMode)
        {
            playPreviousPodcast();
        }
      else if (isSleepMode) {
            //checking is local
            try {
                cancelSleepTimer();

                int nextIndex = currentIndex;
                // Check if previous index is within bounds
                if (nextIndex - 1 < 0) {
                    // Wrap around to end of list
                    nextIndex = sleepItems == null ? 0 : sleepItems.size() - 1;
                } else {
                    nextIndex--;
                }

                String nextUrl = ((SleepDataResponse.SleepItemDetails) sleepItems.get(nextIndex)).getStreamUrl();
                String[] arrayOfString = nextUrl.split("/");
                String fileName = arrayOfString[arrayOfString.length - 1];
                String finalFileName = fileName.substring(0, fileName.lastIndexOf("."));

                if (!nextUrl.isEmpty() && !finalFileName.isEmpty()) {
                    File file = new File(getApplicationContext().getFilesDir(), finalFileName);
                    if (file.exists()) {
                        isLocalFile=true;
                    } else {
                        isLocalFile=false;
                    }
                }
            } catch (Exception ignored) {isLocalFile=false;}


            if(!Connectivity.isConnected(this)&& !isLocalFile){
                isPlayingFlag=false;
                Toast.makeText(this, "NO INTERNET", Toast.LENGTH_SHORT).show();
                return;
            }

            if (itemType == ItemType.MEDIA_PLAYING_SLEEP) {
                resumePlayback();
                return;
            }

            if (sleepItems == null) {
                isPlayingFlag = false;
                return;
            }

            // Notify sleep fragment about current index change
            Intent fmIntent = new Intent("nextprevcalm");
            fmIntent.putExtra("next",false);
            fmIntent.putExtra("nextposition",currentIndex);
            fmIntent.putExtra("songname", "");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fmIntent);

            // Update sleep index
            if (currentIndex - 1 >= 0) {
                currentIndex -= 1;
            } else {
                currentIndex = sleepItems.size() -1;
            }

            savedSleepIndex = currentIndex;
            playSleepItem();

            // Update last played in database (background thread)
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    SleepDataResponse.SleepItemDetails currentItem = getCurrentSleepItem();
                    if (currentItem != null) {
                        currentItem.setModifyDate(""+System.currentTimeMillis());
                    }
                    LastPlayedDataBase database = LastPlayedDataBase.getAppDatabase(BackgroundPlayService.this);
                    database.getLastPlayedDao().insert(getCurrentSleepItem());
                }
            });
        } else {
                // A single video only resumes; there is no previous item.
                if(itemType==ItemType.YOUTUBE_MEDIA_TYPE_VIDEO){
                    resumePlayback();
                    return;
                }

                // Video player previous logic
                if (videoList == null || videoList.isEmpty()) {
                    isPlayingFlag = false;
                    return;
                }

                // Check if previous index is within bounds
                if (currentIndex - 1 >= 0) {
                    // Safe to decrement
                    currentIndex -= 1;
                } else {
                    // Wrap around to end of playlist
                    currentIndex = videoList.size() -1;
                }

                // Reset playback position for new video
                playbackPosition = 0;

                // playVideo(true, true) rebuilds the player at position 0 for the new index and
                // starts it; currentVideo is set inside playVideo, so the recent-list entry and
                // listener call that follow see the new video.
                playVideo(true, true);

                // Save as last played and notify listeners
                VideoFileInfo videoFileInfo = currentVideo;
                if (videoFileInfo != null) {
                    ConfigKt.addRecentPlayedVideo(BackgroundPlayService.this, videoFileInfo);
                    if (listener != null) {
                        listener.onVideoChanged(currentVideo);
                    }
                }
            }
        }

    /**
     * Sleep or FM content that is playing is paused directly, with a broadcast for FM. Anything
     * else, including sleep or FM content already paused, goes to playVideo(false, false), which
     * toggles video playback and does nothing without a video list.
     */
    public void pausePlayback() {
        try {
            if (player != null && player.isPlaying() && (isSleepMode || isFmMode)) {
                Log.d("hii_timer_hii_play_pause", "here 1");
                isPausedByUser = false;
                player.setPlayWhenReady(false);
                isPlayingFlag = false;
                if (listener != null) {
                    listener.onPauseVideo();
                }
                player.pause();
                if (isFmMode) {
                    Intent pauseIntent = new Intent("fm_play_notify");
                    pauseIntent.putExtra("pause", true);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pauseIntent);
                }
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp, "Play", "action_play"));
            } else {
                Log.d("hii_play_pause", "here 2");
                playVideo(false, false);
            }
        } catch (Exception e) {
            Log.d("hii_play_pause", "Error pausing video", e);
        }
    }

    /**
     * Requests focus each time. Video rebuilds and plays from playbackPosition. Paused sleep or FM
     * content resumes on the existing player, and content already playing is paused instead, which
     * makes this a play/pause toggle.
     */
    public void resumeVideo() {
        try {
            Log.d("hii_play_pause", "resumeVideo " + player.isPlaying() + listener);
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (!isSleepMode && !isFmMode) {
                playVideo(true, true);
            } else if (player != null && !player.isPlaying()) {
                isPausedByUser = true;
                player.setPlayWhenReady(true);
                isPlayingFlag = true;
                if (listener != null) {
                    listener.onPlayVideo();
                }
                // The song-aware timer stopped playback at the end of the last item
                if (songAwareState == -1L && isSleepMode) {
                    songAwareState = 0L;
                    if (sleepItems.size() == 1) {
                        player.seekTo(0);
                    } else {
                        playNext();
                    }
                }
                if (isFmMode) {
                    Intent playIntent = new Intent("fm_play_notify");
                    playIntent.putExtra("play", true);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(playIntent);
                }
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
            } else {
                pausePlayback();
            }
        } catch (Exception e) {
            Log.e(logTag, "Error resuming video", e);
        }
    }

    /**
     * Seeks the player directly and then again through the session's transport controls; onSeekTo
     * repeats the seek with clamping and stores the position in playbackPosition.
     */
    public void seekToPosition(int position) {
        try {
            if (player != null) {
                long target = position;
                player.seekTo(target);
                if (mediaController != null) {
                    mediaController.getTransportControls().seekTo(target);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The release runs later, through releasePlayer, while the notification is cancelled and the
     * service is stopped here.
     */
    public void stopPlaybackService() {
        releasePlayer();
        if (listener != null) {
            listener.onDestroyBackgroundService();
        }
        if (isFmMode) {
            Intent playIntent = new Intent("fm_play_notify");
            playIntent.putExtra("play", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(playIntent);
        }
        try {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(ServiceUtils.NOTIFICATION_ID);
            // stopService ends the started state; a service that still has bound clients stays
            // alive until they unbind.
            stopService(new Intent(getApplicationContext(), BackgroundPlayService.class));
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Getting issue in Video Notification", e));
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * An empty list is reported as null, so callers need only one null check.
     */
    public List getSleepItems() {
        if (sleepItems != null && sleepItems.size() > 0) {
            return sleepItems;
        } else {
            return null;
        }
    }

    /**
     * Returns null outside sleep mode or when the list or index is invalid.
     */
    public SleepDataResponse.SleepItemDetails getCurrentSleepItem() {
        try {
            if (isSleepMode) {
                return (SleepDataResponse.SleepItemDetails) sleepItems.get(currentIndex);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public List getPodcastEpisodes() {
        if (podcastEpisodes != null && !podcastEpisodes.isEmpty()) {
            return podcastEpisodes;
        } else {
            return null;
        }
    }

    /**
     * Plays the sleep item at the current index only when the list has items; the index itself is
     * not checked here.
     */
    public void playSleepIfAvailable() {
        if (sleepItems != null && sleepItems.size() > 0) {
            playSleepItem();
        }
    }
    /**
     * Each second posts duration minus position, never below 0: with duration 180000 and position
     * 175500 the UI gets 4500. While time remains it sets songAwareState to 123 and reschedules
     * itself. When playback has stopped, time has run out or an error occurs, it clears every
     * timer, songEndTask included.
     */
    public Runnable songAwareTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (player!= null && player.isPlaying()) {
                    int duration =  (int) player.getDuration();
                    int currentPosition =  (int) player.getCurrentPosition();
                    int timeRemaining = duration - currentPosition;
                    timeRemaining = Math.max(timeRemaining, 0);

                    // Emit the updated time to the UI
                    EventBus.getDefault().post(new SleepTimeClass(timeRemaining));

                    if (timeRemaining > 0) {
                        if(songAwareState!=123L) {
                            Log.d("hii_timer", "songaware : setted");
                            songAwareState = 123L;
                        }
                            timerHandler.postDelayed(this, 1000);
                    } else {
                        clearSleepTimers(false);
                    }
                } else {
                    clearSleepTimers(false);
                }
            } catch (Exception e) {
                Log.e("hii_timer", "Error in timer runnable", e);
                clearSleepTimers(false);
            }
        }
    };


    /**
     * Remaining sleep time in milliseconds; -1 is posted to the UI when no timer is running.
     */
    public long sleepTimeRemaining;

    /**
     * Removes all four timer tasks, posts -1 and stores 0 for SLEEP_TIME; it does nothing with its
     * argument.
     */
    public void clearSleepTimers(Boolean cancelPendingPlayback) {
        // Remove all sleep and song aware tasks
        if (audioHandler != null) {
            audioHandler.removeCallbacks(sleepStopTask);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(sleepTickTask);
        }
        if (audioHandler != null) {
            audioHandler.removeCallbacks(songEndTask);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(songAwareTask);
        }
        sleepTimeRemaining=-1;
        EventBus.getDefault().post(new SleepTimeClass(sleepTimeRemaining));
        AppThemePrefrences.SetIntSharedPreference(getApplicationContext(),"SLEEP_TIME",0);
    }

    /**
     * Values of 2000 ms or less clear the timers instead. SLEEP_TIME is stored in whole minutes by
     * integer division: 90000 ms is stored as 1. The handlers must already exist; otherwise the
     * exception is only logged.
     */
    public void startSleepTimer(int millis) {
        try {
            // Remove any previous tasks
            audioHandler.removeCallbacks(sleepStopTask);
            timerHandler.removeCallbacks(sleepTickTask);

            if (millis > 2000) {
                sleepTimeRemaining = millis;
                AppThemePrefrences.SetIntSharedPreference(getApplicationContext(),"SLEEP_TIME",millis/60000);
                // Schedule a task to stop playback after the specified time
                audioHandler.postDelayed(sleepStopTask, sleepTimeRemaining);
                // Start the countdown updates
                timerHandler.postDelayed(sleepTickTask, 1000L);
            } else {
                clearSleepTimers(false);
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Counts down the current track's duration: songEndTask is posted with that delay and
     * songAwareTask ticks every second. A duration of 2000 ms or less, which includes an unknown
     * one, cancels the song-aware timer instead.
     */
    public void startSongAwareTimer() {
        try
        {
        int duration = (int) player.getDuration();
        // Clear any existing timers
        audioHandler.removeCallbacks(sleepStopTask);
        audioHandler.removeCallbacks(songEndTask);
        timerHandler.removeCallbacks(sleepTickTask);
        timerHandler.removeCallbacks(songAwareTask);

        if (duration > 2000) {
            sleepTimeRemaining=duration;
            AppThemePrefrences.SetIntSharedPreference(getApplicationContext(),"SLEEP_TIME",duration/60000);
            audioHandler.postDelayed(songEndTask, sleepTimeRemaining);
            timerHandler.postDelayed(songAwareTask, 1000L);
        } else {
            cancelSleepTimer();
        }
        }
        catch (Exception e)
        {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Updates the current podcast list and handles playback state.
     * Similar to updateVideoList but for FM/podcast content.
     */
    public final void updatePodcastListAfterChange() {

        if (podcastEpisodes != null && !podcastEpisodes.isEmpty()) {
            // Reset to 0 if current index exceeds the new list size
            if (currentIndex >= podcastEpisodes.size()) {
                currentIndex = 0;
            }

            Log.d("Played_Song", "updatePodcastListAfterListChange: " + currentIndex);
            // Get the podcast at the current index
            PodcastEpisode newPodcast = (PodcastEpisode) podcastEpisodes.get(currentIndex);
            Log.d("Played_Song", "updatePodcastListAfterListChange: " + newPodcast.getTitle());
            // If not currently playing a podcast or it's a different podcast
            if (currentEpisode == null || !currentEpisode.equals(newPodcast)) {
                currentEpisode = newPodcast;
                playbackPosition = 0;
                playPodcastEpisode();
                if (listener != null) {
                    listener.onVideoChanged(currentVideo);
                }
            }

            // Update notification based on new current player state play/pause
            if (isPlayingFlag) {
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_pause_white_36dp, "Pause", "action_pause"));
            } else {
                showNotification(createNotificationAction(com.ixrovel.themelib.R.drawable.ic_play_arrow_white_36dp, "Play", "action_play"));
            }
        } else {
            releasePlayer();
        }
    }

    /**
     * Acts only on API 29 and up and only while songAwareTask is pending. It removes the
     * song-aware tasks, posts -1 and resets SLEEP_TIME, and leaves a plain sleep timer running.
     */
    public void cancelSleepTimer() {

        try
        {
            // Handler.hasCallbacks needs API 29
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (timerHandler.hasCallbacks(songAwareTask)) {
                    audioHandler.removeCallbacks(songEndTask);
                    timerHandler.removeCallbacks(songAwareTask);
                    sleepTimeRemaining=-1;
                    EventBus.getDefault().post(new SleepTimeClass(sleepTimeRemaining));
                    AppThemePrefrences.SetIntSharedPreference(getApplicationContext(),"SLEEP_TIME",0);
                }
            }
        }
        catch (Exception ignore)
        {

        }
    }
    /**
     * In video mode this is true after playVideo started playback and false after it paused, which
     * is what lets playVideo(false, false) toggle; the stream loaders also set it true when they
     * begin.
     */
    public Boolean isPausedByUser = true;

}
