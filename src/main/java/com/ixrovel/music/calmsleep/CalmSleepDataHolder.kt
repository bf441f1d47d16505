/*
 * Stores one shared ArrayList of any element type in an enum singleton, set through the companion.
 */
package com.ixrovel.music.calmsleep

enum class CalmSleepDataHolder {
    INSTANCE;

    private var items:ArrayList<*>? = null

    companion object {
        fun setItems(items:ArrayList<*>?) {
            INSTANCE.items = items
        }
    }
}
