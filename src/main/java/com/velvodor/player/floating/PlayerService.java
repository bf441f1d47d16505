/*
 * Runs a popup video player as a started service. Each ACTION_PLAY start first releases any
 * earlier player and window. It then builds a new player through PlayerFactory, loads the shared
 * queue at the requested item and position, and attaches the player view to an overlay window. The
 * player, its view and the WindowManager are fields shared by showWindow, openFullPlayer and
 * releasePlayer. Playback ending, a tap on the window, or stopPlayer all stop the service, so
 * onDestroy does the cleanup.
 */
package com.velvodor.player.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.OptIn;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.velvodor.player.helper.ExoPlayerDataHolder;

/**
 * The floating (popup) video player: plays the queue in ExoPlayerDataHolder in a small window
 * over other apps, starting at KEY_CURRENT_VIDEO_INDEX / KEY_SEEK_POSITION, with an optional
 * subtitle file (SUBTITLE_FILE_PATH for SUBTITLE_VIDEO_INDEX) and mirroring
 * (IS_VIDEO_MIRROR_ENABLE). Started by the video player with ACTION_PLAY.
 */
@OptIn(markerClass = UnstableApi.class)
public class PlayerService extends Service {
    /**
     * onStartCommand ignores any start whose action differs from this one.
     */
    public static final String ACTION_PLAY = "com.shapps.ytube.action.playingweb";

    private WindowManager windowManager;
    private MyPlayer player;
    private View playerWindow;

    /**
     * Stopping the service runs onDestroy, which removes the window and destroys the player.
     */
    public static void stopPlayer(Context context) {
        context.stopService(new Intent(context, PlayerService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported, so bind requests get no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent or another action leaves any running popup untouched.
        if (intent == null || !ACTION_PLAY.equals(intent.getAction())) {
            return START_NOT_STICKY;
        }
        // Without this, a second ACTION_PLAY would leave the old window attached and the old
        // player alive beside the new one.
        releasePlayer();
        // With both extras missing, playback starts at the first item from its beginning.
        int index = intent.getIntExtra("KEY_CURRENT_VIDEO_INDEX", 0);
        long position = intent.getLongExtra("KEY_SEEK_POSITION", 0L);

        player = PlayerFactory.createPlayer(this, new DefaultTrackSelector.Parameters.Builder(this).build());
        player.setListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // stopSelf leads to onDestroy, so the window closes by itself when the queue
                // finishes.
                if (playbackState == Player.STATE_ENDED) {
                    stopSelf();
                }
            }
        });
        player.setPlaylist(index, position, ExoPlayerDataHolder.getData());
        String subtitlePath = intent.getStringExtra("SUBTITLE_FILE_PATH");
        // The subtitle is added only when it belongs to the starting item: with index 2,
        // SUBTITLE_VIDEO_INDEX 2 adds it and 3 skips it. The default of -1 never equals an index,
        // so a missing extra means no subtitle.
        if (subtitlePath != null && intent.getIntExtra("SUBTITLE_VIDEO_INDEX", -1) == index) {
            player.addSubtitle(subtitlePath, index);
        }
        if (intent.getBooleanExtra("IS_VIDEO_MIRROR_ENABLE", false)) {
            // A scale of -1 flips the video horizontally; openFullPlayer reads this scale back to
            // pass mirroring on.
            player.getPlayerView().getVideoSurfaceView().setScaleX(-1f);
        }
        // When overlay permission is missing, showWindow returns without setting playerWindow, so
        // releasePlayer later skips removeView.
        showWindow(player.getPlayerView());
        return START_NOT_STICKY;
    }

    private void showWindow(View view) {
        // Before API 23, overlay permission comes with the install, so there is nothing to check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From API 26 only TYPE_APPLICATION_OVERLAY is allowed for app overlays.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is half the screen width at 16:9. For a 1080 px wide screen that gives 540 ×
        // 303, because integer division drops the fraction of 303.75.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        // FLAG_NOT_FOCUSABLE leaves keys and focus with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // A tap on the window returns to the full player.
        view.setOnClickListener(v -> openFullPlayer());
        // playerWindow is set only after addView succeeds, so releasePlayer never removes a view
        // that was never added.
        windowManager.addView(view, params);
        playerWindow = view;
    }

    /** Opens the full player on the video and at the position the window shows, and closes it. */
    private void openFullPlayer() {
        // If this static player is null, the full player opens at item 0 from position 0.
        Player exo = MyExoPlayer.player;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        startActivity(new Intent(this, com.velvodor.player.exoplayer.ExoPlayerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("COMMING_FROM_FLOATING", true)
                .putExtra("POS", exo == null ? 0 : exo.getCurrentMediaItemIndex())
                .putExtra("DURATION", exo == null ? 0L : exo.getCurrentPosition())
                .putExtra("IS_VIDEO_MIRROR_ENABLE", player.getPlayerView().getVideoSurfaceView().getScaleX() == -1f));
        // The popup closes once the full player has been given the state it needs.
        stopSelf();
    }

    private void releasePlayer() {
        if (playerWindow != null && windowManager != null) {
            try {
                // A failing removeView is swallowed so the player below is still destroyed.
                windowManager.removeView(playerWindow);
            } catch (Exception ignored) {
            }
            playerWindow = null;
        }
        if (player != null) {
            player.destroy();
            // Clearing the fields makes a second call, such as onDestroy after onStartCommand, do
            // nothing.
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
