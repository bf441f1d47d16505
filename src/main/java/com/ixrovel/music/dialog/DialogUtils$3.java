/*
 * Finishes a logout when a view is clicked. It hides the given preference, shows a short "logout
 * successfully" toast on the activity, then dismisses the alert dialog. All three objects are
 * captured at construction.
 */
package com.ixrovel.music.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

class DialogUtils$3 implements View.OnClickListener {
            public final AlertDialog dialog;
            public final Preference preference;
            public final Activity activity;
            public DialogUtils$3(AlertDialog dialog, Preference preference, Activity activity)
            {
                this.dialog = dialog;
                this.preference = preference;
                this.activity = activity;
            }
            @Override
            public void onClick(View v) {
                // Only the dialog is null-checked. The preference and the activity are used
                // directly, so both must be non-null whenever the dialog is.
                if(dialog!=null) {
                    preference.setVisible(false);
                    Toast.makeText(activity, "logout successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        }
