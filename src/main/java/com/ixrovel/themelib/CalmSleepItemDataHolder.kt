/*
 * Keeps lists in memory so screens can share them. Sleep items live on the enum's single INSTANCE
 * and podcast episodes live in a companion field, and both are reached through companion members.
 */
package com.ixrovel.themelib

// Holds the sleep item list and podcast episode list shared between screens
enum class CalmSleepItemDataHolder {
    INSTANCE;

    private var mFinalList: List<SleepDataResponse.SleepItemDetails>? = null
    private var finalFmEpisodes: List<PodcastEpisode>? = null

    companion object {
        private var finalFmDataList: List<PodcastEpisode>? = null

        fun getFinalFmDataList(): List<PodcastEpisode>? {
            return finalFmDataList
        }

        fun setFinalFmDataList(list: List<PodcastEpisode>) {
            finalFmDataList = list
        }

        /**
         * Reads and writes INSTANCE.mFinalList, so assigning null has the same effect as
         * ClearFinalData.
         */
        var finalDataList : List<SleepDataResponse.SleepItemDetails>?
        get() = INSTANCE.mFinalList
        set(values) {
            INSTANCE.mFinalList = values
        }

        /**
         * Returns true after any non-null list is assigned, including an empty one.
         */
        fun hasFinalData() : Boolean {
            return INSTANCE.mFinalList != null
        }

        fun ClearFinalData() {
            INSTANCE.mFinalList = null
        }
    }

}
