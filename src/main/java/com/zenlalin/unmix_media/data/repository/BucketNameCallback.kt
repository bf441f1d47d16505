/*
 * Handles the bucket-name reply: a successful reply with a body sets the storage host from
 * Bucket_name, and any other reply shows an error toast and logs the HTTP code and message on the
 * Main dispatcher.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.zenlalin.unmix_media.domain.model.BucketNameResponse
import com.zenlalin.unmix_media.utils.UnMixConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BucketNameCallback(
    private val context: Context?,
    val impl: UnMixMediaRepositoryImpl
):Callback<BucketNameResponse?>{
    override fun onFailure(call: Call<BucketNameResponse?>, t: Throwable) {
        // Failures are ignored.
    }

    override fun onResponse(
        call: Call<BucketNameResponse?>,
        response: Response<BucketNameResponse?>
    ) {
        if (response.isSuccessful && response.body() != null) {
            // A null Bucket_name becomes null here and then "F" below, so every successful reply
            // with a body sets the storage host.
            val bucketName = if (response.body()?.Bucket_name != null) {
                response.body()!!.Bucket_name
            } else null
            UnMixConstants.setStorageHost(
                bucketName ?: "F"
            )
            Log.d("API_res_bucketName", response.body().toString())
        } else {
            (CoroutineScope(Dispatchers.Main)).launch {
                // With a null context the toast is skipped, but the event is still logged.
                context?.let { Toast.makeText(it, "Something went wrong.", Toast.LENGTH_SHORT).show() }
                UnMixMediaRepositoryImpl.logApiEventOf(impl,context,"BUCKET_NAME_API",response.code().toString(),response.message())

            }

        }
    }


}
