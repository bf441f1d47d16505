/*
 * Declares a PodcastFragment extension whose body is empty, so calling it does nothing.
 */
package com.ixrovel.music.fragment.podcast

internal fun PodcastFragment.loadRecentlyPlayedEpisodesDone() {
}
