package countries

/**
 * A country of the radio country list: its name and ISO code.
 */
data class Country(val name: String, val code: String)
