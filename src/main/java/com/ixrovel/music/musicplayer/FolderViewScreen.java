/*
 * Hosts the video folder list and opens a folder's videos when one is picked. onCreate installs
 * VideoFolderFragment in the container before setting up the toolbar, and loads an ad if the
 * remote-config ad timing allows. Picking a folder starts VideoActivity for a result, and activity
 * results are passed on to the current fragment. Back always sets RESULT_OK.
 */
package com.ixrovel.music.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.player.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.player.model.VideoFolderinfo;
import com.ixrovel.music.R;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

public class FolderViewScreen extends BaseActivityParent implements VideoFolderFragment.OnListFragmentInteractionListener,
        RecyclerViewItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_view_screen);
        showVideoFolderFragment();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(com.ixrovel.themelib.R.string.video));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        View shadow = findViewById(R.id.gradientShadow);
        shadow.setVisibility(View.GONE);

        // Ads load only when Utils.isShowAdByRcTime approves the remote-config show time.
        if(Utils.isShowAdByRcTime(this, RemotConfigUtils.getRcAdShowTime(this))) {
            loadAds(17);
        }
    }

    public final void showVideoFolderFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is rooted at the external storage directory path; the Folder tag lets it be
        // found later by tag.
        VideoFolderFragment videoFolderFragment = VideoFolderFragment.newInstance(1, Environment.getExternalStorageDirectory().getPath(), null);
        fragmentTransaction.replace(R.id.container, videoFolderFragment, "Folder");
        // commitAllowingStateLoss lets this commit run even after state is saved, at the cost of
        // losing the change if the activity is then restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment in the container first, then to the base class.
        if(null!=getCurrentFragment())
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onListFragmentInteraction(VideoFolderinfo videoList) {
        Intent i = new Intent(this, VideoActivity.class);
        i.putExtra("Path",videoList.folderPath);
        i.putExtra("Title", videoList.folderName);
        // A folder named .statuses, in any letter case, also gets coming_from=status. The empty
        // check keeps a null name out of equalsIgnoreCase.
        if (!TextUtils.isEmpty(videoList.folderName) && videoList.folderName.equalsIgnoreCase(".statuses")) {
            i.putExtra("coming_from", "status");
        }
        i.putExtra("bucket_id", videoList.bucketId);
        // Request code 2001 marks results coming back from VideoActivity.
        startActivityForResult(i,2001);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()  {
        // Sets RESULT_OK with an empty intent before finishing, so the caller always sees success
        // on back.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
