package com.ixrovel.themelib.volume;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Music-stream volume controls: a dialog with a volume bar, or a given bar and label bound to the
 * music volume.
 */
public class VolumeDialog {

    /** Shows a dialog whose bar sets the music volume. */
    public static void createVolumeDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView label = new TextView(activity);
        SeekBar seekBar = new SeekBar(activity);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(label);
        layout.addView(seekBar);
        volumeDialog(activity, label, seekBar);
        new AlertDialog.Builder(activity).setView(layout).show();
    }

    /** Binds the bar to the music volume (0..max steps) and shows the current step in the label. */
    public static void volumeDialog(Activity activity, final TextView label, SeekBar seekBar) {
        if (activity == null) {
            return;
        }
        final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setProgress(current);
        label.setText(String.valueOf(current));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                label.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
