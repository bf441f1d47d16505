/*
 * Decides when to ask the user for a rating, then shows either the Google Play in-app review flow
 * or a custom star-rating dialog. showRateUsLayer reads remote-config layer values and a stored
 * call counter in a background step, picks a path when that step finishes, and reports through a
 * BooleanCallback whether anything will be shown. The custom dialog in showRateUsDialogue animates
 * its stars and fills its texts per chosen star from remote data checked by checkforData. It sends
 * 1–4 stars to a feedback activity and 5 stars to the Play Store listing. Shared preferences hold
 * the call counter, the toBeShownNew opt-out flag, the isLater flag and a layer count, and the
 * static fromSetting flag carries the caller's context from showRateUsLayer into the dialog.
 */
package com.ixrovel.themelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.feedback.NewFeedbackActivity;
import com.ixrovel.themelib.ui.Crashlytics;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RateUs{
    public static boolean RATE_US_IS_SHOWING = true;
    public static boolean User_IS_HAPPY_FLAG = false;
    /**
     * Static, so the value written by the most recent showRateUsLayer call decides whether
     * showRateUsDialogue opens on the intro layout or goes straight to the stars, for whichever
     * instance shows the dialog.
     */
    private static boolean fromSetting;
    /**
     * Used for preferences, resources, analytics and starting the feedback or store activities
     * from every listener built in showRateUsDialogue.
     */
    private Activity activity;
    /**
     * May be null; it is only called from the cancel listener, and only after a null check.
     */
    private RateusListener rateusListener;
    /**
     * The star count the user last tapped, 0 until a star is tapped; the positive button reads it
     * to choose between doing nothing, opening feedback, or opening the store.
     */
    private int ratingStar = 0;
    public RateUs(Activity activity,RateusListener listener) {
        this.activity = activity;
        this.rateusListener = listener;
        // Runs before any layout is inflated from this activity, so the dialog views are created
        // after it.
        ThemeUtils.setLanguage(activity);
    }
    /**
     * Returns true only when star is one of remoteData's six items, compared by reference, and at
     * least one of its four text fields is non-null. It returns false when all four are null, when
     * star matches none of the items, or when anything throws. For example, if star is null and
     * getStar0() also returns null, the first comparison matches, star.getHeader() throws, and the
     * catch yields false.
     */
    private Boolean checkforData(RateusModal.ItemModal star, RateusModal remoteData) {
        // Every branch applies the same all-null test, so which item matched does not change the
        // outcome; a match only selects which branch returns.
        try {
            if (star == remoteData.getStar0()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }

            if (star == remoteData.getStar1()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }
            if (star == remoteData.getStar2()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }
            if (star == remoteData.getStar3()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }
            if (star == remoteData.getStar4()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }
            if (star == remoteData.getStar5()) {
                if (star.getHeader() == null && star.getBodytext() == null && star.getLikeustext() == null && star.getButtontext() == null) {
                    return false;
                } else return true;
            }
        }catch (Exception e){}
        return false;
    }
    /**
     * Builds and shows a plain feedback dialog whose send button stays disabled until the text box
     * holds at least one character. Sending mails the comment together with the app version and
     * device configuration. Unless the call comes from settings and rateUs is non-null, sending
     * also turns off future automatic rate-us prompts through setToBeShown(false).
     */
    private static void feedbackDialog(final RateUs rateUs, Activity activity, boolean fromSettingsActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.feedback_dialog_screen, null);
        builder.setView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        AlertDialog dialog = builder.create();
        // The window background is replaced before show() so the dialog draws on the custom
        // rounded, semi-transparent drawable.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);
        dialog.show();
        EditText feedbackText = view.findViewById(R.id.feedbacktext);
        Button cancelButton = view.findViewById(R.id.notnow);
        Button feedback_btn = view.findViewById(R.id.feedback_btn);
        // Starts disabled because the text box is empty when the dialog opens; the TextWatcher
        // below re-enables it.
        feedback_btn.setEnabled(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        feedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button and turns its text green for any non-empty text, and disables
                // it and greys it again once the text is cleared.
                if (s != null && s.length() > 0) {
                    feedback_btn.setEnabled(true);
                    feedback_btn.setTextColor(activity.getResources().getColor(R.color.green_v1));
                } else {
                    feedback_btn.setEnabled(false);
                    feedback_btn.setTextColor(activity.getResources().getColor(R.color.grey700));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = feedbackText.getText().toString();
                // A second emptiness check guards the click itself, and the warning toast shows
                // only if the button is somehow tapped with no text.
                if (!android.text.TextUtils.isEmpty(comment)) {
                    String mailbody = ("\n" + comment + "\n\n App version " + AppThemePrefrences.getAppVersionName(activity.getApplicationContext()) +
                            "\n" + ThemeUtils.getDeviceConfiguration());
                    ThemeUtils.sendFeedBack(activity, "Needs improvements- Fm Radio Feedback", ThemeUtils.FEEDBACK_EMAIL, mailbody);
                    dialog.dismiss();
                    // Only calls opened automatically, and only with an instance to hold the
                    // activity, record the opt-out; feedback sent from settings leaves future
                    // prompts as they were.
                    if (!fromSettingsActivity && rateUs!=null){
                        rateUs.setToBeShown(false);
                    }
                } else {
                    Toasty.warning(activity.getApplicationContext(), "Music Feedback is blank.").show();
                }
            }
        });
    }
    /**
     * Public entry point that always goes straight to the Play in-app review flow, with no
     * counter, network or opt-out checks.
     */
    public static void showInAppReview(Activity activity) {
        showAppReviewDialog(activity);
    }
    /**
     * Increments the stored count of shown rate-us layers.
     */
    private void increaseLayerCount() {
        // Read-modify-write of the "layerCount" preference; it runs once each time
        // showRateUsDialogue finishes setting up, whatever the user then does.
        AppThemePrefrences.SetIntSharedPreference(activity, "layerCount", AppThemePrefrences.GetIntSharedPreference(activity, "layerCount") + 1);
    }
    /**
     * Cancel fires only when the dialog is cancelled (back press or a touch outside), not when a
     * button calls dismiss(). So only that path records isLater, tells the listener "remind me
     * later" and logs the dismiss event.
     */
    private void setDailogueOnCancelListener(Dialog ratingDialog){
        ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setIsLater(true);
                if (rateusListener != null) {
                    rateusListener.onClickRemindMeLatter();
                }
                FirebaseAnalyticsUtils.Companion.sendEvent(activity, "SET_LATER_DISMISS", "RATEUS_DISMISS");

            }
        });
    }
    /**
     * Requests a ReviewInfo asynchronously and launches the review flow only if that request
     * succeeded; a failed request ends silently. Google Play itself decides whether the review
     * sheet actually appears.
     */
    private static void showAppReviewDialog(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
    /**
     * Shows the Rate Us layer (or the in-app review) when the stored call count
     * matches one of the remote-config layer values, or always when opened from settings.
     */
    public static void showRateUsLayer(Activity activity,RateusListener rateusListener,boolean fromSettingsActivity,final RemotConfigUtils.BooleanCallback callback) {
        // Written before any early return, so even an offline call updates the static flag that
        // showRateUsDialogue reads.
        fromSetting = fromSettingsActivity;
        // Offline automatic calls stop here and report false at once; calls from settings skip the
        // connectivity check entirely.
        if (!ThemeUtils.isDeviceOnline(activity.getApplicationContext()) && !fromSettingsActivity) {
            Log.d("FestiveIntro-show_rate_us", "return  "+ !fromSettingsActivity);
            callback.onResult(false);
            return;
        }
        // A fresh instance per call, so its ratingStar starts at 0 for each dialog shown this way.
        RateUs rateUs = new RateUs(activity,rateusListener);
        try {
            new CoroutineThread() {
                Integer[] rateUsLayer;
                int newCount;
                boolean toBeShown = false;
                boolean showAppReview = false;

                @Override
                public void doInBackground() {
                    // Preference and remote-config reads happen here, in the background step; the
                    // results are kept in the anonymous class's fields for onPostExecute.
                    rateUsLayer = RemotConfigUtils.getRateUsValue(activity);
                    showAppReview = RemotConfigUtils.enableInAppReview(activity);
                    // The candidate count is the stored count plus one; it is only written back
                    // below, and only under the cap.
                    newCount = AppThemePrefrences.GetIntSharedPreference(activity, "RATE_US_CALL_COUNT_NEW") + 1;
                    // Defaults to true, so prompts are allowed until something stores false, such
                    // as a 5-star rating or sent feedback.
                    toBeShown = AppThemePrefrences.GetBooleanSharedPreference(activity, "toBeShownNew", true);
                }

                @Override
                public void onPostExecute() {
                    Log.d("FestiveIntro-show_rate_us", "here1   ");
                    // An opted-out user gets false and no dialog, except when the call comes from
                    // settings, which always falls through.
                    if (!toBeShown) {
                        if (!fromSettingsActivity) {
                            callback.onResult(false);
                            return;
                        }
                    }
                    // Layer count
                    if (rateUsLayer != null && rateUsLayer.length != 0) {
                        // Stops the stored counter once it would reach the last layer value plus
                        // 5, so it cannot grow without bound. Example with layers {3, 7, 12}: the
                        // cap is 17, so stored 15 becomes 16. At stored 16 the new count 17 is not
                        // below 17 and is not saved, so every later call computes 17 again and
                        // never matches a layer.
                        if (rateUsLayer[rateUsLayer.length - 1] + 5 > newCount) {
                            AppThemePrefrences.SetIntSharedPreference(activity, "RATE_US_CALL_COUNT_NEW", newCount);
                        }
                    }
                    // && binds tighter than ||, so settings calls always enter this branch. Other
                    // calls enter only when the new count is one of the layer values.
                    // Arrays.binarySearch gives a reliable answer only if the remote array is
                    // sorted ascending. With layers {3, 7, 12}, the automatic calls that show
                    // something are the 3rd, 7th and 12th.
                    if (rateUsLayer != null && Arrays.binarySearch(rateUsLayer, newCount) >= 0 || fromSettingsActivity) {
                        // The remote in-app-review switch applies only to automatic calls; from
                        // settings the custom dialog is always used.
                        if (showAppReview && !fromSettingsActivity) {
                            // The callback gets true before the review or dialog is launched, so
                            // callers learn that a prompt was chosen, not whether it actually
                            // appeared.
                            callback.onResult(true);
                            showInAppReview(activity);
                        } else {
                            callback.onResult(true);
                            rateUs.showRateUsDialogue(activity);
                        }
                    } else {
                        callback.onResult(false);
                    }
                }

            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while setting up the background work reports false, so the caller still
            // receives exactly one answer, and the failure is logged to Crashlytics.
            callback.onResult(false);
            Crashlytics.logException(new Throwable("RATING LOGIC get Exception"));
        }
    }


    /**
     * Stored under "isLater"; inside this class it is set only by the cancel listener.
     */
    public void setIsLater(boolean aBoolean) {
        AppThemePrefrences.SetBooleanSharedPreference(activity, "isLater", aBoolean);
    }

    /**
     * Writes the same "toBeShownNew" key that showRateUsLayer reads. Storing false ends automatic
     * prompts, while settings calls still show the dialog.
     */
    public void setToBeShown(boolean aBoolean) {
        AppThemePrefrences.SetBooleanSharedPreference(activity, "toBeShownNew", aBoolean);
    }

    /**
     * Builds, animates and shows the star-rating dialog, then wires every control. It returns at
     * once if the activity is finishing or destroyed, because a dialog cannot be attached to a
     * dead window.
     */
    public void showRateUsDialogue(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
       final View rootLayout = LayoutInflater.from(activity).inflate(R.layout.rating_screen, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(rootLayout);
        final AlertDialog ratingDialog = dialogBuilder.create();
        // A transparent window background lets the layout's own shapes show without the default
        // dialog frame.
        ratingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ratingDialog.setContentView(rootLayout);
        // The dialog is shown here, before the views are looked up, because AlertDialog installs
        // its content when first shown; the findViewById calls below then find the inflated views.
        ratingDialog.show();
        ratingDialog.setCanceledOnTouchOutside(true);
        boolean disableBackOnRateUs =  RemotConfigUtils.getDisableBackOnRateUsFlag(activity);
        // A remote flag can make the dialog non-cancellable. Back press and outside taps then no
        // longer cancel it, so the cancel listener never fires and only the buttons close it.
        if(disableBackOnRateUs){
            ratingDialog.setCancelable(false);
        }
        final LinearLayout ratingLay = ratingDialog.findViewById(R.id.ratingLayout);
        final LinearLayout firstLay = ratingDialog.findViewById(R.id.firstLayout);
         TextView goodBtn = ratingDialog.findViewById(R.id.goodBtn);
        TextView reallyBtn = ratingDialog.findViewById(R.id.reallyBtn);
        // From settings the intro layout is skipped and the stars show at once; automatic calls
        // first show the intro, whose buttons choose the next step.
        if (fromSetting) {
            if (firstLay != null && ratingLay != null) {
                ratingLay.setVisibility(View.VISIBLE);
                firstLay.setVisibility(View.GONE);
            }
        } else {
            if (firstLay != null && ratingLay!=null) {
                ratingLay.setVisibility(View.GONE);
                firstLay.setVisibility(View.VISIBLE);
            }
        }

        // The "good" button moves from the intro layout to the star layout inside the same dialog.
        if (goodBtn!=null && firstLay != null && ratingLay!=null) {
            goodBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingLay.setVisibility(View.VISIBLE);
                    firstLay.setVisibility(View.GONE);
                }
            });
        }

        if (reallyBtn != null) {
            reallyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ThemeUtils.getActivityIsAlive(activity)) {
                            // Defaults to true, so the very first "really" tap ever only closes
                            // the dialog and stores false. Every later tap closes it and opens the
                            // feedback activity.
                            boolean firstTimeReallyclick = AppThemePrefrences.GetBooleanSharedPreference(activity, "FirstTimeReallyClick", true);
                            if (ratingDialog.isShowing()) {
                                if(firstTimeReallyclick){
                                    ratingDialog.dismiss();
                                    AppThemePrefrences.SetBooleanSharedPreference(activity, "FirstTimeReallyClick", false);
                                    return;
                                }
                                ratingDialog.dismiss();
                            }
                            Log.d("new_feedback_call", "onClick: 1 "+ String.valueOf(activity));
                            Intent intent = new Intent(activity, NewFeedbackActivity.class);
                            ratingDialog.dismiss();
                            // Started for a result with request code 5454, the same code the
                            // positive button uses, so the calling activity handles both paths
                            // alike.
                            activity.startActivityForResult(intent, 5454);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        ImageView cancelLayerButton = ratingDialog.findViewById(R.id.cancelLayerButton);
        cancelLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            }
        });

        // Read once per dialog; every star handler shares this object and falls back to built-in
        // texts when it is null or its item fails checkforData.
        RateusModal remoteData = RemotConfigUtils.getRateusData(activity);
        ImageView imageHeader =  ratingDialog.findViewById(R.id.smile);
        TextView txtHeading =  ratingDialog.findViewById(R.id.txtHeading);
        TextView txtHeading2 =  ratingDialog.findViewById(R.id.txtHeading2);
        TextView likeUsText =  ratingDialog.findViewById(R.id.a);

        ImageView star1 = ratingDialog.findViewById(R.id.star_1);
        ImageView star2 = ratingDialog.findViewById(R.id.star_2);
        ImageView star3 = ratingDialog.findViewById(R.id.star_3);
        ImageView star4 = ratingDialog.findViewById(R.id.star_4);
        ImageView star5 = ratingDialog.findViewById(R.id.star_5);
        LinearLayout star5layout = ratingDialog.findViewById(R.id.star_5_l);

        LottieAnimationView lotte_animation = ratingDialog.findViewById(R.id.lotte_animation);

        LottieAnimationView lottieSmile = ratingDialog.findViewById(R.id.smileLottie);

        // The heading stays hidden during the intro animation; each star tap makes it visible
        // again.
        txtHeading.setVisibility(View.GONE);
        // A one-element array so the TimerTask and the Runnable it posts can change the tick
        // count, which a captured local int cannot do.
        final int[] counter = {0};
        // Each greyed star fades from full to half opacity over 400 ms, longer than the 300 ms
        // tick, so consecutive fades overlap.
        AlphaAnimation fade = new AlphaAnimation(1, 0.5f);
        fade.setDuration(400);

        // Greys out the stars one after another every 300 ms
         TimerTask task = new TimerTask() {
            public void run() {
                // The timer thread stops its own task once the activity is gone, so it never posts
                // UI work to a dead activity; the Timer thread itself is cancelled on dismiss.
                if (!ThemeUtils.getActivityIsAlive(activity)) {
                    cancel();
                    return;
                }
                // Timer runs on its own background thread, so view changes are posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Tick 0 does nothing, then ticks 1 to 5 grey stars 1 to 5 in order. Later
                        // ticks match no case and only increase the counter until the timer is
                        // cancelled.
                        switch (counter[0]) {
                            case 0:
                                break;
                            case 1:
                                star1.setImageResource(R.drawable.star_grey);
                                star1.startAnimation(fade);
                                break;
                            case 2:
                                star2.setImageResource(R.drawable.star_grey);
                                star2.startAnimation(fade);
                                break;
                            case 3:
                                star3.setImageResource(R.drawable.star_grey);
                                star3.startAnimation(fade);
                                break;
                            case 4:
                                star4.setImageResource(R.drawable.star_grey);
                                star4.startAnimation(fade);
                                break;
                            case 5:
                                star5.setImageResource(R.drawable.star_grey);
                                star5.startAnimation(fade);
                                break;
                        }
                        counter[0]++;
                    }
                });
            }
        };
        Timer timer = new Timer();
        // First run at once and then every 300 ms, so star 5 greys at about 1500 ms, just before
        // the 1800 ms Lottie swap below.
        timer.schedule(task, new Date(), 300);
        ratingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the repeating timer on any dismissal, whether by a button or by a cancel.
                timer.cancel();
            }
        });

        // At 1800 ms the fifth-star row is hidden and the "ratings" Lottie animation plays in its
        // place.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                lotte_animation.setVisibility(View.VISIBLE);
                star5layout.setVisibility(View.GONE);
                lotte_animation.setAnimation(R.raw.ratings);
                lotte_animation.playAnimation();

            }
        }, 1800);

        // At 2800 ms, one second after the swap, the star row fades back in from half to full
        // opacity and the Lottie view is hidden again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Animation fadeOut = new AlphaAnimation(0.5f, 1);
                fadeOut.setDuration(400);
                star5layout.setVisibility(View.VISIBLE);
                star5layout.startAnimation(fadeOut);
                lotte_animation.setVisibility(View.GONE);

            }
        }, 2800);


        // At 3000 ms the heading text changes, but the heading stays hidden until a star tap makes
        // it visible.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                txtHeading.setText(activity.getResources().getString(R.string.Loved_it));

            }
        }, 3000);
        Button positiveButton = ratingDialog.findViewById(R.id.rating_positive_button);
            // For a new instance ratingStar is still 0 here, so the button starts styled as
            // disabled. If remote star0 data qualifies, its texts fill the header, body, like-us
            // text and button.
            if (ratingStar == 0) {
                positiveButton.setBackgroundResource(R.drawable.rateus_button_disable);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.grey100));
                // The ternary keeps checkforData from being called when remoteData is null and
                // treats that case as false.
                if(remoteData!=null ? checkforData(remoteData.getStar0(),remoteData):false) {
                    RateusModal.ItemModal starItemModel = remoteData.getStar0();
                    txtHeading.setText(starItemModel.getHeader());
                    txtHeading2.setText(starItemModel.getBodytext());
                    likeUsText.setText(starItemModel.getLikeustext());
                    positiveButton.setText(starItemModel.getButtontext());
                }
            }
        // Each star handler selects that many stars, shows the static header image instead of the
        // smile animation, and enables the button's look. It then applies remote texts for that
        // star if checkforData accepts them, or built-in defaults otherwise. Remote fields that
        // are null are still passed to setText, which shows them as empty.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHeader.setVisibility(View.VISIBLE);
                lottieSmile.setVisibility(View.GONE);
                // Stored before any text is set, so the positive button routes a 1-star rating to
                // the feedback activity.
                ratingStar = 1;
                star1.setImageResource(R.drawable.star_yellow1);
                star2.setImageResource(R.drawable.star_grey);
                star3.setImageResource(R.drawable.star_grey);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);
                txtHeading.setText(activity.getResources().getString(R.string.Hated_it));
                txtHeading.setVisibility(View.VISIBLE);
                imageHeader.setImageResource(R.drawable.feedback_img_11);
                positiveButton.setBackgroundResource(R.drawable.primary_button);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));
                    // Remote texts replace the "Hated it" heading set above; without them the
                    // heading stays and only the body and button texts get defaults.
                    if(remoteData!=null ? checkforData(remoteData.getStar1(),remoteData):false){
                             RateusModal.ItemModal starItemModel = remoteData.getStar1();
                             txtHeading.setText(starItemModel.getHeader());
                             txtHeading2.setText(starItemModel.getBodytext());
                             likeUsText.setText(starItemModel.getLikeustext());
                             positiveButton.setText(starItemModel.getButtontext());
                      }else{
                          positiveButton.setText("FEEDBACK");
                          txtHeading2.setText("Let us know how can we meet your expectations");
                      }
            }
        });


        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHeader.setVisibility(View.VISIBLE);
                lottieSmile.setVisibility(View.GONE);
                ratingStar = 2;
                star1.setImageResource(R.drawable.star_yellow1);
                star2.setImageResource(R.drawable.star_yellow1);
                star3.setImageResource(R.drawable.star_grey);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);

                txtHeading.setText(activity.getResources().getString(R.string.Disliked_it));
                txtHeading.setVisibility(View.VISIBLE);
                imageHeader.setImageResource(R.drawable.feedback_img_22);
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));

                // As for star 1, accepted remote data overrides the heading; otherwise the
                // "Disliked it" heading stays.
                if(remoteData!=null ? checkforData(remoteData.getStar2(),remoteData):false){
                    RateusModal.ItemModal starItemModel = remoteData.getStar2();
                    txtHeading.setText(starItemModel.getHeader());
                    txtHeading2.setText(starItemModel.getBodytext());
                    likeUsText.setText(starItemModel.getLikeustext());
                    positiveButton.setText(starItemModel.getButtontext());
                }else{
                    positiveButton.setText("FEEDBACK");
                    txtHeading2.setText("Let us know how can we meet your expectations");
                }
            }
        });


        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHeader.setVisibility(View.VISIBLE);
                lottieSmile.setVisibility(View.GONE);
                star1.setImageResource(R.drawable.star_yellow1);
                star2.setImageResource(R.drawable.star_yellow1);
                star3.setImageResource(R.drawable.star_yellow1);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);
                ratingStar = 3;
                txtHeading.setVisibility(View.VISIBLE);
                positiveButton.setBackgroundResource(R.drawable.primary_button);
                imageHeader.setImageResource(R.drawable.feedback_img_33);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));

                // Star 3 sets its default heading only in the fallback branch, unlike stars 1, 2
                // and 4, which set it before this check.
                if(remoteData!=null ? checkforData(remoteData.getStar3(),remoteData):false) {
                    RateusModal.ItemModal starItemModel = remoteData.getStar3();
                    txtHeading.setText(starItemModel.getHeader());
                    txtHeading2.setText(starItemModel.getBodytext());
                    likeUsText.setText(starItemModel.getLikeustext());
                    positiveButton.setText(starItemModel.getButtontext());
                }else{
                    txtHeading.setText(activity.getResources().getString(R.string.it_ok));
                    positiveButton.setText("FEEDBACK");
                    txtHeading2.setText("Let us know how can we meet your expectations");
                }
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHeader.setVisibility(View.VISIBLE);
                lottieSmile.setVisibility(View.GONE);
                star1.setImageResource(R.drawable.star_yellow1);
                star2.setImageResource(R.drawable.star_yellow1);
                star3.setImageResource(R.drawable.star_yellow1);
                star4.setImageResource(R.drawable.star_yellow1);
                star5.setImageResource(R.drawable.star_grey);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));
                positiveButton.setBackgroundResource(R.drawable.primary_button);
                ratingStar = 4;
                imageHeader.setImageResource(R.drawable.feedback_img_44);
                txtHeading.setText(activity.getResources().getString(R.string.Liked_it));
                txtHeading.setVisibility(View.VISIBLE);
                // Stars 4 and 5 make the first layer visible and hide the second feedback layer,
                // which stars 1–3 leave untouched.
                rootLayout.findViewById(R.id.firstlayer).setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.secondfeedbackLayer).setVisibility(View.GONE);

                if(remoteData!=null ? checkforData(remoteData.getStar4(),remoteData):false) {
                    RateusModal.ItemModal starItemModel = remoteData.getStar4();
                    txtHeading.setText(starItemModel.getHeader());
                    txtHeading2.setText(starItemModel.getBodytext());
                    likeUsText.setText(starItemModel.getLikeustext());
                    positiveButton.setText(starItemModel.getButtontext());
                }else{
                    // Still sends a 4-star rating to feedback, since the positive button opens the
                    // store only for ratingStar 5.
                    positiveButton.setText("FEEDBACK");
                    txtHeading2.setText("How can we achieve 5 stars? Please share feedback");
                }


            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHeader.setVisibility(View.VISIBLE);
                lottieSmile.setVisibility(View.GONE);
                star1.setImageResource(R.drawable.star_yellow1);
                star2.setImageResource(R.drawable.star_yellow1);
                star3.setImageResource(R.drawable.star_yellow1);
                star4.setImageResource(R.drawable.star_yellow1);
                star5.setImageResource(R.drawable.star_yellow1);
                ratingStar = 5;
                imageHeader.setImageResource(R.drawable.feedback_img_55);
                rootLayout.findViewById(R.id.firstlayer).setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.secondfeedbackLayer).setVisibility(View.GONE);
                txtHeading.setVisibility(View.VISIBLE);
                positiveButton.setBackgroundResource(R.drawable.primary_button);
                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));

                    if(remoteData!=null ? checkforData(remoteData.getStar5(),remoteData):false) {
                       RateusModal.ItemModal starItemModel = remoteData.getStar5();
                       txtHeading.setText(starItemModel.getHeader());
                       txtHeading2.setText(starItemModel.getBodytext());
                       likeUsText.setText(starItemModel.getLikeustext());
                       positiveButton.setText(starItemModel.getButtontext());
                    }else{
                    // Only for 5 stars does the default button text ask for a store rating,
                    // matching the store branch of the positive button.
                    txtHeading2.setText("Thank you, show some love on Google Play");
                    positiveButton.setText(activity.getResources().getString(R.string.rate_us));
                     }
            }
        });

        final AppCompatEditText appCompatEditText = rootLayout.findViewById(R.id.feedbackEditText);
        // The inline feedback button opts the user out before sending, then mails the text with
        // the app version and device configuration and closes the dialog. Empty text only shows an
        // error toast and keeps the dialog open.
        rootLayout.findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (appCompatEditText != null) {
                        String mFeedback = appCompatEditText.getText().toString();
                        if (!TextUtils.isEmpty(mFeedback)) {
                            setToBeShown(false);
                            String mailbody = "\n" + mFeedback + "\n" + "\n App version " + AppThemePrefrences.getAppVersionName(activity.getApplicationContext()) +
                                    "\n" + ThemeUtils.getDeviceConfiguration();
                            ThemeUtils.sendFeedBack(activity, "Melody Hub- Feedback", ThemeUtils.FEEDBACK_EMAIL, mailbody);
                            if (ratingDialog != null && ratingDialog.isShowing()) {
                                ratingDialog.dismiss();
                            }
                        } else {
                            Toasty.error(activity, "Please enter the few words feedback.").show();
                        }
                    }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ignores taps before any star is chosen, which matches the disabled look set
                    // at creation.
                    if (ratingStar == 0) {
                        return;
                    } else if (ratingStar < 5) {
                        Log.d("new_feedback_call", "onClick: 2 "+ String.valueOf(activity));
                        Intent intent = new Intent(activity, NewFeedbackActivity.class);
                        ratingDialog.dismiss();
                        activity.startActivityForResult(intent, 5454);
                        if (ThemeUtils.getActivityIsAlive(activity)) {
                            FirebaseAnalyticsUtils.Companion.sendEvent(activity.getApplicationContext(), "RATE_BELOW_4", "RATE_BELLOW_4");
                        }
                    } else {
                        // A 5-star rating closes the dialog, opens the app's Play Store page
                        // through ACTION_VIEW, and stores the opt-out so automatic prompts stop.
                        ratingDialog.dismiss();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        setToBeShown(false);
                        FirebaseAnalyticsUtils.Companion.sendEvent(activity, "POSITIVE", "RATEUS_POSITIVE");
                    }
                } catch (Exception ex) {
                    // If the chosen branch throws, the store page is tried again whatever the
                    // rating was. If no activity can open the link, the error is only logged.
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        setToBeShown(false);
                    } catch (ActivityNotFoundException e) {
                        Log.d("lkasjdfh",""+e);
                    } catch (Exception ex1) {
                        Log.d("lkasjdfh",""+ex1);
                    }
                }
            }
        });

        // show() was already called above; this guarded call sends the SHOW analytics event only
        // while the activity is not finishing.
        if (!activity.isFinishing()) {
            ratingDialog.show();
            FirebaseAnalyticsUtils.Companion.sendEvent(activity, "SHOW", "RATEUS_SHOW");
        }
        // Both run after the dialog is already visible. The layer count grows once per dialog, and
        // the cancel listener is attached last, so it covers every later cancel of this dialog.
        increaseLayerCount();
        setDailogueOnCancelListener(ratingDialog);
    }

}
