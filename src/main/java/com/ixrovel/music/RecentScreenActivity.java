package com.ixrovel.music;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixrovel.music.fragment.RecentAddedVideoFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ThemeUtils;

/**
 * "View all" screen of the recently played videos: a toolbar over RecentAddedVideoFragment. The
 * fragment hides the toolbar while its selection mode is on, through toolbarView. Callers start
 * it for result (212) and reload their recent row when it returns.
 */
public class RecentScreenActivity extends BaseActivityParent {

    public static View toolbarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_screen);
        Toolbar toolbar = findViewById(R.id.recent_toolbar);
        toolbarView = toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.recent_videos_title);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.recent_container, RecentAddedVideoFragment.newInstance(1))
                    .commitAllowingStateLoss();
        }
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (toolbarView != null && toolbarView.getContext() == this) {
            toolbarView = null;
        }
        super.onDestroy();
    }
}
