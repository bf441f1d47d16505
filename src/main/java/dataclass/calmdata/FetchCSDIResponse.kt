/*
 * Runs as an AsyncTask whose background step only enqueues a Retrofit getCategory call for catId.
 * The network work and the outcome happen in the callback, which calls onFetchSuccess with the
 * item list or onFetchFailed.
 */
package dataclass.calmdata

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.SleepToupleResponse

import dataclass.SleepDataRetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the items of one calm-sleep category (cat_id) from the catalogue server. Like
 * FetchCalmSleepDataResponse, the call is enqueued and the result reaches only the listener.
 */
class FetchCSDIResponse(
    private val mContext: Context,
    private val listener: OnFetchCSDIListener,
    private val catId: String?
) : AsyncTask<Void, Void, Boolean?>() {

    override fun doInBackground(vararg params: Void?): Boolean? {
        // If getCategory returns null, nothing is enqueued and neither listener method is called.
        SleepDataRetrofitClient.getInstance(mContext)
            .calmSleepApi().getCategory(
                "YOUR_API_KEY",
                "application/json",
                catId
            )?.enqueue(object : Callback<SleepToupleResponse> {

                override fun onFailure(call: Call<SleepToupleResponse>, t: Throwable) {
                    Log.d("sleep_response_category", "onFailure: $t")
                    // Network and conversion errors end up here.
                    listener.onFetchFailed()
                }

                override fun onResponse(call: Call<SleepToupleResponse>, response: Response<SleepToupleResponse>) {
                    val body = response.body()
                    val items = body?.data?.sleepDataList
                    // Success needs the status code string "200" and a non-null list; an empty
                    // list still counts as success.
                    if (body?.status?.responseCode == "200" && items != null) {
                        listener.onFetchSuccess(items)
                    } else {
                        listener.onFetchFailed()
                    }
                }
            })
        // The task result is always false and says nothing about the fetch.
        return false
    }

    interface OnFetchCSDIListener {
        fun onFetchSuccess(list: List<SleepDataResponse.SleepItemDetails>?)
        fun onFetchFailed()
    }
}
