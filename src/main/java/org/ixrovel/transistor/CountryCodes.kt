package org.ixrovel.transistor

import java.util.Locale

/**
 * Country names (as ThemeUtils.getCountryName shows them, in the device language) and their ISO
 * 3166 codes, built from the platform's country list.
 */
object CountryCodes {
    /** Country name to ISO code, sorted by name. */
    @JvmStatic
    fun getCountryCodes(): Map<String, String> {
        val map = sortedMapOf<String, String>()
        for (code in Locale.getISOCountries()) {
            val name = Locale("", code).displayCountry
            if (name.isNotEmpty()) map[name] = code
        }
        return map
    }

    /** ISO code to country name. */
    @JvmStatic
    fun getCountryMap(): Map<String, String> =
        getCountryCodes().entries.associate { (name, code) -> code to name }
}
