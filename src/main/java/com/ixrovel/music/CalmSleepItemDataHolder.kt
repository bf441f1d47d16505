/*
 * Holds one shared list of any element type in an enum singleton, reached through the companion.
 */
package com.ixrovel.music

enum class CalmSleepItemDataHolder {
    INSTANCE;

    private var items: List<*>? = null

    companion object {
        fun setItems(items: List<*>?) {
            INSTANCE.items = items
        }

        /**
         * An empty list still counts as having items; only null gives false.
         */
        fun hasItems(): Boolean =INSTANCE.items != null
        fun getItems(): List<*>? {
            return INSTANCE.items
        }
        fun clearItems(){
            INSTANCE.items=null
        }
    }
}
