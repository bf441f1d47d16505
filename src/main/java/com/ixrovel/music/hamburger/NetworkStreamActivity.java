/*
 * Plays a media URL that the user types or pastes. onCreate prefills the field from a valid
 * clipboard URL or else the last saved URL, and wires the OK and reset buttons. With the checkbox
 * ticked, OK extracts a YouTube video id and sends it to PlayerService. Otherwise
 * checkAndStartPlayback checks connectivity and URL validity before startPlayback hands a one-item
 * video list to ExoPlayerActivity and saves the URL for the next visit.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.videodata.VideoUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.video.VideoFileInfo;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class NetworkStreamActivity extends BaseActivityParent {
    public EditText urlEditText;

    public Toolbar toolbar;
    public Button resetButton, okButton;
    public CheckBox checkBox;

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getApplicationContext().getSystemService(
                        CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_stream);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(com.ixrovel.themelib.R.string.network_stream));
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.gradientShadow).setVisibility(View.GONE);


        this.urlEditText = (EditText) findViewById(R.id.editUrl);
        this.checkBox = (CheckBox) findViewById(R.id.checkbox);
        String oldUrl = ThemeUtils.GetSharedPreference(getApplicationContext(), "url");
        String clipboardText = Utils.getClipboardText(getApplicationContext());
        // Prefill priority: non-empty clipboard text that passes ThemeUtils.isValidUrl wins;
        // otherwise the URL saved by startPlayback under "url", if there is one.
        if (!TextUtils.isEmpty(clipboardText) && ThemeUtils.isValidUrl(clipboardText)) {
            this.urlEditText.setText(clipboardText);
        } else if (oldUrl != null && this.urlEditText != null) {
            this.urlEditText.setText(oldUrl);
        }
        this.resetButton = (Button) findViewById(R.id.reset);
        this.okButton = (Button) findViewById(R.id.ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed from the current field text on each tap.
                final String url = VideoUtils.extractYoutubeVideoId(NetworkStreamActivity.this.urlEditText.getText().toString());
                // A checked box treats the text as a YouTube link. An empty extracted id shows a
                // warning and stops; otherwise the id goes to PlayerService as VID_ID and the
                // normal player is skipped.
                if (NetworkStreamActivity.this.checkBox.isChecked()) {
                    if (TextUtils.isEmpty(url)) {
                        Toast custom = Toasty.warning(NetworkStreamActivity.this.getApplicationContext(), NetworkStreamActivity.this.getResources().getString(com.ixrovel.themelib.R.string.valid_ytube_url));
                        custom.setGravity(Gravity.CENTER, 0, 0);
                        custom.show();
                        return;
                    }
                    NetworkStreamActivity.this.urlEditText.getText().toString();
                    // The service gets a fixed action string and only the extracted id, not the
                    // full field text.
                    NetworkStreamActivity.this.startService(new Intent(NetworkStreamActivity.this, com.ixrovel.mytube.PlayerService.class).setAction("com.ixrovel.ytube.action.playingweb")
                            .putExtra("VID_ID", url));
                    return;
                }
                // Unchecked box: generic stream playback, gated by the connectivity and URL
                // checks.
                NetworkStreamActivity.this.checkAndStartPlayback();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; the saved "url" preference is kept, so it is prefilled
                // again next visit unless the clipboard holds a valid URL.
                NetworkStreamActivity.this.urlEditText.setText("");
            }
        });
        this.urlEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Banner ads load only when the Utils.isShowAdByRcTime check with the remote-config show time passes.
        if(com.sdsmdg.harjot.crollerTest.utilities.Utils.isShowAdByRcTime(this, RemotConfigUtils.getRcAdShowTime(this))) {
            loadAds(16);
        }

    }

    /**
     * Checks run in order, connectivity first and then URL validity; each failure shows its own
     * error toast and nothing is played.
     */
    public final void checkAndStartPlayback() {
        if (!isNetworkConnected()) {
            Toast custom = Toasty.error(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.no_internet), Toast.LENGTH_LONG);
            custom.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            custom.show();
        } else if (ThemeUtils.isValidUrl(this.urlEditText.getText().toString())) {
            startPlayback();
        } else {
            Toast custom2 = Toasty.error(getApplicationContext(), getResources().getString(com.ixrovel.themelib.R.string.link_invalid));
            custom2.setGravity(Gravity.CENTER, 0, 0);
            custom2.show();
        }
    }

    /**
     * Builds a one-item playlist from the URL, with name and path both set to the URL and a
     * creation time of zero, and opens ExoPlayerActivity at position 0.
     */
    public final void startPlayback() {
        ArrayList<VideoFileInfo> videoFiles = new ArrayList<>();
        String url = this.urlEditText.getText().toString();
        // Re-checks the URL so that a direct call with empty or invalid text starts nothing and
        // saves nothing.
        if (!TextUtils.isEmpty(url) && ThemeUtils.isValidUrl(url)) {
            VideoFileInfo videoFile = new VideoFileInfo();
            videoFile.file_name = url;
            videoFile.file_path = url;
            videoFile.createdTime = 0L;
            videoFile.isDirectory = false;
            videoFile.setFindDuplicate(false);
            videoFiles.add(videoFile);
            // The list goes both to ExoPlayerDataHolder.setVideoList and into the IDLIST intent extra.
            ExoPlayerDataHolder.setVideoList(videoFiles);
            Intent lIntent = new Intent(getApplicationContext(), ExoPlayerActivity.class);
            lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lIntent.putExtra("IDLIST", videoFiles);
            lIntent.putExtra("POS", 0);
            lIntent.putExtra("DURATION", 0);
            startActivity(lIntent);
            // Saved only after the player is started, so onCreate can prefill it next time when
            // the clipboard has no valid URL.
            ThemeUtils.SetSharedPreference(getApplicationContext(), "url", url);

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
