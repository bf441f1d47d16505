/*
 * Shows a list of videos for one folder or for the status source, chosen by launch extras, and
 * reports back to the caller whether anything changed. onCreate reads the extras, builds
 * VideoListFragment and sets up the toolbar and ads. A tap on a list item hands the list to
 * ExoPlayerActivity through ExoPlayerDataHolder and launches the player for a result. Results from
 * the player, the fragment and delete requests arrive in onActivityResult, which sets dataChanged
 * or forwards them to the fragment, and onBackPressed turns dataChanged into RESULT_OK or
 * RESULT_CANCELED before finishing.
 */
package com.ixrovel.music.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.List;

/**
 * VideoActivity hosts the video list fragment and handles:
 * - back press / result codes
 * - ads loading logic
 */
public class VideoActivity extends BaseActivityParent
        implements OnListFragmentInteractionListener {

    /**
     * Set by successful results and item removals, and read only in onBackPressed to pick the
     * result code returned to the caller.
     */
    public boolean dataChanged = false;
    /**
     * Static, so it is shared by every VideoActivity instance; onDestroy clears it only when it
     * still points at this instance's toolbar.
     */
    public static Toolbar toolbar;
    /**
     * Replaced in onCreate by the "Title" extra, which may be null, and in that case the toolbar
     * falls back to "Videos".
     */
    public String title = "Video(s)";
    public String path;
    public String bucketId;
    /**
     * Replaced in onCreate by the "coming_from" extra and may become null, which
     * showVideoListFragment handles through TextUtils.isEmpty.
     */
    public String comingFrom = "";
    public VideoListFragment videoListFragment = null;

    /**
     * Creates and attaches VideoListFragment to container.
     */
    private void showVideoListFragment() {
        // The match ignores case, so "Status" or "STATUS" also selects the status variant, which
        // is built without the title; any other value, or none, uses the folder variant.
        if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("status")) {
            videoListFragment = VideoListFragment.newInstance(1, path, bucketId, false, false, true);
        } else {
            videoListFragment = VideoListFragment.newInstance(1, path, title, bucketId, false);
        }

        if (videoListFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(com.ixrovel.music.R.id.container, videoListFragment);
            fragmentTransaction.addToBackStack(null);
            // Commits even after the activity state has been saved, accepting that the transaction
            // can be lost on restore instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Handles result codes from player / list actions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("rename_called", "onActivityResult: " + requestCode);

        // 2001 is not started from this class; a RESULT_OK here marks the data as changed without
        // refreshing the fragment.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                dataChanged = true;
            }
        } else if (requestCode == 1293) {
            // 1293 is the request code used to launch the player, so returning from playback lands
            // here and the list is not refreshed.
            ThemeUtils.getActivityIsAlive(this);
        } else if (requestCode == 89) {
            if (resultCode == RESULT_OK && videoListFragment != null) {
                dataChanged = true;
                videoListFragment.updateDeleteAboveApiR();
            }
        } else if (requestCode == 76) {
            if (resultCode == RESULT_OK && videoListFragment != null) {
                dataChanged = true;
                videoListFragment.updateAfterDeletingFileList(true);
            }
        } else {
            // Every other request code goes to the fragment, so results for requests the fragment
            // started itself still reach it.
            if (videoListFragment != null) {
                videoListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An empty Intent is sent in both cases, so the caller learns only from the result code
        // whether data changed.
        Intent data = new Intent();
        if (dataChanged) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        overridePendingTransition(com.ixrovel.themelib.R.anim.scale_to_center, com.ixrovel.themelib.R.anim.push_down_out);
        // Finishes directly instead of calling super, so the back-stack entry added for the
        // fragment is not popped first.
        finish();
    }

    /**
     * Initializes video activity, toolbar and fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(com.ixrovel.music.R.layout.activity_video);

        Log.d("rename_called", "called");

        toolbar = findViewById(com.ixrovel.music.R.id.toolbar);

        // Read intent data
        title = getIntent().getStringExtra("Title");
        path = getIntent().getStringExtra("Path");
        bucketId = getIntent().getStringExtra("bucket_id");
        comingFrom = getIntent().getStringExtra("coming_from");

        // Runs after the extras are read because the fragment is built from path, title, bucketId
        // and comingFrom.
        showVideoListFragment();

        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("Videos");
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action_primary);

        // Ads load only when Utils.isShowAdByRcTime approves the show time read from remote
        // config.
        if (Utils.isShowAdByRcTime(this, RemotConfigUtils.getRcAdShowTime(this))) {
            loadAds(21);
        }
    }

    @Override
    public void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }

        // A newer instance may have replaced the static toolbar, and comparing it with this
        // activity's view leaves that reference in place.
        if (toolbar != null && toolbar == findViewById(com.ixrovel.music.R.id.toolbar)) {
            toolbar = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only a hint to the runtime; a collection may not run.
            System.gc();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onListFragmentInteraction(List list, int position) {
        // Guards against a null or empty list and a position past the end; with three items,
        // position 3 shows the empty toast instead of playing.
        if (list != null && list.size() > 0 && position < list.size()) {

            NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(
                    this, "TotalVideoPlayed",
                    "coming_from", "video_folder_list_adapter_screen",
                    "action", "played"
            );

            Intent playIntent = new Intent(this, ExoPlayerActivity.class);

            // Keep behavior same: pass selected list
            ExoPlayerDataHolder.setVideoList(list);

            // The list travels through ExoPlayerDataHolder rather than the Intent, and only the
            // index is sent as POS.
            playIntent.putExtra("POS", position);
            // Assumes the selected element is a VideoFileInfo; its lastPlayedDuration is sent as
            // DURATION.
            playIntent.putExtra("DURATION", ((VideoFileInfo) list.get(position)).lastPlayedDuration);

            // 1293 routes the player's return to the matching branch in onActivityResult.
            startActivityForResult(playIntent, 1293);

        } else {
            Toast.makeText(
                    this,
                    getResources().getString(com.ixrovel.themelib.R.string.video_empty),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onRemoveItemFromVideoList() {
        // Makes the next back press return RESULT_OK.
        dataChanged = true;
    }

    @Override
    public void onRenameItemFromVideoList() {
        // Only logs, since a rename does not set dataChanged.
        Log.d("rename_called", "onRenameItemFromVideoList: yes");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow acts like back and finishes with the current result, then the call
                // still falls through to super.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
