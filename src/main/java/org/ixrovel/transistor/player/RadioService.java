/*
 * Runs radio station playback and audio recording as a media service that promotes itself to the
 * foreground. Callers either bind through RadioBinder or send action intents to onStartCommand,
 * and both routes end in playOrPause, playNext, playPrevious or the media session callback, which
 * drive one ExoPlayer; its state changes become PlaybackStatus strings posted on EventBus and
 * shown through NotificationHelper. Recording uses a MediaRecorder on the microphone or, on
 * Android Q and later with mode 0, an AudioRecord fed by a MediaProjection playback capture on a
 * worker thread whose raw PCM is encoded to MP3 afterwards. Recording state lives in the
 * RECORD_BTN_STATE preference (0 idle, 1 recording, 2 paused), which pause, resume, stop, the
 * ticker and the capture loop all read, so every caller has to keep it in step with the recorder
 * objects. Media keys arrive through the session callback and a receiver held in a static field,
 * and audio focus changes pause, duck or resume the player.
 */
package org.ixrovel.transistor.player;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.audiofx.AudioEffect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.ixrovel.themelib.PreferenceUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.broadcast.CommonBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import linc.com.pcmdecoder.PCMDecoder;

import org.ixrovel.database.FmRadioDataHolder;
import org.ixrovel.transistor.R;
import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import playback.NotificationHelper;
import playback.PlayerCallback;

import org.ixrovel.FmUtils;

import com.ixrovel.themelib.ui.Crashlytics;

public class RadioService extends MediaBrowserServiceCompat implements Player.Listener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Set by setPlayerCallback from an activity; while it is null the ticker still counts seconds
     * but reports them to nobody.
     */
    PlayerCallback playerCallback;
    /**
     * Handed out by onBind; a same-process client calls getService on it to reach this instance
     * and its public methods and fields directly.
     */
    private final IBinder binder = new RadioBinder();
    MediaRecorder mediaRecorder;
    /**
     * Incremented on each microphone recording start and mirrored into the RECORDING_SUBSCRIPT
     * preference; it starts from zero for each new service instance.
     */
    private int recordingCount;
    private AudioManager audioManager;

    private static boolean keyHandled = false;
    private DefaultBandwidthMeter bandwidthMeter;
    /**
     * Last recording status string; startRecording posts whatever value the chosen recording path
     * left here.
     */
    private String recordingStatus;
    private final int tickIntervalMs = 1000;
    /**
     * elapsedSeconds counts ticks of progressTicker for the current recording; savedElapsedSeconds
     * holds the count kept by stopTicker when the recording was paused, and zero otherwise.
     */
    private Long elapsedSeconds = 0L, savedElapsedSeconds = 0L;
    /**
     * Created in onCreate, so startTicker and stopTicker dereference it and must not run before
     * onCreate.
     */
    private Handler handler = null;
    public ExoPlayer player;
    /**
     * Set true once onStartCommand reaches its general path and set false again in onDestroy.
     */
    public Boolean serviceRunning = false;
    private DataSource.Factory dataSourceFactory;
    NotificationHelper notificationHelper;
    /**
     * Derived from the player state in onPlayerStateChanged, or set to NEXT or PREVIOUS when the
     * station changes; onCreate starts it at PlaybackStatus_IDLE.
     */
    private String playbackStatus;
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat mediaController;
    private String appName;
    public String stationName;
    public String stationUrl;
    public String stationImage;
    /**
     * Event time in milliseconds of the last single media key press, compared against the next
     * headset hook press to detect a double press.
     */
    private long lastKeyTime = 0;
    /**
     * Two headset hook presses closer together than this many milliseconds count as a double press
     * and skip to the next station.
     */
    private static final int KEY_DOUBLE_PRESS_MAX_TIME_MS = 300;
    public static String statusPrefix;
    public static String statusSuffix;
    public static String statusLabel;

    private boolean ready = false;
    /**
     * While true, ACTION_DOWN media key events are dropped without touching the player; any other
     * key action clears it.
     */
    boolean suppressStatus;
    /**
     * Records whether this instance registered the shared media button receiver, so
     * unregisterMediaButtonReceiver only unregisters what it registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Set when a focus loss pauses or ducks playback, so that a later focus gain resumes playback
     * and restores volume.
     */
    private boolean resumeOnFocus = false;
    /**
     * When true, the next onPlayerStateChanged skips its EventBus post and clears the flag;
     * playOrPause sets it when switching stations while one is playing.
     */
    private boolean autoResumeDisabled = false;
    /**
     * Set by the STOP action; while true, onPlayerStateChanged leaves the notification untouched.
     */
    private boolean stoppedByUser = false;
    /**
     * Station list read from FmRadioDataHolder in onCreate and again on general start commands;
     * playNext and playPrevious step through it by stationIndex.
     */
    private ArrayList<StationDataBaseModel> stations = new ArrayList<>();
    /**
     * Stays -1 until startRecording reads INTERNAL_RECORD_PREF; stopRecording reads it to take the
     * same path that started the recording.
     */
    public int recordMode = -1;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * recordDir is chosen per path by startRecording; recordFile is the finished output that is
     * posted on EventBus when a recording ends.
     */
    private File recordFile, recordDir;
    private AudioRecord audioRecord;
    /**
     * Worker that drains audioRecord into a PCM file; setting its interrupt flag is what ends the
     * capture loop.
     */
    private Thread recordingThread;
    /**
     * Position of the current station in stations; playNext and playPrevious write it back to
     * FmRadioDataHolder after changing it.
     */
    private int stationIndex = 0;
    private boolean stoppedByUserFlag;


    /**
     * Clears playWhenReady but keeps the prepared source, so resumePlayback can restart the same
     * stream; focus is then abandoned with the service itself as listener.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    /**
     * A playback failure is reported only as the PlaybackStatus_ERROR string; a later playStream
     * call prepares a fresh source to play again.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        EventBus.getDefault().post("PlaybackStatus_ERROR");
    }

    /**
     * Requests focus through focusListener, replaces the player's source with one built by
     * createMediaSource and starts it. The IDLE post goes out right after preparing; real progress
     * arrives later through onPlayerStateChanged. An unsupported stream type throws out of
     * createMediaSource before playback is started.
     */
    public void playStream(String streamUrl) {
        stationUrl = streamUrl;

        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        player.setForegroundMode(true);
        player.prepare(createMediaSource(android.net.Uri.parse(stationUrl), null));
        player.setPlayWhenReady(true);

        EventBus.getDefault().post("PlaybackStatus_IDLE");
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    /**
     * Local binder that gives same-process clients the service instance itself.
     */
    public class RadioBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }
    /**
     * Target component of the media-button PendingIntent built in onCreate; its onReceive only
     * logs, while keys are acted on through the session callback and the shared receiver.
     */
    public static class MediaButtonIntentReceiverRadio extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            android.util.Log.d("@Robin", " on Receive ------  radio service");


        }

    }

    /**
     * Toggles when the requested URL equals the current one, otherwise switches station. Example:
     * while A plays, a call with A pauses and posts PAUSE_CLICKED, and a second call replays A and
     * posts PlaybackStatus_RESUME; a call with B while A plays pauses A, sets autoResumeDisabled
     * so the state event from that pause is not posted, then plays B. Name and art are replaced
     * only when stationName is non-empty.
     */
    public void playOrPause(String stationUrl, String stationName, String artUrl) {

        stoppedByUser = false;
        Log.d("@Robin", " on playorPause------  radio service");


        // Makes sure media keys are routed to this service before playback starts; it returns at
        // once if the shared receiver already exists.
        registerMediaButtonReceiver();
        if (!TextUtils.isEmpty(stationName)) {
            this.stationName = stationName;
            this.stationImage = artUrl;
        }

        // With no current URL yet, the condition is false and the call always takes the station
        // switch branch.
        if (this.stationUrl != null && this.stationUrl.equals(stationUrl)) {
            if (isPlaying()) {
                pausePlayback();
                EventBus.getDefault().post("PAUSE_CLICKED");
            } else {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                playStream(this.stationUrl);
                EventBus.getDefault().post("PlaybackStatus_RESUME");
            }
        } else {
            if (isPlaying()) {
                autoResumeDisabled = true;
                pausePlayback();
            } else {
                autoResumeDisabled = false;
            }
            playStream(stationUrl);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * The cast throws ClassCastException unless the activity implements PlayerCallback.
     */
    public void setPlayerCallback(Activity activity) {
        playerCallback = (PlayerCallback) activity;
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }


    /**
     * Advances stationIndex and wraps past the end to 0: with 3 stations, index 2 becomes 3 and is
     * reset to 0. The station's resolved URL, name and favicon become the current fields, the
     * index is stored in FmRadioDataHolder, the URL is played and PlaybackStatus_NEXT is posted.
     * An empty list does nothing, a station with an empty URL becomes current in the fields
     * without being played, and any exception, such as an unsupported stream type, is swallowed.
     */
    private void playNext() {
        try {
            stationIndex++;
            if (stationIndex > stations.size() - 1 || stationIndex == -1) {
                stationIndex = 0;
            }
            String mediaUrl = null;
            String name = null;

            if (stations.size() > 0) {
                mediaUrl = stations.get(stationIndex).getUrlResolved();
                name = stations.get(stationIndex).getName();
                this.stationUrl = mediaUrl;
                this.stationName = name;
                this.stationImage = stations.get(stationIndex).getFavicon();
                FmRadioDataHolder.setSelectedPosition(stationIndex);
            }
            if (!TextUtils.isEmpty(mediaUrl)) {
                playStream(mediaUrl);
                // A station without a name is shown as Fm Radio both in the notification and in
                // the stationName field.
                if (TextUtils.isEmpty(name)) {
                    name = "Fm Radio";
                    stationName = name;
                }
                playbackStatus = "PlaybackStatus_NEXT";
                if (notificationHelper != null) {
                    notificationHelper.update(playbackStatus, name, mediaUrl);
                }
                EventBus.getDefault().post(playbackStatus);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Steps stationIndex back by one, but going below the first station resets it to 0 instead of
     * wrapping to the end: from index 0 it becomes -1 and is set back to 0, so station 0 is played
     * again. Otherwise it follows the same steps as playNext and posts PlaybackStatus_PREVIOUS.
     */
    private void playPrevious() {
        try {
            stationIndex--;
            if (stationIndex > stations.size() - 1 || stationIndex == -1) {
                stationIndex = 0;
            }
            String mediaUrl = null;
            String name = null;

            if (stations.size() > 0) {
                mediaUrl = stations.get(stationIndex).getUrlResolved();
                name = stations.get(stationIndex).getName();
                this.stationUrl = mediaUrl;
                this.stationName = name;
                this.stationImage = stations.get(stationIndex).getFavicon();
                FmRadioDataHolder.setSelectedPosition(stationIndex);
            }
            if (!TextUtils.isEmpty(mediaUrl)) {
                playStream(mediaUrl);
                if (TextUtils.isEmpty(name)) {
                    name = "Fm Radio";
                    stationName = name;
                }
                playbackStatus = "PlaybackStatus_PREVIOUS";
                if (notificationHelper != null) {
                    notificationHelper.update(playbackStatus, name, mediaUrl);
                }
                EventBus.getDefault().post(playbackStatus);
            }
        } catch (Exception ignored) {
        }
    }








    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    /**
     * Only sets playWhenReady; it neither requests focus nor prepares a source, so it restarts a
     * paused stream but not one that stopPlayback has stopped.
     */
    public void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    /**
     * RECORD_BTN_STATE is kept in preferences as 0 = idle, 1 = recording, 2 = paused. With no
     * MediaRecorder and no capture AudioRecord it is forced back to 0 and idle is reported.
     */
    public String getRecordingState() {
        // Without either recorder object nothing can be recording, so the preference is forced to
        // 0. After a microphone recording is stopped mediaRecorder stays non-null, so from then on
        // the preference value decides the result; a value other than 0, 1 or 2 returns the
        // previous recordingStatus.
        if (mediaRecorder == null && audioRecord == null) {
            PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 0);
            recordingStatus = "Recording_IDLE";
            return recordingStatus;
        } else {
            if (PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 0) {
                recordingStatus = "Recording_IDLE";
            } else if (PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 1) {
                recordingStatus = "Recording_START";
            } else if (PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 2) {
                recordingStatus = "Recording_PAUSE";
            } else if (PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 1) {
                recordingStatus = "Recording_START";
            }
            return recordingStatus;
        }
    }

    public String getPlaybackStatus() {
        return playbackStatus;
    }



    /**
     * Only sets the position; the next playNext or playPrevious steps from it.
     */
    public void setStationIndex(int index) {
        stationIndex = index;
    }

    /**
     * Nonzero only after stopTicker ran while the recording was paused, which lets a caller show
     * the time reached before the pause.
     */
    public Long getSavedElapsedSeconds() {
        return savedElapsedSeconds;
    }

    /**
     * MediaRecorder.pause exists only from Android N, so on older versions only the preference and
     * status change. The capture path has no recorder to pause here: writeCaptureToFile sees state
     * 2 and drops the blocks it reads. An IllegalStateException from the recorder is swallowed and
     * skips the preference write and the post.
     */
    public void pauseRecording() {
        try {
            recordingStatus = "Recording_PAUSE";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mediaRecorder != null) {
                    mediaRecorder.pause();
                }
            }
            PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 2);
            EventBus.getDefault().post(recordingStatus);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * On Q and later with mode 0, playback is captured into the app's external Music directory
     * through the projection. Any other case records the microphone into /Music/RecordAudios.
     * consentData is the consent result data for getMediaProjection.
     */
    public void startRecording(Intent consentData) {
        // Read at every start and kept in recordMode so stopRecording follows the same path; 0
        // selects playback capture where the platform supports it.
        recordMode = PreferenceUtils.getInt(getApplicationContext(), "INTERNAL_RECORD_PREF", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && recordMode == 0) {
            // Index 0 of getExternalFilesDirs is the primary external storage location, an
            // app-specific folder that needs no storage permission.
            recordDir = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_MUSIC)[0];

            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
                try {
                    // Turns the consent result into a projection; if that throws, mediaProjection
                    // is null and startAudioCapture returns without creating audioRecord.
                    mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK,
                            consentData);
                } catch (Exception ignored) {
                    mediaProjection = null;
                }
            startAudioCapture();
            // Without a capture object nothing was started, so the method returns before marking
            // the state as recording or posting a status.
            if (audioRecord == null) {
                return;
            }
        } else {
            // Microphone recordings go to the shared Music/RecordAudios folder on external
            // storage, the same folder convertPcmToMp3 writes its MP3 files into.
            recordDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/RecordAudios");
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }

            startMicRecording();
        }

        // Marks recording as active for getRecordingState, isRecording and the capture loop; on
        // the microphone path this runs after startMicRecording returns, whether or not its
        // prepare or start threw.
        PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 1);
        EventBus.getDefault().post(recordingStatus);

    }

    /**
     * Frees the microphone recorder's native resources and resets the shared state to idle;
     * capture objects are freed by releaseCapture instead.
     */
    public void releaseRecorder() {
        recordingStatus = "Recording_RELEASE";
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 0);
        EventBus.getDefault().post(recordingStatus);
    }

    /**
     * Mirror of pauseRecording: MediaRecorder.resume is only called from Android N, and for
     * capture, setting the preference back to 1 is what makes writeCaptureToFile write blocks
     * again.
     */
    public void resumeRecording() {
        recordingStatus = "Recording_START";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(mediaRecorder !=null) {
                mediaRecorder.resume();
            }
        }
        PreferenceUtils.putInt(getApplicationContext(),"RECORD_BTN_STATE",1);
        EventBus.getDefault().post(recordingStatus);
    }


    /**
     * On the capture path this only interrupts the worker; the elapsed reset, state reset and file
     * post happen later in convertPcmToMp3 once encoding ends. On the microphone path it stops the
     * recorder, asks the media scanner to index the 3GP file, then resets the counter and state
     * and posts recordFile.
     */
    public void stopRecording() {

        try {
            recordingStatus = "Recording_STOP";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && recordMode == 0) {
                // the capture thread converts the file and resets the state itself
                interruptCapture();
                return;
            } else {
                // MediaRecorder.stop throws when no valid audio was recorded, for example right
                // after start; the recorder is then released and dropped so the next recording
                // builds a new one.
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();

                        String[] paths = new String[]{recordFile.getAbsolutePath()};
                        String[] mimeType = new String[]{"audio/3gpp"};
                        MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeType, null);
                    } catch (Exception e) {
                        Log.d("crashfix", "reached");
                        mediaRecorder.release();
                        mediaRecorder=null;
                    }
                }
            }
            elapsedSeconds = 0L;
            PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 0);
            if (recordFile != null) {
                EventBus.getDefault().post(recordFile);
            }
        } catch (IllegalStateException e) {
            Log.d("radio_service", e.toString());
        }

    }


    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }



    /**
     * Posts progressTicker with no delay, so the first callback reports the current elapsedSeconds
     * at once. Each call queues another self-reposting chain; stopTicker removes every pending
     * post of the runnable at once.
     */
    public void startTicker() {
        handler.postDelayed(progressTicker, 0);
    }



    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }



    /**
     * False when there is no player, and also while the player is paused, buffering or stopped.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * True for states 1 and 2, so unlike isRecording it also covers a paused recording.
     */
    public boolean isRecordingOrPaused() {
        return PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 1 ||
                PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 1 ||
                PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 2;
    }

    /**
     * Reads only the preference, not the recorder objects.
     */
    public boolean isRecording() {
        return PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) == 1;
    }

    /**
     * player.stop drops the loaded source and sends the player to idle, so playing again needs
     * playStream rather than resumePlayback.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Example: paused at 42 ticks (state 2) keeps 42 in savedElapsedSeconds; idle or stopped
     * (state 0) sets it to 0; while the state is 1 the saved value is left as it was.
     * elapsedSeconds itself is not reset here.
     */
    public void stopTicker() {
        int recordingState = PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0);
        if (!isRecording()) // the saved time is only updated when not actively recording
        {
            if (recordingState == 2) { //recording is paused
                savedElapsedSeconds = elapsedSeconds;
            } else {
                savedElapsedSeconds = 0L;
            }
        }
        handler.removeCallbacks(progressTicker);
    }

    // Reports the recording time every second
    final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Reports before incrementing: starting from 0, callbacks receive 0, 1, 2 and so on
            // one second apart, so the value shown is the whole seconds already counted.
            if (playerCallback != null) {
                playerCallback.onTimerUpdated(elapsedSeconds);
            }
            // Reposting itself keeps the chain running until stopTicker removes it; each delay
            // counts from this post, so the callback's own run time adds up over long recordings.
            handler.postDelayed(this, tickIntervalMs);
            elapsedSeconds++;
        }
    };




    /**
     * Builds the receiver once and stores it in the static ThemeUtils.radioMediaButtonReceiver,
     * which the session callback also uses to dispatch keys by calling its onReceive directly.
     * Each key code is mapped to an action string, then only ACTION_DOWN events act on the player.
     * Any exception while building or registering is swallowed.
     */
    private void registerMediaButtonReceiver() {
        if (ThemeUtils.radioMediaButtonReceiver != null) return;
        try {
            ThemeUtils.radioMediaButtonReceiver = new CommonBroadcastReceiver() {
                @Override
                public void onIntentReceived(Intent intent) {
                    try {
                        // An intent without a key event makes getKeyCode throw; the outer catch
                        // reports it through Crashlytics.logException instead of letting it
                        // escape.
                        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                        String action = null;
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                action = "com.ixrovel.radio.player.ACTION_STOP";
                                break;
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // Play/pause and headset hook choose pause or play from the
                                // player's state at the moment the key arrives.
                                action = isPlaying() ? "com.ixrovel.radio.player.ACTION_PAUSE" : "com.ixrovel.radio.player.ACTION_PLAY";
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                action = "com.ixrovel.radio.player.ACTION_PAUSE";
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                action = "com.ixrovel.radio.player.ACTION_PLAY";
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                action = "com.ixrovel.radio.player.ACTION_NEXT";
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                action = "com.ixrovel.radio.player.ACTION_PREVIOUS";
                                break;

                        }
                        // Key codes outside the list leave action null, so both their down and up
                        // events are ignored.
                        if (action != null) {
                            switch (keyEvent.getAction()) {

                                case KeyEvent.ACTION_DOWN:
                                    // While suppressStatus is set, down events stop at the break
                                    // below without any change to playback.
                                    if(suppressStatus) {
                                        if("action_pause".equals(action) || "action_play".equals(action)) {
                                            if(lastKeyTime != 0) {
                                                long previousKeyTime = lastKeyTime;
                                            }
                                        }
                                        break;
                                    }

                                    // Otherwise, process the button
                                    final int repeatCount = keyEvent.getRepeatCount();
                                    // Auto-repeat events from a held key have a repeat count above
                                    // 0 and are skipped, so holding a key acts only once.
                                    if (repeatCount == 0) {
                                        // Process non-repeat events
                                        final long eventTime = keyEvent.getEventTime();

                                        // Example: a hook press at 10000 ms toggles play or pause
                                        // and stores 10000; a second press at 10200 is 200 ms
                                        // later, under 300, so it skips to the next station and
                                        // clears lastKeyTime, making a third press a fresh single
                                        // press.
                                        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) && (eventTime - lastKeyTime < KEY_DOUBLE_PRESS_MAX_TIME_MS)) {
                                            playNext();
                                            // Use 0 here to ensure that eventTime - lastKeyTime is large
                                            lastKeyTime = 0;
                                        } else {
                                            // Play also resumes a paused recording from Android N,
                                            // where MediaRecorder.resume exists.
                                            if (action.equals("com.ixrovel.radio.player.ACTION_PLAY")) {
                                                resumePlayback();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    if(isRecordingOrPaused())
                                                        resumeRecording();
                                                }

                                            } else if (action.equals("com.ixrovel.radio.player.ACTION_PAUSE")) {
                                                    // The ticker and recording are only paused while
                                                    // actively recording (state 1); a recording already
                                                    // paused is left alone.
                                                    pausePlayback();
                                                if (isRecording()) {
                                                    pauseRecording();
                                                    stopTicker();
                                                }

                                            } else if (action.equals("com.ixrovel.radio.player.ACTION_NEXT")) {

                                                playNext();

                                            } else if (action.equals("com.ixrovel.radio.player.ACTION_PREVIOUS")) {

                                                playPrevious();

                                            }
                                            // Only single presses store their time, which is what
                                            // lets the next hook press be measured against this
                                            // one.
                                            lastKeyTime = eventTime;
                                        }
                                        keyHandled = false;
                                    }
                                    break;

                                default:
                                    // Non-down events, such as key up, end any suppression.
                                    suppressStatus = false;
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(new Throwable("media_button_reciever" + e.toString()));
                    }

                }
            };
            // Registered once per instance and not exported, so only broadcasts of the
            // CustomBroadcast action from this app reach it.
            if(!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.CustomBroadcast");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    registerReceiver(ThemeUtils.radioMediaButtonReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(ThemeUtils.radioMediaButtonReceiver, filter);
                }
                receiverRegistered = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The listener passed to requestAudioFocus by playStream, playOrPause and onStartCommand. Full
     * and transient losses pause and set resumeOnFocus; a duckable loss drops volume to 0.1;
     * regaining focus resumes, sets volume to 0.8 and clears resumeOnFocus so a second gain does
     * not resume again.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d("@enhance"," radio service -- Gain ");
                    if(player!=null) {
                        if (resumeOnFocus) {
                            resumePlayback();
                            player.setVolume(0.8f);
                            resumeOnFocus = false;
                        }
                    }
                    break;

                // AUDIOFOCUS_LOSS has no break and falls through, so a permanent loss is handled
                // exactly like a transient one.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d("@enhance","radio service -- loss ");
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d("@enhance","radio service -- LOSS_TRANSIENT");
                    if (isPlaying()) {
                        pausePlayback();
                        resumeOnFocus = true;
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d("@enhance"," radio service -- LOSS_TRANSIENT_CAN_DUCK ");
                    // Ducking keeps the stream playing at volume 0.1 until the gain case sets 0.8.
                    if(isPlaying()) {
                        player.setVolume(0.1f);
                        resumeOnFocus = true;
                    }
                    break;
            }
        }
    };



    /* Called when headphones are disconnected */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pausing rather than stopping keeps the source prepared, so playback can be resumed
            // from the controls after headphones are unplugged.
            pausePlayback();
        }
    };

    /**
     * From Android O a service started with startForegroundService has to call startForeground
     * soon after, so this runs in onCreate and again on general start commands. It creates the
     * low-importance channel, builds a notification whose tap starts the RADIO_MUSIC_SCREEN action
     * in a fresh task, and promotes the service under a fixed id. Below O it does nothing and the
     * service is not made foreground here.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager =
                            (NotificationManager) getApplicationContext().getSystemService(
                                    Context.NOTIFICATION_SERVICE);

                    NotificationChannel notificationChannel = new NotificationChannel(
                            "Radio_notification_channel_ID",
                            "PRIMARY_RADIO",
                            NotificationManager.IMPORTANCE_LOW);

                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }

                Intent intent = new Intent("RADIO_MUSIC_SCREEN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pIntent = null;
                // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                    pIntent = PendingIntent.getActivity(this, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
                }
                else {
                    pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),
                        "Radio_notification_channel_ID");
                notificationBuilder.setContentTitle("Radio Monkey")
                        .setContentText("Play you favourite Fm Station");
                notificationBuilder.setSmallIcon(getSmallIcon(notificationBuilder));
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                notificationBuilder.setContentIntent(pIntent);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);

                int notificationId = 110;

                startForeground(notificationId, notificationBuilder.build());

            }

        }
    }

    private int getSmallIcon(NotificationCompat.Builder builder) {

        return org.ixrovel.transistor.R.drawable.small_icon_radio;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Every bind, whatever its intent, receives the local RadioBinder.
        return binder;
    }

    /**
     * Receives transport controls sent through mediaController by onStartCommand, and key events
     * from the media session.
     */
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {

        // Forwards the key intent to the first non-null of the three shared receivers, then hands
        // it to the base class as well, which may also dispatch play or pause to this callback for
        // the same key.
        @Override
        public boolean onMediaButtonEvent(final Intent mediaButton) {

            if(ThemeUtils.radioMediaButtonReceiver != null) {
                ThemeUtils.radioMediaButtonReceiver.onReceive(getApplicationContext(), mediaButton);
            } else if(ThemeUtils.otherMediaButtonReceiver != null) {
                ThemeUtils.otherMediaButtonReceiver.onReceive(getApplicationContext(), mediaButton);
            } else if(ThemeUtils.defaultMediaButtonReceiver != null) {
                ThemeUtils.defaultMediaButtonReceiver.onReceive(getApplicationContext(), mediaButton);
            }


            return super.onMediaButtonEvent(mediaButton);
        }

        // stopTicker runs while the state is still 1, so savedElapsedSeconds keeps its old value;
        // the media key pause path calls pauseRecording first and therefore saves the count.
        @Override
        public void onPause() {
            super.onPause();

            pausePlayback();

            if (isRecording()) {
                stopTicker();
                pauseRecording();
            }
        }

        // Only resumes the prepared stream and re-registers the key receiver; unlike the media key
        // Play path it does not resume a paused recording.
        @Override
        public void onPlay() {
            super.onPlay();

            resumePlayback();
            registerMediaButtonReceiver();

        }

        // Tears down in order: drops the key receiver, stops the player, stops the recording (on
        // the capture path this only interrupts the worker), stops the ticker and dismisses the
        // notification.
        @Override
        public void onStop() {
           unregisterMediaButtonReceiver();
            super.onStop();
            stopPlayback();
            stopRecording();
            stopTicker();

            if (notificationHelper != null) {
                notificationHelper.dismiss();
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();


        showForegroundNotification();

        appName = getResources().getString(R.string.app_name);
        // The cast needs FmRadioDataHolder to return an ArrayList; any other List type throws
        // ClassCastException here.
        stations = (ArrayList<StationDataBaseModel>) FmRadioDataHolder.getStations();
        stationIndex = FmRadioDataHolder.getSelectedPosition();
        ready = false;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        android.util.Log.d("@elevator", " radio AudioManager"+"--"+audioManager);


        // A Handler made with no arguments uses the current thread's looper; onCreate runs on the
        // main thread, so ticker callbacks run there too.
        handler = new Handler();

        registerMediaButtonReceiver();
        android.util.Log.d("@Robin", " on create"+" ------  "+"radio service");

        // Create a new MediaSession
        try {
            // The session's media-button PendingIntent targets MediaButtonIntentReceiverRadio,
            // whose onReceive only logs.
            ComponentName receiver = new ComponentName(getApplicationContext(), MediaButtonIntentReceiverRadio.class);

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(receiver);

            PendingIntent mbrIntent;
            // FLAG_IMMUTABLE exists from Android M; below that the update flag is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mbrIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                mbrIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mediaSession = new MediaSessionCompat(this,RadioService.class.getSimpleName());
            setSessionToken(mediaSession.getSessionToken());
            // A controller on the same token lets onStartCommand drive sessionCallback through
            // getTransportControls.
            mediaController = new MediaControllerCompat(getApplicationContext(),mediaSession.getSessionToken());
            mediaSession.setActive(true);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // On a fresh instance stationName and stationImage are still null when this first
            // metadata is set.
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, appName)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, stationName)
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI,stationImage)
                    .build());
            mediaSession.setCallback(sessionCallback);
            mediaSession.setActive(true);
            mediaSession.setMediaButtonReceiver(mbrIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built after the try block, so it exists even when session setup threw, in which case it
        // receives a null session; onPlayerStateChanged relies on it being non-null.
        notificationHelper = new NotificationHelper(this,mediaSession);

        // Every media source built by createMediaSource fetches its data through this factory.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exp_music_example_agenta"));

        DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(this);
        bandwidthMeter = bandwidthMeterBuilder.build();


        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            
            // The player is built once per service instance; playStream reuses it for every
            // station.
            player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();


        // The service itself receives player events; onPlayerStateChanged and onPlayerError are
        // the overrides that act on them.
        player.addListener(this);
        // This second listener passes each callback to the interface defaults and adds no
        // behaviour of its own.
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                Player.Listener.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                Player.Listener.super.onCues(cueGroup);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onCues(List cues) {
                Player.Listener.super.onCues(cues);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.Listener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
            }

            public void onSeekProcessed() {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pauses playback when audio output leaves headphones; the receiver is unregistered in
            // onDestroy.
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }


        // Starting status until the first player state change replaces it.
        playbackStatus = "PlaybackStatus_IDLE";
        // startRecording needs this manager to turn the consent result into a projection.
        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }



    /**
     * Also clears the static receiver, so the next registerMediaButtonReceiver builds and
     * registers a new one; does nothing if this instance never registered it.
     */
    private void unregisterMediaButtonReceiver() {
        if (ThemeUtils.radioMediaButtonReceiver != null && receiverRegistered) {
            unregisterReceiver(ThemeUtils.radioMediaButtonReceiver);
            ThemeUtils.radioMediaButtonReceiver = null;
            receiverRegistered = false;
        }
    }







    /**
     * Stops a recording in progress before the player goes: state 1 stops the ticker, the
     * recording and the microphone recorder, while a paused recording (state 2) is not stopped
     * here. It then releases the player, session and receivers, broadcasts the end of the audio
     * effect session and abandons focusListener's focus.
     */
    @Override
    public void onDestroy() {
        serviceRunning = false;
        unregisterMediaButtonReceiver();
        pausePlayback();

        if (isRecording()) {
            stopTicker();
            stopRecording();
            releaseRecorder();
        }

        // Cleared so the static field no longer refers to this destroyed instance.
        FmUtils.radioService=null;
        if (player != null) {
            player.release();
            player.removeListener(this);
        }
        if(notificationHelper!=null) notificationHelper.dismiss();
        // Tells audio effect apps that the player's audio session is closing.
        Intent closeAudioEffect = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        closeAudioEffect.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        closeAudioEffect.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(closeAudioEffect);
        if (mediaSession != null) {
            mediaSession.release();
        }
        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }
        if (audioManager != null) {
            if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Maps player states to status strings: BUFFERING gives LOADING, READY gives PLAYING or PAUSED
     * by playWhenReady, ENDED gives STOPPED. Example: after a station switch while playing, the
     * first state event, caused by the pause, is not posted because autoResumeDisabled is true;
     * the flag is cleared there, so the following BUFFERING and PLAYING events are posted.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                // the previous status is kept
                break;
            case Player.STATE_BUFFERING:
                playbackStatus = "PlaybackStatus_LOADING";
                break;
            case Player.STATE_READY:
                playbackStatus = playWhenReady ? "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";
                break;
            case Player.STATE_ENDED:
                playbackStatus = "PlaybackStatus_STOPPED";
                break;
            default:
                playbackStatus = "PlaybackStatus_IDLE";
                break;
        }
        Log.d("@casey",playbackStatus);

        // Non-idle statuses refresh the notification with the current station unless the user
        // stopped playback; with IDLE the status string from the previous state is still posted.
        if (!playbackStatus.equals("PlaybackStatus_IDLE")&&!stoppedByUser) {
            notificationHelper.update(playbackStatus,stationName,stationImage);
        }
        if (!autoResumeDisabled) {
            EventBus.getDefault().post(playbackStatus);

        } else {
            autoResumeDisabled = false;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onSeekProcessed() {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    /**
     * The service's own focus handler, which pausePlayback and stopPlayback name when abandoning
     * focus; requests go through focusListener. Unlike focusListener, its gain case leaves
     * resumeOnFocus set.
     */
    @Override
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    pausePlayback();
                    resumeOnFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    player.setVolume(0.1f);
                    resumeOnFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:

                if (player != null) {
                    if (resumeOnFocus) {
                        resumePlayback();
                        player.setVolume(0.8f);
                    }
                }
                break;
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    /**
     * NEXT, PREVIOUS, CLOSE and PLAY_PAUSE are handled first and return at once, without
     * refreshing the station list or calling startForeground. Every other intent refreshes
     * stations and selection, goes foreground and, for any action but STOP, requests focus before
     * dispatching PLAY, PAUSE or STOP to the session through mediaController. START_NOT_STICKY
     * means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.ixrovel.radio.player.ACTION_NEXT")) {
            playNext();
            return START_NOT_STICKY;
        }

        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.ixrovel.radio.player.ACTION_PREVIOUS")) {
            playPrevious();
            return START_NOT_STICKY;
        }

        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.ixrovel.radio.player.ACTION_CLOSE")) {
            try
            {
                if (notificationHelper != null) {
                    notificationHelper.dismiss();
                }
                // CLOSE re-sends this service a STOP intent, which then runs the general path and
                // stops playback through the session.
                Intent serviceIntent = new Intent(this, RadioService.class);
                serviceIntent.setAction("com.ixrovel.radio.player.ACTION_STOP");
                startService(serviceIntent);
            } catch (Exception ignored) {}
            return START_NOT_STICKY;
        }

        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.ixrovel.radio.player.ACTION_PLAY_PAUSE")) {
            try
            {
                // Passes the current station fields, so this toggles the station that is already
                // loaded.
                playOrPause(stationUrl, stationName, stationImage);
            } catch (Exception ignored) {}
            return START_NOT_STICKY;
        }

        stoppedByUser = false;
        serviceRunning = true;
        stations = (ArrayList<StationDataBaseModel>) FmRadioDataHolder.getStations();
        stationIndex = FmRadioDataHolder.getSelectedPosition();
        stoppedByUserFlag = false;
        showForegroundNotification();

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) return START_NOT_STICKY;

        if (!action.equalsIgnoreCase("com.ixrovel.radio.player.ACTION_STOP")) {
            // If focus is denied, playback stops, the ticker stops, the recording is paused and
            // the requested action is dropped.
            int request = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                stopPlayback();
                stopTicker();
                pauseRecording();
                return START_NOT_STICKY;
            }
        }
        if (action.equalsIgnoreCase("com.ixrovel.radio.player.ACTION_PLAY")) {
            registerMediaButtonReceiver();
            mediaController.getTransportControls().play();
        } else if (action.equalsIgnoreCase("com.ixrovel.radio.player.ACTION_PAUSE")) {
            mediaController.getTransportControls().pause();
            if (isRecording()) {
                pauseRecording();
            }

        } else if (action.equalsIgnoreCase("com.ixrovel.radio.player.ACTION_STOP")) {
            // Set before stopping, so the state events that stopping causes do not refresh the
            // notification.
            stoppedByUser=true;
            mediaController.getTransportControls().stop();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Returning true makes the system call onRebind when a client binds again after all had
        // unbound.
        return true;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    @Nullable
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Returning null rejects media browser connections.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    /**
     * Picks the source type from the URI's file extension, or from overrideExtension when given;
     * playStream passes null. Example: a URL ending in .m3u8 gives HLS, .mpd gives DASH, .ism
     * gives Smooth Streaming, and a plain stream URL without such an extension is OTHER and played
     * progressively. Any other type throws IllegalStateException.
     */
    private MediaSource createMediaSource(Uri uri, @Nullable String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);

        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.CONTENT_TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Names the raw capture file from the current time in milliseconds inside recordDir; the
     * result of createNewFile is only logged and an IOException is ignored, since FileOutputStream
     * creates the file when it opens it.
     */
    private File createRecordFile() {
        File file = new File(String.format("%s/%s.pcm", recordDir.toString(), "/Radio_Fm_" + System.currentTimeMillis()));
        if(!file.exists()) {
            try {
                Log.d("Radio_service", String.valueOf(file.createNewFile()));
            } catch (IOException e) {

            }
        }
        return file;
    }

    /**
     * Encodes the raw capture to MP3 off the main thread, names the MP3 with a second-resolution
     * timestamp in Music/RecordAudios, has the media scanner index it and deletes the PCM file.
     * onPostExecute then runs on the main thread to reset elapsedSeconds and RECORD_BTN_STATE and
     * post recordFile, finishing what stopRecording began on the capture path.
     */
    private void convertPcmToMp3(File pcmFile) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/RecordAudios");
                if (!dirs.exists()) {
                    dirs.mkdir();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String recordNo = sdf.format(System.currentTimeMillis());
                recordFile = new File(dirs + "/Radio_Fm_" + recordNo + ".mp3");
                // The raw file holds the 16-bit mono 44100 Hz samples set up in startAudioCapture;
                // if that AudioFormat changes, the numeric arguments here have to change with it.
                PCMDecoder.encodeToMp3(pcmFile.getPath(), 1, 128000, 44100,recordFile.getPath());
                String[] paths = new String[]{recordFile.getAbsolutePath()};
                String[] mimeType = new String[]{"audio/mp3"};
                MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeType, null);
                pcmFile.delete();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                elapsedSeconds = 0L;
                PreferenceUtils.putInt(getApplicationContext(), "RECORD_BTN_STATE", 0);
                Log.d("hjbsfdf", recordFile.toString()+"chek");
                if (recordFile != null) {
                    EventBus.getDefault().post(recordFile);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Packs each 16-bit sample as two bytes, low byte first. Example: 0x1234 becomes 0x34, 0x12,
     * and -2 (0xFFFE) becomes 0xFE, 0xFF. It also zeroes the input array, so after a short read
     * the unread tail holds zeros instead of the previous block's samples.
     */
    private byte[] shortsToBytes(short[] input) {
        int index;
        byte[] buffer = new byte[input.length * 2];

        for (int ii = 0; ii < input.length; ii++) {

            index = ii * 2;
            buffer[index] = (byte) (input[ii] & 0x00FF);
            // Masking keeps only bits 8 to 15 of the sign-extended value, so the shift yields 0 to
            // 255 for negative samples too.
            buffer[index + 1] = (byte) ((input[ii] & 0xFF00) >> 8);
            input[ii] = 0;
        }
        return buffer;
    }

    /**
     * Builds a capture of media-usage playback through the projection as 16-bit mono at 44100 Hz
     * with a 2048-byte buffer, starts it and launches the worker that writes it to a PCM file.
     * Without a projection or without RECORD_AUDIO granted it returns before creating audioRecord,
     * so startRecording stops early; other exceptions are swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void startAudioCapture() {
        try {
            if (mediaProjection == null) {
                return;
            }
            AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection).addMatchingUsage(android.media.AudioAttributes.USAGE_MEDIA).build();
            AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) {

                    audioRecord = new AudioRecord.Builder().setAudioFormat(audioFormat).setBufferSizeInBytes(2048).setAudioPlaybackCaptureConfig(configuration).build();
                }
            else {
                return;
            }
            audioRecord.startRecording();

            recordingThread = new Thread(new Runnable() {
                public void run() {
                    File captureFile = createRecordFile();
                    writeCaptureToFile(captureFile);
                }
            });

            recordingThread.start();
            // Set only once the worker has started, so startRecording posts Recording_START after
            // a successful start.
            recordingStatus = "Recording_START";
        } catch (Exception ignored) {
        }
    }

    /**
     * Configures the recorder for microphone input, 3GP container and AMR-NB audio into a
     * timestamped file in recordDir, then prepares and starts it. MediaRecorder needs source,
     * format, encoder and file set in this order before prepare; an existing recorder object is
     * reused.
     */
    private void startMicRecording() {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String recordNo = sdf.format(System.currentTimeMillis());
            recordFile = new File(recordDir.toString() + "/Radio_Fm_" + recordNo + ".3gp");
            recordingCount++;
            PreferenceUtils.putInt(getApplicationContext(), "RECORDING_SUBSCRIPT",
                    recordingCount);

            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            recordingStatus = "Recording_START";
            mediaRecorder.prepare();
            mediaRecorder.start();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException ignored) {
        }

    }


    /**
     * Only sets the worker's interrupt flag; the loop in writeCaptureToFile notices it after its
     * current read, then closes, converts and releases. Does nothing if capture never started.
     */
    private void interruptCapture() {
        if (mediaProjection == null || audioRecord == null) {
            return;
        }
        if (recordingThread != null) {
            recordingThread.interrupt();
        }
    }

    /**
     * Runs on recordingThread: reads 1024 samples per pass, converts them to bytes and appends
     * them until the thread is interrupted. At 44100 samples per second each pass covers about 23
     * ms of audio. On exit it closes the stream, starts MP3 conversion and frees the capture
     * objects; an exception skips conversion and only frees them.
     */
    private void writeCaptureToFile(File captureFile) {
        FileOutputStream os = null;
        try {
            short sData[] = new short[1024];
            os = new FileOutputStream(captureFile);
            while (!recordingThread.isInterrupted()) {
                if (audioRecord != null) {
                    // read blocks until the buffer is filled, which paces the loop to the capture
                    // rate.
                    audioRecord.read(sData, 0, 1024);
                }
                byte[] bData = shortsToBytes(sData);
                // Writes 2048 bytes, which is 1024 shorts times 2. This must stay in step
                // with the sData length and with the read count. Blocks read while paused are dropped.
                if (PreferenceUtils.getInt(getApplicationContext(), "RECORD_BTN_STATE", 0) != 2) {
                    os.write(bData, 0, 2048);
                }
            }
            os.close();
            Log.d("Radio_service", "Audio capture finished for" + captureFile.getAbsolutePath() + "File size is " + captureFile.length() + " bytes.");
            convertPcmToMp3(captureFile);
            releaseCapture(os);
        } catch (Exception ignored) {
            releaseCapture(os);
        }

    }

    /**
     * Closing the stream again after a normal exit is harmless. Stopping and releasing the
     * AudioRecord and clearing the field lets getRecordingState fall back to idle; stopping the
     * projection means the next capture needs fresh consent data passed to startRecording.
     */
    private void releaseCapture(FileOutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException ignored) {
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }
}
