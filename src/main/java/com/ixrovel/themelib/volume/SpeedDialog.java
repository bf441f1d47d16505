/*
 * Builds and shows two AlertDialogs from layout resources: a brightness slider and a
 * playback-speed stepper. The brightness slider starts from a stored preference and forwards every
 * change to its listener. In the speed dialog, one shared array element holds the current speed.
 * Button taps, long-press repeat loops and reset all read and update that element, refresh the
 * text and notify the listener. Each dialog is shown first, and only then are its window
 * attributes copied, resized from dp to pixels and given a background.
 */
package com.ixrovel.themelib.volume;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ThemeUtils;

public class SpeedDialog {
    /**
     * Step used by the long-press repeat loops; public and mutable, so other code can change the
     * repeat step for dialogs built later.
     */
    public static int speed_inrement_longpress=10;
    /**
     * Step used by single taps on the speed buttons, read through getSpeedIncrement.
     */
    private static int speed_inrement=10;


    public static int getSpeedIncrement()
    {
        return speed_inrement;
    }

    public static void createBrightnessDialog(final Context context, final IBrightnessChangelistener brightnessChangelistener)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.brightness_settings_dialog, null);
        builder.setView(layout);
        final TextView brightnessText = layout.findViewById(R.id.brightness);
        final SeekBar brightnessBar = layout.findViewById(R.id.media_brightness_progress);
        // The stored preference is a fraction scaled to slider units, so 0.45 becomes 45 and the
        // cast drops any remainder.
        int currentBrightness = (int) (AppThemePrefrences.GetFloatSharedPreference(context,"SCREEN_BRIGHTNESS")*100);
        // Runs before the change listener is attached, so setting the initial position does not
        // notify the listener.
        brightnessBar.setProgress(currentBrightness);

        brightnessText.setText(currentBrightness+"");
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for every progress change whether or not fromUser is true.
                brightnessChangelistener.onBrightnessChange(progress);
                brightnessText.setText(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The drag-start event, not drag-end, is what triggers onBrightnessChanged.
                brightnessChangelistener.onBrightnessChanged();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Attributes are copied after show so the dialog's real window parameters are the base for
        // the size override.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = (int) ThemeUtils.convertDpToPixel(300,context);
        wmlp.height = (int) ThemeUtils.convertDpToPixel(130,context);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);
        layout.findViewById(R.id.closevolumedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }




    /**
     * Opens the speed dialog starting at initialSpeed and reports each accepted change through
     * speedChangeListener.
     */
    public static void createSpeedDialog(final Context context, final ISpeedChangelistener speedChangeListener, final int initialSpeed)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.speed_settings_dialog, null);
        builder.setView(layout);
        final TextView speedText = layout.findViewById(R.id.et_speed);
        speedText.setText(initialSpeed+"");
        final ImageView decreaseSpeedButton = layout.findViewById(R.id.decrease_speed);
        // current speed, shared by all listeners of the dialog
        final int[] speedHolder = {initialSpeed};
        decreaseSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers only while the speed is strictly above the step, so with step 10 the
                // value 20 becomes 10 and then stops, while 15 becomes 5 and then stops.
                if(speedHolder[0]>getSpeedIncrement())
                {
                    int newPlayBackSpeed=speedHolder[0]-getSpeedIncrement();
                    speedText.setText(newPlayBackSpeed+"");
                    speedChangeListener.onPlaybackSpeedChange(newPlayBackSpeed);
                    speedHolder[0] =newPlayBackSpeed;
                }

            }
        });

        // while the button stays pressed, the speed keeps changing every 100 ms
        decreaseSpeedButton.setOnLongClickListener(new View.OnLongClickListener() {
            // Created in the instance initializer below on the thread that builds the dialog, so
            // the repeat loop runs on that thread's message queue.
            private Handler mHandler;
            private Runnable incrementRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clearing pending runs first keeps only one copy of the loop queued.
                    mHandler.removeCallbacks(this);
                    // Once the button is released the runnable does not repost, which ends the
                    // loop.
                    if(decreaseSpeedButton.isPressed())
                    {
                        if (speedHolder[0] > speed_inrement_longpress) {
                            int newPlayBackSpeed = speedHolder[0] - speed_inrement_longpress;
                            speedText.setText(newPlayBackSpeed + "");
                            speedChangeListener.onPlaybackSpeedChange(newPlayBackSpeed);
                            speedHolder[0] = newPlayBackSpeed;
                        }
                        // Re-posts even when the speed is not above the step, so the loop keeps polling
                        // the press state until release.
                        mHandler.postDelayed(this, 100);
                    }

                }
            };
            {
                mHandler = new Handler();
            }

            @Override
            public boolean onLongClick(View v) {
                // Starts the loop at once; returning true consumes the long click so the tap
                // listener does not also fire.
                mHandler.postDelayed(incrementRunnable, 0);
                return true;
            }
        });


        final ImageView increaseSpeedButton = layout.findViewById(R.id.increase_speed);
        increaseSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Blocks increases entirely when initialSpeed is 400 or more; otherwise from 395 with
             // step 10 the speed goes to 405 and then stops, since the check comes before the
             // step.
             if(initialSpeed <400 &&  speedHolder[0] <400)
             {
                 int newPlayBackSpeed=speedHolder[0]+getSpeedIncrement();
                 speedText.setText(newPlayBackSpeed+"");
                 speedChangeListener.onPlaybackSpeedChange(newPlayBackSpeed);
                 speedHolder[0] =newPlayBackSpeed;
             }
            }
        });

        increaseSpeedButton.setOnLongClickListener(new View.OnLongClickListener() {
            private Handler mHandler;
            private Runnable incrementRunnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(this);
                    if(increaseSpeedButton.isPressed())
                    {
                        // The long-press loop uses the same cap as taps but steps by
                        // speed_inrement_longpress.
                        if (initialSpeed < 400 && speedHolder[0] < 400) {
                            int newPlayBackSpeed = speedHolder[0] + speed_inrement_longpress;
                            speedText.setText(newPlayBackSpeed + "");
                            speedChangeListener.onPlaybackSpeedChange(newPlayBackSpeed);
                            speedHolder[0] = newPlayBackSpeed;
                        }
                        mHandler.postDelayed(this, 100);
                    }

                }
            };
            {
                mHandler = new Handler();
            }

            @Override
            public boolean onLongClick(View v) {
                mHandler.postDelayed(incrementRunnable, 0);
                return true;
            }
        });



        layout.findViewById(R.id.resetplaybackspeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The listener is notified before the holder and text change, and any
                    // exception is swallowed, so a throwing listener leaves the shown speed
                    // unchanged.
                    speedChangeListener.onPlaybackSpeedChange(100);
                    speedHolder[0] =100;
                    speedText.setText(100+"");
                }
                catch (Exception ignored)
                {
                }
            }
        });
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        final AlertDialog dialog = builder.create();
        dialog.show();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        // Gives the speed dialog a fixed 290 by 150 dp window, converted to pixels.
        wmlp.width = (int) ThemeUtils.convertDpToPixel(290,context);
        wmlp.height = (int) ThemeUtils.convertDpToPixel(150,context);
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);

    }
}
