package dataclass

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.google.gson.Gson
import com.ixrovel.themelib.SleepToupleResponse
import com.ixrovel.themelib.listener.OnSharedPreferenceFetchListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the calm-sleep items shown on the suggestions page ("calms/calm/calm_master.json").
 * Like FetchCalmSleepDataResponse, the call is enqueued and results reach only the listener; a
 * successful reply is also cached for fetchFromSharedPreference.
 */
class FetchSleepDataResponse(private val mContext: Context, private val listener: OnFetchSleepDataListener) :
    AsyncTask<Void, Void, Boolean?>() {

    override fun doInBackground(vararg params: Void?): Boolean? {
        SleepDataRetrofitClient.getInstance(mContext)
            .calmSleepApi().getCalmMaster(
                "YOUR_API_KEY",
                "application/json"
            )?.enqueue(object : Callback<SleepToupleResponse> {

                override fun onFailure(call: Call<SleepToupleResponse>, t: Throwable) {
                    Log.d("sleep_response_master", "onFailure: $t")
                    listener.showSleepData(null)
                }

                override fun onResponse(call: Call<SleepToupleResponse>, response: Response<SleepToupleResponse>) {
                    val body = response.body()
                    val items = body?.data?.sleepDataList
                    if (body?.status?.responseCode == "200" && items != null) {
                        saveSleepData(mContext, body)
                        listener.showSleepData(ArrayList(items))
                    } else {
                        listener.showSleepData(null)
                    }
                }
            })
        return false
    }

    override fun onPostExecute(aVoid: Boolean?) {
    }

    /**
     * The suggestions page implements it. After SleepDataAdapter starts an item, showMiniPlayer
     * shows the calm mini player and dismissSleepBottomSheet closes the "view all" sheet.
     */
    fun interface OnFetchSleepDataListener {
        fun showSleepData(dataList: ArrayList<*>?)

        fun dismissSleepBottomSheet() {
        }

        fun showMiniPlayer() {
        }
    }

    companion object {

        private const val PREF_NAME = "com.ixrovel.Musicllib"

        private const val SLEEP_DATA_KEY = "SLEEP_MASTER_DATA_KEY"

        /**
         * Hands the cached reply to the listener, or null when nothing was saved yet.
         */
        fun fetchFromSharedPreference(context: Context, listener: OnSharedPreferenceFetchListener) {
            val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val cached = if (preferences.contains(SLEEP_DATA_KEY)) {
                Gson().fromJson(preferences.getString(SLEEP_DATA_KEY, "null"), SleepToupleResponse::class.java)
            } else {
                null
            }
            listener.onSharedPreferenceFetched(cached)
        }

        fun saveSleepData(context: Context, data: SleepToupleResponse?) {
            val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            preferences.edit().putString(SLEEP_DATA_KEY, Gson().toJson(data)).apply()
        }
    }
}
