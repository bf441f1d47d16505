/*
 * Runs a foreground service that plays videos in a web page held by one WebView, shown in overlay
 * windows drawn over other apps. startPlayback (the "playingweb" action) reads the start extras,
 * removes any earlier windows, posts the notification, adds a hidden full-screen window and loads
 * either video or playlist HTML, chosen by AppPlayerState.mode. Notification buttons come back as
 * intent actions to onStartCommand. The player reports back through onPlayerStateChanged,
 * onPlayerProgress and onVideoDuration, which update isPlaying, the notification and the bound
 * listeners, and move through the local playlist when a video ends. videoId, playlistPosition,
 * videoPlaylist and comingFromPlaylist are shared by the notification commands and the
 * end-of-video path, while showWebPlayer and showBaseView move the single WebView between
 * containers.
 */
package com.ixrovel.mytube;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovel.mytube.AsyncTask.BitmapDownloadTask;
import com.ixrovel.mytube.AsyncTask.OembedLoader;
import com.ixrovel.mytube.callbacks.MainPlayerView;
import com.ixrovel.mytube.callbacks.PlaybackController;
import com.ixrovel.mytube.callbacks.PlaybackStateListener;
import com.ixrovel.mytube.callbacks.ProgressListener;
import com.ixrovel.mytube.callbacks.SessionListener;
import com.ixrovel.mytube.callbacks.VideoListener;
import com.ixrovel.mytube.favItemDatbase.FavVideoDataBase;
import com.ixrovel.mytube.playlist.PlaylistData;
import com.ixrovel.mytube.playlist.ScreenStateReceiver;
import com.ixrovel.mytube.playlist.VideoDataHolder;
import com.ixrovel.mytube.playlist.YoutubeSlidePlayActivity;
import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;
import com.ixrovel.themelib.AppPreferences;
import com.ixrovel.themelib.ui.Crashlytics;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with intents for commands and bound through LocalBinder, so in-process screens can
 * register their listeners and call the public player methods directly.
 */
public class PlayerService extends Service implements View.OnClickListener {
    /**
     * Default display size, read in showWebPlayer; the zoom and drag code clamps the floating
     * window inside these bounds.
     */
    int screenWidth, screenHeight;
    /**
     * Measured size of the floating window after its first layout in showWebPlayer; each zoom step
     * scales from these values, and the third step restores them.
     */
    int baseWidth, baseHeight;
    /**
     * Filled from the oEmbed reply in loadVideoInfo and shown in the notification and the bottom
     * bar; it keeps its old value when a reply fails to parse.
     */
    String videoTitle;

    LinearLayout webPlayerLayout, webPlayerLl, fullScreenLayout;
    Context appContext;
    FrameLayout webPlayerFrame;
    View baseLayout;
    /**
     * Returned by onBind for every client, so all bound screens share this one service instance.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Recreated on every command in onStartCommand; setControlsVisible posts its auto-hide message
     * through it.
     */
    private PlayerHandler playerHandler;
    /**
     * Set to this in onStartCommand and handed to PlayerViews; it stays null until the first
     * command with an action arrives, and updatePlayIcon checks for that.
     */
    private PlayerService serviceInstance;
    /**
     * Incremented on each ACTION_DOWN and set back to 0, together with totalTouchTime, on the
     * ACTION_UP that follows the second down.
     */
    int tapCount = 0;     //for double tap
    /**
     * Set by the "screen_off" and "screen_on" commands; while it is true, the notification
     * play/pause command is ignored.
     */
    private boolean screenOff = false;
    /**
     * Changed only by player state reports (1 sets it, 2 clears it) and by onDestroy; the play
     * toggle and the bottom-bar icon decide from it.
     */
    private boolean isPlaying;

    //Player playlist attributes
    private PlaylistData videoPlaylist = null;
    /**
     * Index into videoPlaylist.getVideos(); "next" and end-of-video wrap it to 0 past the end, and
     * "prev" clamps it at 0.
     */
    private int playlistPosition = 0;

    String channelAuthor;
    RemoteViews remoteViews;
    NotificationManager notificationManager;
    private PlayerViews webPlayerController;
    public PlaybackController playbackController;
    /**
     * User-visible name of notification channel "101", which initNotification creates and the
     * builder uses.
     */
    private static final CharSequence CHANNEL_NAME = "Player Notification";
    public VideoListener videoListener;
    public ProgressListener progressListener;
    public PlaybackStateListener playbackStateListener;
    public SessionListener sessionListener;

    /**
     * Chosen once in onCreate by SDK level; every overlay LayoutParams in the service is built
     * with this type.
     */
    int windowType;
    WindowManager windowManager;
    /**
     * expandClickListener sets this to false so the next showWebPlayer call adds no floating
     * window; that call sets it back to true.
     */
    Boolean showBase = true;
    WindowManager.LayoutParams webLayoutParams, playerLayoutParams, fullScreenLayoutParams, baseLayoutParams;
    public MainPlayerView mainPlayerView;
    public AppCompatImageButton basePlayButton;
    ImageView entireWidthButton, playButton, closeButton, openSlideButton;
    long touchDownTime;
    long totalTouchTime;
    RelativeLayout viewToHide, fullScreenPlayerLayout;
    /**
     * Starts empty; a playing report with an empty id makes onPlayerStateChanged ask the page for
     * video data.
     */
    String videoId = "", playlistId = "";
    /**
     * Width and height used to clamp dragging; the touch listener resets currentWidth on each
     * event from zoomState.
     */
    int currentWidth, currentHeight;
    /**
     * Measured height of webPlayerLl, used as the floating window's y offset; it is 0 until the
     * first layout pass has run.
     */
    int webViewHeight;
    int dragOffset;
    BroadcastReceiver screenReceiver;
    Notification notification;
    /**
     * Taken from the "COMING_FROM_PLAYLIST" extra; in mode 0 it lets next, prev and end-of-video
     * move through videoPlaylist instead of showing a toast or replaying.
     */
    boolean comingFromPlaylist = false;
    /**
     * Cycles firstEntire, then secoundEntire, then thirdEntire, then back to firstEntire, one step
     * per press of the zoom button; the strings must match exactly in every comparison.
     */
    String zoomState = "firstEntire";
    /**
     * Set when next/prev is handed to the web player or when the player reports state -1; the next
     * playing report clears it and runs requestVideoData once.
     */
    boolean pendingNext = false;

    /**
     * Binding does not start playback; clients use the binder to reach the instance and register
     * listeners through the setters at the end of the class.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Returns the outer service itself, so a bound client in the same process calls its methods
     * without any IPC.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    /**
     * Runs once per service instance, before the first onStartCommand.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate() {
        // The service is being created
        appContext = getApplicationContext();
        super.onCreate();
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions take
        // TYPE_PHONE. Both need the draw-over-apps permission checked in the command handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Registered here and unregistered in onDestroy, so each instance registers exactly once.
        registerScreenReceiver();
    }

    /**
     * Initializing service for remote view's button action perform
     */
    private void initNotification() {
        // Builds the custom notification layout; its buttons send intents back to this service,
        // and the thumbnail and title fill in later from loadVideoInfo.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_youtube);
        Intent serviceIntent = new Intent(this, PlayerService.class);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the id "101" must match the builder's channel id
        // below, or the notification has no channel there. Sound, lights and vibration are turned
        // off so track changes stay silent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("101", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Player Notifications");
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setContent gives the collapsed layout; the bigContentView assignment that follows makes
        // the expanded notification use the same RemoteViews.
        notification = new NotificationCompat.Builder(this, "101")
                .setSmallIcon(R.drawable.app_icon_noti)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(remoteViews)
                .setContentTitle("")
                .setContentText("")
                .setOngoing(false)
                .setAutoCancel(false)
                .build();
        notification.bigContentView = remoteViews;
        // Starts the asynchronous thumbnail and title loads for the id just read by startPlayback;
        // their callbacks write into remoteViews and re-post notification 101.
        loadVideoInfo(videoId);
        if (remoteViews != null) {
            // All four PendingIntents share request code 0, yet they stay distinct because Intent
            // matching compares actions. serviceIntent is changed by each setAction call, and the
            // action in force at each getService call is what that button carries.
            remoteViews.setOnClickPendingIntent(R.id.stop_service, PendingIntent.getService(getApplicationContext(), 0, serviceIntent.setAction("com.ixrovel.ytube.action.stopplayingweb"), PendingIntent.FLAG_IMMUTABLE));
            remoteViews.setOnClickPendingIntent(R.id.pause_play_video, PendingIntent.getService(getApplicationContext(), 0, serviceIntent.setAction("com.ixrovel.ytube.action.play"), PendingIntent.FLAG_IMMUTABLE));
            remoteViews.setOnClickPendingIntent(R.id.next_video, PendingIntent.getService(getApplicationContext(), 0, serviceIntent.setAction("com.ixrovel.ytube.action.next"), PendingIntent.FLAG_IMMUTABLE));
            remoteViews.setOnClickPendingIntent(R.id.previous_video, PendingIntent.getService(getApplicationContext(), 0, serviceIntent.setAction("com.ixrovel.ytube.action.prev"), PendingIntent.FLAG_IMMUTABLE));
            // Uses id 101, the same id every later notify call uses, so those calls update this
            // foreground notification rather than adding a new one.
            startForeground(101, notification);
            // contentIntent is attached after startForeground, so the shown notification has it
            // once notify(101, notification) posts it again, as the load callbacks and state
            // changes do.
            Intent notificationIntent = new Intent("YOUTUBE_MUSIC_SCREEN");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action falls through to START_NOT_STICKY with nothing done, and an
        // action not listed reaches the default branch and throws.
        if (intent != null && intent.getAction() != null) {
            // The handler and serviceInstance are replaced on every command, so a message queued
            // on the previous handler can still arrive on its own.
            playerHandler = new PlayerHandler(this);
            serviceInstance = this;
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.ixrovel.ytube.action.playingweb":
                    startPlayback(intent);
                    break;
                case "screen_on": //Screen On
                    screenOff = false;
                    break;

                // Pauses the page directly; screenOff also blocks the play toggle until
                // "screen_on" arrives.
                case "screen_off": //Screen off
                    screenOff = true;
                    if (webPlayerController != null) {
                        PlayerViews.runScript(PlaybackActions.pauseVideo());
                    }
                    break;
                case "com.ixrovel.ytube.action.stopplayingweb":
                    stopPlayback();
                    break;
                // Toggles using isPlaying, which follows the player's last state report, so two
                // quick presses before a report arrives both take the same branch.
                case "com.ixrovel.ytube.action.play":

                    if (screenOff) break;
                    if (isPlaying) {
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.pauseVideo());
                        }
                        if (mainPlayerView != null) {
                            mainPlayerView.pause();
                        }
                        if (playButton != null) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On Android M and later, a missing overlay permission opens the system
                        // settings page for this package and the command does nothing else.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(appContext)) {
                                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appContext.getPackageName()));
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(settingsIntent);
                                break;
                            }
                        }
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.playVideo());
                        }
                        if (mainPlayerView != null) {
                            mainPlayerView.play();
                        }
                        if (playButton != null) {
                            playButton.setVisibility(View.GONE);
                        }
                    }
                    break;

                case "com.ixrovel.ytube.action.next":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(appContext)) {
                            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appContext.getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(settingsIntent);
                            break;
                        }
                    }

                    // Mode 0 plays single videos, with the optional local playlist kept here; in
                    // any other mode, the page's own playlist handles next and prev.
                    if (AppPlayerState.mode == 0) {
                        // An attached main screen handles "next" itself, and break skips the local
                        // playlist logic below.
                        if (mainPlayerView != null) {
                            mainPlayerView.playNext();
                            break;
                        }
                        // Rewinds the current video before the new one is loaded, so it does not
                        // keep playing from its old position.
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.seekTo(0L));
                        }
                        //Loading a new video if there is a playlist created
                        if (comingFromPlaylist) {
                            // Wraps after the last item: with 3 videos, position 2 becomes 3 and
                            // is reset to 0.
                            playlistPosition++;

                            if (videoPlaylist != null) {
                                if (playlistPosition >= videoPlaylist.getVideos().size())
                                    playlistPosition = 0;
                            }

                            if (videoPlaylist != null) {
                                videoId = videoPlaylist
                                        .getVideos()
                                        .get(playlistPosition).getId();
                                // PlayerUrls.getVideoHtml builds from the id set here, so
                                // setVideoId must run before loadPlayer.
                                PlayerUrls.setVideoId(videoId);
                                webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(),
                                        "text/html", null, null);

                                // Saves the new id under "VIDEO_ID" in preferences, so other
                                // screens can read which video is current.
                                AppPreferences.putString(getApplicationContext(), "VIDEO_ID",
                                        videoPlaylist
                                                .getVideos().get(playlistPosition).getId());
                                loadVideoInfo(videoPlaylist
                                        .getVideos().get(playlistPosition).getId());
                            }

                            if (mainPlayerView != null) {
                                if (videoPlaylist != null) {
                                    mainPlayerView.setCurrentVideo(videoPlaylist
                                            .getVideos().get(playlistPosition)
                                    );
                                    mainPlayerView.setCurrentPosition(playlistPosition);
                                }
                            }
                        }
                        // no playlist to take the next video from
                        else {
                            es.dmoral.toasty.Toasty.info(appContext, "No next video", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Lets the page move inside its playlist; pendingNext makes the next
                        // playing report request the new item's data.
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.nextVideo());
                        }
                        pendingNext = true;
                    }
                    break;

                // Same permission check as "next"; without the permission, the settings page opens
                // and nothing else happens.
                case "com.ixrovel.ytube.action.prev":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(appContext)) {
                            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appContext.getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(settingsIntent);
                            break;
                        }
                    }

                    if (AppPlayerState.mode == 0) {
                        // As with "next", an attached main screen handles it and the rest is
                        // skipped.
                        if (mainPlayerView != null) {
                            mainPlayerView.playPrevious();
                            break;
                        }
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.seekTo(0L));
                        }
                        //Loading a new video if there is a playlist created
                        if (comingFromPlaylist) {
                            if (videoPlaylist != null) {
                                if (videoPlaylist.getVideos().size() > 0) {
                                    // Steps back and clamps at 0, so "prev" on the first item
                                    // reloads the first item rather than wrapping to the end.
                                    playlistPosition--;
                                    if (playlistPosition < 0) {
                                        playlistPosition = 0;
                                    }
                                }
                                videoId = videoPlaylist
                                        .getVideos().get(playlistPosition)
                                        .getId();
                                PlayerUrls.setVideoId(videoId);
                                webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(),
                                        "text/html", null, null);

                                AppPreferences.putString(getApplicationContext(), "VIDEO_ID",
                                        videoPlaylist
                                                .getVideos().get(playlistPosition).getId());
                                loadVideoInfo(videoPlaylist
                                        .getVideos().get(playlistPosition).getId());
                                if (mainPlayerView != null) {
                                    mainPlayerView.setCurrentVideo(videoPlaylist
                                            .getVideos().get(playlistPosition)
                                    );
                                    mainPlayerView.setCurrentPosition(playlistPosition);
                                }
                                // Leaves the switch so the toast below shows only when
                                // comingFromPlaylist is false or videoPlaylist is null.
                                break;
                            }
                        }

                        // if no previous video available and playlist dont exist
                        es.dmoral.toasty.Toasty.info(appContext, "No previous video", Toast.LENGTH_LONG).show();

                    } else {
                        // Hands "prev" to the page's playlist and marks pendingNext, as the "next"
                        // branch does.
                        if (webPlayerController != null) {
                            PlayerViews.runScript(PlaybackActions.previousVideo());
                        }
                        pendingNext = true;
                    }
                    break;
                default:
                    // Any other action is treated as a programming error and throws instead of
                    // being ignored.
                    throw new IllegalStateException("Unexpected value: " + Objects.requireNonNull(intent.getAction()));
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it;
        // playback resumes only through a new "playingweb" command.
        return START_NOT_STICKY;
    }

    /**
     * Reads the start extras; Bundle returns null, 0 or false for keys that are missing. The
     * playlist comes from the static VideoDataHolder, not from the intent.
     */
    private void startPlayback(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            videoId = bundle.getString("VID_ID");
            playlistPosition = bundle.getInt("POSITION");
            playlistId = bundle.getString("PLAYLIST_ID");
            comingFromPlaylist = bundle.getBoolean("COMING_FROM_PLAYLIST");
            videoPlaylist = VideoDataHolder.getPlaylist();
        }
        // Removes any windows from an earlier start and releases the old player first, so repeated
        // starts do not stack overlays.
        removeBaseView();
        removeWebView();
        if (fullScreenLayout != null && fullScreenLayout.getWindowToken() != null) {
            windowManager.removeView(fullScreenLayout);
        }

        if (webPlayerController != null) {
            webPlayerController.release();
        }
        // initNotification needs the videoId just read, and initLayoutParams must run before
        // fullScreenLayoutParams is used below.
        initNotification();
        initLayoutParams();
        // Inflate Layout for our Video View
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        fullScreenLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        fullScreenLayout = (LinearLayout) inflater.inflate(R.layout.full_screen, null, false);
        fullScreenPlayerLayout = fullScreenLayout.findViewById(R.id.fullScreen_layout);
        // The full-screen window is added but hidden at once; the WebView touch listener hides it
        // again on each touch.
        windowManager.addView(fullScreenLayout, fullScreenLayoutParams);
        fullScreenLayout.setVisibility(View.GONE);
        // setup must run before loadPlayer. PlayerViews keeps the WebView that showWebPlayer and
        // showBaseView later move into their containers.
        webPlayerController = new PlayerViews(this, serviceInstance);
        webPlayerController.setup();
        // Mode 1 loads the page with a playlist id; any other mode loads a single video id.
        if (AppPlayerState.mode == 1) {
            PlayerUrls.setPlaylistId(playlistId);
            webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getPlaylistHtml(), "text/html", null, null);
        } else {
            PlayerUrls.setVideoId(videoId);
            webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
        }
    }


    private void initLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Match-parent params, used as child params when the WebView is added into viewToHide or
        // the bottom-bar container, not for a window of its own.
        playerLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType);

        // Floating-window params: wrap content, not focusable so key input stays with the app
        // underneath, and laid out without limits so the window can reach the screen edges.
        webLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        baseLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        fullScreenLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Returns an int from 0 to to inclusive: for to = 4, Math.random() * 5 lies in [0, 5) and the
     * cast gives 0 to 4, so passing size - 1 always yields a valid index.
     */
    private int randomIndex(int to) {
        return (int) (Math.random() * (to + 1));
    }

    private void registerScreenReceiver() {
        // Screen-off broadcasts reach only receivers registered at runtime, which is why this
        // filter is registered in code instead of the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_BACKGROUND);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        registerReceiver(screenReceiver, filter);
    }

    private void sendCurrentTime(int currentTime) {
        // The local broadcast stays inside this app's process; receivers read the value with the
        // "currentTime" int extra.
        Intent intent = new Intent("CURRENT_TIME");
        intent.putExtra("currentTime", currentTime);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Sent with a long extra, so receivers must read "durationTime" with getLongExtra;
     * onVideoDuration widens its int argument to long.
     */
    private void sendDuration(long duration) {
        Intent intent = new Intent("DURATION_TIME");
        intent.putExtra("durationTime", duration);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }


    /**
     * Broadcasts the reported time first, then runs the getCurrentTime script on the page again.
     */
    public void onPlayerProgress(int currentTime) {
        sendCurrentTime(currentTime);
        if (webPlayerController != null) {
            PlayerViews.runScript(PlaybackActions.getCurrentTime());
        }
    }


    /**
     * A null id does nothing. Otherwise two independent loads start, one for the thumbnail and one
     * for title and author; either can finish first, and each re-posts notification 101 on its
     * own.
     */
    public void loadVideoInfo(String id) {
        if (id != null) {
            try {
                new BitmapDownloadTask(YoutubeUrls.IMAGE_BASE_URL + "vi/" + id + "/mqdefault.jpg") {
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        // The thumbnail reaches both the main screen and the notification only
                        // while a main player view is attached and the bitmap is non-null.
                        if (mainPlayerView != null && bitmap != null) {
                            mainPlayerView.setThumbnail(bitmap);
                            if (bitmap != null && remoteViews != null)
                                remoteViews.setImageViewBitmap(R.id.thumbnail, bitmap);
                            if (notificationManager != null && notification != null)
                                notificationManager.notify(101, notification);
                        }
                    }
                }.execute();

                // Requests the oEmbed JSON for the id; only the "title" and "author_name" fields
                // are read from the reply.
                new OembedLoader(YoutubeUrls.BASE_URL + "oembed?url=http://www.youtu.be/watch?v=" + id + "&format=json") {
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // If parsing fails, the stack trace is printed and the older title and
                        // author, possibly null, are still pushed to the notification below.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            videoTitle = jsonObject.getString("title");
                            channelAuthor = jsonObject.getString("author_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mainPlayerView != null && videoTitle != null) {
                            mainPlayerView.setTitle(videoTitle);
                        }
                        if (remoteViews != null) {
                            remoteViews.setTextViewText(R.id.title, videoTitle);
                            remoteViews.setTextViewText(R.id.author, channelAuthor);
                        }
                        if (notificationManager != null && notification != null) {
                            notificationManager.notify(101, notification);
                        }
                    }
                }.execute();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the service weakly, so a queued message does not keep a destroyed service alive; a
     * cleared reference makes handleMessage do nothing.
     */
    private final class PlayerHandler extends Handler {
        WeakReference<PlayerService> serviceRef;

        PlayerHandler(PlayerService serviceRef) {
            this.serviceRef = new WeakReference<>(serviceRef);
        }

        @Override
        public void handleMessage(Message msg) {
            if (serviceRef.get() != null) {
                // Message 3 hides the player controls once the player view exists
                if (msg.what == 3) {
                    if (viewToHide != null) serviceRef.get().setControlsVisible(false);
                    else {
                        // viewToHide exists only after showWebPlayer, so the hide is retried every
                        // 2000 ms; removeMessages first keeps at most one pending message.
                        Message newMessage = obtainMessage(3);
                        removeMessages(3);
                        sendMessageDelayed(newMessage, 2000);
                    }
                }
            }
        }
    }

    /**
     * Starts true, matching the layout; setControlsVisible compares against it, so repeated calls
     * with the same value do nothing.
     */
    private boolean controlsVisible = true;

    /**
     * Showing the buttons schedules message 3, which hides them 2000 ms later. For example, a tap
     * at t=0 shows them; if another tap at t=1000 hides them, the message at t=2000 finds them
     * already hidden and changes nothing.
     */
    private void setControlsVisible(boolean visible) {
        if (controlsVisible != visible) {
            if (visible) {
                closeButton.setVisibility(View.VISIBLE);
                entireWidthButton.setVisibility(View.VISIBLE);
                openSlideButton.setVisibility(View.VISIBLE);
                Message newMessage = playerHandler.obtainMessage(3);
                playerHandler.removeMessages(3);
                playerHandler.sendMessageDelayed(newMessage, 2000);

            } else {
                closeButton.setVisibility(View.GONE);
                entireWidthButton.setVisibility(View.GONE);
                openSlideButton.setVisibility(View.GONE);
            }
            controlsVisible = visible;
        }
    }


    /**
     * Takes the player's numeric state; the code treats 1 as playing, 2 as paused and 0 as ended,
     * and handles -1 and 3 with the scripts below.
     */
    public void onPlayerStateChanged(int state) {
        if (state == -1) {
            // Restarts the video and marks pendingNext, so the following playing report requests
            // the video data.
            pendingNext = true;
            if (webPlayerController != null) {
                PlayerViews.runScript(PlaybackActions.restartVideo());
            }
        }
        if (state == 3) {
            // The local variable shadows the videoId field, so cueing here leaves the field
            // unchanged.
            String videoId = AppPlayerState.getVideoId();
            if (webPlayerController != null) {
                PlayerViews.runScript(PlaybackActions.cueVideo(videoId));
            }
        }

        if (state == 1) {
            // Every attached surface is set to playing: main screen, bottom bar, controller,
            // overlay play button and notification icon.
            isPlaying = true;
            if (mainPlayerView != null) mainPlayerView.play();
            if (basePlayButton != null) basePlayButton.setImageResource(R.drawable.ic_pause_white_36dp);
            if (playbackController != null) playbackController.play();
            if (playButton != null) playButton.setVisibility(View.GONE);
            if (remoteViews != null)
                remoteViews.setImageViewResource(R.id.pause_play_video, R.drawable.ic_pause);
            if (notificationManager != null && notification != null)
                notificationManager.notify(101, notification);
            if (pendingNext) {
                pendingNext = false;
                if (webPlayerController != null) {
                    PlayerViews.runScript(PlaybackActions.requestVideoData());
                }
            }
            // Also asks for video data when no id is known yet; this assumes videoId is not null.
            if (videoId.length() < 1) {
                if (webPlayerController != null) {
                    PlayerViews.runScript(PlaybackActions.requestVideoData());
                }
            }
        } else if (state == 2) {
            // Mirrors the playing branch, showing the play icon everywhere and the overlay play
            // button.
            isPlaying = false;
            if (basePlayButton != null)
                basePlayButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            if (remoteViews != null)
                remoteViews.setImageViewResource(R.id.pause_play_video, R.drawable.ic_play);
            if (playbackController != null) playbackController.pause();
            if (notificationManager != null && notification != null)
                notificationManager.notify(101, notification);
            if (mainPlayerView != null) mainPlayerView.pause();
            if (playButton != null) playButton.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            // On end, mode 1 lets the page's playlist advance. In mode 0, the video is rewound and
            // either the next local item is loaded or the current one plays again.
            if (AppPlayerState.mode == 1) {
                if (webPlayerController != null) {
                    PlayerViews.runScript(PlaybackActions.nextVideo());
                }
            } else {
                if (webPlayerController != null) {
                    PlayerViews.runScript(PlaybackActions.seekTo(0));
                }
                if (comingFromPlaylist) {
                    if (videoPlaylist != null && videoPlaylist.getVideos().size() > 0) {
                        playlistPosition++;
                        // With the "shuffle" preference set, the increment is replaced by a random
                        // index: for 5 videos, randomIndex(4) gives 0 to 4, which can be the video
                        // that just ended.
                        if (AppPreferences.getBoolean(appContext, "shuffle", false)) {
                            playlistPosition = randomIndex(videoPlaylist.getVideos().size() - 1);
                        }
                        // Wraps the plain increment: with 5 videos, position 4 becomes 5 and is
                        // reset to 0.
                        if (playlistPosition >= videoPlaylist.getVideos().size()) playlistPosition = 0;
                        videoId = videoPlaylist.getVideos().get(playlistPosition).getId();
                        PlayerUrls.setVideoId(videoId);
                        webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
                        AppPreferences.putString(getApplicationContext(), "VIDEO_ID", videoPlaylist.getVideos().get(playlistPosition).getId());
                        loadVideoInfo(videoPlaylist.getVideos().get(playlistPosition).getId());
                        // Records the item about to play in the local database as recently played.
                        saveToFavorites(videoPlaylist, playlistPosition);
                        if (mainPlayerView != null) {
                            mainPlayerView.setCurrentPosition(playlistPosition);
                            mainPlayerView.setCurrentVideo(videoPlaylist.getVideos().get(playlistPosition));
                        }
                        // Returning here skips the reload below, which would replay the video that
                        // just ended.
                        return;
                    }
                }
                // With no local playlist, reloads HTML built from the last setVideoId, so a single
                // video repeats.
                webPlayerController.loadPlayer(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
            }
        }
    }


    /**
     * Records one playlist item by id: an existing row only has its recent-played time updated,
     * and a new row is inserted with isFavorite false. Every getter in the chains below must
     * return non-null, or this throws.
     */
    public void saveToFavorites(PlaylistData videoPlaylist, int playlistPosition) {
        String video_id = videoPlaylist.getVideos().get(playlistPosition).getId();
        String channel_title = videoPlaylist.getVideos().get(playlistPosition).getSnippet().getChannelTitle();
        String video_title = videoPlaylist.getVideos().get(playlistPosition).getSnippet().getTitle();
        String duration = videoPlaylist.getVideos().get(playlistPosition).getContentDetails().getDuration();
        String maxres = videoPlaylist.getVideos().get(playlistPosition).getSnippet().getThumbnails().getHigh().getUrl();
        String stand = videoPlaylist.getVideos().get(playlistPosition).getSnippet().getThumbnails().getHigh().getUrl();
        String views = videoPlaylist.getVideos().get(playlistPosition).getStatistics().getViewCount().toString();
        YtubeVideoItem currentVideos = new YtubeVideoItem();
        currentVideos.videoId = video_id;
        currentVideos.videoTitle = video_title;
        currentVideos.videoChannelTitle = channel_title;
        currentVideos.videoDuration = duration;
        currentVideos.highResThumbnail = maxres;
        currentVideos.stThumbnail = stand;
        currentVideos.videoViewCount = views;
        // Both timestamps take one clock reading, so a new row starts with equal values.
        currentVideos.timestamp = currentVideos.recentPlayed = System.currentTimeMillis();
        currentVideos.isFavorite = false;
        if (FavVideoDataBase.getInstance(appContext).getVideoDao().isVideoExist(currentVideos.videoId)) {
            FavVideoDataBase.getInstance(appContext).getVideoDao().updateRecentPlayed(currentVideos.videoId, currentVideos.timestamp);
        } else {
            FavVideoDataBase.getInstance(appContext).getVideoDao().insert(currentVideos);
        }
    }

    /**
     * Shows the now-playing bar at the bottom of the screen. The one WebView is detached from its
     * current parent first, because a view may have only one parent.
     */
    public void showBaseView(final Context context) {

        baseLayout = LayoutInflater.from(appContext).inflate(R.layout.youtube_base_nowplaying, null, false);
        RelativeLayout shape_layout = baseLayout.findViewById(R.id.shape_layout);
        WebView webView = PlayerViews.getWebView();
        ViewGroup parent = (ViewGroup) (webView.getParent());
        if (parent != null) {
            parent.removeView(webView);
        }
        if (baseLayoutParams == null) {
            baseLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // With bottom gravity, y is the offset up from the bottom edge, so the bar sits 92 px
        // above it.
        baseLayoutParams.gravity = Gravity.BOTTOM;
        baseLayoutParams.y = 92;

        if (playerLayoutParams == null) {
            playerLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    windowType);
        }

        // The WebView fills the bar's shape container using the match-parent params.
        shape_layout.addView(webView, playerLayoutParams);

        // This can run before startPlayback has set the window manager, so it is fetched here when
        // missing.
        if (windowManager == null) windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(baseLayout, baseLayoutParams);

        baseLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
        basePlayButton = baseLayout.findViewById(R.id.base_play_icon_button);
        AppCompatImageButton closePlayerButton = baseLayout.findViewById(R.id.close_button);
        TextView song_name = baseLayout.findViewById(R.id.song_name);

        baseLayout.setOnClickListener(expandClickListener);
        basePlayButton.setOnClickListener(playPauseClickListener);
        closePlayerButton.setOnClickListener(closeClickListener);
        song_name.setText(videoTitle);
        baseLayout.setBackgroundColor(getResources().getColor(R.color.White));
        song_name.setTextColor(getResources().getColor(R.color.black));
        // Sets the bar's icon from the current state, since the bar is created fresh on each call.
        updatePlayIcon();
    }


    /**
     * Shows the play icon when no command has set serviceInstance yet, or when the player has not
     * reported playing.
     */
    private void updatePlayIcon() {
        if (serviceInstance != null && serviceInstance.isPlayerPlaying()) {
            basePlayButton.setImageResource(R.drawable.ic_pause_white_36dp);
        } else {
            basePlayButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        }
    }

    /**
     * The icon changes at once; the next state report sets it again from the real state.
     */
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (serviceInstance.isPlayerPlaying()) {
                PlayerViews.runScript(PlaybackActions.pauseVideo());
                basePlayButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            } else {
                PlayerViews.runScript(PlaybackActions.playVideo());
                basePlayButton.setImageResource(R.drawable.ic_pause_white_36dp);
            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // stopPlayback already removes the bar's window; the visibility change acts only on
            // the detached view.
            stopPlayback();
            baseLayout.setVisibility(View.GONE);
        }
    };

    View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Removes the bar and marks showBase false, so the next showWebPlayer call, for
            // example from onActivityPaused, adds no floating window while the full screen opens.
            showBase = false;
            removeBaseView();
            // The slide screen opens at the "position" value saved in preferences, not at
            // playlistPosition.
            int position = AppPreferences.getInt(appContext, "position");

            Intent newIntent = new Intent(appContext, YoutubeSlidePlayActivity.class);
            newIntent.putExtra("POSITION", position);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("COMINGFROMBASE", false);
            appContext.startActivity(newIntent);
        }
    };

    /**
     * Adds the floating window only when showBase is true and the player reports playing;
     * otherwise it returns, or resets showBase to true for the following call.
     */
    public void showWebPlayer() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (showBase) {
            if (!isPlayerPlaying()) {
                return;
            }
            // Removes any earlier floating window, so each call leaves only one attached.
            removeWebView();
            webPlayerLayout = (LinearLayout) inflater.inflate(R.layout.youtube_player_webview, null, false);
            viewToHide = webPlayerLayout.findViewById(R.id.view_to_hide);
            webPlayerFrame = webPlayerLayout.findViewById(R.id.web_player_frame);
            webPlayerLl = webPlayerLayout.findViewById(R.id.web_player_ll);

            // The shared WebView may still sit in the bottom bar or an earlier window, so it is
            // detached before being added to viewToHide.
            WebView webView = PlayerViews.getWebView();
            ViewGroup parent = (ViewGroup) (webView.getParent());
            if (parent != null) {
                parent.removeView(webView);
            }

            if (playerLayoutParams == null) {
                playerLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        windowType);
            }

            viewToHide.addView(webView, playerLayoutParams);

            if (webLayoutParams == null) {
                webLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        windowType,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

            webLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            webLayoutParams.x = 0;

            // Uses the height measured on a previous show; on the first show this is 0 and the
            // layout listener below corrects it.
            webLayoutParams.y = webViewHeight;

            windowManager.addView(webPlayerLayout, webLayoutParams);

            // Get WebView height after layout
            ViewTreeObserver vto = webPlayerLayout.getViewTreeObserver();
            // Runs after the first layout, then unregisters itself: it reads webPlayerLl's height
            // and moves the window down by that much, for example y = 300 for a height of 300.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = webPlayerLl.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    webViewHeight = webPlayerLl.getMeasuredHeight();

                    webLayoutParams.y = webViewHeight;
                    dragOffset = -webViewHeight / 4;
                    windowManager.updateViewLayout(webPlayerLayout, webLayoutParams);
                }
            });

            ViewTreeObserver vto2 = webPlayerLayout.getViewTreeObserver();
            // Runs once to record the laid-out size as the base for zooming and drag clamping;
            // until it runs, baseWidth and baseHeight keep their earlier values.
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = webPlayerLayout.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    currentWidth = webPlayerLayout.getMeasuredWidth();
                    baseWidth = currentWidth;
                    currentHeight = webPlayerLayout.getMeasuredHeight();
                    baseHeight = currentHeight;
                    currentHeight = webPlayerLayout.getMeasuredHeight();
                }
            });
            entireWidthButton = webPlayerLayout.findViewById(R.id.entire_width);
            playButton = webPlayerLayout.findViewById(R.id.play);
            closeButton = webPlayerLl.findViewById(R.id.close);
            openSlideButton = webPlayerLl.findViewById(R.id.open_slide);
            entireWidthButton.setOnClickListener(this);

            // Screen size used as bounds for zoom placement and dragging.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;

            // Hidden at first; state reports show it on pause and hide it on play.
            playButton.setVisibility(View.GONE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webPlayerController != null) {
                        PlayerViews.runScript(PlaybackActions.playVideo());
                    }
                    if (mainPlayerView != null) {
                        mainPlayerView.play();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayback();
                }
            });

            // Cycles the size: with a 400x225 base, the first press gives 560x315, the second
            // 740x416 (225 × 1.85 = 416.25, truncated), and the third returns to 400x225. The
            // window's own width becomes MATCH_PARENT in the enlarged steps, while the inner
            // containers take the scaled size.
            entireWidthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (zoomState.equals("firstEntire")) {
                        webLayoutParams.width = (int) (baseWidth * 1.4);
                        webLayoutParams.height = (int) (baseHeight * 1.4);

                        // Shifts the window left to keep it on screen: with x = 300, width 560 and
                        // a 720 px screen, x becomes 160.
                        if (webLayoutParams.x + webLayoutParams.width > screenWidth) {
                            webLayoutParams.x = screenWidth - webLayoutParams.width;
                        }

                        if (webLayoutParams.y + webLayoutParams.height > screenHeight) {
                            webLayoutParams.y = screenHeight - webLayoutParams.height;
                        }

                        webLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // updateViewLayout is called only while the window is attached, since the
                        // window manager rejects updates for views it does not hold.
                        if (webPlayerLl != null && webPlayerLl.getWindowToken() != null) {
                            windowManager.updateViewLayout(webPlayerLayout, webLayoutParams);
                        }

                        ViewGroup.LayoutParams ll = webPlayerLl.getLayoutParams();
                        ll.width = (int) (baseWidth * 1.4);
                        ll.height = (int) (baseHeight * 1.4);
                        webPlayerLl.setLayoutParams(ll);

                        ViewGroup.LayoutParams webPlayerLayout = webPlayerFrame.getLayoutParams();
                        webPlayerLayout.width = (int) (baseWidth * 1.4);
                        webPlayerLayout.height = (int) (baseHeight * 1.4);
                        webPlayerFrame.setLayoutParams(webPlayerLayout);

                        ViewGroup.LayoutParams viewToHideLayoutParams = viewToHide.getLayoutParams();
                        viewToHideLayoutParams.width = (int) (baseWidth * 1.4);
                        viewToHideLayoutParams.height = (int) (baseHeight * 1.4);
                        viewToHide.setLayoutParams(viewToHideLayoutParams);

                        ViewGroup.LayoutParams videoLayoutParams = PlayerViews.getWebView().getLayoutParams();
                        videoLayoutParams.width = (int) (baseWidth * 1.4);
                        videoLayoutParams.height = (int) (baseHeight * 1.4);
                        // A failure still moves the state on to the second step and is logged, so
                        // the next press does not repeat the first step.
                        try {
                            if (viewToHide != null && viewToHide.getWindowToken() != null) {
                                viewToHide.updateViewLayout(PlayerViews.getWebView(), videoLayoutParams);
                                entireWidthButton.setImageDrawable(getResources().getDrawable(R.drawable.baseline_zoom_in_white_36dp));
                            }
                            zoomState = "secoundEntire";
                        } catch (Exception ex) {
                            zoomState = "secoundEntire";
                            Crashlytics.logException(new Throwable("issue in updating viewToHide", ex));
                        }

                    } else if (zoomState.equals("secoundEntire")) {
                        webLayoutParams.width = (int) (baseWidth * 1.85);
                        webLayoutParams.height = (int) (baseHeight * 1.85);

                        if (webLayoutParams.x + webLayoutParams.width > screenWidth) {
                            webLayoutParams.x = screenWidth - webLayoutParams.width;
                        }

                        if (webLayoutParams.y + webLayoutParams.height > screenHeight) {
                            webLayoutParams.y = screenHeight - webLayoutParams.height;
                        }

                        webLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        windowManager.updateViewLayout(webPlayerLayout, webLayoutParams);

                        ViewGroup.LayoutParams ll = webPlayerLl.getLayoutParams();
                        ll.width = (int) (baseWidth * 1.85);
                        ll.height = (int) (baseHeight * 1.85);
                        webPlayerLl.setLayoutParams(ll);

                        ViewGroup.LayoutParams webPlayerLayout = webPlayerFrame.getLayoutParams();
                        webPlayerLayout.width = (int) (baseWidth * 1.85);
                        webPlayerLayout.height = (int) (baseHeight * 1.85);
                        webPlayerFrame.setLayoutParams(webPlayerLayout);

                        ViewGroup.LayoutParams viewTohideParams = viewToHide.getLayoutParams();
                        viewTohideParams.width = (int) (baseWidth * 1.85);
                        viewTohideParams.height = (int) (baseHeight * 1.85);
                        viewToHide.setLayoutParams(viewTohideParams);

                        ViewGroup.LayoutParams params = PlayerViews.getWebView().getLayoutParams();
                        params.width = (int) (baseWidth * 1.85);
                        params.height = (int) (baseHeight * 1.85);
                        viewToHide.updateViewLayout(PlayerViews.getWebView(), params);
                        entireWidthButton.setImageDrawable(getResources().getDrawable(R.drawable.baseline_zoom_out_white_36dp));
                        zoomState = "thirdEntire";
                    } else if (zoomState.equals("thirdEntire")) {
                        webLayoutParams.width = baseWidth;
                        webLayoutParams.height = baseHeight;
                        windowManager.updateViewLayout(webPlayerLayout, webLayoutParams);

                        ViewGroup.LayoutParams ll = webPlayerLl.getLayoutParams();
                        ll.width = baseWidth;
                        ll.height = baseHeight;
                        webPlayerLl.setLayoutParams(ll);

                        ViewGroup.LayoutParams webPlayerLayout = webPlayerFrame.getLayoutParams();
                        webPlayerLayout.width = baseWidth;
                        webPlayerLayout.height = baseHeight;
                        webPlayerFrame.setLayoutParams(webPlayerLayout);

                        ViewGroup.LayoutParams viewTohideParams = viewToHide.getLayoutParams();
                        viewTohideParams.width = baseWidth;
                        viewTohideParams.height = baseHeight;
                        viewToHide.setLayoutParams(viewTohideParams);

                        ViewGroup.LayoutParams params = PlayerViews.getWebView().getLayoutParams();
                        params.width = baseWidth;
                        params.height = baseHeight;
                        viewToHide.updateViewLayout(PlayerViews.getWebView(), params);
                        entireWidthButton.setImageDrawable(getResources().getDrawable(R.drawable.baseline_zoom_in_white_36dp));
                        zoomState = "firstEntire";
                    }
                }
            });

            // Opens the slide screen at the current playlist position and hides the floating
            // window with GONE; the window stays attached.
            openSlideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent newIntent = new Intent(appContext, YoutubeSlidePlayActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.putExtra("POSITION", playlistPosition);
                    newIntent.putExtra("COMING_FROM_PLAYLIST", comingFromPlaylist);
                    startActivity(newIntent);
                    webPlayerLayout.setVisibility(View.GONE);
                }
            });

            final boolean[] isDragged = {true};
            // A touch on the video either drags the floating window or, when it barely moved,
            // counts as a tap that toggles the controls.
            PlayerViews.getWebView().setOnTouchListener(new View.OnTouchListener() {
                private int windowStartX, windowStartY;
                private float touchStartX, touchStartY;
                private float lastX, lastY;

                // A tap means the finger moved less than 5 px on both axes: from (100,100) to
                // (104,103) is a tap, while a move to (105,100) is not.
                private boolean isTap(float startX, float endX, float startY, float endY) {
                    float diffX = Math.abs(startX - endX);
                    float diffY = Math.abs(startY - endY);

                    return !(diffX >= 5) && !(diffY >= 5);
                }

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Picks the width used to clamp the drag from the current zoom state.
                    if (zoomState.equals("firstEntire")) {
                        currentWidth = screenWidth;
                        currentWidth = (int) (baseWidth * 1.4);
                    } else if (zoomState.equals("secoundEntire")) {
                        currentWidth = screenWidth;
                        currentWidth = (int) (baseWidth * 1.85);
                    } else if (zoomState.equals("thirdEntire")) {
                        currentWidth = baseWidth;
                    }

                    final WindowManager.LayoutParams webLl = (WindowManager.LayoutParams) webPlayerLl.getLayoutParams();
                    final WindowManager.LayoutParams webPLayer = (WindowManager.LayoutParams) webPlayerLayout.getLayoutParams();
                    fullScreenLayout.setVisibility(View.GONE);

                    Handler longPressHandler = new Handler();

                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            Log.d("action", "down");
                            touchDownTime = System.currentTimeMillis();
                            tapCount++;
                            // Stores the window's start position and the raw screen coordinates;
                            // raw values are used so that moving the window does not change the
                            // measured finger delta.
                            windowStartX = webLl.x;
                            windowStartY = webLl.y;
                            touchStartX = motionEvent.getRawX();
                            touchStartY = motionEvent.getRawY();
                            isDragged[0] = true;
                            return true;

                        case MotionEvent.ACTION_UP:
                            Log.d("action", "up");
                            long deltaTime = System.currentTimeMillis() - touchDownTime;
                            totalTouchTime += deltaTime;
                            // After the second up, the counters reset, so each double tap starts
                            // counting from zero.
                            if (tapCount == 2) {
                                tapCount = 0;
                                totalTouchTime = 0;
                            }

                            lastX = motionEvent.getRawX();
                            lastY = motionEvent.getRawY();
                            isDragged[0] = false;

                            longPressHandler.removeCallbacksAndMessages(null);
                            fullScreenLayout.setVisibility(View.GONE);

                            // Only a tap toggles the controls; the end of a drag leaves them as
                            // they are.
                            if (isTap(touchStartX, lastX, touchStartY, lastY)) {
                                webPlayerLl.performClick();
                                setControlsVisible(!controlsVisible);
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            Log.d("action", "move");
                            // The new position is the start position plus the finger delta,
                            // clamped to the screen. For example, on a 1080 px screen with width
                            // 560, newX = 600 becomes 520, and a negative newX becomes 0.
                            int newX = windowStartX + (int) (motionEvent.getRawX() - touchStartX);
                            int newY = (windowStartY) + (int) (motionEvent.getRawY() - touchStartY);

                            if (newX < 0) {
                                webPLayer.x = 0;
                            } else {
                                if (currentWidth + newX > screenWidth) {
                                    webPLayer.x = screenWidth - currentWidth;
                                } else {
                                    webPLayer.x = newX;
                                }
                            }

                            if (newY < 0) {
                                webPLayer.y = 0;
                            } else {
                                if (currentHeight + newY > screenHeight) {
                                    webPLayer.y = screenHeight - currentHeight;
                                } else {
                                    webPLayer.y = newY;
                                }
                            }

                            // Skips the update once the window has been removed, for example after
                            // close is pressed mid-gesture.
                            if (webPlayerLl != null && webPlayerLl.getWindowToken() != null) {
                                windowManager.updateViewLayout(webPlayerLayout, webPLayer);
                            }

                            return true;

                        case MotionEvent.ACTION_CANCEL:
                            Log.d("action", "cancel");
                            return true;
                    }
                    return false;
                }
            });
        } else showBase = true;
    }


    @Override
    public AssetManager getAssets() {
        // Serve assets from this service's own resources
        return getResources().getAssets();
    }

    /**
     * Removes both windows, tells every registered listener, pauses the page, drops the foreground
     * notification and stops the service. Clearing notificationManager makes later notify calls
     * skip.
     */
    public void stopPlayback() {
        removeWebView();
        removeBaseView();
        if (mainPlayerView != null) mainPlayerView.onServiceStopped();
        if (playbackController != null) playbackController.onServiceStopped();
        if (videoListener != null) videoListener.onServiceStopped();
        if (progressListener != null) progressListener.onServiceStopped();
        if (playbackStateListener != null) playbackStateListener.onServiceStopped();
        if (sessionListener != null) sessionListener.onServiceStopped();
        if (webPlayerController != null) PlayerViews.runScript(PlaybackActions.pauseVideo());
        stopForeground(true);
        if (notificationManager != null) notificationManager.cancelAll();
        notificationManager = null;
        stopSelf();
        stopService(new Intent(appContext, PlayerService.class));
    }

    /**
     * Broadcasts the duration, then runs the getDuration script on the page again.
     */
    public void onVideoDuration(int duration) {
        sendDuration(duration);
        if (webPlayerController != null) {
            PlayerViews.runScript(PlaybackActions.getDuration());
        }
    }

    public void removeBaseView() {
        // A window token means the view is attached; removeView on a view that is not attached
        // throws IllegalArgumentException, hence the check.
        if (baseLayout != null && baseLayout.getWindowToken() != null) {
            baseLayout.setVisibility(View.GONE);
            windowManager.removeView(baseLayout);
        }
    }

    public void removeWebView() {
        if (webPlayerLayout != null && webPlayerLayout.getWindowToken() != null) {
            windowManager.removeView(webPlayerLayout);
        }
    }

    public boolean isPlayerPlaying() {
        return isPlaying;
    }

    /**
     * Only stores the id; nothing loads. The id is used by updateVideoInfo and by the empty-id
     * check in playing reports.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Tells an attached screen whether the player plays now. */
    public void updatePlayState() {
        if (mainPlayerView != null) {
            if (isPlaying) mainPlayerView.play();
            else mainPlayerView.pause();
        }
    }

    /** Sends the current video's thumbnail and title to the attached screen again. */
    public void updateVideoInfo() {
        loadVideoInfo(videoId);
    }

    /** The player screen was left: the player goes back to its floating window. */
    public void onActivityPaused() {
        // Shows the floating window only if the player reports playing and the previous action was
        // not the bar's expand click.
        showWebPlayer();
    }

    public void pausePlayer() {
        if (webPlayerController != null) PlayerViews.runScript(PlaybackActions.pauseVideo());
    }

    public void resumePlayer() {
        if (webPlayerController != null) PlayerViews.runScript(PlaybackActions.playVideo());
    }

    @Override
    public void onDestroy() {
        // AppPlayerState.mode is static, so resetting it here makes the next start default to
        // single-video mode unless a caller sets it again.
        isPlaying = true;
        AppPlayerState.mode = 0;
        Log.i("Status", "Destroyed!");

        if (webPlayerLayout != null && webPlayerLayout.getWindowToken() != null) {
            windowManager.removeView(webPlayerLayout);
        }
        if (webPlayerController != null) webPlayerController.release();
        if (fullScreenLayout != null && fullScreenLayout.getWindowToken() != null) {
            windowManager.removeView(fullScreenLayout);
        }
        // Sets "AGAIN_SLIDE_SCREEN_OPEN" to true in preferences when the service goes away.
        AppPreferences.putBoolean(this, "AGAIN_SLIDE_SCREEN_OPEN", true);
        stopSelf();

        // Pairs with the registration in onCreate.
        unregisterReceiver(screenReceiver);
        stopService(new Intent(this, PlayerService.class));
        Log.d("PlayerService", "service destroyeed");
        super.onDestroy();
    }

    /**
     * Does nothing until startPlayback has created the player; otherwise it rewinds the current
     * video and loads the given page.
     */
    public void loadVideo(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webPlayerController != null) {
            PlayerViews.runScript(PlaybackActions.seekTo(0L));
            webPlayerController.loadPlayer(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Each setter accepts null to detach a client, because every use of these fields checks for
     * null first; stopPlayback calls onServiceStopped on each one still set.
     */
    public void setPlaybackController(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    public void setMainPlayerView(MainPlayerView mainPlayerView) {
        this.mainPlayerView = mainPlayerView;
    }

    public void setVideoListener(VideoListener playerObserver) {
        this.videoListener = playerObserver;
    }

    public void setPlaybackStateListener(PlaybackStateListener playbackStateListener) {
        this.playbackStateListener = playbackStateListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }
}
