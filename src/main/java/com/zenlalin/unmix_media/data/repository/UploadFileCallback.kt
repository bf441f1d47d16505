/*
 * Turns the outcome of a Retrofit upload call into a Resource on the repository's uploadState. A
 * successful response also overwrites the process-wide storageUrl. A transport failure, a 403 and
 * any other non-2xx each map to their own Error message.
 */
package com.zenlalin.unmix_media.data.repository

import android.util.Log
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.model.UploadFileResponse
import com.zenlalin.unmix_media.utils.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadFileCallback(
    private val data: UploadFileData,
    private val impl: UnMixMediaRepositoryImpl
) : Callback<UploadFileResponse> {

    override fun onFailure(call: Call<UploadFileResponse>, t: Throwable) {
        // The Throwable is not read, so every transport failure shows the same message.
        impl.uploadState.value = Resource.Error("Unknown error")
    }

    override fun onResponse(
        call: Call<UploadFileResponse>,
        response: Response<UploadFileResponse>
    ) {
        Log.d("ApiFetch_upload", "uploadedFileONBucketApiuploadedFileONBucketApi Success: $data")
        Log.d("ApiFetch_upload", "uploadedFileONBucketApiuploadedFileONBucketApi Success: ${response.body()}")
        Log.d("ApiFetch_upload", "uploadedFileONBucketApiuploadedFileONBucketApi Success: ${response.code()}")

        if (response.isSuccessful) {
            val resBody = response.body()
            // A 2xx response with a null body leaves both uploadState and storageUrl unchanged.
            if (resBody != null) {
                Log.d("API_res_uploadFile", resBody.toString())
                // Falls back to the default URL when either upload_data or its url is null.
                storageUrl = resBody.upload_data?.url
                    ?: "https://media-storage.example"
                impl.uploadState.value = Resource.Success(resBody)
            }
        } else if (response.code() == 403) {
            impl.uploadState.value =
                Resource.Error("A request is already in process. Please wait until it's completed.")
        } else {
            impl.uploadState.value = Resource.Error("Something went wrong..!!")
        }
    }
}
