package ui.toast.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a short toast; the caller shows it.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
