/*
 * Supplies the navigation action from the trim screen to the final saved screen, packing the audio
 * path into a Bundle under the key convertdAudioPath.
 */
package com.brivitor.audioextract.views.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brivitor.audioextract.R

class TrimFragmentDirections private constructor() {
    data class ActionTrimFragmentToFinalSavedFragment(val convertdAudioPath: String = "\"\"") :
        NavDirections {
        override fun getActionId(): Int = R.id.action_trimFragment_to_finalSavedFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("convertdAudioPath", this.convertdAudioPath)
            return result
        }
    }

    companion object {
        /**
         * Always passes the path explicitly, so the data class default is used only when the class
         * is constructed directly.
         */
        fun actionTrimFragmentToFinalSavedFragment(convertdAudioPath: String): NavDirections {
            return ActionTrimFragmentToFinalSavedFragment(convertdAudioPath)
        }
    }
}
