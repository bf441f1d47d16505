/*
 * Acts as a trampoline that routes music launches into BaseActivity. onCreate points the volume
 * keys at the music stream, shows a redirect layout, then starts the BaseActivity action with
 * FROM_MUSIC set and finishes itself. If starting fails, the exception is printed and this
 * activity stays open.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.R;

public class MusicAppBaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_redirect);
        try {
            Intent baseActivity = new Intent("com.ixrovel.music.hamburger.BaseActivity");
            baseActivity.setAction("com.ixrovel.music.hamburger.BaseActivity");
            // CLEAR_TOP with NEW_TASK reuses an existing BaseActivity in its task, closing
            // activities above it, instead of stacking another copy.
            baseActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            baseActivity.putExtra("FROM_MUSIC", true);
            startActivity(baseActivity);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
