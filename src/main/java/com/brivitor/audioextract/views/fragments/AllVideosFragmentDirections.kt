/*
 * Describes the navigation actions that leave the all-videos screen. Each nested data class pairs
 * one fixed action id with a Bundle of its string properties. The companion offers a factory for
 * the trim action only.
 */
package com.brivitor.audioextract.views.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brivitor.audioextract.R

class AllVideosFragmentDirections private constructor() {
  public data class ActionAllVideosFragmentToSavedAudioListFragments(
    public val ARGFOLDERPATH: String,
    public val ARGFOLDERNAME: String,
    public val ARGCOMINGFROM: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_allVideosFragment_to_savedAudioListFragments

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The Bundle keys are upper-case with underscores, unlike the property names, so the
      // receiving screen must read ARG_FOLDER_PATH, ARG_FOLDER_NAME and ARG_COMING_FROM.
      result.putString("ARG_FOLDER_PATH", this.ARGFOLDERPATH)
      result.putString("ARG_FOLDER_NAME", this.ARGFOLDERNAME)
      result.putString("ARG_COMING_FROM", this.ARGCOMINGFROM)
      return result
    }
  }

  public data class ActionAllVideosFragmentToTrimFragment(
    public val videoToTrim: String,
    public val videoDuration: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_allVideosFragment_to_trimFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("videoToTrim", this.videoToTrim)
      // The duration is stored under video_duration, not videoDuration, while the path keeps the
      // key videoToTrim.
      result.putString("video_duration", this.videoDuration)
      return result
    }
  }

  public companion object {
    public fun actionToTrimFragment(videoToTrim: String, videoDuration: String): NavDirections =
        ActionAllVideosFragmentToTrimFragment(videoToTrim, videoDuration)
  }
}
