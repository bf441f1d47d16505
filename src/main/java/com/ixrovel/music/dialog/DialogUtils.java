/*
 * Static helpers that start screens or build dialogs from a given Activity. Two of them launch
 * activities with a fade transition. Two show a light-themed MaterialDialog listing KeyValueModel
 * rows through KeyValueAdapter, one for a folder and one for a video. The last asks about an
 * update and stores the checkbox answer in AppPrefrences. The methods share no state, and each
 * call builds its own intent or dialog.
 */
package com.ixrovel.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velvodor.player.model.VideoFolderinfo;
import com.ixrovel.CoroutineThread;
import com.ixrovel.customthemelib.themepreferences.changetheme.NewChangeAppTheme;
import com.ixrovel.music.hamburger.LanguageSettingActivity;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.utils.AppFileUtils;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.KeyValueModel;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.adapter.KeyValueAdapter;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;

public class DialogUtils {

    public static void openThemeChooser(Activity activity,String comingFrom) {
        Log.d("theme_check","intent");
        Intent themeintent = new Intent(activity, NewChangeAppTheme.class);
        themeintent.putExtra(ConstantStrings.COMING_FROM, comingFrom);
        // The caller's onActivityResult can match the theme screen's result by
        // THEME_ACTIVITY_REQUEST_CODE. The COMING_FROM extra carries the caller's label to
        // NewChangeAppTheme.
        activity.startActivityForResult(themeintent, ThemeUtils.THEME_ACTIVITY_REQUEST_CODE);
        // This must come right after the start call so the fade applies to this switch.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void openLanguageSettings(Activity activity) {
        Intent languageIntent = new Intent(activity, LanguageSettingActivity.class);
        activity.startActivity(languageIntent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The calling activity is finished after the launch, so going back from language settings
        // does not return to it.
        activity.finish();
    }

    public static void showFolderProperties(Activity activity, VideoFolderinfo folder) {


        // items is filled in doInBackground and given to the adapter in onPostExecute. The dialog
        // lists the rows only if doInBackground has completed first.
        final ArrayList items = new ArrayList();


        new CoroutineThread() {
            @Override
            public void onPostExecute() {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).title(R.string.properties).positiveText(R.string.ok).theme(Theme.LIGHT).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });

                builder.adapter(new KeyValueAdapter(items), null);
                MaterialDialog dialog = builder.build();
                dialog.show();
            }

            @Override
            public void doInBackground() {

                // The folder size is read from disk through AppFileUtils.getFolderSize on
                // folderPath. It is then formatted into the text of the size row.
                long size = AppFileUtils.getFolderSize(new File(folder.folderPath));

                KeyValueModel countmodel = new KeyValueModel(activity.getResources().getString(R.string.size), "" + AppFileUtils.getFormattedSize(size));

                items.add(new KeyValueModel(activity.getResources().getString(R.string.folder_home), folder.folderName));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.location), folder.folderPath));
                items.add(new KeyValueModel(activity.getResources().getString(R.string.modified), folder.getFormattedDate()));
                // The size row is built first but added last, so the dialog shows name, location,
                // modified date, size.
                items.add(countmodel);
            }
        }.execute();


    }


    public static void showVideoProperties(Activity activity, VideoFileInfo fileinfo) {



        final ArrayList items = new ArrayList();

        // Every row is built on the calling thread before the dialog opens, unlike the folder
        // variant.
        KeyValueModel model = new KeyValueModel(activity.getResources().getString(R.string.File_name), fileinfo.file_name);


        // Duration and size are computed from file_path at this point. The "" + concatenation
        // turns the results into text, so a null result shows as "null".
        KeyValueModel durationmodel = new KeyValueModel(activity.getResources().getString(R.string.duration), "" + fileinfo.getFile_duration_inDetail(fileinfo.file_path));

        KeyValueModel sizemodel = new KeyValueModel(activity.getResources().getString(R.string.File_size), "" + fileinfo.getStringSizeLengthFile(fileinfo.file_path));

        KeyValueModel pathmodel = new KeyValueModel(activity.getResources().getString(R.string.location), fileinfo.file_path);

        KeyValueModel createdDate = new KeyValueModel(activity.getResources().getString(R.string.Date), fileinfo.getCreatedDateFormat());


        // Rows appear in insertion order: name, duration, size, location, date.
        items.add(model);
        items.add(durationmodel);
        items.add(sizemodel);
        items.add(pathmodel);
        items.add(createdDate);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).title(R.string.properties).theme(Theme.LIGHT).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        });


        builder.adapter(new KeyValueAdapter(items), null);


        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void showUpdateDialog(final Activity activity, boolean isCheckingUpdate) {
        // The defaults suit the prompted case. With isCheckingUpdate false the dialog shows yes
        // and update_dialog_content. With true it shows update_button and check_update.
        int positiveButtonText = R.string.yes;
        int conent_text = R.string.update_dialog_content;
        if (isCheckingUpdate) {
            positiveButtonText = R.string.update_button;
            conent_text = R.string.check_update;
        }
        // The prompt checkbox starts unchecked and has no listener. Its state is read only when a
        // button is pressed.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(R.string.update_dialog_title)
                .content(conent_text)
                .theme(Theme.LIGHT)
                .checkBoxPromptRes(R.string.update_not_show, false, null)
                .positiveText(positiveButtonText)
                .negativeText(R.string.later)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Utils.openInPlayStore(activity);
                        // Both buttons store the negation of dialog.isPromptCheckBoxChecked() under the same
                        // UPDATE_DIALOG_NOT_SHOW key, so the stored value does not depend on which
                        // button closed the dialog.
                        AppPrefrences.putBoolean(activity, "UPDATE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Worked values: leaving the box unchecked stores !false = true, while
                        // ticking it stores false.
                        AppPrefrences.putBoolean(activity, "UPDATE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    }
                }).show();

    }

}
