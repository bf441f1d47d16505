package com.velvodor.player.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.velvodor.player.activity.VideoPlayerActivity;
import com.velvodor.player.adapter.VideoPlayerListAdapter;
import com.velvodor.player.controller.IJKInterfacePlayerController;
import com.velvodor.player.controller.IJKPlayerControllerVisibilityListener;
import com.velvodor.player.controller.MyMediaPlayerControllerM;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.helper.Utils;
import com.velvodor.player.videodata.VideoUtils;
import com.velvodor.player.view.CustomLoadingView;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.ui.VerticalSeekBar;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelib.volume.IBrightnessChangelistener;
import com.ixrovel.themelib.volume.IVolumeChangelistener;
import com.ixrovel.themelib.volume.SpeedDialog;
import com.ixrovel.themelib.volume.VolumeDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

/**
 * Acts as the controller's play-state listener and as the brightness and volume listener handed to
 * the themelib dialogs, so its callbacks arrive from the controller view and from those dialogs.
 */
public class FensterVideoFragment extends Fragment
        implements FensterVideoStateListener, IBrightnessChangelistener, IVolumeChangelistener {

    public View rootView;
    public RecyclerView videoRecyclerView;
    public IJKInterfacePlayerController playerController;
    public VideoPlayerFragmentInteractionListener interactionListener;
    public CustomLoadingView loadingView;
    /**
     * Index into videoList of the playing item, first read from the ARG_COLUMN_POSTION argument
     * and moved by playNext and playPrevious.
     */
    public int currentPosition = 0;
    /**
     * Read from the ARG_COLUMN_DURATION argument in onCreate.
     */
    public long videoDuration = 0L;
    public SlidingUpPanelLayout slidingLayout;
    /**
     * Raw list whose items are cast to VideoFileInfo wherever a path or name is needed; it stays
     * null when the fragment has no arguments.
     */
    public List videoList;
    /**
     * Mirrors the persisted loop-one setting, read in onCreate and flipped by the loopone menu
     * item.
     */
    public boolean loopOne;
    public TextView sleepTimeText;
    public ImageView imageView;
    public Animation moveAnimation;
    public String videoTitle = "";
    public Button resetButton;
    public Button cancelButton;
    public Button okButton;
    public LinearLayout sleepTimeLayout;
    public TextView sleepMinLabel;
    public TextView sleepMinutesText;
    public SeekBar sleepSeekBar;
    /**
     * Sleep-timer length in minutes as picked on the seek bar; the OK button multiplies it by
     * 60000 before starting the timer.
     */
    public int sleepMinutes = 0;
    /**
     * Built once by showBrightnessDialog and then reused, so its child views below are only bound
     * after the first gesture.
     */
    public Dialog brightnessDialog;
    public ImageView brightnessIcon;
    public TextView brightnessValueText;
    public VerticalSeekBar brightnessSeekBar;
    public IntentFilter batteryFilter;
    // Shows the battery level in the player controller.
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Converts level and scale to a whole percent, for example level 50 with scale 200
            // gives 25; the float cast of the result truncates any fraction.
            int batteryPct = (int) ((float) level / scale * 100.0f);

            // The receiver is registered in onCreate, before onCreateView assigns the controller,
            // so the null check covers a broadcast that arrives first; a computed 0 is not shown.
            if(batteryPct!=0 && playerController !=null)
            {
                String message = batteryPct + "%";
                playerController.setVideoPath(message);
            }
        }
    };
    public DisplayMetrics displayMetrics;
    /**
     * Window brightness from 0 to 1 that swipe gestures add to; it changes only when a gesture or
     * slider change is committed or saved brightness is restored.
     */
    public float screenBrightness = 0.5f;
    public AlertDialog sleepDialog;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must remain.
     */
    public FensterVideoFragment() {
    }

    @Override
    public void playPrevious() {

        // Opened after a player error: hand the navigation back to the caller
        FragmentActivity context = getActivity();
        // Only a VideoPlayerActivity host takes this branch; inside it nothing happens unless
        // comingFrom is PLAYER_ERROR and the activity is alive.
        if (context instanceof VideoPlayerActivity) {
            VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) context;
            if (!TextUtils.isEmpty(videoPlayerActivity.comingFrom)) {
                if (videoPlayerActivity.comingFrom.equalsIgnoreCase("PLAYER_ERROR") && ThemeUtils.getActivityIsAlive(context)) {
                    Intent data = new Intent();
                    data.putExtra("ACTION", "PREV");
                    // The ACTION extra of PREV tells the launching screen which way to move before
                    // this activity closes.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        } else {
            currentPosition--;
            // Wraps past the start, for example position 0 in a five-item list goes to -1 and then
            // to 4; with a null list the index stays -1.
            if (currentPosition < 0) {
                if (videoList != null) {
                    currentPosition = videoList.size() - 1;
                }
            }

            // The range check skips empty lists, where the wrap gives size() - 1 = -1, and a null
            // list.
            if (videoList != null && currentPosition >= 0 && videoList.size()>currentPosition) {
                Uri.fromFile(new File(((VideoFileInfo) videoList.get(currentPosition)).file_path));
                updateTitle(((VideoFileInfo) videoList.get(currentPosition)).file_name);
            }
        }

    }

    @Override
    public void toggleOrientation() {
        // Portrait switches to landscape, landscape to portrait, and any other reported
        // orientation falls back to landscape.
        int currentOrientation = this.getActivity().getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    // Sets the playlist and plays the item at the given position
    public void setVideoList(List videoList, int pos) {
        this.videoList = videoList;
        currentPosition = pos;

        // The list and position are stored even when this check fails; an empty or too short list
        // is only reported to Crashlytics and the title is left as it was.
        if(videoList!=null && videoList.size()>0 && this.videoList.size()>pos)
        {
            Uri.fromFile(new File(((VideoFileInfo) this.videoList.get(pos)).file_path));
            updateTitle(((VideoFileInfo) videoList.get(currentPosition)).file_name);
        }
        else
        {
            Crashlytics.logException(new Throwable("Video list is empty in Soft player"));
        }

    }
    @Override
    public boolean isGestureHandled(int what) {
        return false;
    }

    private void registerBatteryReceiver()
    {

        try {
            // The filter is kept in a field; any exception during registration is ignored, so the
            // receiver may stay unregistered.
            batteryFilter=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // From Android O the overload with flags is used, passing RECEIVER_NOT_EXPORTED so
                // only system and in-app senders reach the receiver.
                getContext().registerReceiver(batteryReceiver,batteryFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else {
                getContext().registerReceiver(batteryReceiver,batteryFilter);
            }
        }catch (Exception ignored){}


    }

    private void restoreBrightness() {
        // The default of -1 marks a missing preference: -1 becomes 0.5 and a saved 0 becomes 0.05,
        // so a new screen starts half bright and never at zero.
        float brightnessLevel = AppThemePrefrences.GetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS", -1f);
        if (brightnessLevel == 0f) {
            brightnessLevel = 0.05f;
        }
        if (brightnessLevel == -1f) {
            brightnessLevel = 0.5f;
        }
        // Setting both the field and the window keeps the next swipe starting from the restored
        // level.
        screenBrightness = brightnessLevel;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = brightnessLevel;
        getActivity().getWindow().setAttributes(lp);
    }

    private void setOrientation(int orientation) {
        // Skips the request when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setRequestedOrientation(orientation);
        }
    }
    public final void updateTitle(String title) {

        // Relies on the listener set in onAttach; onDetach clears it again.
        interactionListener.onVideoTitleChanged(title);
    }
    public void setControllerVisibilityListener(IJKPlayerControllerVisibilityListener listener) {
       // Needs the controller bound in onCreateView.
       playerController.setVisibilityListener(listener);
    }
    public void shareVideo() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        try {
            // Nothing is shared when the index is out of range or the item has no path; any
            // failure while building or starting the chooser is logged and shown as a toast.
            if (videoList != null && currentPosition < videoList.size()) {
                if(((VideoFileInfo) videoList.get(currentPosition)).file_path!=null) {
                    File f = new File(((VideoFileInfo) videoList.get(currentPosition)).file_path);
                    // From Nougat a content Uri from FileProvider is shared. Its authority must
                    // match a provider declared by the app. getUriForFile throws for files outside
                    // the provider's configured paths, which the catch below reports with a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.ixrovel.music.provider", f));
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Puts the Uri into the Intent, keyed by EXTRA_STREAM for the application to load.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    }

                    RemotConfigUtils.sharewithAppUrl(share,getActivity());
                    startActivity(Intent.createChooser(share, "Share video"));
                }
            }
        } catch (Throwable t) {
            Crashlytics.logException(new Throwable("Issue in share ExoPlayer Screen", t));
            Toast.makeText(getContext(), "Can't share this video, Security Issue!", Toast.LENGTH_SHORT).show();
        }
    }

    public void showBrightnessDialog(int brightness) {
        if (brightnessDialog == null) {
            // The layout is inflated with no parent because it becomes the content of a dialog
            // window.
            View customeLayout = LayoutInflater.from(getContext()).inflate(R.layout.ak_brightness_dialog_m, null);
            brightnessValueText = (TextView) customeLayout.findViewById(R.id.textViewValume);
            brightnessIcon = (ImageView) customeLayout.findViewById(R.id.brightness);
            brightnessIcon.setImageResource(R.drawable.ic_brightness_high_white_48dp);
            brightnessIcon.setTag(R.drawable.ic_brightness_high_white_48dp);
            brightnessSeekBar = (VerticalSeekBar) customeLayout.findViewById(R.id.brightness_progressbar);
            brightnessDialog = new Dialog(getActivity(), com.ixrovel.themelib.R.style.jc_style_dialog_progress);
            brightnessDialog.setContentView(customeLayout);
            // The not-focusable, not-touch-modal and not-touchable flags let touches pass through
            // to the player window, so the swipe that opened this dialog keeps driving it.
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = brightnessDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            brightnessDialog.getWindow().setAttributes(layoutParams);
        }
        // Later calls during the same swipe only refresh the bar, text and icon.
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        brightnessSeekBar.setProgress(brightness);
        brightnessValueText.setText("" + brightness);
        // The icon tag holds the drawable id now shown, so the image is swapped only when the
        // level crosses zero: above 0 shows the high icon, 0 or less the low one.
        if (brightness >= 0 && brightness != 0) {
            if ((int) (brightnessIcon.getTag()) == R.drawable.ic_brightness_low_white_48dp) {
                brightnessIcon.setImageResource(R.drawable.ic_brightness_high_white_48dp);
                brightnessIcon.setTag(R.drawable.ic_brightness_high_white_48dp);
            }

        } else {
            if ((int) (brightnessIcon.getTag()) == R.drawable.ic_brightness_high_white_48dp) {
                brightnessIcon.setImageResource(R.drawable.ic_brightness_low_white_48dp);
                brightnessIcon.setTag(R.drawable.ic_brightness_low_white_48dp);
            }

        }
    }

    public void hideLoadingAndShowController() {
            loadingView.hide();
            playerController.show();

    }

    @Override
    public void showController() {
        playerController.show();
    }
    public final void handlePlayStarted()
    {

    }
    @Override
    public void showPlayerControls() {
        // Skips the UI update when the activity is no longer alive.
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            hideLoadingAndShowController();
        }
    }

    @Override
    public void onMediaError(int what, String from) {
        try {
            FragmentActivity context = getActivity();
            String comingFrom = "";
            // Only a VideoPlayerActivity host shows playback feedback and supplies comingFrom;
            // other hosts log with an empty prefix.
            if (context instanceof VideoPlayerActivity) {
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity)  context;
                comingFrom = videoPlayerActivity.comingFrom;
                videoPlayerActivity.showPlaybackFeedback(what ,from);
            }
                // The log message holds the error code; any exception here is ignored.
                Crashlytics.logException(new Throwable(comingFrom  + " Media Player Error " + what + "  -  " ));

        }catch (Exception ignored){
        }
    }


    @Override
    public void onVideoCompleted() {
        // Completion and playback errors both move on through playNext, and only while the
        // activity is alive.
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
           playNext();
        }
    }

    @Override
    public void onPlaybackError() {
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            playNext();
        }
    }


    @Override
    public void resetState() {
        handlePlayStarted();
    }


    @Override
    public void onBrightnessScroll(float deltaY) {
        changeBrightness(deltaY);
    }

    @Override
    public void onBrightnessGestureEnd() {
        // Reads the level the swipe left on the window, makes it the new baseline and saves it so
        // restoreBrightness picks it up next time.
        screenBrightness = getActivity().getWindow().getAttributes().screenBrightness;
        try {
            AppThemePrefrences.SetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS", screenBrightness);
            dismissBrightnessDialog();
        }catch (Exception ignored){}

    }

    @Override
    public void openBrightnessDialog() {
        // Passes this fragment as the IBrightnessChangelistener, then hides the controller so it
        // does not cover the dialog.
        SpeedDialog.createBrightnessDialog(getContext(),this);
        if(playerController!=null)
        {
            playerController.hide();
        }
    }

    public void onPreviousClicked() {
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            playPrevious();
        }
    }

    @Override
    public void selectVideo(int position) {
        // Forwards the tapped index to the host; after onDetach the tap is dropped.
        if(interactionListener!=null)
        {
            interactionListener.onVideoClicked(position);
        }
    }

    @Override
    public void onTransformChanged(Matrix matrix) {

    }

    @Override
    public void showVolumeDialog() {
        // Opens the volume dialog and hides the controller, like the brightness dialog path.
        VolumeDialog.createVolumeDialog(getActivity());
        if(playerController!=null)
        {
            playerController.hide();
        }
    }

    @Override
    public void onBufferUpdate(int currentOrientationFlag) {

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The metrics are captured here because changeBrightness divides by their widthPixels, so
        // no swipe can be handled before this runs.
        DisplayMetrics dm = new DisplayMetrics();
        displayMetrics = dm;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        restoreBrightness();
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);
        // The adapter gets the list read in onCreate and the host as its listener.
        videoRecyclerView.setAdapter(new VideoPlayerListAdapter(videoList, interactionListener,1));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; any other host makes
        // attaching throw.
        if (context instanceof VideoPlayerFragmentInteractionListener) {
            interactionListener = (VideoPlayerFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }

    @Override
    public void onBrightnessChange(int brightness) {

        try {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Maps slider progress to window brightness: 100 or more gives 1.0, 40 gives 0.4, and
            // 0 or less gives 0.01; the baseline field is left as it was until
            // onBrightnessChanged.
            if (brightness >= 100) {
                lp.screenBrightness = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            } else if (brightness >= 0 && brightness != 0) {
                lp.screenBrightness = ((float) brightness) / 100.0f;
                getActivity().getWindow().setAttributes(lp);
            } else {
                lp.screenBrightness = 0.01f;
                getActivity().getWindow().setAttributes(lp);
            }
        }catch (Exception ignored){}

    }

    @Override
    public void onBrightnessChanged() {
        try {
            // Commits the slider result the same way a finished swipe does: it becomes the
            // baseline, is saved and closes the overlay dialog.
            screenBrightness = getActivity().getWindow().getAttributes().screenBrightness;
            AppThemePrefrences.SetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS", screenBrightness);
            dismissBrightnessDialog();
        }catch (Exception ignored){}

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position stays 0 and videoList stays null, which every navigation
        // path checks for.
        if (getArguments() != null) {

            currentPosition = getArguments().getInt("ARG_COLUMN_POSTION");
            videoDuration = getArguments().getLong("ARG_COLUMN_DURATION");
            videoList = ExoPlayerDataHolder.getVideoList();
        }
        loopOne=VideoUtils.isLoopOne(getContext());

        // Paired with the unregister call in onDestroy.
        registerBatteryReceiver();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            try {
                // Inflates through the activity's inflater rather than the one passed in; a
                // failure is logged and the menu is left without these items.
                getActivity().getMenuInflater().inflate(R.menu.menu_video_view, menu);
            } catch (Exception e) {
                Crashlytics.logException(new Throwable("IJK Player BIG Issue ", e));
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fenster_video, container, false);
        imageView = rootView.findViewById(R.id.imageView);
        playerController = (IJKInterfacePlayerController) rootView.findViewById(R.id.play_video_controller);
        loadingView = (CustomLoadingView) rootView.findViewById(R.id.play_video_loading);
        slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        videoRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // The playlist scrolls horizontally.
        LinearLayoutManager lm=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        videoRecyclerView.setLayoutManager(lm);
        moveAnimation= AnimationUtils.loadAnimation(getContext(),com.ixrovel.themelib.R.xml.move);
        // Both the list-holder button and the close button collapse the sliding panel.
        rootView.findViewById(R.id.imageButtonListHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        rootView.findViewById(R.id.close_list_layer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(batteryReceiver!=null)
        {
            // Undoes the registration made in onCreate.
            getContext().unregisterReceiver(batteryReceiver);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops selectVideo from reaching a host that is gone.
        interactionListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each branch handles its own item and then all fall through to the superclass result.
        if (id == android.R.id.home) {
            finishActivity();
        } else if (id == R.id.action_brightness) {
            SpeedDialog.createBrightnessDialog(getActivity(),this);
        } else if (id == R.id.screen_shot) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200);
        }else if(id == R.id.sleep_mode) {
            openSleepMode();
            if(playerController!=null)
            {
                playerController.hide();
            }
        }else if (id == R.id.action_share) {
            shareVideo();
        } else if (id == R.id.loopone) {

                // The checked state flips, and the new value is written to the setting and to
                // loopOne in the same order in both branches.
                if (item.isChecked()) {
                    VideoUtils.setLoopOne(getContext(),false);
                    item.setChecked(false);
                    loopOne=false;
                } else {
                VideoUtils.setLoopOne(getContext(),true);
                item.setChecked(true);
                loopOne=true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so playerController is already bound when the fragment
        // registers itself.
        registerPlayStateListener();
    }

    @Override
    public void onVolumeChange(int volumeLevelInProgress) {
    }

    public void toggleVideoList() {
        if (slidingLayout != null) {
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                // Expanding also makes holder_list visible; collapsing leaves its visibility as it
                // is.
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                rootView.findViewById(R.id.holder_list).setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeBrightness(float deltaY) {
        Activity context = getActivity();
        // The swipe distance is scaled by screen width, for example deltaY 216 on a
        // 1080-pixel-wide screen gives 0.2.
        float percent = deltaY / ((float) displayMetrics.widthPixels);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // deltaY is added to the fixed baseline, so the level depends only on the current deltaY:
        // baseline 0.5 with percent 0.2 gives 70, a dialog value of 70 and window brightness 0.7.
        int currentBrightness = (int) ((screenBrightness + percent) * 100.0f);
        if (currentBrightness >= 100) {
            showBrightnessDialog(100);
            lp.screenBrightness = 1.0f;
            context.getWindow().setAttributes(lp);
        } else if (currentBrightness >= 0 && currentBrightness != 0) {
            showBrightnessDialog(currentBrightness);
            lp.screenBrightness = screenBrightness + percent;
            context.getWindow().setAttributes(lp);
        } else {
            showBrightnessDialog(0);
            lp.screenBrightness = 0.01f;
            context.getWindow().setAttributes(lp);
        }
    }

    private void dismissSleepDialog() {

        // Dismisses only a showing dialog and only while the activity is alive.
        if (sleepDialog != null && sleepDialog.isShowing() && ThemeUtils.getActivityIsAlive(getActivity())) {
            sleepDialog.dismiss();
        }

    }
    public void showSleepDialog(Context context) {

        // The stored SLEEP_TIME value seeds the seek bar and the minute text.
        sleepMinutes = AppThemePrefrences.GetIntSharedPreference(context,"SLEEP_TIME");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.sleep, null);

        builder.setView(dialoglayout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A new dialog is built on every call and replaces the reference held in sleepDialog.
        sleepDialog = builder.create();

        sleepDialog.show();
        sleepSeekBar = (SeekBar) dialoglayout.findViewById(R.id.sleep_sheekbar);
        sleepMinutesText = (TextView) dialoglayout.findViewById(R.id.sleep_min);
        resetButton = (Button) dialoglayout.findViewById(R.id.reset);
        cancelButton = (Button) dialoglayout.findViewById(R.id.cancel);
        okButton = (Button) dialoglayout.findViewById(R.id.ok);
        sleepTimeText = (TextView) dialoglayout.findViewById(R.id.sleepT);
        // sleepMinLabel and sleepMinutesText are both bound to the view with id sleep_min.
        sleepMinLabel = (TextView) dialoglayout.findViewById(R.id.sleep_min);
        sleepTimeLayout = (LinearLayout) dialoglayout.findViewById(R.id.linearLayout);

        sleepSeekBar.setProgress(Utils.pendingPosition);
        sleepMinLabel.setText("0");
        sleepSeekBar.setProgress(sleepMinutes);

        layoutParams.copyFrom(sleepDialog.getWindow().getAttributes());
        sleepDialog.getWindow().setAttributes(layoutParams);
        sleepDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelib.R.drawable.custom_border);


        // A saved non-zero time shows the minute layout in place of the sleepTimeText view.
        if (sleepMinutes != 0) {
            sleepSeekBar.setProgress(sleepMinutes);
            sleepMinutesText.setText(String.valueOf(sleepMinutes));
            sleepTimeText.setVisibility(View.GONE);
            sleepTimeLayout.setVisibility(View.VISIBLE);
        }
        sleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // sleepMinutes always ends equal to the current progress; 0 shows sleepTimeText
                // again and hides the minute layout.
                sleepMinutes=0;
                sleepMinutes=progress;
                sleepMinutes=seekBar.getProgress();
                if(progress==0)
                {sleepTimeText.setVisibility(View.VISIBLE);
                    sleepTimeLayout.setVisibility(View.GONE);

                }else
                {   sleepTimeText.setVisibility(View.GONE);
                    sleepTimeLayout.setVisibility(View.VISIBLE);
                    sleepMinutesText.setText(String.valueOf(progress));
                    sleepSeekBar.setProgress(progress);
                }}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 0 pick passes 0 to startSleepTimer and shows the disabled message; any other
                // pick is sent in milliseconds, for example 15 minutes gives 900000.
                if (  sleepMinutes==0) {
                    dismissSleepDialog();
                    Toasty.error(getContext(), getContext().getResources().getString(com.ixrovel.themelib.R.string.disabled_sleep_time)).show();
                    MyMediaPlayerControllerM.SleepTimerUtilsVideo1.setContext(getContext());
                    MyMediaPlayerControllerM.SleepTimerUtilsVideo1.startSleepTimer(sleepMinutes);
                }else
                {
                    dismissSleepDialog();
                    MyMediaPlayerControllerM.SleepTimerUtilsVideo1.startSleepTimer(sleepMinutes*60000);
                    Toasty.success(getContext(), "Sleep timer has been enabled for "+sleepMinutes+" minutes").show();
                }

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the running timer before the dialog closes.
                MyMediaPlayerControllerM.SleepTimerUtilsVideo1.cancelSleepTimer();
                dismissSleepDialog();
                Toasty.success(getContext(), getContext().getResources().getString(com.ixrovel.themelib.R.string.sleep_times_has_disabled)).show();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepDialog != null) {
                    // Closes the dialog without touching the timer.
                    sleepDialog.cancel();
                }
            }
        });

    }
    public void dismissBrightnessDialog() {
        try {
            // A failed dismiss is logged rather than thrown, so gesture end handlers are not
            // interrupted.
            if (brightnessDialog != null && brightnessDialog.isShowing()) {
                brightnessDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Brightness dialog dismiss error", e));
        }
    }

    public final void registerPlayStateListener() {
        // Needs the controller bound in onCreateView.
        playerController.setOnPlayStateListener(this);
    }

    private void finishActivity() {
        // Skips finishing when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void openSleepMode() {
        try {
            {
                showSleepDialog(getContext());
                // The analytics event is sent only after the dialog shows; a failure shows an info
                // toast and is logged.
                FirebaseAnalyticsUtils.Companion.sendEvent(getContext(), "VIDEO_SLEEP_SW", "TAP_VIDEO_SLEEP_SW");
            }
        } catch (Exception ignored) {

            Toasty.info(getContext(), getContext().getResources().getString(com.ixrovel.themelib.R.string.not_work_sleep_mode)).show();
            Crashlytics.logException(new Throwable("Sleep mode issue", ignored));

        }
    }


    private void playNext() {
        FragmentActivity context = getActivity();
        // As in playPrevious, a VideoPlayerActivity host only acts when comingFrom is PLAYER_ERROR
        // and returns an ACTION extra of NEXT.
        if ( context instanceof VideoPlayerActivity) {
            VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) context;
            if (!TextUtils.isEmpty(videoPlayerActivity.comingFrom)) {
                if (videoPlayerActivity.comingFrom.equalsIgnoreCase("PLAYER_ERROR") && ThemeUtils.getActivityIsAlive(context)) {
                    Intent data = new Intent();
                    data.putExtra("ACTION", "NEXT");
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }

        } else {
            currentPosition++;
            // Wraps past the end, for example index 2 of a three-item list goes to 3 and then to
            // 0; a null list only increments the index.
            if (videoList != null && (currentPosition >= videoList.size() || currentPosition < 0)) {
                currentPosition = 0;
            }

            if (videoList != null && videoList.size() > currentPosition) {
                Uri.fromFile(new File(((VideoFileInfo) videoList.get(currentPosition)).file_path));
                updateTitle(((VideoFileInfo) videoList.get(currentPosition)).file_name);
            }
        }
    }
    // Container Activity must implement this interface
    public interface VideoPlayerFragmentInteractionListener {
        /**
         * The fragment calls onVideoClicked from selectVideo and onVideoTitleChanged from
         * updateTitle, and the playlist adapter receives the same listener.
         */
        void onVideoClicked(int position);
        void onVideoChanged(int position);

        void onVideoTitleChanged(String title);
    }
}
