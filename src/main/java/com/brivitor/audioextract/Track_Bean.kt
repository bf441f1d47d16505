/*
 * Holds a track's title, path and duration text, with value equality: two instances are equal only
 * when all three strings match, and hashCode combines the same three fields.
 */
package com.brivitor.audioextract

class Track_Bean(
    var mTitle: String = "",
    var mPath: String = "",
    var mDuration: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Track_Bean) return false

        if (mTitle != other.mTitle) return false
        if (mPath != other.mPath) return false
        if (mDuration != other.mDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mTitle.hashCode()
        result = 31 * result + mPath.hashCode()
        result = 31 * result + mDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "Track_Bean(mTitle=$mTitle, mPath=$mPath, mDuration=$mDuration)"
    }
}
