/*
 * Plays an in-memory queue of songs through one ExoPlayer and tells the rest of the app after each
 * change of song or play state. Screens call the public methods through the binder, and the
 * notification buttons send commands through onStartCommand. Starting any song goes through
 * playQueueItem, which sets queuePosition, loads the file and calls notifyChange. notifyChange
 * broadcasts the current song, rebuilds the notification and updates every widget provider. When a
 * song ends, the player listener calls onCompletion, which follows the repeat mode. queue and
 * queuePosition are the shared state that all of these methods read and adjust.
 */
package com.ixrovel.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Music playback service: holds the play queue, plays it through one ExoPlayer and owns the
 * shared audio effects (bass boost, virtualizer) that MusicEqualizer tunes. Screens bind to it
 * through MusicUtils.bindToService and reach it as MusicUtils.service.
 */
public class MediaPlaybackServiceMusic extends Service {

    /**
     * Actions sent by notifyChange, with extras id, track, artist, album and playing. META_CHANGED
     * is sent when an item starts; PLAYSTATE_CHANGED is sent on play or pause and when the queue
     * runs out.
     */
    public static final String META_CHANGED = "com.android.music.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";

    /**
     * Read by onCompletion and next: REPEAT_CURRENT replays the same item, and REPEAT_ALL wraps
     * from the last item to the first.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;
    /**
     * With SHUFFLE_NORMAL, next draws a random index other than the current one; the order of the
     * queue itself is not changed.
     */
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_NORMAL = 1;

    /**
     * onBind returns this binder; MusicUtils unwraps it to reach this instance directly, in the
     * same process.
     */
    public class MyBinder extends Binder {
        public MediaPlaybackServiceMusic getService() {
            return MediaPlaybackServiceMusic.this;
        }
    }

    private final IBinder binder = new MyBinder();
    /**
     * getQueue hands out this list itself, not a copy.
     */
    private final ArrayList<MusicSongsList> queue = new ArrayList<>();
    /**
     * Runs on the main looper, so the sleep timer's pause happens on the thread that created the
     * player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance because each evaluation of this::onSleepTimeReached makes a new object,
     * and removeCallbacks only cancels the object that was posted.
     */
    private final Runnable sleepRunnable = this::onSleepTimeReached;
    /**
     * Index into queue, -1 when nothing is current; currentSong treats any out-of-range value as
     * no song.
     */
    private int queuePosition = -1;
    private int repeatMode = REPEAT_NONE;
    private int shuffleMode = SHUFFLE_NONE;
    private ExoPlayer player;

    /**
     * Attached to the player's audio session by createEffects; both are null when the device
     * cannot create them.
     */
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    /** True while the restored queue has not been taken up or dismissed by the home screen. */
    public Boolean showResumeSheet = Boolean.FALSE;
    /** Set when the current song's favourite flag changed outside the player screens. */
    public boolean shouldRefreshFavourite = false;
    /** True from onCreate to onDestroy: favourite refreshes are sent only to a running service. */
    public boolean isRunning = false;
    /** True while the queue is the favourites playlist: "cmdfav_refresh" then reloads it. */
    public boolean playingFavourites = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Intent action of commands sent to the service without binding (extra "command"). */
    public static final String SERVICECMD = "com.android.music.musicservicecommand";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command extra is read only under the SERVICECMD action; for any other intent command
        // stays null, and only the "cmdfav_refresh" action can still match.
        String command = intent == null || !SERVICECMD.equals(intent.getAction()) ? null : intent.getStringExtra("command");
        if ("pause".equals(command)) {
            pause();
        } else if ("togglepause".equals(command)) {
            if (isPlaying()) pause(); else play();
        } else if ("next".equals(command)) {
            next(true);
        } else if ("previous".equals(command)) {
            prev();
        } else if (intent != null && "cmdfav_refresh".equals(intent.getAction())) {
            refreshFavourites();
        }
        // The system recreates a killed sticky service and calls this with a null intent, which
        // falls through every branch.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // STATE_ENDED comes once the single loaded item has finished, because
                // playQueueItem loads one item at a time.
                if (state == Player.STATE_ENDED) onCompletion();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Both starting and pausing send PLAYSTATE_CHANGED, and that also rebuilds the
                // notification with the right button.
                notifyChange(PLAYSTATE_CHANGED);
            }
        });
        // ExoPlayer hands out its own session id only later, from its playback thread: the
        // effects and the equalizer screens need the session of the songs from the start.
        int session = ((AudioManager) getSystemService(AUDIO_SERVICE)).generateAudioSessionId();
        // The session is set before the effects are created, so the effects and the audio use the
        // same session.
        player.setAudioSessionId(session);
        createEffects(session);
    }

    private void createEffects(int sessionId) {
        try {
            // The first argument is the effect priority, 0 being the normal level.
            bassBoost = new BassBoost(0, sessionId);
            virtualizer = new Virtualizer(0, sessionId);
        } catch (Throwable e) {
            // The device has no effect engine for this session: the equalizer screens skip effects.
            bassBoost = null;
            virtualizer = null;
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // The pending sleep timer is dropped so it cannot fire after the service is gone.
        handler.removeCallbacks(sleepRunnable);
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (player != null) player.release();
        // Set to null so that isPlaying, pause and the other calls see no player after release.
        player = null;
        // Leaves the foreground and removes the notification.
        updateNotification(null);
        super.onDestroy();
    }

    void notifyChange(String what) {
        Intent i = new Intent(what);
        MusicSongsList song = currentSong();
        if (song != null) {
            // A song without an id is sent as -1, the same value getAudioId gives.
            i.putExtra("id", song.getId() == null ? -1L : song.getId());
            i.putExtra("track", song.getTitle());
            i.putExtra("artist", song.getArtist());
            i.putExtra("album", song.getAlbum());
        }
        i.putExtra("playing", isPlaying());
        // One intent serves the broadcast and every widget below; with no current song only
        // "playing" is set.
        sendBroadcast(i);
        updateNotification(song);
        for (BaseMediaWidgetProvider widget : new BaseMediaWidgetProvider[]{MediaAppWidgetProvider1.getInstance(),
                MediaAppWidgetProvider2.getInstance(), new MediaAppWidgetProvider3(), MediaAppWidgetProvider4.getInstance(),
                MediaAppWidgetProvider5.getInstance(), MediaAppWidgetProvider6.getInstance(), MediaAppWidgetProvider7.getInstance(),
                MediaAppWidgetProvider8.getInstance(), MediaAppWidgetProvider9.getInstance()}) {
            widget.notifyChange(this, i);
        }
    }

    /**
     * The one id is used by both startForeground and notify, so each update replaces the same
     * notification.
     */
    static final int NOTIFICATION_ID = 4101;
    static final String CHANNEL_ID = "music_playback";

    /**
     * The playing song's notification (previous, play/pause, next; a tap opens the player
     * screen). The service runs in the foreground while it plays; paused, the notification stays
     * and can be swiped away; with no song it goes.
     */
    private void updateNotification(MusicSongsList song) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (song == null) {
            // stopForeground(true) removes the foreground notification, and cancel also removes
            // one posted with notify while paused.
            stopForeground(true);
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels exist from Android 8 on; creating an existing channel id again only updates it,
        // so running this on each update is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(com.ixrovel.themelib.R.string.channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // CLEAR_TOP brings back the player screen if it is already open, instead of stacking a new
        // copy.
        Intent open = new Intent(this, LoadFragmentInActivity.class)
                .putExtra("FRAGMENT", "SLIDE_PLAYER").putExtra("FROM_MUSIC_NOTIFICATION", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean playing = isPlaying();
        // setOngoing(playing) makes the notification impossible to swipe away while playing. The
        // compact view shows actions 0, 1 and 2 in the order they are added: previous, play/pause,
        // next.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(com.ixrovel.R.drawable.app_icon_noti)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(com.ixrovel.R.drawable.ic_skip_previous_white_36dp, "Previous", command("previous", 1))
                .addAction(playing ? com.ixrovel.R.drawable.ic_pause_white_36dp : com.ixrovel.R.drawable.ic_play_arrow_white_36dp,
                        playing ? "Pause" : "Play", command("togglepause", 2))
                .addAction(com.ixrovel.R.drawable.ic_skip_next_white_36dp, "Next", command("next", 3))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .build();
        if (playing) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            // stopForeground(false) keeps the paused notification on screen but lets the system
            // stop the service and the user dismiss it.
            stopForeground(false);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * PendingIntents with equal intents and request codes are shared, because extras do not count
     * toward intent equality. The distinct codes 1 to 3 keep each button's command extra from
     * being overwritten.
     */
    private PendingIntent command(String name, int code) {
        Intent intent = new Intent(this, MediaPlaybackServiceMusic.class).setAction(SERVICECMD).putExtra("command", name);
        return PendingIntent.getService(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private MusicSongsList currentSong() {
        if (queuePosition < 0 || queuePosition >= queue.size()) return null;
        return queue.get(queuePosition);
    }

    /** Replaces the queue with songs and starts the one at position (a negative position starts at 0). */
    public void open(List<MusicSongsList> songs, int position) {
        // open always clears playingFavourites, so a caller playing the favourites must set the
        // flag after open.
        playingFavourites = false;
        queue.clear();
        queue.addAll(songs);
        showResumeSheet = Boolean.FALSE;
        if (queue.isEmpty()) {
            stop();
            return;
        }
        // The position is clamped: with 5 songs, 9 becomes min(9, 4) = 4, and -2 becomes max(0,
        // -2) = 0.
        playQueueItem(Math.max(0, Math.min(position, queue.size() - 1)));
    }

    /**
     * Reloads a favourites queue from the favourites playlist, keeping the song that plays: it
     * stays current where it still is in the list, else it stays first.
     */
    private void refreshFavourites() {
        // Only a favourites queue is reloaded. The player is not touched, so the playing song goes
        // on uninterrupted.
        if (!playingFavourites) return;
        shouldRefreshFavourite = false;
        List<MusicSongsList> songs = MusicUtils.toSongs(this, MusicUtils.getFavoriteSongs(this));
        MusicSongsList current = currentSong();
        int position = -1;
        // The loop keeps the last match. For favourites [a, b, c] with b playing, the position is
        // 1.
        for (int i = 0; current != null && i < songs.size(); i++) {
            if (java.util.Objects.equals(songs.get(i).getId(), current.getId())) position = i;
        }
        // A current song removed from the favourites is put back at the head: for [a, c] with b
        // playing, the queue becomes [b, a, c] at position 0.
        if (current != null && position < 0) {
            songs.add(0, current);
            position = 0;
        }
        queue.clear();
        queue.addAll(songs);
        queuePosition = position;
    }

    /** Starts the queue item at position. */
    public void playQueueItem(int position) {
        // Out-of-range positions are ignored and nothing is broadcast.
        if (position < 0 || position >= queue.size()) return;
        queuePosition = position;
        MusicSongsList song = queue.get(position);
        // Counts the play for the top-tracks list.
        if (song.getId() != null) TopTracksLoader.songPlayed(this, song.getId());
        // Without a file path the position and the broadcast still move on, while the player keeps
        // its earlier item.
        if (player != null && song.getFilePath() != null) {
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new java.io.File(song.getFilePath()))));
            player.prepare();
            player.play();
        }
        notifyChange(META_CHANGED);
    }

    private void onCompletion() {
        // Example: with 3 items at position 2 and REPEAT_NONE, 3 < 3 fails and only a play-state
        // broadcast goes out; with REPEAT_ALL, next(false) wraps to 0.
        if (repeatMode == REPEAT_CURRENT) {
            playQueueItem(queuePosition);
        } else if (queuePosition + 1 < queue.size() || repeatMode == REPEAT_ALL) {
            next(false);
        } else {
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    public void enqueue(List<MusicSongsList> songs, boolean playNext) {
        if (queue.isEmpty()) {
            open(songs, 0);
            return;
        }
        // Inserting after queuePosition leaves the indices of earlier items unchanged, so
        // queuePosition stays correct without adjustment.
        int at = playNext ? queuePosition + 1 : queue.size();
        queue.addAll(at, songs);
    }

    public void shuffleQueue() {
        // The current item is taken out, the rest are shuffled, and the current item goes back at
        // index 0. Playback is not restarted.
        if (queue.size() < 2) return;
        MusicSongsList current = currentSong();
        if (current != null) queue.remove(queuePosition);
        Collections.shuffle(queue, new Random());
        if (current != null) {
            queue.add(0, current);
            queuePosition = 0;
        }
    }

    public void clearQueue() {
        // No notifyChange follows, so receivers get no broadcast for the emptied queue.
        stop();
        queue.clear();
        queuePosition = -1;
        updateNotification(null);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        if (player == null) return;
        int state = player.getPlaybackState();
        // After stop or at the end of an item, the player is idle or ended and play alone would
        // not sound, so the current item is loaded again from the start.
        if ((state == Player.STATE_IDLE || state == Player.STATE_ENDED) && currentSong() != null) {
            playQueueItem(queuePosition);
        } else {
            player.play();
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void stop() {
        if (player != null) player.stop();
    }

    /** Moves on one song; at the end of the queue it wraps round when forced or repeating all. */
    public void next(boolean force) {
        if (queue.isEmpty()) return;
        int next;
        if (shuffleMode == SHUFFLE_NORMAL && queue.size() > 1) {
            // With more than one item, some other index always exists, so the loop ends. At
            // position -1, the first draw is accepted.
            do next = new Random().nextInt(queue.size()); while (next == queuePosition);
        } else {
            next = queuePosition + 1;
            if (next >= queue.size()) {
                // At the end of the queue, when not forced and not repeating all, nothing happens.
                // Commands from the notification pass force = true.
                if (!force && repeatMode != REPEAT_ALL) return;
                next = 0;
            }
        }
        playQueueItem(next);
    }

    public void prev() {
        if (queue.isEmpty()) return;
        // More than 3000 ms into the song restarts it. Otherwise playback steps back, wrapping
        // from position 0 of 4 items to item 3.
        if (position() > 3000) {
            seek(0);
            return;
        }
        playQueueItem(queuePosition > 0 ? queuePosition - 1 : queue.size() - 1);
    }

    public long seek(long pos) {
        // Negative positions are clamped to 0, but the value returned is pos as given.
        if (player != null) player.seekTo(Math.max(0, pos));
        return pos;
    }

    public long duration() {
        // Before the player knows the duration, getDuration returns a negative unset value, so the
        // stored song duration is used, or 0.
        if (player != null && player.getDuration() > 0) return player.getDuration();
        MusicSongsList song = currentSong();
        return song != null && song.getDuration() != null ? song.getDuration() : 0;
    }

    public long position() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public List<MusicSongsList> getQueue() {
        return queue;
    }

    public int getQueueLength() {
        return queue.size();
    }

    /** Moves the queue position to index (ignored outside the queue) without starting playback. */
    public void setTrackIndex(int index) {
        if (index >= 0 && index < queue.size()) queuePosition = index;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public long getAudioId() {
        MusicSongsList song = currentSong();
        return song == null || song.getId() == null ? -1 : song.getId();
    }

    public long getAlbumId() {
        MusicSongsList song = currentSong();
        return song == null || song.getAlbumId() == null ? -1 : song.getAlbumId();
    }

    public String getTrackName() {
        MusicSongsList song = currentSong();
        return song == null ? null : song.getTitle();
    }

    public String getArtistName() {
        MusicSongsList song = currentSong();
        return song == null ? null : song.getArtist();
    }

    public String getPath() {
        MusicSongsList song = currentSong();
        return song == null ? null : song.getFilePath();
    }

    public float currentSpeed() {
        return player == null ? 1f : player.getPlaybackParameters().speed;
    }

    /** Plays 0.25 faster, up to 2x; returns the new speed. */
    public float increaseSpeed() {
        return changeSpeed(0.25f);
    }

    /** Plays 0.25 slower, down to 0.5x; returns the new speed. */
    public float decreaseSpeed() {
        return changeSpeed(-0.25f);
    }

    private float changeSpeed(float delta) {
        if (player == null) return 1f;
        // The speed is clamped to 0.5 to 2: 1.75 + 0.25 gives 2.0, a further step stays at 2.0,
        // and 0.5 - 0.25 stays at 0.5.
        float speed = Math.max(0.5f, Math.min(2f, currentSpeed() + delta));
        player.setPlaybackSpeed(speed);
        return speed;
    }

    /** Moves one queue item; the playing song keeps playing and its position follows it. */
    public void moveQueueItem(int from, int to) {
        if (from < 0 || to < 0 || from >= queue.size() || to >= queue.size() || from == to) return;
        MusicSongsList playing = currentSong();
        // After the removal, to is the item's final index. Moving item 0 to 2 in [a, b, c, d]
        // gives [b, c, a, d].
        queue.add(to, queue.remove(from));
        if (playing != null) queuePosition = queue.indexOf(playing);
    }

    /** Removes queue items first..last (inclusive) and returns how many went. */
    public int removeTracks(int first, int last) {
        if (first < 0 || last < first || first >= queue.size()) return 0;
        // last is clamped: removing 2 to 10 from 6 items removes indices 2 to 5, so 4 are counted.
        last = Math.min(last, queue.size() - 1);
        boolean removesCurrent = queuePosition >= first && queuePosition <= last;
        // Removing from the back keeps the indices of the items still to be removed valid.
        for (int i = last; i >= first; i--) queue.remove(i);
        int removed = last - first + 1;
        // Example: 6 items at position 4; removing items 1 to 2 leaves position 2. If position 1
        // had been inside the range, the item now at index 1, the one after the removed range,
        // would start.
        if (queuePosition > last) {
            queuePosition -= removed;
        } else if (removesCurrent) {
            if (queue.isEmpty()) {
                clearQueue();
            } else {
                playQueueItem(Math.min(first, queue.size() - 1));
            }
        }
        return removed;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void setShuffleMode(int mode) {
        shuffleMode = mode;
    }

    /** Pauses playback after ms milliseconds; a later call replaces the earlier timer. */
    public void setSleepTimer(int ms) {
        // Any earlier timer is cancelled first, so only the latest delay stands.
        handler.removeCallbacks(sleepRunnable);
        handler.postDelayed(sleepRunnable, ms);
    }

    /** The sleep timer ran out (timer here or the sleep alarm): playback stops. */
    public void onSleepTimeReached() {
        // Also cancels a pending timer when the sleep alarm calls this from outside.
        handler.removeCallbacks(sleepRunnable);
        pause();
    }

    public void resetSleepTimer() {
        handler.removeCallbacks(sleepRunnable);
    }

    /** Stops playback and the service itself. */
    public void stopMusicService(Context context) {
        // clearQueue first removes the notification and leaves the foreground, then both stop
        // calls end the service.
        clearQueue();
        context.stopService(new Intent(context, MediaPlaybackServiceMusic.class));
        stopSelf();
    }
}
