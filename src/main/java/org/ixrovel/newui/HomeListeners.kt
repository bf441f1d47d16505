package org.ixrovel.newui

import listeners.StationListener

/**
 * What the radio home screens ask of their host: a station was picked, or the country should
 * change.
 */
interface OnAllDataListener : StationListener {
    fun onCountryChange(countryChange: Boolean)
}

/**
 * Home feed picks: a country, a language, or a most-played country.
 */
interface OnHomeListener {
    fun onCountryClicked(position: Int, countryName: String)

    fun onLanguageSelected(language: String, fromCountry: Boolean)

    fun onMostPlayedCountrySelected(selectedCountry: String)
}

/**
 * Home navigation: the station, favourite, recent and country lists, and the country change.
 */
interface OnNavigationListener : OnAllDataListener {
    fun onStationListRequested()

    fun onFavouritesRequested()

    fun onRecentRequested()

    fun onCountryListRequested()

    fun onCountryStationsRequested(countryName: String)

    fun onChangeCountry(countryChange: Boolean)

    override fun onCountryChange(countryChange: Boolean) {
        onChangeCountry(countryChange)
    }
}
