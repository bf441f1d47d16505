/*
 * Orders palette swatches by population, smallest first, through one comparator shared via the
 * companion.
 */
package com.ixrovel.themelib

import androidx.palette.graphics.Palette
import java.util.Comparator

class SwatchComparator : Comparator<Palette.Swatch?> {
    override fun compare(swatch: Palette.Swatch?, swatch1: Palette.Swatch?): Int {
        // Subtracting the populations gives the order; a null swatch on either side makes the !!
        // throw a NullPointerException.
        return swatch?.population?.minus(swatch1?.population!!)!!
    }

    companion object {
        private var sInstance: SwatchComparator? = null
        /**
         * Created on first access and reused after that.
         */
        val instance: SwatchComparator?
            get() {
                if (sInstance == null) {
                    sInstance = SwatchComparator()
                }
                return sInstance
            }
    }
}
