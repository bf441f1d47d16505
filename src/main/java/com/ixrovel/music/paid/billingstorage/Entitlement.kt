package com.ixrovel.music.paid.billingstorage

/**
 * What the user owns in the app: the premium ("gold") status the purchases unlocked.
 */
data class Entitlement(val entitled: Boolean)
