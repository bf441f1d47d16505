/*
 * Builds the media-style playback notification for RadioService. Each update decides from the
 * status whether playback is active and wires every button to a PendingIntent that sends an action
 * string to RadioService. Active playback posts the notification through startForeground, any
 * other status through notify under the same id. dismiss ends the foreground state and cancels the
 * notification.
 */
package playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.ixrovel.transistor.R;
import org.ixrovel.transistor.player.RadioService;

/**
 * The playback notification of RadioService: station name and status, with previous, play/pause,
 * next and close actions that come back to the service as its ACTION_* intents. It uses the
 * service's foreground notification id and channel, so it replaces the placeholder notification.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "Radio_notification_channel_ID";
    /**
     * Shared by startForeground, notify and cancel, so each update replaces the one notification.
     */
    private static final int NOTIFICATION_ID = 110;

    private final Service service;
    private final MediaSessionCompat mediaSession;

    public NotificationHelper(Service service, MediaSessionCompat mediaSession) {
        this.service = service;
        this.mediaSession = mediaSession;
    }

    public void update(String playbackStatus, String stationName, String stationImage) {
        // Runs on every update; creating a channel whose id already exists adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "PRIMARY_RADIO",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        // Loading counts as playing, so a buffering stream gets an ongoing notification, a Pause
        // button and a foreground start; "PlaybackStatus_PAUSED" gives a Play button and a
        // notification the user can swipe away.
        boolean playing = "PlaybackStatus_PLAYING".equals(playbackStatus)
                || "PlaybackStatus_LOADING".equals(playbackStatus);

        // Restricted to this package so only this app's screen answers; NEW_TASK is required when
        // starting an activity from a service.
        Intent open = new Intent("RADIO_MUSIC_SCREEN");
        open.setPackage(service.getPackageName());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Actions are indexed in the order added: Previous 0, Play/Pause 1, Next 2, Close 3, so
        // the compact view's 0, 1 and 2 leave out Close. Swiping the notification away, possible
        // only when it is not ongoing, sends ACTION_STOP.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.small_icon_radio)
                .setContentTitle(stationName)
                .setContentText(statusText(playbackStatus))
                .setContentIntent(PendingIntent.getActivity(service, 0, open, flags()))
                .setDeleteIntent(action("com.ixrovel.radio.player.ACTION_STOP", 5))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .addAction(R.drawable.ic_skip_previous_white_36dp, "Previous",
                        action("com.ixrovel.radio.player.ACTION_PREVIOUS", 1))
                .addAction(playing ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play,
                        playing ? "Pause" : "Play", action("com.ixrovel.radio.player.ACTION_PLAY_PAUSE", 2))
                .addAction(R.drawable.ic_skip_next_white_36dp, "Next",
                        action("com.ixrovel.radio.player.ACTION_NEXT", 3))
                .addAction(R.drawable.ic_close_black_24dp, "Close",
                        action("com.ixrovel.radio.player.ACTION_CLOSE", 4));
        androidx.media.app.NotificationCompat.MediaStyle style =
                new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2);
        if (mediaSession != null) {
            style.setMediaSession(mediaSession.getSessionToken());
        }
        builder.setStyle(style);
        Notification notification = builder.build();
        // The else branch does not call stopForeground, so a service already in the foreground
        // stays there with the updated notification.
        if (playing) {
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * cancel also clears a notification posted by notify while the service was not in the
     * foreground; the int flag overload needs API 24.
     */
    public void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            service.stopForeground(true);
        }
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }

    /**
     * Null or an unknown status gives empty text; for example "PlaybackStatus_ERROR" shows "Stream
     * error".
     */
    private static String statusText(String playbackStatus) {
        if (playbackStatus == null) {
            return "";
        }
        switch (playbackStatus) {
            case "PlaybackStatus_LOADING":
                return "Loading";
            case "PlaybackStatus_PLAYING":
                return "Playing";
            case "PlaybackStatus_PAUSED":
                return "Paused";
            case "PlaybackStatus_STOPPED":
                return "Stopped";
            case "PlaybackStatus_ERROR":
                return "Stream error";
            default:
                return "";
        }
    }

    /**
     * Distinct request codes keep each action's PendingIntent separate; the explicit class means
     * only RadioService receives it.
     */
    private PendingIntent action(String action, int requestCode) {
        Intent intent = new Intent(service, RadioService.class);
        intent.setAction(action);
        return PendingIntent.getService(service, requestCode, intent, flags());
    }

    /**
     * FLAG_IMMUTABLE exists from API 23; API 31 and later reject a PendingIntent that states
     * neither mutability.
     */
    private static int flags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
