/*
 * Collects a flow of Resource values for file separation: each Success adds its String data to the
 * shared list, any Error sets the shared flag, and Loading is skipped, so the caller reads both
 * once collection ends.
 */
package com.zenlalin.unmix_media.data.repository

import android.util.Log
import com.zenlalin.unmix_media.utils.Resource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class SeparationFileCollector(
    val flag: Ref.BooleanRef,
    val list: MutableList<String>
) : FlowCollector<Resource<*>?> {

    private suspend fun handleResource(value: Resource<*>?) {
        if (value is Resource.Success) {
            Log.d("separateFileData_log", "success.")
            (value.data as String?)?.let { list.add(it) }
        } else if (value is Resource.Error) {
            Log.d("separateFileData_log", "error.")
            flag.element = true
        } else if (value !is Resource.Loading) {
            // A null value reaches this throw, as does any Resource subtype other than the three
            // checked.
            throw NoWhenBranchMatchedException()
        }
    }

    override suspend fun emit(value: Resource<*>?) {
        handleResource(value)
    }
}
