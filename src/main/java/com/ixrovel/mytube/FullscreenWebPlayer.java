/*
 * Shows a shared WebView fullscreen, taken from PlayerViews, with playback controls laid over it.
 * Play, pause and seek commands are sent as scripts through PlayerViews.runScript. The bound
 * PlayerService reports whether the player is playing and pauses or resumes it. Local broadcasts
 * write the current time and duration into fields, and a handler loop reads them every 100 ms to
 * refresh the time labels and a 0–1000 progress bar. The stopServiceOnPause flag tells a pause
 * caused by leaving through back apart from any other pause.
 */
package com.ixrovel.mytube;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrovel.themelib.BaseActivityParent;

import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FullscreenWebPlayer extends BaseActivityParent {

    Handler handler;
    WebView webView;
    private ProgressBar progressBar;
    private int currentTime;
    private long duration;
    private CurrentTimeReceiver currentTimeReceiver;
    private DurationReceiver durationReceiver;
    private TextView currentTimeView, totalTimeView;
    ImageView pauseButton, homeButton;
    View controllerScreen, allControls;
    PlayerService playerService;
    public LinearLayout fullscreenLayout;
    WindowManager.LayoutParams layoutParams;
    ViewGroup parentLayout;

    /**
     * Stays true until onBackPressed runs. While it is true, onPause pauses the player and then
     * calls onBackPressed, which clears the flag so later pauses skip both steps.
     */
    Boolean stopServiceOnPause=true;
    //defining the play/pause listener
    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The service field is set only in onServiceConnected, so taps made before the
            // connection arrives do nothing.
            if (playerService == null)
            {
                return;
            }
            // The icon is set to the action the next tap will perform, so pausing shows the play
            // icon.
            if (playerService.isPlayerPlaying())
            {
                PlayerViews.runScript(PlaybackActions.pauseVideo());
                pauseButton.setImageResource(R.drawable.exo_icon_play);
            }
            else
            {
                PlayerViews.runScript(PlaybackActions.playVideo());
                pauseButton.setImageResource(R.drawable.exo_icon_pause);
            }

        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
    };

    private View.OnClickListener controlsVisibilityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap posts a new hide after 2 s without cancelling earlier ones, so a hide
            // posted by an earlier tap can close the controls sooner than 2 s after a later tap.
            if (allControls.getVisibility()==View.GONE)
                allControls.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        allControls.setVisibility(View.GONE);
                }
            },2000);
        }
    };

    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            PlayerService.LocalBinder localBinder = (PlayerService.LocalBinder) service;

            playerService = localBinder.getService();

            // Only the not-playing case changes the icon here; when playing, the icon keeps
            // whatever the layout set.
            if (!playerService.isPlayerPlaying())
            {
                pauseButton.setImageResource(R.drawable.exo_icon_play);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };




    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The progress uses the same 0–1000 scale as updateProgress, so the target is
            // duration*progress/1000. For example, duration 300 and progress 250 give 75.
            // Multiplying before dividing, in long arithmetic, keeps the fraction. Seeks are
            // skipped while no duration has arrived (still 0).
            if (duration > 0)
            {
                PlayerViews.runScript(PlaybackActions.seekTo(duration*bar.getProgress()/((long)1000)));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onProgressChanged(SeekBar bar, int i, boolean b) {

        }
    };

    /**
     * Re-posts itself on the same handler, so the loop runs until onDestroy removes it.
     */
    private Runnable timeUpdater = new Runnable() {
        public void run() {
            updateProgress();
            handler.postDelayed(timeUpdater, 100);
        }
    };

    /**
     * One builder and formatter are reused by every formatTime call. The builder is emptied first
     * so results don't pile up.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * Holds five values per call, and each duration format string uses the ones it refers to.
     */
    private  final Object[] formatArgs = new Object[5];

    private void updateProgress() {
        this.currentTimeView.setText(formatTime(this.currentTime));
        // Before a duration is known, only the current-time label changes and the bar stays where
        // it is.
        if ( this.duration > 0) {
            this.totalTimeView.setText(formatTime(this.duration));
            // Float math, for example currentTime 75 with duration 300 gives 0.25 * 1000 = 250.
            int pos = (int) (this.currentTime * 1.0f / this.duration * 1000.0f);
            this.progressBar.setProgress(pos);
        }

    }


    private void initViews() {
        controllerScreen= findViewById(R.id.controller_screen);
        allControls= findViewById(R.id.all_controls);

        homeButton=(ImageView) findViewById(R.id.home_button);
        homeButton.setOnClickListener(backListener);

        controllerScreen.setOnClickListener(controlsVisibilityListener);

        this.totalTimeView = (TextView) findViewById(R.id.totaltime);
        this.currentTimeView = (TextView) findViewById(R.id.currenttime);

        pauseButton=(ImageView) findViewById(R.id.pause);
        pauseButton.setOnClickListener(playPauseListener);

        progressBar = (ProgressBar) findViewById(android.R.id.progress);


        // Max 1000 matches the scale used in updateProgress and in the seek listener.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        handler=new Handler();

        // The seek listener is attached only when the layout's progress view is a SeekBar;
        // otherwise the bar only displays progress.
        if (progressBar instanceof SeekBar)
        {
            SeekBar seekBar = (SeekBar) progressBar;
            seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        }
        // Starts the polling loop. The handler created above is the one onDestroy clears.
        handler.postDelayed(timeUpdater, 100);
    }

    public String formatTime(long timeSec) {
        // timeSec is in seconds, and values under 3600 use the short format. For 3725 the
        // arguments are 1 hour, 62 total minutes, 2 minutes within the hour, 3725 total seconds
        // and 5 seconds within the minute.
        String format = getString(timeSec < 60 * 60 ? R.string.durationformatshort : R.string.durationformatlong);
        formatBuilder.setLength(0);
        formatArgs[0] = timeSec / 3600;
        formatArgs[1] = timeSec / 60;
        formatArgs[2] = (timeSec / 60) % 60;
        formatArgs[3] = timeSec;
        formatArgs[4] = timeSec % 60;
        return formatter.format(format, formatArgs).toString();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after the superclass call, so later onPause calls neither pause the player nor
        // call back into this method.
        stopServiceOnPause=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_web_player);
        initViews();


        // The status bar is hidden only in landscape, and the flag is cleared in any other
        // orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //this code for hiding status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Without BIND_AUTO_CREATE this binding does not create the service, so a connection
        // arrives only if PlayerService already exists. The binding completes asynchronously.
        bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_ADJUST_WITH_ACTIVITY);

        fullscreenLayout= (LinearLayout) findViewById(R.id.layout_fullscreen);
        webView = PlayerViews.getWebView();
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so the WebView must be removed from its current parent
        // before being added here.
        parentLayout = (ViewGroup) webView.getParent();
        parentLayout.removeView(webView);
        fullscreenLayout.addView(webView, layoutParams);

        // Posts Boolean true on the default EventBus to any subscriber of that event type.
        EventBus.getDefault().post(true);


        currentTimeReceiver=new CurrentTimeReceiver();
        IntentFilter intentFilter=new IntentFilter("CURRENT_TIME");
        // Both receivers only copy extras into fields, and the polling loop turns those into
        // views.
        LocalBroadcastManager.getInstance(this).registerReceiver(currentTimeReceiver,intentFilter);

        durationReceiver=new DurationReceiver();
        IntentFilter durationIntentFilter=new IntentFilter("DURATION_TIME");
        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver,durationIntentFilter);

        // Auto-hides the controls 2 s after opening, and a tap on the controller screen brings
        // them back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allControls.setVisibility(View.GONE);
            }
        },2000);
    }


    @Override
    protected void onDestroy() {

        // Stops the 100 ms loop so it no longer touches this activity's views.
        handler.removeCallbacks(timeUpdater);

        // The binding made in onCreate is released here, whether or not a connection has arrived.
        if (serviceConnection!=null)
        {
            unbindService(serviceConnection);
        }

        // Nulling each receiver after unregistering means a second pass skips it.
        if (currentTimeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(currentTimeReceiver);
            currentTimeReceiver = null;
        }
        if (durationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(durationReceiver);
            durationReceiver = null;
        }
        com.google.android.exoplayer2.util.Log.d("fullscreen", "destroyed");

        super.onDestroy();



    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause not started by back pauses playback and leaves the screen.
        if (stopServiceOnPause) {
            if (playerService != null)
            {
                playerService.pausePlayer();
            }
            onBackPressed();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Skipped until the service connects, which usually happens after the first resume. On
        // later resumes the WebView is taken from whatever parent it has now and put back here
        // before playback resumes.
        if (playerService!=null)
        {
            parentLayout = (ViewGroup) webView.getParent();
            parentLayout.removeView(webView);
            fullscreenLayout.addView(webView, layoutParams);

            playerService.resumePlayer();
        }


    }

    public class CurrentTimeReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to 0 when the extra is missing. The value is formatted as seconds by
            // formatTime.
            currentTime = intent.getIntExtra("currentTime", 0);
        }
    }

    public class DurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays 0 until a broadcast supplies it, which keeps the bar update and seeking off.
            duration = intent.getLongExtra("durationTime", 0);

        }
    }
}
