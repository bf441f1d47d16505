/*
 * Holds the convertdAudioPath navigation argument and rebuilds it from a Bundle;
 * FinalSavedFragment reads it when not opened from the video folder.
 */
package com.brivitor.audioextract.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class FinalSavedFragmentArgs(
  val convertdAudioPath: String = "\"\""
) : NavArgs {

  companion object {
    @JvmStatic

    fun fromBundle(bundle: Bundle): FinalSavedFragmentArgs {
      bundle.setClassLoader(FinalSavedFragmentArgs::class.java.classLoader)
      val __convertdAudioPath : String?
      if (bundle.containsKey("convertdAudioPath")) {
        __convertdAudioPath = bundle.getString("convertdAudioPath")
        if (__convertdAudioPath == null) {
          throw IllegalArgumentException("Argument \"convertdAudioPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        __convertdAudioPath = "\"\""
      }
      return FinalSavedFragmentArgs(__convertdAudioPath)
     }
  }
}
