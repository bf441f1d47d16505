/*
 * A bottom-sheet dialog that lists actions for one video and reports the user's choice back to the
 * caller. The caller supplies a position, an optional list or file name for the title, two
 * visibility flags and a listener. onViewCreated hides buttons according to the flags, sets the
 * title, and wires each button to send its ActionType to the listener. The sheet carries out no
 * action itself. The view binding exists only between onCreateView and onDestroyView.
 */
package com.ixrovel.music.videoplaylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.databinding.VideoBottomSheetBinding
import com.ixrovel.themelib.R
import com.ixrovel.themelib.video.VideoFileInfo

/**
 * position is returned unchanged with every action. videoFiles and fileName are used only to pick
 * the title.
 */
class PlayListVideoBottomSheet
    (
    private val position: Int,
    private val videoFiles: MutableList<out VideoFileInfo>?,
    private val inPlaylist: Boolean = false,
    private val hideExtras: Boolean = false,
    private val fileName: String?,
    private val listener: ActionListener
) : BottomSheetDialogFragment() {

    // Set to null in onDestroyView so the fragment does not keep views after they are destroyed.
    private var _binding: VideoBottomSheetBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!

    // Each of the ten values is sent by exactly one button in onViewCreated.
    enum class ActionType {
        SHARE, REMOVE, ADD_TO_PLAYLIST, PLAY_NEXT, DETAILS, ADD_TO_QUEUE, RENAME, PLAY_BACKGROUND, DELETE, PLAY_ALL
    }

    // The implementer performs the chosen action, using the position given to the constructor.
    interface ActionListener {
        fun onAction(actionType: ActionType, position: Int)
    }

    override fun getTheme(): Int {
        return R.style.BootomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hideExtras is read only inside a playlist. For example, inPlaylist=false with
        // hideExtras=true still hides delete and rename through the else branch.
        if (inPlaylist) {
            binding.remove.visibility = View.GONE
            binding.details.visibility = View.GONE

            if (hideExtras) {
                binding.delete.visibility = View.GONE
                binding.rename.visibility = View.GONE
            }
        } else {
            binding.playBackground.visibility = View.GONE
            binding.delete.visibility = View.GONE
            binding.rename.visibility = View.GONE

        }

        // The title comes from the list entry when position is below the list size. Otherwise it
        // comes from fileName, and if both are missing the layout's own text stays.
        if (videoFiles != null && position < videoFiles.size) {
            binding.title.text = videoFiles[position].file_name
        }
        else if(fileName != null){
            binding.title.text = fileName
        }

        // Set click listeners
        binding.share.setOnClickListener {
            // Every button follows the same order: notify the listener first, then dismiss the
            // sheet.
            listener.onAction(ActionType.SHARE, position)
            dismiss()
        }

        binding.playAll.setOnClickListener {
            listener.onAction(ActionType.PLAY_ALL, position)
            dismiss()
        }

        binding.remove.setOnClickListener {
            listener.onAction(ActionType.REMOVE, position)
            dismiss()
        }

        binding.addToPlaylist.setOnClickListener {
            listener.onAction(ActionType.ADD_TO_PLAYLIST, position)
            dismiss()
        }

        binding.playNext.setOnClickListener {
            listener.onAction(ActionType.PLAY_NEXT, position)
            dismiss()
        }

        binding.details.setOnClickListener {
            listener.onAction(ActionType.DETAILS, position)
            dismiss()
        }

        binding.addToQueue.setOnClickListener {
            listener.onAction(ActionType.ADD_TO_QUEUE, position)
            dismiss()
        }

        binding.rename.setOnClickListener {
            listener.onAction(ActionType.RENAME, position)
            dismiss()
        }

        binding.delete.setOnClickListener {
            listener.onAction(ActionType.DELETE, position)
            dismiss()
        }

        binding.playBackground.setOnClickListener {
            listener.onAction(ActionType.PLAY_BACKGROUND, position)
            dismiss()
        }



    }
}
