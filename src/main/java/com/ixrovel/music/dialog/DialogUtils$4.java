/*
 * Dismisses a captured AlertDialog on click. It does nothing when the dialog is null or not
 * showing.
 */
package com.ixrovel.music.dialog;

import android.app.AlertDialog;
import android.view.View;

class DialogUtils$4 implements View.OnClickListener {
            public final AlertDialog dialog;
            public DialogUtils$4(AlertDialog dialog)
            {
                this.dialog = dialog;
            }
            @Override
            public void onClick(View v) { if(dialog!=null&&dialog.isShowing()) dialog.dismiss(); }
        }
