/*
 * Full-screen video activity that hosts a FensterVideoFragment and relays the fragment's callbacks
 * to a toolbar that slides in and out. The video list always comes from ExoPlayerDataHolder. The
 * start index comes from the intent's POS extra on a fresh start and from saved state after
 * recreation. Both are handed to the fragment in onPostCreate, and again in onVideoClicked. Every
 * creation shows the play error dialog, whose OK button finishes the activity, as do the feedback
 * dialog's buttons. Each resume stops other playback through ServiceUtils.
 */
package com.velvodor.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvodor.player.controller.IJKPlayerControllerVisibilityListener;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.helper.VolumeUtils;
import com.velvodor.player.play.FensterVideoFragment;
import com.velvodor.player.services.ServiceUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;

import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity
        implements FensterVideoFragment.VideoPlayerFragmentInteractionListener,
        IJKPlayerControllerVisibilityListener {
    /**
     * Index into videoList of the video to play; it is saved and restored under the POS key.
     */
    public int playPosition = 0;
    /**
     * Taken from ExoPlayerDataHolder on every creation rather than from the intent or saved state.
     */
    public List videoList;
    /**
     * Used only when non-null; onPostCreate and onVideoClicked skip the fragment calls otherwise.
     */
    public FensterVideoFragment playerFragment;
    public Toolbar toolbar;
    /**
     * Intent extra that is sent to the crash log when present and that changes the Back behaviour
     * when it equals PLAYER_ERROR.
     */
    public String comingFrom = "";

    /**
     * Read from the DURATION extra on a fresh start only; after recreation it stays 0.
     */
    public long duration = 0;

    /**
     * The layout direction is forced to left-to-right before super, so the layout is not mirrored
     * in right-to-left locales. Orientation is applied before setContentView, and the toolbar can
     * only be found after it. The mute flag is reset here and again in onDestroy.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        VolumeUtils.isMuted = false;
        super.onCreate(savedInstanceState);


        applyOrientation(AppThemePrefrences.GetRotateSharedPreference(getApplicationContext(), "rotate"));
        setContentView(com.velvodor.player.R.layout.textureactivity_video_player);

        toolbar = (Toolbar) findViewById(com.velvodor.player.R.id.toolbar);
        toolbar.setBackgroundResource(com.ixrovel.themelib.R.drawable.gradient_reverse_bg);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar colours below to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);


        onPrepareLayout();

        // On a fresh start the index and duration come from the intent. After recreation only the
        // index is restored, and onRestoreInstanceState later writes the same value again.
        if (savedInstanceState == null) {
            playPosition = getIntent().getIntExtra("POS", 0);
            videoList = ExoPlayerDataHolder.getVideoList();
            duration = getIntent().getLongExtra("DURATION", 0);

        } else {
            playPosition = savedInstanceState.getInt("POS", 0);
            videoList = ExoPlayerDataHolder.getVideoList();
        }

        comingFrom = getIntent().getStringExtra(ConstantStrings.COMING_FROM);
        if (!TextUtils.isEmpty(comingFrom)) {
            logComingFrom(comingFrom);
        }

        // Called unconditionally, so the dialog appears on every creation, including recreation
        // after a rotation.
        showPlayErrorDialog(VideoPlayerActivity.this);

        hideSystemUi();

    }

    public final void onPrepareLayout() {

    }

    /**
     * Records the origin in the crash log; any failure is ignored.
     */
    public final void logComingFrom(String from) {
        try {
            Bundle param = new Bundle();
            param.putString("FROM", from);
            Crashlytics.log(from);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only touches outside the dialog are blocked, so Back still cancels it without finishing the
     * activity. OK dismisses the dialog and finishes.
     */
    public final void showPlayErrorDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                com.ixrovel.themelib.R.style.AlertDialogCustom1));
        View mView = LayoutInflater.from(context).inflate(com.ixrovel.themelib.R.layout.video_play_error_dialog, null);
        alertDialogBuilder.setView(mView);

        android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        Button okButton = mView.findViewById(com.ixrovel.themelib.R.id.okay);
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(lp);

        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    finish();

                }
            }
        });

    }


    /**
     * The mail body is a newline, the Text argument, two newlines, then the app version label and
     * name. The search button is hidden. Feedback opens a mailto chooser, then dismisses and
     * finishes; if building or starting the intent throws, the dialog stays open. Cancel dismisses
     * and finishes.
     */
    public void showFeedbackDialog(Context context, String Text) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                com.ixrovel.themelib.R.style.AlertDialogCustom1));

        View mView = LayoutInflater.from(context).inflate(com.ixrovel.themelib.R.layout.network_stream_feedback, null);

        alertDialogBuilder.setView(mView);

        WindowManager.LayoutParams mWMLparams = new WindowManager.LayoutParams();

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(false);

        View feedbackButtonView = mView.findViewById(com.ixrovel.themelib.R.id.feedbackButton);
        View cancelButtonView = mView.findViewById(com.velvodor.player.R.id.cancel);

        View searchButtonView = mView.findViewById(com.ixrovel.themelib.R.id.searchButton);
        searchButtonView.setVisibility(View.GONE);

        mWMLparams.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(mWMLparams);

        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);


        feedbackButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    try {

                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", ThemeUtils.FEEDBACK_EMAIL, null));

                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ThemeUtils.SOFT_MODE_ERROR);

                        String TextDetails = "\n" + Text + "\n\n App Version :- " + AppThemePrefrences.getAppVersionName(getApplicationContext());
                        emailIntent.putExtra(Intent.EXTRA_TEXT, TextDetails);
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                        alertDialog.dismiss();
                        finish();
                    } catch (Exception ignored) {

                    }
                }
            }
        });

        cancelButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    finish();
                }
            }
        });

    }

    /**
     * errorNumber is not used; only the text reaches the feedback dialog, and any failure to show
     * it is ignored.
     */
    public void showPlaybackFeedback(int errorNumber, String Error_TEXT) {

        try {
            showFeedbackDialog(VideoPlayerActivity.this, Error_TEXT);
        } catch (Exception ignored) {

        }
    }

    /**
     * Wires the fragment here, after onCreate has settled playPosition and videoList.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        if (playerFragment != null) {
            playerFragment.setControllerVisibilityListener(this);

            playerFragment.setVideoList(videoList, playPosition);
        }

    }

    /**
     * 0 follows the sensor, 1 locks landscape and 2 locks portrait; any other value leaves the
     * requested orientation unchanged.
     */
    private void applyOrientation(int currentOrientation) {
        if (currentOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (currentOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (currentOrientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Uses IMMERSIVE without STICKY, so a swipe brings the bars back until this is called again,
     * as onVideoChanged does when it hides the toolbar.
     */
    public void hideSystemUi() {

        //noinspection deprecation
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE

        );
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        playPosition = savedInstanceState.getInt("POS", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("POS", playPosition);
    }

    /**
     * ServiceUtils.stopAllPlayback runs on every resume, not only on the first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        ServiceUtils.stopAllPlayback(this);
    }

    /**
     * Status 0 slides the toolbar back to its resting position. Any other status hides the system
     * bars again and slides the toolbar up by its bottom edge; for example, a bottom of 168 px
     * gives a translation of -168, just above the screen. Both actions run 300 ms later on the
     * calling thread, because new Handler() binds to that thread's looper.
     */
    @Override
    public void onVideoChanged(final int status) {
        if (status == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    View toolbarlayout = toolbar;
                    if (toolbarlayout != null) {
                        toolbarlayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
                    }
                }
            }, 300);
        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    hideSystemUi();
                    toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();

                }
            }, 300);

        }
    }

    @Override
    public void onVideoTitleChanged(final String title) {
        toolbar.setTitle(title);
    }


    /**
     * Moves to the chosen index, reloads the fragment's list at that index and toggles the list
     * panel. The new index is what onSaveInstanceState stores.
     */
    @Override
    public void onVideoClicked(final int indx) {
        playPosition = indx;
        if (playerFragment != null) {
            playerFragment.setVideoList(videoList, indx);
            playerFragment.toggleVideoList();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // When launched with PLAYER_ERROR, RESULT_CANCELED is set before super finishes the
        // activity, and a fade is used.
        if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("PLAYER_ERROR")) {
            setResult(RESULT_CANCELED, new Intent());
            overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
        }
        super.onBackPressed();
    }

    /**
     * Resets the shared mute flag so the next player starts unmuted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolumeUtils.isMuted = false;
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

}
