/*
 * Runs the player screen fragment and answers player and gesture callbacks from
 * FensterVideoStateListener plus the brightness and volume listener interfaces. Completion, error
 * and previous callbacks either return a NEXT or PREV result to VideoPlayerActivity, or step
 * currentIndex through the shared video list and send the new title to the host. Brightness
 * gestures and the brightness dialog set the window's screenBrightness and show an overlay built
 * on first use. On release they save the value to the preference that restoreBrightness applies on
 * the next start. onAttach requires the host listener, and onActivityCreated must fill
 * displayMetrics before any brightness gesture.
 */
package com.velvodor.player.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.velvodor.player.activity.VideoPlayerActivity;
import com.velvodor.player.controller.IJKInterfacePlayerController;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.view.CustomLoadingView;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.ui.VerticalSeekBar;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.themelib.volume.IBrightnessChangelistener;
import com.ixrovel.themelib.volume.IVolumeChangelistener;
import com.ixrovel.themelib.volume.SpeedDialog;
import com.ixrovel.themelib.volume.VolumeDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.List;

public class IjkVideoFragment extends Fragment implements FensterVideoStateListener,VideoFragmentInterface, IBrightnessChangelistener ,IVolumeChangelistener {



    public CustomLoadingView loadingView = null;
    public IJKInterfacePlayerController playerController;
    /**
     * Holds VideoFileInfo items, cast at each use. It is loaded from ExoPlayerDataHolder in
     * onCreate only when arguments exist, and otherwise stays null.
     */
    public List fileList;
    public VideoPlayerFragmentInteractionListener interactionListener;
    /**
     * Position in fileList of the current video. It starts from the ARG_COLUMN_POSTION argument
     * and is moved by playNext and playPreviousVideo.
     */
    public int currentIndex = 0;

    public SlidingUpPanelLayout slidingLayout;
    public RecyclerView playlist;

    /**
     * Filled in onActivityCreated. adjustBrightness divides gesture deltas by its widthPixels, so
     * it must be set before any brightness gesture.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Last committed window brightness, from 0 to 1. Gesture deltas are added to this value, and
     * it changes only when brightness is restored or a gesture or dialog ends.
     */
    public float brightness = 0.5f;
    /**
     * Overlay built once on first use by showBrightnessOverlay and then reused; the seek bar,
     * value text and icon fields below belong to it.
     */
    public Dialog brightnessDialog;
    public VerticalSeekBar brightnessSeekBar;
    public TextView brightnessValueText;
    public ImageView brightnessIcon;
    public View rootView;


    public interface VideoPlayerFragmentInteractionListener {

        void onVideoIndexSelected(int index);

        void onTitleChanged(String playerTitle);

    }

    private void initViews() {

    }


    /**
     * Finishes the host only when it exists and is not already finishing, so a second close
     * request does nothing.
     */
    private void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Inside VideoPlayerActivity the list is not stepped here. When the activity was opened with
     * comingFrom PLAYER_ERROR (any case), it returns RESULT_OK with ACTION NEXT and finishes;
     * otherwise nothing happens. Other hosts advance currentIndex with wrap-around and report the
     * new title.
     */
    private void playNext() {

        FragmentActivity activity = getActivity();
        if (activity instanceof VideoPlayerActivity) {
            if (!TextUtils.isEmpty(((VideoPlayerActivity) activity).comingFrom) && ((VideoPlayerActivity) activity).comingFrom.equalsIgnoreCase("PLAYER_ERROR")) {
                if (ThemeUtils.getActivityIsAlive(activity)) {
                    Intent intent = new Intent();
                    intent.putExtra("ACTION", "NEXT");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
            return;
        }

        // Increment first, then wrap: with three items and index 2, next becomes 3, which equals
        // the size, so currentIndex resets to 0.
        int next = ++currentIndex;
        if (fileList != null && next == fileList.size()) {
            currentIndex = 0;
        }

        if (fileList != null) {
            Uri.fromFile(new File(((VideoFileInfo) fileList.get(currentIndex)).file_path));
            notifyTitle(((VideoFileInfo) fileList.get(currentIndex)).file_name);
        }


    }


    /**
     * Mirror of playNext. In VideoPlayerActivity it only returns ACTION PREV for PLAYER_ERROR
     * launches; other hosts step back with wrap-around.
     */
    private void playPreviousVideo() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoPlayerActivity) {
            if (!TextUtils.isEmpty(((VideoPlayerActivity) activity).comingFrom) && ((VideoPlayerActivity) activity).comingFrom.equalsIgnoreCase("PLAYER_ERROR")) {
                if (ThemeUtils.getActivityIsAlive(activity)) {
                    Intent intent = new Intent();
                    intent.putExtra("ACTION", "PREV");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
            return;
        }

        // Stepping back from 0 gives -1, which wraps to the last index, e.g. 2 for a three-item
        // list. The size check below keeps the lookup within the list.
        int previous = --currentIndex;
        if (previous < 0) {
            if (fileList != null) {
                currentIndex = fileList.size() - 1;
            }
        }

        if (fileList != null && fileList.size() > currentIndex) {
            Uri.fromFile(new File(((VideoFileInfo) fileList.get(currentIndex)).file_path));
            notifyTitle(((VideoFileInfo) fileList.get(currentIndex)).file_name);
        }
    }


    /**
     * Applies the saved SCREEN_BRIGHTNESS preference to the window and makes it the committed
     * brightness that gesture deltas start from.
     */
    private void restoreBrightness() {
        float brightness = AppThemePrefrences.GetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS");

        // Values below 0.05, including 0, are raised to 0.05 so the restored screen is never fully
        // dark.
        if (brightness == 0 || brightness < 0.05f) {
            brightness = 0.05f;
        }
        this.brightness = brightness;
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    private void setOrientation(int orientation) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setRequestedOrientation(orientation);
        }

    }

    /**
     * Forwards to the host set in onAttach; interactionListener is cleared again in onDetach.
     */
    private void notifyTitle(String title) {
        interactionListener.onTitleChanged(title);
    }

    private void clearState() {


    }


    /**
     * Reads the current configuration orientation and requests the other one. An orientation that
     * is neither portrait nor landscape maps to landscape.
     */
    @Override
    public void toggleOrientation() {
        int orientation = getActivity().getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * Always reports the gesture as not handled by this fragment.
     */
    @Override
    public boolean isGestureHandled(int index) {
        return false;
    }

    @Override
    public void showController() {
        playerController.show();
    }


    @Override
    public void showPlayerControls() {
       if(!ThemeUtils.getActivityIsAlive(getActivity()))
        {
            return;
        }


        showLoadingAndControls();

    }


    /**
     * Tags the error with the host's comingFrom value and lets VideoPlayerActivity show its
     * playback feedback. It then logs both a message and a Throwable to Crashlytics. Any exception
     * in this path is swallowed, so error reporting cannot throw back into the player.
     */
    @Override
    public void onMediaError(int frameworkError, String implCode) {
        try {

            String comingFrom = "";
            if(getActivity() instanceof VideoPlayerActivity)
            {
                comingFrom = ((VideoPlayerActivity)getActivity()).comingFrom;
                ((VideoPlayerActivity)getActivity()).showPlaybackFeedback(frameworkError,implCode);
            }
            Crashlytics.log(comingFrom + " --    " + implCode);
            Crashlytics.logException(new Throwable(comingFrom + " Media Player Error " + frameworkError + "  -  "+ implCode));
        }
        catch (Exception ignored)
        {

        }
    }


    /**
     * Completion goes to playNext, but only while the host activity is alive.
     */
    @Override
    public void onVideoCompleted() {

        if (!ThemeUtils.getActivityIsAlive(getActivity()))
        {
            return;
        }

        playNext();
    }

    /**
     * Playback errors take the same path as completion: advance through playNext if the activity
     * is alive.
     */
    @Override
    public void onPlaybackError() {
        if (!ThemeUtils.getActivityIsAlive(getActivity()))
        {
            return;
        }

       playNext();
    }

    @Override
    public void resetState() {
        clearState();
    }

    @Override
    public void onBrightnessScroll(float delta) {
        adjustBrightness(delta);
    }

    /**
     * Commits the brightness the gesture left on the window so the next gesture starts from it,
     * then saves it and hides the overlay. Save and dismiss failures are ignored.
     */
    @Override
    public void onBrightnessGestureEnd() {
        brightness = getActivity().getWindow().getAttributes().screenBrightness;
        try {
            AppThemePrefrences.SetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS", brightness);
            dismissBrightnessDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets window brightness to the committed value plus the scroll distance as a fraction of
     * screen width, clamped to 0..1, and shows the percentage. Example: with brightness 0.5 and
     * width 1080, delta -270 adds -0.25, giving percent 25 and screenBrightness 0.25, while delta
     * 540 gives percent 100 and 1.0. The field itself is not changed here, so each call is
     * measured from the last commit.
     */
    public void adjustBrightness(float delta) {
        Activity activity = getActivity();
        float deltaNormalized = delta / displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // The cast truncates, so a sum of 0.999 shows 99 while the window gets 0.999. A sum
        // between 0 and 0.01 truncates to 0 and sets the window fully dark.
        int percent = (int) ((brightness + deltaNormalized) * 100);
        if (percent >= 100) {
            showBrightnessOverlay(100);
            layoutParams.screenBrightness = 1.0f;
            activity.getWindow().setAttributes(layoutParams);
        } else if (percent < 0 || percent == 0) {
            showBrightnessOverlay(0);
            layoutParams.screenBrightness = 0;
            activity.getWindow().setAttributes(layoutParams);
        } else {
            showBrightnessOverlay(percent);
            layoutParams.screenBrightness = brightness + deltaNormalized;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Opens the shared brightness dialog, passing this fragment as its IBrightnessChangelistener.
     */
    @Override
    public void openBrightnessDialog() {

        SpeedDialog.createBrightnessDialog(getContext(),this);

    }

    /**
     * Does nothing unless the overlay exists and is showing. Dismiss failures are logged rather
     * than thrown.
     */
    public void dismissBrightnessDialog() {
        try {
            if (brightnessDialog != null && brightnessDialog.isShowing()) {
                brightnessDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Brightness dialog dismiss error", e));
        }
    }

    @Override
    public void playPrevious() {
        if (!ThemeUtils.getActivityIsAlive(getActivity()))
        {
            return;
        }

        playPreviousVideo();
    }



    /**
     * Passes the chosen index to the host without changing currentIndex.
     */
    @Override
    public void selectVideo(int index) {
        interactionListener.onVideoIndexSelected(index);
    }

    @Override
    public void onTransformChanged(Matrix mx) {

    }

    /**
     * The volume dialog is created from the activity; onVolumeChange below ignores reported
     * values.
     */
    @Override
    public void showVolumeDialog() {
        VolumeDialog.createVolumeDialog(getActivity());

    }

    @Override
    public void onBufferUpdate(int percent) {

    }


    /**
     * Metrics must be filled before any brightness gesture uses widthPixels. Saved brightness is
     * then applied, and setHasOptionsMenu lets onCreateOptionsMenu add the video menu.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        restoreBrightness();
        setHasOptionsMenu(true);
    }

    /**
     * The host must implement VideoPlayerFragmentInteractionListener; any other context fails
     * attachment with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoPlayerFragmentInteractionListener) {
            interactionListener = (VideoPlayerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    /**
     * Maps the dialog's 0..100 value to window brightness, clamping at both ends; for example, 40
     * becomes 0.4. The committed field waits for onBrightnessChanged. Exceptions, such as a
     * missing activity, are ignored.
     */
    @Override
    public void onBrightnessChange(int brightness) {
        try {
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();

            if (brightness >= 100) {
                layoutParams.screenBrightness = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            } else if (brightness < 0 || brightness == 0) {
                layoutParams.screenBrightness = 0;
                getActivity().getWindow().setAttributes(layoutParams);
            } else {

                layoutParams.screenBrightness = brightness / 100.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Commits the dialog's final window brightness as the start point for gestures, saves it and
     * hides the gesture overlay.
     */
    @Override
    public void onBrightnessChanged() {
        try {
            brightness = getActivity().getWindow().getAttributes().screenBrightness;
            AppThemePrefrences.SetFloatSharedPreference(getContext(), "SCREEN_BRIGHTNESS", brightness);
            dismissBrightnessDialog();
        } catch (Exception e) {

        }

    }

    /**
     * The arguments carry only the starting index. The list is read from ExoPlayerDataHolder at
     * this moment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("ARG_COLUMN_POSTION");
            this.fileList = ExoPlayerDataHolder.getVideoList();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_video_view, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, binds the controller, loading view, sliding panel and playlist, and
     * gives the playlist a horizontal layout. Both the list holder button and the close button
     * collapse the panel.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fenster_ijk_video, container, false);

        playerController = rootView.findViewById(R.id.play_video_controller);
        loadingView = rootView.findViewById(R.id.play_video_loading);
        slidingLayout = rootView.findViewById(R.id.sliding_layout);

        playlist = rootView.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        playlist.setLayoutManager(llm);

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
    }

    /**
     * Drops the host reference so the detached fragment keeps no link to the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * Home closes the activity, the brightness item opens the brightness dialog and share sends
     * the current file. Every case still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            closeActivity();
        } else if (itemId == R.id.action_brightness) {
            SpeedDialog.createBrightnessDialog(getActivity(), this);
        } else if (itemId == R.id.action_share) {
            shareVideo();
        }


        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onVolumeChange(int volume) {


    }

    /**
     * Shares the file at currentIndex when the index is in range and the path is set; otherwise
     * nothing happens. Any failure, such as FileProvider rejecting the path, is logged and shown
     * as a toast.
     */
    public void shareVideo() {


        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        try {
            if (fileList != null && currentIndex < fileList.size()) {
                if (((VideoFileInfo) fileList.get(currentIndex)).file_path != null) {
                    File myFile = new File(((VideoFileInfo) fileList.get(currentIndex)).file_path);
                    // On Nougat and later, a FileProvider content URI with a read grant is sent.
                    // Older versions send a plain file URI. The authority must match a
                    // FileProvider configured for the app.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri uriForFile = FileProvider.getUriForFile(getContext(), "com.ixrovel.music.provider", myFile);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myFile));
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share video"));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Issue in share ExoPlayer Screen", e));
            Toast.makeText(getContext(), "Can't share this video, Security Issue!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the brightness percentage (0..100, despite the parameter name) in a centered overlay
     * built on the first call. Its window is not focusable, not touch modal and not touchable, so
     * touches keep reaching the player while a gesture continues.
     */
    public void showBrightnessOverlay(int delta) {
        if (brightnessDialog == null) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.ak_brightness_dialog_m, null);
            brightnessValueText = layout.findViewById(R.id.textViewValume);
            brightnessIcon = layout.findViewById(R.id.brightness);
            brightnessIcon.setImageResource(R.drawable.ic_brightness_high_white_48dp);
            brightnessIcon.setTag(R.drawable.ic_brightness_high_white_48dp);
            brightnessSeekBar = layout.findViewById(R.id.brightness_progressbar);

            brightnessDialog = new Dialog(getActivity(), com.ixrovel.themelib.R.style.jc_style_dialog_progress);
            brightnessDialog.setContentView(layout);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = brightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            brightnessDialog.getWindow().setAttributes(params);
        }
        // show runs only when the overlay is hidden, so repeated scroll updates just refresh the
        // bar and text.
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }

        brightnessSeekBar.setProgress(delta);
        brightnessValueText.setText(delta + "");

        // The icon's tag holds its current drawable id, so the image is swapped only when crossing
        // between 0 and above 0. For example, 0 shows the low icon and 1 shows the high one.
        if (delta < 0 || delta == 0) {
            if ((int) brightnessIcon.getTag() == R.drawable.ic_brightness_high_white_48dp) {
                brightnessIcon.setImageResource(R.drawable.ic_brightness_low_white_48dp);
                brightnessIcon.setTag(R.drawable.ic_brightness_low_white_48dp);
            }
        } else {
            if ((int) brightnessIcon.getTag() == R.drawable.ic_brightness_low_white_48dp) {
                brightnessIcon.setImageResource(R.drawable.ic_brightness_high_white_48dp);
                brightnessIcon.setTag(R.drawable.ic_brightness_high_white_48dp);
            }
        }
    }

    /**
     * Hides the loading indicator and shows the controller; showPlayerControls calls it after its
     * activity check.
     */
    public void showLoadingAndControls() {

        loadingView.hide();
        playerController.show();

    }

}
