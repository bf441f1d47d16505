package com.ixrovel.themelib.paidDataClass

/**
 * The product-to-entitlement list in use, filled by RemotConfigUtils.getConfirmJsonPackDetails.
 */
object PremiumConfirmingDataHolder {
    @JvmStatic
    var finalDataList: ArrayList<ConfirmPackDataClass>? = null
}
