/*
 * Deletes one video's file when a dialog button is pressed. The constructor captures the
 * VideoFileInfo, and onClick builds a File from its file_path and deletes it.
 */
package com.ixrovel.music.dialog;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;

class DialogUtils$2 implements MaterialDialog.SingleButtonCallback {
            public final VideoFileInfo fileinfo;
            public DialogUtils$2(VideoFileInfo fileinfo)
            {
                this.fileinfo = fileinfo;
            }

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                File file= new File(fileinfo.file_path);
                // The boolean that delete() returns is not read, so a file that cannot be removed
                // gives no feedback from this callback.
                file.delete();
            }
        }
