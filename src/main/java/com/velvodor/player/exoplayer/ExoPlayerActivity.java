/*
 * Plays a queue of local files or network streams with a media3 ExoPlayer kept in a static field,
 * so the nested sleep timer, the media-session callback and the focus handler all reach the same
 * instance. The queue lives in a ViewModel whose LiveData feeds onQueueChanged. currentIndex picks
 * an item, buildCurrentMediaSource turns it into a MediaSource, and preparePlayer or
 * playCurrentVideo prepare it, merging a saved side-loaded subtitle when the file has one. onStart
 * builds the player through initializePlayer; onStop saves the position, may hand playback to a
 * background service, and releases the player. Around playback the activity runs equalizer,
 * bass-boost and virtualizer effects on the player's audio session, audio-focus ducking, gesture
 * brightness and volume, subtitle dialogs and styling, a sleep timer, and an interstitial ad shown
 * before leaving.
 */
package com.velvodor.player.exoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.newui.PlayerControlView;
import com.google.android.exoplayer2.newui.PlayerView;
import com.google.android.exoplayer2.newui.SubtitleUpdateListener;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.velvodor.player.controller.JCUtils;
import com.velvodor.player.dragableview.DraggableListener;
import com.velvodor.player.dragableview.DraggableView;
import com.velvodor.player.floating.PlayerService;
import com.velvodor.player.helper.BrightnessHelper;
import com.velvodor.player.helper.ConfigKt;
import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.helper.SaveBookMarkDataAsynTask;
import com.velvodor.player.helper.Utils;
import com.velvodor.player.helper.VolumeUtils;
import com.velvodor.player.prefrences.SavedEqzSettingsAsyncTask;
import com.velvodor.player.screenshot.IScreenshotsListener;
import com.velvodor.player.screenshot.ScreenShotsAsynstask;
import com.velvodor.player.services.BackgroundPlayService;
import com.velvodor.player.services.ItemType;
import com.velvodor.player.services.ServiceUtils;
import com.velvodor.player.subtitle.FileChooser;
import com.velvodor.player.subtitle.OnlineSubtitleDownloader;
import com.velvodor.player.subtitle.SubtitleCustomizationDialog;
import com.velvodor.player.videodata.VideoUtils;
import com.velvodor.player.view.TrackSelectionDialog;
import com.zenlalin.core_pulgin.InterstitialAdAsBackFillContainer;
import com.ixrovel.customthemelib.themepreferences.utils.UtilsKt;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.AudioExtractManager;
import com.ixrovel.themelib.ExoEqualizerSingleton;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RateUs;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.TagClickListener;
import com.ixrovel.themelib.TagModel;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelib.adapter.MultipleTagItemAdapter;
import com.ixrovel.themelib.dbstorage.StorageUtils;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.ui.VerticalSeekBar;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelib.volume.EqualizerCallBack;
import com.ixrovel.themelib.volume.IBrightnessChangelistener;
import com.ixrovel.themelib.volume.SpeedDialog;
import com.ixrovel.themelib.volume.VolumeDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each listener callback below is described by what its body does, not by its interface name. For
 * example, onForward takes a screenshot, onPrevious opens the brightness dialog, onLock plays the
 * next item, onAspectRatioToggle plays the previous one, onPictureInPicture opens the volume
 * dialog and onShuffleChanged sets single-item repeat. Anonymous and nested classes mostly reach
 * state through the static accessor methods, which take the activity as an argument.
 */
@UnstableApi
public class ExoPlayerActivity extends AppCompatActivity implements Player.Listener, RecyclerViewItemClickListener,
        PlayerControlView.VisibilityListener, IScreenshotsListener, ExoPlayerControllerStateListener,
        OnlineSubtitleDownloader.OnSubtitleDownloadListener, IBrightnessChangelistener,
        EqualizerCallBack, TagClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        Animation.AnimationListener, SleeptimerListener, SubtitleUpdateListener, DraggableListener {

    /**
     * Shared by every instance and by the static sleep-timer runnable. releasePlayer sets it to
     * null and initializePlayer replaces it, so callers check it for null before use.
     */
    public static ExoPlayer player;
    /**
     * Set in onCreate and read by the sleep-timer runnable, which needs an activity to stop
     * background playback from a static context.
     */
    public static Activity currentActivity;
    /**
     * Read from remote configuration in onCreate. It chooses the brightness dialog layout and the
     * visible menu items, and it decides whether onSeekBy and onProgressUpdated show the
     * seek-progress dialog.
     */
    public static boolean newPlayerLayout;
    /**
     * Queue index that subtitleFilePath belongs to. The subtitle is merged again only while this
     * equals currentIndex; intents or saved state without the extra give -100, which matches no
     * index.
     */
    public int subtitleVideoIndex;
    public MenuItem disableSubtitleItem;
    public DisplayMetrics displayMetrics;
    public MenuItem audioTrackItem;
    public MenuItem lockScreenItem;
    public boolean isFromRecentVideo;
    public TextView subtitleView;
    public DraggableView draggableView;
    public ImageView subtitleBitmapView;
    public InterstitialAd interstitialAd;
    public Equalizer equalizer;
    public View equalizerDialogView;
    /**
     * Lowest level of the equalizer's band range, cached by applyEqualizerSettings and onTagClick.
     * Band seek bars run from 0 to max - min, so a band level is minBandLevel plus the bar's
     * progress.
     */
    public short minBandLevel;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public SeekBar virtualizerSeekBar;
    public Dialog brightnessDialog;
    public SeekBar bassBoostSeekBar;
    public ProgressBar brightnessProgressBar;
    public SeekBar sleepSeekBar;
    public VerticalSeekBar brightnessVerticalSeekBar;
    public SwitchCompat equalizerSwitch;
    public TextView brightnessValueText;
    public TextView sleepMinuteText;
    public ImageView brightnessIcon;
    public TextView selectSubtitleText;
    public Dialog resizeTextDialog;
    public TextView onlineSubtitleText;
    public Dialog progressDialog;
    public TextView offlineSubtitleText;
    public TextView seekCurrentText;
    public TextView customizeSubtitleText;
    public TextView seekDurationText;
    public CheckBox disableSubtitleCheckBox;
    public AlertDialog subtitleDialog;
    public Button resetButton;
    public AlertDialog activeDialog;
    public Toolbar toolbar;
    public Button cancelButton;
    public PlayerView playerView;
    public TextView sleepMinuteValueText;
    public LinearLayout sleepDetailLayout;
    public Button okButton;
    public DataSource.Factory dataSourceFactory;
    public DefaultTrackSelector trackSelector;
    public TextView sleepTitleText;
    /**
     * Play/pause state captured by releasePlayer and reapplied by preparePlayer after prepare, so
     * a paused video stays paused when onStart rebuilds the player. onCreate and onNewIntent force
     * it to true.
     */
    public boolean wasPlayingWhenPaused;
    /**
     * C.INDEX_UNSET means there is no resume point. preparePlayer and addSubtitleAndPlay then ask
     * prepare to reset the position, and seekToSavedPosition does nothing.
     */
    public int currentWindowIndex;
    public IntentFilter batteryIntentFilter;
    /**
     * Resume position in milliseconds, or C.TIME_UNSET when the current item is not seekable.
     * updateCurrentPositionState, loadSavedPosition and initializeVideoPosition write it;
     * bookmarks and the background service read it.
     */
    public long currentPosition;
    /**
     * Set by queryAudioEffects when the device lists a virtualizer. As with the other support
     * flags, no code here sets it back to false.
     */
    public boolean virtualizerSupported;
    public CustomExoPlayerController playerController;
    public boolean virtualizerUuidSupported;
    public SlidingUpPanelLayout slidingPanel;
    public boolean bassBoostSupported;
    public ExoPlayerListAdapter listAdapter;
    public boolean equalizerSupported;
    public LinearLayoutManager listLayoutManager;
    public MultipleTagItemAdapter tagAdapter;
    public AudioManager audioManager;
    public RecyclerView presetsRecyclerView;
    /**
     * Single-item repeat. It is loaded from VideoUtils in onCreate and re-read in onPlaybackEnded;
     * the loop menu item and onShuffleChanged change it.
     */
    public boolean repeatOne;
    public ExoPlayerDataViewModel viewModel;
    /**
     * Recomputed from the current file path on every buildCurrentMediaSource call. For a stream it
     * blocks next/previous, repeat, background play and screenshots, and it drives the loading
     * dialog.
     */
    public boolean isNetworkStream;
    public Button feedbackButton;
    public Button feedbackCancelButton;
    public MediaSource mediaSource;
    public Button searchButton;
    public String subtitleFilePath;
    public AppProgressDialog loadingDialog;
    public ImageView screenShotView;
    public Animation fadeAnimation;
    /**
     * True while a track-selection dialog is showing; the dialog's dismiss callback clears it.
     */
    public boolean trackDialogOpen;
    /**
     * Index into viewModel.getData() of the item being played. setCurrentIndex wraps it around,
     * and clampCurrentIndex forces out-of-range values to 0.
     */
    public int currentIndex = 0;
    /**
     * Set true in onPause when the player was playing or was holding at the end of an item.
     */
    public Boolean wasPlayingOnPause = Boolean.FALSE;
    public Boolean fromDeeplink = Boolean.FALSE;
    /**
     * True only after a transient focus loss interrupted running playback. The AUDIOFOCUS_GAIN
     * branch resumes playback only when this is set, and onResume clears it.
     */
    public boolean audioFocusLost = false;
    /**
     * Base brightness that swipe distances are added to. onFullscreenToggle and
     * onBrightnessChanged refresh it from the window's current brightness.
     */
    public float screenBrightness = 0.05F;
    public boolean subtitleEnabled = false;
    public boolean backgroundPlay = false;
    public boolean floatingPlayerOpened = false;
    public Boolean lockMenuLocked = Boolean.FALSE;
    /**
     * Index of the first renderer that carries audio tracks, found by updateAudioTrackMenu; -1
     * hides the audio-track menu item.
     */
    public int audioRendererIndex = -1;
    /**
     * Set by onMuteChanged. While true, back navigation only shows a toast.
     */
    public boolean screenLocked = false;
    /**
     * When true, onPlayerError returns without showing anything. onResume and a successful result
     * for request 1234 clear it.
     */
    public boolean ignorePlayerError = false;
    /**
     * Taken from the launch intent. When true, onDestroy does not add the item to the last-played
     * list.
     */
    public boolean privateMode = false;
    /**
     * Preset names in the equalizer's own order, so a list position equals a preset number.
     * onTagClick parses a chip id back into an index here.
     */
    public ArrayList<String> presetNames = new ArrayList<>();
    /**
     * Equalizer preset number, or 101 for user-defined band levels. applyEqualizerSettings
     * replaces the initial 2 with the eqz_select_band preference.
     */
    public int selectedPreset = 2;
    public String[] reverbPresets = {"None", "Small Room", "Medium Room", "Large Room", "Medium Hall", "Large Hall", "Plate"};
    /**
     * Band seek bars in ascending frequency order. Position i pairs with bandFrequencies[i] and
     * with band index i in onProgressChanged.
     */
    public int[] bandSeekBarIds = {com.ixrovel.themelib.R.id.sheekbar60Hz, com.ixrovel.themelib.R.id.sheekbar230Hz,
            com.ixrovel.themelib.R.id.sheekbar910Hz, com.ixrovel.themelib.R.id.sheekbar3600Hz,
            com.ixrovel.themelib.R.id.sheekbar14000Hz};
    /**
     * Centre frequencies in milliHertz, the unit Equalizer.getBand expects: 60000 is 60 Hz and
     * 14000000 is 14 kHz.
     */
    public int[] bandFrequencies = {60000, 230000, 910000, 3600000, 14000000};
    public int sleepTimeMinutes = 0;
    public String filePath = "";
    public int spareCounter = 0;
    public boolean spareFlag = false;
    public boolean secondSpareFlag = false;
    /**
     * Copy of the EQ_ENABLED preference. The bass-boost and virtualizer bars switch their effect
     * on and off only while this is 0.
     */
    public int equalizerEnabledState = 0;
    /**
     * Taken from the floating player's intent. When set, initializePlayer flips the video surface
     * horizontally.
     */
    public boolean mirrorEnabled = false;
    /**
     * Distance in pixels from the bottom of the display to the dragged subtitle's top edge.
     * onPositionChanged records it and onConfigurationChanged checks it.
     */
    public float subtitleOffsetY = 0.0F;
    /**
     * Together with comingFromFloating, this suppresses the continue-playing snackbar when
     * playback is handed back from another player.
     */
    public boolean comingFromBackground = false;
    public boolean comingFromFloating = false;
    /**
     * RESUME_PLAY preference. 0 and 1 resume from the saved position, 2 resumes only items whose
     * duration exceeds 300, and any other value starts from the beginning.
     */
    public int resumePlayMode = 0;
    /**
     * Set when background play is switched on from this screen. onBackPressed then leaves at once,
     * without an ad.
     */
    public boolean backgroundPlayRequested = false;

    /**
     * Maps media-session transport commands onto the shared player and the queue helpers.
     */
    public MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPause() {
            getPlayer().setPlayWhenReady(false);
        }

        @Override
        public void onPlay() {
            getPlayer().setPlayWhenReady(true);
        }

        @Override
        public void onSeekTo(long position) {
            getPlayer().seekTo(position);
            super.onSeekTo(position);
        }

        @Override
        public void onSkipToNext() {
            playNextStatic(ExoPlayerActivity.this);
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            playPreviousStatic(ExoPlayerActivity.this);
            super.onSkipToPrevious();
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // The queue item id is narrowed to int and played through setCurrentIndex, which wraps
            // negative or too-large values.
            seekToQueueItem(ExoPlayerActivity.this, (int) id);
            super.onSkipToQueueItem(id);
        }

        @Override
        public void onStop() {
            // The position is read before the release because releasePlayer sets the static player
            // to null, after which updateCurrentPositionState has nothing to read.
            savePlaybackStateStatic(ExoPlayerActivity.this);
            releasePlayerStatic(ExoPlayerActivity.this);
        }
    };

    /**
     * Lets the horizontal queue list reorder items by dragging and remove them by swiping.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback =
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // getMovementFlags replaces the constructor's flags. Dragging runs along START/END,
            // which is sideways in this horizontal list, and swiping runs UP/DOWN.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.START | ItemTouchHelper.END,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            getListAdapter(ExoPlayerActivity.this).notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Swaps the matching entries in the ViewModel list so the list order and the play
            // order stay the same. currentIndex keeps its numeric value through a move.
            Collections.swap(getViewModel(ExoPlayerActivity.this).getData(), viewHolder.getAdapterPosition(),
                    target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (getViewModel(ExoPlayerActivity.this).getData() != null
                    && adapterPosition < getViewModel(ExoPlayerActivity.this).getData().size()) {
                // Removing the only item would leave an empty queue, so the activity finishes
                // instead of playing.
                if (adapterPosition == 0 && getViewModel(ExoPlayerActivity.this).getData().size() == 1) {
                    Toast.makeText(ExoPlayerActivity.this, "Removed all video(s) from Queue.", Toast.LENGTH_LONG).show();
                    getViewModel(ExoPlayerActivity.this).getData().remove(adapterPosition);
                    getListAdapter(ExoPlayerActivity.this).updateAndNoitfy(getViewModel(ExoPlayerActivity.this).getData());
                    getListAdapter(ExoPlayerActivity.this).notifyItemRemoved(adapterPosition);
                    getListAdapter(ExoPlayerActivity.this).notifyDataSetChanged();
                    ExoPlayerActivity.this.finish();
                    return;
                }
                ExoPlayerActivity activity = ExoPlayerActivity.this;
                // After the playing item is removed, the same index holds the following item, so
                // that item is played. If the removed item was last, setCurrentIndex sees index ==
                // size and wraps to 0. Example: in a three-item queue, removing index 2 plays item
                // 0.
                if (adapterPosition == activity.currentIndex) {
                    getViewModel(activity).getData().remove(adapterPosition);
                    getListAdapter(ExoPlayerActivity.this).notifyItemRemoved(adapterPosition);
                    getListAdapter(ExoPlayerActivity.this).updateAndNoitfy(getViewModel(ExoPlayerActivity.this).getData());
                    seekToQueueItem(ExoPlayerActivity.this, adapterPosition);
                } else {
                    getViewModel(activity).getData().remove(adapterPosition);
                    getListAdapter(ExoPlayerActivity.this).notifyItemRemoved(adapterPosition);
                    // Removing an item before the playing one shifts the playing one down by one.
                    // Example: playing index 3, removing index 1 makes it index 2, and the adapter
                    // highlight follows.
                    if (adapterPosition < activity.currentIndex) {
                        activity.currentIndex--;
                        getListAdapter(ExoPlayerActivity.this).setSelectedPosition(activity.currentIndex);
                    }
                    getListAdapter(ExoPlayerActivity.this).updateAndNoitfy(getViewModel(ExoPlayerActivity.this).getData());
                }
            }
        }
    };

    /**
     * Forwards each focus change as message 4 with the change code in arg1, so all focus handling
     * runs inside playerHandler.handleMessage.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                getPlayerHandler(ExoPlayerActivity.this).obtainMessage(4, focusChange, 0).sendToTarget();
            } catch (Exception e) {
                Crashlytics.logException(new Throwable("handler issues in exoplayer ", e));
            }
        }
    };

    // Message 4: audio focus change, 5: fade volume down, 6: fade volume up
    public Handler playerHandler = new Handler() {
        // Current fade level applied to the player. Both ramps change it in place, so one ramp
        // continues from wherever the other stopped.
        public float volume = 1.0F;

        @Override
        public void handleMessage(Message message) {
            if (getPlayer() == null) {
                return;
            }
            int what = message.what;
            if (what != 4) {
                if (what != 5) {
                    if (what == 6) {
                        // Fade-up adds 0.01 every 10 ms until it reaches 1.0. From silence that is
                        // about 100 steps, roughly one second.
                        if ((volume += 0.01F) < 1.0F) {
                            getPlayerHandler(ExoPlayerActivity.this).sendEmptyMessageDelayed(6, 10L);
                        } else {
                            volume = 1.0F;
                        }
                        if (getPlayer() != null) {
                            getPlayer().setVolume(volume);
                        }
                    }
                } else {
                    // Fade-down removes 0.05 every 10 ms and stops at 0.2. From full volume that
                    // is about 16 steps, leaving playback at 20 percent.
                    if ((volume -= 0.05F) > 0.2F) {
                        getPlayerHandler(ExoPlayerActivity.this).sendEmptyMessageDelayed(5, 10L);
                    } else {
                        volume = 0.2F;
                    }
                    if (getPlayer() != null) {
                        getPlayer().setVolume(volume);
                    }
                }
            } else {
                int focusChange = message.arg1;
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                                Log.e("ExoVideoPlayerActivity", "Unknown audio focus change code");
                            } else {
                                Log.v("ExoVideoPlayerActivity", "AudioFocus: received AUDIOFOCUS_GAIN");
                                // After a transient loss that paused playback, playback starts
                                // muted, resumes and fades in. Otherwise only a duck is ending, so
                                // pending fade-down steps are dropped and the volume climbs back.
                                if (!isPlayerPlaying(ExoPlayerActivity.this) && isAudioFocusLost(ExoPlayerActivity.this)) {
                                    setAudioFocusLost(ExoPlayerActivity.this, false);
                                    volume = 0.0F;
                                    if (getPlayer() != null) {
                                        getPlayer().setVolume(volume);
                                    }
                                    resumePlayerStatic(ExoPlayerActivity.this);
                                    getPlayerHandler(ExoPlayerActivity.this).sendEmptyMessage(6);
                                } else {
                                    getPlayerHandler(ExoPlayerActivity.this).removeMessages(5);
                                    getPlayerHandler(ExoPlayerActivity.this).sendEmptyMessage(6);
                                }
                            }
                        } else {
                            Log.v("ExoVideoPlayerActivity", "AudioFocus: received AUDIOFOCUS_LOSS");
                            if (isPlayerPlaying(ExoPlayerActivity.this)) {
                                // A permanent loss clears the flag, so a later AUDIOFOCUS_GAIN
                                // does not auto-resume through the gain branch. This branch also
                                // pauses the player.
                                setAudioFocusLost(ExoPlayerActivity.this, false);
                                pausePlayerStatic(ExoPlayerActivity.this);
                            }
                        }
                    } else {
                        Log.v("ExoVideoPlayerActivity", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                        // The interruption is recorded only when playback was running, so a later
                        // gain does not start a video the user had paused. The pause happens in
                        // both cases.
                        if (isPlayerPlaying(ExoPlayerActivity.this)) {
                            setAudioFocusLost(ExoPlayerActivity.this, true);
                        }
                        pausePlayerStatic(ExoPlayerActivity.this);
                    }
                } else {
                    // Ducking: pending fade-up steps are removed first so the two ramps do not
                    // compete for the volume.
                    getPlayerHandler(ExoPlayerActivity.this).removeMessages(6);
                    getPlayerHandler(ExoPlayerActivity.this).sendEmptyMessage(5);
                }
            }
        }
    };

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("status", -1);
            // Level divided by scale, as a percentage. Example: level 45 with scale 100 gives 45.
            // A computed 0 is not shown.
            int percentage = (int) ((float) intent.getIntExtra("level", -1) / intent.getIntExtra("scale", -1) * 100.0F);
            if (percentage != 0 && getPlayerController(ExoPlayerActivity.this) != null) {
                String batteryPercentage = percentage + "%";
                getPlayerController(ExoPlayerActivity.this).setBatteryText(batteryPercentage);
            }
        }
    };

    /**
     * The static helpers from here on take the activity as a parameter, giving anonymous and
     * nested classes one path to private methods and fields.
     */
    public static boolean isPlayerPlaying(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.isPlaying();
    }

    /**
     * Sets play-when-ready only. isPlaying later reports that flag, not whether frames are
     * actually advancing.
     */
    private void pausePlayer() {
        if (ExoPlayerActivity.player != null)
            ExoPlayerActivity.player.setPlayWhenReady(false);
    }

    public static void openSubtitleChooserStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.openSubtitleChooser();
    }

    private void resumePlayer() {
        if (ExoPlayerActivity.player != null)
            ExoPlayerActivity.player.setPlayWhenReady(true);
    }

    public static void pausePlayerStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.pausePlayer();
    }

    public static void resumePlayerStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.resumePlayer();
    }

    public static void playNextStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.playNext();
    }

    public static void playPreviousStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.playPrevious();
    }

    public static void seekToQueueItem(ExoPlayerActivity exoPlayerActivity, int index) {
        exoPlayerActivity.setCurrentIndex(index);
    }

    public static void releasePlayerStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.releasePlayer();
    }

    public static void setEqualizerEnabledStatic(ExoPlayerActivity exoPlayerActivity, boolean enabled) {
        exoPlayerActivity.setAudioEffectsEnabled(enabled);
    }

    public static void updateSubtitleVisibilityStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.updateSubtitleVisibility();
    }

    public static void savePlaybackStateStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.updateCurrentPositionState();
    }

    public static ExoPlayer getPlayer() {
        return player;
    }

    private void logViewEvent(String event) {
        try {
            Bundle params = new Bundle();
            params.putString("VIEW", event);
        } catch (Exception ignored) {
        }
    }

    /**
     * ORIENTATION_STATUS values: 1 follows the sensor, 2 locks landscape, 3 locks portrait, and
     * anything else leaves orientation alone. onCreate calls setOrientationFromRotate right after,
     * so a mapped rotate value wins.
     */
    private void setOrientationFromStatus(int status) {
        if (status == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (status == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (status == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static BassBoost getBassBoost(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.bassBoost;
    }

    public static CheckBox getDisableSubtitleCheckBox(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.disableSubtitleCheckBox;
    }

    public static boolean isSubtitleEnabled(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.subtitleEnabled;
    }

    public static int getEqualizerEnabledState(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.equalizerEnabledState;
    }

    public static CustomExoPlayerController getPlayerController(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.playerController;
    }

    public static MenuItem getDisableSubtitleItem(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.disableSubtitleItem;
    }

    public static Equalizer getEqualizer(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.equalizer;
    }

    public static ExoPlayerListAdapter getListAdapter(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.listAdapter;
    }

    public static ImageView getScreenShotView(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.screenShotView;
    }

    public static LinearLayout getSlidingPanelSubtitleLayout(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.sleepDetailLayout;
    }

    public static Handler getPlayerHandler(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.playerHandler;
    }

    /**
     * Lists every preset the device equalizer offers, as chips. If no equalizer exists it first
     * creates one on the player's audio session, which needs a live player.
     */
    private List<TagModel> buildEqualizerPresetList() {
        int i = 0;
        if (equalizer == null) {
            equalizer = new Equalizer(0, player.getAudioSessionId());
        }

        presetNames.clear();
        short numberOfPresets = equalizer.getNumberOfPresets();

        for (short preset = 0; preset < numberOfPresets; preset++) {
            String presetName = equalizer.getPresetName(preset);
            presetNames.add(presetName);
        }

        if (presetNames != null) {
            List<TagModel> tagItemList = new ArrayList<>();
            for (; i < presetNames.size(); i++) {
                TagModel tagModel = new TagModel();
                // Chip ids are preset numbers written as strings; onTagClick parses them back with
                // Short.parseShort and Integer.parseInt.
                tagModel.id = "" + i;
                tagModel.title = presetNames.get(i);
                // With selectedPreset at 101 no chip is marked here; showEqualizerDialog then
                // selects position 0.
                if (selectedPreset == i) {
                    tagModel.selected = true;
                }
                tagItemList.add(tagModel);
            }
            return tagItemList;
        }
        return null;
    }

    public static boolean isAudioFocusLost(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.audioFocusLost;
    }

    public static TextView getSleepMinuteText(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.sleepMinuteText;
    }

    /**
     * Sticky immersive full screen hides both system bars until the user swipes from an edge.
     * onToolbarVisibilityChanged applies it again each time the controls hide.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static TextView getSubtitleView(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.subtitleView;
    }

    public static ExoPlayerDataViewModel getViewModel(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.viewModel;
    }

    public static int getSleepTimeMinutes(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.sleepTimeMinutes;
    }

    public static SeekBar getSleepSeekBar(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.sleepSeekBar;
    }

    public static DraggableView getDraggableView(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.draggableView;
    }

    public static DefaultTrackSelector getTrackSelector(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.trackSelector;
    }

    public static Virtualizer getVirtualizer(ExoPlayerActivity exoPlayerActivity) {
        return exoPlayerActivity.virtualizer;
    }

    /**
     * Reports play-when-ready, so a player buffering with intent to play counts as playing and a
     * null player counts as paused.
     */
    private boolean isPlaying() {
        Player player = ExoPlayerActivity.player;
        if (player != null) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    public static void setSubtitleEnabled(ExoPlayerActivity exoPlayerActivity, boolean enabled) {
        exoPlayerActivity.subtitleEnabled = enabled;
    }

    public static void setEqualizerEnabledState(ExoPlayerActivity exoPlayerActivity, int state) {
        exoPlayerActivity.equalizerEnabledState = state;
    }

    /**
     * Error dialog whose only button skips to the next queue item. Touches outside the dialog do
     * not dismiss it.
     */
    private void showPlaybackErrorDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                com.ixrovel.themelib.R.style.AlertDialogCustom1));
        View layout = LayoutInflater.from(context).inflate(com.ixrovel.themelib.R.layout.video_play_error_dialog, null);
        dialogBuilder.setView(layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        Button ok = (Button) layout.findViewById(com.ixrovel.themelib.R.id.okay);
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);

        ok.setOnClickListener(v -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                // playNext may finish the activity when the failing item is the last one.
                playNextStatic(ExoPlayerActivity.this);
                alertDialog.dismiss();
            }
        });
    }

    public static void setTrackDialogOpen(ExoPlayerActivity exoPlayerActivity, boolean open) {
        exoPlayerActivity.trackDialogOpen = open;
    }

    public static void setInterstitialAd(ExoPlayerActivity exoPlayerActivity, InterstitialAd interstitialAd) {
        exoPlayerActivity.interstitialAd = interstitialAd;
    }

    public static void setAudioFocusLost(ExoPlayerActivity exoPlayerActivity, boolean lost) {
        exoPlayerActivity.audioFocusLost = lost;
    }

    public static void setSleepTimeMinutes(ExoPlayerActivity exoPlayerActivity, int minutes) {
        exoPlayerActivity.sleepTimeMinutes = minutes;
    }

    public static void addSubtitleAndPlayStatic(ExoPlayerActivity exoPlayerActivity, String path, boolean savePosition) {
        exoPlayerActivity.addSubtitleAndPlay(path, savePosition);
    }

    public static void openOnlineSubtitleStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.openOnlineSubtitle();
    }

    public static void dismissSleepDialogStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.dismissEqualizerDialog();
    }

    public static void hideSystemUiStatic(ExoPlayerActivity exoPlayerActivity) {
        exoPlayerActivity.hideSystemUi();
    }

    /**
     * Shows the captured frame briefly over the video and asks the media scanner to index the new
     * file so gallery apps list it.
     */
    @Override
    public void onScreenshotSaved(final String path, final Bitmap bitmap) {
        try {
            Toasty.success(this, "Saved to" + path).show();
            if (screenShotView != null) {
                screenShotView.setImageBitmap(bitmap);
                screenShotView.setVisibility(View.VISIBLE);
                screenShotView.startAnimation(fadeAnimation);
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            mediaScanIntent.setData(contentUri);
            ExoPlayerActivity.this.sendBroadcast(mediaScanIntent);
            // Hides the preview 200 ms later. The accessor re-reads the field at that moment
            // rather than using the captured view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getScreenShotView(ExoPlayerActivity.this) != null) {
                        getScreenShotView(ExoPlayerActivity.this).setVisibility(View.GONE);
                    }
                }
            }, 200);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the new scale label briefly, but only while ThemeUtils reports the activity as alive.
     */
    @Override
    public void onScaleTypeChanged(ExoPlayerControllerStateListener.ScaleType scaleType, String value) {
        if (ThemeUtils.getActivityIsAlive(this)) {
            showResizeTextDialog(value);
        }
    }

    @Override
    public void onControllerHidden() {
        // Opens the subtitle options dialog.
        showSubtitleDialog(ExoPlayerActivity.this);
    }

    /**
     * Moves to the following queue item, saving the current item's bookmark first; at the end of
     * the queue it leaves the screen instead. The whole body runs inside one catch-all, so any
     * exception stops the advance without a message.
     */
    public final void playNext() {
        try {
            int index;
            if (viewModel != null && viewModel.getData() != null) {
                index = currentIndex + 1;

                // index >= size means there is no next item. Example: with five items and
                // currentIndex 4, index 5 pauses at the end of the current item and closes the
                // screen.
                if (index == viewModel.getData().size() || index > viewModel.getData().size()) {
                    backgroundPlay = false;

                    Toasty.info(getApplicationContext(), "No next video").show();

                    if (player != null) {
                        player.setPauseAtEndOfMediaItems(true);
                    }

                    // Deep-link launches open the main screen through its action string before
                    // finishing.
                    if (fromDeeplink) {
                        startActivity(new Intent("com.ixrovel.music.hamburger.BaseActivity"));
                        finish();
                        return;
                    }

                    finish();
                    return;
                }
            } else {
                // With no queue data the advance targets item 0.
                index = 0;
            }

            // The position is captured while currentIndex still names the finished item, because
            // the bookmark below is written against that item.
            updateCurrentPositionState();

            if (shouldSaveBookmark() && viewModel.getData() != null && viewModel.getData().get(currentIndex) != null) {
                viewModel.getData().get(currentIndex).lastPlayedDuration = currentPosition;
                new SaveBookMarkDataAsynTask(getApplicationContext(), viewModel.getData().get(currentIndex), currentPosition).execute();
            }

            // From here on currentIndex refers to the new item.
            currentIndex = index;

            try {
                ConfigKt.addRecentPlayedVideo(ExoPlayerActivity.this, viewModel.getData().get(currentIndex));
            } catch (Exception ignored) {
            }

            if (playerController != null) {
                playerController.clearAbRepeat();
            }

            if (viewModel.getData() != null && viewModel.getData().size() > 0) {
                // A stream has no following item to play here, so the screen closes after a toast.
                if (!isNetworkStream) {
                    playCurrentVideo();
                } else {
                    Toasty.info(getApplicationContext(),
                            getResources().getString(com.ixrovel.themelib.R.string.No_next_video_available)).show();
                    finish();
                }
            }

            // Shows the thumbnail of the item after the new one, or of the new one when it is
            // last.
            updateSubtitleThumbnail();

            // Undoes the pause-at-end set earlier in this method or by onPlaybackEnded, so the new
            // item plays through.
            ExoPlayerActivity.player.setPauseAtEndOfMediaItems(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Steps back one item after saving the current bookmark, wrapping from the first item to the
     * last. Example: index 0 in a four-item queue becomes 3. Unlike playNext it has no catch-all,
     * and for streams it only shows a toast.
     */
    public final void playPrevious() {
        updateCurrentPositionState();

        if (shouldSaveBookmark() && viewModel.getData() != null && viewModel.getData().get(currentIndex) != null) {
            viewModel.getData().get(currentIndex).lastPlayedDuration = currentPosition;
            new SaveBookMarkDataAsynTask(getApplicationContext(), viewModel.getData().get(currentIndex), currentPosition).execute();
        }

        --currentIndex;

        if (currentIndex < 0 && viewModel.getData() != null) {
            currentIndex = viewModel.getData().size() - 1;
        }

        try {
            ConfigKt.addRecentPlayedVideo(ExoPlayerActivity.this, viewModel.getData().get(currentIndex));
        } catch (Exception ignored) {
        }

        if (playerController != null) {
            playerController.clearAbRepeat();
        }

        if (viewModel.getData() != null) {
            if (!isNetworkStream) {
                playCurrentVideo();
            } else {
                Toasty.info(getApplicationContext(),
                        getResources().getString(com.ixrovel.themelib.R.string.No_previous_video_available)).show();
            }
        }

        // Loads the thumbnail at the new index minus one. At index 0 that is -1, which
        // loadThumbnail ignores.
        playPreviousAndUpdate();
    }

    /**
     * Jumps to any queue index with wrap-around, then plays it unless the item is a stream. Needs
     * a non-null viewModel.
     */
    public final void setCurrentIndex(int index) {
        currentIndex = index;

        // Wrap rules: negative goes to the last item, and size or more goes to 0. Example: in a
        // three-item queue, -1 becomes 2 and 3 becomes 0.
        if (index < 0 && viewModel.getData() != null) {
            currentIndex = viewModel.getData().size() - 1;
        }

        if (viewModel.getData() != null && (currentIndex == viewModel.getData().size() || currentIndex > viewModel.getData().size())) {
            currentIndex = 0;
        }

        if (viewModel.getData() != null && viewModel.getData().size() > 0) {
            if (!isNetworkStream) {
                playCurrentVideo();
            } else {
                Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.playing_video)).show();
            }
        }
    }

    /**
     * Captures the current frame of the playing file at the player's position through
     * ScreenShotsAsynstask, which reports back through onScreenshotSaved. Without read permission
     * it requests the permission with code 120 instead.
     */
    @Override
    public void onForward() {
        if (EasyPermissions.hasPermissions(getApplicationContext(), ThemeUtils.getPermissionReadVideo())) {
            try {
                if (player != null) {
                    long currentposition = player.getCurrentPosition();
                    if (viewModel != null && viewModel.getData() != null && currentIndex < viewModel.getData().size()
                            && viewModel.getData().get(currentIndex) != null) {
                        filePath = viewModel.getData().get(currentIndex).file_path;
                        // An empty path gives the task no file to read, so no capture is started.
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        new ScreenShotsAsynstask(this, filePath, currentposition).execute();
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(new Throwable("Screenshots Crash", e));
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(com.ixrovel.themelib.R.string.read_extrenal), 120,
                    ThemeUtils.getPermissionReadVideo());
        }
    }

    /**
     * Draws subtitle cues into this activity's own text and image views. subtitleEnabled true
     * means subtitles are turned off, so both views are hidden in that case.
     */
    @Override
    public void onCues(List cues) {
        if (!subtitleEnabled) {
            int count = cues.size();
            if (count == 0) {
                subtitleBitmapView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleBitmapView.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < count; i++) {
                Cue cue = (Cue) cues.get(i);
                // Cues with a vertical layout are mirrored to the opposite edge before display.
                if (cue.verticalType != Cue.TYPE_UNSET) {
                    cue = flipCueLine(cue);
                }

                // Text cues go to the text view and image cues to the bitmap view. Each cue
                // overwrites the previous one, so with several cues only the last stays visible.
                if (!TextUtils.isEmpty(cue.text)) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleBitmapView.setVisibility(View.GONE);
                    subtitleView.setText(cue.text);
                } else {
                    subtitleBitmapView.setVisibility(View.VISIBLE);
                    subtitleBitmapView.setImageBitmap(cue.bitmap);
                    subtitleView.setVisibility(View.GONE);
                }
            }

            subtitleView.invalidate();
        } else {
            subtitleBitmapView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for battery updates. Because ACTION_BATTERY_CHANGED is sticky, registering also
     * delivers the current level at once. Failures are swallowed, and the battery text then stays
     * unset.
     */
    public final void registerBatteryReceiver() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryIntentFilter = filter;
            // Android O and later use the overload that takes export flags, keeping the receiver
            // unexported; older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(batteryReceiver, filter);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSeekToProgress(long progress) {
        if (ExoPlayerActivity.player != null) {
            // progress is in thousandths of the duration. Example: 250 on a 600000 ms video seeks
            // to 150000 ms.
            long seekPos = player.getDuration() * progress / 1000L;
            ExoPlayerActivity.player.seekTo((int) seekPos);

            long durationMS = getDurationSafe();

            String timeCurrent = JCUtils.formatDurationLong(ExoPlayerActivity.player.getContentPosition());
            String timeDuration = JCUtils.formatDurationLong(durationMS);
            showSeekProgressDialog(timeCurrent, ExoPlayerActivity.player.getCurrentPosition(), timeDuration, durationMS);

            if (playerController != null) {
                playerController.updateSeekProgress(seekPos);
            }
        }
    }

    /**
     * Releases whichever of the three effects exist, in order. An exception from one release skips
     * the remaining ones.
     */
    public final void releaseAudioEffects() {
        try {
            if (equalizer != null) {
                equalizer.release();
            }
            if (bassBoost != null) {
                bassBoost.release();
            }
            if (virtualizer != null) {
                virtualizer.release();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Tears down the shared player. Play-when-ready must be read before the release, and the
     * listener is removed so later callbacks do not reach this activity.
     */
    public final void releasePlayer() {
        if (player != null) {
            wasPlayingWhenPaused = player.getPlayWhenReady();
            player.removeListener(ExoPlayerActivity.this);
            player.release();
            player = null;
            // The track selector belonged to the released player, so it is dropped as well;
            // initializePlayer builds a new pair.
            trackSelector = null;
        }
        releaseAudioEffects();
    }

    /**
     * Toggles the BACKGROUND_PLAY preference. Turning it on also leaves the screen through
     * onBackPressed; backgroundPlayRequested skips the ad there, and onStop then starts the
     * background service.
     */
    @Override
    public void onPlayToggle() {
        if (!AppThemePrefrences.GetBooleanSharedPreference(this, "BACKGROUND_PLAY", false)) {
            AppThemePrefrences.SetBooleanSharedPreference(this, "BACKGROUND_PLAY", true);
            backgroundPlay = true;
            NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "BTN_Home_Videos_AllVideos_Backgroundplay_Enable");
            playerController.updateBgPlayButton(true);
            backgroundPlayRequested = true;
            onBackPressed();
        } else {
            NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "BTN_Home_Videos_AllVideos_Backgroundplay_Disable");
            AppThemePrefrences.SetBooleanSharedPreference(this, "BACKGROUND_PLAY", false);
            playerController.updateBgPlayButton(false);
            backgroundPlay = false;
        }
    }

    @Override
    public void onPrevious() {
        // Opens SpeedDialog's brightness dialog with this activity as listener, so slider moves
        // arrive in onBrightnessChange.
        SpeedDialog.createBrightnessDialog(this, this);
    }

    /**
     * Replays the current item from its saved position when single-item repeat is on and the index
     * is valid; for streams it only shows a toast.
     */
    public final void repeatCurrentVideo() {
        if (repeatOne && viewModel.getData() != null && viewModel.getData().size() > 0 && currentIndex < viewModel.getData().size()) {
            if (!isNetworkStream) {
                // Clears the pause-at-end flag that onPlaybackEnded set, so the repeated item runs
                // to its end.
                player.setPauseAtEndOfMediaItems(false);
                playCurrentVideo();
            } else {
                Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.not_repeat_mode)).show();
            }
        }
    }

    public final Cue flipCueLine(Cue cue) {
        Cue.Builder builder =
                cue.buildUpon()
                        .setPosition(Cue.DIMEN_UNSET)
                        .setPositionAnchor(Cue.TYPE_UNSET)
                        .setTextAlignment(null);
        if (cue.lineType == Cue.LINE_TYPE_FRACTION) {
            builder.setLine(1.0F - cue.line, Cue.LINE_TYPE_FRACTION);
        } else {
            builder.setLine(-cue.line - 1.0F, Cue.LINE_TYPE_NUMBER);
        }
        if (cue.lineAnchor == Cue.ANCHOR_TYPE_END) {
            builder.setLineAnchor(Cue.ANCHOR_TYPE_START);
        } else if (cue.lineAnchor == Cue.ANCHOR_TYPE_START) {
            builder.setLineAnchor(Cue.ANCHOR_TYPE_END);
        }
        return builder.build();
    }

    public final void resetToCustomTab() {
        try {
            // Already on the custom chip: nothing changes, and the adapter is not refreshed on
            // every touch.
            if (tagAdapter.getSelectedPosition() == 0) {
                return;
            }
            List<TagModel> list = tagAdapter.getTabList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    TagModel model = list.get(i);
                    if (i == 0) {
                        model.selected = true;
                    } else {
                        model.selected = false;
                    }
                }
            }
            presetsRecyclerView.scrollToPosition(0);
            tagAdapter.setSelectedPosition(0);
            tagAdapter.notifyDataSetChanged();
            // 101 marks the custom (user-defined) band setting
            selectedPreset = 101;
            // The custom marker is persisted so applyEqualizerSettings restores saved custom
            // levels instead of a preset.
            AppThemePrefrences.SetIntSharedPreference(this, "eqz_select_band", 101);
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Error in exo resetToCustomTab", e));
        }
    }

    /**
     * Records a band bar's progress in the application-wide equalizer model. Progress is an offset
     * from the lowest level, not a level. Ids that match no band bar are ignored.
     */
    public final void saveEqualizerBandModel(int id, int progress) {
        try {
            if (id == com.ixrovel.themelib.R.id.sheekbar60Hz) {
                PlayerBaseApplication.getEqualizerModel().equalizer60Hz = progress;
            } else if (id == com.ixrovel.themelib.R.id.sheekbar230Hz) {
                PlayerBaseApplication.getEqualizerModel().equalizer230Hz = progress;
            } else if (id == com.ixrovel.themelib.R.id.sheekbar910Hz) {
                PlayerBaseApplication.getEqualizerModel().equalizer910Hz = progress;
            } else if (id == com.ixrovel.themelib.R.id.sheekbar3600Hz) {
                PlayerBaseApplication.getEqualizerModel().equalizer3600Hz = progress;
            } else if (id == com.ixrovel.themelib.R.id.sheekbar14000Hz) {
                PlayerBaseApplication.getEqualizerModel().equalizer14000Hz = progress;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Prepares the current video merged with a side-loaded subtitle file and restores the resume
     * position. mediaSource must already describe the current item, because it is merged as is. If
     * the subtitle source cannot be built, the video is prepared alone.
     */
    public final void addSubtitleAndPlay(String path, boolean savePosition) {
        if (path != null) {
            try {
                this.subtitleFilePath = path;
                // Records which item the subtitle belongs to, so preparePlayer merges it again
                // only for that item.
                subtitleVideoIndex = currentIndex;
                if (savePosition) {
                    // When a new subtitle arrives during playback, the position is saved first so
                    // the new prepare resumes at the same point.
                    updateCurrentPositionState();
                }
                MergingMediaSource mergedSource;
                try {
                    // MIME type by file extension: .vtt gives WebVTT, .ass or .ssa give SSA, .ttml
                    // gives TTML, and anything else gives SubRip. Example: movie.srt becomes
                    // application/x-subrip.
                    String mimeType = path.endsWith(".vtt") ? "text/vtt"
                            : !path.endsWith(".ass") && !path.endsWith(".ssa")
                            ? path.endsWith(".ttml") ? "application/ttml+xml" : "application/x-subrip" : "text/x-ssa";
                    MediaItem.SubtitleConfiguration configuration = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(path))
                            .setMimeType(mimeType).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
                    // media3's text renderer takes parsed cues only (since 1.4): the file is parsed
                    // while it is read, as media3's own side-loaded subtitles are.
                    Format subtitleFormat = new Format.Builder().setSampleMimeType(mimeType)
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
                    // A progressive source whose extractor factory yields a single
                    // SubtitleExtractor, so the file is parsed into cues as it is read.
                    MediaSource subtitleSource = new ProgressiveMediaSource.Factory(dataSourceFactory, () -> new Extractor[] {
                            new SubtitleExtractor(new DefaultSubtitleParserFactory().create(subtitleFormat), subtitleFormat)})
                            .createMediaSource(MediaItem.fromUri(configuration.uri));
                    // The two sources play in step, which adds the subtitle track to the video's
                    // tracks.
                    mergedSource = new MergingMediaSource(mediaSource, subtitleSource);
                } catch (Exception e) {
                    mergedSource = null;
                }
                // A known window index means a resume point exists, so prepare keeps the position
                // and seekToSavedPosition moves to it.
                boolean haveResumePosition = currentWindowIndex != C.INDEX_UNSET;
                if (player != null) {
                    if (mergedSource != null) {
                        // The two flags are resetPosition and resetState; state is never reset
                        // here.
                        player.prepare(mergedSource, !haveResumePosition, false);
                    } else {
                        player.prepare(mediaSource, !haveResumePosition, false);
                    }
                    seekToSavedPosition();
                }
            } catch (Exception e) {
                Crashlytics.log(" addSubtitleAndPlay Data Source Player Error " + e.getMessage());
            }
        }
    }

    /**
     * Called from onRenderedFirstFrame. It shows the audio-track menu item only when some renderer
     * carries audio tracks, and it also dismisses a stream's loading dialog.
     */
    public final void updateAudioTrackMenu(MenuItem item) {
        if (isNetworkStream) {
            dismissProgressDialog();
        }

        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    // getRendererType(i) gives the track type of renderer i, the same index the
                    // mapped track info uses.
                    if (mappedTrackInfo.getTrackGroups(i).length != 0 && player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        audioRendererIndex = i;
                        break;
                    }
                }

                // No audio renderer was found, so the item is hidden and the miss is logged.
                if (audioRendererIndex == -1) {
                    item.setVisible(false);
                    Crashlytics.logException(new Throwable("No Track available"));
                    return;
                }
                item.setVisible(true);
            }
        } else {
            item.setVisible(false);
            Crashlytics.logException(new Throwable("No Track available"));
        }
    }

    /**
     * Sets single-item repeat, persists it, and rebuilds the options menu so the loop item's check
     * mark follows.
     */
    @Override
    public void onShuffleChanged(boolean repeat) {
        this.repeatOne = repeat;
        invalidateOptionsMenu();
        VideoUtils.setRepeatEnabled(getApplicationContext(), repeat);
    }

    /**
     * Attaches bass boost to the session with priority 10000 and restores the last strength from
     * MUSIC_BB_LAST_VALUE. BassBoost strength runs from 0 to 1000, so saved values above 1000
     * become 999, and a zero or absent value falls back to 10. Example: 1200 gives 999, and 0
     * gives 10.
     */
    public final void initBassBoost(int sessionId) {
        try {
            if (bassBoost == null) {
                bassBoost = new BassBoost(10000, sessionId);
            }

            if (bassBoost.getStrengthSupported()) {
                bassBoost.setEnabled(true);

                int lastValue = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), AppThemePrefrences.MUSIC_BB_LAST_VALUE);

                short strengthValue = 10;
                if (lastValue > 0) {
                    strengthValue = (short) ((lastValue > 1000) ? 999 : lastValue);
                }

                if (!bassBoost.getEnabled()) {
                    bassBoost.setEnabled(true);
                }

                bassBoost.setStrength(strengthValue);
            } else {
                // On devices without adjustable strength the effect is switched off.
                bassBoost.setStrength((short) 0);
                bassBoost.setEnabled(false);
            }
        } catch (Exception ignored) {
            // Creation or setup failures only show a toast; bassBoost stays null if the
            // constructor threw.
            Toasty.error(getApplicationContext(), "Device is not supporting Bassboost.").show();
        }
    }

    /**
     * Brings currentIndex back into the queue. Negative values and values at or past the end both
     * become 0; for example, 6 in a four-item queue becomes 0. A null or empty queue leaves it
     * unchanged.
     */
    public final void clampCurrentIndex() {
        if (viewModel.getData() != null && viewModel.getData().size() > 0) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }

            if (currentIndex > viewModel.getData().size() || currentIndex == viewModel.getData().size()) {
                currentIndex = 0;
            }
        }
    }

    @Override
    public void onNext() {
        // Pauses and passes the current file to AudioExtractManager for audio extraction. The
        // analytics event is sent even when the index is invalid.
        if (viewModel.getData() != null && currentIndex < viewModel.getData().size() && currentIndex != -1) {
            pausePlayer();
            playerController.updatePlayPauseIcon();
            new AudioExtractManager().onExtractAudioClicked(viewModel.getData().get(currentIndex).file_path, ExoPlayerActivity.this, null, true);
        }

        FirebaseAnalyticsUtils.sendEventWithValue(this, "mp3converter_clicked", "from", "video_screen");
    }

    /**
     * Picks a media source from the inferred content type: a .m3u8 URI gives HLS, .mpd gives DASH,
     * and a plain file gives progressive. Other types, such as SmoothStreaming, throw
     * IllegalStateException, which callers catch in their own try blocks.
     */
    public final MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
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
     * Switches the three effects on or off together. Bass boost and the virtualizer are touched
     * only when queryAudioEffects found them, and bass boost stays off on devices without
     * adjustable strength. An exception from any call skips the rest.
     */
    public final void setAudioEffectsEnabled(boolean isEnabled) {
        try {
            if (equalizer != null) {
                equalizer.setEnabled(isEnabled);
            }

            if (bassBoost != null && bassBoostSupported) {
                if (bassBoost.getStrengthSupported()) {
                    bassBoost.setEnabled(isEnabled);
                } else {
                    bassBoost.setEnabled(false);
                }
            }

            if (virtualizer != null && virtualizerSupported) {
                virtualizer.setEnabled(isEnabled);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Floating playback needs the draw-over-other-apps permission. Without it, the request dialog
     * is shown and onActivityResult with code 1009 continues the flow.
     */
    public final boolean canDrawOverlays() {
        if (!Settings.canDrawOverlays(ExoPlayerActivity.this)) {
            showOverlayPermissionDialog(ExoPlayerActivity.this);
            return false;
        }
        return true;
    }

    @Override
    public void onReplay() {
        // Swaps between portrait and landscape based on the current configuration.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets the support flags from the device's registered audio effects. Here the flags only ever
     * change from false to true.
     */
    public final void queryAudioEffects() {
        try {
            for (AudioEffect.Descriptor desc : AudioEffect.queryEffects()) {
                if (desc != null) {
                    if (desc.type != null && desc.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)) {
                        virtualizerSupported = true;
                        // A virtualizer with this particular UUID also sets
                        // virtualizerUuidSupported. showEqualizerDialog accepts that flag in place
                        // of virtualizerSupported when restoring the virtualizer bar.
                        if (desc.uuid != null && desc.uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))) {
                            virtualizerUuidSupported = true;
                        }
                    } else if (desc.type != null && desc.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
                        bassBoostSupported = true;
                    } else if (desc.type != null && desc.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)) {
                        equalizerSupported = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void requestAudioFocus() {
        // Requests long-term focus on the music stream. The result is ignored; focus changes
        // arrive through audioFocusListener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onEqualizerClicked() {
        try {
            showEqualizerDialog(ExoPlayerActivity.this, ExoPlayerActivity.this);
        } catch (Exception ignored) {
            // Any failure while building the dialog shows a toast instead.
            Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.not_equalizer_working)).show();
        }
    }

    public final void resetPlaybackState() {
        // Clearing both makes the next prepare start at the item's default position instead of
        // seeking.
        currentWindowIndex = C.INDEX_UNSET;
        currentPosition = C.TIME_UNSET;
    }

    @Override
    public void onSeekBy(long value) {
        if (ExoPlayerActivity.player != null) {
            // Rewinds: value is subtracted and the result floors at 0. Example: 5000 ms minus
            // 10000 ms seeks to 0.
            long seekPos = player.getContentPosition() - value;

            if (seekPos < 0) {
                seekPos = 0;
            }

            ExoPlayerActivity.player.seekTo(seekPos);

            long durationMS = getDurationSafe();

            String timeCurrent = JCUtils.formatDurationLong(ExoPlayerActivity.player.getContentPosition());
            String timeDuration = JCUtils.formatDurationLong(durationMS);

            // The new layout shows its own seek feedback, so the progress dialog is skipped there.
            if (!newPlayerLayout) {
                showSeekProgressDialog(timeCurrent, ExoPlayerActivity.player.getCurrentPosition(), timeDuration, durationMS);
            }
        }
    }

    public void togglePanel() {
        // Expanding also makes the list holder visible; collapsing leaves it as it is.
        if (slidingPanel != null) {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                findViewById(com.velvodor.player.R.id.holder_list).setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setOrientationFromRotate(int rotate) {
        // rotate preference: 0 follows the sensor, 1 locks landscape, 2 locks portrait, and other
        // values change nothing.
        if (rotate == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (rotate == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotate == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAudioTrackSelected(int index) {
        // index is used as a PlayerView resize mode, and any scaling from zoom gestures is reset.
        if (playerView != null) {
            playerView.setResizeMode(index);
            playerView.setScaleX(1.0f);
            playerView.setScaleY(1.0f);
        }
    }

    public void changeBrightness(float distance) {
        // Swipe distance as a fraction of screen width, added to the base in screenBrightness.
        // Only onFullscreenToggle and onBrightnessChanged update that base, so distance must
        // be the total since it was last saved. Example: base 0.5 plus 216 px on a 1080 px wide
        // screen gives 0.7, shown as 70.
        float delta = distance / displayMetrics.widthPixels;
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Truncated percentage of the new level, used for both the limits and the dialog. Example:
        // 0.707 gives 70.
        int percent = (int) ((screenBrightness + delta) * 100.0F);
        // At 100 percent or more, the window is pinned to full brightness.
        if (percent >= 100) {
            showBrightnessDialog(100);
            layout.screenBrightness = 1.0F;
            getWindow().setAttributes(layout);
        } else if (percent >= 0 && percent != 0) {
            // Between 1 and 99 percent the untruncated sum is applied, so brightness moves
            // smoothly while the dialog shows whole numbers.
            showBrightnessDialog(percent);
            layout.screenBrightness = screenBrightness + delta;
            getWindow().setAttributes(layout);
        } else {
            // Zero or negative totals show 0 and set 0.01. Example: base 0.05 with delta -0.1
            // gives -5, which ends at 0.01.
            showBrightnessDialog(0);
            layout.screenBrightness = 0.01F;
            getWindow().setAttributes(layout);
        }
    }

    /**
     * Applies the starting window brightness. With REMEMBER_BRIGHTNESS (default true) the saved
     * SCREEN_BRIGHTNESS is used: -1 means nothing is saved and becomes 0.9, and 0 becomes 0.05.
     * Without it, brightness is fixed at 0.9. The local variable shadows the field, so the swipe
     * base in screenBrightness does not change.
     */
    public final void restoreBrightness() {
        boolean rememberBrightness = AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(), "REMEMBER_BRIGHTNESS", true);

        float screenBrightness = 0.9f;

        if (rememberBrightness) {
            screenBrightness = AppThemePrefrences.GetFloatSharedPreference(getApplicationContext(), "SCREEN_BRIGHTNESS", -1.0F);
            if (screenBrightness == 0) {
                screenBrightness = 0.05f;
            }
            if (screenBrightness == -1) {
                screenBrightness = 0.9f;
            }
        }

        WindowManager.LayoutParams layout = getWindow().getAttributes();

        layout.screenBrightness = screenBrightness;
        getWindow().setAttributes(layout);
    }

    public final void openOnlineSubtitle() {
        // The downloader needs a connection, so without one only a centred error toast appears.
        if (!isNetworkAvailable()) {
            Toast toast = Toasty.error(getApplication(), "Internet is not available, please connect the internet", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            openOnlineSubtitleDownloader();
        }
    }

    /**
     * Seeks the player to the current item's saved resume point, if one exists. Needs a valid
     * currentIndex and a live player.
     */
    public final void seekToSavedPosition() {
        // getFileDuration is in seconds, hence the factor of 1000.
        long durationMs = viewModel.getData().get(currentIndex).getFileDuration() * 1000L;
        boolean haveResumePosition = currentWindowIndex != C.INDEX_UNSET;

        if (haveResumePosition) {
            // A resume point at or past the end restarts the item. Example: 130000 ms on a
            // 120-second file becomes 0.
            if (currentPosition >= durationMs) {
                currentPosition = 0;
            }

            // When currentPosition is C.TIME_UNSET, the player seeks to the window's default
            // position.
            player.seekTo(currentWindowIndex, currentPosition);
        }
    }

    /**
     * Builds and shows the equalizer dialog: band bars, preset chips, bass-boost and virtualizer
     * bars, and the master switch. Nothing is shown unless both a live player and an equalizer
     * exist.
     */
    public void showEqualizerDialog(final Context context, final EqualizerCallBack listener) {
        if (player == null || equalizer == null)
            return;

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // equalizerDialogView must be set before applyEqualizerSettings runs. That method
        // configures the band bars when the view exists, and writes levels straight to the
        // equalizer when it does not.
        equalizerDialogView = LayoutInflater.from(context).inflate(com.ixrovel.themelib.R.layout.equalizer_dialog, null);
        final View title = equalizerDialogView.findViewById(com.velvodor.player.R.id.title);
        alertDialog.setView(equalizerDialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        activeDialog = alertDialog.create();
        final View disableViewHolder = equalizerDialogView.findViewById(com.ixrovel.themelib.R.id.disableViewHolder);
        activeDialog.show();
        queryAudioEffects();
        applyEqualizerSettings();

        presetsRecyclerView = (RecyclerView) equalizerDialogView.findViewById(com.ixrovel.themelib.R.id.rv_presets);
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this.presetsRecyclerView);
        this.presetsRecyclerView.setOnFlingListener(snapHelper);
        virtualizerSeekBar = (SeekBar) equalizerDialogView.findViewById(com.ixrovel.themelib.R.id.virtualizer_sheekbar);
        bassBoostSeekBar = (SeekBar) equalizerDialogView.findViewById(com.ixrovel.themelib.R.id.bass_sheekbar);
        // Both bars run from 0 to 50 and are multiplied by 20 in their listeners, giving strengths
        // from 0 to 1000.
        bassBoostSeekBar.setMax(50);
        virtualizerSeekBar.setMax(50);
        presetsRecyclerView.setVisibility(View.VISIBLE);
        presetsRecyclerView.setHasFixedSize(true);

        // EQ_ENABLED: 0 means enabled, 1 means disabled
        if (AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "EQ_ENABLED", 1) == 0) {
            title.setBackgroundColor(getResources().getColor(com.velvodor.player.R.color.green));
        } else {
            title.setBackgroundColor(getResources().getColor(com.ixrovel.themelib.R.color.material_gray_600));
        }

        // buildEqualizerPresetList also refreshes presetNames, which onTagClick indexes.
        List<TagModel> list = buildEqualizerPresetList();
        if (list != null && list.size() > 0) {
            tagAdapter = new MultipleTagItemAdapter(this, this,
                    list, MultipleTagItemAdapter.FROM_INPUT.FROM_EXOPLAYER);

            this.presetsRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
            this.presetsRecyclerView.setAdapter(tagAdapter);
            // Custom levels select chip 0. A preset selects position selectedPreset + 1 and
            // scrolls to selectedPreset; for example, preset 2 selects position 3.
            if (selectedPreset == 101) {
                tagAdapter.setSelectedPosition(0);
                this.presetsRecyclerView.scrollToPosition(0);
            } else {
                tagAdapter.setSelectedPosition(selectedPreset + 1);
                this.presetsRecyclerView.scrollToPosition(selectedPreset);
            }
        }

        lp.copyFrom(activeDialog.getWindow().getAttributes());

        activeDialog.getWindow().setAttributes(lp);
        activeDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);

        bassBoostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 25 gives strength 500, and 50 gives 1000, which the check
                // below lowers to 999.
                int strength = progress * 20;
                try {
                    if (getBassBoost(ExoPlayerActivity.this) != null) {
                        if (getBassBoost(ExoPlayerActivity.this).getStrengthSupported()) {
                            if (strength > 1000) {
                                strength = 999;
                            }

                            // While effects are enabled, strength 0 turns bass boost off and any
                            // higher value turns it on. While they are disabled, only the strength
                            // changes.
                            if (getEqualizerEnabledState(ExoPlayerActivity.this) == 0) {
                                boolean enable = strength > 0;
                                getBassBoost(ExoPlayerActivity.this).setEnabled(enable);
                            }

                            getBassBoost(ExoPlayerActivity.this).setStrength((short) strength);
                        } else {
                            getBassBoost(ExoPlayerActivity.this).setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error in E", e.toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the strength, not the bar progress; restoring divides by 20. Example:
                // progress 30 is saved as 600 and restored as 30.
                AppThemePrefrences.SetIntSharedPreference(ExoPlayerActivity.this.getApplicationContext(),
                        AppThemePrefrences.MUSIC_BB_LAST_VALUE, seekBar.getProgress() * 20);
            }
        });

        virtualizerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the bass bar: progress times 20, capped at 999.
                int strength = progress * 20;
                try {
                    if (getVirtualizer(ExoPlayerActivity.this) != null) {
                        if (getVirtualizer(ExoPlayerActivity.this).getStrengthSupported()) {
                            if (strength > 1000) {
                                strength = 999;
                            }

                            if (getEqualizerEnabledState(ExoPlayerActivity.this) == 0) {
                                boolean isEnable = strength > 0;
                                getVirtualizer(ExoPlayerActivity.this).setEnabled(isEnable);
                            }
                            getVirtualizer(ExoPlayerActivity.this).setStrength((short) strength);
                        } else {
                            getVirtualizer(ExoPlayerActivity.this).setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error in V", e.toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored as a strength. initVirtualizer reads it back, and reopening the dialog
                // divides it by 20.
                int value = seekBar.getProgress() * 20;
                AppThemePrefrences.SetIntSharedPreference(ExoPlayerActivity.this.getApplicationContext(), AppThemePrefrences.MUSIC_VR_LAST_VALUE, value);
            }
        });

        // The virtualizer bar is restored when either support flag is set.
        if (virtualizerSupported || virtualizerUuidSupported) {
            int virtualizerProgress = AppThemePrefrences.GetIntSharedPreference(this, AppThemePrefrences.MUSIC_VR_LAST_VALUE) / 20;
            if (virtualizerProgress > 1000)
                virtualizerProgress = 999;

            virtualizerSeekBar.setProgress(virtualizerProgress);
        }

        if (bassBoostSupported) {
            // This relies on initBassBoost, just called through applyEqualizerSettings, having
            // created bassBoost.
            if (bassBoost.getStrengthSupported()) {
                int bassBoostProgress = AppThemePrefrences.GetIntSharedPreference(this, AppThemePrefrences.MUSIC_BB_LAST_VALUE) / 20;
                if (bassBoostProgress > 1000)
                    bassBoostProgress = 999;
                bassBoostSeekBar.setProgress(bassBoostProgress);
            } else {
                bassBoost.setEnabled(false);
            }
        }

        // Re-reads the saved switch state so the switch, the title colour, the disable overlay and
        // the effects agree when the dialog opens.
        equalizerEnabledState = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "EQ_ENABLED", 1);
        equalizerSwitch = (SwitchCompat) equalizerDialogView.findViewById(com.ixrovel.themelib.R.id.checkBoxCustomized);

        if (equalizer != null) {
            if (equalizerEnabledState == 1) {
                setAudioEffectsEnabled(false);
                equalizerSwitch.setChecked(false);
                title.setBackgroundColor(getResources().getColor(com.ixrovel.themelib.R.color.material_gray_600));
                if (disableViewHolder != null) {
                    disableViewHolder.setVisibility(View.VISIBLE);
                }
            } else {
                setAudioEffectsEnabled(true);
                equalizerSwitch.setChecked(true);

                if (disableViewHolder != null) {
                    disableViewHolder.setVisibility(View.GONE);
                }
            }
        }

        // Flipping the switch updates the title colour, the overlay, the live effects, the
        // controller's equalizer button and the EQ_ENABLED preference. With no equalizer it does
        // nothing, and the switch keeps its new position.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    if (getEqualizer(ExoPlayerActivity.this) != null) {
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "  BTN_Home_Videos_AllVideos_Equalizer_Enable");

                        if (disableViewHolder != null) {
                            disableViewHolder.setVisibility(View.GONE);
                            title.setBackgroundColor(getResources().getColor(com.velvodor.player.R.color.green));
                        }
                        setEqualizerEnabledState(ExoPlayerActivity.this, 0);
                        setEqualizerEnabledStatic(ExoPlayerActivity.this, true);
                        getPlayerController(ExoPlayerActivity.this).updateEqualizerButton(true);

                        AppThemePrefrences.SetIntSharedPreference(ExoPlayerActivity.this.getApplicationContext(), "EQ_ENABLED", 0);
                    }
                } else if (getEqualizer(ExoPlayerActivity.this) != null) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "  BTN_Home_Videos_AllVideos_Equalizer_Disable");
                    setEqualizerEnabledState(ExoPlayerActivity.this, 1);

                    if (disableViewHolder != null) {
                        disableViewHolder.setVisibility(View.VISIBLE);
                        title.setBackgroundColor(getResources().getColor(com.ixrovel.themelib.R.color.material_gray_600));
                    }
                    setEqualizerEnabledStatic(ExoPlayerActivity.this, false);
                    getPlayerController(ExoPlayerActivity.this).updateEqualizerButton(false);
                    AppThemePrefrences.SetIntSharedPreference(ExoPlayerActivity.this.getApplicationContext(), "EQ_ENABLED", 1);
                }
            }
        });

        // Touching any band bar switches the preset chips to custom through onTouch, which returns
        // false so the bar still receives the drag.
        for (int i = 0; i < bandSeekBarIds.length; i++) {
            SeekBar seekBar = (SeekBar) equalizerDialogView.findViewById(bandSeekBarIds[i]);

            seekBar.setOnTouchListener(this);
        }
    }

    public final void updateActionBarTitle() {
        // The title is cleared first, so an invalid index shows an empty title rather than the
        // previous item's name.
        getSupportActionBar().setTitle("");
        if (viewModel.getData() != null && currentIndex > -1 && currentIndex < viewModel.getData().size()
                && viewModel.getData().get(currentIndex) != null) {
            getSupportActionBar().setTitle(viewModel.getData().get(currentIndex).file_name);
        }
    }

    /**
     * Shows the sleep-timer dialog, whose bar is in minutes. OK starts the timer (0 minutes
     * cancels it), reset cancels it and restores the last stored minutes, and cancel just closes
     * the dialog.
     */
    public void showSleeptimerDialog(Context context, EqualizerCallBack listener) {
        // SLEEP_TIME holds minutes, written by startSleepTimer.
        sleepTimeMinutes = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "SLEEP_TIME");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(com.velvodor.player.R.layout.sleep, null);

        alertDialog.setView(layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        activeDialog = alertDialog.create();
        activeDialog.show();
        sleepSeekBar = (SeekBar) layout.findViewById(com.velvodor.player.R.id.sleep_sheekbar);
        sleepMinuteText = (TextView) layout.findViewById(com.velvodor.player.R.id.sleep_min);
        resetButton = (Button) layout.findViewById(com.velvodor.player.R.id.reset);
        cancelButton = (Button) layout.findViewById(com.velvodor.player.R.id.cancel);
        okButton = (Button) layout.findViewById(com.velvodor.player.R.id.ok);
        sleepTitleText = (TextView) layout.findViewById(com.velvodor.player.R.id.sleepT);
        sleepMinuteValueText = (TextView) layout.findViewById(com.velvodor.player.R.id.sleep_min);
        sleepDetailLayout = (LinearLayout) layout.findViewById(com.velvodor.player.R.id.linearLayout);

        sleepSeekBar.setProgress(Utils.sleepProgress);
        sleepMinuteValueText.setText("0");
        // The last of these calls wins, so the bar starts at the stored minutes.
        sleepSeekBar.setProgress(sleepTimeMinutes);

        lp.copyFrom(activeDialog.getWindow().getAttributes());

        activeDialog.getWindow().setAttributes(lp);

        // Registers this screen to receive timer on/off changes for the controller's sleep button.
        // onDestroy clears it only if it still points here.
        SleepTimerUtilsVideo1.sleepListener = this;
        activeDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);

        if (sleepTimeMinutes != 0) {
            sleepSeekBar.setProgress(sleepTimeMinutes);
            sleepMinuteText.setText(String.valueOf(" " + sleepTimeMinutes + " "));
            sleepTitleText.setVisibility(View.GONE);
            sleepDetailLayout.setVisibility(View.VISIBLE);
        }

        sleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int timeInMinutes, boolean isUser) {
                setSleepTimeMinutes(ExoPlayerActivity.this, 0);
                setSleepTimeMinutes(ExoPlayerActivity.this, timeInMinutes);
                // Only the final call matters: sleepTimeMinutes ends up equal to the bar's
                // progress.
                setSleepTimeMinutes(ExoPlayerActivity.this, seekBar.getProgress());

                // Zero shows the title instead of the minute readout.
                if (timeInMinutes == 0) {
                    sleepTitleText.setVisibility(View.VISIBLE);
                    getSlidingPanelSubtitleLayout(ExoPlayerActivity.this).setVisibility(View.GONE);
                } else {
                    sleepTitleText.setVisibility(View.GONE);
                    getSlidingPanelSubtitleLayout(ExoPlayerActivity.this).setVisibility(View.VISIBLE);
                    getSleepMinuteText(ExoPlayerActivity.this).setText(String.valueOf(" " + timeInMinutes + " "));
                    getSleepSeekBar(ExoPlayerActivity.this).setProgress(timeInMinutes);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zero minutes passes 0 to startSleepTimer, which cancels any pending timer
                // because 0 is not above 1000 ms.
                if (getSleepTimeMinutes(ExoPlayerActivity.this) == 0) {
                    dismissSleepDialogStatic(ExoPlayerActivity.this);

                    SleepTimerUtilsVideo1.init(getApplicationContext());

                    SleepTimerUtilsVideo1.startSleepTimer(getSleepTimeMinutes(ExoPlayerActivity.this));

                    NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "BTN_Home_Videos_AllVideos_Sleeptimer_Disable");

                    Toasty.warning(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.sleep_timer_disabled)).show();
                } else {
                    dismissSleepDialogStatic(ExoPlayerActivity.this);

                    NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "BTN_Home_Videos_AllVideos_Sleeptimer_Enable");

                    SleepTimerUtilsVideo1.init(getApplicationContext());
                    // Minutes become milliseconds. Example: 15 minutes gives 900000 ms.
                    SleepTimerUtilsVideo1.startSleepTimer(getSleepTimeMinutes(ExoPlayerActivity.this) * 60000);
                    Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.sleeps) + " "
                            + getSleepTimeMinutes(ExoPlayerActivity.this) + " "
                            + getResources().getString(com.ixrovel.themelib.R.string.minute)).show();
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SleepTimerUtilsVideo1.init(getApplicationContext());
                SleepTimerUtilsVideo1.cancelSleepTimer();
                dismissSleepDialogStatic(ExoPlayerActivity.this);
                NewFirebaseAnalyticsUtils.Companion.sendEvent(ExoPlayerActivity.this, "BTN_Home_Videos_AllVideos_Sleeptimer_Disable");
                onSleepTimerChanged(Boolean.FALSE);
                // Reloads the minutes of the last started timer, since the reset button does not
                // clear SLEEP_TIME.
                setSleepTimeMinutes(ExoPlayerActivity.this,
                        AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "SLEEP_TIME"));
                Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.sleep_times_has_disabled)).show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activeDialog != null) {
                    activeDialog.cancel();
                }
            }
        });
    }

    public final void showResumeSnackbar() {
        // Offers a start-over snackbar when the bookmark is more than 3 seconds in and playback
        // was not handed over from the background or floating player.
        if (shouldSaveBookmark() && viewModel.getData() != null && viewModel.getData().get(currentIndex) != null
                && viewModel.getData().get(currentIndex).lastPlayedDuration != null
                && viewModel.getData().get(currentIndex).lastPlayedDuration > 3000L
                && !comingFromBackground && !comingFromFloating) {
            showSnackbar(getResources().getString(com.ixrovel.themelib.R.string.continue_playing));
        }
    }

    /**
     * Shows the subtitle options: pick a local file, customise the style, search online, choose an
     * embedded track, or toggle the checkbox. Every choice except the checkbox closes the dialog.
     */
    public void showSubtitleDialog(final Context context) {
        subtitleEnabled = AppThemePrefrences.GetBooleanSharedPreference(getApplication(), "DEFAULT_SUBTITLE", false);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(com.velvodor.player.R.layout.subtitle, null);

        alertDialog.setView(layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        subtitleDialog = alertDialog.create();
        subtitleDialog.show();
        offlineSubtitleText = (TextView) layout.findViewById(com.velvodor.player.R.id.offlineSubtitle);
        customizeSubtitleText = (TextView) layout.findViewById(com.velvodor.player.R.id.subtitle_customize);
        onlineSubtitleText = (TextView) layout.findViewById(com.velvodor.player.R.id.onlineSubtitle);
        selectSubtitleText = (TextView) layout.findViewById(com.velvodor.player.R.id.slect_subtitle);
        disableSubtitleCheckBox = (CheckBox) layout.findViewById(com.velvodor.player.R.id.disable_subtitle);
        // Checked means subtitles are hidden, matching subtitleEnabled.
        disableSubtitleCheckBox.setChecked(subtitleEnabled);

        lp.copyFrom(subtitleDialog.getWindow().getAttributes());

        subtitleDialog.getWindow().setAttributes(lp);
        subtitleDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);

        offlineSubtitleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSubtitleChooserStatic(ExoPlayerActivity.this);
                subtitleDialog.dismiss();
            }
        });

        customizeSubtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubtitleCustomizationDialog.INSTANCE.showCustomizationDialog(ExoPlayerActivity.this, getSubtitleView(ExoPlayerActivity.this));
                subtitleDialog.dismiss();
            }
        });
        onlineSubtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOnlineSubtitleStatic(ExoPlayerActivity.this);
                subtitleDialog.dismiss();
            }
        });
        selectSubtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track picker opens only when the selector reports subtitle tracks;
                // trackDialogOpen stays set until the picker is dismissed.
                if (TrackSelectionDialog.hasSubtitleSelection(getTrackSelector(ExoPlayerActivity.this))) {
                    setTrackDialogOpen(ExoPlayerActivity.this, true);
                    TrackSelectionDialog.newSubtitleDialog(getTrackSelector(ExoPlayerActivity.this),
                            dismissedDialog -> setTrackDialogOpen(ExoPlayerActivity.this, false),
                            isSubtitleEnabled(ExoPlayerActivity.this)).show(getSupportFragmentManager(), null);
                } else {
                    Toast.makeText(ExoPlayerActivity.this, "No Subtitle Found", Toast.LENGTH_SHORT).show();
                }
                subtitleDialog.dismiss();
            }
        });

        disableSubtitleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the checkbox into subtitleEnabled, then applies and persists the
                // visibility.
                setSubtitleEnabled(ExoPlayerActivity.this, getDisableSubtitleCheckBox(ExoPlayerActivity.this).isChecked());
                updateSubtitleVisibilityStatic(ExoPlayerActivity.this);
            }
        });
    }

    /**
     * Prepares the player for currentIndex, using the first of three sources that applies: a
     * subtitle remembered for this exact index, a subtitle path saved for the file, or the bare
     * video. It then restores play-when-ready and refreshes the resume snackbar, the play button
     * and the stream loading dialog. Needs a live player.
     */
    public final void preparePlayer() {
        mediaSource = buildCurrentMediaSource();

        try {
            // A subtitle picked earlier for this index takes priority over the path saved for the
            // file.
            if (subtitleFilePath != null && currentIndex == subtitleVideoIndex) {
                addSubtitleAndPlay(subtitleFilePath, false);
            } else {
                String path = getSavedSubtitlePath();
                if (!TextUtils.isEmpty(path)) {
                    subtitleFilePath = path;
                    addSubtitleAndPlay(path, false);
                } else {
                    boolean haveResumePosition = currentWindowIndex != C.INDEX_UNSET;

                    if (mediaSource != null) {
                        // resetPosition is true only when there is no resume point;
                        // seekToSavedPosition then moves to the saved point.
                        player.prepare(mediaSource, !haveResumePosition, false);
                        player.addListener(ExoPlayerActivity.this);
                        seekToSavedPosition();
                    }
                }
            }

            if (player != null) {
                // Restores the play/pause state captured by releasePlayer.
                player.setPlayWhenReady(wasPlayingWhenPaused);
            }

            showResumeSnackbar();

            if (playerController != null) {
                playerController.updatePlayPauseIcon();
            }
            // Streams show a loading dialog until the player reports READY.
            if (isNetworkStream) {
                showProgressDialog();
            }

            playerController.setUrlMode(isNetworkStream);
        } catch (Exception e) {
            Crashlytics.log(" Data Source Player Error " + e.getMessage());
        }
    }

    @Override
    public void onSleepTimerChanged(Boolean isEnabled) {
        playerController.updateSleepButton(isEnabled);
    }

    public void dismissBrightnessDialog() {
        try {
            if (brightnessDialog != null && brightnessDialog.isShowing()) {
                brightnessDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Brightness dialog dismiss error", e));
        }
    }

    /**
     * Switches playback to the item at currentIndex, starting from its bookmark; when no player
     * exists it builds one first. Every branch moves the queue highlight to the new item.
     */
    public final void playCurrentVideo() {
        updateActionBarTitle();

        if ((mediaSource = buildCurrentMediaSource()) != null) {
            if (player != null) {
                String path = getSavedSubtitlePath();
                if (!TextUtils.isEmpty(path)) {
                    subtitleFilePath = path;
                    // The bookmark is loaded before preparing, so seekToSavedPosition, called
                    // inside addSubtitleAndPlay, seeks to it.
                    loadSavedPosition();
                    addSubtitleAndPlay(subtitleFilePath, false);
                    player.addListener(ExoPlayerActivity.this);
                    player.addListener(ExoPlayerActivity.this);
                    listAdapter.setSelectedPosition(currentIndex);
                    listAdapter.notifyDataSetChanged();
                } else {
                    loadSavedPosition();
                    // The one-argument prepare resets to the default position; seekToSavedPosition
                    // then moves to the bookmark.
                    player.prepare(mediaSource);
                    player.addListener(ExoPlayerActivity.this);
                    player.addListener(ExoPlayerActivity.this);
                    seekToSavedPosition();
                    listAdapter.setSelectedPosition(currentIndex);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                try {
                    // initializePlayer already prepares the current item through preparePlayer;
                    // here the source is prepared again and seeked.
                    initializePlayer();
                    player.prepare(mediaSource);
                    loadSavedPosition();

                    if (currentWindowIndex != C.INDEX_UNSET) {
                        player.seekTo(currentWindowIndex, currentPosition);
                    }
                    player.addListener(ExoPlayerActivity.this);
                    listAdapter.setSelectedPosition(currentIndex);
                    listAdapter.notifyDataSetChanged();
                    Crashlytics.log("CUSTOM ERROR Player object null");
                } catch (Exception e) {
                    Crashlytics.log("CUSTOM ERROR Player object null " + e.getMessage());
                }
            }
        }

        showResumeSnackbar();
    }

    public final void dismissProgressDialog() {
        // The dialog is set to null after dismissal so showProgressDialog builds a new one next
        // time.
        if (loadingDialog != null && loadingDialog.isShowing() && ThemeUtils.getActivityIsAlive(ExoPlayerActivity.this)) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void applySubtitleStyle() {
        // With customisation on (the default), the background and shadow come from saved
        // preferences, and a stored background of 0 means no background. Otherwise the default
        // background is used with no shadow. Text size and colour are applied in both cases.
        if (AppThemePrefrences.GetBooleanSharedPreference(this, "SUBTILE_CUSTOMIZE_ENABLE", true)) {
            try {
                int background = AppThemePrefrences.GetIntSharedPreference(this, "SUBTITLE_BG_COLOR",
                        com.velvodor.player.R.drawable.rectangle_bg_subtitle);
                if (background != 0) {
                    subtitleView.setBackgroundResource(background);
                } else {
                    subtitleView.setBackground(null);
                }
            } catch (Exception ignored) {
            }
            if (AppThemePrefrences.GetBooleanSharedPreference(this, "SUBTITLE_SHADOW", false)) {
                subtitleView.setShadowLayer(2.0F, 0.0F, 0.0F, getResources().getColor(com.velvodor.player.R.color.black));
            } else {
                subtitleView.setShadowLayer(2.0F, 0.0F, 0.0F, getResources().getColor(com.velvodor.player.R.color.transparent));
            }
        } else {
            try {
                subtitleView.setBackgroundResource(com.velvodor.player.R.drawable.rectangle_bg_subtitle);
                subtitleView.setShadowLayer(2.0F, 0.0F, 0.0F, getResources().getColor(com.velvodor.player.R.color.transparent));
            } catch (Exception ignored) {
            }
        }
        applySubtitleTextStyle();
    }

    @Override
    public void onToolbarVisibilityChanged(final int visibility) {
        // View.VISIBLE fades the toolbar in. Any other value fades it out and hides it 50 ms
        // later.
        if (visibility == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = toolbar;
                    if (view != null) {
                        try {
                            view.animate().alpha(1f)
                                    .setInterpolator(new DecelerateInterpolator()).start();
                            toolbar.setVisibility(View.VISIBLE);
                            getDraggableView(ExoPlayerActivity.this).show();
                            getPlayerController(ExoPlayerActivity.this).hideBatteryLayout();
                        } catch (Exception e1) {
                            // If showing fails, a visible toolbar is made invisible.
                            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                                toolbar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }, 0);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideSystemUiStatic(ExoPlayerActivity.this);
                        View view = toolbar;
                        if (view != null) {
                            view.animate().alpha(0f)
                                    .setInterpolator(new DecelerateInterpolator()).start();
                        }

                        getDraggableView(ExoPlayerActivity.this).hide();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toolbar.setVisibility(View.GONE);
                            }
                        }, 50);
                    } catch (Exception e) {
                        // On failure, an invisible toolbar is shown again and the battery layout
                        // is hidden.
                        View view = toolbar;
                        if (view != null && view.getVisibility() == View.INVISIBLE) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                        if (getPlayerController(ExoPlayerActivity.this) != null) {
                            getPlayerController(ExoPlayerActivity.this).hideBatteryLayout();
                        }
                    }
                }
            }, 0);
        }
    }

    public final void dismissEqualizerDialog() {
        // Closes whichever dialog is in activeDialog; both the equalizer and the sleep-timer
        // dialogs use this field.
        if (activeDialog != null && activeDialog.isShowing() && ThemeUtils.getActivityIsAlive(this)) {
            activeDialog.dismiss();
        }
    }

    public final void applySubtitleTextStyle() {
        try {
            // Size defaults to 22 and is applied in scaled pixels, the TextView default unit.
            float size = AppThemePrefrences.GetFloatSharedPreference(this, "SUBTITLE_SIZE", 22.0F);
            subtitleView.setTextSize(size);
            int colorRes = AppThemePrefrences.GetIntSharedPreference(this, "SUBTITLE_COLOR", 0);
            // A stored colour resource of 0 means none was chosen, so white is used.
            int color = colorRes != 0 ? getResources().getColor(colorRes) : getResources().getColor(com.velvodor.player.R.color.white);
            subtitleView.setTextColor(color);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onProgressUpdated(long timeChange) {
        if (ExoPlayerActivity.player != null) {
            // timeChange is added as given, so negative values seek backwards.
            long seekPos = player.getContentPosition() + timeChange;

            ExoPlayerActivity.player.seekTo(seekPos);

            long durationMS = getDurationSafe();

            String timeCurrent = JCUtils.formatDurationLong(ExoPlayerActivity.player.getContentPosition());
            String timeDuration = JCUtils.formatDurationLong(durationMS);
            if (!newPlayerLayout) {
                showSeekProgressDialog(timeCurrent, ExoPlayerActivity.player.getContentPosition(), timeDuration, durationMS);
            }
        }
    }

    public final void observeQueue() {
        // Each LiveData emission reaches onQueueChanged while this activity is at least started;
        // the observer is removed together with the lifecycle.
        Observer<List<VideoFileInfo>> videoInfoListObserver = list -> ExoPlayerActivity.this.onQueueChanged(list);

        viewModel.getLiveData().observe(this, videoInfoListObserver);
    }

    public final void updateSubtitleVisibility() {
        if (subtitleEnabled) {
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
        } else {
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
            }
        }

        // Persisted so initializePlayer and the subtitle dialog start from the same choice.
        AppThemePrefrences.SetBooleanSharedPreference(getApplication(), "DEFAULT_SUBTITLE", subtitleEnabled);
    }

    @Override
    public void onLock() {
        // Plays the next item, logs it and resumes playback.
        playNext();
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "TotalVideoPlayed", "coming_from", "next_click", "action", "next");
        logViewEvent("NEXT");
        resumePlayer();
    }

    /**
     * Completes back navigation after any ad. It saves the play state and position, then collapses
     * an open queue panel, refuses while the screen is locked, sends deep-link or floating
     * launches to the main screen, and otherwise performs the default back.
     */
    public void finishOrGoBack() {
        try {
            Log.d("fromdeep_video", "finishFunction: " + fromDeeplink);

            // With no player this line throws, and the catch falls back to the default back
            // without saving state.
            AppThemePrefrences.SetBooleanSharedPreference(getApplication(), "PLAY_PAUSE", player.isPlaying());

            saveCurrentState();

            // An expanded queue panel consumes the back press, and the screen stays open.
            if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                if (playerController != null) {
                    Log.d("init_view", "show 3");
                    playerController.resetAutoHide();
                }
            } else {
                if (screenLocked) {
                    Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.screen_locked)).show();
                    return;
                }
                // These launches open the main screen by its action string before finishing; deep
                // links also add a flag to that intent.
                if (comingFromFloating || fromDeeplink) {
                    Intent intent = new Intent("com.ixrovel.music.hamburger.BaseActivity");
                    if (fromDeeplink) {
                        intent.putExtra("from_deeplink_video", true);
                    }
                    startActivity(intent);
                    finish();
                    return;
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            Log.d("fromdeep_video", "finishFunction: ex " + e);
            super.onBackPressed();
        }
    }

    /**
     * Loads the saved preset or custom levels into the equalizer, then sets up bass boost and the
     * virtualizer on the player's session. With the dialog open, the band bars are configured and
     * wired to this activity. Without it, custom levels are written straight to the equalizer.
     */
    public final void applyEqualizerSettings() {
        selectedPreset = AppThemePrefrences.GetIntSharedPreference(this, "eqz_select_band");

        // Equivalent to selectedPreset == 101, the custom setting.
        if ("101".equals("" + selectedPreset)) {
            if (equalizer != null) {
                short[] range = equalizer.getBandLevelRange();
                short min = range[0];
                short max = range[1];
                minBandLevel = min;
                short bands = equalizer.getNumberOfBands();
                int[] equalizerSelectedCustomeValue = PlayerBaseApplication.getEqualizerSelectedCustomeValue();
                if (equalizerDialogView != null) {
                    for (int i = 0; i < bands; i++) {
                        try {
                            SeekBar seekBar = (SeekBar) equalizerDialogView.findViewById(bandSeekBarIds[i]);
                            // Bars span max - min. Example: a range of -1500 to 1500 gives 3000
                            // steps, and a saved custom value of 1500 means level 0.
                            seekBar.setMax(max - min);
                            seekBar.setProgress(equalizerSelectedCustomeValue[i]);
                            seekBar.setOnSeekBarChangeListener(this);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    for (int i = 0; i < bands; i++) {
                        // Saved custom values are offsets, so each level is the offset plus
                        // minBandLevel.
                        equalizer.setBandLevel((short) i, (short) (equalizerSelectedCustomeValue[i] + minBandLevel));
                    }
                }
            }
        } else {
            // This branch needs a non-null equalizer; initEqualizer and showEqualizerDialog check
            // for one before calling.
            equalizer.usePreset((short) selectedPreset);
            short[] range = equalizer.getBandLevelRange();
            short min = range[0];
            short max = range[1];
            minBandLevel = min;
            short bands = equalizer.getNumberOfBands();
            if (equalizerDialogView != null) {
                for (int i = 0; i < bands; i++) {
                    try {
                        // Preset bars find their band by frequency with getBand; custom levels and
                        // onProgressChanged address bands by position i.
                        short band = equalizer.getBand(bandFrequencies[i]);
                        SeekBar seekBar = (SeekBar) equalizerDialogView.findViewById(bandSeekBarIds[i]);
                        seekBar.setMax(max - min);
                        seekBar.setProgress(equalizer.getBandLevel(band) - min);
                        seekBar.setOnSeekBarChangeListener(this);
                        // Records the preset's level offsets in the application-wide model, as a
                        // manual drag would.
                        saveEqualizerBandModel(bandSeekBarIds[i], equalizer.getBandLevel(band) - min);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Bass boost and the virtualizer are set up on every call, whatever the preset.
        if (player != null) {
            initBassBoost(player.getAudioSessionId());
        }

        if (player != null) {
            initVirtualizer(player.getAudioSessionId());
        }
    }

    @Override
    public void onItemClick(int index) {
        // Plays the tapped queue item and toggles the panel.
        setCurrentIndex(index);
        togglePanel();
    }

    @Override
    public void onUnlock() {
        try {
            // Opens the sleep-timer dialog.
            showSleeptimerDialog(this, ExoPlayerActivity.this);
        } catch (Exception e) {
            Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.not_work_sleep_mode)).show();
            Crashlytics.logException(new Throwable("Sleep mode issue", e));
        }
    }

    /**
     * Returns the player's duration in milliseconds, or 0 when the player throws or is null. An
     * unknown duration comes back as C.TIME_UNSET.
     */
    public long getDurationSafe() {
        long durationMS = 0;

        try {
            durationMS = ExoPlayerActivity.player.getDuration();
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
            return 0L;
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Player get duration function crashed", e));
        }
        return durationMS;
    }

    public void shareVideo() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        try {
            if (viewModel.getData() != null && currentIndex < viewModel.getData().size() && viewModel.getData().get(currentIndex).file_path != null) {
                // Streams are shared as their URL in plain text.
                if (isNetworkStream) {
                    Intent linkShareIntent = new Intent(Intent.ACTION_SEND);
                    linkShareIntent.setType("text/plain");
                    linkShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing Video");
                    linkShareIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getData().get(currentIndex).file_path);
                    startActivity(Intent.createChooser(linkShareIntent, "Share video"));
                    return;
                }

                File videoFileToBeShard = new File(viewModel.getData().get(currentIndex).file_path);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri uri = Uri.fromFile(videoFileToBeShard);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.ixrovel.music.provider", videoFileToBeShard);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Remote configuration may add its own share text to the intent before the chooser
                // opens.
                RemotConfigUtils.sharewithAppUrl(shareIntent, getApplication());

                startActivity(Intent.createChooser(shareIntent, "Share video"));
            }
        } catch (Throwable e) {
            Crashlytics.logException(new Throwable("Issue in share ExoPlayer Screen", e));
            Toast.makeText(getApplicationContext(), "Can't share this video, Security Issue!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the volume keys with the controller's own volume scale, where 100 is the system
     * maximum and values above it are boost. Other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("jkasdf", "" + event + event.getAction());
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (playerController != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (audioManager != null) {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        if (currentVolume >= 1 && currentVolume <= maxvolume) {
                            if (playerController.volumeLevel <= 100) {
                                // At or below 100, the level is first resynced to the system
                                // volume, then one step is added. Example: with a maximum of 15
                                // the step is 6.67, so system volume 9 gives 66.67 and then 73.33.
                                playerController.volumeLevel = currentVolume * playerController.volumeStepDivisor + playerController.volumeStepDivisor;
                            }
                        }

                        // Steps stop being added once the level is above 200.
                        if (playerController.volumeLevel <= 200) {
                            playerController.volumeLevel += playerController.volumeStepDivisor;
                        }

                        playerController.setVolumeLevel((int) playerController.volumeLevel);
                        // The volume dialog refresh runs on a later message-loop turn, after the
                        // new level is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPlayerController(ExoPlayerActivity.this).volumeDialogRefresh();
                            }
                        }, 1);
                    }
                }
                // Above 110 the key is consumed; otherwise the window's default volume handling
                // also receives it.
                return playerController.volumeLevel > 110;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (audioManager != null) {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        if (currentVolume >= 1 && currentVolume <= maxvolume) {
                            if (playerController.volumeLevel <= 100) {
                                // The resync mirrors volume-up: system volume 9 with step 6.67
                                // gives 53.33, and the decrement below is then skipped because the
                                // level is under 100.
                                playerController.volumeLevel = currentVolume * playerController.volumeStepDivisor - playerController.volumeStepDivisor;
                            }
                        }
                        // In the boost range, each press removes one step.
                        if (playerController.volumeLevel >= 100) {
                            playerController.volumeLevel -= playerController.volumeStepDivisor;
                        }

                        playerController.setVolumeLevel((int) playerController.volumeLevel);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPlayerController(ExoPlayerActivity.this).volumeDialogRefresh();
                            }
                        }, 1);
                    }
                }
                // The key is consumed only while the level stays above 100.
                return playerController.volumeLevel > 100;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSleepTimerToggled(Boolean isNext) {
        Log.d("helpcustom", "come to visible" + isNext);
        // Shows the next or previous double-tap indicator and hides both 700 ms later.
        if (isNext) {
            findViewById(com.velvodor.player.R.id.next_double_tap).setVisibility(View.VISIBLE);
        } else {
            findViewById(com.velvodor.player.R.id.prev_double_tap).setVisibility(View.VISIBLE);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("helpcustom", "come to gone");
                findViewById(com.velvodor.player.R.id.next_double_tap).setVisibility(View.GONE);
                findViewById(com.velvodor.player.R.id.prev_double_tap).setVisibility(View.GONE);
            }
        }, 700);
    }

    /**
     * Sets currentPosition to the current item's bookmark when bookmarks apply, otherwise 0. A
     * null bookmark or a bad index also gives 0.
     */
    public final void loadSavedPosition() {
        try {
            if (shouldSaveBookmark()) {
                currentPosition = viewModel.getData().get(currentIndex).lastPlayedDuration;
            } else {
                currentPosition = 0L;
            }
        } catch (Exception e) {
            currentPosition = 0L;
        }
    }

    /**
     * Shows the brightness indicator, built once and then reused. The new layout uses a
     * full-screen dialog with a vertical bar. The old layout uses a centred overlay that takes no
     * focus or touches, so the swipe keeps reaching the player.
     */
    public void showBrightnessDialog(int value) {
        if (newPlayerLayout) {
            if (brightnessDialog == null) {
                View layout = LayoutInflater.from(this)
                        .inflate(com.velvodor.player.R.layout.ak_brightness_dialog_m_new, null);
                brightnessValueText = (TextView) layout.findViewById(com.velvodor.player.R.id.textViewValume);
                brightnessIcon = (ImageView) layout.findViewById(com.velvodor.player.R.id.brightness);
                brightnessIcon.setImageResource(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                brightnessIcon.setTag(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                brightnessVerticalSeekBar = (VerticalSeekBar) layout.findViewById(com.velvodor.player.R.id.brightness_progressbar);
                brightnessDialog = new Dialog(this, com.ixrovel.themelib.R.style.full_screen_dialog);
                brightnessDialog.setContentView(layout);
            }
            if (!brightnessDialog.isShowing()) {
                brightnessDialog.show();
            }
            brightnessVerticalSeekBar.setProgress(value);
        } else {
            if (brightnessDialog == null) {
                View layout = LayoutInflater.from(this)
                        .inflate(com.velvodor.player.R.layout.ak_brightness_dialog_m, null);
                brightnessValueText = (TextView) layout.findViewById(com.velvodor.player.R.id.textViewValume);
                brightnessIcon = (ImageView) layout.findViewById(com.velvodor.player.R.id.brightness);
                brightnessIcon.setImageResource(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                brightnessIcon.setTag(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                brightnessProgressBar = (ProgressBar) layout.findViewById(com.velvodor.player.R.id.brightness_progressbar);
                brightnessDialog = new Dialog(this, com.ixrovel.themelib.R.style.jc_style_dialog_progress);
                brightnessDialog.setContentView(layout);
                brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams localLayoutParams = brightnessDialog.getWindow().getAttributes();
                localLayoutParams.gravity = Gravity.CENTER;
                brightnessDialog.getWindow().setAttributes(localLayoutParams);
            }
            if (!brightnessDialog.isShowing()) {
                brightnessDialog.show();
            }
            brightnessProgressBar.setProgress(value);
        }
        brightnessValueText.setText("" + value);
        // The icon's tag records which drawable is showing, so the icon switches between high and
        // low only when the value crosses zero.
        if (value >= 0 && value != 0) {
            if ((Integer) brightnessIcon.getTag() == com.velvodor.player.R.drawable.ic_brightness_low_white_48dp) {
                try {
                    brightnessIcon.setImageResource(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                    brightnessIcon.setTag(com.velvodor.player.R.drawable.ic_brightness_high_white_48dp);
                } catch (Exception ignored) {
                }
            }
        } else if ((Integer) brightnessIcon.getTag() == com.velvodor.player.R.drawable.ic_brightness_high_white_48dp) {
            try {
                brightnessIcon.setImageResource(com.velvodor.player.R.drawable.ic_brightness_low_white_48dp);
                brightnessIcon.setTag(com.velvodor.player.R.drawable.ic_brightness_low_white_48dp);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPlaybackSpeedChanged(float distance) {
        changeBrightness(distance);
    }

    /**
     * Returns the subtitle path saved for the current file, keyed by the path's hashCode as a
     * decimal string; onSubtitlePathReady and the file chooser write under the same key. Returns
     * an empty string when nothing is saved or the item cannot be read.
     */
    public final String getSavedSubtitlePath() {
        String path = "";
        try {
            String key = "" + viewModel.getData().get(currentIndex).file_path.hashCode();
            path = AppThemePrefrences.GetSharedPreference(getApplicationContext(), key);
        } catch (Exception ignored) {
        }
        return path;
    }

    public final void showProgressDialog() {
        // At most one loading dialog exists at a time, and it is created only while ThemeUtils
        // reports the activity as alive.
        if (loadingDialog == null && ThemeUtils.getActivityIsAlive(ExoPlayerActivity.this)) {
            loadingDialog = new AppProgressDialog(ExoPlayerActivity.this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onFullscreenToggle() {
        // Makes the brightness the gesture ended on the base for the next swipe, and saves it for
        // restoreBrightness.
        screenBrightness = getWindow().getAttributes().screenBrightness;
        try {
            AppThemePrefrences.SetFloatSharedPreference(getApplicationContext(), "SCREEN_BRIGHTNESS", screenBrightness);
            dismissBrightnessDialog();
        } catch (Exception ignored) {
        }
    }

    public final void showOverlayPermissionDialog(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.permisson_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.allow)
                .negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens this package's overlay-permission settings page with request code
                        // 1009; onActivityResult continues from there.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        ExoPlayerActivity.this.startActivityForResult(intent, 1009);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Toast.makeText(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.inconvenience),
                                Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }

    @Override
    public int getAudioSessionId() {
        // Needs a live player.
        int audioSessionId = player.getAudioSessionId();
        return audioSessionId != C.AUDIO_SESSION_ID_UNSET ? audioSessionId : C.AUDIO_SESSION_ID_UNSET;
    }

    /**
     * Builds and stores a MediaSource for currentIndex and records whether the item is a stream.
     * Local items use their content URI when they have one, otherwise a file URI built from the
     * path. If the item cannot be read, path stays empty and the previous mediaSource is returned
     * unchanged.
     */
    public final MediaSource buildCurrentMediaSource() {
        String path = "";
        Uri uri;
        try {
            isNetworkStream = ThemeUtils.isNetworkStreamUrl(viewModel.getData().get(currentIndex).file_path);
            if (isNetworkStream) {
                path = viewModel.getData().get(currentIndex).file_path;
                uri = Uri.parse(path);
            } else {
                String videoPath = viewModel.getData().get(currentIndex).file_path;
                if (viewModel.getData().get(currentIndex).uri == null) {
                    // The encoded path is only passed to the controller; the player uses the file
                    // URI.
                    path = Uri.encode(videoPath, "UTF-8");
                    uri = Uri.fromFile(new File(viewModel.getData().get(currentIndex).file_path));
                } else {
                    path = videoPath;
                    uri = viewModel.getData().get(currentIndex).uri;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("encoding issues " + path, e));
            uri = null;
        }
        if (!TextUtils.isEmpty(path)) {
            // buildMediaSource throws for unsupported types; callers rely on their own catch
            // blocks.
            mediaSource = buildMediaSource(uri, null);
            if (playerController != null) {
                playerController.setVideoFilePath(path);
            }
        }
        return mediaSource;
    }

    /**
     * Shows the seek position and duration overlay, built once and reused. Its window flags let
     * touches pass through to the player.
     */
    public final void showSeekProgressDialog(String timeCurrent, long currentDurationMS, String timeDuration, long durationMS) {
        if (progressDialog == null) {
            View localView = LayoutInflater.from(this).inflate(com.ixrovel.themelib.R.layout.ak_progress_dialog, null);
            this.seekCurrentText = ((TextView) localView.findViewById(com.velvodor.player.R.id.tv_current));
            this.seekDurationText = ((TextView) localView.findViewById(com.velvodor.player.R.id.tv_duration));
            this.progressDialog = new Dialog(this, com.ixrovel.themelib.R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            this.progressDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        seekCurrentText.setText(timeCurrent);
        seekDurationText.setText("[" + timeDuration + "]");
    }

    @Override
    public void onAspectRatioToggle() {
        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(this, "TotalVideoPlayed", "coming_from",
                "previous_click", "action", "previous");
        playPrevious();
        logViewEvent("PREV");
        resumePlayer();
    }

    public final void showResizeTextDialog(String value) {
        TextView contentText = null;
        // The dialog is built and shown only when none exists, and it is dismissed and set to null
        // 200 ms later. A call while it still exists does not change its text, because contentText
        // is found only when the dialog is built.
        if (resizeTextDialog == null) {
            View layout = LayoutInflater.from(this).inflate(com.velvodor.player.R.layout.resize_text_dialog, null);
            contentText = ((TextView) layout.findViewById(com.velvodor.player.R.id.tv_content));
            resizeTextDialog = new Dialog(this, com.ixrovel.themelib.R.style.jc_style_dialog_progress);
            resizeTextDialog.setContentView(layout);
            resizeTextDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            resizeTextDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            resizeTextDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            resizeTextDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = resizeTextDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            resizeTextDialog.getWindow().setAttributes(localLayoutParams);
            resizeTextDialog.show();
        }
        if (contentText != null)
            contentText.setText(value);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ThemeUtils.getActivityIsAlive(ExoPlayerActivity.this)) {
                    if (resizeTextDialog != null && resizeTextDialog.isShowing()) {
                        resizeTextDialog.dismiss();
                        resizeTextDialog = null;
                    }
                }
            }
        }, 200);
    }

    public final void initEqualizerSingletons(int audioSessionId) {
        try {
            // Takes the three effects from ExoEqualizerSingleton for this audio session. An
            // exception leaves the remaining fields untouched.
            equalizer = ExoEqualizerSingleton.getInstance(audioSessionId);
            bassBoost = ExoEqualizerSingleton.getBassboost(audioSessionId);
            virtualizer = ExoEqualizerSingleton.getVirtualizer(audioSessionId);
        } catch (Exception ignored) {
        }
    }

    public final void showSnackbar(String message) {
        try {
            // The snackbar is anchored to the sliding layout; both theme branches apply the same
            // colours.
            Snackbar snackbar = Snackbar.make(findViewById(com.velvodor.player.R.id.sliding_layout), message, Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(com.velvodor.player.R.color.white));
            if (!isDestroyed() && ThemeUtils.checkNightMode(this)) {
                snackbarView.setBackgroundColor(ContextCompat.getColor(this, com.ixrovel.themelib.R.color.material_gray_900));
                textView.setTextColor(getResources().getColor(com.velvodor.player.R.color.white));
            } else {
                snackbarView.setBackgroundColor(ContextCompat.getColor(this, com.ixrovel.themelib.R.color.material_gray_900));
                textView.setTextColor(getResources().getColor(com.velvodor.player.R.color.white));
            }
            // Start over seeks the shared player to 0.
            snackbar.setAction(getResources().getString(com.ixrovel.themelib.R.string.START_OVER),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getPlayer() != null) {
                                getPlayer().seekTo(0L);
                            }
                        }
                    });
            snackbar.setActionTextColor(getResources().getColor(com.ixrovel.themelib.R.color.nit_common_color));
            snackbar.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        // Applies the controller's visibility to the toolbar and system bars.
        onToolbarVisibilityChanged(visibility);
    }

    @Override
    public void onSettingsOpened() {
        // Opens the floating player only once overlay permission is granted.
        if (canDrawOverlays()) {
            openFloatingPlayer();
        }
    }

    /**
     * Replaces the shared player. It releases any old player, clamps the index, builds a track
     * selector and renderer factory, wires the custom controller and the effects, then prepares
     * the current item through preparePlayer. Runs from onStart and as a fallback in
     * playCurrentVideo. Failures are only logged, and player may then be null.
     */
    public final void initializePlayer() {
        try {
            if (ExoPlayerActivity.player != null) {
                ExoPlayerActivity.player.removeListener(this);
                ExoPlayerActivity.player.release();
                ExoPlayerActivity.player = null;
            }

            clampCurrentIndex();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector.ParametersBuilder trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this);
            // Renderer 2 is disabled when subtitleEnabled is true, since that flag means subtitles
            // are off.
            trackSelectorParameters.setRendererDisabled(2, subtitleEnabled);

            DefaultTrackSelector.Parameters parameters = trackSelectorParameters.build();
            trackSelector = new DefaultTrackSelector(ExoPlayerActivity.this, videoTrackSelectionFactory);

            if (parameters != null) {
                trackSelector.setParameters(parameters);
            }
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            // Decoder fallback tries another decoder when the first fails to initialise, and
            // extension renderers are used when they are bundled.
            renderersFactory.setEnableDecoderFallback(true).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            ExoPlayerActivity.player = new ExoPlayer.Builder(this).setRenderersFactory(renderersFactory).setTrackSelector(trackSelector).build();
            // The old shared effects belong to the previous audio session, so they are released
            // before initEqualizer creates new ones for this player.
            ExoEqualizerSingleton.releaseEqualizer();

            playerController.setMediaPlayer(ExoPlayerActivity.player);
            initEqualizer();

            // Reloads the saved subtitle choice and applies it to the subtitle views.
            subtitleEnabled = AppThemePrefrences.GetBooleanSharedPreference(getApplication(), "DEFAULT_SUBTITLE", false);
            updateSubtitleVisibility();

            if (viewModel.getData() != null && viewModel.getData().get(currentIndex) != null && viewModel.getData().get(currentIndex).file_path != null) {
                playerController.setVideoFilePath(viewModel.getData().get(currentIndex).file_path);
            }
            playerController.setExoMediaControllerListener(this);
            ExoPlayerActivity.player.addListener(ExoPlayerActivity.this);
            playerView.setPlayer(ExoPlayerActivity.player);
            // The PlayerView's built-in controller is turned off; CustomExoPlayerController
            // provides all controls.
            playerView.setUseController(false);
            playerController.playerView = playerView;

            if (viewModel.getData() != null) {
                preparePlayer();
            }

            Log.d("init_view", "hide 2");
            playerController.resetAutoHide();
            // Once a player exists this index is 0 or above, so later prepares keep the position
            // instead of resetting it.
            currentWindowIndex = ExoPlayerActivity.player.getCurrentWindowIndex();

            // Mirroring carried over from the floating player flips the video surface
            // horizontally.
            if (this.mirrorEnabled && playerView.getVideoSurfaceView() != null) {
                playerView.getVideoSurfaceView().setScaleX(-1f);
            }
        } catch (Exception e) {
            Log.d("Exception ", e.toString());
            Crashlytics.log(" Initialize Player Error " + e.getMessage());
        }
    }

    /**
     * Continues playback in BackgroundPlayService from the current index and position. This
     * happens only when background play is on, a queue exists and the floating player was not
     * opened. onStop saves the position and fills ExoPlayerDataHolder just before calling this.
     */
    public final void startBackgroundService() {
        try {
            if (viewModel.getData() != null && (viewModel.getData().size() > 0 || ExoPlayerDataHolder.getData().size() > 0)
                    && backgroundPlay && !floatingPlayerOpened) {
                Intent intent = new Intent(this, BackgroundPlayService.class);
                intent.setAction("action_play");
                intent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                intent.putExtra("CURRENTPOSTION", currentIndex);
                intent.putExtra("CURRENTDURATION", currentPosition);
                startService(intent);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTransformChanged(Matrix matrix) {
        playerView.invalidate();
    }

    public final void initializeVideoPosition(Intent intent) {
        // Reads the launch extras that decide where playback starts and whether a subtitle comes
        // with it.
        comingFromBackground = intent.getBooleanExtra("COMMING_FROM", false);
        comingFromFloating = intent.getBooleanExtra("COMMING_FROM_FLOATING", false);
        if (intent.hasExtra("fromDeeplink")) {
            fromDeeplink = intent.getBooleanExtra("fromDeeplink", false);
            Log.d("fromdeep_video", "initializeVideoPosition: set " + fromDeeplink);
        }

        Log.d("fromdeep_video", "initializeVideoPosition: " + fromDeeplink);

        resumePlayMode = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "RESUME_PLAY", 0);

        if (comingFromFloating) {
            mirrorEnabled = intent.getBooleanExtra("IS_VIDEO_MIRROR_ENABLE", false);
        }
        isFromRecentVideo = intent.getBooleanExtra("isFromRecentVideo", false);
        privateMode = intent.getBooleanExtra("COMMING_FROM_PRIVATE", false);

        // When returning from background playback, the running service player's position is used,
        // or the intent's position when that is 0 or the service is gone.
        if (comingFromBackground) {
            currentIndex = intent.getIntExtra("CURRENTPOSTION", 0);
            backgroundPlay = AppThemePrefrences.GetBooleanSharedPreference(ExoPlayerActivity.this, "BACKGROUND_PLAY", false);
            currentPosition = BackgroundPlayService.instance != null && BackgroundPlayService.instance.player != null
                    ? BackgroundPlayService.instance.player.getCurrentPosition() : 0;

            if (currentPosition == 0) {
                currentPosition = intent.getLongExtra("CURRENTDURATION", 0);
            }

            Log.d("End Current Position ", "End Current Position " + currentPosition);
        } else {
            currentIndex = intent.getIntExtra("POS", 0);

            Log.d("current_video_position", "End Current Position " + currentIndex);

            // Recent items and floating handovers always resume at the passed position.
            if (isFromRecentVideo || comingFromFloating) {
                currentPosition = intent.getLongExtra("DURATION", 0);
            } else {
                // Resume modes: 0 and 1 always resume; 2 resumes only items longer than 300
                // seconds (a 200-second clip starts at 0); other values start at 0.
                if (resumePlayMode == 1 || resumePlayMode == 0) {
                    currentPosition = intent.getLongExtra("DURATION", 0);
                } else if (resumePlayMode == 2) {
                    if (viewModel != null && viewModel.getLiveData() != null && viewModel.getLiveData().getValue() != null
                            && viewModel.getLiveData().getValue().get(currentIndex).getFileDuration() > 300) {
                        currentPosition = intent.getLongExtra("DURATION", 0);
                    } else {
                        currentPosition = 0;
                    }
                } else {
                    currentPosition = 0;
                }
            }
        }

        // A subtitle is carried over only for the item it was chosen for.
        subtitleVideoIndex = intent.getIntExtra("SUBTITLE_VIDEO_INDEX", -100);
        if (subtitleVideoIndex == currentIndex) {
            subtitleFilePath = intent.getStringExtra("SUBTITLE_FILE_PATH");
        }
    }

    public final void logPlaybackError(String message) {
        try {
            // Adds the current item's debug info to the crash log and to the logged message; any
            // failure here is ignored.
            String info = ExoPlayerDataHolder.getDebugInfo(viewModel.getData().get(currentIndex).file_name);
            if (!TextUtils.isEmpty(info)) {
                Crashlytics.log(info);
            }
            Crashlytics.logException(new Throwable(message + info));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPictureInPicture() {
        // Opens the volume dialog.
        VolumeDialog.createVolumeDialog(this);
    }

    @Override
    public void onPauseRequested() {
        // Requests audio focus again.
        requestAudioFocus();
    }

    public void initEqualizer() {
        try {
            // Attaches the effects to the player's audio session, then enables and configures them
            // when EQ_ENABLED is 0, or disables them otherwise.
            initEqualizerSingletons(player.getAudioSessionId());
            if (equalizer != null) {
                if ((equalizerEnabledState = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "EQ_ENABLED", 1)) == 0) {
                    setAudioEffectsEnabled(true);
                    queryAudioEffects();
                    applyEqualizerSettings();
                } else {
                    setAudioEffectsEnabled(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void saveCurrentState() {
        try {
            // Saves the position into the matching item of the shared data holder and into the
            // bookmark map keyed by file name. Any failure, such as the holder having fewer items
            // than currentIndex, is ignored.
            updateCurrentPositionState();

            ExoPlayerDataHolder.getData().get(currentIndex).lastPlayedDuration = currentPosition;

            HashMap<String, Long> bookmarks = ExoPlayerBookmarkDataHolder.getBookmarks();

            if (bookmarks != null) {
                bookmarks.put(viewModel.getData().get(currentIndex).file_name, currentPosition);
            }

            ExoPlayerBookmarkDataHolder.setBookmarks(bookmarks);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSubtitlePathReady(String newpath) {
        if (newpath != null) {
            try {
                // Called when an online subtitle download finishes: merges it while keeping the
                // position, saves its path under the file's hash key, and confirms with a toast.
                addSubtitleAndPlay(newpath, true);

                String key = "" + viewModel.getData().get(currentIndex).file_path.hashCode();
                AppThemePrefrences.SetSharedPreference(getApplicationContext(), key, newpath);
                Toasty.success(ExoPlayerActivity.this, "Subtitle Downloaded", Toast.LENGTH_LONG).show();
                Log.d("subtitlePath", newpath);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void updateSubtitleThumbnail() {
        if (viewModel != null && viewModel.getData() != null) {
            // Thumbnail of the next item, or of the current one when it is last.
            if (viewModel.getData().size() >= 1 && currentIndex + 1 < viewModel.getData().size()) {
                loadThumbnail(currentIndex + 1);
                return;
            }
            loadThumbnail(currentIndex);
        }
    }

    @Override
    public void onControlsShown() {
        NewFirebaseAnalyticsUtils.Companion.sendEvent(getApplicationContext(), "BTN_Home_Videos_AllVideos_Playlist");
        // Toggles the queue panel; opening it scrolls the list so the playing item comes first.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            findViewById(com.velvodor.player.R.id.holder_list).setVisibility(View.INVISIBLE);
        } else {
            listLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            findViewById(com.velvodor.player.R.id.holder_list).setVisibility(View.VISIBLE);
        }
    }

    public final boolean shouldSaveBookmark() {
        // Bookmarks apply to modes 0 and 1 always, and to mode 2 only when the item runs longer
        // than 300 seconds; other modes never save or restore them.
        return resumePlayMode == 0 || resumePlayMode == 1
                || resumePlayMode == 2 && viewModel.getData() != null && viewModel.getData().get(currentIndex).getFileDuration() > 300L;
    }

    public final void playPreviousAndUpdate() {
        if (viewModel != null && viewModel.getData() != null) {
            if (viewModel.getData().size() >= 1) {
                // Loads the thumbnail of the item before the current one; loadThumbnail ignores
                // out-of-range indices.
                loadThumbnail(currentIndex - 1);
            } else {
                loadThumbnail(currentIndex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1009 returns from the overlay settings page; if permission has now been granted,
        // the floating player opens.
        if (requestCode == 1009) {
            if (Settings.canDrawOverlays(this)) {
                Toast.makeText(getApplicationContext(), "Thank you!", Toast.LENGTH_SHORT).show();
                openFloatingPlayer();
            }
        } else if (requestCode == BrightnessHelper.savedBrightness && BrightnessHelper.canWriteSettings(this)) {
            if (BrightnessHelper.canWriteSettings(getApplicationContext())) {
                SpeedDialog.createBrightnessDialog(this, this);
            }
        } else if (requestCode == 1234) {
            // Code 1234: a successful result moves the index back one on PREV (never below 0) or
            // forward one otherwise; a cancelled result closes the screen.
            if (resultCode == RESULT_OK) {
                ignorePlayerError = false;
                String action = data.getStringExtra("ACTION");
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("PREV")) {
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                } else {
                    currentIndex++;
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Leaves the screen through finishOrGoBack, possibly after an interstitial ad. A locked screen
     * refuses to leave. When ads are capped or background play was just requested, the screen
     * leaves at once.
     */
    @Override
    public void onBackPressed() {
        ThemeUtils.playingVideo = false;
        if (screenLocked) {
            Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.screen_locked)).show();
            return;
        }
        if (!ThemeUtils.cappingCheck(this) || backgroundPlayRequested) {
            finishOrGoBack();
            return;
        }
        // Both the dismissed and the failed-to-show cases lead to finishOrGoBack, but only while
        // the activity is alive, so leaving never waits on the ad succeeding.
        InterstitialAdEventCallback adEventCallback = new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isInterstitialAdShowing = false;
                UtilsKt.runIfActivityAlive(ExoPlayerActivity.this, () -> {
                    ExoPlayerActivity.this.finishOrGoBack();
                    return null;
                });
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
                ThemeUtils.isInterstitialAdShowing = false;
                UtilsKt.runIfActivityAlive(ExoPlayerActivity.this, () -> {
                    ExoPlayerActivity.this.finishOrGoBack();
                    return null;
                });
            }
        };
        InterstitialAdPreloadedSnippets snippets = InterstitialAdPreloadedSnippets.INSTANCE;
        // When preloading is enabled, the preloaded path shows the ad instead of the one loaded
        // for this screen.
        if (snippets.getEnablePreload()) {
            snippets.pollAndShowAd(this, adEventCallback);
            return;
        }
        if (interstitialAd != null) {
            Log.d("back_fill_tag_main", "Exoplayer showBackFillInterstitialAd: ");
            Log.d("changes_done_shown-final", " exoplayer: ");
            ThemeUtils.isInterstitialAdShowing = true;
            ThemeUtils.setShownTime(this);
            interstitialAd.setAdEventCallback(adEventCallback);
            interstitialAd.show(this);
            // An interstitial is shown once, so the reference is dropped.
            interstitialAd = null;
        } else {
            Log.d("back_fill_tag_backfill", "Exoplayer showBackFillInterstitialAd: ");
            // With no ad loaded here, the backfill container handles showing one, with the same
            // callback.
            InterstitialAdAsBackFillContainer.INSTANCE.showBackFillInterstitialAd(this, adEventCallback);
        }
    }

    @Override
    public void onBrightnessChange(int brightness) {
        // Converts a 0–100 value into window brightness: 45 becomes 0.45, 100 or more becomes 1,
        // and 0 or less becomes 0.01.
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        if (brightness >= 100) {
            layout.screenBrightness = 1f;
            getWindow().setAttributes(layout);
        } else if (brightness < 0 || brightness == 0) {
            layout.screenBrightness = 0.01f;
            getWindow().setAttributes(layout);
        } else {
            layout.screenBrightness = (float) brightness / 100;
            getWindow().setAttributes(layout);
        }
    }

    @Override
    public void onBrightnessChanged() {
        // As in onFullscreenToggle, the final level becomes the new swipe base and is saved.
        screenBrightness = getWindow().getAttributes().screenBrightness;
        try {
            AppThemePrefrences.SetFloatSharedPreference(getApplicationContext(), "SCREEN_BRIGHTNESS", screenBrightness);
            dismissBrightnessDialog();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // In landscape, a subtitle dragged further up than the new display height is moved back to
        // a y position of the display width minus 50 pixels.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && subtitleOffsetY > getResources().getDisplayMetrics().heightPixels) {
            subtitleView.setY(getResources().getDisplayMetrics().widthPixels - 50);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the screen: orientation and brightness, the ViewModel queue, the launch or saved
        // position, views, the queue list, the data source, audio focus and the volume scale,
        // battery updates and ads. The player itself is created later, in onStart.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Orientation and brightness are set before the window content exists.
        setOrientationFromStatus(AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "ORIENTATION_STATUS"));
        setOrientationFromRotate(AppThemePrefrences.GetRotateSharedPreference(getApplicationContext(), "rotate"));

        newPlayerLayout = RemotConfigUtils.getVideoPlayerNewLayout(getApplicationContext());

        ThemeUtils.playingVideo = true;
        VolumeUtils.isActive = false;
        wasPlayingWhenPaused = true;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        restoreBrightness();
        // Passing null means the framework restores no saved fragment state; savedInstanceState is
        // read by hand below.
        super.onCreate(null);

        Log.d("exo_tag", "onCreate: ");

        ExoPlayerActivity.currentActivity = this;

        ThemeUtils.setLanguage(this);

        viewModel = ViewModelProviders.of(this).get(ExoPlayerDataViewModel.class);
        backgroundPlay = AppThemePrefrences.GetBooleanSharedPreference(ExoPlayerActivity.this, "BACKGROUND_PLAY", false);

        // The observer is attached before any data is read, so the first emission goes through
        // onQueueChanged.
        observeQueue();

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        Intent intent = getIntent();

        // A fresh launch reads the intent. A recreation restores the index, the deep-link flag and
        // the subtitle from the bundle, but still takes the position from the launch intent's
        // DURATION.
        if (savedInstanceState == null) {
            initializeVideoPosition(intent);
        } else {
            currentIndex = savedInstanceState.getInt("POS", 0);
            fromDeeplink = savedInstanceState.getBoolean("fromDeeplink", false);

            Log.d("fromdeep_video", "savedInstanceState: " + fromDeeplink);

            isFromRecentVideo = savedInstanceState.getBoolean("isFromRecentVideo");

            subtitleVideoIndex = savedInstanceState.getInt("SUBTITLE_VIDEO_INDEX", -100);

            if (subtitleVideoIndex == currentIndex) {
                subtitleFilePath = savedInstanceState.getString("SUBTITLE_FILE_PATH");
            }

            resumePlayMode = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), "RESUME_PLAY");

            if (isFromRecentVideo || shouldSaveBookmark()) {
                currentPosition = intent.getLongExtra("DURATION", 0);
            }

            currentPosition = intent.getLongExtra("DURATION", 0);
        }

        setContentView(com.velvodor.player.R.layout.exo_activity_video_player);

        hideSystemUi();

        playerController = (CustomExoPlayerController) findViewById(com.velvodor.player.R.id.play_video_controller);
        subtitleView = (TextView) findViewById(com.velvodor.player.R.id.subtitle_view);
        subtitleBitmapView = (ImageView) findViewById(com.velvodor.player.R.id.subtitle_bimap_view);

        // Makes the subtitle view draggable; its new position is reported to onPositionChanged.
        draggableView = new DraggableView.Builder<>(subtitleView).setStickyMode(DraggableView.Mode.NON_STICKY)
                .setAnimated(true).setListener(ExoPlayerActivity.this).build();

        if (subtitleView != null) {
            applySubtitleStyle();
        }

        toolbar = (Toolbar) findViewById(com.velvodor.player.R.id.toolbar);

        try {
            toolbar.setBackgroundResource(com.ixrovel.themelib.R.drawable.gradient_reverse_bg);
        } catch (Exception ignored) {
        }

        toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        screenShotView = (ImageView) findViewById(com.velvodor.player.R.id.screenShot);

        playerView = (PlayerView) findViewById(com.velvodor.player.R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        playerView.getSubtitleView().setSubtitleUpdateListener(this);

        RecyclerView list = (RecyclerView) findViewById(com.velvodor.player.R.id.list);
        // The queue list scrolls horizontally.
        listLayoutManager = new LinearLayoutManager(this, 0, false);
        list.setLayoutManager(listLayoutManager);
        slidingPanel = (SlidingUpPanelLayout) findViewById(com.velvodor.player.R.id.sliding_layout);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        listAdapter = new ExoPlayerListAdapter(viewModel.getData(), ExoPlayerActivity.this, 1);
        listAdapter.setSelectedPosition(currentIndex);
        list.setAdapter(listAdapter);

        // Attaches drag-to-reorder and swipe-to-remove to the queue list.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(list);

        // The factory serves file, content and HTTP URIs, sending the given user agent on network
        // requests.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exp_music_player_agent"));
        updateActionBarTitle();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();

        if (playerController != null && audioManager != null) {
            // Converts system volume steps to the controller's 0–100 scale. Example: a maximum of
            // 15 gives 6.67 per step, so volume 9 gives 60.
            playerController.volumeStepDivisor = 100.0f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            playerController.volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * playerController.volumeStepDivisor;

            Log.d("fjksfs", ((100.0f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) + "vol persentage"
                    + (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * playerController.volumeStepDivisor)));
        }

        repeatOne = VideoUtils.isRepeatEnabled(getApplicationContext());
        logViewEvent("VIEW");

        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), com.ixrovel.themelib.R.xml.move);
        fadeAnimation.setAnimationListener(this);

        // The controller shows the battery percentage.
        registerBatteryReceiver();

        if (listAdapter != null)
            listAdapter.setSelectedPosition(currentIndex);

        playerController.updateBgPlayButton(backgroundPlay);

        // Premium users get no ads.
        loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the options menu. The layout variant decides which items show, and streams lose
        // the background-play and screenshot items.
        getMenuInflater().inflate(com.velvodor.player.R.menu.menu_video_view_mvp, menu);
        menu.findItem(com.velvodor.player.R.id.loopone).setChecked(repeatOne);
        disableSubtitleItem = menu.findItem(com.velvodor.player.R.id.action_disable_subtitle);
        if (disableSubtitleItem != null) {
            disableSubtitleItem.setChecked(subtitleEnabled);
        }
        MenuItem backgroundPlayItem = menu.findItem(com.velvodor.player.R.id.backgrndplay);
        MenuItem screenShotItem = menu.findItem(com.velvodor.player.R.id.screen_shots);
        lockScreenItem = menu.findItem(com.velvodor.player.R.id.lock_screen);
        MenuItem subtitleItem = menu.findItem(com.velvodor.player.R.id.subtitle);
        MenuItem showQueueItem = menu.findItem(com.velvodor.player.R.id.action_show_queue);
        if (newPlayerLayout) {
            screenShotItem.setVisible(true);
            lockScreenItem.setVisible(true);
            subtitleItem.setVisible(false);
            showQueueItem.setVisible(false);
        } else {
            screenShotItem.setVisible(false);
            lockScreenItem.setVisible(false);
            subtitleItem.setVisible(true);
            showQueueItem.setVisible(true);
        }
        if (isNetworkStream) {
            backgroundPlayItem.setVisible(false);
            screenShotItem.setVisible(false);
        } else {
            backgroundPlayItem.setVisible(true);
            if (newPlayerLayout) {
                screenShotItem.setVisible(true);
            }
            backgroundPlayItem.setChecked(backgroundPlay);
        }
        // Screenshots are hidden on releases before Lollipop.
        if (ThemeUtils.isPreLollipop() && screenShotItem != null) {
            screenShotItem.setVisible(false);
        }
        audioTrackItem = menu.findItem(com.velvodor.player.R.id.audio_track2);
        MenuItem mirrorItem = menu.findItem(com.velvodor.player.R.id.mirror);
        // Mirroring carried over from the floating player shows as selected.
        if (mirrorEnabled) {
            mirrorItem.setIcon(com.ixrovel.themelib.R.drawable.ic_new_player_icon_mirror_selected);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Saves the last-played entry and bookmark, gives up audio focus, clears pending handler
        // messages, releases the player and effects, saves equalizer settings and unregisters the
        // battery receiver. All of it sits in one catch-all, so an early failure skips the
        // remaining cleanup.
        super.onDestroy();
        ThemeUtils.setLanguage(this);
        VolumeUtils.isActive = false;
        // Clears the static listener only if it still points at this instance, so a newer instance
        // keeps its registration.
        if (SleepTimerUtilsVideo1.sleepListener == this) {
            SleepTimerUtilsVideo1.sleepListener = null;
        }
        try {
            boolean validIndex = viewModel.getData() != null && currentIndex >= 0 && currentIndex < viewModel.getData().size();
            // Private-mode items and http or https streams are not added to the last-played list.
            if (!privateMode && validIndex && !viewModel.getData().get(currentIndex).file_path.contains("http:")
                    && !viewModel.getData().get(currentIndex).file_path.contains("https:")) {
                Utils.saveLastPlayed(viewModel.getData(), currentIndex, currentPosition);
            }

            if (validIndex && viewModel.getData().get(currentIndex) != null) {
                new SaveBookMarkDataAsynTask(this, viewModel.getData().get(currentIndex), currentPosition).execute();
            }

            if (audioManager != null && audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }

            if (playerHandler != null) {
                // Drops pending focus fades so none of them run after the player is gone.
                playerHandler.removeCallbacksAndMessages(null);
            }

            releasePlayer();
            if (playerController != null) {
                playerController.releaseLoudnessEnhancer();
            }

            new SavedEqzSettingsAsyncTask().execute();

            if (batteryReceiver != null) {
                try {
                    unregisterReceiver(batteryReceiver);
                } catch (Exception ignored) {
                }
            }

            ExoEqualizerSingleton.releaseEqualizer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent replaces the current playback: the player is released, the resume
        // point is reset, and the intent is stored so later getIntent calls see it.
        releasePlayer();
        updateCurrentPositionState();
        wasPlayingWhenPaused = true;
        resetPlaybackState();
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar menu. Some branches return early; the rest fall through to the
        // default handler.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == com.velvodor.player.R.id.mirror) {
            // Mirroring scales the view horizontally, so it is applied only to TextureView
            // surfaces.
            if (playerView != null && playerView.getVideoSurfaceView() != null && playerView.getVideoSurfaceView() instanceof TextureView) {
                if (playerView.getVideoSurfaceView().getScaleX() == 1.0F) {
                    playerView.getVideoSurfaceView().setScaleX(-1.0F);
                    item.setIcon(com.ixrovel.themelib.R.drawable.ic_new_player_icon_mirror_selected);
                } else {
                    playerView.getVideoSurfaceView().setScaleX(1.0F);
                    item.setIcon(com.ixrovel.themelib.R.drawable.ic_new_player_icon_mirror_left);
                }
                if (playerController != null) {
                    playerController.hideController();
                }
            }
        } else {
            if (itemId == com.velvodor.player.R.id.subtitle_customize) {
                SubtitleCustomizationDialog.INSTANCE.showCustomizationDialog(this, subtitleView);
                return true;
            }
            if (itemId == com.velvodor.player.R.id.action_share) {
                shareVideo();
                return true;
            }
            if (itemId == com.velvodor.player.R.id.action_show_queue) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Playlist");
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    findViewById(com.velvodor.player.R.id.holder_list).setVisibility(View.INVISIBLE);
                } else {
                    listLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    findViewById(com.velvodor.player.R.id.holder_list).setVisibility(View.VISIBLE);
                }
                return true;
            }
            if (itemId == com.velvodor.player.R.id.screen_shots) {
                onForward();
            } else if (itemId == com.velvodor.player.R.id.lock_screen) {
                if (lockScreenItem != null) {
                    // lockMenuLocked decides whether this shows or hides the controller's lock
                    // overlay.
                    if (!lockMenuLocked) {
                        if (newPlayerLayout) {
                            lockScreenItem.setIcon(com.velvodor.player.R.drawable.ic_lock_new);
                        } else {
                            lockScreenItem.setIcon(com.ixrovel.themelib.R.drawable.ic_lock_outline_white_36dp);
                        }
                        playerController.showLockScreen();
                    } else {
                        lockScreenItem.setIcon(com.velvodor.player.R.drawable.ic_lock_open_white_36dp);
                        playerController.hideLockScreen();
                    }
                }
            } else {
                if (itemId == com.velvodor.player.R.id.backgrndplay) {
                    // The checked state is the old one, so checked means background play is being
                    // turned off. Turning it on leaves the screen without an ad.
                    if (item.isChecked()) {
                        backgroundPlay = false;
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Backgroundplay_Disable");
                        AppThemePrefrences.SetBooleanSharedPreference(this, "BACKGROUND_PLAY", false);
                        item.setChecked(false);
                    } else {
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Backgroundplay_Enable");
                        AppThemePrefrences.SetBooleanSharedPreference(this, "BACKGROUND_PLAY", true);
                        backgroundPlay = true;
                        item.setChecked(true);
                        backgroundPlayRequested = true;
                        onBackPressed();
                    }
                    playerController.updateBgPlayButton(backgroundPlay);
                    return true;
                }
                if (itemId == com.velvodor.player.R.id.loopone) {
                    // The loop item toggles single-item repeat, persists it and updates the
                    // controller's repeat button.
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Loop");
                    if (item.isChecked()) {
                        VideoUtils.setRepeatEnabled(getApplicationContext(), false);
                        item.setChecked(false);
                        repeatOne = false;
                        playerController.updateRepeatButton(false);
                    } else {
                        VideoUtils.setRepeatEnabled(getApplicationContext(), true);
                        item.setChecked(true);
                        repeatOne = true;
                        playerController.updateRepeatButton(true);
                    }
                } else if (itemId == com.velvodor.player.R.id.offlineSubtitle) {
                    openSubtitleChooser();
                } else if (itemId == com.velvodor.player.R.id.onlineSubtitle) {
                    openOnlineSubtitle();
                } else if (itemId == com.velvodor.player.R.id.slect_subtitle) {
                    if (TrackSelectionDialog.hasSubtitleSelection(trackSelector)) {
                        trackDialogOpen = true;
                        TrackSelectionDialog.newSubtitleDialog(trackSelector, dialog -> onSubtitleDialogDismissed(dialog), subtitleEnabled)
                                .show(getSupportFragmentManager(), null);
                    } else {
                        Toast.makeText(this, "No Subtitle Found", Toast.LENGTH_SHORT).show();
                    }
                } else if (itemId == com.velvodor.player.R.id.action_disable_subtitle) {
                    // Toggles hidden subtitles, and the check mark shows the hidden state. Only
                    // the views and the saved choice change here, not the track selector.
                    subtitleEnabled = !item.isChecked();
                    item.setChecked(subtitleEnabled);
                    updateSubtitleVisibility();
                } else if (itemId == com.velvodor.player.R.id.audio_track2 && TrackSelectionDialog.hasSupportedSelection(trackSelector)) {
                    // The audio-track picker opens only when the selector has choices.
                    trackDialogOpen = true;
                    TrackSelectionDialog.newTrackSelectionDialog(trackSelector, dialog -> onAudioTrackDialogDismissed(dialog), subtitleEnabled)
                            .show(getSupportFragmentManager(), null);
                    playerController.hideController();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Records whether playback was running or holding at the end of an item; the position
            // is saved afterwards.
            if (player != null && (player.isPlaying() || player.getPauseAtEndOfMediaItems())) {
                wasPlayingOnPause = Boolean.TRUE;
            }
        } catch (Exception ignored) {
        }

        saveCurrentState();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Shows an error dialog for playback errors, or a feedback dialog for streams, and logs
        // details. Nothing happens while ignorePlayerError is set or when the player is null.
        if (error == null) {
            return;
        }
        if (ignorePlayerError) {
            return;
        }
        if (ThemeUtils.getActivityIsAlive(this) && ExoPlayerActivity.player != null) {
            // 0 source, 1 renderer, 2 unexpected (ExoPlaybackException.type); other errors match none.
            int errorType = error instanceof ExoPlaybackException ? ((ExoPlaybackException) error).type : -1;
            if (errorType == 0) {
                try {
                    if (isNetworkStream) {
                        RateUs.User_IS_HAPPY_FLAG = false;
                        dismissProgressDialog();
                        showNetworkStreamFeedbackDialog(this);
                        return;
                    }
                    showPlaybackErrorDialog(this);
                    logPlaybackError("FORMAT ISSUE ");
                    return;
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
            if (errorType == 2) {
                try {
                    if (isNetworkStream) {
                        dismissProgressDialog();
                        showNetworkStreamFeedbackDialog(this);
                        return;
                    }
                    showPlaybackErrorDialog(this);
                    logPlaybackError("FORMAT UNEXPECTED ISSUE ");
                    return;
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
            String errorString = null;
            if (errorType == 1) {
                Throwable cause = error.getCause();
                // Decoder start-up failures get a specific message: no decoder, no secure decoder,
                // a failure while querying decoders, or a failure creating a named decoder.
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    String name = decoderException.codecInfo != null ? decoderException.codecInfo.name : null;
                    if (name == null) {
                        if (decoderException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(com.ixrovel.themelib.R.string.error_querying_decoders);
                        } else if (decoderException.secureDecoderRequired) {
                            errorString = getString(com.ixrovel.themelib.R.string.error_no_secure_decoder, decoderException.mimeType);
                        } else {
                            errorString = getString(com.ixrovel.themelib.R.string.error_no_decoder, decoderException.mimeType);
                        }
                    } else {
                        errorString = getString(com.ixrovel.themelib.R.string.error_instantiating_decoder, name);
                    }
                }
            }
            // The message only goes to the log; the user sees the generic dialog.
            if (errorString != null) {
                if (isNetworkStream) {
                    dismissProgressDialog();
                    showNetworkStreamFeedbackDialog(this);
                    return;
                }
                showPlaybackErrorDialog(this);
                logPlaybackError("Video Format/codec issue  " + errorString);
                return;
            }
            // Any other error, including renderer errors without a decoder cause, shows the
            // generic dialog without logging.
            showPlaybackErrorDialog(this);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // For streams, the loading dialog shows while buffering and is dismissed in every other
        // state.
        if (playbackState == Player.STATE_BUFFERING) {
            if (isNetworkStream) {
                showProgressDialog();
            }
        } else if (playbackState == Player.STATE_READY) {
            if (isNetworkStream) {
                dismissProgressDialog();
            }
        } else if (isNetworkStream) {
            dismissProgressDialog();
        }
        // The end of an item triggers autoplay or repeat.
        if (playbackState == Player.STATE_ENDED) {
            onPlaybackEnded();
        }
    }

    @Override
    public void onPositionChanged(@NonNull View draggableView) {
        // Measured from the bottom of the display so onConfigurationChanged can compare it with
        // the new display height.
        subtitleOffsetY = getResources().getDisplayMetrics().heightPixels - draggableView.getY();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies a band bar's value to the equalizer. Bar ids map to band indexes 0 to 4, and the
        // level is minBandLevel plus progress, in millibels. Example: min -1500 with progress 2000
        // gives 500.
        if (equalizer == null)
            return;

        if (seekBar.getId() == com.ixrovel.themelib.R.id.sheekbar60Hz) {
            try {
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == com.ixrovel.themelib.R.id.sheekbar230Hz) {
            try {
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == com.ixrovel.themelib.R.id.sheekbar910Hz) {
            try {
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == com.ixrovel.themelib.R.id.sheekbar3600Hz) {
            try {
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }
        if (seekBar.getId() == com.ixrovel.themelib.R.id.sheekbar14000Hz) {
            try {
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
            } catch (Exception ignored) {
            }
        }

        // Stores the offset in the shared model. Any user drag also marks the custom chip.
        saveEqualizerBandModel(seekBar.getId(), progress);

        if (fromUser)
            resetToCustomTab();
    }

    @Override
    public void onRenderedFirstFrame() {
        try {
            // The first frame means the tracks are known, so the audio-track menu item can be
            // updated.
            if (audioTrackItem != null) {
                updateAudioTrackMenu(audioTrackItem);
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Track Selector Error ", e));
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only the index; onCreate has already read the rest of the bundle.
        currentIndex = savedInstanceState.getInt("POS", 0);
    }

    @Override
    public void onResume() {
        // A fresh foreground clears error suppression and forgets any earlier focus interruption,
        // so a later focus gain does not auto-resume.
        ignorePlayerError = false;
        audioFocusLost = false;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the index and launch flags. The subtitle is saved only when it belongs to the
        // current item.
        outState.putInt("POS", currentIndex);
        outState.putBoolean("fromDeeplink", fromDeeplink);
        Log.d("fromdeep_video", "savedInstanceState: set " + fromDeeplink);

        outState.putBoolean("isFromRecentVideo", isFromRecentVideo);

        if (subtitleFilePath != null && currentIndex == subtitleVideoIndex) {
            outState.putString("SUBTITLE_FILE_PATH", subtitleFilePath);
            outState.putInt("SUBTITLE_VIDEO_INDEX", subtitleVideoIndex);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is rebuilt every time the screen becomes visible, and released in onStop.
        initializePlayer();
        // Stops background playback so the service and this screen do not play at the same time.
        ServiceUtils.stopBackgroundPlayback(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position and publishes the queue before startBackgroundService reads them. The
        // player is released last because release sets it to null.
        updateCurrentPositionState();

        if (viewModel != null && viewModel.getData() != null && !viewModel.getData().isEmpty()) {
            ExoPlayerDataHolder.setData(viewModel.getData());
        }

        startBackgroundService();
        releasePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applies a preset chip: switches the equalizer to that preset, saves its name and number,
     * copies its band levels into the bars and the model, and scrolls the chip list.
     */
    @Override
    public void onTagClick(TagModel model, int position) {
        try {
            equalizer.usePreset(Short.parseShort(model.id));
            short bands = equalizer.getNumberOfBands();
            short[] bandRange = equalizer.getBandLevelRange();
            short min = bandRange[0];
            minBandLevel = min;
            AppThemePrefrences.SetSharedPreference(this, "equilizer_selected_reverb", presetNames.get(Integer.parseInt(model.id)));
            AppThemePrefrences.SetIntSharedPreference(this, "eqz_select_band", Integer.parseInt(model.id));
            for (int i = 0; i < bands; i++) {
                short band = equalizer.getBand(bandFrequencies[i]);
                SeekBar sbEqualizer = (SeekBar) equalizerDialogView.findViewById(bandSeekBarIds[i]);
                sbEqualizer.setMax(bandRange[1] - bandRange[0]);
                sbEqualizer.setProgress(equalizer.getBandLevel(band) - min);
                sbEqualizer.setOnSeekBarChangeListener(this);
                saveEqualizerBandModel(bandSeekBarIds[i], equalizer.getBandLevel(band) - min);
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.presetsRecyclerView.getLayoutManager();
            // Half the number of visible chips, applied as a small vertical offset after scrolling
            // two positions past the tapped chip.
            int centerEltOffset = (linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) / 2;
            this.presetsRecyclerView.smoothScrollToPosition(position + 2);
            this.presetsRecyclerView.setScrollY(centerEltOffset + 2);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on a band bar switches to custom; returning false lets the bar still handle
        // the touch.
        resetToCustomTab();
        return false;
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVisibilityChange(int visibility) {
        onToolbarVisibilityChanged(visibility);
    }

    @Override
    public void onCastStarted() {
    }

    /**
     * Captures the player's window index and position for a later resume. Indices outside the
     * queue reset to 0 with no position, non-seekable items store C.TIME_UNSET, and negative
     * positions become 0. With no player, the stored values stay as they were.
     */
    public final void updateCurrentPositionState() {
        try {
            if (player != null) {
                int latestWindowIndex = player.getCurrentWindowIndex();
                // Without queue data, any non-negative index is accepted.
                int size = Integer.MAX_VALUE;

                if (viewModel.getData() != null) {
                    size = viewModel.getData().size();
                }

                if (latestWindowIndex >= 0 && latestWindowIndex < size) {
                    this.currentWindowIndex = latestWindowIndex;
                    this.currentPosition = player.isCurrentWindowSeekable()
                            ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
                } else {
                    this.currentWindowIndex = 0;
                    this.currentPosition = C.TIME_UNSET;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSeekRequested(long position) {
        // Seeks to an absolute position capped at the duration and shows the progress overlay.
        // Example: 700000 ms on a 600000 ms video seeks to 600000.
        long durationMS = getDurationSafe();
        if (position > durationMS) {
            position = durationMS;
        }
        String timeCurrent = JCUtils.formatDurationLong(position);
        String timeDuration = JCUtils.formatDurationLong(durationMS);
        if (player != null) {
            player.seekTo(position);
            if (playerController != null) {
                playerController.updateSeekProgress(player.getDuration());
            }
        }
        showSeekProgressDialog(timeCurrent, position, timeDuration, durationMS);
    }

    public final void onQueueChanged(List<VideoFileInfo> queue) {
        // Adopts a non-empty queue: stores it in the ViewModel and the shared holder and refreshes
        // the list. It prepares again only when a player exists and is not set to play, so an
        // emission during playback does not restart the video.
        if (queue != null && queue.size() > 0) {
            viewModel.setData(queue);
            ExoPlayerDataHolder.setData(queue);
            listAdapter.updateAndNoitfy(viewModel.getData());

            if (player != null && !player.getPlayWhenReady()) {
                clampCurrentIndex();
                preparePlayer();
                updateActionBarTitle();
            } else {
                Crashlytics.logException(new Throwable("Player NULL"));
            }
            try {
                // Records the current item in recents when the index fits the new queue.
                if (queue.size() > currentIndex && currentIndex != -1) {
                    ConfigKt.addRecentPlayedVideo(ExoPlayerActivity.this, queue.get(currentIndex));
                }
            } catch (Exception ignored) {
            }
        }
        updateSubtitleThumbnail();
    }

    /**
     * Attaches a virtualizer with priority 10000 and restores MUSIC_VR_LAST_VALUE as bass boost
     * does: values above 1000 become 999, and a zero or absent value becomes 10.
     */
    public final void initVirtualizer(int sessionId) {
        try {
            if (virtualizer == null) {
                this.virtualizer = new Virtualizer(10000, sessionId);
            }

            short virtualizerLastValue = 10;
            if (virtualizer.getStrengthSupported()) {
                int vrLastValue = AppThemePrefrences.GetIntSharedPreference(getApplicationContext(), AppThemePrefrences.MUSIC_VR_LAST_VALUE);

                if (vrLastValue > 0) {
                    virtualizerLastValue = (short) ((vrLastValue > 1000) ? 999 : vrLastValue);
                }

                if (!virtualizer.getEnabled()) {
                    virtualizer.setEnabled(true);
                }
                virtualizer.setStrength(virtualizerLastValue);
            } else {
                // On devices without adjustable strength the effect is switched off.
                virtualizer.setEnabled(false);
                virtualizer.setStrength((short) 10);
            }
        } catch (Exception ignored) {
            Toasty.error(getApplicationContext(), "Device is not supporting 3D effect.").show();
        }
    }

    @Override
    public void onMuteChanged(boolean state) {
        // Sets the screen lock, which blocks back navigation, and confirms with a toast.
        screenLocked = state;
        if (state) {
            NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Lock_Enable");
            Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.locked)).show();
        } else {
            NewFirebaseAnalyticsUtils.Companion.sendEvent(this, "BTN_Home_Videos_AllVideos_Lock_Disable");
            Toasty.info(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.unlocked)).show();
        }
    }

    public final void onSubtitleDialogDismissed(DialogInterface dialog) {
        trackDialogOpen = false;
    }

    public final void onAudioTrackDialogDismissed(DialogInterface dialog) {
        trackDialogOpen = false;
    }

    @Override
    public void onScreenTapped() {
        // Both branches request landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public final void loadThumbnail(int index) {
        try {
            // Loads the item's file into the controller's thumbnail view with Glide. Bad indices
            // or a null view are ignored.
            if (playerController.thumbnailView != null && index >= 0 && viewModel.getData() != null && index < viewModel.getData().size()
                    && viewModel.getData().get(index).file_path != null) {
                Glide.with(getApplicationContext())
                        .load(Uri.fromFile(new File(viewModel.getData().get(index).file_path))).into(playerController.thumbnailView);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismissSeekProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Forward/Replay dialog dismiss error", e));
        }
    }

    public final void loadAds() {
        if (!ThemeUtils.isPremiumUser()) {
            new AdLoadTask(this).execute();
        }
    }

    /**
     * Offered when a stream fails: send feedback by email, open the URL in a browser, or cancel.
     * Every choice closes the screen.
     */
    public void showNetworkStreamFeedbackDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                com.ixrovel.themelib.R.style.AlertDialogCustom1));
        View layout = LayoutInflater.from(context).inflate(com.ixrovel.themelib.R.layout.network_stream_feedback, null);
        builder.setView(layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        feedbackButton = (Button) layout.findViewById(com.ixrovel.themelib.R.id.feedbackButton);
        feedbackCancelButton = (Button) layout.findViewById(com.velvodor.player.R.id.cancel);
        searchButton = (Button) layout.findViewById(com.ixrovel.themelib.R.id.searchButton);
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    try {
                        // The failing URL and the app version go into the email body.
                        String url = ThemeUtils.GetSharedPreference(ExoPlayerActivity.this.getApplicationContext(), "url");
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.fromParts("mailto", ThemeUtils.FEEDBACK_EMAIL, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, ThemeUtils.NETWORK_ERROR);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                "\n" + url + "\n\n App version "
                                        + AppThemePrefrences.getAppVersionName(ExoPlayerActivity.this.getApplicationContext()));
                        ExoPlayerActivity.this.startActivity(Intent.createChooser(intent, "Send email..."));
                        alertDialog.dismiss();
                        ExoPlayerActivity.this.finish();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    String url = ThemeUtils.GetSharedPreference(ExoPlayerActivity.this.getApplicationContext(), "url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A specific browser package is tried first; if it is not installed, the
                        // package is cleared so any handler can open the URL.
                        intent.setPackage("com.android.chrome");
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setPackage(null);
                            context.startActivity(intent);
                        }
                    }
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    ExoPlayerActivity.this.finish();
                }
            }
        });
        feedbackCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    ExoPlayerActivity.this.finish();
                }
            }
        });
    }

    /**
     * Handles the end of an item: saves the bookmark, hides ads and clears A-B repeat, then
     * advances with autoplay, repeats with single-item repeat, or stays paused at the end.
     */
    public void onPlaybackEnded() {
        if (player != null) {
            updateCurrentPositionState();
            if (shouldSaveBookmark() && viewModel.getData() != null && currentIndex < viewModel.getData().size()
                    && viewModel.getData().get(currentIndex) != null) {
                new SaveBookMarkDataAsynTask(getApplicationContext(), viewModel.getData().get(currentIndex), currentPosition).execute();

                viewModel.getData().get(currentIndex).lastPlayedDuration = currentPosition;
            }

            if (playerController != null) {
                playerController.hideAds();
                playerController.clearAbRepeat();
            }

            // Autoplay defaults to on; repeat is re-read from storage.
            boolean autoplay = AppThemePrefrences.GetBooleanSharedPreference(getApplicationContext(), "AUTO_PLAY", true);
            repeatOne = VideoUtils.isRepeatEnabled(getApplicationContext());

            // Holds at the end of the item until the choice below is made; playNext and
            // repeatCurrentVideo clear the hold.
            player.setPauseAtEndOfMediaItems(true);

            if (autoplay && !repeatOne) {
                playNext();
            } else if (repeatOne) {
                repeatCurrentVideo();
            }
        }
    }

    public final void openOnlineSubtitleDownloader() {
        // Opens the online subtitle search for the current file, starting in the file's folder. It
        // turns subtitles on by clearing the hidden flag and enabling renderer 2 again.
        if (viewModel.getData() != null && currentIndex < viewModel.getData().size()) {
            OnlineSubtitleDownloader downloader = new OnlineSubtitleDownloader(ExoPlayerActivity.this,
                    Utils.getParentFolder(viewModel.getData().get(currentIndex).file_path), ExoPlayerActivity.this);
            downloader.showSearchDialog(viewModel.getData().get(currentIndex).file_name);

            subtitleEnabled = false;
            if (trackSelector != null) {
                trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(getApplicationContext())
                        .setRendererDisabled(2, subtitleEnabled).build());
            }

            if (disableSubtitleItem != null) {
                disableSubtitleItem.setChecked(subtitleEnabled);
                AppThemePrefrences.SetBooleanSharedPreference(getApplication(), "DEFAULT_SUBTITLE", subtitleEnabled);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Subtitle is not available of this video", Toast.LENGTH_SHORT).show();
            Crashlytics.logException(new Throwable("ISSUE IN ONLINE SUBTITLE"));
        }
    }

    public final void openFloatingPlayer() {
        try {
            // Setting this first keeps onStop from also starting the background service once this
            // screen finishes.
            floatingPlayerOpened = true;
            Intent intent = new Intent(this, PlayerService.class);
            updateCurrentPositionState();
            // Hands playback to the floating PlayerService with the queue, position, index, mirror
            // state and any subtitle chosen for the current item, then closes this screen.
            ExoPlayerDataHolder.setData(viewModel.getData());
            intent.putExtra("KEY_SEEK_POSITION", currentPosition);
            intent.putExtra("KEY_CURRENT_VIDEO_INDEX", currentIndex);
            // Mirror state is read from the surface's horizontal scale.
            if (playerView.getVideoSurfaceView().getScaleX() == -1.0F) {
                intent.putExtra("IS_VIDEO_MIRROR_ENABLE", true);
            }
            if (subtitleFilePath != null && subtitleVideoIndex == currentIndex) {
                intent.putExtra("SUBTITLE_FILE_PATH", subtitleFilePath);
                intent.putExtra("SUBTITLE_VIDEO_INDEX", subtitleVideoIndex);
            }
            intent.setAction("com.shapps.ytube.action.playingweb");
            Utils.startServiceSafely(this, intent);
            finish();
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Open Floating Player issue ", e));
            Toast.makeText(getApplicationContext(), "Floating Player is not supporting this format.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorRetry() {
        // Every branch returns orientation control to the sensor.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Lets the user pick a local subtitle file, starting in the video's folder or, when
     * IS_SUBTITLE_NEW_PATH_ENABLE is on, the app's subtitle folder. The chosen file is merged
     * while keeping the position, subtitles are turned on, and the path is saved under the file's
     * hash key.
     */
    public final void openSubtitleChooser() {
        try {
            if (viewModel.getData() == null || currentIndex >= viewModel.getData().size()
                    || viewModel.getData().get(currentIndex) == null || viewModel.getData().get(currentIndex).file_path == null) {
                return;
            }

            boolean isNewPathEnable = AppThemePrefrences.GetBooleanSharedPreference(ExoPlayerActivity.this, "IS_SUBTITLE_NEW_PATH_ENABLE", false);

            String startFolder = Utils.getParentFolder(viewModel.getData().get(currentIndex).file_path);

            if (isNewPathEnable) {
                startFolder = StorageUtils.getSubtitleStorageDir(this);
            }

            final FileChooser fileChooser = new FileChooser(this, startFolder);
            fileChooser.setFileSelectedListener(new FileChooser.FileSelectedListener() {
                @Override
                public void onFileSelected(final File subFile) {
                    String path = subFile.getAbsolutePath();
                    addSubtitleAndPlayStatic(ExoPlayerActivity.this, path, true);

                    // Clearing the hidden flag enables renderer 2 again, and the menu item and
                    // saved choice are updated to match.
                    setSubtitleEnabled(ExoPlayerActivity.this, false);
                    DefaultTrackSelector.ParametersBuilder trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(getBaseContext());
                    trackSelectorParameters.setRendererDisabled(2, isSubtitleEnabled(ExoPlayerActivity.this));
                    DefaultTrackSelector.Parameters parameters = trackSelectorParameters.build();
                    getTrackSelector(ExoPlayerActivity.this).setParameters(parameters);

                    if (getDisableSubtitleItem(ExoPlayerActivity.this) != null) {
                        getDisableSubtitleItem(ExoPlayerActivity.this).setChecked(isSubtitleEnabled(ExoPlayerActivity.this));
                    }
                    AppThemePrefrences.SetBooleanSharedPreference(getApplication(), "DEFAULT_SUBTITLE", isSubtitleEnabled(ExoPlayerActivity.this));

                    Toasty.success(getApplicationContext(), "Subtitle enabled").show();

                    String key = "" + getViewModel(ExoPlayerActivity.this).getData().get(currentIndex).file_path.hashCode();
                    AppThemePrefrences.SetSharedPreference(getApplicationContext(), key, path);
                }
            });

            fileChooser.show();
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Issue in openSubtitleChooser", e));
        }
    }

    /**
     * Static sleep timer shared by all instances. init must run before startSleepTimer or
     * cancelSleepTimer, because both use the static handler and context.
     */
    public static class SleepTimerUtilsVideo1 {
        public static Context context;
        public static SleeptimerListener sleepListener;
        public static Handler handler;
        /**
         * When the timer fires, it pauses the shared player, notifies the listener, clears the
         * SLEEP_TIMER flag and stops background playback.
         */
        public static Runnable sleepRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (getPlayer() != null) {
                        getPlayer().setPlayWhenReady(false);
                        Context context = SleepTimerUtilsVideo1.context;
                        Toasty.success(context, context.getResources().getString(com.ixrovel.themelib.R.string.sleep_timer_stopped_video)).show();
                    }

                    if (sleepListener != null) {
                        sleepListener.onSleepTimerChanged(Boolean.FALSE);
                    }
                    AppThemePrefrences.SetBooleanSharedPreference(SleepTimerUtilsVideo1.context, "SLEEP_TIMER", false);
                    ServiceUtils.stopBackgroundPlayback(ExoPlayerActivity.currentActivity);
                } catch (Exception ignored) {
                }
            }
        };

        /**
         * The first call creates the handler on the calling thread; later calls only replace the
         * context.
         */
        public static void init(Context context) {
            SleepTimerUtilsVideo1.context = context;

            if (handler == null) {
                handler = new Handler();
            }
        }

        /**
         * Schedules the sleep runnable after timeInMillis, replacing any pending run. Values above
         * 1000 ms start the timer and store whole minutes in SLEEP_TIME (900000 stores 15); 1000
         * ms or less cancels it.
         */
        public static void startSleepTimer(int timeInMillis) {
            try {
                if (sleepRunnable != null) {
                    handler.removeCallbacks(sleepRunnable);

                    if (timeInMillis > 1000) {
                        AppThemePrefrences.SetBooleanSharedPreference(context, "SLEEP_TIMER", true);

                        if (sleepListener != null) {
                            sleepListener.onSleepTimerChanged(Boolean.TRUE);
                        }

                        AppThemePrefrences.SetIntSharedPreference(context, "SLEEP_TIME", timeInMillis / 60000);
                        handler.postDelayed(sleepRunnable, timeInMillis);
                    } else {
                        cancelSleepTimer();
                    }
                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
        }

        /**
         * Notifies the listener, clears the SLEEP_TIMER flag and removes any pending run.
         */
        public static void cancelSleepTimer() {
            if (sleepListener != null) {
                sleepListener.onSleepTimerChanged(Boolean.FALSE);
            }
            AppThemePrefrences.SetBooleanSharedPreference(context, "SLEEP_TIMER", false);
            handler.removeCallbacks(sleepRunnable);
        }
    }
}
