/*
 * Screen for private videos. It shows the toolbar with the passed title, loads ads when remote
 * config allows, and shows VideoListFragment once a PIN change is reported. A picked video opens
 * ExoPlayerActivity, with the list handed over through ExoPlayerDataHolder. contentChanged records
 * removals and renames and survives recreation through saved state. It also decides whether the
 * rate-us callbacks finish with RESULT_OK or RESULT_CANCELED.
 */
package com.ixrovel.music.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.music.R;
import com.ixrovel.music.applocknew.PincodeRecoveryFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RateusListener;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.video.OnListFragmentInteractionListener;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.List;

public class PrivateVideoActivity extends BaseActivityParent implements PincodeRecoveryFragment.OnTempValRecoveryFragmentInteractionListener,
        OnListFragmentInteractionListener, RateusListener {
    public String path, bucketId;
    public String title = "Video(s)";
    public Toolbar toolbar;

    public boolean contentChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(com.ixrovel.themelib.R.string.private_videos);

        if(Utils.isShowAdByRcTime(this, RemotConfigUtils.getRcAdShowTime(this))) {
            loadAds(20);
        }

        // A fresh start takes Title, Path and bucket_id from the intent. After recreation, the
        // same keys plus content_changed come from the saved bundle, and initVideoData is not
        // called again.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                this.title = getIntent().getStringExtra("Title");
                this.path = getIntent().getStringExtra("Path");
                this.bucketId = getIntent().getStringExtra("bucket_id");
                initVideoData();
            }
        }
        else
        {
            this.title = savedInstanceState.getString("Title");
            this.path = savedInstanceState.getString("Path");
            this.bucketId= savedInstanceState.getString("bucket_id");
            this.contentChanged = savedInstanceState.getBoolean("content_changed", false);

        }

        // A missing title falls back to the literal Videos.
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("Videos");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        // The shadow view may be absent from this layout, so both a null lookup and a lookup error
        // are tolerated.
        try {
            View shadow = findViewById(R.id.gradientShadow);
            if(null!=shadow)
            shadow.setVisibility(View.GONE);
        } catch (Exception ignored) {

        }


    }

    public final void initVideoData() {
    }

    public void refreshScreen() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onCreate for state to survive recreation.
        outState.putString("Path", path);
        outState.putString("Title", title);
        outState.putString("bucket_id", this.bucketId);
        outState.putInt("colom_count",columnCount);
        outState.putBoolean("content_changed", contentChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClickNothanks() {
        Intent intent = new Intent();
        // The result code tells the caller whether the list was edited.
        if (contentChanged) {
            setResult(Activity.RESULT_OK, intent);
        }
        else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
        // Must follow finish to replace the default exit animation with a fade.
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    @Override
    public void onClickRemindMeLatter()
    {
        Intent intent = new Intent();
        if (contentChanged) {
            setResult(Activity.RESULT_OK, intent);
        }
        else {
            setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Destroys the inherited ad view before the base class tears down.
        if (mAdView!=null)
        {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public final void showVideoListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Built from the path and bucket id captured in onCreate, so those must be set before a
        // PIN change triggers this.
        VideoListFragment fragment = VideoListFragment.newInstance(1, this.path, this.bucketId, false,true,false);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Ads are made visible only after the list fragment is committed.
        visibleAdOnScreen();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Overridden without calling super, so the back key and the toolbar home button do not finish
     * this screen. In this code, finish is called only from the rate-us callbacks.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onListFragmentInteraction(List list, int position) {

        // A null or empty list shows a toast instead of opening the player.
        if (list == null || list.size() <= 0) {
            Toast.makeText(this, getResources().getString(com.ixrovel.themelib.R.string.list_empty), Toast.LENGTH_SHORT).show();
        }
        else {
            Intent i = new Intent(this, ExoPlayerActivity.class);
            // The list goes through the holder instead of the intent, so it must be set before the
            // player starts.
            ExoPlayerDataHolder.setVideoList(list);
            i.putExtra("COMMING_FROM_PRIVATE",true);
            i.putExtra("POS", position);
            // position must be a valid index; that entry's lastPlayedDuration is sent as DURATION.
            i.putExtra("DURATION", ((VideoFileInfo)list.get(position)).lastPlayedDuration);

            startActivityForResult(i, 1293);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRecoverySubmitted() {
            initVideoData();
    }

    /**
     * Column count saved with instance state; nothing here changes it from 1.
     */
    public int columnCount = 1;

    @Override
    public void onRemoveItemFromVideoList() {
        // Removals and renames only raise the flag; it is never cleared here.
        contentChanged = true;
    }

    @Override
    public void onRenameItemFromVideoList() {
        contentChanged = true;
    }

    @Override
    public void onPinChanged() {
        // The video list appears only after a PIN change is reported.
        showVideoListFragment();
    }
}
