/*
 * Holds one process-wide, nullable Context in a static companion field.
 */
package com.ixrovel

import android.content.Context

class ThemeAppContextImpl {

    companion object {
        @JvmStatic
        var appContext: Context? = null
    }
}
