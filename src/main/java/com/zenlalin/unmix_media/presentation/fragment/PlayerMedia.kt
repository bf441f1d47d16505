package com.zenlalin.unmix_media.presentation.fragment

// Tracks whether the media at a URL should play
data class PlayerMedia(
    val url: String,
    var shouldPlay: Boolean = false
)
