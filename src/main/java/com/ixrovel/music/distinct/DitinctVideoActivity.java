/*
 * Hosts the duplicate-video list in a container, reading title, path and filter from the launching
 * intent on first start or from saved state after recreation. When filter is 0 it shows
 * DistinctVideoListFragment for the path, and as that fragment's listener it opens
 * ExoPlayerActivity when a row is clicked. The video list reaches the player through
 * ExoPlayerDataHolder, and only the position travels as an extra. Back and the toolbar up arrow
 * both finish with RESULT_OK and a fade.
 */
package com.ixrovel.music.distinct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.ixrovel.music.R;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

public class DitinctVideoActivity extends BaseActivityParent implements DistinctVideoListFragment.OnListFragmentInteractionListener {

    public Toolbar toolbar;
    public String path;
    public int columnCount = 1;
    public String title="Duplicate files";
    public int filter = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys match those read in onCreate; colom_count is written here, but onCreate
        // restores only Title, FILTER and Path.
        outState.putString("Path", path);  // save the state
        outState.putString("Title", title);  // save the state
        outState.putInt("FILTER", filter);
        outState.putInt("colom_count", columnCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_duplicate_video);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any exception while reading extras is caught and ignored, so fields keep their defaults
        // or whatever was read before the failure.
        try {
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                if (intent != null) {
                    if(getIntent().hasExtra("Title")) {
                        title =  getIntent().getStringExtra("Title");
                    }

                    if(getIntent().hasExtra("Path")) {
                        path = getIntent().getExtras().getString("Path");
                    }

                    if(getIntent().hasExtra("FILTER")) {
                        filter = getIntent().getExtras().getInt("FILTER");
                    }

                }
            } else {
                // getString returns null for a missing key, so a null title or path can be
                // restored here.
                title =   savedInstanceState.getString("Title");
                filter=savedInstanceState.getInt("FILTER");
                path= savedInstanceState.getString("Path");
            }
        } catch (Exception er){}
        // The toolbar shows a fixed resource string, not the title field read above.
        toolbar.setTitle(getResources().getString(com.ixrovel.themelib.R.string.duplicate_files));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        // Any other filter value adds no fragment here, and on recreation with filter 0 the
        // fragment is replaced again.
        if (filter == 0) {showVideoFragment();}

    }

    public final void showVideoFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment videoLists;

        // replace drops any fragment already in the container, and commitAllowingStateLoss lets
        // the commit go through even after state was saved, at the cost of that change not being
        // kept.
        videoLists = DistinctVideoListFragment.newInstance(2, path,true);
        transaction.replace(R.id.container, videoLists);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // An empty intent with RESULT_OK tells the caller the screen closed normally.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        // The fade pair is set right after finish so it applies to this exit.
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    /**
     * Intentionally empty here; row clicks are handled by onListFragmentInteraction, which the
     * adapter calls right after this.
     */
    @Override
    public void onVideoAction(VideoFileInfo video) {
    }

    @Override
    public void onListFragmentInteraction(List list, int position) {
        // A null or empty list shows a toast instead of starting the player.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            // the list is handed over through the holder, not as an extra
            ExoPlayerDataHolder.setVideoList(list);
            // POS is the adapter position the row reported, and it indexes the list set on the
            // holder.
            intent.putExtra("POS", position);
            intent.putExtra("DURATION", 0);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(com.ixrovel.themelib.R.string.video_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same exit path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
