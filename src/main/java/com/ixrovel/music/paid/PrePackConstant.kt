/*
 * Holds the fixed product identifiers of the paid packs, with static getters for three of them so
 * that Java callers can read them as methods.
 */
package com.ixrovel.music.paid

class PrePackConstant {

    companion object {
        const val premiumUpgradeSku = "music_premium_upgrade"
        const val adFreeMonthlySku = "rocks_player_ad_free_monthly"
        const val yearlyPlanSku = "rocks_player_yearly_plan"
        /**
         * Holds the same string as yearlyPlanSku, so either name matches the same product.
         */
        const val yearlyPlanSkuAlias = "rocks_player_yearly_plan"
        const val threeMonthsPackSku = "music_3months_pack"
        const val addFreePremiumSku = "music_add_free_premium"

        @JvmStatic
        fun getAdFreeMonthlySku(): String? {
            return adFreeMonthlySku
        }

        @JvmStatic
        fun getYearlyPlanSku(): String? {
            return yearlyPlanSku
        }

        @JvmStatic
        fun getPremiumUpgradeSku(): String? {
            return premiumUpgradeSku
        }
    }
}
