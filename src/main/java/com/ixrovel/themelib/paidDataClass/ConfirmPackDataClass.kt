package com.ixrovel.themelib.paidDataClass

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Maps a purchased product to what it unlocks ("premium_mapping_packs"): packType "AD_FREE" only
 * removes ads, any other type unlocks everything.
 */
@Keep
data class ConfirmPackDataClass(
    @Expose @SerializedName("ProductID_Purchase") var packSku: String? = null,
    @Expose @SerializedName("Pack_type") var packType: String? = null
) : Serializable
