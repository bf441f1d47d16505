/*
 * Drives a full-screen playback screen for a bound PlayerService. It shows the shared player
 * WebView inside a card, mirrors play state, title, thumbnail and progress, and steps through a
 * playlist taken from VideoDataHolder. Binding in onCreate yields playerService, which then pushes
 * UI updates back through the MainPlayerView methods. Local broadcasts set currentTime and
 * duration, and a Handler loop repaints the time views from them. Playback commands go out as
 * scripts through PlayerViews, while playlist moves change the shared position index, record the
 * item in the recent-video database and reload the player page through the service.
 * SharedPreferences keys such as "comingfromplaylist", "shuffle", "position" and "VIDEO_ID" carry
 * state between this screen, its listeners and other screens, and unbinding happens once, in
 * onServiceStopped or in onDestroy.
 */
package com.ixrovel.mytube.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.mytube.AsyncTask.BitmapDownloadTask;
import com.ixrovel.mytube.AsyncTask.OembedLoader;
import com.ixrovel.mytube.PlayerService;
import com.ixrovel.mytube.R;
import com.ixrovel.mytube.adapter.PlaylistAdapter;
import com.ixrovel.mytube.listener.PlaylistCallbacks;
import com.ixrovel.mytube.callbacks.MainPlayerView;
import com.ixrovel.mytube.favItemDatbase.FavVideoDataBase;
import com.ixrovel.mytube.PlayerUrls;
import com.ixrovel.mytube.AppPlayerState;
import com.ixrovel.mytube.PlaybackActions;
import com.ixrovel.mytube.PlayerViews;
import com.ixrovel.mytube.YoutubeUrls;
import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.PreferenceUtils;
import com.ixrovel.themelib.NetworkUtils;
import com.ixrovel.themelib.volume.VolumeDialog;
import com.ixrovel.themelib.ui.Crashlytics;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves two roles: as a MainPlayerView it receives play state, title and thumbnail from the
 * service once registered in onServiceConnected, and as a PlaylistCallbacks it receives item
 * clicks from the playlist sheet's adapter.
 */
public class YoutubeSlidePlayActivity extends BaseActivityParent implements MainPlayerView, PlaylistCallbacks {

    /**
     * Latest playback time from a CURRENT_TIME broadcast, kept in the same unit as duration so
     * updateProgress can divide one by the other.
     */
    private int currentTime;
    /**
     * Set by DurationReceiver and 0 until the first DURATION_TIME broadcast; both updateProgress
     * and the seek bar skip their scaling while it is 0.
     */
    private long duration;
    /**
     * Index into playlist.getVideos() for the current item, shared by next, previous, share, item
     * clicks and the playlist sheet; it is written to the "position" preference before going
     * fullscreen or closing.
     */
    private int position;
    /**
     * Cached from the last loadVideoDetails run together with title, so onStart can repaint them
     * before fresh downloads finish.
     */
    private Bitmap thumbnail;
    private String title;

    public ImageView playlistVideosButton;
    private ImageView closeButton;
    private ImageView thumbYoutube;
    private TextView totalTimeView;
    private TextView songNameView;
    private TextView currentTimeView;
    private ProgressBar progressBar;
    private ImageButton repeatButton;
    private ImageButton pauseButton;
    private ImageButton prevButton;
    private ImageButton shuffleButton;
    private ImageView sleepButton;
    private ImageView volumeButton;
    private ImageView fullscreenButton;
    private ImageView qualityButton;
    private ImageView shareButton;
    private View nextButton;
    public FrameLayout container;
    RelativeLayout cardView;
    WebView webView;

    Intent serviceIntent;
    PlayerService playerService;
    /**
     * closedByUser keeps onPause from calling onActivityPaused when the user closed the screen;
     * serviceUnbound records that onServiceStopped already unbound, so onDestroy does not unbind a
     * second time.
     */
    Boolean closedByUser = false, serviceUnbound = false;

    public boolean shuffle = false;
    /**
     * When true, the shared WebView is moved into cardView on service connection and on resume.
     */
    Boolean showPlayerView = true;

    String videoId;
    /**
     * Read from the launch intent; on Back it decides whether a result is returned to the caller.
     */
    Boolean comingFromBase;

    /**
     * Taken from VideoDataHolder in onCreate and may be null, so every playlist path checks it
     * before indexing.
     */
    PlaylistData playlist;
    PlaylistFragment fragment;
    LinearLayout dragLayout;

    private BottomSheetDialog bottomSheet;
    private PlaylistAdapter adapter;


    /**
     * Opens the playlist sheet only for a playlist session: the playlist must be non-empty and the
     * "comingfromplaylist" preference set; otherwise a toast is shown.
     */
    private View.OnClickListener playlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playlist != null && playlist.getVideos().size() > 0
                    && PreferenceUtils.getBoolean(YoutubeSlidePlayActivity.this, "comingfromplaylist")) {
                showPlaylistSheet(YoutubeSlidePlayActivity.this);
            } else {
                Toast.makeText(YoutubeSlidePlayActivity.this, "Sorry! No playlists", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Network is checked first, then overlay permission; playNext runs only when both pass,
     * otherwise the matching prompt is shown.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isConnected(YoutubeSlidePlayActivity.this)) {
                if (AppPlayerState.needsOverlayPermission(YoutubeSlidePlayActivity.this)) {
                    AppPlayerState.requestOverlayPermission(YoutubeSlidePlayActivity.this);
                } else {
                    playNext();
                }
            } else {
                AppPlayerState.showNoInternet(YoutubeSlidePlayActivity.this);
            }
        }
    };


    /**
     * Checks overlay permission directly on API 23 and above; the network check is left to
     * playPrevious itself.
     */
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(YoutubeSlidePlayActivity.this)) {
                AppPlayerState.requestOverlayPermission(YoutubeSlidePlayActivity.this);
            } else {
                playPrevious();
            }
        }
    };

    /**
     * The index is saved before rotating because onConfigurationChanged reloads position from the
     * "position" preference rather than from this field.
     */
    private View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PreferenceUtils.putInt(YoutubeSlidePlayActivity.this, "position", position);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };

    /**
     * Outside a playlist session it shares videoId, read from preferences in onCreate; inside one
     * it shares the current item's id. A playlist session with an empty or null playlist shares
     * nothing.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!PreferenceUtils.getBoolean(getBaseContext(), "comingfromplaylist")) {
                if (videoId != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, RemotConfigUtils.getShareUrl(YoutubeSlidePlayActivity.this) + videoId);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(YoutubeSlidePlayActivity.this, "somethings wrong", Toast.LENGTH_SHORT).show();
                }
            } else if (playlist != null && playlist.getVideos().size() > 0) {
                String vid = playlist.getVideos().get(position).getId();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, RemotConfigUtils.getShareUrl(YoutubeSlidePlayActivity.this) + vid);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }
    };

    /**
     * Toggles shuffle only in a playlist session, persists it under "shuffle" and tints the button
     * red when on and white when off.
     */
    private View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playlist != null && playlist.getVideos().size() > 0
                    && PreferenceUtils.getBoolean(YoutubeSlidePlayActivity.this, "comingfromplaylist")) {
                if (!shuffle) {
                    shuffle = true;
                    PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "shuffle", true);
                    shuffleButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.red));
                } else {
                    shuffle = false;
                    PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "shuffle", false);
                    shuffleButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            } else {
                Toast.makeText(YoutubeSlidePlayActivity.this, "Sorry! No more videos playlists", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener sleepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VolumeDialog.createVolumeDialog(YoutubeSlidePlayActivity.this);
        }
    };

    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playerService != null) {
                showQualityDialog();
            }
        }
    };


    /**
     * formatBuilder, formatter and formatArgs are reused by every formatTime call, so formatting
     * must stay on one thread; the five argument slots match the indexes formatTime fills.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Object[] formatArgs = new Object[5];
    private Handler handler;

    /**
     * Toggles playback when overlay permission is available, then, independently, restarts
     * playback through the service when none is bound.
     */
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(YoutubeSlidePlayActivity.this)) {
                AppPlayerState.requestOverlayPermission(YoutubeSlidePlayActivity.this);
            } else {
                togglePlayPause();
            }

            // No bound service: restart playback through the service
            if (playerService == null) {
                // The restart happens only while "AGAIN_SLIDE_SCREEN_OPEN" is set, and the flag is
                // cleared right after, so each setting of the flag allows one restart.
                if (NetworkUtils.isConnected(YoutubeSlidePlayActivity.this)) {
                    if (PreferenceUtils.getBoolean(YoutubeSlidePlayActivity.this, "AGAIN_SLIDE_SCREEN_OPEN")) {
                        if (playlist != null && playlist.getVideos().size() > 0) {
                            // The index is advanced before being handed to the service, e.g.
                            // position 2 is sent as 3.
                            position = ++position;
                        }
                        Intent serviceIntent = new Intent(YoutubeSlidePlayActivity.this, PlayerService.class);
                        serviceIntent.putExtra("VID_ID", videoId);
                        serviceIntent.putExtra("POSITION", position);
                        serviceIntent.putExtra("COMING_FROM_PLAYLIST", true);
                        serviceIntent.setAction("com.ixrovel.ytube.action.playingweb");
                        startService(serviceIntent);
                        PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "AGAIN_SLIDE_SCREEN_OPEN", false);
                    }
                } else {
                    AppPlayerState.showNoInternet(YoutubeSlidePlayActivity.this);
                }
            }
        }
    };

    /**
     * Scales the bar's 0–1000 range back to the player's time scale on release; while the thumb is
     * held the progress loop is stopped so it does not pull the thumb back.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (duration > 0) {
                // For example duration 240 and progress 500 give 240 * 500 / 1000 = 120, sent as
                // the seek target.
                long position = duration * seekBar.getProgress() / 1000L;
                PlayerViews.runScript(PlaybackActions.seekTo(position));
            }
            // The repaint loop restarts after 200 ms, giving the seek time to take effect before
            // progress is redrawn.
            handler.postDelayed(progressUpdater, 200);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };


    /**
     * Self-reposting repaint loop, started in initViews and stopped in onDestroy; it runs every
     * 100 ms for the whole life of the activity, including while paused.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 100);
        }
    };


    /**
     * Connection for the bind made in onCreate; it links the service to this screen as its view
     * and pulls the current state across.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds for the service's in-process LocalBinder.
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            playerService = binder.getService();
            playerService.setMainPlayerView(YoutubeSlidePlayActivity.this);
            // Asks the service to push play state and video info now, so the icons and labels are
            // correct without waiting for the next change.
            playerService.updatePlayState();
            playerService.updateVideoInfo();

            // cardView is already set here, because this callback arrives on the main thread only
            // after onCreate, and with it initViews, has returned.
            if (showPlayerView) {
                attachWebView();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The icon shows the action the next press performs, so a paused player shows the play arrow;
     * the null check covers calls arriving before the views are bound.
     */
    @Override
    public void pause() {
        if (pauseButton != null) {
            pauseButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }

    @Override
    public void play() {
        if (pauseButton != null) {
            pauseButton.setImageResource(R.drawable.ic_pause_white_48dp);
        }
    }

    /**
     * Null names are ignored, so the previous title stays on screen.
     */
    @Override
    public void setTitle(String name) {
        if (songNameView != null && name != null) {
            songNameView.setText(name);
        }
    }

    /**
     * Null bitmaps are ignored, leaving the previous thumbnail in place.
     */
    @Override
    public void setThumbnail(Bitmap thumbnailUrl) {
        if (thumbYoutube != null && thumbnailUrl != null) {
            thumbYoutube.setImageBitmap(thumbnailUrl);
        }
    }

    public void onTimeUpdate(int time, String title) {

    }

    /**
     * Acts only while the activity is running: it unbinds and finishes, and sets serviceUnbound so
     * onDestroy does not unbind again.
     */
    @Override
    public void onServiceStopped() {
        if (ThemeUtils.isActivityRunning(this)) {
            serviceUnbound = true;
            if (serviceConnection != null && playerService != null) {
                unbindService(serviceConnection);
                playerService = null;
            }
            finish();
        }
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Same network gate as the next button, without the overlay permission check.
     */
    public void onNextRequested() {
        if (NetworkUtils.isConnected(this)) {
            playNext();
        } else {
            AppPlayerState.showNoInternet(this);
        }
    }

    /**
     * In player mode 1 the player's own previous command is used; otherwise it steps back through
     * the playlist, but only in a playlist session.
     */
    @Override
    public void playPrevious() {
        if (NetworkUtils.isConnected(this)) {
            if (AppPlayerState.mode == 1) {
                PlayerViews.runScript(PlaybackActions.previousVideo());
            } else if (!PreferenceUtils.getBoolean(this, "comingfromplaylist")) {
                Toast.makeText(this, "No previous video", Toast.LENGTH_SHORT).show();
            } else if (playlist != null && playlist.getVideos().size() > 0) {
                if (!shuffle) {
                    // Stepping back from 0 gives -1, which the check below clamps to 0, so the
                    // first item repeats instead of wrapping to the end.
                    position = --position;
                } else {
                    // With shuffle on, a random index from 0 to size - 1 replaces the backward
                    // step.
                    position = randomIndex(playlist.getVideos().size() - 1);
                }
                if (position < 0) {
                    position = 0;
                }

                // The current video is rewound before switching, and VIDEO_ID is saved even when
                // no service is bound.
                PlayerViews.runScript(PlaybackActions.seekTo(0));
                PreferenceUtils.putString(getApplicationContext(), "VIDEO_ID", playlist.getVideos().get(position).getId());
                // Recording in recents and reloading the player page only happen with a bound
                // service; without one, only the index and the preference change.
                if (playerService != null) {
                    saveToRecent(playlist, position);
                    playerService.setVideoId(playlist.getVideos().get(position).getId());
                    PlayerUrls.setVideoId(playlist.getVideos().get(position).getId());
                    playerService.loadVideo(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
                }
            }
        } else {
            AppPlayerState.showNoInternet(this);
        }
    }



    /**
     * Writes the current time every call and, once duration is known, scales it to the bar's
     * 0–1000 range: currentTime 30 of duration 120 gives 0.25 * 1000 = 250.
     */
    private void updateProgress() {
        currentTimeView.setText(formatTime(currentTime));
        if (duration > 0) {
            totalTimeView.setText(formatTime(duration));
            int progress = (int) ((currentTime / (float) duration) * 1000);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Starts two independent downloads for the given id, a thumbnail image and an oEmbed JSON
     * document; either may finish first, and each updates only its own view and cached field.
     */
    private void loadVideoDetails(String videoid) {
        if (videoid != null) {

            try {
                // The image URL is built from the id, and a null result leaves the current
                // thumbnail unchanged.
                BitmapDownloadTask b = new BitmapDownloadTask(YoutubeUrls.IMAGE_BASE_URL + "vi/" + videoid + "/mqdefault.jpg") {
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            thumbnail = result;
                            thumbYoutube.setImageBitmap(thumbnail);
                        }
                    }
                };
                b.execute();


                // The title comes from the "title" field of the oEmbed JSON; JSON errors are
                // printed and any other exception is dropped, leaving the title unchanged.
                new OembedLoader(YoutubeUrls.BASE_URL + "oembed?url=http://www.youtu.be/watch?v=" + videoid + "&format=json") {

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            title = obj.getString("title");
                            if (title != null) {
                                songNameView.setText(title);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after setContentView; the casts expect these ids to have these widget types in the
     * layout, and handler is created here, before the listeners that use it.
     */
    private void initViews() {
        playlistVideosButton = (ImageView) findViewById(R.id.playlist_videos);
        playlistVideosButton.setOnClickListener(this.playlistClickListener);
        closeButton = (ImageView) findViewById(R.id.close);
        thumbYoutube = (ImageView) findViewById(R.id.thumb_youtube);
        this.totalTimeView = (TextView) findViewById(R.id.totaltime);
        this.songNameView = (TextView) findViewById(R.id.songsname);
        this.currentTimeView = (TextView) findViewById(R.id.currenttime);
        this.progressBar = (ProgressBar) findViewById(android.R.id.progress);

        this.repeatButton = (ImageButton) findViewById(R.id.repeat);
        this.pauseButton = (ImageButton) findViewById(R.id.pause);
        this.prevButton = (ImageButton) findViewById(R.id.prev);
        this.nextButton = findViewById(R.id.next);
        this.shuffleButton = (ImageButton) findViewById(R.id.shuffle1);
        this.shuffleButton.setOnClickListener(shuffleClickListener);
        this.sleepButton = (ImageView) findViewById(R.id.action_sleep);
        this.volumeButton = (ImageView) findViewById(R.id.music_volume_dialog);
        this.fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        this.qualityButton = (ImageView) findViewById(R.id.quality);
        this.shareButton = (ImageView) findViewById(R.id.action_share);
        container = (FrameLayout) findViewById(R.id.container);
        handler = new Handler();

        this.pauseButton.setOnClickListener(this.playPauseClickListener);
        this.nextButton.setOnClickListener(this.nextClickListener);
        this.prevButton.setOnClickListener(this.prevClickListener);
        this.shareButton.setOnClickListener(this.shareClickListener);
        this.sleepButton.setOnClickListener(this.sleepClickListener);
        this.volumeButton.setOnClickListener(this.volumeClickListener);
        this.fullscreenButton.setOnClickListener(this.fullscreenClickListener);
        this.qualityButton.setOnClickListener(this.qualityClickListener);

        // The 0–1000 scale here is the one updateProgress and the seek listener convert to and
        // from.
        this.progressBar.setMax(1000);
        this.progressBar.setProgress(0);
        // Seeking is wired only when the layout's progress view is a SeekBar; a plain ProgressBar
        // only displays progress.
        if (progressBar instanceof SeekBar) {
            ((SeekBar) progressBar).setOnSeekBarChangeListener(this.seekBarListener);
        }
        // Starts the repaint loop; the first tick runs 100 ms later.
        handler.postDelayed(progressUpdater, 100);
        cardView = findViewById(R.id.card_view);
    }

    /**
     * Only stores the time; the repaint loop shows it within about 100 ms.
     */
    public class CurrentTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentTime = intent.getIntExtra("currentTime", 0);

        }
    }

    private CurrentTimeReceiver currentTimeReceiver;

    /**
     * Stores the duration and also refreshes the play/pause icon from the service's state.
     */
    public class DurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            YoutubeSlidePlayActivity.this.duration = intent.getLongExtra("durationTime", 0);
            YoutubeSlidePlayActivity.this.updatePlayButton();

        }
    }

    private DurationReceiver durationReceiver;

    /**
     * Splits the value into hour, minute and second parts and lets the chosen format string pick
     * among them; 3725 selects the long format and fills slots as 1, 62, 2, 3725 and 5.
     */
    public String formatTime(long ms) {
        String format = getString(ms < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
        // Clearing the shared builder stops the Formatter from appending to the previous result;
        // toString then returns only this call's text.
        formatBuilder.setLength(0);

        this.formatArgs[0] = ms / 3600;
        this.formatArgs[1] = ms / 60;
        this.formatArgs[2] = (ms / 60) % 60;
        this.formatArgs[3] = ms;
        this.formatArgs[4] = ms % 60;
        return formatter.format(format, formatArgs).toString();
    }


    /**
     * Sets up theme, window colours, saved state and the service bind, then builds the views and
     * the close button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The theme is applied before super.onCreate and setContentView so the window and inflated
        // views pick it up.
        ThemeUtils.applyTheme(YoutubeSlidePlayActivity.this);
        adUnitId = getString(com.ixrovel.themelib.R.string.discover_banner_ad_unit_id);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_slide_activity);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        dragLayout = findViewById(R.id.dragView);

        showPlayerView = true;
        this.shuffle = PreferenceUtils.getBooleanWithDefault(YoutubeSlidePlayActivity.this, "shuffle", false);
        this.videoId = PreferenceUtils.getString(YoutubeSlidePlayActivity.this, "VIDEO_ID");
        AppPlayerState.videoQuality = PreferenceUtils.getInt(this, getString(R.string.videoQuality));
        // Starting index from the launch intent, defaulting to 0.
        position = getIntent().getIntExtra("POSITION", 0);
        comingFromBase = getIntent().getBooleanExtra("COMINGFROMBASE", false);
        getIntent().getBooleanExtra("COMING_FROM_PLAYLIST", false);
        serviceIntent = new Intent(YoutubeSlidePlayActivity.this, PlayerService.class);
        // The connection callback later assigns playerService; until then every service use is
        // guarded by a null check.
        bindService(serviceIntent, serviceConnection, 128);
        playlist = VideoDataHolder.getPlaylist();
        initViews();

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // A saved shuffle setting survives only in a playlist session; otherwise it is turned off
        // and the stored value reset, so the button starts white.
        if (shuffle && PreferenceUtils.getBoolean(this, "comingfromplaylist")) {
            shuffleButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else if (shuffle) {
            shuffle = false;
            PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "shuffle", false);
            shuffleButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        }
        setupCloseButton();
        loadAds(0);
    }

    /**
     * Picks a white close icon for dark and black themes and a grey one otherwise, then wires the
     * close action.
     */
    private void setupCloseButton() {
        if (closeButton != null) {
            if (ThemeUtils.arrayContains(ThemeUtils.darkThemes, ThemeUtils.getThemeIndex(this))) {
                closeButton.setImageResource(R.drawable.ic_close_white);
            } else if (ThemeUtils.isBlackTheme(this) || ThemeUtils.isDarkTheme(this)) {
                closeButton.setImageResource(R.drawable.ic_close_white);
            } else {
                closeButton.setImageResource(R.drawable.ic_close_grey);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the close as user-driven makes onPause skip onActivityPaused; the
                    // index is saved for the next time the screen opens.
                    closedByUser = true;
                    PreferenceUtils.putInt(YoutubeSlidePlayActivity.this, "position", position);
                    finish();
                    // When the base activity is recorded as destroyed, a "NOTIFICATION" intent is
                    // started so another screen opens after this one finishes.
                    if (PreferenceUtils.getBoolean(YoutubeSlidePlayActivity.this, "base_activity_destroyed")) {
                        startActivity(new Intent("NOTIFICATION"));
                    }
                }
            });
        }
    }

    // Random index in the range [0, bound]
    private int randomIndex(int bound) {
        // For bound 4, Math.random() is below 1, so the product lies in [0, 5) and truncation
        // gives 0 to 4.
        return (int) (Math.random() * (bound + 1));
    }

    /**
     * Mirrors playPrevious: mode 1 uses the player's next command, otherwise the index moves
     * forward through the playlist in a playlist session.
     */
    public void playNext() {
        if (AppPlayerState.mode == 1) {
            PlayerViews.runScript(PlaybackActions.nextVideo());
        } else {
            if (PreferenceUtils.getBoolean(this, "comingfromplaylist")) {
                if (playlist != null && playlist.getVideos().size() > 0) {
                    if (!shuffle) {
                        // For a 3-item list at position 2 this gives 3, which the check below
                        // resets to 0.
                        position = ++position;
                    } else {
                        position = randomIndex(playlist.getVideos().size() - 1);

                    }
                    // Wraps past the end back to the first item. Shuffle results already fall
                    // inside the list.
                    if (position >= playlist.getVideos().size()) {
                        position = 0;
                    }

                    // As in playPrevious, the current video is rewound and VIDEO_ID saved before
                    // the bound service, if any, records the item and reloads the player page.
                    PlayerViews.runScript(PlaybackActions.seekTo(0));
                    PreferenceUtils.putString(getApplicationContext(), "VIDEO_ID", playlist.getVideos().get(position).getId());
                    if (playerService != null) {
                        saveToRecent(playlist, position);
                        playerService.setVideoId(playlist.getVideos().get(position).getId());
                        PlayerUrls.setVideoId(playlist.getVideos().get(position).getId());
                        Log.d("Starting ", "Single Video!!!");
                        playerService.loadVideo(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
                    }
                }
            } else {
                Toast.makeText(this, "No next video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An unbound service counts as not playing, so a press sends play; the icon is switched before
     * the script is sent rather than after the player confirms.
     */
    private void togglePlayPause() {
        if (playerService != null && playerService.isPlayerPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            PlayerViews.runScript(PlaybackActions.pauseVideo());
        } else {
            pauseButton.setImageResource(R.drawable.ic_pause_white_48dp);
            PlayerViews.runScript(PlaybackActions.playVideo());
        }
    }

    /**
     * A one-element array lets the anonymous listeners update the selection; it starts from the
     * stored quality index.
     */
    private void showQualityDialog() {
        final int[] selected = new int[1];
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Video Quality");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is applied and stored only on Done; dismissing the dialog keeps the
                // previous quality.
                AppPlayerState.videoQuality = selected[0];
                PreferenceUtils.putInt(YoutubeSlidePlayActivity.this, getString(R.string.videoQuality), selected[0]);
                Log.d("New Quality", AppPlayerState.getVideoQualityLabel());
            }
        });
        // The stored int indexes this array, so reordering the labels changes which quality a
        // saved value means.
        String[] qualities = {"Auto", "1080p", "720p", "480p", "360p", "240p", "144p"};
        selected[0] = PreferenceUtils.getInt(YoutubeSlidePlayActivity.this, getString(R.string.videoQuality));
        Log.d("Old Quality", AppPlayerState.getVideoQualityLabel());
        builder.setSingleChoiceItems(qualities, selected[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected[0] = which;
            }
        });
        builder.create().show();
    }


    WindowManager.LayoutParams layoutParams;


    /**
     * Moves the single shared player WebView into cardView; a view can have only one parent, so it
     * is detached from its current parent first, or addView would throw.
     */
    public void attachWebView() {

        webView = PlayerViews.getWebView();
        ViewGroup viewGroup = ((ViewGroup) webView.getParent());
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
        cardView.addView(PlayerViews.getWebView(), layoutParams);
    }


    /**
     * Builds a bottom sheet listing the playlist, marks the current index and scrolls to it before
     * showing.
     */
    private void showPlaylistSheet(Activity activity) {
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.bs_youtube_list, null);
            bottomSheet = new BottomSheetDialog(activity);
            bottomSheet.setContentView(view);
            bottomSheet.setCanceledOnTouchOutside(true);
            bottomSheet.findViewById(R.id.closebs).setOnClickListener(v -> {
                if (bottomSheet != null && bottomSheet.isShowing()) {
                    bottomSheet.dismiss();
                }
            });
            RecyclerView playlistRV = bottomSheet.findViewById(R.id.rv_youtubeList);
            LinearLayoutManager lLayout = new LinearLayoutManager(this);
            if (playlistRV != null) {
                playlistRV.setLayoutManager(lLayout);
            } else {
                return;
            }
            playlistRV.setOnCreateContextMenuListener(this);
            playlistRV.setFilterTouchesWhenObscured(true);
            // The adapter receives the current position together with this activity as its click
            // callback, so taps come back to onPlaylistItemClick.
            adapter = new PlaylistAdapter(this, playlist, this, position);
            playlistRV.setAdapter(adapter);
            if (adapter == null) {
                es.dmoral.toasty.Toasty.warning(getApplicationContext(), "Queue is empty. Please play the song first.").show();
                return;
            }
            if (ThemeUtils.isDarkTheme(this)) {
                playlistRV.setBackgroundColor(getResources().getColor(R.color.semi_transparent));
            }
            try {
                if (adapter != null) {
                    ((LinearLayoutManager) Objects.requireNonNull(playlistRV.getLayoutManager())).scrollToPositionWithOffset(position, 0);
                }
            } catch (Exception ignored) {
            }

            if (bottomSheet != null) {
                bottomSheet.show();
            }
        } catch (WindowManager.BadTokenException e) {
            // BadTokenException is thrown when the activity's window is no longer valid for a
            // dialog; it is logged and the sheet is not shown.
            Crashlytics.logException(new Throwable("Bad token exception in BT"));
        }
    }

    /**
     * Changes only the index; nothing is reloaded.
     */
    @Override
    public void setCurrentPosition(int position) {
        this.position = position;
    }

    /**
     * Uses the snippet title when both the video and its snippet are present.
     */
    @Override
    public void setCurrentVideo(com.google.api.services.youtube.model.Video video) {
        if (video != null && video.getSnippet() != null) {
            setTitle(video.getSnippet().getTitle());
        }
    }

    @Override
    public void onPlayerReady() {

    }

    /**
     * Loads the tapped item through the bound service, records it as recent and closes the sheet.
     */
    @Override
    public void onPlaylistItemClick(int position) {
        this.position = position;
        PreferenceUtils.putString(getApplicationContext(), "VIDEO_ID", playlist.getVideos().get(this.position).getId());

        if (playlist != null && playlist.getVideos().size() > 0) {
            // An index past the end is reset to 0 before it is used to look up the video.
            if (this.position >= playlist.getVideos().size()) {
                this.position = 0;
            }
            if (playerService != null) {
                saveToRecent(playlist, this.position);
                playerService.setVideoId(playlist.getVideos().get(this.position).getId());
                PlayerUrls.setVideoId(playlist.getVideos().get(this.position).getId());
                Log.d("Starting ", "Single Video!!!");
                playerService.loadVideo(YoutubeUrls.BASE_URL + "player_api", PlayerUrls.getVideoHtml(), "text/html", null, null);
            }
        }
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void onVideoItemClick(com.google.api.services.youtube.model.Video videoItem) {

    }


    /**
     * Copies the item's id, titles, duration, high thumbnail and view count into a new entry; the
     * snippet, content details, statistics and high thumbnail must all be present or this method
     * throws.
     */
    public void saveToRecent(PlaylistData item, int position) {

        String vidID = item.getVideos().get(position).getId();
        String channelTitle = item.getVideos().get(position).getSnippet().getChannelTitle();
        String videoTitle = item.getVideos().get(position).getSnippet().getTitle();
        String duration = item.getVideos().get(position).getContentDetails().getDuration();
        String thumb = item.getVideos().get(position).getSnippet().getThumbnails().getHigh().getUrl();
        String stThumb = item.getVideos().get(position).getSnippet().getThumbnails().getHigh().getUrl();
        String viewCount = item.getVideos().get(position).getStatistics().getViewCount().toString();

        YtubeVideoItem clicked = new YtubeVideoItem();
        clicked.videoId = vidID;
        clicked.videoTitle = videoTitle;
        clicked.videoChannelTitle = channelTitle;
        clicked.videoDuration = duration;
        clicked.highResThumbnail = thumb;
        clicked.stThumbnail = stThumb;
        clicked.videoViewCount = viewCount;
        // Both the insert time and the last-played time are set from the same clock reading, and
        // new entries start as non-favourites.
        clicked.timestamp = System.currentTimeMillis();
        clicked.recentPlayed = clicked.timestamp;
        clicked.isFavorite = false;

        // Update the play time if already stored, otherwise insert it
        if (FavVideoDataBase.getInstance(this).getVideoDao().isVideoExist(clicked.videoId)) {
            FavVideoDataBase.getInstance(this).getVideoDao().updateRecentPlayed(clicked.videoId, clicked.recentPlayed);
        } else {
            FavVideoDataBase.getInstance(this).getVideoDao().insert(clicked);
        }
    }


    /**
     * Sets the icon from the service's real state, unlike togglePlayPause, which sets it before
     * the command takes effect.
     */
    public void updatePlayButton() {
        if (playerService != null && playerService.isPlayerPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_pause_white_48dp);
        } else {
            pauseButton.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }


    /**
     * Back either removes the fullscreen playlist fragment, returning the player to its card, or
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        Boolean closeActivity = true;
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof PlaylistFragment) {
                // Leaving fullscreen: move the player back into the card
                attachWebView();
                super.onBackPressed();
                closeActivity = false;
            } else {
                closeActivity = true;
            }
        }
        // Closing saves the index and then, in order of preference, reopens another screen via
        // "NOTIFICATION" with open_trending, or returns RESULT_OK to a caller that opened this
        // screen from the base activity.
        if (closeActivity) {
            closedByUser = true;
            PreferenceUtils.putInt(YoutubeSlidePlayActivity.this, "position", position);
            Log.d("next", String.valueOf(position));
            if (PreferenceUtils.getBoolean(this, "base_activity_destroyed")) {
                Intent newIntent = new Intent("NOTIFICATION");
                newIntent.putExtra("open_trending", true);
                startActivity(newIntent);

            } else if (comingFromBase) {
                Intent data = new Intent();
                data.putExtra("flag_for_floating", false);
                setResult(Activity.RESULT_OK, data);
            }
            super.onBackPressed();
            // Applies the shrink and push-down exit animation to this close.
            overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);
        }

    }


    /**
     * Handles rotation in place: position is restored from the preference written before rotating,
     * and the fullscreen playlist fragment is added in landscape.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        position = PreferenceUtils.getInt(this, "position");

        // Landscape shows the playlist fragment over the container, on the back stack, so Back
        // removes it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            container.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // A fresh fragment is added on each change to landscape.
            fragment = new PlaylistFragment();
            fragmentTransaction.add(R.id.container, fragment).addToBackStack(null).commit();
        } else {
            // Back in portrait, the fullscreen window flag is cleared.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("reached", "restore");
    }


    /**
     * Marks the slide screen as visible, registers new receivers each time, and resyncs with a
     * service that is already bound; the first sync after binding happens in onServiceConnected
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        showPlayerView = true;
        PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "SHOW_SLIDE", false);

        currentTimeReceiver = new CurrentTimeReceiver();
        IntentFilter currentTimeFilter = new IntentFilter("CURRENT_TIME");
        // The receivers are local broadcasts, so only senders inside this app reach them; they
        // stay registered until onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(currentTimeReceiver, currentTimeFilter);

        durationReceiver = new DurationReceiver();
        IntentFilter durationFilter = new IntentFilter("DURATION_TIME");
        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver, durationFilter);

        if (playerService != null) {
            playerService.updatePlayState();
            playerService.updateVideoInfo();

            if (showPlayerView) {
                attachWebView();
            }
        }
    }

    /**
     * Marks the slide screen as hidden, unregisters the receivers added in onResume and nulls them
     * so a repeat pause does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        PreferenceUtils.putBoolean(YoutubeSlidePlayActivity.this, "SHOW_SLIDE", true);

        if (currentTimeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(currentTimeReceiver);
            currentTimeReceiver = null;
        }
        if (durationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(durationReceiver);
            durationReceiver = null;
        }
        // The service is told the screen went to the background only when the user did not close
        // it.
        if (playerService != null && !closedByUser) {
            playerService.onActivityPaused();
        }
    }


    /**
     * Delivered on a background thread; a true value resets closedByUser so later pauses notify
     * the service again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Boolean closed) {
        if (closed) {
            closedByUser = false;
        }
    }


    /**
     * Stops the repaint loop and detaches from the service so it no longer calls into this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        if (serviceConnection != null) {
            if (playerService != null) {
                // Clearing the service's view reference stops later callbacks from reaching the
                // destroyed activity.
                playerService.mainPlayerView = null;
            }

            // Skipped when onServiceStopped already unbound, since a second unbind of the same
            // connection throws.
            if (!serviceUnbound) {
                unbindService(serviceConnection);
            }
            Log.d("@tag", "the activity get dstroyed");
        }
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }


    /**
     * Registers for EventBus events until onStop and refreshes title and thumbnail for the id read
     * in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (videoId != null) {
            loadVideoDetails(videoId);
        }

        // Values cached by an earlier load are shown at once while the new downloads run.
        if (title != null && thumbnail != null) {
            thumbYoutube.setImageBitmap(thumbnail);
            songNameView.setText(title);
        }
    }


    /**
     * Ends the EventBus registration started in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
