/*
 * Adapts a Kotlin lambda into a Play services OnSuccessListener that passes the result to it.
 */
package com.ixrovel.themelib

import com.google.android.gms.tasks.OnSuccessListener

internal class FunctionSuccessListener(private val function: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) = function(result)
}
