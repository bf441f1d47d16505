/*
 * A view click handler that does nothing when it is invoked.
 */
package org.ixrovel.homepage

import android.view.View

internal object NoOpViewClick : (View) -> Unit {
    override fun invoke(view: View) { }
}
