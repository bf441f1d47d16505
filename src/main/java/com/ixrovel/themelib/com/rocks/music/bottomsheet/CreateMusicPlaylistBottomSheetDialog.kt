/*
 * The existing names are read once, when the sheet is built, so the duplicate check only knows
 * playlists that existed then. Typing runs the check through the TextWatcher to toggle the
 * warning. The create button trims the text and rechecks it, then disables itself and writes on a
 * new thread before calling back on the UI thread. Cancel reports onResult(false) and closes
 * without writing.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.activity.PlaylistNameDataholder
import com.ixrovel.databinding.CreatePlaylistBinding
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated

/**
 * Bottom sheet that creates an empty playlist: the name is stored as one placeholder row
 * (songId 0, which the playlist readers skip) and reported as onResult(true, name, name). A name
 * already in use shows the warning and creates nothing. Shown as soon as it is built.
 */
class CreateMusicPlaylistBottomSheetDialog(
    private val activity: Activity,
    private val mCallback: PlaylistAddCallback
) : BottomSheetDialog(activity, com.ixrovel.themelib.R.style.BootomSheetDialogTheme) {

    private val binding: CreatePlaylistBinding = CreatePlaylistBinding.inflate(activity.layoutInflater)
    /**
     * A null result leaves names null, which makes isTaken return false for every name.
     */
    private val names: List<String>? = PlaylistNameDataholder.getPlaylistNames() as List<String>?

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        binding.playlistDrawable.visibility = View.GONE
        binding.warning.visibility = View.GONE
        binding.playlist.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.warning.visibility = if (isTaken(s.toString().trim())) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.create.setOnClickListener {
            val name = binding.playlist.text.toString().trim()
            // A blank or whitespace-only name is ignored with no warning and no callback.
            if (name.isEmpty()) return@setOnClickListener
            if (isTaken(name)) {
                binding.warning.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Disabling the button stops a second tap from starting another insert while the
            // thread runs.
            binding.create.isEnabled = false
            val appContext = activity.applicationContext
            // The insert runs off the main thread. The callback and dismiss are posted back to it
            // through runOnUiThread.
            Thread {
                MediaStorePlaylistDatabaseMigrated.getInstance(appContext).playlistData
                    .insert(MediaPlaylistDbModelMigrated(name, 0L))
                activity.runOnUiThread {
                    mCallback.onResult(true, name, name)
                    dismiss()
                }
            }.start()
        }
        binding.cancel.setOnClickListener {
            mCallback.onResult(false)
            dismiss()
        }
        show()
    }

    /**
     * For example, with names ["Rock"], "rock" is taken and "Rock 2" is not. An empty name is
     * never taken.
     */
    private fun isTaken(name: String): Boolean =
        name.isNotEmpty() && names?.any { it.equals(name, ignoreCase = true) } == true
}
