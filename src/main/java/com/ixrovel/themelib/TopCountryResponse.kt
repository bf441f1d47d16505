/*
 * Models a JSON response through Gson's SerializedName keys: a header title, a flag for showing
 * item titles and a list of entries, all nullable, with both classes Serializable for Java
 * serialization.
 */
package com.ixrovel.themelib

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class TopCountryResponse(
    @Expose @SerializedName("header_title") var headerTitle: String?,
    @Expose @SerializedName("show_item_title") var showItemTitle: Boolean?,
    @Expose @SerializedName("list") var list: ArrayList<TopCountryData>?
) : Serializable {
    /**
     * Entry keys are camelCase, unlike the outer snake_case keys, so renaming a property must keep
     * its SerializedName value.
     */
    data class TopCountryData(
        @Expose @SerializedName("itemTitle") var itemTitle: String?,
        @Expose @SerializedName("itemImage") var itemImage: String?,
        @Expose @SerializedName("itemPlaylistId") var itemPlaylistId: String?
    ) : Serializable
}
