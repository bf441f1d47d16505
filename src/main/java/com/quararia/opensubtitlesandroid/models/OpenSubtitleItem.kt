package com.quararia.opensubtitlesandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One OpenSubtitles search result: the subtitle's file name and its (gzip) download link.
 * CREATOR both rebuilds it from a Parcel and reads a JSON array of results from a search response.
 */
class OpenSubtitleItem(
    @SerializedName("SubFileName") val subFileName: String?,
    @SerializedName("SubDownloadLink") val subDownloadLink: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subFileName)
        dest.writeString(subDownloadLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OpenSubtitleItem>,
        ResponseDeserializable<Array<OpenSubtitleItem>> {
        override fun createFromParcel(source: Parcel): OpenSubtitleItem =
            OpenSubtitleItem(source.readString(), source.readString())

        override fun newArray(size: Int): Array<OpenSubtitleItem?> = arrayOfNulls(size)

        override fun deserialize(content: String): Array<OpenSubtitleItem> =
            Gson().fromJson(content, Array<OpenSubtitleItem>::class.java) ?: emptyArray()
    }
}
