/*
 * Reports the result of a delete request for a pending song: onSuccess runs only for a 200 reply
 * with a body, and any other reply shows a short error toast from a Main-dispatcher coroutine.
 */
package com.zenlalin.unmix_media.data.repository

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeletePendingSongCallback(
    val onSuccess:()->Unit,
    private val context: Context
) : Callback<ResponseBody?> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        // Failures are ignored.
    }

    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {


        // A 2xx reply other than 200, or one with no body, counts as a failure and shows the
        // toast.
        if (response.isSuccessful && response.body() != null && response.code()==200) {

                onSuccess()

        }else{

            (CoroutineScope(Dispatchers.Main)).launch{
                Toast.makeText(context,"Something went wrong.",Toast.LENGTH_SHORT).show()

            }
        }

    }
}
