/*
 * Groups two empty nested interfaces with a static helper. The helper inflates the theme library's
 * offline-status layout into a bottom sheet and wires its close icon and OK button to dismiss it.
 */
package com.ixrovel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class Constants {

    public interface ACTION {
    }

    public interface NOTIFICATION_ID {
    }

    public static void showOfflineStatusSheet(Activity context)
    {
        View view = context.getLayoutInflater().inflate(com.ixrovel.themelib.R.layout.bs_offlinestatus, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context,com.ixrovel.themelib.R.style
                .moreOptionTheme);
        bottomSheetDialog.setContentView(view);
        // Showing is skipped while the activity is finishing, since a dialog on a closing window
        // can fail; the listeners are still attached either way.
        if (!context.isFinishing()) {
            bottomSheetDialog.show();
        }
    ImageView bs_cancel = (ImageView) bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.bs_cancel);
    bs_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomSheetDialog != null)
            {
                bottomSheetDialog.dismiss();
            }
        }
    });
        // Tapping outside the sheet dismisses it too, alongside the close icon and OK button.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        Button bs_offline_btn = (Button) bottomSheetDialog.findViewById(com.ixrovel.themelib.R.id.ok);
    bs_offline_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           bottomSheetDialog.dismiss();
        }
    });    }
}
