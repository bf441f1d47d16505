/*
 * Fetches sleep categories through Retrofit, reports the outcome to a listener, and caches
 * successful responses as JSON in SharedPreferences. The companion object reads and writes that
 * cache. doInBackground only enqueues the call and returns false at once. The callbacks run later
 * on Retrofit's callback executor, so onPostExecute has nothing to act on.
 */
package dataclass

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.google.gson.Gson
import com.ixrovel.crosspromotion.SharedPreferenceHelper
import com.ixrovel.themelib.dataclass.CalmDataResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchCalmSleepDataResponse(private val mContext: Context, private val listener: OnFetchCalmSleepDataListener) :
    AsyncTask<Void, Void, Boolean?>() {

    /**
     * Set only when a response succeeds; afterwards it holds that response's data list.
     */
    private var sleepItems: ArrayList<*>? = null

    override fun doInBackground(vararg params: Void?): Boolean? {
        // enqueue is asynchronous, so the outcome reaches only the listener, never the AsyncTask
        // result.
        SleepDataRetrofitClient.getInstance(mContext)
            .calmSleepApi().getAllCategories(
                "YOUR_API_KEY",
                "application/json"
            ).enqueue(object : Callback<CalmDataResponse> {

                override fun onFailure(call: Call<CalmDataResponse>, t: Throwable) {
                    Log.d("sleep_response_sleepData", "onFailure: $t")
                    // A network failure clears the cross-promotion cache before the listener is
                    // told.
                    SharedPreferenceHelper.saveCrosspromotionData(mContext, null)
                    listener.onFetchFailed()
                }

                override fun onResponse(call: Call<CalmDataResponse>, response: Response<CalmDataResponse>) {
                    val body = response.body()
                    Log.d("sleep_response_sleepData", "code: ${body?.status?.responseCode}")
                    Log.d("sleep_response_sleepData", "data: ${body?.data}")
                    body?.let { data ->
                        if (data.status?.responseCode.toString() == "200") {
                            sleepItems = data.data
                            // A null data list skips the listener callback, yet the whole response
                            // is still cached.
                            sleepItems?.let { listener.onSleepDataFetched(it) }
                            saveCalmSleepData(mContext,data)
                        } else {
                            listener.onFetchFailed()
                        }
                    } ?: run {
                        // An empty body clears the cross-promotion cache and then notifies the
                        // listener of the failure.
                        SharedPreferenceHelper.saveCrosspromotionData(mContext, null)
                        listener.onFetchFailed()
                    }
                }
            })
        return false
    }

    override fun onPostExecute(aVoid: Boolean?) {
    }

    interface OnFetchCalmSleepDataListener {
        fun onSleepDataFetched(sleepItems: ArrayList<*>?)
        fun onFetchFailed()
    }

    companion object {

        private const val PREF_NAME = "com.ixrovel.Musicllib"

        private const val CALM_SLEEP_DATA_KEY = "CALM_SLEEP_DATA_KEY"

        /**
         * A missing key returns null. A saved null response was stored as the JSON text "null",
         * which Gson also parses back to null.
         */
        fun getCalmSleepData(context: Context): CalmDataResponse? {
            val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            if (preferences.contains(CALM_SLEEP_DATA_KEY)) {
                val json = preferences.getString(CALM_SLEEP_DATA_KEY, "null")
                return Gson().fromJson(json, CalmDataResponse::class.java)
            }
            return null
        }

        fun saveCalmSleepData(context: Context, data: CalmDataResponse?) {
            val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString(CALM_SLEEP_DATA_KEY, Gson().toJson(data))
            editor.apply()
        }
    }
}
