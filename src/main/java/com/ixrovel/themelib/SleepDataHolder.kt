package com.ixrovel.themelib

import java.util.ArrayList

/**
 * A simple singleton to hold the final sleep data list.
 */


enum class SleepDataHolder {
    INSTANCE;

    private var mFinalList: ArrayList<SleepDataResponse.SleepItemDetails>? = null

    companion object {
        var finalDataList
            get() = INSTANCE.mFinalList
            set(list) {
                INSTANCE.mFinalList = list
            }

        /**
         * Only null means no data; an empty list still counts as present.
         */
        fun hasFinalData(): Boolean {
            return INSTANCE.mFinalList != null
        }
    }
}
