package com.ixrovel.themelib

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hands the path of a picked playlist cover from the image picker to the open playlist sheet.
 * Writers set _pickedImageUri; the sheet collects pickedImageUri and sets it back to null once
 * used.
 */
object PlaylistKeys {

    val _pickedImageUri = MutableStateFlow<String?>(null)

    val pickedImageUri: StateFlow<String?> = _pickedImageUri
}
