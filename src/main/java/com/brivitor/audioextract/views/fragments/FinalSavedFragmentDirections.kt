/*
 * Navigation directions out of FinalSavedFragment: its one action leads to the saved-audio list
 * and carries three strings. They are written into a Bundle under underscored keys, so a receiver
 * must use those spellings rather than the property names. The private constructor leaves the
 * nested action class as the only thing to build.
 */
package com.brivitor.audioextract.views.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brivitor.audioextract.R

class FinalSavedFragmentDirections private constructor() {
  class ActionFinalSavedFragmentToSavedAudioListFragments(
    public val ARGFOLDERPATH: String,
    public val ARGFOLDERNAME: String,
    public val ARGCOMINGFROM: String
  ) : NavDirections {
    /**
     * The id names the navigation-graph action, so the nav graph must declare an action with this
     * id.
     */
    override fun getActionId(): Int = R.id.action_finalSavedFragment_to_savedAudioListFragments

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("ARG_FOLDER_PATH", this.ARGFOLDERPATH)
      result.putString("ARG_FOLDER_NAME", this.ARGFOLDERNAME)
      result.putString("ARG_COMING_FROM", this.ARGCOMINGFROM)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionFinalSavedFragmentToSavedAudioListFragments) return false
      if (ARGFOLDERPATH != other.ARGFOLDERPATH) return false
      if (ARGFOLDERNAME != other.ARGFOLDERNAME) return false
      if (ARGCOMINGFROM != other.ARGCOMINGFROM) return false
      return true
    }

    /**
     * Combines the same three fields that equals compares, multiplying by 31 at each step, so
     * equal actions hash equally.
     */
    override fun hashCode(): Int {
      var result = ARGFOLDERPATH.hashCode()
      result = 31*result  + ARGFOLDERNAME.hashCode()
      result = 31*result  + ARGCOMINGFROM.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionFinalSavedFragmentToSavedAudioListFragments(ARGFOLDERPATH=" + ARGFOLDERPATH + ", ARGFOLDERNAME=" + ARGFOLDERNAME + ", ARGCOMINGFROM=" + ARGCOMINGFROM + ")"
    }
  }

  companion object {
  }
}
