package org.ixrovel.newui

/**
 * What the radio screens ask of their host activity: recording control, the recording clock,
 * reopening the last station list, opening a station list, and back navigation.
 */
interface FragmentActivityInteraction : TimerListener {
    fun onStartRecording()

    fun onStopRecording()

    fun onPauseRecording()

    fun onResumeRecording()

    fun openLastPlayedList(toLanguage: Boolean)

    fun onItemPositionChanged(itemPosition: Int)

    fun showCountryStations(
        countryName: String,
        fromLanguage: Boolean,
        fromPlayerFragment: Boolean,
        toolBarTitle: String?,
        isSelectedCategory: Boolean
    )

    fun onBackPressed()
}
