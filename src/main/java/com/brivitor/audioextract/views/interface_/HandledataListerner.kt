/*
 * Callback whose one method has an empty default body, so overriding it is optional.
 */
package com.brivitor.audioextract.views.interface_

interface HandledataListerner {
    fun onDataHandled(
        isPurmium: Boolean,
        finalpath: String,
        called: Boolean
    ) {
    }
}
