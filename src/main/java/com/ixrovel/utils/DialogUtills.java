/*
 * Static helpers for the video screens: a relative day label for a timestamp, opening the theme
 * screen, a delete-confirmation dialog, two ways to delete a MediaStore video row, a country list
 * and a file-properties dialog. None of them keep state between calls; each works on the Activity
 * or Context it is given. The confirmation dialog deletes nothing itself and only hands the delete
 * type and position back to its listener.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixrovel.customthemelib.themepreferences.changetheme.NewChangeAppTheme;
import com.ixrovel.intrface.DeleteDialogListener;
import com.ixrovel.model.Country;
import com.ixrovel.themelib.KeyValueModel;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.adapter.KeyValueAdapter;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogUtills {
    /**
     * Kind of item a delete confirmation is about; it passes unchanged through
     * showDeleteConfirmDialog to onDeleteButtonClick, so one listener can tell the cases apart.
     */
    public enum DELETE_ENUM {
        DELETE_NOWPLAYING_HEADER, DELETE_FOLDER, DELETE_VIDEO;

        public static DELETE_ENUM[] allValues() {
            return new DELETE_ENUM[]{DELETE_NOWPLAYING_HEADER, DELETE_FOLDER, DELETE_VIDEO};
        }
    }
    /**
     * Compares calendar fields of now and the timestamp in the default time zone: same day gives
     * Today, a day-of-month gap of exactly 1 in the same month and year gives Yesterday, a gap of
     * 2 to 4 gives the weekday name, any other day this year gives weekday, day and month, and
     * older dates add the year. Example: today the 10th and the timestamp the 7th of the same
     * month gives a gap of 3, so the result is a weekday name. A later date this month gives a
     * negative gap and lands in the day-and-month form. Any exception returns an empty string.
     */
    public static String getRelativeDateLabel(long timestamp, Context context) {
        try {
            Calendar today = Calendar.getInstance();
            Calendar check = Calendar.getInstance();
            check.setTimeInMillis(timestamp);

            if (today.get(Calendar.DAY_OF_MONTH) == check.get(Calendar.DAY_OF_MONTH) &&
                    today.get(Calendar.MONTH) == check.get(Calendar.MONTH) &&
                    today.get(Calendar.YEAR) == check.get(Calendar.YEAR)
            ) {
                return context.getResources().getString(R.string.label_Today);
            } else if (today.get(Calendar.DAY_OF_MONTH) - check.get(Calendar.DAY_OF_MONTH) == 1 &&
                    today.get(Calendar.MONTH) == check.get(Calendar.MONTH) && today.get(Calendar.YEAR) == check.get(Calendar.YEAR)) {
                return context.getResources().getString(R.string.label_Yesterday);
            } else if ((today.get(Calendar.DAY_OF_MONTH) - check.get(Calendar.DAY_OF_MONTH)) > 1 && (today.get(Calendar.DAY_OF_MONTH) -
                    check.get(Calendar.DAY_OF_MONTH)) < 5 && today.get(Calendar.MONTH) == check.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == check.get(Calendar.YEAR)) {

                return DateFormat.format("EEEE", check).toString();
            } else if (today.get(Calendar.YEAR) == check.get(Calendar.YEAR)) {

                return DateFormat.format("EEEE, dd MMM", check).toString();
            } else {
                return DateFormat.format("EEEE, dd MMM yyyy", check).toString();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts the theme screen for a result with THEME_ACTIVITY_REQUEST_CODE, so the caller's
     * onActivityResult sees the return; from travels as the COMING_FROM extra.
     */
    public static void openThemeSettings(Activity activity, String from) {
        Intent intent = new Intent(activity, NewChangeAppTheme.class);
        intent.putExtra(com.ixrovel.themelib.ConstantStrings.COMING_FROM, from);

        activity.startActivityForResult(intent, ThemeUtils.THEME_ACTIVITY_REQUEST_CODE);
        // Called right after the start so the fade animations apply to that transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it; only the two
     * buttons do.
     */
    public static void showDeleteConfirmDialog(final Activity activity, final DELETE_ENUM deleteType
            , final DeleteDialogListener listener, String promptText, final int position) {

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(activity);
        View dialogUIView = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.confirm_delete, null);
        mbuilder.setView(dialogUIView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final AlertDialog alertDialog = mbuilder.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        alertDialog.setCancelable(false);
        Button cancel = (Button) dialogUIView.findViewById(R.id.cancel);
        Button delete = (Button) dialogUIView.findViewById(R.id.delete);
        final TextView prompt = (TextView) dialogUIView.findViewById(R.id.prompt);
        prompt.setText(promptText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    ThemeUtils.getActivityIsAlive(activity);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // With a null listener the dialog still closes, but nothing is reported.
                if (listener != null) listener.onDeleteButtonClick(deleteType, position);
            }
        });


    }


    /**
     * Deletes the row directly through the content resolver, with no user prompt; any failure is
     * caught and reported through the logException helper.
     */
    public static void deleteVideoFile(Context context, long id) {
        try {
            Uri urin = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

            // Deleting file from database
            context.getContentResolver().delete(urin, null, null);

        } catch (Exception e) {
            Crashlytics.logException(new Throwable("delete files failed", e));
        }

    }

    /**
     * Uses MediaStore.createDeleteRequest, available from API 30, so the system asks the user to
     * confirm; the answer reaches the Activity's onActivityResult with request code 89. The
     * context must be an Activity because of the cast; any exception is caught and logged.
     */
    public static void requestDeleteVideoFile(Context context, long id) {

            Uri urin = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        ArrayList<Uri> uriList = new ArrayList<>();
        uriList.add(urin);

        try {

            PendingIntent pi = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), 89
                    , null, 0, 0, 0, null);
        } catch (Exception exception) {
            Log.d("exception", exception.getMessage());
        }
    }


    /**
     * Pairs country_names and country_codes by index, so the two arrays must stay in the same
     * order. The loop runs over codes, so names needs at least as many entries. Returns a raw
     * ArrayList of Country.
     */
    public static ArrayList getCountryList(Activity activity) {
        ArrayList list = new ArrayList();
        String[] names = activity.getResources().getStringArray(R.array.country_names);
        String[] codes = activity.getResources().getStringArray(R.array.country_codes);

        for (int i = 0; i < codes.length; i++) {
            Country country = new Country(names[i], codes[i]);
            list.add(country);
        }

        return list;
    }

    /**
     * Shows five label and value rows (name, duration, size, path and date) through
     * KeyValueAdapter in a light dialog; the OK callback is empty.
     */
    public static void showFileProperties(Activity activity, VideoFileInfo selectedFileInfo) {
        ArrayList keyValueModelArrayList = new ArrayList();
        keyValueModelArrayList.add(new KeyValueModel(activity.getResources().getString(R.string.File_name), selectedFileInfo.file_name));
        keyValueModelArrayList.add(new KeyValueModel(activity.getResources().getString(R.string.duration), selectedFileInfo.getFile_duration() + ""));
        keyValueModelArrayList.add(new KeyValueModel(activity.getResources().getString(R.string.File_size), selectedFileInfo.getStringSizeLengthFile(selectedFileInfo.file_path) + ""));
        keyValueModelArrayList.add(new KeyValueModel(activity.getResources().getString(R.string.location), selectedFileInfo.file_path));
        keyValueModelArrayList.add(new KeyValueModel(activity.getResources().getString(R.string.Date), selectedFileInfo.getCreatedDateFormat()));
        MaterialDialog propertiesMaterialDialog = new MaterialDialog.Builder(activity).
                title(R.string.properties).theme(Theme.LIGHT)
                .positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }).adapter(new KeyValueAdapter(keyValueModelArrayList), null).build();
        propertiesMaterialDialog.show();
    }

}
