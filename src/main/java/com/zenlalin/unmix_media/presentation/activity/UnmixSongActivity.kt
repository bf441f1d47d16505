package com.zenlalin.unmix_media.presentation.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.themelib.BaseActivityParent
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.ActivityUnmixSongBinding
import com.zenlalin.unmix_media.presentation.adapter.UnmixSongAdapter
import com.zenlalin.unmix_media.presentation.fragment.SongSeparationFragment
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.Utils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Used by (GoogleAuthActivity.openUnMixSongActivity, UploadFileFragment after an
 * upload, UnmixSongAdapter) and its committed binding ActivityUnmixSongBinding: the list of the
 * user's uploaded songs with their separation status. A finished song opens
 * SongSeparationFragment over the list; a queued one says so; a song can be deleted; the add
 * button picks a song to upload.
 * Extras: from, FILE_PATH, FILE_DURATION.
 */
class UnmixSongActivity : BaseActivityParent() {

    companion object {
        /** The open song list, so a newer one can finish it. */
        var instance: UnmixSongActivity? = null
            private set
    }

    private lateinit var binding: ActivityUnmixSongBinding
    private val viewModel: UnMixMediaViewModel by viewModel()
    private lateinit var adapter: UnmixSongAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        binding = ActivityUnmixSongBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = UnmixSongAdapter(this, viewModel)
        binding.songRv.layoutManager = LinearLayoutManager(this)
        binding.songRv.adapter = adapter
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.infoButton.setOnClickListener { Utils.showInfoDialog(this) }
        binding.addIcon.setOnClickListener { showSongPicker() }

        lifecycleScope.launch {
            viewModel.songListFlow.collect { state ->
                binding.unMixAudioProgressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                if (!state.isLoading) {
                    val files = state.songListItems.files
                    // Songs still being separated are shown as waiting while another one is pending.
                    adapter.updateSongs(files, files.drop(1).any { it.status.equals("pending", true) })
                    binding.zrp.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
                    binding.songRv.visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        loadSongs()
    }

    private fun loadSongs() {
        viewModel.getSongListApi(this, 0, GoogleAuthActivity.userId)
    }

    /** Asks before deleting the uploaded song `id` shown at `position`, then deletes it and reloads the list. */
    fun confirmDelete(id: String, position: Int) {
        Utils.showDeleteDialog(this) {
            viewModel.deleteUploadedFile(this, id)
            adapter.getSongs().removeAt(position)
            adapter.notifyItemRemoved(position)
            loadSongs()
        }
    }

    /** Opens the stems of a finished song over the list. */
    fun showSeparationFragment(songId: Int, name: String, status: String) {
        viewModel.getSeparationFile(this, 0, GoogleAuthActivity.userId, songId, name, status)
        binding.songFrameLayout.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.songFrameLayout, SongSeparationFragment.newInstance(GoogleAuthActivity.userId.toString(), name))
            .addToBackStack(null)
            .commit()
    }

    /** The song list in pick mode over this list: a tapped song goes on to GoogleAuthActivity to be uploaded. */
    private fun showSongPicker() {
        val picker = TrackFragment.newInstance(true, false)
        // Pick mode is a kind of add-song mode: one tapped song instead of a playlist's songs.
        picker.addSongMode = true
        picker.pickMode = true
        binding.songFrameLayout.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.songFrameLayout, picker)
            .addToBackStack(null)
            .commit()
    }

    /** A song that is not separated yet cannot be opened. */
    fun showQueuedMessage() {
        Utils.showGotItDialog(this, "Your song is in the queue. It will be ready soon.")
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            binding.songFrameLayout.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }
}
