package org.ixrovel.transistor

/**
 * Flag pictures by country name. No flag pictures ship with the app, so the map is empty and
 * every country shows the flag_no_flag placeholder.
 */
object CountryFlags {
    private val FLAGS: Map<String, Int> = emptyMap()

    @JvmStatic
    fun getFlagMap(): Map<String, Int> = FLAGS

    @JvmStatic
    fun flags(): Map<String, Int> = FLAGS
}
