/*
 * Hosts one of three screens (video trim, final saved result or music folder list) in a single
 * container, picked by a fragment name carried in the launch intent. start() packs the video path,
 * duration, fragment name and a from-video-folder flag into an intent and launches this activity
 * for result with request code 1201. onCreate sets up the toolbar, reads those extras back and
 * hands them to showFragment. When an activity launched from here with request code 1201 returns
 * RESULT_OK, this screen finishes as well. MusicFolderFragment calls back through loadFolders and
 * openFolder to set the title or open a folder's details screen.
 */
package com.brivitor.audioextract.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitor.audioextract.AnimationRes;
import com.brivitor.audioextract.IdRes;
import com.brivitor.audioextract.LayoutRes;
import com.brivitor.audioextract.StringRes;
import com.brivitor.audioextract.views.fragments.FinalSavedFragment;
import com.brivitor.audioextract.views.fragments.TrimFragment;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.folder.MusicFolderFragment;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ThemeUtils;

import java.util.Objects;

import query.QueryType;

public class NewTrimVideoActivity extends BaseActivityParent implements MusicFolderFragment.OnFolderInteractionListener {


    /**
     * These keys are shared by start() and onCreate; changing one without the other makes onCreate
     * read defaults instead of the caller's values.
     */
    private static String videoPathKey = "VIDEO_PATH";
    private static String videoDurationKey = "VIDEO_DURATION";
    private static String commingFromVideoFolderKey = "COMMING_FROM_VIDEO_FOLDER";
    Toolbar toolbar;

    @Override
    public void onBackPressed() {
        finish();
        // The transition override comes after finish() so the custom exit animation replaces the
        // default one for this close.
        overridePendingTransition(AnimationRes.scale_to_center, AnimationRes.push_down_out);
    }


    /**
     * Does nothing if the calling activity is no longer alive. The fragment name must match one of
     * the three names in showFragment, ignoring case; any other name opens the activity with an
     * empty container.
     */
    public static void start(String fragment, Activity context, String videoPath, long videoDuration) {
        if (!ThemeUtils.isActivityAlive(context)) {
            return;
        }

        Intent mIntent = new Intent(context, NewTrimVideoActivity.class);
        mIntent.putExtra(videoPathKey, videoPath);
        mIntent.putExtra(videoDurationKey, videoDuration);
        mIntent.putExtra("FRAGMENT_TRIM", fragment);
        mIntent.putExtra(commingFromVideoFolderKey, true);
        // Request code 1201 is the one onActivityResult checks before finishing.
        context.startActivityForResult(mIntent, 1201);
        context.overridePendingTransition(AnimationRes.fade_in, AnimationRes.fade_out);
    }


    private void showFinalSavedFragment(String videoPath, Boolean commingFromVideoFolder) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        FinalSavedFragment finalSavedFragment = FinalSavedFragment.newInstance(videoPath, commingFromVideoFolder);
        fragmentTransaction.replace(IdRes.container, finalSavedFragment, "FINAL_TRIM_VIDEO");

        // commitAllowingStateLoss lets the swap run even after state has been saved; the
        // transaction may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Only this screen hides the toolbar.
        toolbar.setVisibility(View.GONE);

    }


    private void showTrimFragment(String videoPath, Boolean commingFromVideoFolder, long videoDuration) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        TrimFragment trimFragment = TrimFragment.newInstance(videoPath, commingFromVideoFolder, videoDuration);
        fragmentTransaction.replace(IdRes.container, trimFragment, "TRIM_VIDEO");

        fragmentTransaction.commitAllowingStateLoss();
        // requireNonNull throws if no action bar exists, so this must run after
        // setSupportActionBar in onCreate.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Trim video");

    }

    private void showFragment(String fragmentName, String filePath, Boolean commingFromVideoFolder, long videoDuration) {


        // A null or empty name skips all branches and leaves the container empty.
        if (!TextUtils.isEmpty(fragmentName)) {

            if (fragmentName.equalsIgnoreCase("TRIM_VIDEO")) {
                showTrimFragment(filePath, commingFromVideoFolder, videoDuration);
            } else if (fragmentName.equalsIgnoreCase("FINAL_TRIM_VIDEO")) {
                showFinalSavedFragment(filePath, commingFromVideoFolder);
            } else if (fragmentName.equalsIgnoreCase("MUSIC_FOLDER")) {
                showMusicFolder();
            }
        }
    }

    private void showMusicFolder() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        MusicFolderFragment trimFragment = MusicFolderFragment.newInstance();
        fragmentTransaction.replace(IdRes.container, trimFragment, "MUSIC_FOLDER");
        fragmentTransaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(StringRes.music_folder));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results for request 1201 with RESULT_OK close this screen; cancelled or other
        // results leave it open.
        if (requestCode == 1201 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it.
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_new_trim_video);
        toolbar = findViewById(IdRes.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the gradientShadow view is hidden.
            findViewById(IdRes.gradientShadow).setVisibility(View.GONE);
        }

        String videoPath = getIntent().getStringExtra(videoPathKey);
        // A missing duration reads as 0, since (long) 0.0 is 0.
        long videoDuration = getIntent().getLongExtra(videoDurationKey, (long) 0.0);
        // Defaults to true when the extra is absent, the same value start() always stores.
        Boolean commingFromVideoFolder = getIntent().getBooleanExtra(commingFromVideoFolderKey, true);

        initBaseFeatures();

        String fragmentShowName = getIntent().getStringExtra("FRAGMENT_TRIM");

        // Runs last because the show methods use the toolbar and action bar set up above.
        showFragment(fragmentShowName, videoPath, commingFromVideoFolder, videoDuration);


    }

    /**
     * The base screen features this screen uses: the banner of BaseActivityParent (none for
     * premium users).
     */
    private void initBaseFeatures() {
        loadAds(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way as the back button, then the item
        // still goes to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadFolders() {
        // Sets the title on the toolbar view directly rather than through the action bar.
        toolbar.setTitle(getResources().getString(StringRes.music_folder));
    }

    @Override
    public void openFolder(String folderTitle, String folderName) {
        // Opens the details screen with the FOLDERS query type, passing the folder title and name
        // through with fixed values for the other arguments.
        CommonDetailsActivity.launch(this, QueryType.FOLDERS, "", "", 1L, folderTitle, folderName, true);
    }
}
