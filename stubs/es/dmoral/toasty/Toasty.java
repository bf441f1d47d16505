// Stand-in for Toasty (es.dmoral.toasty): a Toast with a coloured rounded background, a white icon and white text, one colour per kind (error, info, success, warning).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every public method funnels into make, which takes its Toast from Toast.makeText and then swaps
 * its view for a layout with a rounded background in the kind's colour, an optional white-tinted
 * icon and white text. Config starts from a copy of the current static settings, and apply()
 * writes them back into the statics that later toasts read. With queueing turned off, building a
 * toast cancels the one built before it.
 */
public final class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");

    private static boolean tintIcon = true;
    private static int textSize = 16;
    private static boolean allowQueue = true;
    private static Toast lastToast;

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, true, android.R.drawable.ic_delete, ERROR_COLOR);
    }

    public static Toast error(Context context, int message, int duration) {
        return make(context, context.getString(message), duration, true, android.R.drawable.ic_delete, ERROR_COLOR);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, true, android.R.drawable.ic_delete, ERROR_COLOR);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, true, android.R.drawable.ic_dialog_info, INFO_COLOR);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration, true, android.R.drawable.ic_dialog_info, INFO_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast success(Context context, int message, int duration) {
        return success(context, context.getString(message), duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, android.R.drawable.checkbox_on_background, SUCCESS_COLOR);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, true, android.R.drawable.ic_dialog_alert, WARNING_COLOR);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration, true, android.R.drawable.ic_dialog_alert, WARNING_COLOR);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, false, 0, Color.DKGRAY);
    }

    /** Builds the toast: the text is set through makeText too, so readers of the toast's text see it. */
    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon,
                              int iconRes, int tintColor) {
        Toast toast = Toast.makeText(context, message, duration);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 12);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(dp(context, 24));
        layout.setBackground(background);
        if (withIcon) {
            ImageView icon = new ImageView(context);
            // Platform icons are used here, unlike Toasty, which ships its own icon drawables for
            // each kind.
            Drawable drawable = context.getDrawable(iconRes);
            if (drawable != null && tintIcon) {
                drawable = drawable.mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            icon.setImageDrawable(drawable);
            int size = dp(context, 24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = pad / 2;
            layout.addView(icon, params);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        layout.addView(text);
        toast.setView(layout);
        if (!allowQueue) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = toast;
        }
        return toast;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Global look settings, kept until the next apply(). */
    public static class Config {
        private boolean tintIcon = Toasty.tintIcon;
        private int textSize = Toasty.textSize;
        private boolean allowQueue = Toasty.allowQueue;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            Toasty.tintIcon = tintIcon;
            Toasty.textSize = textSize;
            Toasty.allowQueue = allowQueue;
        }
    }
}
