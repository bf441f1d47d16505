/*
 * A Parcelable, Gson-exposed set of stations with a format version and modification date. deepCopy
 * copies each Station but shares the same Date object. equals and hashCode use all three fields.
 * writeToParcel and the Parcel constructor must keep one order: version, station count, each
 * station, then the date.
 */
package org.ixrovel.transistor.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import java.util.Date

@Keep
data class Collection(
    @field:Expose val version: Int = 0,
    @field:Expose var stations: MutableList<Station> = mutableListOf(),
    @field:Expose var modificationDate: Date = Date()
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them, and the stored count sets how many
     * Stations are read.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        MutableList(source.readInt()) { Station.CREATOR.createFromParcel(source) },
        source.readSerializable() as Date
    )

    fun deepCopy(): Collection {
        val deepCopy = mutableListOf<Station>()
        for (station in this.stations) {
            deepCopy.add(station.deepCopy())
        }
        return Collection(version, deepCopy, modificationDate)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (other !is Collection) {
            return false
        }

        if (this.version != other.version) {
            return false
        }

        // List equality compares stations one by one with Station.equals, so the same stations in
        // a different order are not equal.
        if (this.stations != other.stations) {
            return false
        }

        if (this.modificationDate != other.modificationDate) {
            return false
        }

        return true
    }

    /**
     * Uses the same fields as equals, so equal collections give equal hashes.
     */
    override fun hashCode(): Int {
        var result = version
        result = 31 * result + stations.hashCode()
        result = 31 * result + modificationDate.hashCode()
        return result
    }

    override fun toString(): String {

        val stringBuilder = StringBuilder()
        stringBuilder.append("Format version: $version\n")
        stringBuilder.append("Number of stations in collection: ${stations.size}\n\n")

        for (station in stations) {
            stringBuilder.append("$station\n")
        }

        return stringBuilder.toString()

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeInt(stations.size)
        for (station in stations) {
            station.writeToParcel(dest, flags)
        }
        // The Date is written as a Serializable and must stay last, where the constructor reads
        // and casts it.
        dest.writeSerializable(modificationDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Collection> = object : Parcelable.Creator<Collection> {
            override fun createFromParcel(source: Parcel): Collection = Collection(source)
            override fun newArray(size: Int): Array<Collection?> = arrayOfNulls(size)
        }
    }

}
