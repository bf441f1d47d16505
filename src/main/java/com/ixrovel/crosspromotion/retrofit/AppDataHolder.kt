/*
 * Holds one shared list of app info entries in the single enum constant, which the companion
 * property reads and replaces.
 */
package com.ixrovel.crosspromotion.retrofit

import com.ixrovel.themelib.AppDataResponse

enum class AppDataHolder {
    INSTANCE;

    private var mFinalList: ArrayList<AppDataResponse.AppInfoData>? = null


    companion object {
        var finalDataList: ArrayList<AppDataResponse.AppInfoData>?
            get() = INSTANCE.mFinalList
            set(list) {
                INSTANCE.mFinalList = list
            }

        /**
         * An empty stored list still counts as data; only null means no list was set.
         */
        fun hasFinalData(): Boolean {
            return INSTANCE.mFinalList != null
        }
    }
}
