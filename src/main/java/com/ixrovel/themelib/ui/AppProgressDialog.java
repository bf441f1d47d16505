/*
 * Builds the dialog's whole layout in code. A white, rounded horizontal row holds a spinning
 * AppProgressWheel and a text view that starts hidden, and that row becomes the dialog's content.
 * The wheel spins from the moment the dialog is built, so callers only show it and may set a
 * message.
 */
package com.ixrovel.themelib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.themelib.R;

/**
 * Small "working" dialog: a spinning AppProgressWheel, with a message beside it once setMessage
 * has been given one. Touching outside does not close it; back does unless setCancelable(false).
 */
public class AppProgressDialog extends Dialog {

    private final TextView messageView;

    public AppProgressDialog(Context context) {
        super(context, R.style.appProgressDialog);
        // The 20dp pad is used twice: as the row's inner padding and as the start margin between
        // the wheel and the text.
        int pad = dp(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        AppProgressWheel wheel = new AppProgressWheel(context);
        wheel.setBarColor(Color.parseColor("#f47453"));
        // The wheel's clock starts here, so the first frame drawn after show() jumps by the time
        // since construction; the % 360 wrap in onDraw keeps that angle in range.
        wheel.spin();
        content.addView(wheel, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starting GONE keeps a dialog with no message to just the padded wheel, because a gone
        // view and its margin take no space.
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(pad);
        content.addView(messageView, textParams);

        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Null or empty text hides the view again, so setMessage("") goes back to the wheel-only
        // layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts dp to pixels and truncates the result: 20dp at a density of 2.625 gives 52.5, which
     * becomes 52 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
