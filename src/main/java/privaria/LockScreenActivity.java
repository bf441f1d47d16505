/*
 * Shows the music service's current track over the lock screen, with previous, play/pause and next
 * controls. onCreate lets the window show while the device is locked and wires the buttons to
 * MusicUtils.service. onStart registers stateReceiver for meta and play-state broadcasts and
 * paints once, and onStop unregisters it, so the receiver is live only while the screen is
 * started. Every repaint goes through showState, which reads the shared service field and closes
 * the screen when that field is null.
 */
package privaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.R;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;

/**
 * Used by (BaseActivity's screen-off receiver, with MUSIC_LOCK_WIDGET on): the
 * lock-screen player. It shows over the lock screen the track the music service plays, with
 * previous, play/pause and next, and follows the service's meta and play-state broadcasts.
 */
public class LockScreenActivity extends AppCompatActivity {

    private TextView songName;
    private TextView artistName;
    private ImageView pauseButton;

    /**
     * Any broadcast matching the filter from onStart triggers a full repaint from the service, so
     * the intent's extras are never read.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; older releases get the same effect through the
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.lock_screen_activity);
        songName = findViewById(R.id.lock_song_name);
        artistName = findViewById(R.id.lock_artist_name);
        pauseButton = findViewById(R.id.lock_pause);
        // Each button reads MusicUtils.service at click time, because it can become null while the
        // screen is open; with a null service the tap does nothing.
        findViewById(R.id.lock_prev).setOnClickListener(v -> {
            if (MusicUtils.service != null) MusicUtils.service.prev();
        });
        findViewById(R.id.lock_next).setOnClickListener(v -> {
            if (MusicUtils.service != null) MusicUtils.service.next(true);
        });
        pauseButton.setOnClickListener(v -> {
            MediaPlaybackServiceMusic service = MusicUtils.service;
            if (service == null) return;
            // The service's current state picks the action, so one button both pauses and resumes.
            if (service.isPlaying()) service.pause(); else service.play();
        });
        // Tapping the background closes the player and leaves the lock screen underneath.
        findViewById(R.id.lock_screen).setOnClickListener(v -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(MediaPlaybackServiceMusic.META_CHANGED);
        filter.addAction(MediaPlaybackServiceMusic.PLAYSTATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The overload with flags exists from API 26; RECEIVER_EXPORTED also admits broadcasts
            // sent from outside the app.
            registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
        // Paints once right away, because broadcasts sent while the screen was stopped never
        // reached the receiver.
        showState();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(stateReceiver);
        super.onStop();
    }

    private void showState() {
        MediaPlaybackServiceMusic service = MusicUtils.service;
        // With no service there is nothing to show or control, so the screen closes instead of
        // keeping stale text.
        if (service == null) {
            finish();
            return;
        }
        songName.setText(service.getTrackName());
        artistName.setText(service.getArtistName());
        pauseButton.setImageResource(service.isPlaying() ? R.drawable.ic_appwidget_music_pause : R.drawable.ic_appwidget_music_play);
    }
}
