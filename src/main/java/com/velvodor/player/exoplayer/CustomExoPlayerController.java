/*
 * Builds the on-screen playback controller that sits over an ExoPlayer video. On inflation it
 * picks one of two control layouts according to ExoPlayerActivity.newPlayerLayout, and setupViews
 * wires the buttons found in that layout. Most button actions are forwarded to an
 * ExoPlayerControllerStateListener; play/pause, speed and A-B looping act on the ExoPlayer
 * directly. Touches on the gesture area become taps, double taps, horizontal seeks, vertical
 * volume or listener drags, and two-finger pan and zoom. Shared flags such as controllerShown,
 * seeking and the gesture booleans link these paths, and controlHandler drives progress refresh
 * and auto-hide. setMediaPlayer and setExoMediaControllerListener should be called before the user
 * interacts, because several handlers use player and stateListener without a null check.
 */
package com.velvodor.player.exoplayer;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.OptIn;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.exoplayer2.newui.PlayerView;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvodor.player.controller.IJKPlayerControllerVisibilityListener;
import com.velvodor.player.controller.JCUtils;
import com.velvodor.player.gestures.GestureControllerCustomView;
import com.velvodor.player.handlerthread.VideoFrameWorkerThread;
import com.velvodor.player.helper.BrightnessHelper;
import com.velvodor.player.helper.VolumeUtils;
import com.velvodor.player.seekbar.VolumeVerticalSeekBar;
import com.velvodor.player.videodata.VideoUtils;
import com.velvodor.player.view.CustomViewListener;
import com.velvodor.player.view.ObservableView;
import com.velvodor.player.zoomable.MeasureHelper;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.ui.VerticalSeekBar;
import com.ixrovel.themelib.volume.ISpeedChangelistener;
import com.ixrovel.themelib.volume.SpeedDialog;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * FrameLayout that inflates the controller layout into itself and also acts as the callback for
 * the speed dialog, the vertical volume seek bar, gesture-area touches, the progress seek bar
 * (registered as this in setupViews), frame-worker results and the scroll listener of the options
 * row.
 */
public final class CustomExoPlayerController extends FrameLayout implements ISpeedChangelistener, VolumeVerticalSeekBar.Listener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VideoFrameWorkerThread.Callback, CustomViewListener {

    /**
     * scaleModeNames, scaleModeIcons and scaleModeIndices are parallel arrays of length 3 indexed
     * by scaleModePosition; the crop buttons advance the position and wrap it back to 0 when it
     * reaches scaleModeIndices.length.
     */
    public static String[] scaleModeNames = {"FIT", "STRETCH", "CROP"};
    /**
     * Icons indexed by rotationState, so a rotationState outside 0..2 would throw
     * ArrayIndexOutOfBoundsException when the orientation button sets the image.
     */
    public static int[] rotationIcons = {R.drawable.ic_screen_rotation_white_36dp,
            R.drawable.ic_screen_lock_landscape_white_36dp,
            R.drawable.ic_screen_lock_portrait_white_36dp};
    public static int[] scaleModeIcons = {com.velvodor.player.R.drawable.ic_fullscreen_white_24dp, R.drawable.ic_fullscreen_exit_white_24dp, R.drawable.ic_crop_white_24dp};
    /**
     * Values handed to stateListener.onAudioTrackSelected for each crop position: the first click
     * moves position 0 to 1 and passes 3, the next passes 4, and the third wraps to 0 and passes
     * 0.
     */
    public static int[] scaleModeIndices = {0, 3, 4};
    /**
     * Pixel distance from the touch-down point that a single-finger drag must exceed on either
     * axis before handleGestureTouch commits it to a seek, volume or listener gesture.
     */
    public static int swipeThreshold = 80;//For Swipe Detection

    /*
     * Messages handled by controlHandler
     * */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Sentinel for activePointerId and secondaryPointerId; the two-finger pan branch runs only
     * when both ids are above -1.
     */
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Buffer behind timeFormatter; formatTime empties it before every format call because
     * java.util.Formatter appends to its destination and would otherwise join successive times.
     */
    public StringBuilder timeBuilder;
    public ImageView volumeSpeakerIcon;
    public Formatter timeFormatter;
    public PlayerView playerView;
    public GestureControllerCustomView gestureArea;
    public View bottomRoot;
    public Handler batteryHandler;
    public View bottomSeekbarArea;
    public View adContainer;
    public View bottomActionButton;
    public View lockHolder;
    public SeekBar progressSeekBar;
    public View unlockButton;
    public TextView durationText;
    public TextView autoScreenText;
    public TextView currentTimeText;
    public TextView abRepeatText;
    /**
     * Only used by setAspectRatio, which skips it when null and requests a layout pass either way.
     */
    public MeasureHelper measureHelper;
    /** Preview image for the current video; the activity loads a thumbnail into it when set. */
    public ImageView thumbnailView;
    public TextView batteryTimeText;
    public TextView mp3ConvertText;
    public TextView batteryText;
    public TextView floatingText;
    public ScaleGestureDetector scaleDetector;
    public View batteryTimeLayout;
    public TextView backgroundPlayText;
    /**
     * Nine-element buffer allocated in onFinishInflate and refilled from imageMatrix on each
     * gesture touch; indices 2 and 5 are the matrix's X and Y translations, which the pan clamp
     * reads.
     */
    public float[] matrixValues;
    public ImageView batteryImage;
    public TextView lockText;
    public LinearLayout playlistLayout;
    public TextView equalizerText;
    public ImageView playlistImage;
    public TextView screenshotText;
    /**
     * Pan bounds: the two-finger branch keeps the X translation of imageMatrix between -maxOffsetX
     * and 0, and maxOffsetY does the same for Y.
     */
    public float maxOffsetX;
    public LinearLayout abDialog;
    public TextView sleepTimerText;
    public float maxOffsetY;
    public TextView brightnessText;
    /**
     * Created lazily by showSeekDialog and reused afterwards; dismissSeekDialog only hides it.
     */
    public Dialog seekDialog;
    public TextView loopText;
    public ProgressBar seekDialogProgressBar;
    public TextView playbackText;
    public TextView seekDialogCurrentText;
    public TextView endTimeText;
    public ImageView ccIcon;
    public TextView seekDialogDurationText;
    public TextView startTimeText;
    public TextView ccText;
    public AppCompatImageButton pauseButton;
    public View shadowView;
    /**
     * Boxed flag read by hideRunnable to decide whether to hide now or wait another 5 seconds;
     * many click handlers set it true before hiding the controller.
     */
    public Boolean controllerVisible;
    public AppCompatImageButton nextButton;
    public Handler repeatHandler;
    /**
     * Receiver for most user actions; set through setExoMediaControllerListener, and checked for
     * null in many but not all of the places that call it.
     */
    public ExoPlayerControllerStateListener stateListener;
    public AppCompatImageButton previousButton;
    public AppCompatImageButton lockButton;
    /**
     * Set true on a first tap-down and cleared once a second finger starts panning or when the
     * finger lifts.
     */
    public boolean pinchActive;
    public AppCompatImageButton repeatButton;
    /**
     * Origin of the current single-finger gesture; offsets in ACTION_MOVE are measured from here,
     * and touchDownX is compared with half the screen width to pick the left or right half.
     */
    public float touchDownX;
    public AppCompatImageButton sleepButton;
    public float touchDownY;
    public ImageView abRepeatButton;
    /**
     * volumeGesture, seekGesture and forwardGesture mark which gesture a drag has committed to;
     * the commit branch runs only while all three are false, so one drag commits to at most one of
     * them.
     */
    public boolean volumeGesture;
    public boolean bannerFlag;
    public AppCompatImageButton brightnessButton;
    public boolean forwardGesture;
    public boolean autoPlay;
    public AppCompatImageButton screenshotButton;
    public boolean seekGesture;
    public AdView adView;
    public TextView speedText;
    /**
     * Player position in milliseconds at the first tap-down, used as the base that the horizontal
     * seek offset is added to.
     */
    public int gestureStartPosition;
    public boolean mixedGestureFlag;
    public AppCompatImageButton cropButton;
    /**
     * Current volumeLevel converted to stream steps at touch-down, the base that the vertical
     * volume drag adds to.
     */
    public int gestureStartVolume;
    public AppCompatImageButton cropNewButton;
    /**
     * Target position in milliseconds computed by the seek gesture; updateSeekProgress also reads
     * it to move the seek bar.
     */
    public long seekTarget;
    public ImageView orientationIcon;
    public TextView moreText;
    public AppCompatImageButton volumeButton;
    public AppCompatImageButton backward10Button;
    public int rightPadding;
    public AppCompatImageButton forward10Button;
    public IJKPlayerControllerVisibilityListener visibilityListener;
    public ImageView floatingButton;
    public ExoPlayer player;
    public View containerView;
    /**
     * True while the controller is shown; showController and hideController use it so their show
     * and hide work runs only on an actual transition.
     */
    public boolean controllerShown;
    public AppCompatImageButton bgPlayButton;
    /**
     * True while the progress seek bar or the volume seek bar is being dragged; updateProgress
     * returns 0 without touching the views and hideController returns immediately while it is set.
     */
    public boolean seeking;
    public AppCompatImageButton lastItemButton;
    public boolean repeatEnabled;
    public ObservableView horizontalScroll;
    public Dialog volumeDialog;
    public ProgressBar volumeProgressBar;
    public VerticalSeekBar volumeSeekBar;
    public AppCompatImageButton equalizerButton;
    public TextView volumeText;
    public AudioManager audioManager;
    /**
     * Refreshed from the display metrics on every first tap-down, so the half-screen tests and
     * gesture scaling follow rotation.
     */
    public int screenWidth;
    public int screenHeight;
    public ContentResolver resolver;
    /**
     * Measured width of the options row's first child, set in the global-layout callback from
     * onFinishInflate; the scroll offsets for expanding and collapsing the row are computed from
     * it.
     */
    public int contentWidth = 0;
    public int scaleModePosition = 0;
    /**
     * Persisted under the "rotate" preference by the orientation button and restored from that
     * preference in onFinishInflate.
     */
    public int rotationState = 0;
    public boolean controlsbool = false;
    public ExoPlayerControllerStateListener.ScaleType scaleType = ExoPlayerControllerStateListener.ScaleType.SCALE_TO_FIT;
    public int activePointerId = INVALID_POINTER_ID;
    public int secondaryPointerId = INVALID_POINTER_ID;
    /**
     * Multiplier used for the options-row scroll offset and padding, for example contentWidth 1500
     * and a containerView width of 120 give a collapsed scroll position of 1500 - 5 * 120 = 900.
     */
    public Integer scrollDelta = 5;
    /**
     * Attached to the play/pause button in setupViews: it toggles playback and then keeps the
     * controller visible for 6 seconds.
     */
    public final OnClickListener onCropClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pauseResumeClick();
            showController(6000);
        }
    };
    /**
     * Rewinds through stateListener.onSeekBy, by 30 seconds in the new layout and 10 seconds
     * otherwise, then lowers the seek bar's progress by the same number clamped at 0;
     * updateProgress then redraws the bar from the player's real position unless a drag is in
     * progress.
     */
    public final OnClickListener onBackward10ClickListener = new OnClickListener() {
        @OptIn(markerClass = UnstableApi.class)
        @Override
        public void onClick(View v) {
            // stateListener is used here without a null check, so this button needs a listener set
            // before it is tapped.
            if (ExoPlayerActivity.newPlayerLayout) {
                stateListener.onSeekBy(30000L);
                int progress = progressSeekBar.getProgress() - 30000;
                if (progress < 0) {
                    progress = 0;
                }
                progressSeekBar.setProgress(progress);
                updateProgress();
            } else {
                stateListener.onSeekBy(10000L);
                int progress = progressSeekBar.getProgress() - 10000;
                if (progress < 0) {
                    progress = 0;
                }
                progressSeekBar.setProgress(progress);
                updateProgress();
            }

            NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Backward10sec");
        }
    };
    /**
     * Mirror of the rewind button using stateListener.onProgressUpdated, with the seek bar
     * progress clamped at its maximum instead of at 0.
     */
    public final OnClickListener onForward10ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Forward10sec");
            if (ExoPlayerActivity.newPlayerLayout) {
                stateListener.onProgressUpdated(30000L);
                int progress = progressSeekBar.getProgress() + 30000;
                if (progress > progressSeekBar.getMax()) {
                    progress = progressSeekBar.getMax();
                }
                progressSeekBar.setProgress(progress);
                updateProgress();
            } else {
                stateListener.onProgressUpdated(10000L);
                int progress = progressSeekBar.getProgress() + 10000;
                if (progress > progressSeekBar.getMax()) {
                    progress = progressSeekBar.getMax();
                }
                progressSeekBar.setProgress(progress);
                updateProgress();
            }
        }
    };
    public int playbackSpeed = 1;
    /**
     * Read from preferences (default true) when the view is constructed; it gates both the
     * two-finger pan in handleGestureTouch and applying zoom in ScaleListener.
     */
    public boolean pinchToZoomEnabled = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "PINCH_TO_ZOOM", true);
    /**
     * Bound to the looper of the thread that constructs the view; it handles FADE_OUT, which
     * auto-hides the controller, and SHOW_PROGRESS, which refreshes the time views and seek bar.
     */
    public final Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what != FADE_OUT) {
                if (what == SHOW_PROGRESS) {
                    // The delay lines the next refresh up with the next whole second of playback:
                    // at position 12 340 ms the next message is sent after 1000 - 340 = 660 ms.
                    int position = (int) updateProgress();
                    // Refresh stops while seeking, once the controller is hidden, with no player
                    // or while paused; showController and onStopTrackingTouch restart it.
                    if (!seeking && controllerShown && player != null && player.getPlayWhenReady()) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - position % 1000);
                    }
                }
            } else if (player != null && player.getPlayWhenReady()) {
                // Auto-hide only while playback is meant to run; a paused player keeps the
                // controls on screen.
                hideController();
            } else {
                // While paused the fade is pushed back by 6 seconds, so the check repeats until
                // playback resumes and the controller can hide.
                Message fadeOut = obtainMessage(FADE_OUT);
                removeMessages(FADE_OUT);
                sendMessageDelayed(fadeOut, 6000L);
            }
        }
    };
    public boolean controlsEnabled = true;
    /**
     * Loop points in milliseconds, with 0 meaning unset; applyAbRepeatRange starts the loop only
     * when both are above 0 and B is after A.
     */
    public long pointAPosition = 0L, pointBPosition = 0L;// Holder for 1rst position and second position
    public boolean abRepeatActive = false;
    /**
     * Seek bar listener object that forwards user progress to stateListener.onSeekToProgress and
     * pauses periodic refresh while the bar is being dragged.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Programmatic progress changes are ignored unless mixedGestureFlag is set, so
            // updateProgress redrawing the bar does not seek the player.
            if (!fromUser && !mixedGestureFlag) {
                return;
            }
            stateListener.onSeekToProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // 3 600 000 ms keeps the controller up for an hour, in effect for the whole drag;
            // onStopTrackingTouch resets it to 6 seconds.
            showController(3600000);
            seeking = true;
            controlHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;
            updateProgress();
            stateListener.dismissSeekProgressDialog();
            dismissSeekDialog();
            showController(6000);
            controlHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
    /**
     * Playback second last seen by updateProgress.
     */
    public long lastSecond = -1L;
    /**
     * Current speed in percent, 100 meaning 1.0x; passed to SpeedDialog so the dialog opens at the
     * current value.
     */
    public int playbackSpeedPercent = 100;
    public boolean speedChanged = false;
    public float lastGestureY = 0.0F;
    /**
     * Set through setUrlMode; when true the background-play and floating-player buttons show a
     * toast instead of acting.
     */
    public boolean urlMode = false;
    /**
     * Overwritten from the BATTERY_TIME preference (default false) in initBatteryClock; when true
     * the clock ticks and the battery/time layout reappears after the controller hides.
     */
    public boolean batteryTimeEnabled = true;
    public int screenTapCount = 0;
    /**
     * Runs hideRunnable; resetHideTimerDelayed schedules it 5 seconds after the options row is
     * released.
     */
    public Handler hideHandler = new Handler();
    /**
     * Flip flag for the options row in the new layout: true makes the next toggleScrollPosition
     * collapse the row and false makes it expand; each call then inverts it.
     */
    public Boolean repeatFlagBoxed = Boolean.TRUE;
    /**
     * Hides the controller when controllerVisible is true; otherwise it waits another 5 seconds,
     * and because it sets controllerVisible to true at the end, that second run hides.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (controllerVisible) {
                hideController();
                hideHandler.removeCallbacks(this);
            } else {
                hideHandler.removeCallbacks(this);
                hideHandler.postDelayed(this, 5000L);
            }
            controllerVisible = Boolean.TRUE;
        }
    };
    /**
     * External state set through setState; a value of 7 stops a horizontal drag from committing to
     * seek, and only a value of 3 makes onStopTrackingTouch seek the player directly.
     */
    public int touchState = -1;
    /**
     * A single-finger drag can commit to a gesture only while this equals 2.
     */
    public int touchMode = 2;
    public int rightPaddingLandscape = 0;
    public int leftPadding = 0;
    /**
     * Double-tap detection: a second tap-down within 300 ms of lastTapTime while this is true
     * counts as a double tap.
     */
    public boolean doubleTapPending = false;
    /**
     * Set on a double tap and cleared 700 ms later by lockTouchHandler; the 400 ms delayed toggle
     * after a lift checks it, so a double tap does not also show or hide the controls.
     */
    public boolean gestureEnding = false;
    public long lastTapTime = 0L;
    /**
     * Created lazily by setLoudnessGain on the listener's audio session, disabled whenever volume
     * returns within the stream range, and released in onDetachedFromWindow.
     */
    public LoudnessEnhancer loudnessEnhancer = null;
    /**
     * Gesture volume in percent, 0 to 200: up to 100 maps to stream steps and anything above is
     * applied as loudness-enhancer gain.
     */
    public float volumeLevel = 0.0F;
    /**
     * Percentage per stream step, set from the stream's maximum, so 100 percent maps to the top step.
     */
    public float volumeStepDivisor = 6.66F;
    /**
     * Stored by setVideoFilePath.
     */
    public String videoFilePath = "";

    /*
     * varibale used for zoom set
     * */
    public float minZoom = 0.5F;
    /**
     * Bounds for zoom: ScaleListener clamps the accumulated scale to between minZoom and maxZoom
     * before applying it.
     */
    public float maxZoom = 5.0F;
    public float zoom = 1.0F;
    /**
     * Accumulates the two-finger pan translation; after each gesture-area event it is handed to
     * stateListener.onTransformChanged.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * lastTouchPoint is the previous pan position that the next move's delta is taken from; both
     * points are reset on every tap-down and second-pointer-down.
     */
    public PointF lastTouchPoint = new PointF();
    public PointF startTouchPoint = new PointF();

    /**
     * Delegates to the two-argument constructor, which delegates to the three-argument one, so
     * every construction path runs the full setup there; the assignments after this(...) repeat
     * the same values.
     */
    public CustomExoPlayerController(Context context) {
        this(context, null);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        resolver = getContext().getContentResolver();
    }

    public CustomExoPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        resolver = getContext().getContentResolver();
    }

    /**
     * The only constructor that sets volumeStepDivisor from the music stream maximum, and every
     * constructor reaches it through this(...), so the divisor matches the device.
     */
    public CustomExoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeStepDivisor = 100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        resolver = getContext().getContentResolver();
    }

    /**
     * Re-reads the battery/time preference and, if it is on and the layout exists, shows the
     * layout and starts a clock on the main looper that first runs after 10 ms and then every 10
     * seconds; onDetachedFromWindow removes it.
     */
    private void initBatteryClock() {
        this.batteryTimeEnabled = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "BATTERY_TIME", false);
        if (this.batteryTimeEnabled && batteryTimeLayout != null) {
            batteryTimeLayout.setVisibility(View.VISIBLE);
            batteryHandler = new Handler(Looper.getMainLooper());
            batteryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (batteryTimeText != null) {
                        Date currentTime = new Date();
                        // 12-hour clock with an AM/PM marker in the default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                        String currentTimeString = formatter.format(currentTime);

                        String oldtime = "" + batteryTimeText.getText().toString();
                        // The text is rewritten only when the minute label actually changes, which
                        // avoids a redundant layout pass on most 10-second ticks.
                        if (!TextUtils.isEmpty(currentTimeString) && !oldtime.equalsIgnoreCase(currentTimeString)) {
                            batteryTimeText.setText(currentTimeString);
                        }
                        // Rescheduling sits inside the null check, so the loop ends on a tick
                        // where batteryTimeText is missing.
                        batteryHandler.postDelayed(this, 10 * 1000);
                    }
                }
            }, 10);
        }
    }

    /**
     * Flips the shared VolumeUtils.soundOn state: on to muted with a tinted button, or off to
     * unmuted with a white tint; setupViews calls it once, so each inflation flips the shared
     * state.
     */
    private void toggleMute() {
        if (VolumeUtils.soundOn) {
            volumeButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.fab_seekbar), PorterDuff.Mode.MULTIPLY);
            VolumeUtils.setMuted(getContext().getApplicationContext(), true);
            VolumeUtils.soundOn = false;
        } else {
            volumeButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white), PorterDuff.Mode.MULTIPLY);
            if (getContext() != null) {
                VolumeUtils.setMuted(getContext().getApplicationContext(), false);
                VolumeUtils.soundOn = true;
            }
        }
    }

    /**
     * Called by hideController; 350 ms later the battery/time layout reappears if the clock is
     * enabled, after updatePlayPauseIcon or toggleControls may have hidden it while the controls
     * were up.
     */
    private void showBatteryDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (batteryTimeEnabled && batteryTimeLayout != null) {
                    batteryTimeLayout.setVisibility(VISIBLE);
                }
            }
        }, 350);
    }

    /**
     * Shows the bottom bar, the action buttons and the seek-bar area, and reports the toolbar as
     * visible when a listener is set.
     */
    private void showBottomBar() {
        bottomRoot.setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onToolbarVisibilityChanged(VISIBLE);
        }
        bottomActionButton.setVisibility(View.VISIBLE);
        bottomSeekbarArea.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a centred overlay with a main text and an optional bracketed duration; ScaleListener
     * uses it to show the zoom percentage. The dialog is built on first use and reused.
     */
    private void showSeekDialog(String text, String duration) {
        if (seekDialog == null) {
            final View layout = LayoutInflater.from(getContext()).inflate(R.layout.ak_progress_dialog, null);

            seekDialogProgressBar = layout.findViewById(com.velvodor.player.R.id.duration_progressbar);
            seekDialogCurrentText = layout.findViewById(com.velvodor.player.R.id.tv_current);
            seekDialogDurationText = layout.findViewById(com.velvodor.player.R.id.tv_duration);

            seekDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            seekDialog.setContentView(layout);
            // Not focusable, not touch-modal and not touchable, so the overlay never takes touches
            // from the gesture area under it.
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            seekDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            seekDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = seekDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;

            seekDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!seekDialog.isShowing()) {
            seekDialog.show();
            // Opening this overlay closes the volume dialog, so the two never show together.
            dismissVolumeDialog();
        }
        seekDialogCurrentText.setText(text);
        // An empty duration keeps the previous bracketed text; ScaleListener passes "" so only the
        // percentage changes.
        if (!TextUtils.isEmpty(duration)) {
            seekDialogDurationText.setText("[" + duration + "]");
        }
        stateListener.dismissSeekProgressDialog();
        // Clearing both flags means a pinch ends any seek or volume drag that was in progress.
        volumeGesture = false;
        seekGesture = false;
    }

    /**
     * Splits milliseconds into h:mm:ss, dropping hours when zero: 3 725 000 ms gives 3725 s, so 1
     * hour, 2 minutes and 5 seconds, shown as "1:02:05", while 65 000 ms gives "01:05".
     */
    private String formatTime(int ms) {
        int seconds = (ms / 1000) % 60;
        int minutes = ((ms / 1000) / 60) % 60;
        int hours = ((ms / 1000) / 60) / 60;

        // timeFormatter is created in setupViews, so this method needs setupViews to have run.
        timeBuilder.setLength(0);
        return (hours > 0)
                ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Builds a LoudnessEnhancer on the audio session the listener reports; it returns null when no
     * listener is set or when the effect cannot be created.
     */
    private LoudnessEnhancer getLoudnessEnhancer() {
        LoudnessEnhancer enhancer = null;
        try {
            if (stateListener != null) {
                int sessionId = stateListener.getAudioSessionId();
                enhancer = new LoudnessEnhancer(sessionId);
            }
        } catch (Exception e) {
        }
        return enhancer;
    }

    /**
     * To pause and resume videos
     */
    private void pauseResumeClick() {
        // Flips playWhenReady, toggles the ad area to match, notifies the listener through
        // onCastStarted and redraws the icon; any exception, including one from a null player, is
        // logged to Crashlytics instead of crashing.
        try {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                setAdsVisibility(View.VISIBLE);
            } else {
                player.setPlayWhenReady(true);
                setAdsVisibility(View.GONE);
            }

            if (stateListener != null) {
                stateListener.onCastStarted();
            }
            updatePlayPauseIcon();
        } catch (Exception e) {
            Crashlytics.logException(new Exception("CUSTOM ERROR doPauseResume error" + e.getMessage()));
        }
    }

    /**
     * Looks up the views of whichever layout onFinishInflate inflated and attaches their
     * listeners. The two layouts expose different controls, so fields such as lockButton,
     * screenshotButton, ccText and cropNewButton are set only in one of them. It also starts the
     * battery clock, builds the time formatter and loads the ad container.
     */
    private void setupViews() {
        bottomRoot = findViewById(com.velvodor.player.R.id.media_controller_bottom_root);
        bottomSeekbarArea = findViewById(com.velvodor.player.R.id.media_controller_bottom_seekbar_area);
        bottomActionButton = findViewById(com.velvodor.player.R.id.media_controller_controls_bottom_action_btn);
        gestureArea = (GestureControllerCustomView) findViewById(com.velvodor.player.R.id.media_controller_gestures_area);
        gestureArea.setOnTouchListener(this);

        forward10Button = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_next10sec);
        forward10Button.setOnClickListener(onForward10ClickListener);

        backward10Button = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_pre10sec);
        backward10Button.setOnClickListener(onBackward10ClickListener);

        pauseButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_pause);
        // Gives the play/pause button initial focus so key navigation starts there.
        pauseButton.requestFocus();
        pauseButton.setOnClickListener(onCropClickListener);

        nextButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_next);
        cropButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_crop);
        // Only the branch matching the layout looks up its controls; the other branch's fields
        // stay null, and later code checks the layout flag before using them.
        if (ExoPlayerActivity.newPlayerLayout) {
            ccText = findViewById(com.velvodor.player.R.id.cc_screen_text);
            moreText = findViewById(com.velvodor.player.R.id.more_screen_text);

            cropNewButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_crop_new);
            cropNewButton.setVisibility(VISIBLE);
        } else {
            lockButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_lock);
            screenshotButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.screen_shot);

            lockText = findViewById(com.velvodor.player.R.id.lock_text);
            screenshotText = findViewById(com.velvodor.player.R.id.screenshot_text);
        }

        orientationIcon = (ImageView) findViewById(com.velvodor.player.R.id.media_controller_orientation);

        volumeButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.volume_silent_button);

        horizontalScroll = (ObservableView) findViewById(com.velvodor.player.R.id.horizontal_scroll);
        shadowView = findViewById(com.velvodor.player.R.id.shadowView);
        horizontalScroll.setScrollViewListener(this);
        autoScreenText = (TextView) findViewById(com.velvodor.player.R.id.auto_screen_text);
        abRepeatText = (TextView) findViewById(com.velvodor.player.R.id.ab_repeat_text);
        mp3ConvertText = (TextView) findViewById(com.velvodor.player.R.id.mp3_convert_text);
        floatingText = (TextView) findViewById(com.velvodor.player.R.id.floating_text);
        backgroundPlayText = (TextView) findViewById(com.velvodor.player.R.id.backgrndplay_text);
        equalizerText = (TextView) findViewById(com.velvodor.player.R.id.equalizer_text);
        sleepTimerText = (TextView) findViewById(com.velvodor.player.R.id.sleep_timer_text);
        brightnessText = (TextView) findViewById(com.velvodor.player.R.id.brightness_text);
        loopText = (TextView) findViewById(com.velvodor.player.R.id.loop_text);
        playbackText = (TextView) findViewById(com.velvodor.player.R.id.playback_text);
        // Option labels start visible in the old layout always, and in the new layout only in
        // landscape.
        if (ExoPlayerActivity.newPlayerLayout) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showTextLabels();
            }
        } else {
            showTextLabels();
        }

        // Touching the options row brings back the top buttons, speed and repeat buttons and
        // restarts the 6-second fade; lifting schedules hideRunnable 5 seconds later. It returns
        // false so the row still scrolls.
        horizontalScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    resetHideTimerDelayed();
                } else {
                    view.findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(VISIBLE);
                    shadowView.setVisibility(VISIBLE);
                    setPlaybackSpeedButtonVisibility(VISIBLE);
                    setRepeatButtonVisibility(VISIBLE);
                    resetAutoHide();
                    stateListener.onControllerVisibilityChanged(VISIBLE);
                }
                controllerVisible = true;
                return false;
            }
        });

        //To Change requested orientation 0->auto rot 1->land 2->port

        orientationIcon.setOnClickListener(new View.OnClickListener() {
            // Cycles rotationState 0 to 1 to 2 and back to 0, calling a different listener method
            // at each step, updating the icon, toast and label, and saving the new state even when
            // no listener is set.
            @Override
            public void onClick(View view) {
                controllerVisible = false;
                if (stateListener != null) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Rotate");
                    if (rotationState == 0) {
                        stateListener.onScreenTapped();
                        rotationState = 1;
                        orientationIcon.setImageResource(rotationIcons[rotationState]);

                        Toast toast = Toasty.success(getContext(), getContext().getResources().getString(R.string.Landscape_Locked));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        if (autoScreenText != null) {
                            autoScreenText.setText("Locked");
                        }
                    } else if (rotationState == 1) {
                        stateListener.onReplay();
                        rotationState = 2;
                        orientationIcon.setImageResource(rotationIcons[rotationState]);
                        Toast toast = Toasty.success(getContext(), getContext().getResources().getString(R.string.Portrait_Locked));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        if (autoScreenText != null) {
                            autoScreenText.setText("Locked");
                        }
                    } else {
                        stateListener.onErrorRetry();
                        rotationState = 0;
                        orientationIcon.setImageResource(rotationIcons[rotationState]);
                        Toast toast = Toasty.success(getContext(), getContext().getResources().getString(R.string.Auto_rotation_mode));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        if (autoScreenText != null) {
                            autoScreenText.setText("Rotation");
                        }
                    }
                }
                AppThemePrefrences.SetRotateSharedPreference(getContext(), "rotate", rotationState);
            }
        });
        // Remote-config flag that loadAd reads to decide whether to look up the banner view.
        bannerFlag = RemotConfigUtils.getBannerFlagForExoPlayerPause(getContext());
        // Read here without a default; the player listener re-reads AUTO_PLAY with default false
        // when playback ends.
        autoPlay = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "AUTO_PLAY");
        if (ExoPlayerActivity.newPlayerLayout) {
            // Same cycling as the older crop button, but the icon is updated on cropButton, not on
            // the button that was tapped.
            cropNewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scaleModePosition++;
                    if (scaleModePosition == scaleModeIndices.length) {
                        scaleModePosition = 0;
                    }
                    if (stateListener != null) {
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Fullscreen");
                        stateListener.onAudioTrackSelected(scaleModeIndices[scaleModePosition]);
                        stateListener.onScaleTypeChanged(ExoPlayerControllerStateListener.ScaleType.SCALE_TO_FIT, scaleModeNames[scaleModePosition]);
                        cropButton.setImageResource(scaleModeIcons[scaleModePosition]);
                    }
                }
            });
        } else {
            // Same steps as showLockScreen: it shows the lock overlay, cancels auto-hide, notifies
            // the listener, and disables the gesture area so touches no longer reach
            // handleGestureTouch until unlockButton is used.
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    findViewById(com.velvodor.player.R.id.lockholder).setVisibility(VISIBLE);
                    if (stateListener != null) {
                        controllerVisible = true;
                        CustomExoPlayerController.this.hideHandler.removeCallbacks(CustomExoPlayerController.this.hideRunnable);
                        CustomExoPlayerController.this.stateListener.onToolbarVisibilityChanged(INVISIBLE);
                        CustomExoPlayerController.this.stateListener.onMuteChanged(true);
                    }
                    if (CustomExoPlayerController.this.gestureArea != null) {
                        CustomExoPlayerController.this.toggleControls();
                        CustomExoPlayerController.this.gestureArea.setEnabled(false);
                        CustomExoPlayerController.this.gestureArea.setFocusable(false);
                        CustomExoPlayerController.this.gestureArea.setClickable(false);
                        CustomExoPlayerController.this.horizontalScroll.setVisibility(View.GONE);
                        CustomExoPlayerController.this.shadowView.setVisibility(GONE);
                    }
                }
            });
        }

        // Cycles scaleModePosition through 0, 1 and 2 and reports the index and name for the new
        // position to the listener; nothing changes when no listener is set.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                scaleModePosition++;
                if (scaleModePosition == scaleModeIndices.length) {
                    scaleModePosition = 0;
                }
                if (stateListener != null) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Fullscreen");
                    stateListener.onAudioTrackSelected(scaleModeIndices[scaleModePosition]);
                    stateListener.onScaleTypeChanged(ExoPlayerControllerStateListener.ScaleType.SCALE_TO_FIT, scaleModeNames[scaleModePosition]);
                    cropButton.setImageResource(scaleModeIcons[scaleModePosition]);
                }
            }
        });
        // Forwards to stateListener.onPictureInPicture and hides the controller.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (stateListener != null) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Sound");
                    stateListener.onPictureInPicture();
                    hideController();
                }
            }
        });

        // Forwards to stateListener.onLock, then redraws the icon and time and resets the seek bar
        // to 0.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setAdsVisibility(View.GONE);
                if (stateListener != null) {
                    stateListener.onLock();
                    updatePlayPauseIcon();
                    updateProgress();
                    progressSeekBar.setProgress(0);
                }
            }
        });

        // Forwards to stateListener.onAspectRatioToggle and resets the bar the same way as the
        // next button; it also needs progressSeekBar set.
        previousButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_previous);
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setAdsVisibility(View.GONE);
                if (stateListener != null && progressSeekBar != null) {
                    stateListener.onAspectRatioToggle();
                    updatePlayPauseIcon();
                    updateProgress();
                    progressSeekBar.setProgress(0);
                }
            }
        });

        speedText = (TextView) findViewById(com.velvodor.player.R.id.playbackspeed);
        lockHolder = findViewById(com.velvodor.player.R.id.lockholder);
        unlockButton = findViewById(com.velvodor.player.R.id.imageButtonUnlock);

        repeatButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.repeat);
        sleepButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.sleep_equalizer);
        brightnessButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.brightness);
        equalizerButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.equalizer);
        abRepeatButton = (ImageView) findViewById(com.velvodor.player.R.id.media_ab_repeat);
        abDialog = (LinearLayout) findViewById(com.velvodor.player.R.id.ab_dialog);
        endTimeText = (TextView) findViewById(com.velvodor.player.R.id.end_time);
        startTimeText = (TextView) findViewById(com.velvodor.player.R.id.start_time);

        // The A, B and OK buttons of the A-B dialog record the loop points and then start the
        // loop.
        findViewById(com.velvodor.player.R.id.start_A).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPointAValue();
            }
        });

        findViewById(com.velvodor.player.R.id.end_B).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPointBValue();
            }
        });

        findViewById(com.velvodor.player.R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAbRepeatRange();
            }
        });

        // This control exists only in some layouts, so its listener is attached only when the view
        // is found.
        if (findViewById(com.velvodor.player.R.id.mp3_convert) != null) {
            findViewById(com.velvodor.player.R.id.mp3_convert).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onNext();
                    }
                }
            });
        }

        // Closing the A-B dialog also clears any loop and both points.
        findViewById(com.velvodor.player.R.id.cross).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAbRepeat();
                abDialog.setVisibility(GONE);
            }
        });
        // Acts as a toggle: an active loop is cleared with a toast, otherwise the A-B dialog
        // opens.
        if (abRepeatButton != null) {
            abRepeatButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideController();

                    if (abRepeatActive) {
                        clearAbRepeat();
                        Toast.makeText(getContext(), "A-B Repeat off.", Toast.LENGTH_SHORT).show();
                    } else {
                        abDialog.setVisibility(View.VISIBLE);
                        setAdsVisibility(View.GONE);
                    }
                }
            });
        }

        // Sets controllerVisible true and cancels hideRunnable around hiding, so no pending
        // auto-hide fires while the equalizer opens, and hides the options row and its shadow.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    if (horizontalScroll != null) {
                        controllerVisible = true;
                        stateListener.onEqualizerClicked();
                        hideController();
                        hideHandler.removeCallbacks(hideRunnable);
                        horizontalScroll.setVisibility(GONE);
                        shadowView.setVisibility(GONE);
                        setAdsVisibility(View.GONE);
                    }
                }
            }
        });

        // The brightness button gets a listener only in the old layout; it forwards to
        // stateListener.onPrevious.
        if (!ExoPlayerActivity.newPlayerLayout) {
            brightnessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        controllerVisible = true;
                        hideHandler.removeCallbacks(hideRunnable);
                        hideController();

                        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Brightness");
                        stateListener.onPrevious();
                        setAdsVisibility(View.GONE);
                    }
                }
            });
        }
        bgPlayButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.media_controller_bg_play);
        containerView = findViewById(com.velvodor.player.R.id.m_container);
        lastItemButton = (AppCompatImageButton) findViewById(com.velvodor.player.R.id.last_item);
        // Expands or collapses the options row through toggleScrollPosition.
        lastItemButton.setOnClickListener(view -> toggleScrollPosition(view));

        // Caption and playlist controls exist only in the new layout; the old layout instead gets
        // the equalizer icon and the screenshot handler.
        if (ExoPlayerActivity.newPlayerLayout) {
            ccIcon = (ImageView) findViewById(com.velvodor.player.R.id.cc_icon);
            ccIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        controllerVisible = true;
                        hideController();
                        hideHandler.removeCallbacks(hideRunnable);
                        stateListener.onControllerHidden();
                        horizontalScroll.setVisibility(GONE);
                        shadowView.setVisibility(GONE);
                        setAdsVisibility(View.GONE);
                    }
                }
            });
            playlistImage = (ImageView) findViewById(com.velvodor.player.R.id.playlist_image);
            playlistLayout = (LinearLayout) findViewById(com.velvodor.player.R.id.playlist_icon);
            playlistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onControlsShown();
                    }
                    hideController();
                }
            });
        } else {
            equalizerButton.setImageResource(R.drawable.equaliserxxhdpi);
            screenshotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Screenshot");
                        controllerVisible = false;
                        stateListener.onForward();
                    }
                }
            });
        }

        // Background play is forwarded to the listener only for local files; URL mode shows an
        // "unsupported" toast.
        bgPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!urlMode) {
                    if (stateListener != null) {
                        stateListener.onPlayToggle();
                    }
                } else {
                    Toasty.info(getContext(), getContext().getResources().getString(R.string.play_background_not_supported)).show();
                }
            }
        });
        // Opens the speed dialog at the current percentage with this view as its callback; the
        // result arrives in onPlaybackSpeedChange.
        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerVisible = true;
                hideHandler.removeCallbacks(hideRunnable);
                SpeedDialog.createSpeedDialog(getContext(), CustomExoPlayerController.this, playbackSpeedPercent);
                hideController();
                setAdsVisibility(View.GONE);
            }
        });

        floatingButton = (ImageView) findViewById(com.velvodor.player.R.id.media_controller_floating);
        floatingButton.setVisibility(VISIBLE);

        // Tapping the lock overlay shows or hides the unlock button.
        lockHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unlockButton != null) {
                    if (unlockButton.getVisibility() == GONE) {
                        unlockButton.setVisibility(VISIBLE);
                    } else {
                        unlockButton.setVisibility(GONE);
                    }
                }
            }
        });

        // The floating-player button is likewise refused in URL mode; otherwise it notifies the
        // listener, logs the event and reapplies the app language.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!urlMode) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_PIP");
                    //To start the pop-up player
                    stateListener.onSettingsOpened();
                    logPopupPlayerEvent();
                    ThemeUtils.setLanguage(getContext());
                } else {
                    Toasty.info(getContext(), getContext().getResources().getString(R.string.network_stream_floating_player)).show();
                }
            }
        });

        // Undoes the lock: it hides the overlay, notifies the listener and re-enables the gesture
        // area; stateListener is not null-checked here.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //unlock holder
                findViewById(com.velvodor.player.R.id.lockholder).setVisibility(View.GONE);
                if (gestureArea != null) {
                    stateListener.onMuteChanged(false);
                    gestureArea.setEnabled(true);
                    gestureArea.setFocusable(true);
                    gestureArea.setClickable(true);
                }
            }
        });
        // Flips repeatEnabled, reports the new value through onShuffleChanged, and redraws the
        // button through updateRepeatButton, which stores the same value again.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Loop");
                controllerVisible = false;
                if (repeatEnabled) {
                    if (stateListener != null) {
                        stateListener.onShuffleChanged(false);
                    }
                    repeatEnabled = false;
                } else {
                    if (repeatButton != null) {
                        repeatButton.setEnabled(true);
                    }
                    if (stateListener != null) {
                        stateListener.onShuffleChanged(true);
                    }
                    repeatEnabled = true;
                    Toast toast = Toasty.success(getContext(), "Repeat");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                updateRepeatButton(repeatEnabled);
            }
        });
        // Forwards to stateListener.onUnlock after hiding the controller and the options row.
        sleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateListener != null) {
                    controllerVisible = true;
                    hideController();
                    hideHandler.removeCallbacks(hideRunnable);
                    stateListener.onUnlock();
                    horizontalScroll.setVisibility(GONE);
                    shadowView.setVisibility(GONE);
                    setAdsVisibility(View.GONE);
                }
            }
        });

        // The bar runs from 0 to 1000, so progress is per-mille of the duration; this view is its
        // listener, so onProgressChanged and the tracking methods below receive its events.
        progressSeekBar = (SeekBar) findViewById(com.velvodor.player.R.id.media_controller_progress);
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setMax(1000);

        durationText = (TextView) findViewById(com.velvodor.player.R.id.media_controller_time);
        currentTimeText = (TextView) findViewById(com.velvodor.player.R.id.media_controller_time_current);
        batteryTimeText = (TextView) findViewById(com.velvodor.player.R.id.battery_time);
        batteryText = (TextView) findViewById(com.velvodor.player.R.id.battery);
        batteryTimeLayout = findViewById(com.velvodor.player.R.id.battery_time_layout);
        batteryImage = (ImageView) findViewById(com.velvodor.player.R.id.imageBattery);
        // The builder must exist before the Formatter that writes into it, and both before
        // formatTime is first called.
        timeBuilder = new StringBuilder();
        initBatteryClock();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        toggleMute();

        // The ad container is prepared only for users who are not premium.
        if (!ThemeUtils.isPremiumUser()) {
            loadAd();
        }
        // After the first layout pass the 10-second buttons are hidden if the controller is taller
        // than it is wide; onConfigurationChanged handles later rotations.
        gestureArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CustomExoPlayerController.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (CustomExoPlayerController.this.getMeasuredWidth() < CustomExoPlayerController.this.getMeasuredHeight()) {
                    setPlaybackButtonsVisibility(GONE);
                }
            }
        });
    }

    /**
     * Turns gesture-area touches into actions. A first tap records the touch origin and start
     * values, and a second tap within 300 ms seeks or toggles playback. A move with two pointers
     * pans imageMatrix; with one pointer it commits once to seek, volume or listener drag and then
     * applies it on every move. A lift with no committed gesture toggles the controls.
     */
    private boolean handleGestureTouch(View view, MotionEvent event) {
        // Reads the current translation before this event's pan, so the clamp below compares
        // against the state before the move.
        imageMatrix.getValues(matrixValues);
        scaleDetector.onTouchEvent(event);
        float originalTransX = matrixValues[2];
        float originalTransY = matrixValues[5];
        PointF currentPoint = new PointF(event.getX(), event.getY());
        float currentX = event.getX();
        float currentY = event.getY();
        int viewId = view.getId();

        final int action = event.getActionMasked();
        // Always perform these actions if the event is from the player
        if (viewId == com.velvodor.player.R.id.media_controller_gestures_area) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("helphector", "action down");
                    lastTouchPoint.set(event.getX(), event.getY());
                    startTouchPoint.set(lastTouchPoint);

                    activePointerId = event.getPointerId(0);
                    lastGestureY = 0;
                    // A tap counts as a first tap when none is pending or the last one was more
                    // than 300 ms ago; taps at 1000 ms and 1250 ms make the second one a double
                    // tap.
                    if (!doubleTapPending || AppThemePrefrences.getCurrentTimeInMilliSeconds() - lastTapTime > 300) {
                        // No previous tap in sufficient time
                        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

                        doubleTapPending = true;
                        lastTapTime = AppThemePrefrences.getCurrentTimeInMilliSeconds();
                        pinchActive = true;
                        touchDownX = currentX;
                        touchDownY = currentY;
                        volumeGesture = false;
                        seekGesture = false;
                        forwardGesture = false;
                        // gestureStartPosition comes from getCurrentPositionWhenPlaying, which
                        // returns 0 when no player is set.
                        gestureStartPosition = (int) getCurrentPositionWhenPlaying();
                        if (audioManager != null) {
                            // Percent per stream step: a maximum of 15 gives 6.67, so a stored
                            // volumeLevel of 60 gives gestureStartVolume 8.
                            float tempValue = 100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            Log.d("kjsdfasdfa", String.valueOf(tempValue));
                            gestureStartVolume = (int) (volumeLevel / tempValue);
                            Log.d("kjsdfasdfa", String.valueOf(gestureStartVolume) + "this is mgesturedownvolume");
                        }

                        if (stateListener != null) {
                            // The listener is called through onFullscreenToggle on every first
                            // tap-down, and again on lift if the drag became a forwardGesture.
                            this.stateListener.onFullscreenToggle();
                        }
                        // Returning here skips the onTransformChanged call at the end, so a first
                        // tap-down does not push the matrix.
                        return false;
                    }

                    // Already waiting for double tap and second tap occurred
                    doubleTapPending = false;
                    gestureEnding = true;
                    lockTouchHandler();
                    if (ExoPlayerActivity.newPlayerLayout) {
                        if (touchDownX < screenWidth / 2) {
                            seekBackward();
                        } else if (activePointerId == 0 && secondaryPointerId == -1 && event.getPointerCount() == 1) {
                            seekForward();
                        }
                    } else {
                        pauseResumeClick();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastTouchPoint.set(event.getX(), event.getY());
                    startTouchPoint.set(lastTouchPoint);
                    // Records the second finger so the next moves take the two-pointer pan branch.
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    break;
                case MotionEvent.ACTION_MOVE:

                    // When a translation step would leave the allowed range, dy and dx are cut so
                    // the result lands exactly on the bound: with a translation of -10 and dx of
                    // +30, the sum 20 is above 0, so dx becomes 10 and the translation ends at 0.
                    if (activePointerId > -1 && secondaryPointerId > -1 && pinchToZoomEnabled) {
                        // Two points available. Must be using pinch-zoom
                        Log.d(CustomExoPlayerController.class.getName(), "Two-point touch...");
                        seekGesture = false;
                        volumeGesture = false;
                        pinchActive = false;
                        float dx = currentPoint.x - lastTouchPoint.x;
                        float dy = currentPoint.y - lastTouchPoint.y;

                        if (originalTransY + dy > 0) {
                            dy = -originalTransY;
                        } else if (originalTransY + dy < -maxOffsetY) {
                            dy = -(maxOffsetY + originalTransY);
                        }

                        if (originalTransX + dx > 0) {
                            dx = -originalTransX;
                        } else if (originalTransX + dx < -maxOffsetX) {
                            dx = -(maxOffsetX + originalTransX);
                        }

                        imageMatrix.postTranslate(dx, dy);
                        // Advancing lastTouchPoint makes the next move's delta relative to this
                        // move rather than to the touch-down.
                        lastTouchPoint.set(currentPoint.x, currentPoint.y);

                    } else {
                        // One point available. Manage gestures and measure
                        Log.d(CustomExoPlayerController.class.getName(), "One-point touch...");
                        // Offsets are measured from the touch-down point, not the previous move,
                        // so each move recomputes the gesture's full effect from its start values.
                        float offsetX = currentX - touchDownX;
                        float offsetY = currentY - touchDownY;
                        float totalOffsetX = Math.abs(offsetX);
                        float totalOffsetY = Math.abs(offsetY);
                        // Manage only uncommitted gestures
                        if (touchMode == 2 && !seekGesture && !volumeGesture && !forwardGesture &&
                                (totalOffsetX > swipeThreshold || totalOffsetY > swipeThreshold)) {
                            // Must be committed to one axis
                            if (totalOffsetX >= swipeThreshold) {
                                // Horizontal direction - Seek mode
                                if (touchState != 7 &&
                                        activePointerId == 0 && secondaryPointerId == -1 && event.getPointerCount() == 1) {
                                    // Horizontal wins whenever the X offset reaches the threshold,
                                    // even if the Y offset is larger: dx 90 and dy 200 commit to
                                    // seek. It needs a single pointer and touchState other than 7.
                                    seekGesture = true;
                                }
                            } else {
                                // Vertical direction
                                if (touchDownX < (screenWidth / 2)) {
                                    // A vertical drag on the left half becomes forwardGesture; on
                                    // the right half it becomes a volume drag, but only with one
                                    // finger down.
                                    forwardGesture = true;
                                } else {
                                    if (activePointerId == 0 && secondaryPointerId == -1 && event.getPointerCount() == 1) {
                                        volumeGesture = true;
                                    }
                                }
                            }
                        }

                        if (seekGesture) {
                            dismissVolumeDialog();
                            // Horizontal gesture - Seek
                            seekTarget = (int) (gestureStartPosition + offsetX * 120000.0F / screenWidth);
                            if (stateListener != null) {
                                stateListener.onSeekRequested(seekTarget);
                            }
                        }

                        if (volumeGesture) {
                            // Vertical gesture on the right half - volume
                            try {
                                if (stateListener != null) {
                                    stateListener.dismissSeekProgressDialog();
                                    dismissSeekDialog();
                                }
                                onGestureEnd();
                                // Negated so that dragging up raises the volume.
                                float scrollAmount = -offsetY;

                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                // Start steps become a percent and the drag adds 100 percent per
                                // screen height: a maximum of 15, a start of 8 steps (8 * 100 / 15
                                // = 53 in integer division) and a 500-pixel upward drag on a
                                // 2000-pixel screen give 53 + 25 = 78.
                                int volumePercent = (int) (gestureStartVolume * 100 / maxVolume + 3.0F * scrollAmount * 100.0F / (screenHeight * 3));
                                Log.d("kjsdfasdfa", String.valueOf(volumePercent) + "volume persentage");

                                // The result is clamped to 0..200; setVolumeLevel maps 0..100 to
                                // stream steps and hands anything above to the loudness enhancer.
                                if ((volumePercent >= 0) && (volumePercent <= 200)) {
                                    setVolumeLevel(volumePercent);
                                } else if (volumePercent >= 200) {
                                    setVolumeLevel(200);
                                } else {
                                    setVolumeLevel(0);
                                }
                            } catch (Exception e) {
                                Log.e("VALUME ERROR", e.toString());
                            }
                        }
                        if (forwardGesture) {
                            // The upward distance for a left-half vertical drag goes to the
                            // listener through adjustVolumeGesture.
                            adjustVolumeGesture(-offsetY);
                        }
                    }

                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    // Clearing both ids keeps a stale pointer from re-entering the pan branch on
                    // the next move.
                    activePointerId = INVALID_POINTER_ID;
                    secondaryPointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // If the lifted finger was the active one, the remaining finger becomes active
                    // so a one-finger gesture can continue.
                    if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                        // Choose another pointer as active
                        activePointerId = secondaryPointerId;
                    }
                    secondaryPointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_UP:
                    // Release gestures
                    Log.d("helphector", "action up");
                    activePointerId = INVALID_POINTER_ID;
                    pinchActive = false;
                    // Lifting closes both overlays; stateListener is not null-checked here.
                    stateListener.dismissSeekProgressDialog();
                    dismissSeekDialog();
                    dismissVolumeDialog();
                    onGestureEnd();
                    if (forwardGesture) {
                        stateListener.onFullscreenToggle();
                    }
                    // A lift without a committed seek or volume drag counts as a tap. The new
                    // layout waits 400 ms so that a double tap's gestureEnding, which lasts 700
                    // ms, can cancel the toggle.
                    if (!seekGesture && !volumeGesture) {
                        if (ExoPlayerActivity.newPlayerLayout) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!seekGesture && !volumeGesture && !gestureEnding) {
                                        toggleControls();
                                    }
                                }
                            }, 400);
                        } else {
                            toggleControls();
                        }
                    }
                    Log.d("ACTION UP ", "" + seekTarget);
                    invalidate();
                    break;
                default:
                    break;
            }
            // Runs after every gesture-area event that did not return early, so the listener
            // receives the matrix even when it did not change.
            stateListener.onTransformChanged(imageMatrix);
        }
        // Returns true, but onTouch ignores the value and returns false.
        return true;
    }

    @OptIn(markerClass = UnstableApi.class)
    private void setAdsVisibility(int visibility) {
    }

    private void setPlaybackSpeedButtonVisibility(int visibility) {
        if (speedText != null) {
            speedText.setVisibility(visibility);
        }
    }

    private void setRepeatButtonVisibility(int visibility) {
        if (repeatButton != null) {
            repeatButton.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides both 10-second skip buttons together.
     */
    private void setPlaybackButtonsVisibility(int visibility) {
        backward10Button.setVisibility(visibility);
        forward10Button.setVisibility(visibility);
    }

    /**
     * Keeps gestureEnding set for 700 ms, longer than the 400 ms single-tap delay, so the tap that
     * completed a double tap cannot also toggle the controls.
     */
    public final void lockTouchHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gestureEnding = false;
            }
        }, 700);
    }

    /**
     * Locks the player: it shows the lock overlay, cancels auto-hide, notifies the listener and
     * disables the gesture area, so handleGestureTouch stops receiving touches until
     * hideLockScreen or the unlock button runs.
     */
    public void showLockScreen() {
        findViewById(com.velvodor.player.R.id.lockholder).setVisibility(View.VISIBLE);
        if (stateListener != null) {
            controllerVisible = true;
            hideHandler.removeCallbacks(hideRunnable);
            stateListener.onToolbarVisibilityChanged(INVISIBLE);
            stateListener.onMuteChanged(true);
        }
        if (gestureArea != null) {
            toggleControls();
            gestureArea.setEnabled(false);
            gestureArea.setFocusable(false);
            gestureArea.setClickable(false);
            horizontalScroll.setVisibility(GONE);
            shadowView.setVisibility(GONE);
        }
    }

    /**
     * Reads position and duration from the player and redraws the seek bar as position * 1000 /
     * duration along with both time labels: 30 000 ms of a 120 000 ms video gives 250. It skips
     * the bar when the duration is not positive, and returns the position, or 0 when there is no
     * player or a drag is in progress.
     */
    public final long updateProgress() {
        if (this.player != null && !seeking) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            if (progressSeekBar != null && duration > 0) {
                progressSeekBar.setProgress((int) (position * 1000L / duration));
            }
            if (durationText != null) {
                durationText.setText(formatTime((int) duration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) position));
            }
            long currentSecond = position / 1000L;
            if (lastSecond != currentSecond) {
                lastSecond = currentSecond;
            }
            return position;
        }
        return 0L;
    }

    /**
     * Reverses showLockScreen; stateListener must be set, since it is called without a check.
     */
    public void hideLockScreen() {
        findViewById(com.velvodor.player.R.id.lockholder).setVisibility(View.GONE);
        if (gestureArea != null) {
            stateListener.onMuteChanged(false);
            gestureArea.setEnabled(true);
            gestureArea.setFocusable(true);
            gestureArea.setClickable(true);
        }
    }

    public void resetAutoHide() {
        showController(6000);
    }

    /**
     * Shows the controller and schedules its auto-hide. The layout work runs only when it was
     * hidden, but the icon refresh, the progress loop and the fade timer run on every call. A
     * timeout of 0 leaves any pending FADE_OUT as it is.
     */
    public void showController(int timeout) {
        if (!controllerShown) {
            showBottomBar();
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            controllerShown = true;
            setMoreText("More");
            if (moreText != null) {
                moreText.setVisibility(VISIBLE);
            }
            findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(VISIBLE);
            shadowView.setVisibility(VISIBLE);
            this.horizontalScroll.setVisibility(View.VISIBLE);
            this.shadowView.setVisibility(View.VISIBLE);
            if (ExoPlayerActivity.newPlayerLayout) {
                Log.d("init_view ", "heelo1");
                // Setting the flag to true and clicking makes toggleScrollPosition take its
                // collapse branch and then flip the flag to false, so the next click on
                // lastItemButton expands the row.
                repeatFlagBoxed = true;
                lastItemButton.performClick();
            } else {
                //To show options menu
                horizontalScroll.scrollTo(contentWidth - (scrollDelta * containerView.getMeasuredWidth()), 0);
            }
            setPlaybackSpeedButtonVisibility(VISIBLE);
            setRepeatButtonVisibility(VISIBLE);
            if (stateListener != null) {
                stateListener.onToolbarVisibilityChanged(VISIBLE);
                JCUtils.setVisibilityByState(this.bottomRoot, "expand");
                stateListener.onControllerVisibilityChanged(VISIBLE);
            }
        }
        updatePlayPauseIcon();

        // the progress bar is updated even if the controller was already showing
        controlHandler.sendEmptyMessage(SHOW_PROGRESS);

        // The message is obtained even when the timeout is 0, but it is sent only for a nonzero
        // timeout.
        Message msg = controlHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            controlHandler.removeMessages(FADE_OUT);
            controlHandler.sendMessageDelayed(msg, timeout);
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    /**
     * Makes the option labels visible at once (a duration of 0); the new layout shows the "more"
     * and caption labels, the old one the lock, screenshot and brightness labels, and both share
     * the rest.
     */
    public void showTextLabels() {
        if (autoScreenText != null) {
            fadeInView(autoScreenText);
        }
        if (abRepeatText != null) {
            fadeInView(abRepeatText);
        }
        if (mp3ConvertText != null) {
            fadeInView(mp3ConvertText);
        }
        if (floatingText != null) {
            fadeInView(floatingText);
        }
        if (backgroundPlayText != null) {
            fadeInView(backgroundPlayText);
        }
        if (ExoPlayerActivity.newPlayerLayout) {
            if (moreText != null) {
                fadeInView(moreText);
            }
            if (ccText != null) {
                fadeInView(ccText);
            }
        } else {
            if (lockText != null) {
                fadeInView(lockText);
            }
            if (screenshotText != null) {
                fadeInView(screenshotText);
            }
            if (brightnessText != null) {
                fadeInView(brightnessText);
            }
        }

        if (equalizerText != null) {
            fadeInView(equalizerText);
        }
        if (sleepTimerText != null) {
            fadeInView(sleepTimerText);
        }
        if (loopText != null) {
            fadeInView(loopText);
        }
        if (playbackText != null) {
            fadeInView(playbackText);
        }
    }

    /**
     * Applies a volume percent of 0..200 and shows it in a volume dialog built on first use.
     * Percent is divided by volumeStepDivisor into stream steps. Steps within 0..max set the music
     * stream volume and switch off the enhancer; more steps keep the stream where it is and add
     * enhancer gain, labelled as "max+extra". The two branches differ only in layout, window flags
     * and progress widget.
     */
    public void setVolumeLevel(int volumePercent) {
        this.volumeLevel = volumePercent;
        int volumeSteps;
        int maxVolume;
        if (ExoPlayerActivity.newPlayerLayout) {
            if (volumeDialog == null) {
                final View layout = LayoutInflater.from(getContext()).inflate(com.velvodor.player.R.layout.jc_volume_dialog_m_new, null);
                volumeText = layout.findViewById(com.velvodor.player.R.id.textViewValume);
                volumeSpeakerIcon = layout.findViewById(com.velvodor.player.R.id.volumespeaker);
                volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_up_white_36dp);
                volumeSpeakerIcon.setTag(R.drawable.ic_volume_up_white_36dp);
                volumeSeekBar = layout.findViewById(com.velvodor.player.R.id.volume_progressbar);

                volumeDialog = new Dialog(getContext(), R.style.full_screen_dialog);
                volumeDialog.setContentView(layout);
            }
            if (!volumeDialog.isShowing()) {
                volumeDialog.show();
            }
            volumeSeekBar.setProgress(volumePercent);
            // volumeLevel is a percentage from 0 to 200. Dividing by the percent per stream step
            // maps it to stream steps: with a maximum of 15, 100 gives 15 and 150 gives 22. Steps
            // above the stream maximum go to the loudness enhancer instead of AudioManager.
            volumeSteps = (int) (volumeLevel / volumeStepDivisor);

            // In this branch audioManager is used without a null check; every constructor sets it.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.d("fdkjlsf", "max" + maxVolume + "tempvalue" + volumeSteps + "volume persentage" + volumeLevel);
            if (volumeSteps > -1 && volumeSteps <= maxVolume) {
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(false);
                }
                volumeText.setText(volumeSteps + "");
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSteps, 0);
            } else {
                // The full percent, not the extra steps, sets the gain: 150 percent gives 2000 *
                // log10(1.5), about 352 millibels.
                setLoudnessGain(volumeLevel);
                String statusText = maxVolume + "+" + (volumeSteps - maxVolume);
                SpannableString spannableString = new SpannableString(statusText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(com.velvodor.player.R.color.yellow));
                // The yellow span starts at index 3 to colour the extra steps: with a maximum of
                // 15 and 22 steps the text is "15+7" and index 3 is the "7".
                int startIndex = 3;
                int endIndex = spannableString.length();
                spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                volumeText.setText(spannableString);
            }

            // The drawable id kept in the tag shows which icon is displayed, so the background is
            // replaced only when the icon actually changes between speaker and muted.
            if (volumeSteps > 0) {
                if ((int) volumeSpeakerIcon.getTag() == R.drawable.ic_volume_off_white_48dp) {
                    volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_up_white_36dp);
                    volumeSpeakerIcon.setTag(R.drawable.ic_volume_up_white_36dp);
                }
            } else {
                if ((int) volumeSpeakerIcon.getTag() == R.drawable.ic_volume_up_white_36dp) {
                    volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_off_white_48dp);
                    volumeSpeakerIcon.setTag(R.drawable.ic_volume_off_white_48dp);
                }
            }
        } else {
            // The old layout's dialog gets the same pass-through window flags as the seek overlay,
            // so it never blocks touches on the gesture area.
            if (volumeDialog == null) {
                final View layout = LayoutInflater.from(getContext()).inflate(com.velvodor.player.R.layout.jc_volume_dialog_m, null);
                volumeText = layout.findViewById(com.velvodor.player.R.id.textViewValume);
                volumeSpeakerIcon = layout.findViewById(com.velvodor.player.R.id.volumespeaker);
                volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_up_white_36dp);
                volumeSpeakerIcon.setTag(R.drawable.ic_volume_up_white_36dp);
                volumeProgressBar = layout.findViewById(com.velvodor.player.R.id.volume_progressbar);

                volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
                volumeDialog.setContentView(layout);
                volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                volumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
                localLayoutParams.gravity = Gravity.CENTER;
                volumeDialog.getWindow().setAttributes(localLayoutParams);
            }
            if (!volumeDialog.isShowing()) {
                volumeDialog.show();
            }
            volumeSteps = (int) (volumeLevel / volumeStepDivisor);
            // The old layout checks audioManager before use, and then both sets the bar and
            // decides between stream steps and enhancer gain.
            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeProgressBar.setProgress(volumePercent);
                if (volumeSteps > -1 && volumeSteps <= maxVolume) {
                    if (loudnessEnhancer != null) {
                        loudnessEnhancer.setEnabled(false);
                    }
                    volumeText.setText(volumeSteps + "");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSteps, 0);
                } else {
                    setLoudnessGain(volumeLevel);
                    String statusText = maxVolume + "+" + (volumeSteps - maxVolume);
                    SpannableString spannableString = new SpannableString(statusText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(com.velvodor.player.R.color.yellow));
                    spannableString.setSpan(foregroundColorSpan, 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    volumeText.setText(spannableString);
                }
            }
            if (volumeSteps > 0) {
                if ((int) volumeSpeakerIcon.getTag() == R.drawable.ic_volume_off_white_48dp) {
                    volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_up_white_36dp);
                    volumeSpeakerIcon.setTag(R.drawable.ic_volume_up_white_36dp);
                }
            } else {
                if ((int) volumeSpeakerIcon.getTag() == R.drawable.ic_volume_up_white_36dp) {
                    volumeSpeakerIcon.setBackgroundResource(R.drawable.ic_volume_off_white_48dp);
                    volumeSpeakerIcon.setTag(R.drawable.ic_volume_off_white_48dp);
                }
            }
        }
    }

    /**
     * Method to start Ab Loop
     *
     * @param startPosition start position of the video
     * @param endPosition   end position of the video
     */
    public final void startAbLoop(final long startPosition, final long endPosition) {
        // Polls the position 100 ms after the call and then once a second, seeking back to
        // startPosition once it reaches endPosition: with A at 10 000 and B at 20 000, a poll at
        // 20 400 seeks to 10 000, so playback can pass B by up to a second. The runnable re-reads
        // the repeatHandler field, so nulling it ends the loop.
        repeatHandler = new Handler(Looper.getMainLooper());
        Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.getCurrentPosition() >= endPosition) {
                    player.seekTo(startPosition);
                }
                if (repeatHandler != null) {
                    repeatHandler.postDelayed(this, 1000);
                }
            }
        };
        if (repeatHandler != null) {
            repeatHandler.postDelayed(repeatRunnable, 100);
        }
    }

    /**
     * To set value for Point A
     */
    public final void setPointAValue() {
        // Rejects A at or after an already-set B; otherwise it records the current position and
        // shows it. player must be set.
        long currentPosition = player.getCurrentPosition();
        if (pointBPosition != 0 && currentPosition >= pointBPosition) {
            Toast.makeText(getContext(), "A should not be grater than B", Toast.LENGTH_SHORT).show();
        } else {
            pointAPosition = currentPosition;
            startTimeText.setText(formatTime((int) currentPosition));
        }
    }

    /**
     * Stops the A-B repeat loop
     */
    public final void clearRepeatHandler() {
        // Nulling the field ends the loop: a run that is already queued still executes once, may
        // seek one last time, and then finds null and stops rescheduling.
        repeatHandler = null;
    }

    /**
     * Marks the background-play button green when its flag is on, as a tint in the new layout or a
     * green circle in the old one; updateEqualizerButton and updateSleepButton follow the same
     * pattern.
     */
    public void updateBgPlayButton(boolean containsUrl) {
        if (containsUrl) {
            if (ExoPlayerActivity.newPlayerLayout) {
                bgPlayButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
                bgPlayButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.green));
            } else {
                bgPlayButton.setBackgroundResource(R.drawable.circle_bg_green);
            }
        } else {
            if (ExoPlayerActivity.newPlayerLayout) {
                bgPlayButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white));
                bgPlayButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
            } else {
                bgPlayButton.setBackgroundResource(R.drawable.circle_trans_bg);
            }
        }
    }

    public void setBatteryText(String text) {
        if (batteryText != null) {
            this.batteryText.setText(text);
        }
    }

    public void updateEqualizerButton(boolean isFlag) {
        if (isFlag) {
            if (ExoPlayerActivity.newPlayerLayout) {
                equalizerButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
                equalizerButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.green));
            } else {
                equalizerButton.setBackgroundResource(R.drawable.circle_bg_green);
            }
        } else {
            if (ExoPlayerActivity.newPlayerLayout) {
                equalizerButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white));
                equalizerButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
            } else {
                equalizerButton.setBackgroundResource(R.drawable.circle_trans_bg);
            }
        }
    }

    /**
     * Shows a pause icon while playWhenReady is true and a play icon otherwise. The String tag
     * caches the shown state, so images and the onPauseRequested call change only on a transition,
     * including the first call when the tag is null. The battery/time layout is hidden on every
     * successful call.
     */
    public void updatePlayPauseIcon() {
        try {
            if (pauseButton == null || (player == null && pauseButton == null)) {
                return;
            }

            if (player != null && player.getPlayWhenReady()) {
                String oldTag = (String) pauseButton.getTag();

                if (oldTag == null || !oldTag.equals("PAUSE")) {
                    pauseButton.setImageResource(R.drawable.ic_video_pause);
                    pauseButton.setTag("PAUSE");
                }
            } else {
                String oldTag = (String) pauseButton.getTag();

                if (oldTag == null || !oldTag.equals("PLAY")) {
                    pauseButton.setImageResource(R.drawable.ic_video_play);
                    pauseButton.setTag("PLAY");
                    if (stateListener != null)
                        stateListener.onPauseRequested();
                }
            }

            hideBatteryLayout();
        } catch (Exception e) {
            Crashlytics.logException(new Exception("CUSTOM ERROR updatePausePlay error" + e.getMessage()));
        }
    }

    /**
     * Stores the flag as well as drawing it: on shows the repeat-one icon highlighted, and off
     * restores the layout's plain repeat icon.
     */
    public void updateRepeatButton(boolean isFlag) {
        repeatEnabled = isFlag;
        if (isFlag) {
            if (ExoPlayerActivity.newPlayerLayout) {
                repeatButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
                repeatButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.green));
            } else {
                repeatButton.setBackgroundResource(R.drawable.circle_bg_green);
            }
            repeatButton.setImageResource(com.velvodor.player.R.drawable.ic_repeat_one);
        } else {
            if (ExoPlayerActivity.newPlayerLayout) {
                repeatButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white));
                repeatButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
            } else {
                repeatButton.setBackgroundResource(R.drawable.circle_trans_bg);
            }
        }

        if (!isFlag && !ExoPlayerActivity.newPlayerLayout) {
            repeatButton.setImageResource(R.drawable.ic_repeat_new);
        } else if (!isFlag) {
            repeatButton.setImageResource(R.drawable.v_repeat);
        }
    }

    /**
     * Moves the bar to seekTarget as per-mille of the given duration, using 1 in place of 0 to
     * avoid dividing by zero: a target of 45 000 in a 90 000 ms video gives 500.
     */
    public void updateSeekProgress(long duration) {
        int durationInt = (int) duration;
        long progress = seekTarget * 1000L / (durationInt == 0 ? 1 : durationInt);
        if (progressSeekBar != null) {
            progressSeekBar.setProgress((int) progress);
        }
    }

    public void updateSleepButton(boolean isFlag) {
        if (isFlag) {
            if (ExoPlayerActivity.newPlayerLayout) {
                sleepButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
                sleepButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.green));
            } else {
                sleepButton.setBackgroundResource(R.drawable.circle_bg_green);
            }
        } else {
            if (ExoPlayerActivity.newPlayerLayout) {
                sleepButton.setColorFilter(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white));
                sleepButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
            } else {
                sleepButton.setBackgroundResource(R.drawable.circle_trans_bg);
            }
        }
    }

    public void setCurrentTimeText(long position) {
        if (currentTimeText != null) {
            currentTimeText.setText(formatTime((int) position));
        }
    }

    /**
     * A duration of 0 makes the label visible at once, while fadeOutView hides labels over 200 ms.
     */
    public final void fadeInView(TextView view) {
        view.animate().alpha(1.0F).setDuration(0L);
    }

    /**
     * Volume seek-bar drag start; setting seeking also suspends the periodic progress refresh and
     * blocks hideController until onTrackingStopped.
     */
    @Override
    public void onTrackingStarted() {
        seeking = true;
    }

    /**
     * Writes only in the new layout, which is the only one that finds moreText.
     */
    public final void setMoreText(String stringText) {
        if (moreText != null && ExoPlayerActivity.newPlayerLayout) {
            this.moreText.setText(stringText);
        }
    }

    /**
     * Called from onFinishInflate in the new layout. In landscape it shows the playlist control,
     * sets the right padding of the options row to the screen width minus five button slots, and
     * shows the skip buttons: width 2340 and a 120-pixel button give 2340 - 5 * 138 = 1650. In
     * portrait it shrinks the transport button padding.
     */
    public final void initLayoutParams() {
        Log.d("init_view", "layout 1");

        RelativeLayout controlLayout = (RelativeLayout) findViewById(com.velvodor.player.R.id.media_controller_controls_bottom_action_btn);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ExoPlayerActivity.newPlayerLayout) {
                if (playlistLayout != null) {
                    playlistLayout.setVisibility(VISIBLE);
                }
                rightPaddingLandscape = getContext().getResources().getDisplayMetrics().widthPixels - (scrollDelta * (bgPlayButton.getMeasuredWidth() + 18));
                horizontalScroll.setPadding(leftPadding, 0, rightPaddingLandscape, 0);
                setPlaybackButtonsVisibility(VISIBLE);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pauseButton.setPadding(1, 1, 1, 1);
            nextButton.setPadding(1, 1, 1, 1);
            previousButton.setPadding(1, 1, 1, 1);
        }
    }

    /**
     * End of a volume seek-bar drag: it re-enables progress updates and hides the volume view.
     */
    @Override
    public void onTrackingStopped() {
        seeking = false;
        findViewById(com.velvodor.player.R.id.volumeView).setVisibility(View.GONE);
    }

    /**
     * Converts a percent to enhancer gain in millibels as 2000 * log10(percent / 100), rounded:
     * 200 gives 602, 100 gives 0, and values below 100 give negative gain. Values of 0 or less are
     * ignored. The enhancer is created on first need, and a failure to set the gain disables it
     * again.
     */
    public void setLoudnessGain(float loudnessGainValue) {
        if (loudnessGainValue > 0) {
            try {
                float value = loudnessGainValue / 100.0F;
                double millibels = StrictMath.log10(value) * 2000.0;
                int gainValue = (int) (millibels + 0.5);
                if (loudnessEnhancer == null) {
                    loudnessEnhancer = getLoudnessEnhancer();
                }
                if (loudnessEnhancer != null) {
                    try {
                        Log.d("dsjkflsdf", gainValue + "FF");
                        loudnessEnhancer.setTargetGain(gainValue);  // in millibels
                        loudnessEnhancer.setEnabled(true);
                    } catch (Exception ex) {
                        loudnessEnhancer.setEnabled(false);
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Syncs the options row's label, arrow and labels with where it was scrolled; the threshold is
     * contentWidth minus five container widths, 900 for 1500 and 120. The new layout treats
     * positions at or left of it as expanded; the old layout snaps positions at or right of it
     * back to the collapsed offset and fades the labels.
     */
    @Override
    public void onScrollChanged(ObservableView scrollView, int x, int y,
                                int oldx, int oldy, Boolean fromTouch) {
        if (ExoPlayerActivity.newPlayerLayout) {
            if (x <= (contentWidth - (this.containerView.getMeasuredWidth() * 5))) {
                setMoreText("Less");
                if (lastItemButton != null) {
                    lastItemButton.setRotation(180);
                }
                showTextLabels();
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (playlistLayout != null) {
                        playlistLayout.setVisibility(VISIBLE);
                    }
                }
            } else {
                setMoreText("More");
                if (lastItemButton != null) {
                    lastItemButton.setRotation(0);
                }
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showTextLabels();
                }
                if (playlistLayout != null && playlistLayout.getVisibility() == VISIBLE) {
                    this.playlistLayout.setVisibility(GONE);
                }
            }
        } else {
            if (x >= (contentWidth - (this.containerView.getMeasuredWidth() * 5))) {
                if (lastItemButton != null) {
                    lastItemButton.setVisibility(VISIBLE);
                }
                fadeOutTextLabels();
                this.horizontalScroll.scrollTo(contentWidth - (this.scrollDelta * this.containerView.getMeasuredWidth()), 0);
            } else {
                if (lastItemButton != null) {
                    lastItemButton.setVisibility(GONE);
                }
                showTextLabels();
            }
        }
    }

    /**
     * Forwards the vertical distance to stateListener.onPlaybackSpeedChanged; the listener must be
     * set.
     */
    public void adjustVolumeGesture(float distance) {
        this.stateListener.onPlaybackSpeedChanged(distance);
    }

    /**
     * Worker-thread callback that puts the finished frame into the target image view.
     */
    @Override
    public void onFrameReady(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public final void fadeOutView(TextView view) {
        view.animate().alpha(0.0F).setDuration(200L);
    }

    /**
     * Handles keys before children see them. uniqueDown is true only for the first ACTION_DOWN, so
     * auto-repeats and key-ups are consumed without acting. Media keys control playback, volume
     * keys are swallowed, and back or menu only hides the controller. The PLAY and PAUSE branches
     * use player without a null check.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("jkasdf", event + "custom");
        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                pauseResumeClick();
                showController(6000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
                updatePlayPauseIcon();
                showController(6000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                updatePlayPauseIcon();
                showController(6000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Mute and camera keys go to the normal dispatch.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys are consumed without reaching super, so the framework's default volume
            // handling does not run while this view dispatches them.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hideController();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void onGestureEnd() {
    }

    /**
     * Dismiss errors, for example from a window that is already gone, are logged to Crashlytics
     * rather than thrown.
     */
    public void dismissSeekDialog() {
        try {
            if (seekDialog != null && seekDialog.isShowing()) {
                seekDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Forward/Replay dialog dismiss error", e));
        }
    }

    private final Runnable volumeDialogDismissRunnable = this::dismissVolumeDialog;

    /**
     * Called after each volume-key change: the volume dialog closes once the keys have been left
     * alone for 1.5 s.
     */
    public void volumeDialogRefresh() {
        // Removing the pending dismissal before posting a new one is what restarts the 1.5-second
        // countdown on every call.
        removeCallbacks(volumeDialogDismissRunnable);
        postDelayed(volumeDialogDismissRunnable, 1500L);
    }

    public void dismissVolumeDialog() {
        try {
            if (volumeDialog != null && volumeDialog.isShowing()) {
                volumeDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Volume dialog dismiss error", e));
        }
    }

    /**
     * Returns 0 when no player is set, because the resulting exception is caught and ignored.
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        try {
            position = getMediaPlayer().getCurrentPosition();
        } catch (Exception e) {
        }
        return position;
    }

    /**
     * Returns 0 when the player is missing or throws: IllegalStateException is printed, and other
     * exceptions, including a null player, are logged.
     */
    public long getDuration() {
        long duration = 0;
        try {
            duration = getMediaPlayer().getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0L;
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Player get duration function crashed", e));
        }
        return duration;
    }

    public ExoPlayer getMediaPlayer() {
        if (player != null) {
            return player;
        } else {
            return null;
        }
    }

    /**
     * To set A-B Repeat value
     */
    public final void setPointBValue() {
        // B must come strictly after A; with A unset at 0, any positive position is accepted.
        // player must be set.
        long currentPosition = player.getCurrentPosition();
        if (currentPosition > pointAPosition) {
            pointBPosition = currentPosition;
            endTimeText.setText(formatTime((int) currentPosition));
        } else {
            Toast.makeText(getContext(), "B should not be less than A", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the controller and stops the progress loop. It does nothing while seeking, and in that
     * case it skips the visibility listener too. The hiding work runs only when the controller is
     * shown; exceptions are swallowed and controllerShown is still cleared. The battery/time
     * layout comes back after 350 ms.
     */
    public void hideController() {
        Log.d("init_view", "hide");
        if (this.seeking) return;
        if (controllerShown) {
            Log.d("init_view", "inside hider");

            try {
                if (this.controlHandler != null)
                    this.controlHandler.removeMessages(SHOW_PROGRESS);

                setMoreText("More");
                if (moreText != null) {
                    moreText.setVisibility(GONE);
                }

                findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(GONE);
                shadowView.setVisibility(GONE);
                setPlaybackSpeedButtonVisibility(GONE);
                setRepeatButtonVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onControllerVisibilityChanged(GONE);
                }
                showBatteryDelayed();
                JCUtils.setVisibilityByState(this.bottomRoot, "colapse");
                stateListener.dismissSeekProgressDialog();
                dismissSeekDialog();
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            } catch (Exception e) {
            }
            controllerShown = false;
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    /**
     * Counterpart of showTextLabels: it fades out the same layout-specific labels plus the shared
     * ones over 200 ms.
     */
    public void fadeOutTextLabels() {
        if (ExoPlayerActivity.newPlayerLayout) {
            if (moreText != null) {
                fadeOutView(moreText);
            }
            if (ccText != null) {
                fadeOutView(ccText);
            }
        } else {
            if (lockText != null) {
                fadeOutView(lockText);
            }
            if (screenshotText != null) {
                fadeOutView(screenshotText);
            }
            if (brightnessText != null) {
                fadeOutView(brightnessText);
            }
        }
        if (autoScreenText != null) {
            fadeOutView(autoScreenText);
        }
        if (abRepeatText != null) {
            fadeOutView(abRepeatText);
        }
        if (mp3ConvertText != null) {
            fadeOutView(mp3ConvertText);
        }
        if (floatingText != null) {
            fadeOutView(floatingText);
        }
        if (backgroundPlayText != null) {
            fadeOutView(backgroundPlayText);
        }
        if (equalizerText != null) {
            fadeOutView(equalizerText);
        }
        if (sleepTimerText != null) {
            fadeOutView(sleepTimerText);
        }
        if (loopText != null) {
            fadeOutView(loopText);
        }
        if (playbackText != null) {
            fadeOutView(playbackText);
        }
    }

    public void hideBatteryLayout() {
        if (batteryTimeLayout != null) {
            batteryTimeLayout.setVisibility(GONE);
        }
    }

    /**
     * Restarts the 5-second countdown to hideRunnable by removing any pending run first.
     */
    public final void resetHideTimerDelayed() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000L);
        }
    }

    /**
     * New layout: depending on repeatFlagBoxed it either expands the row (label "Less", scroll to
     * 0, arrow 180) or collapses it (label "More", scroll to contentWidth, arrow 0), shows or
     * hides the landscape playlist to match, and flips the flag. contentWidth is recomputed only
     * when it is already nonzero. The old layout always scrolls to 0.
     */
    public final void toggleScrollPosition(View view) {
        if (ExoPlayerActivity.newPlayerLayout) {
            if (!repeatFlagBoxed) {
                setMoreText("Less");
                showTextLabels();
                horizontalScroll.scrollTo(0, 0);
                if (lastItemButton != null) {
                    lastItemButton.setRotation(180);
                }
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (playlistLayout != null && playlistLayout.getVisibility() == GONE) {
                        playlistLayout.setVisibility(VISIBLE);
                    }
                }
            } else {
                setMoreText("More");
                if (containerView != null && contentWidth != 0) {
                    contentWidth = containerView.getMeasuredWidth() * 5;
                }
                Log.d("init_view", "less" + contentWidth);
                horizontalScroll.scrollTo(contentWidth, 0);
                if (lastItemButton != null) {
                    lastItemButton.setRotation(0);
                }
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (playlistLayout != null && playlistLayout.getVisibility() == VISIBLE) {
                        this.playlistLayout.setVisibility(GONE);
                    }
                }
            }
            repeatFlagBoxed = !repeatFlagBoxed;
        } else {
            horizontalScroll.scrollTo(0, 0);
        }
    }

    /**
     * Re-applies the orientation layout: landscape shows the skip buttons and widens padding;
     * portrait hides them, and in the new layout it also fades labels and clears CENTER_IN_PARENT
     * on the bottom action bar. The old layout uses a fixed left padding of 16 and right padding
     * of 2400. super runs last.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RelativeLayout controlLayout = (RelativeLayout) findViewById(com.velvodor.player.R.id.media_controller_controls_bottom_action_btn);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ExoPlayerActivity.newPlayerLayout) {
                pauseButton.setPadding(0, 0, 0, 0);
                nextButton.setPadding(5, 5, 5, 5);
                previousButton.setPadding(5, 5, 5, 5);
                if (playlistLayout != null) {
                    playlistLayout.setVisibility(VISIBLE);
                }
                rightPaddingLandscape = getContext().getResources().getDisplayMetrics().widthPixels - (scrollDelta * (bgPlayButton.getMeasuredWidth() + 18));
                horizontalScroll.setPadding(leftPadding, 0, rightPaddingLandscape, 0);
                setPlaybackButtonsVisibility(VISIBLE);
            } else {
                rightPadding = 2400;
                horizontalScroll.setPadding(16, 0, 2400, 0);
                setPlaybackButtonsVisibility(VISIBLE);
            }
        } else if (ExoPlayerActivity.newPlayerLayout) {
            pauseButton.setPadding(1, 1, 1, 1);
            nextButton.setPadding(1, 1, 1, 1);
            previousButton.setPadding(1, 1, 1, 1);
            fadeOutTextLabels();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
            if (playlistLayout != null) {
                playlistLayout.setVisibility(VISIBLE);
            }

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            controlLayout.setLayoutParams(layoutParams);

            rightPaddingLandscape = getContext().getResources().getDisplayMetrics().widthPixels - (scrollDelta * (bgPlayButton.getMeasuredWidth() + 18));
            horizontalScroll.setPadding(leftPadding, 0, rightPaddingLandscape, 0);
            setPlaybackButtonsVisibility(GONE);
        } else {
            rightPadding = 2400;
            horizontalScroll.setPadding(16, 0, 2400, 0);
            setPlaybackButtonsVisibility(GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops every loop and resource tied to this view: the battery clock, the hide timer, both
     * controlHandler messages, an active A-B loop, the loudness enhancer and the ad view. Errors
     * are swallowed so detaching cannot fail.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (batteryHandler != null) {
                batteryHandler.removeCallbacksAndMessages(null);
            }
            if (hideHandler != null) {
                hideHandler.removeCallbacks(hideRunnable);
            }
            controlHandler.removeMessages(FADE_OUT);
            controlHandler.removeMessages(SHOW_PROGRESS);
            if (abRepeatActive) {
                clearAbRepeat();
            }
            releaseLoudnessEnhancer();
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: the zoom buffers and scale detector exist before inflation, the layout is
     * inflated into this view, and setupViews then finds its children. Saved repeat, rotation,
     * equalizer and sleep states are restored, and after the first layout the options row's width,
     * padding and collapsed scroll position are set.
     */
    @Override
    public void onFinishInflate() {
        matrixValues = new float[9];
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        if (ExoPlayerActivity.newPlayerLayout) {
            LayoutInflater.from(getContext()).inflate(com.velvodor.player.R.layout.new_exo_player_view_media_controller, this);
        } else {
            LayoutInflater.from(getContext()).inflate(com.velvodor.player.R.layout.exo_player_view_media_controller, this);
        }
        setupViews();
        if (ExoPlayerActivity.newPlayerLayout) {
            initLayoutParams();
        }
        if (lastItemButton != null && ExoPlayerActivity.newPlayerLayout) {
            lastItemButton.setRotation(180.0F);
        }
        // The assignment inside the argument stores the saved repeat flag in repeatEnabled and
        // draws the button in one step.
        updateRepeatButton(repeatEnabled = VideoUtils.isRepeatEnabled(getContext()));
        rotationState = AppThemePrefrences.GetRotateSharedPreference(getContext(), "rotate");
        // A stored EQ_ENABLED of 0 draws the equalizer button highlighted; any other value,
        // including the default 1, draws it plain.
        if (AppThemePrefrences.GetIntSharedPreference(getContext(), "EQ_ENABLED", 1) == 0) {
            updateEqualizerButton(true);
        } else {
            updateEqualizerButton(false);
        }
        if (AppThemePrefrences.GetBooleanSharedPreference(getContext(), "SLEEP_TIMER", false)) {
            updateSleepButton(true);
        } else {
            updateSleepButton(false);
        }
        horizontalScroll.setSmoothScrollingEnabled(true);
        horizontalScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the measurement and initial scroll run only once.
                horizontalScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.d("init_view", "layout 2");
                contentWidth = horizontalScroll.getChildAt(0).getMeasuredWidth();
                if (ExoPlayerActivity.newPlayerLayout) {
                    int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
                    rightPaddingLandscape = widthPixels - scrollDelta * (bgPlayButton.getMeasuredWidth() + 18);
                    horizontalScroll.setPadding(leftPadding, 0, rightPaddingLandscape, 0);
                    if (containerView != null) {
                        Log.d("init_view", "layout 2 .7 code");
                        // The new layout collapses the row to contentWidth minus five container
                        // widths and hides the controller, so it starts hidden.
                        horizontalScroll.scrollTo(contentWidth - containerView.getMeasuredWidth() * 5, 0);
                        hideController();
                    }
                } else {
                    rightPadding = 2400;
                    horizontalScroll.setPadding(16, 0, 2400, 0);
                    horizontalScroll.scrollTo(contentWidth - scrollDelta * containerView.getMeasuredWidth(), 0);
                }
            }
        });
        super.onFinishInflate();
    }

    /**
     * Both accessibility hooks report this class's name as the element's class.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CustomExoPlayerController.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (info != null) {
            info.setClassName(CustomExoPlayerController.class.getName());
        }
    }

    /**
     * Playback speed functionality
     */
    @Override
    public void onPlaybackSpeedChange(int speedPercent) {
        playbackSpeedPercent = speedPercent;
        float playbackRate = (float) (speedPercent / 100.0);
        if (player != null && playbackRate > 0 && playbackRate < 4.1F) {
            final PlaybackParameters playbackParameters = new PlaybackParameters(playbackRate);
            player.setPlaybackParameters(playbackParameters);
            if (speedText != null) {
                speedText.setText(playbackRate + "X");
            }
            //update speed text color-green,white circle
            if (speedPercent != 100) {
                if (ExoPlayerActivity.newPlayerLayout) {
                    speedText.setTextColor(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.green));
                } else {
                    speedText.setBackgroundResource(R.drawable.circle_bg_green);
                }
            } else {
                if (ExoPlayerActivity.newPlayerLayout) {
                    speedText.setTextColor(ContextCompat.getColor(getContext(), com.velvodor.player.R.color.white));
                    speedText.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
                } else {
                    speedText.setBackgroundResource(R.drawable.circle_trans_bg);
                }
            }
        }
    }

    /**
     * Real seek-bar callback: it forwards to onSeekToProgress only for user drags or when
     * mixedGestureFlag is set, so updateProgress moving the bar does not loop back into a seek.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser && !mixedGestureFlag) {
            return;
        }
        if (stateListener != null) {
            stateListener.onSeekToProgress(progress);
        }
    }

    /**
     * Keeps the controller up for an hour during the drag, closes any seek overlay, stops the
     * refresh loop so it does not fight the thumb, and asks every ancestor not to intercept
     * touches so a scrolling parent cannot take over the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        showController(3600000);
        seeking = true;
        if (stateListener != null) {
            stateListener.dismissSeekProgressDialog();
            dismissSeekDialog();
        }
        if (controlHandler != null) {
            controlHandler.removeMessages(SHOW_PROGRESS);
        }
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Ends the drag, restarts the 6-second fade and the refresh loop, and releases the ancestors'
     * touch interception.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        seeking = false;
        onGestureEnd();
        showController(6000);
        controlHandler.sendEmptyMessage(SHOW_PROGRESS);
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // The direct player seek below runs only when touchState is 3. In other states the seek
        // goes through onSeekToProgress from onProgressChanged.
        if (touchState != 3) {
            return;
        }
        // Converts the per-mille progress back to milliseconds: 250 of a 120 000 ms video seeks to
        // 30 000.
        long position = bar.getProgress() * getDuration() / 1000L;
        getMediaPlayer().seekTo(position);
        Log.i("PlayerController", "seekTo " + position + " [" + hashCode() + "] ");
    }

    /**
     * Exceptions from gesture handling are logged instead of crashing the touch pipeline.
     * Returning false leaves the event to the view's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            handleGestureTouch(view, event);
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Touch crash on Exo ", e));
        }
        return false;
    }

    /**
     * Any trackball movement shows the controller for 6 seconds without consuming the event.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showController(6000);
        return false;
    }

    /**
     * Sets up the ad container: the cancel button hides ads and logs the close, and the container
     * ends up GONE on every path, with the banner view looked up only when bannerFlag is set.
     */
    public final void loadAd() {
        adContainer = findViewById(com.velvodor.player.R.id.adViewContainer);
        View cancelAd = findViewById(com.velvodor.player.R.id.cancelAd);
        if (cancelAd != null) {
            cancelAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAdsVisibility(View.GONE);
                    FirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "Ad_CLOSE", "AD_CLOSE_BTN_CLICKED");
                }
            });
        }
        try {
            if (bannerFlag) {
                adView = (AdView) findViewById(com.velvodor.player.R.id.adView);
                adContainer.setVisibility(GONE);
            } else {
                adContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            if (adContainer != null) {
                adContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Double-tap forward: it asks the listener for a 10-second skip through onProgressUpdated and,
     * in the new layout, signals the right side with onSleepTimerToggled(TRUE); seekBackward does
     * the same with onSeekBy and FALSE.
     */
    public final void seekForward() {
        if (stateListener != null) {
            NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Forward10sec");
            stateListener.onProgressUpdated(10000L);
            if (ExoPlayerActivity.newPlayerLayout) {
                stateListener.onSleepTimerToggled(Boolean.TRUE);
            }
        }
    }

    public final void seekBackward() {
        if (stateListener != null) {
            stateListener.onSeekBy(10000L);
            if (ExoPlayerActivity.newPlayerLayout) {
                stateListener.onSleepTimerToggled(Boolean.FALSE);
            }
            NewFirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "BTN_Home_Videos_AllVideos_Backward10sec");
        }
    }

    public void setAspectRatio(int aspectRatio) {
        if (measureHelper != null) {
            measureHelper.setAspectRatio(aspectRatio);
        }
        requestLayout();
    }

    /**
     * Brightness = level * 17 clamped to 0..255, so level 10 gives 170 and level 15 or more gives
     * 255.
     */
    public void setBrightness(int level) {
        // Scale the level to the 0..255 brightness range
        int brightness = level * 17;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        BrightnessHelper.setBrightness(getContext(), brightness);
    }

    /**
     * Enables or disables the transport buttons and the seek bar along with this view; the gesture
     * area is not affected.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
        if (previousButton != null) {
            previousButton.setEnabled(enabled);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setExoMediaControllerListener(ExoPlayerControllerStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Stores the player and registers a new listener on it on every call. When playback ends it
     * re-reads AUTO_PLAY (default false) and, with it off, shows the ad area. It ends by drawing
     * the right play/pause icon.
     */
    @OptIn(markerClass = UnstableApi.class)
    public void setMediaPlayer(ExoPlayer player) {
        this.player = player;
        this.player.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlayerError(PlaybackException error) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    autoPlay = AppThemePrefrences.GetBooleanSharedPreference(getContext(), "AUTO_PLAY", false);

                    if (!autoPlay) {
                        setAdsVisibility(View.VISIBLE);
                    }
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

            @Override
            public void onTracksChanged(Tracks tracks) {
            }
        });
        updatePlayPauseIcon();
    }

    /**
     * Stored as touchState; see that field for the values that change gesture and seek behaviour.
     */
    public void setState(int state) {
        this.touchState = state;
    }

    public void setVideoFilePath(String videoPath) {
        videoFilePath = videoPath;
    }

    public void setUrlMode(boolean containsUrl) {
        this.urlMode = containsUrl;
    }

    /**
     * Method to handle A-B range
     */
    public final void applyAbRepeatRange() {
        if (pointAPosition > 0 && pointBPosition > 0 && pointBPosition > pointAPosition) {
            abRepeatActive = true;
            if (abRepeatButton != null) {
                abRepeatButton.setBackgroundResource(R.drawable.circle_bg_green);
            }
            startAbLoop(pointAPosition, pointBPosition); // Call loop
        }
        abDialog.setVisibility(GONE);
    }

    public void hideAds() {
        setAdsVisibility(View.GONE);
    }

    /**
     * Hides the A-B dialog and then toggles using the bottom bar's current visibility rather than
     * controllerShown: visible means hide, otherwise it restores the top buttons, restarts the
     * 6-second fade and hides the battery/time layout.
     */
    public void toggleControls() {
        if (findViewById(com.velvodor.player.R.id.ab_dialog) != null) {
            findViewById(com.velvodor.player.R.id.ab_dialog).setVisibility(GONE);
        }
        if (findViewById(com.velvodor.player.R.id.media_controller_bottom_root).getVisibility() == VISIBLE) {
            if (stateListener != null) {
                stateListener.onControllerVisibilityChanged(GONE);
            }
            setPlaybackSpeedButtonVisibility(GONE);
            setRepeatButtonVisibility(GONE);
            hideController();
        } else {
            if (stateListener != null) {
                stateListener.onControllerVisibilityChanged(VISIBLE);
            }
            findViewById(com.velvodor.player.R.id.top_button_holder).setVisibility(VISIBLE);
            shadowView.setVisibility(VISIBLE);
            setPlaybackSpeedButtonVisibility(VISIBLE);
            setRepeatButtonVisibility(VISIBLE);
            Log.d("init_view", "show 1");
            resetAutoHide();
            hideBatteryLayout();
        }
    }

    /**
     * Disables and releases the effect and clears the field, so the next setLoudnessGain creates a
     * new one.
     */
    public void releaseLoudnessEnhancer() {
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * Method used to clear ab loop
     */
    public void clearAbRepeat() {
        // Resets everything a loop uses: the flag, the highlight, the polling handler, and both
        // points back to 0 (unset), with the time labels shown as 00:00.
        abRepeatActive = false;
        if (abRepeatButton != null) {
            abRepeatButton.setBackgroundResource(com.velvodor.player.R.drawable.circle_trans_bg_trans);
        }

        clearRepeatHandler();
        pointAPosition = 0;
        pointBPosition = 0;
        endTimeText.setText(formatTime(0));
        startTimeText.setText(formatTime(0));
    }

    /**
     * Logs the floating-player click to Firebase Analytics; failures are ignored.
     */
    public final void logPopupPlayerEvent() {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle params = new Bundle();
            params.putString("click_event", "POP_UP_PLAYER");
            mFirebaseAnalytics.logEvent("PLAYER_SCREEN", params);
        } catch (Exception e) {
        }
    }

    /**
     * Pinch zoom: each scale step multiplies zoom by the detector's factor and clamps it to
     * minZoom..maxZoom. When pinch is enabled it scales playerView and shows the percentage: zoom
     * 1.0 and a factor of 1.2 show "120%". playerView must be set.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleDetector) {
            float mScaleFactor = scaleDetector.getScaleFactor();
            zoom *= mScaleFactor;
            if (zoom > maxZoom) {
                zoom = maxZoom;
            } else if (zoom < minZoom) {
                zoom = minZoom;
            }
            if (pinchToZoomEnabled) {
                playerView.setScaleX(zoom);
                playerView.setScaleY(zoom);
                JCUtils.formatDurationLong(getDuration());
                int percent = (int) (zoom * 100.0F);
                showSeekDialog(percent + "%", "");
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Treats the second finger as the active pointer once a pinch starts.
            activePointerId = secondaryPointerId;
            return true;
        }
    }
}
