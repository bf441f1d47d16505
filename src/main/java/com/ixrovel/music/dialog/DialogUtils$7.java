/*
 * Supplies a single-button callback for a Material Dialogs button. Its onClick has an empty body,
 * so a press runs nothing here.
 */
package com.ixrovel.music.dialog;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogUtils$7 implements MaterialDialog.SingleButtonCallback {
                    public DialogUtils$7() {}

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }
