package ld

import android.content.Context
import android.widget.Toast

/**
 * Builds a toast with this context; the caller shows it.
 */
fun Context.makeToast(message: CharSequence, duration: Int): Toast =
    Toast.makeText(this, message, duration)
