package com.ixrovel.themelib.paidDataClass

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One premium pack from Remote Config ("premium_pack_data", "unmix_pack_data", "lto_data"; an
 * asset fallback has the same shape). packId is the product bought, productID the product whose
 * price is shown struck through when it differs. price and showPrice are filled from the store at
 * run time.
 */
@Keep
data class PremiumDataClass(
    @Expose @SerializedName("Active") var active: Boolean? = null,
    @Expose @SerializedName("Pack Name") var packName: String? = null,
    @Expose @SerializedName("ProductID_Price") var productID: String? = null,
    @Expose @SerializedName("ProductID_Purchase") var packId: String? = null,
    @Expose @SerializedName("SUB_TYPE") var subType: String? = null,
    @Expose @SerializedName("Offer") var save: String? = null,
    @Expose @SerializedName("Offer_Name") var offerName: String? = null,
    @Expose @SerializedName("Pack_type") var uiFlag: String? = null,
    @Expose @SerializedName("credits") var coins: String? = null,
    @Expose @SerializedName("offer_days") var offerDays: String? = null,
    @Expose @SerializedName("offer_start_time") var offerStartTime: String? = null,
    var price: String? = null,
    var showPrice: String? = null
) : Serializable
