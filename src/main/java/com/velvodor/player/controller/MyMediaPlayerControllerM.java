/*
 * A video player's control overlay, built as a RelativeLayout. onFinishInflate inflates the
 * controller layout into this view, and bindViews wires the buttons, the seek bar and the gesture
 * area back to this object. Playback runs on the static currentPlayer, which all instances and the
 * nested sleep timer share; orientation, volume and brightness dialogs, next and previous go to
 * the FensterVideoStateListener. Showing the controls goes through setPlayerType, which starts a
 * SHOW_PROGRESS chain that refreshes the bar about once a second and a delayed FADE_OUT that calls
 * hide while playing. Touches on the gesture area reach handleTouch, which turns one-finger drags
 * into seek, volume or brightness changes and two-finger drags into matrix pans, while a
 * ScaleGestureDetector scales the texture view; setMediaPlayer and setOnPlayStateListener must be
 * called before these paths run.
 */
package com.velvodor.player.controller;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.velvodor.player.gestures.GestureControllerCustomView;
import com.velvodor.player.gestures.IJkPlayerEventsListener;
import com.velvodor.player.gestures.MediaControllerListener;
import com.velvodor.player.helper.BrightnessHelper;
import com.velvodor.player.helper.VolumeUtils;
import com.velvodor.player.play.FensterPlayer;
import com.velvodor.player.play.FensterVideoStateListener;
import com.velvodor.player.seekbar.VolumeVerticalSeekBar;
import com.velvodor.player.view.FensterVideoView;
import com.velvodor.player.zoomable.MeasureHelper;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.ui.VerticalSeekBar;
import com.ixrovel.themelib.volume.ISpeedChangelistener;
import com.ixrovel.themelib.volume.SpeedDialog;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as several listeners at once: gesture-area callbacks, seek bar changes,
 * speed dialog results and raw touches all arrive here, and bindViews registers this object for
 * them.
 */
public final class MyMediaPlayerControllerM extends RelativeLayout
        implements MediaControllerListener, IJKInterfacePlayerController, IJkPlayerEventsListener,
        VolumeVerticalSeekBar.Listener, com.velvodor.player.play.ScaleListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, ISpeedChangelistener {

    /**
     * Crop button icons, indexed by scaleModeIndex in cycleScaleMode. Because that index wraps
     * modulo scaleModes.length, only entries 0 and 1 are ever used.
     */
    public static int[] scaleIcons = new int[]{
            R.drawable.ic_fullscreen_exit_white_24dp, com.velvodor.player.R.drawable.ic_fullscreen_white_24dp,
            com.velvodor.player.R.drawable.ic_fullscreen_white_24dp, R.drawable.ic_crop_white_24dp,
            R.drawable.ic_fullscreen_exit_white_24dp
    };

    /**
     * Mode values as static fields; cycleScaleMode reads only scaleModes, whose literal entries 1
     * and 3 equal modeOriginal and modeCrop.
     */
    public static int modeOriginal = 1;
    public static int modeFullscreen = 2;
    public static int modeCrop = 3;
    public static final int[] scaleModes = new int[]{1, 3};
    /**
     * Starts at scaleModes[0] with index 0. The first crop-button press moves to index 1 (mode 3),
     * and the second wraps back to index 0 (mode 1).
     */
    public int currentScaleMode = scaleModes[0];
    public int scaleModeIndex = 0;

    /**
     * Static, so all instances share it and it outlives any single view; only the single-argument
     * constructor assigns it.
     */
    public static Context appContext;
    public FensterVideoStateListener stateListener;
    /**
     * Static player shared by every controller instance and by the static getCurrentPlayer used in
     * the sleep timer; setMediaPlayer on any instance replaces it for all of them.
     */
    public static FensterPlayer currentPlayer;

    public AudioManager audioManager;
    /**
     * Display size in pixels, read at construction and read again on each fresh touch-down. The
     * seek, volume and brightness gestures measure finger travel against these values.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Returns 0 when there is no player or when the player throws IllegalStateException; any other
     * exception is swallowed too and leaves the result at 0.
     */
    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        try {
            if (getMediaPlayer() != null) {
                position = getMediaPlayer().getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception ignored) {
        }
        return position;
    }

    /**
     * Guarded like the position method, but only IllegalStateException is caught here, so other
     * exceptions from the player reach the caller. Callers that divide by this value use 1 in its
     * place when it is 0.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (getMediaPlayer() != null) {
                duration = getMediaPlayer().getDuration();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
        return duration;
    }

    /**
     * Handler message codes and delays in milliseconds: DEFAULTTIMEOUT schedules a fade-out 2.5 s
     * after the last interaction, and LONGTIMEOUT (one hour) holds the controls up while the seek
     * bar is dragged.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int DEFAULTTIMEOUT = 2500;
    private static final int FADE_OUT = 1;
    private static final int LONGTIMEOUT = 3600000;

    public ContentResolver contentResolver;
    /**
     * Starts at -1, so the first syncProgress call always stores a new second.
     */
    public int lastSecond = -1;
    public SeekBar seekBar;
    public ImageButton pauseButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton rewindButton, forwardButton;
    public int mode = 0;

    public StringBuilder formatBuilder;
    public Formatter timeFormatter;
    public ImageButton brightnessButton;
    public ImageButton silentButton;
    public ImageButton volumeButton;
    public ImageButton orientationButton;
    public AppCompatImageButton lockButton;
    public ImageView cropButton;
    public TextView playbackSpeedView;
    public View topButtonHolder;
    public View bottomRoot;
    public View bottomSeekbarArea;
    public View bottomActionArea;

    public GestureControllerCustomView gestureArea;
    /**
     * Distance in pixels a finger must travel from touch-down before a one-finger drag becomes a
     * seek, volume or brightness gesture. A drag that never gets past it is released as a tap, and
     * ACTION_UP then toggles the controls.
     */
    public static int moveThreshold = 80;
    public boolean isSeekGesture;
    public boolean isVolumeGesture;
    public boolean isBrightnessGesture;
    public int seekTargetMs;
    /**
     * Snapshots taken at touch-down. Gesture deltas are applied to these, not to the live values,
     * so dragging back toward the start point undoes the change.
     */
    public int startVolume;
    public int startPosition;
    /**
     * handleTouch classifies one-finger gestures only while this is 2.
     */
    public int gestureMode = 2;
    /**
     * Set through setState. handleTouch refuses to start a seek gesture when it is 7, and
     * ProgressTimerTask and onStopTrackingTouch act only when it is 3.
     */
    public int gestureState = -1;

    /**
     * -1 means no pointer. The two-finger pan branch of ACTION_MOVE runs only when both ids are
     * set and pinch-to-zoom is on.
     */
    public int primaryPointerId = -1;
    public int secondaryPointerId = -1;
    /**
     * Set at a plain touch-down and cleared on release or when a pinch or pan takes over. While it
     * is set, updateProgress does not move the seek bar, so periodic updates do not fight the
     * finger.
     */
    public boolean touchActive;
    public float touchDownX, touchDownY;

    public TextView durationView;
    public TextView currentTimeView;
    public View batteryTimeLayout;
    public TextView batteryTimeView, batteryView;
    public Handler batteryHandler;
    public TextureView textureView;

    public TextView dialogCurrentView;
    public TextView dialogDurationView;
    public ProgressBar dialogProgressBar;
    public Dialog seekDialog;

    public TextView volumeValueView;
    public ImageView volumeIconView;
    public VerticalSeekBar volumeSeekBar;
    public Dialog volumeDialog;

    public Dialog mediaDialog;
    /**
     * While true, syncProgress returns early and hide does nothing, so the thumb and the controls
     * stay put during a drag.
     */
    public boolean isDragging;
    public boolean seekEnabled = true;
    public boolean controlsVisible;
    public boolean isAttached = true;
    public ProgressTimerTask progressTask;
    /**
     * Static, so cancelTimers on any instance stops the timer started by another.
     */
    public static Timer progressTimer;

    /**
     * Toggles playback, then re-shows the controls with the default timeout, which restarts the
     * fade-out countdown.
     */
    public View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayback(MyMediaPlayerControllerM.this);
            MyMediaPlayerControllerM.this.setPlayerType(DEFAULTTIMEOUT);
        }
    };

    // Handler for UI-thread callbacks
    public final Handler controlHandler = new Handler() {
        // FADE_OUT hides the controls only while the player is playing. When paused it queues
        // itself again after DEFAULTTIMEOUT, so the controls stay up until playback resumes.
        // SHOW_PROGRESS syncs the seek bar and queues its next run.
        @Override
        public void handleMessage(Message message) {
            // With no player every message is dropped, which also ends a running SHOW_PROGRESS
            // chain until setPlayerType posts again.
            if (getCurrentPlayer() == null) {
                return;
            }
            int what = message.what;
            if (what != FADE_OUT) {
                if (what == SHOW_PROGRESS) {
                    int pos = getSyncedPosition(MyMediaPlayerControllerM.this);
                    if (!isDragging(MyMediaPlayerControllerM.this) && isControlsVisible(MyMediaPlayerControllerM.this)
                            && getCurrentPlayer() != null && getCurrentPlayer().isPlaying()) {
                        // The delay lines the next refresh up with a second boundary: at 12340 ms
                        // it waits 1000 - 340 = 660 ms. The chain stops once the bar is dragged,
                        // the controls are hidden or playback pauses.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                }
            } else if (getCurrentPlayer() != null && getCurrentPlayer().isPlaying()) {
                MyMediaPlayerControllerM.this.hide();
            } else {
                // The message is obtained before removeMessages but only queued after it, so it
                // survives the removal and exactly one FADE_OUT stays pending.
                Message fadeMsg = obtainMessage(FADE_OUT);
                removeMessages(FADE_OUT);
                sendMessageDelayed(fadeMsg, DEFAULTTIMEOUT);
            }
        }
    };

    public int pendingSeekMs = 0;

    /**
     * Maps the bar's 0–1000 progress onto the duration: for a 90000 ms video, progress 250 seeks
     * to 90000 * 250 / 1000 = 22500 ms. Changes that are not from the user are skipped unless
     * isSeekingFromUser is set.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!fromUser && !isSeekingFromUser(MyMediaPlayerControllerM.this)) {
                        return;
                    }
                    if (getCurrentPlayer() != null) {
                        // The cast to long comes before the multiply to avoid int overflow: a
                        // 10,800,000 ms video times progress 1000 is far above Integer.MAX_VALUE.
                        long target = ((long) getCurrentPlayer().getDuration() * progress) / 1000L;
                        FensterPlayer player = getCurrentPlayer();
                        int targetMs = (int) target;
                        player.seekTo(targetMs);
                        if (getCurrentTimeView(MyMediaPlayerControllerM.this) != null) {
                            getCurrentTimeView(MyMediaPlayerControllerM.this)
                                    .setText(formatTimeOf(MyMediaPlayerControllerM.this, targetMs));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    // LONGTIMEOUT keeps the controls from fading during the drag, and removing
                    // SHOW_PROGRESS stops the refresh from moving the thumb under the finger.
                    MyMediaPlayerControllerM.this.setPlayerType(LONGTIMEOUT);
                    setDragging(MyMediaPlayerControllerM.this, true);
                    if (getControlHandler(MyMediaPlayerControllerM.this) != null) {
                        getControlHandler(MyMediaPlayerControllerM.this).removeMessages(SHOW_PROGRESS);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    setDragging(MyMediaPlayerControllerM.this, false);
                    // Called for its side effect: the bar and time text are synced back to the
                    // player's real position once the drag ends.
                    getSyncedPosition(MyMediaPlayerControllerM.this);
                    MyMediaPlayerControllerM.this.setPlayerType(DEFAULTTIMEOUT);
                    if (getControlHandler(MyMediaPlayerControllerM.this) != null) {
                        getControlHandler(MyMediaPlayerControllerM.this).sendEmptyMessage(SHOW_PROGRESS);
                    }
                }
            };

    public int playbackSpeedPercent = 100;
    public float initialScale = 1.0f;
    /**
     * Read once per instance from the PINCH_TO_ZOOM preference, with true as the default. Field
     * initializers run after the superclass constructor, so getContext() already works here. It
     * gates both texture scaling and two-finger panning.
     */
    public boolean pinchToZoomEnabled = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "PINCH_TO_ZOOM", true);
    /**
     * Replaced in startBatteryClock by the BATTERY_TIME preference, whose default there is false.
     */
    public boolean batteryTimeEnabled = true;

    /**
     * Delegates to the two-argument constructor, which delegates to the three-argument one; of the
     * three, only this one also records appContext.
     */
    public MyMediaPlayerControllerM(Context context) {
        this(context, null);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        contentResolver = getContext().getContentResolver();
        appContext = getContext();
    }

    public MyMediaPlayerControllerM(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        contentResolver = getContext().getContentResolver();
    }

    /**
     * Base constructor: fetches the audio service, display size and content resolver. Child views
     * do not exist yet; they are inflated and bound in onFinishInflate.
     */
    public MyMediaPlayerControllerM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        contentResolver = getContext().getContentResolver();
    }

    private void hideBatteryLayout() {
        if (this.batteryTimeLayout != null) {
            this.batteryTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the play icon when paused and the pause icon while playing. It also hides the
     * battery/time strip each time it runs, and logs exceptions rather than throwing them.
     */
    private void updatePausePlay() {
        try {
            if (this.pauseButton == null || currentPlayer == null) {
                return;
            }
            if (currentPlayer == null || !currentPlayer.isPlaying()) {
                this.pauseButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            } else {
                this.pauseButton.setImageResource(R.drawable.ic_pause_white_36dp);
            }
            hideBatteryLayout();
        } catch (Exception e) {
            Crashlytics.logException(new Exception("CUSTOM ERROR updatePausePlay error" + e.getMessage()));
        }
    }

    /**
     * With no player, isPlaying throws a NullPointerException that the catch logs, so the call
     * then changes nothing.
     */
    public final void doPauseResume() {
        try {
            if (currentPlayer.isPlaying()) {
                currentPlayer.pause();
            } else {
                currentPlayer.start();
            }
            updatePausePlay();
        } catch (Exception e) {
            Crashlytics.logException(new Exception("CUSTOM ERROR doPauseResume error" + e.getMessage()));
        }
    }

    /**
     * Cancels both the static Timer and its task. A cancelled java.util.Timer cannot schedule
     * again, so startProgressTimer always builds a new one.
     */
    public void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Must run after the controller layout has been inflated into this view, which onFinishInflate
     * does first. Most looked-up views are used at once, so the layout must contain them.
     */
    public final void bindViews() {
        this.bottomRoot = findViewById(com.velvodor.player.R.id.media_controller_bottom_root);
        this.bottomSeekbarArea = findViewById(com.velvodor.player.R.id.media_controller_bottom_seekbar_area);
        this.bottomActionArea = findViewById(com.velvodor.player.R.id.media_controller_controls_bottom_action_btn);

        this.gestureArea = findViewById(com.velvodor.player.R.id.media_controller_gestures_area);
        // The gesture area reports to this object in four listener roles. This view also routes
        // its own touches to onTouch, and handleTouch acts only on events whose view id is the
        // gesture area.
        this.gestureArea.setFensterEventsListener(this);
        this.gestureArea.setMediaEventsListener(this);
        this.gestureArea.setScaleEntsListener(this);
        this.gestureArea.setOnTouchListener(this);

        this.setOnTouchListener(this);

        this.pauseButton = findViewById(com.velvodor.player.R.id.media_controller_pause);
        // Gives the pause button focus, so key events reach dispatchKeyEvent while the controller
        // is up.
        this.pauseButton.requestFocus();
        this.pauseButton.setOnClickListener(this.pauseClickListener);

        this.nextButton = findViewById(com.velvodor.player.R.id.media_controller_next);

        this.volumeButton = findViewById(com.velvodor.player.R.id.media_controller_volume);
        this.cropButton = findViewById(com.velvodor.player.R.id.cropBtn);
        this.playbackSpeedView = findViewById(com.velvodor.player.R.id.playbackspeed);
        this.lockButton = findViewById(com.velvodor.player.R.id.media_controller_lock);
        this.orientationButton = findViewById(com.velvodor.player.R.id.media_controller_orientation);
        this.forwardButton = findViewById(com.velvodor.player.R.id.media_controller_next10sec);
        this.forwardButton.setOnClickListener(this.forwardClickListener);
        this.rewindButton = findViewById(com.velvodor.player.R.id.media_controller_pre10sec);
        this.rewindButton.setOnClickListener(this.rewindClickListener);
        this.brightnessButton = findViewById(com.velvodor.player.R.id.brightnessBtn);
        this.silentButton = findViewById(com.velvodor.player.R.id.volume_silent_button);
        this.topButtonHolder = findViewById(com.velvodor.player.R.id.top_button_holder);

        this.orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStateListener(MyMediaPlayerControllerM.this).toggleOrientation();
            }
        });
        this.cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMediaPlayerControllerM.this.cycleScaleMode();
            }
        });
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the lock overlay and calls toggleControls, plus a second time when the
                // gesture area exists. It then disables the gesture area so taps and swipes do
                // nothing until the unlock button turns it back on.
                MyMediaPlayerControllerM.this.findViewById(com.velvodor.player.R.id.lockholder).setVisibility(View.VISIBLE);
                MyMediaPlayerControllerM.this.toggleControls();
                if (getGestureArea(MyMediaPlayerControllerM.this) != null) {
                    MyMediaPlayerControllerM.this.toggleControls();
                    getGestureArea(MyMediaPlayerControllerM.this).setEnabled(false);
                    getGestureArea(MyMediaPlayerControllerM.this).setFocusable(false);
                    getGestureArea(MyMediaPlayerControllerM.this).setClickable(false);
                }
                Toasty.info(MyMediaPlayerControllerM.this.getContext(), MyMediaPlayerControllerM.this.getContext().getResources().getString(R.string.locked)).show();
            }
        });

        this.playbackSpeedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = MyMediaPlayerControllerM.this.getContext();
                // This object is passed as the ISpeedChangelistener, so the chosen speed comes
                // back through onPlaybackSpeedChange. The current percent is passed in as the
                // starting value.
                SpeedDialog.createSpeedDialog(context, MyMediaPlayerControllerM.this, getPlaybackSpeed(MyMediaPlayerControllerM.this));
                MyMediaPlayerControllerM.this.hide();
            }
        });

        findViewById(com.velvodor.player.R.id.imageButtonUnlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(MyMediaPlayerControllerM.this.getContext(), MyMediaPlayerControllerM.this.getContext().getResources().getString(R.string.unlocked)).show();
                // Unlocking hides the overlay and restores the three gesture-area flags that the
                // lock button cleared.
                MyMediaPlayerControllerM.this.findViewById(com.velvodor.player.R.id.lockholder).setVisibility(View.GONE);
                if (getGestureArea(MyMediaPlayerControllerM.this) != null) {
                    getGestureArea(MyMediaPlayerControllerM.this).setEnabled(true);
                    getGestureArea(MyMediaPlayerControllerM.this).setFocusable(true);
                    getGestureArea(MyMediaPlayerControllerM.this).setClickable(true);
                }
            }
        });

        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStateListener(MyMediaPlayerControllerM.this).showVolumeDialog();
            }
        });

        this.brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStateListener(MyMediaPlayerControllerM.this).openBrightnessDialog();
            }
        });

        this.silentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSilentModeFor(MyMediaPlayerControllerM.this);
            }
        });

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStateListener(MyMediaPlayerControllerM.this).onVideoCompleted();
            }
        });

        this.previousButton = findViewById(com.velvodor.player.R.id.media_controller_previous);
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getStateListener(MyMediaPlayerControllerM.this).playPrevious();
            }
        });

        this.seekBar = this.findViewById(com.velvodor.player.R.id.media_controller_progress);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Max 1000 makes progress a per-mille fraction of the duration; the code that sets or
        // reads the bar scales by 1000 to match.
        this.seekBar.setMax(1000);

        this.durationView = this.findViewById(com.velvodor.player.R.id.media_controller_time);
        this.currentTimeView = this.findViewById(com.velvodor.player.R.id.media_controller_time_current);
        this.batteryTimeView = this.findViewById(com.velvodor.player.R.id.battery_time);
        this.batteryView = this.findViewById(com.velvodor.player.R.id.battery);
        this.batteryTimeLayout = this.findViewById(com.velvodor.player.R.id.battery_time_layout);
        this.formatBuilder = new StringBuilder();
        // formatTime reuses this builder and clears it before each call, so each returned string
        // is copied out before the next call overwrites the buffer.
        this.timeFormatter = new Formatter(formatBuilder, Locale.getDefault());

        // Needs silentButton to be bound already, so it comes after the lookups above.
        this.initVolumeState();
        startBatteryClock();

        // The listener removes itself on its first callback, so it runs once, when measured sizes
        // are known. A controller taller than it is wide hides the ±10 s buttons; later rotations
        // are handled in onConfigurationChanged.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MyMediaPlayerControllerM.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (MyMediaPlayerControllerM.this.getMeasuredWidth() < MyMediaPlayerControllerM.this.getMeasuredHeight()) {
                    MyMediaPlayerControllerM.this.setSeekButtonsVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Jumps back 10 s and clamps at 0, so from 7000 ms it seeks to 0. The bar is set to the
     * per-mille position, and the seek dialog shows the new time against the total.
     */
    public final View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String totalDuration = JCUtils.formatDuration(getDuration());
            if (getMediaPlayer() != null) {
                int currentPos = getMediaPlayer().getCurrentPosition();
                currentPos = currentPos - 10000;
                if (currentPos < 0) {
                    currentPos = 0;
                }
                String currentDuration = JCUtils.formatDuration(currentPos);
                getMediaPlayer().seekTo(currentPos);
                int duration = getDuration();
                // A zero duration is divided as 1, so the progress becomes the raw position in ms
                // rather than a division error.
                getSeekBar(MyMediaPlayerControllerM.this).setProgress((int) (currentPos * 1000L / ((duration == 0) ? 1 : duration)));
                updateSeekDialog(MyMediaPlayerControllerM.this, currentDuration, totalDuration);
            }
        }
    };

    /**
     * Jumps ahead 10 s. It clamps to the duration only when that is positive: at 85000 of 90000 ms
     * it seeks to 90000 and the bar reads 1000.
     */
    public final View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String totalDuration = JCUtils.formatDuration(getDuration());
            if (getMediaPlayer() != null) {
                int currentPos = getMediaPlayer().getCurrentPosition();
                currentPos = currentPos + 10000;
                int duration = getDuration();
                if (duration > 0 && currentPos > duration) {
                    currentPos = duration;
                }
                String currentDuration = JCUtils.formatDuration(currentPos);
                getMediaPlayer().seekTo(currentPos);
                getSeekBar(MyMediaPlayerControllerM.this).setProgress((int) (currentPos * 1000L / ((duration == 0) ? 1 : duration)));
                updateSeekDialog(MyMediaPlayerControllerM.this, currentDuration, totalDuration);
            }
        }
    };

    /**
     * A second touch-down within 300 ms of the recorded tap toggles playback instead of starting a
     * new gesture; only the first tap updates lastTapTime.
     */
    public boolean awaitingDoubleTap = false;
    public long lastTapTime = 0L;

    /**
     * Uses the bottom root's visibility as the current state. If it is visible, the top buttons
     * are hidden and hide is called; if not, they are shown and show restarts the fade-out.
     * stateListener is called without a null check, so it must be set.
     */
    public void toggleControls() {
        Log.e("PlayerController", "Single Tap Up");
        if (findViewById(com.velvodor.player.R.id.media_controller_bottom_root).getVisibility() == View.VISIBLE) {
            findViewById(com.velvodor.player.R.id.media_controller_orientation).setVisibility(View.GONE);
            findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(View.GONE);
            findViewById(com.velvodor.player.R.id.volume_silent_button).setVisibility(View.GONE);
            findViewById(com.velvodor.player.R.id.playbackspeed).setVisibility(View.GONE);
            this.stateListener.selectVideo(View.GONE);
            hide();
        } else {
            findViewById(com.velvodor.player.R.id.media_controller_orientation).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.volume_silent_button).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.playbackspeed).setVisibility(View.VISIBLE);
            this.stateListener.selectVideo(View.VISIBLE);
            show();
            hideBatteryLayout();
        }
    }

    public void setSeekButtonsVisibility(int visibility) {
        this.rewindButton.setVisibility(visibility);
        this.forwardButton.setVisibility(visibility);
    }

    /**
     * Runs only when the BATTERY_TIME preference is on. The runnable first fires after 10 ms, then
     * repeats every 10 s on the main looper, writing a 12-hour time such as "09:05 PM" only when
     * the text has changed. onDetachedFromWindow removes it.
     */
    public final void startBatteryClock() {
        this.batteryTimeEnabled = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "BATTERY_TIME", false);
        if (this.batteryTimeEnabled && this.batteryTimeLayout != null) {
            this.batteryTimeLayout.setVisibility(View.VISIBLE);
            this.batteryHandler = new Handler(Looper.getMainLooper());
            this.batteryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getBatteryTimeView(MyMediaPlayerControllerM.this) != null) {
                        Date time = new Date();
                        String timeText = (new SimpleDateFormat("hh:mm a")).format(time);
                        String currentText = "" + getBatteryTimeView(MyMediaPlayerControllerM.this).getText().toString();
                        if (!TextUtils.isEmpty(timeText) && !currentText.equalsIgnoreCase(timeText)) {
                            getBatteryTimeView(MyMediaPlayerControllerM.this).setText(timeText);
                        }
                        // Queued again only while the time view exists; if it is null, the chain
                        // stops for good.
                        getBatteryHandler(MyMediaPlayerControllerM.this).postDelayed(this, 10000L);
                    }
                }
            }, 10L);
        }
    }

    /**
     * Static sleep timer that pauses the shared player after a delay. setContext must run first,
     * because it creates the Handler that startSleepTimer and cancelSleepTimer use without a null
     * check.
     */
    public static class SleepTimerUtilsVideo1 {
        public static Context context;
        public static Handler sleepHandler;
        public static Runnable sleepRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (getCurrentPlayer() != null) {
                        getCurrentPlayer().pause();
                        Context ctx = SleepTimerUtilsVideo1.context;
                        Toasty.success(ctx, ctx.getResources().getString(R.string.sleep_timer_has_stopped_video)).show();
                    }
                } catch (Exception ignored) {
                }
            }
        };

        public static void setContext(Context context) {
            SleepTimerUtilsVideo1.context = context;
            if (sleepHandler == null) {
                // new Handler() binds to the calling thread's looper, so setContext has to be
                // called from a thread that has one; the pause then runs on that thread.
                sleepHandler = new Handler();
            }
        }

        public static void startSleepTimer(int milliSeconds) {
            try {
                if (sleepRunnable == null) {
                    return;
                }
                // Removing any pending run first means at most one sleep timer is queued.
                sleepHandler.removeCallbacks(sleepRunnable);
                // Delays of 1000 ms or less cancel the timer. Longer ones are stored in whole
                // minutes under SLEEP_TIME, so 90000 ms stores 1 and 30000 ms stores 0.
                if (milliSeconds > 1000) {
                    AppThemePrefrences.SetIntSharedPreference(context, "SLEEP_TIME", milliSeconds / 60000);
                    sleepHandler.postDelayed(sleepRunnable, milliSeconds);
                } else {
                    cancelSleepTimer();
                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
        }

        public static void cancelSleepTimer() {
            sleepHandler.removeCallbacks(sleepRunnable);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // Writes the given string as the battery view's text; the player is not touched here.
        if (this.batteryView != null) {
            this.batteryView.setText(path);
        }
    }

    /**
     * Returns the position in ms. It returns 0 with no player, during a drag, or when a seek bar
     * exists but the duration is not positive; in those cases the time labels are not updated.
     */
    public final int syncProgress() {
        if (currentPlayer == null || isDragging) {
            return 0;
        }

        int position = currentPlayer.getCurrentPosition();
        int duration = currentPlayer.getDuration();
        if (seekBar != null) {
            if (duration <= 0) {
                return 0;
            }
            // Example: 30000 ms of 120000 ms gives progress 250. Multiplying by 1000L first keeps
            // the product in long.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
            int percent = currentPlayer.getBufferPercentage();
            // Buffer percentage 0–100 is scaled by 10 to the bar's 0–1000 range, so 40% becomes
            // 400.
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (this.durationView != null) {
            this.durationView.setText(formatTime(duration));
        }

        if (this.currentTimeView != null) {
            this.currentTimeView.setText(formatTime(position));
        }

        int currentSecond = position / 1000;
        if (this.lastSecond != currentSecond) {
            this.lastSecond = currentSecond;
        }

        return position;
    }

    /**
     * Zero progress, zero buffer and zero time are taken as "no update" and leave the old values
     * shown. progress is per mille and secondaryProgress is a percent.
     */
    public void updateProgress(int progress, int secondaryProgress, int currentTime, int duration) {
        if (!touchActive && progress != 0) {
            seekBar.setProgress(progress);
        }

        // A buffer above 95% is raised to 100, so the secondary bar reaches the end; 97 becomes
        // 100 and then 1000 on the bar.
        if (secondaryProgress > 95) {
            secondaryProgress = 100;
        }

        if (secondaryProgress != 0) {
            seekBar.setSecondaryProgress(secondaryProgress * 10);
        }

        if (currentTime != 0) {
            currentTimeView.setText(JCUtils.formatDuration(currentTime));
        }

        durationView.setText(JCUtils.formatDuration(duration));
    }

    /**
     * Applies the current VolumeUtils.isMuted value to the silent button's colour and the audio
     * mute state, then stores the opposite value in the flag. toggleSilentMode follows the same
     * rule, so its first press reverses what this applied.
     */
    public final void initVolumeState() {
        if (VolumeUtils.isMuted) {
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_green);
            VolumeUtils.setMuted(getContext().getApplicationContext(), true);
            VolumeUtils.isMuted = false;
        } else {
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
            VolumeUtils.setMuted(getContext().getApplicationContext(), false);
            VolumeUtils.isMuted = true;
        }
    }

    /**
     * Brings the battery/time strip back 450 ms after the controls hide, and only if the feature
     * is on. The Handler binds to the calling thread's looper.
     */
    public final void showBatteryLayoutDelayed() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBatteryTimeEnabled(MyMediaPlayerControllerM.this) && getBatteryTimeLayout(MyMediaPlayerControllerM.this) != null) {
                    getBatteryTimeLayout(MyMediaPlayerControllerM.this).setVisibility(View.VISIBLE);
                }
            }
        }, 450L);
    }

    /**
     * The dialog is built once and reused. Its window can neither take focus nor take touches, so
     * touches pass through to the gesture area underneath while it shows.
     */
    public final void showSeekDialog(String currentTime, String totalTime) {
        if (this.seekDialog == null) {
            View v = LayoutInflater.from(this.getContext()).inflate(R.layout.ak_progress_dialog, null);
            this.dialogProgressBar = v.findViewById(com.velvodor.player.R.id.duration_progressbar);
            this.dialogCurrentView = v.findViewById(com.velvodor.player.R.id.tv_current);
            this.dialogDurationView = v.findViewById(com.velvodor.player.R.id.tv_duration);
            this.seekDialog = new Dialog(this.getContext(), R.style.jc_style_dialog_progress);
            this.seekDialog.setContentView(v);
            this.seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.seekDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.seekDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            this.seekDialog.getWindow().setAttributes(localLayoutParams);
        }

        // Opening it closes the volume and media dialogs, so only one overlay shows at a time.
        if (!this.seekDialog.isShowing()) {
            this.seekDialog.show();
            dismissMediaDialog();
            dismissVolumeDialog();
        }

        this.dialogCurrentView.setText(currentTime);
        // An empty total leaves the previous total text in place; the pinch handler relies on this
        // when it shows a zoom percentage.
        if (!TextUtils.isEmpty(totalTime)) {
            this.dialogDurationView.setText(String.format("[%s]", totalTime));
        }
    }

    public final void showBottomBar() {
        this.bottomRoot.setVisibility(View.VISIBLE);
        this.bottomActionArea.setVisibility(View.VISIBLE);
        this.bottomSeekbarArea.setVisibility(View.VISIBLE);
    }

    /**
     * Built once like the seek dialog. volume is on a 0–100 style scale: 60 sets the bar to 60 and
     * the label to 60 / 6 = 10. Values from 96 up give 16 or more and leave the label as it was.
     */
    public void showVolumeDialog(float deltaY, int volume) {
        if (this.volumeDialog == null) {
            View v = LayoutInflater.from(this.getContext()).inflate(com.velvodor.player.R.layout.jc_volume_dialog_m, null);
            this.volumeValueView = v.findViewById(com.velvodor.player.R.id.textViewValume);
            this.volumeIconView = v.findViewById(com.velvodor.player.R.id.volumespeaker);
            this.volumeSeekBar = v.findViewById(com.velvodor.player.R.id.volume_progressbar);
            this.volumeDialog = new Dialog(this.getContext(), R.style.jc_style_dialog_progress);
            this.volumeDialog.setContentView(v);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.volumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            this.volumeDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!this.volumeDialog.isShowing()) {
            this.volumeDialog.show();
        }

        this.volumeSeekBar.setProgress(volume);
        int val = volume / 6;
        if (val > -1 && val < 16) {
            this.volumeValueView.setText("" + val);
        }

        // Any label above 0 clears the mute flag, turns the silent button gray and unmutes the
        // audio.
        if (val > 0) {
            this.volumeIconView.setBackgroundResource(R.drawable.ic_volume_up_white_36dp);
            VolumeUtils.isMuted = false;
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
            VolumeUtils.setMuted(this.getContext().getApplicationContext(), false);
        } else {
            this.volumeIconView.setBackgroundResource(R.drawable.ic_volume_off_white_48dp);
        }
    }

    /**
     * Replaces any running timer, then runs ProgressTimerTask at once and every 300 ms on the
     * Timer's own background thread.
     */
    public void startProgressTimer() {
        cancelTimers();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        progressTimer.schedule(progressTask, 0L, 300L);
    }

    /**
     * Example: 3,725,000 ms is 3725 s, shown as "1:02:05"; 65,000 ms is shown as "01:05". Hours
     * get no wrap and no padding.
     */
    public final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // This uses the same visibility values as the first-layout check in bindViews: VISIBLE
        // in landscape, GONE otherwise.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setSeekButtonsVisibility(View.VISIBLE);
        } else {
            this.setSeekButtonsVisibility(View.GONE);
        }
        super.onConfigurationChanged(configuration);
    }

    private void setPlaybackSpeedButtonVisibility(int visibility) {
        if (this.playbackSpeedView != null) {
            this.playbackSpeedView.setVisibility(visibility);
        }
    }

    /**
     * Static entry point so the anonymous click listener can reach doPauseResume.
     */
    public static void togglePlayback(MyMediaPlayerControllerM controller) {
        controller.doPauseResume();
    }

    /**
     * Moves to the next entry of scaleModes, sets the crop icon from scaleIcons at the same index,
     * and reports the new mode through the listener's onBufferUpdate. It returns the new mode.
     */
    public int cycleScaleMode() {
        this.scaleModeIndex++;
        this.scaleModeIndex %= scaleModes.length;

        currentScaleMode = scaleModes[this.scaleModeIndex];
        cropButton.setImageResource(scaleIcons[this.scaleModeIndex]);

        if (stateListener != null) {
            stateListener.onBufferUpdate(currentScaleMode);
        }

        return currentScaleMode;
    }

    public static int getSyncedPosition(MyMediaPlayerControllerM controller) {
        return controller.syncProgress();
    }

    @Override
    public void onTrackingStarted() {
        this.isDragging = true;
    }

    /**
     * Ending a volume-bar drag also hides the volumeView panel.
     */
    @Override
    public void onTrackingStopped() {
        this.isDragging = false;
        findViewById(com.velvodor.player.R.id.volumeView).setVisibility(View.GONE);
    }

    /**
     * Shows the controls. The first call while hidden reveals the bottom bar and top buttons.
     * Every call refreshes the play icon and posts SHOW_PROGRESS, and a non-zero timeout replaces
     * any pending FADE_OUT with one due after that many ms; timeout 0 leaves the pending fade-out
     * as it was.
     */
    @Override
    public void setPlayerType(int timeout) {
        if (!this.controlsVisible) {
            this.showBottomBar();
            this.syncProgress();
            if (this.pauseButton != null) {
                this.pauseButton.requestFocus();
            }
            this.controlsVisible = true;
            findViewById(com.velvodor.player.R.id.media_controller_orientation).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.volume_silent_button).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(View.VISIBLE);
            findViewById(com.velvodor.player.R.id.playbackspeed).setVisibility(View.VISIBLE);
            this.setPlaybackSpeedButtonVisibility(View.VISIBLE);
            JCUtils.setVisibilityByState(bottomRoot, "expand");
            this.stateListener.selectVideo(View.VISIBLE);
            hideBatteryLayout();
        }
        this.updatePausePlay();
        this.controlHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message fadeOutMsg = this.controlHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            this.controlHandler.removeMessages(FADE_OUT);
            this.controlHandler.sendMessageDelayed(fadeOutMsg, timeout);
        }
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(true);
        }
    }

    /**
     * Play/pause, headset hook and space toggle playback; play, stop and pause act only when the
     * state differs; back and menu hide. These act only on the first ACTION_DOWN but are consumed
     * for all their events. Volume, mute and camera keys pass through, and any other key re-shows
     * the controls before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        boolean uniqueDown = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                this.doPauseResume();
                this.setPlayerType(DEFAULTTIMEOUT);
                if (this.pauseButton != null) {
                    this.pauseButton.requestFocus();
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && currentPlayer != null && !currentPlayer.isPlaying()) {
                currentPlayer.start();
                this.updatePausePlay();
                this.setPlayerType(DEFAULTTIMEOUT);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && currentPlayer != null && currentPlayer.isPlaying()) {
                if (currentPlayer != null) {
                    currentPlayer.pause();
                }
                this.updatePausePlay();
                this.setPlayerType(DEFAULTTIMEOUT);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return super.dispatchKeyEvent(keyEvent);
        }
        // Returning true here keeps back and menu from reaching anything past this view while
        // focus is inside it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                this.hide();
            }
            return true;
        }
        this.setPlayerType(DEFAULTTIMEOUT);
        return super.dispatchKeyEvent(keyEvent);
    }

    public void dismissVolumeDialog() {
        if (this.volumeDialog != null && this.volumeDialog.isShowing()) {
            this.volumeDialog.dismiss();
        }
    }

    public void dismissMediaDialog() {
        if (this.mediaDialog != null && this.mediaDialog.isShowing()) {
            this.mediaDialog.dismiss();
        }
    }

    /**
     * Any exception from dismiss is swallowed, so this can be called during teardown.
     */
    public void dismissSeekDialog() {
        if (this.getContext() != null) {
            if (this.seekDialog != null && this.seekDialog.isShowing()) {
                try {
                    this.seekDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static FensterPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Logs a non-fatal report through Crashlytics whenever the player is missing, then returns
     * null.
     */
    @Override
    public FensterPlayer getMediaPlayer() {
        if (currentPlayer != null) {
            return currentPlayer;
        }
        Crashlytics.logException(new Throwable("media player is null"));
        return null;
    }

    public int getMediaPlayerProgress() {
        return currentPlayer != null ? currentPlayer.getCurrentPosition() : 0;
    }

    /**
     * Does nothing during a drag. The hide work runs once per show, guarded by controlsVisible.
     * Dismissing the seek dialog and notifying the listener happen on every call while a
     * visibility listener is set.
     */
    @Override
    public void hide() {
        if (!this.isDragging) {
            if (this.controlsVisible) {
                try {
                    this.controlHandler.removeMessages(SHOW_PROGRESS);
                    findViewById(com.velvodor.player.R.id.media_controller_orientation).setVisibility(View.GONE);
                    findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(View.GONE);
                    findViewById(com.velvodor.player.R.id.volume_silent_button).setVisibility(View.GONE);
                    findViewById(com.velvodor.player.R.id.playbackspeed).setVisibility(View.GONE);
                    this.stateListener.selectVideo(View.GONE);

                    showBatteryLayoutDelayed();
                    JCUtils.setVisibilityByState(bottomRoot, "colapse");
                } catch (IllegalArgumentException e) {
                    Log.w("MediaController", "already removed");
                }

                // Cleared even when a view lookup threw, so the next setPlayerType call shows the
                // controls again.
                this.controlsVisible = false;
            }

            if (this.visibilityListener != null) {
                this.dismissSeekDialog();
                this.visibilityListener.onVisibilityChanged(false);
            }
        }
    }

    /**
     * Stops the battery clock and the progress timer once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.batteryHandler != null) {
            this.batteryHandler.removeCallbacksAndMessages(null);
        }
        cancelTimers();
    }

    /**
     * Creates the matrix value buffer and the scale detector before inflating and binding, because
     * handleTouch uses both as soon as the first touch arrives. The layout is inflated into this
     * view itself.
     */
    @Override
    public void onFinishInflate() {
        this.matrixValues = new float[9];
        this.scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
        LayoutInflater.from(this.getContext()).inflate(com.velvodor.player.R.layout.my_view_media_controller, this);
        this.bindViews();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Reports this class name to accessibility services instead of RelativeLayout.
        accessibilityEvent.setClassName(MyMediaPlayerControllerM.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        if (accessibilityNodeInfo != null) {
            accessibilityNodeInfo.setClassName(MyMediaPlayerControllerM.class.getName());
        }
    }

    /**
     * Stores the percent as given. The label changes only when a player exists and the speed is
     * above 0 and below 4.1x: 150 becomes "1.5X".
     */
    @Override
    public void onPlaybackSpeedChange(int speed) {
        this.playbackSpeedPercent = speed;
        float value = (float) (speed / 100.0);
        if (currentPlayer != null && value > 0 && value < 4.1f) {
            if (playbackSpeedView != null) {
                playbackSpeedView.setText(value + "X");
            }
        }
    }

    /**
     * Registered on the seek bar in bindViews. Calls to setProgress from syncProgress and the
     * gestures arrive with fromUser false and are ignored, so they do not trigger extra seeks,
     * unless isSeekingFromUser is set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser || this.isSeekingFromUser) {
            if (currentPlayer != null) {
                long newPosition = ((long) currentPlayer.getDuration() * progress) / 1000L;

                currentPlayer.seekTo((int) newPosition);
                if (this.currentTimeView != null) {
                    this.currentTimeView.setText(formatTime((int) newPosition));
                }
            }
        }
    }

    /**
     * Scales the player view's layout size by the pinch factor. If the width drops below 200 px,
     * it resets to the view's current size. currentPlayer must be a FensterVideoView for the casts
     * to work.
     */
    @Override
    public void onScale(ScaleGestureDetector detector) {
        this.scaledWidth = (int) ((float) this.scaledWidth * detector.getScaleFactor());
        this.scaledHeight = (int) ((float) this.scaledHeight * detector.getScaleFactor());
        if (this.scaledWidth < 200) {
            this.scaledWidth = ((FensterVideoView) currentPlayer).getWidth();
            this.scaledHeight = ((FensterVideoView) currentPlayer).getHeight();
        }

        Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + this.scaledWidth + ", h=" + this.scaledHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.scaledWidth, this.scaledHeight);
        ((FensterVideoView) currentPlayer).setLayoutParams(layoutParams);
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        // Captures the starting size that onScale multiplies.
        this.scaledWidth = ((FensterVideoView) currentPlayer).getWidth();
        this.scaledHeight = ((FensterVideoView) currentPlayer).getHeight();
    }

    /**
     * Holds the controls up for the drag and stops both progress sources. Every ancestor is told
     * not to intercept, so scrolling parents cannot take over the thumb drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.setPlayerType(LONGTIMEOUT);
        this.isDragging = true;
        this.controlHandler.removeMessages(SHOW_PROGRESS);
        cancelTimers();
        ViewParent parent;
        for (parent = this.getParent(); parent != null; parent = parent.getParent()) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Restores the normal fade-out and progress refresh, restarts the timer, and lets the
     * ancestors intercept touches again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isDragging = false;
        this.getMediaPlayer();
        this.setPlayerType(DEFAULTTIMEOUT);
        this.controlHandler.sendEmptyMessage(SHOW_PROGRESS);
        Log.i("PlayerController", "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        this.startProgressTimer();
        ViewParent parent = this.getParent();

        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }

        if (this.gestureState == 3) {
            // Here the bar's progress is read in thousandths (divided by 1000) of the duration,
            // and the seek happens only when gestureState is 3.
            int target = (int) ((long) seekBar.getProgress() * this.getDuration() / 1000L);
            if (this.getMediaPlayer() != null) {
                this.getMediaPlayer().seekTo(target);
            }
        }
    }

    /**
     * Returns false so the touched view's own handling still runs after handleTouch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        handleTouch(view, event);
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        this.setPlayerType(DEFAULTTIMEOUT);
        return false;
    }

    public void setAspectRatio(int aspectRatio) {
        if (this.measureHelper != null) this.measureHelper.setAspectRatio(aspectRatio);

        requestLayout();
    }

    /**
     * Takes a level that is multiplied by 17 and clamped to 0–255: 15 gives 255, 8 gives 136, and
     * negative levels give 0.
     */
    public void setBrightness(int brightness) {
        brightness *= 17;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        BrightnessHelper.setBrightness(getContext(), brightness);
    }

    /**
     * Passes the flag to the pause, next, previous and seek controls as well as this layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        if (this.nextButton != null) {
            this.nextButton.setEnabled(enabled);
        }
        if (this.previousButton != null) {
            this.previousButton.setEnabled(enabled);
        }
        if (this.seekBar != null) {
            this.seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Throws if the new maximum is below 1 or below the current minimum.
     */
    public void setMaxScale(float maxScale) {
        if (maxScale < 1.0f || maxScale < this.minScale) {
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + this.minScale + ")");
        }
        this.maxScale = maxScale;
    }

    /**
     * Sets the static player, which affects every controller instance, and refreshes the
     * play/pause icon.
     */
    @Override
    public void setMediaPlayer(FensterPlayer player) {
        currentPlayer = player;
        updatePausePlay();
    }

    /**
     * Throws if the new minimum is below 1 or above the current maximum, so the default 0.5 can be
     * raised but not lowered.
     */
    public void setMinScale(float minScale) {
        if (minScale < 1.0f || minScale > this.maxScale) {
            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + this.maxScale + ")");
        }
        this.minScale = minScale;
    }

    @Override
    public void setOnPlayStateListener(FensterVideoStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setState(int state) {
        this.gestureState = state;
    }

    /**
     * Reads position and duration from the player and passes them to updateProgress with the
     * caller's buffer percent.
     */
    public void setTextAndProgress(int secondaryProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        // This is in thousandths (0–1000), with a zero duration treated as 1 to avoid dividing by zero.
        int pos = (int) (position * 1000L / ((duration == 0) ? 1 : duration));
        this.updateProgress(pos, secondaryProgress, position, duration);
    }

    @Override
    public void setVisibilityListener(IJKPlayerControllerVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void show() {
        this.setPlayerType(DEFAULTTIMEOUT);
    }

    /**
     * Every event goes to the scale detector first, from either this view or the gesture area. The
     * remaining handling applies only to gesture-area events, and the listener gets the matrix
     * after each one.
     */
    public final boolean handleTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // The translation is read before this event is applied; the pan branch uses it to keep the
        // picture inside its bounds.
        Matrix matrix = this.transformMatrix;
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        PointF touch = new PointF(event.getX(), event.getY());
        float x2Init = event.getX();
        float y2Init = event.getY();
        int viewId = view.getId();
        int action = event.getActionMasked();
        if (viewId == com.velvodor.player.R.id.media_controller_gestures_area) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastPoint.set(event.getX(), event.getY());
                    startPoint.set(lastPoint);
                    primaryPointerId = event.getPointerId(0);
                    // Double-tap to pause/resume
                    if (awaitingDoubleTap && AppThemePrefrences.getCurrentTimeInMilliSeconds() - lastTapTime <= 300L) {
                        awaitingDoubleTap = false;
                        doPauseResume();
                    } else {
                        // Screen size is read again at each new gesture, since a rotation changes
                        // the pixel width and height.
                        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                        awaitingDoubleTap = true;
                        lastTapTime = AppThemePrefrences.getCurrentTimeInMilliSeconds();
                        touchActive = true;
                        touchDownX = x2Init;
                        touchDownY = y2Init;
                        isVolumeGesture = false;
                        isSeekGesture = false;
                        isBrightnessGesture = false;
                        startPosition = getCurrentPositionWhenPlaying();
                        if (audioManager != null) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        if (stateListener != null) {
                            stateListener.onBrightnessGestureEnd();
                        }
                    }
                    break;
                // On release, the dialogs close. A seek gesture commits its target once more and
                // syncs the bar, and a release with no seek or volume gesture toggles the
                // controls. The progress timer restarts in every case.
                case MotionEvent.ACTION_UP:
                    primaryPointerId = -1;
                    touchActive = false;
                    dismissSeekDialog();
                    dismissVolumeDialog();
                    dismissMediaDialog();
                    if (isSeekGesture) {
                        if (getMediaPlayer() != null) {
                            getMediaPlayer().seekTo(seekTargetMs);
                        }
                        int duration = getDuration();
                        // Example: target 45000 of 90000 ms gives progress 500.
                        int progress = (int) (seekTargetMs * 1000L / ((duration == 0) ? 1 : duration));
                        seekBar.setProgress(progress);
                    }
                    if (isBrightnessGesture) {
                        this.stateListener.onBrightnessGestureEnd();
                    }
                    if (!isSeekGesture && !isVolumeGesture) {
                        toggleControls();
                    }
                    Log.d("ACTION UP ", "" + seekTargetMs);
                    startProgressTimer();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastPoint.set(event.getX(), event.getY());
                    startPoint.set(lastPoint);
                    // The pointer that just went down becomes the secondary one.
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (primaryPointerId <= -1 || secondaryPointerId <= -1 || !pinchToZoomEnabled) {
                        // one-point touch event
                        Log.d(MyMediaPlayerControllerM.class.getName(), "One-point touch...");
                        float diffX = x2Init - touchDownX;
                        float diffY = y2Init - touchDownY;
                        float absX = Math.abs(diffX);
                        float absY = Math.abs(diffY);
                        // Runs only while nothing is classified yet, so one gesture gets one kind.
                        // Horizontal wins when both axes pass the threshold; otherwise the left
                        // half of the screen is brightness and the right half is volume.
                        if (gestureMode == 2 && !isSeekGesture && !isVolumeGesture && !isBrightnessGesture
                                && (absX > moveThreshold || absY > moveThreshold)) {
                            cancelTimers();
                            if (absX >= moveThreshold) {
                                // A horizontal drag becomes a seek only with exactly one pointer
                                // whose id is 0 and while gestureState is not 7; otherwise it
                                // stays unclassified.
                                if (gestureState != 7 && primaryPointerId == 0 && secondaryPointerId == -1 && event.getPointerCount() == 1) {
                                    isSeekGesture = true;
                                }
                            } else if (touchDownX < screenWidth / 2) {
                                isBrightnessGesture = true;
                            } else if (primaryPointerId == 0 && secondaryPointerId == -1 && event.getPointerCount() == 1) {
                                isVolumeGesture = true;
                            }
                        }
                        if (isSeekGesture) {
                            dismissVolumeDialog();
                            int duration = getDuration();
                            // A full-width horizontal swipe moves the seek target by 120000 ms
                            // (two minutes) from where playback was at touch-down. A swipe of a
                            // quarter of the screen width moves it 30 s. The target is kept
                            // between 0 and the duration.
                            seekTargetMs = (int) (startPosition + (diffX * 120000f) / screenWidth);
                            if (seekTargetMs > duration) {
                                seekTargetMs = duration;
                            }
                            if (seekTargetMs < 0) {
                                seekTargetMs = 0;
                            }
                            String currentDuration = JCUtils.formatDuration(seekTargetMs);
                            String totalDuration = JCUtils.formatDuration(duration);
                            if (getMediaPlayer() != null) {
                                // Seeks live while the finger moves, so the picture follows the
                                // drag before ACTION_UP commits the final target.
                                getMediaPlayer().seekTo(seekTargetMs);
                            }
                            int newDuration = getDuration();
                            int progress = (int) (seekTargetMs * 1000L / ((newDuration == 0) ? 1 : newDuration));
                            seekBar.setProgress(progress);
                            showSeekDialog(currentDuration, totalDuration);
                        }
                        if (isVolumeGesture) {
                            dismissSeekDialog();
                            // screen y grows downwards, so an upward swipe raises the volume
                            diffY = -diffY;
                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // A swipe of a third of the screen height spans the full range: with
                            // max 15 and height 1920, 640 px up adds 15 * 640 * 3 / 1920 = 15
                            // steps.
                            int volumeDelta = (int) (maxVolume * diffY * 3.0f / screenHeight);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + volumeDelta, 0);
                            // Percent shown in the dialog: start 5 of 15 gives 500 / 15 = 33, and
                            // 320 px up on 1920 adds 50, so 83 is shown with the label 13.
                            int displayVolume = (int) (startVolume * 100 / maxVolume + 3.0f * diffY * 100.0f / screenHeight);
                            showVolumeDialog(-diffY, displayVolume);
                            // The volume gesture changes the silent button and flag only when the
                            // mute flag is set.
                            if (VolumeUtils.isMuted) {
                                silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
                                VolumeUtils.isMuted = false;
                                VolumeUtils.setMuted(getContext().getApplicationContext(), true);
                            }
                        }
                        if (isBrightnessGesture) {
                            // Negated so an upward swipe gives a positive brightness delta;
                            // exceptions from the listener are swallowed.
                            float brightnessDelta = -diffY;
                            try {
                                adjustBrightness(brightnessDelta);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        Log.d(MyMediaPlayerControllerM.class.getName(), "Two-point touch...");
                        // A two-finger pan cancels any one-finger gesture, so the release neither
                        // seeks nor changes the volume.
                        isSeekGesture = false;
                        isVolumeGesture = false;
                        touchActive = false;
                        float dx = touch.x - lastPoint.x;
                        float dy = touch.y - lastPoint.y;
                        // constrain translations within picture's boundaries
                        if (transY + dy > 0.0f) {
                            // Example: with transX -30, edgeSlack 100 and dx 50, transX + dx = 20
                            // is above 0, so dx becomes 30 and the picture stops at offset 0.
                            dy = -transY;
                        } else if (transY + dy < -edgeSlackY) {
                            dy = -(transY + edgeSlackY);
                        }
                        if (transX + dx > 0.0f) {
                            dx = -transX;
                        } else if (transX + dx < -edgeSlackX) {
                            dx = -(transX + edgeSlackX);
                        }
                        // The pan goes into the shared matrix; the listener reads it after the
                        // switch.
                        matrix.postTranslate(dx, dy);
                        lastPoint.set(touch.x, touch.y);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    // A cancelled gesture forgets both pointers, so the next move is treated as
                    // one-finger.
                    primaryPointerId = -1;
                    secondaryPointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int upPointerId = event.getPointerId(event.getActionIndex());
                    // If the primary finger lifts, the secondary one takes its place, so a
                    // remaining finger keeps a valid id.
                    if (upPointerId == primaryPointerId) {
                        primaryPointerId = secondaryPointerId;
                    }
                    secondaryPointerId = -1;
                    break;
            }
            this.stateListener.onTransformChanged(matrix);
        }
        return true;
    }

    public void adjustBrightness(float delta) {
        this.stateListener.onBrightnessScroll(delta);
    }

    /**
     * Pinch handler for the scale detector. It multiplies currentScale by the factor, clamps it to
     * minScale and maxScale, and applies it to the texture view when pinch-to-zoom is on. Example:
     * 1.0 × 1.25 shows "125%"; 4.8 × 1.1 = 5.28 is clamped to 5.0 and shows "500%".
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            setCurrentScale(MyMediaPlayerControllerM.this, getCurrentScale(MyMediaPlayerControllerM.this) * scaleFactor);
            if (getCurrentScale(MyMediaPlayerControllerM.this) > getMaxScale(MyMediaPlayerControllerM.this)) {
                setCurrentScale(MyMediaPlayerControllerM.this, getMaxScale(MyMediaPlayerControllerM.this));
            } else if (getCurrentScale(MyMediaPlayerControllerM.this) < getMinScale(MyMediaPlayerControllerM.this)) {
                setCurrentScale(MyMediaPlayerControllerM.this, getMinScale(MyMediaPlayerControllerM.this));
            }

            if (MyMediaPlayerControllerM.this.pinchToZoomEnabled) {
                MyMediaPlayerControllerM.this.textureView.setScaleX(getCurrentScale(MyMediaPlayerControllerM.this));
                MyMediaPlayerControllerM.this.textureView.setScaleY(getCurrentScale(MyMediaPlayerControllerM.this));
                int scalePercent = (int) (getCurrentScale(MyMediaPlayerControllerM.this) * 100.0F);
                updateSeekDialog(MyMediaPlayerControllerM.this, scalePercent + "%", "");
                // Clearing these keeps a pinch from being committed as a seek on release.
                MyMediaPlayerControllerM.this.isSeekGesture = false;
                MyMediaPlayerControllerM.this.touchActive = false;
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The pinch's second pointer becomes the primary id.
            setPrimaryPointerId(MyMediaPlayerControllerM.this, getSecondaryPointerId(MyMediaPlayerControllerM.this));
            return true;
        }
    }

    /**
     * Runs on the Timer thread. When gestureState is 3, it posts its work to controlHandler so the
     * player is used on the handler's thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getControlHandler(MyMediaPlayerControllerM.this) != null && MyMediaPlayerControllerM.this.gestureState == 3) {
                getControlHandler(MyMediaPlayerControllerM.this).post(new Runnable() {
                    @Override
                    public void run() {
                        MyMediaPlayerControllerM.this.getMediaPlayer();
                    }
                });
            }
        }
    }

    public static String formatTimeOf(MyMediaPlayerControllerM controller, int timeMs) {
        return controller.formatTime(timeMs);
    }

    public static void toggleSilentModeFor(MyMediaPlayerControllerM controller) {
        controller.toggleSilentMode();
    }

    /**
     * When the flag is true, it colours the button green, clears the flag and mutes; otherwise it
     * sets the flag, colours the button gray and unmutes.
     */
    public final void toggleSilentMode() {
        if (VolumeUtils.isMuted) {
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_green);
            VolumeUtils.isMuted = false;
            VolumeUtils.setMuted(this.getContext().getApplicationContext(), true);
        } else {
            VolumeUtils.isMuted = true;
            this.silentButton.setBackgroundResource(R.drawable.circle_bg_gray);
            VolumeUtils.setMuted(this.getContext().getApplicationContext(), false);
        }
    }

    public float currentScale = 1f;
    /**
     * Pan offset built up by two-finger drags and handed to the listener after each gesture event;
     * matrixValues is its 3x3 value buffer.
     */
    public Matrix transformMatrix = new Matrix();
    public PointF lastPoint = new PointF();
    public float[] matrixValues;
    /**
     * Pinch bounds for currentScale; the setters reject values below 1 and keep min at or below
     * max.
     */
    public float minScale = 0.5f, maxScale = 5.0f;
    /**
     * Working size for onScale, seeded by onScaleBegin.
     */
    public int scaledWidth, scaledHeight;
    public IJKPlayerControllerVisibilityListener visibilityListener;
    /**
     * How far the picture may be panned into negative offsets; translations stay within
     * [-edgeSlack, 0] on each axis.
     */
    public float edgeSlackX, edgeSlackY;
    public MeasureHelper measureHelper;
    public ScaleGestureDetector scaleDetector;
    public PointF startPoint = new PointF();

    /**
     * Static accessors that take the controller as an argument; the anonymous listeners and inner
     * classes read and write instance state through them.
     */
    public static Handler getControlHandler(MyMediaPlayerControllerM controller) {
        return controller.controlHandler;
    }

    public static GestureControllerCustomView getGestureArea(MyMediaPlayerControllerM controller) {
        return controller.gestureArea;
    }

    public static TextView getCurrentTimeView(MyMediaPlayerControllerM controller) {
        return controller.currentTimeView;
    }

    public static TextView getBatteryTimeView(MyMediaPlayerControllerM controller) {
        return controller.batteryTimeView;
    }

    public static FensterVideoStateListener getStateListener(MyMediaPlayerControllerM controller) {
        return controller.stateListener;
    }

    public static int getPlaybackSpeed(MyMediaPlayerControllerM controller) {
        return controller.playbackSpeedPercent;
    }

    public static float getCurrentScale(MyMediaPlayerControllerM controller) {
        return controller.currentScale;
    }

    public static float getMaxScale(MyMediaPlayerControllerM controller) {
        return controller.maxScale;
    }

    public static float getMinScale(MyMediaPlayerControllerM controller) {
        return controller.minScale;
    }

    public static SeekBar getSeekBar(MyMediaPlayerControllerM controller) {
        return controller.seekBar;
    }

    public static View getBatteryTimeLayout(MyMediaPlayerControllerM controller) {
        return controller.batteryTimeLayout;
    }

    public static Handler getBatteryHandler(MyMediaPlayerControllerM controller) {
        return controller.batteryHandler;
    }

    public static void setCurrentScale(MyMediaPlayerControllerM controller, float scale) {
        controller.currentScale = scale;
    }

    public static void setDragging(MyMediaPlayerControllerM controller, boolean dragging) {
        controller.isDragging = dragging;
    }

    public static void setPrimaryPointerId(MyMediaPlayerControllerM controller, int id) {
        controller.primaryPointerId = id;
    }

    public static int getSecondaryPointerId(MyMediaPlayerControllerM controller) {
        return controller.secondaryPointerId;
    }

    public static boolean isDragging(MyMediaPlayerControllerM controller) {
        return controller.isDragging;
    }

    public static boolean isControlsVisible(MyMediaPlayerControllerM controller) {
        return controller.controlsVisible;
    }

    public static boolean isSeekingFromUser(MyMediaPlayerControllerM controller) {
        return controller.isSeekingFromUser;
    }

    public static boolean isBatteryTimeEnabled(MyMediaPlayerControllerM controller) {
        return controller.batteryTimeEnabled;
    }

    /**
     * When true, onProgressChanged seeks even on changes made by code, not only on user drags.
     */
    public boolean isSeekingFromUser;

    /**
     * Static route to showSeekDialog, used by the seek buttons and the pinch handler.
     */
    public static void updateSeekDialog(MyMediaPlayerControllerM controller, String currentDuration, String totalDuration) {
        controller.showSeekDialog(currentDuration, totalDuration);
    }
}
