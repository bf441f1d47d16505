/*
 * Shows a bottom-sheet dialog for editing an existing playlist's name and thumbnail, and applies
 * the change through renamePlaylist, changeThumbnailPlaylist or editPlaylist. Construction
 * inflates the layout, wires the listeners and shows the sheet at once. A tapped photo area starts
 * a system image picker from the host Activity. While the dialog is started, a coroutine collects
 * PlaylistKeys.pickedImageUri and passes each path to updatePlaylistPhoto, which stores it for the
 * Save button. Each of the three save calls gets this dialog as its RenamePlaylistListener, and
 * afterRenamePlaylist reports success, shows a toast and dismisses.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.activity.PlaylistNameDataholder
import com.ixrovel.activity.RenamePlaylistListener
import com.ixrovel.activity.changeThumbnailPlaylist
import com.ixrovel.activity.editPlaylist
import com.ixrovel.activity.renamePlaylist
import com.ixrovel.databinding.CreatePlaylistBinding
import com.ixrovel.themelib.PlaylistKeys
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditMusicPlaylistBottomSheet(
    private val context: Activity,
    private val playlistName: String,
    private val playlistImage: String?,
    private val mCallback: PlaylistAddCallback
) : BottomSheetDialog(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme),
    RenamePlaylistListener {
    private var photoJob: Job? = null

    /**
     * Runs before the property initializers below it, because Kotlin runs initializers and init
     * blocks in declaration order. So createListPath and list are assigned by their own
     * initializers after setupDialog returns.
     */
    init {
        setupDialog()
    }

    private lateinit var binding: CreatePlaylistBinding

    /**
     * Path of a newly picked image, set only by updatePlaylistPhoto; null means the thumbnail is
     * unchanged.
     */
    private var createListPath: String? = null

    private var list: List<String>? = null
    private var playlistDrawable: View? = null

    private val mTextWatcher: TextWatcher

    private fun pickImageIntent() {
        try {

            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The result goes to the host Activity, not to this dialog; the dialog receives a path
            // only through the pickedImageUri collection started in onStart.
            context.startActivityForResult(intent, 250)

        } catch (ignored: java.lang.Exception) {

        }
    }

    /**
     * Shows a thumbnail in place of the upload prompt; Glide falls back to the PLAY_LIST drawable
     * while loading or on failure.
     */
    private fun setImage(path: String) {
        binding.uploadPhoto.setVisibility(View.GONE)
        binding.playlistDrawable.setVisibility(View.VISIBLE)
        try {
            Glide.with(context)
                .load(path)
                .error(com.ixrovel.themelib.Constants.PLAY_LIST)
                .placeholder(com.ixrovel.themelib.Constants.PLAY_LIST)
                .into(binding.playlistDrawable)
        } catch (ignored: java.lang.Exception) {
        }
    }

    init {
        // Existing playlist names, used to flag a duplicate name.
        list = PlaylistNameDataholder.getPlaylistNames() as List<String>?
        mTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val s = charSequence.toString()
                if (list != null && !list!!.isEmpty() && list!!.contains(s.trim())) {
                    binding.warning.setVisibility(View.VISIBLE)
                } else {
                    binding.warning.setVisibility(View.GONE)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
    }

    private fun setupDialog() {
        binding = CreatePlaylistBinding.inflate(context.getLayoutInflater())
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        binding.songName.setText(context.getString(com.ixrovel.R.string.edit_playlist_details))
        binding.playlistDrawable.setVisibility(View.GONE)
        // Applies the typeface to the name field only; the spread passes the one-element array as
        // varargs.
        setTypeFaceOpenSensSmBold(*arrayOf<TextView>(binding.playlist))
        binding.create.setText(context.getString(com.ixrovel.themelib.R.string.save))

        if (!playlistImage.isNullOrEmpty()) {
            setImage(playlistImage)
        }
        // Taps within two seconds of the last accepted one are ignored
        var lastClickTime = 0L
        binding.uploadPhoto.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 2000) {
                return@OnClickListener
            }
            lastClickTime = now

            pickImageIntent()
        })

        // Shares lastClickTime with the upload prompt, so a tap on either view also blocks the
        // other for two seconds.
        binding.playlistDrawable.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 2000) {
                return@setOnClickListener
            }
            lastClickTime = now
            pickImageIntent()
        }

        // Set before the watcher is attached, so the current name does not raise the duplicate
        // warning on open.
        binding.playlist.setText(playlistName)

        binding.playlist.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text leaves the warning as it was.
                if (charSequence != null && charSequence.length != 0) {
                    val s = charSequence.toString()
                    if (list != null && !list!!.isEmpty() && list!!.contains(s.trim())) {
                        binding.warning.setVisibility(View.VISIBLE)
                    } else {
                        binding.warning.setVisibility(View.GONE)
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })


        binding.create.setOnClickListener{
            // An empty string stands for no picked photo in the checks below.
            val pickedPhotoPath = createListPath ?: ""

            val newName = binding.playlist.getText().toString().trim()
            // A blank or whitespace-only name makes Save do nothing.
            if (newName.isNotEmpty()) {
                // Name only: an unchanged name is also refused if the list holds it. For example,
                // saving "Rock" unchanged while the list contains "Rock" only shows the warning.
                if (pickedPhotoPath == "") {
                    if (list != null && list!!.contains(newName)) {
                        binding.warning.setVisibility(View.VISIBLE)
                    } else {
                        renamePlaylist(this.playlistName, newName, context, this)
                    }
                } else if (playlistName == newName && pickedPhotoPath != "") {
                    changeThumbnailPlaylist(this.playlistName, pickedPhotoPath, context, this)
                } else {
                    // Photo picked and name changed: checked for duplicates, then both are applied
                    // in one call.
                    if (list != null && list!!.contains(newName)) {
                        binding.warning.setVisibility(View.VISIBLE)
                    } else {
                        editPlaylist(
                            this.playlistName,
                            newName,
                            pickedPhotoPath,
                            context,
                            this
                        )
                    }
                }
            }
        }
        binding.cancel.setOnClickListener { dismiss() }
        show()
    }


    internal fun updatePlaylistPhoto(path: String?) {
        // Skips UI work once the Activity is going away, because Glide and the views would be
        // bound to a dead context.
        if (context.isDestroyed || context.isFinishing) {
            return
        }
        if (path == null) {
            return
        }
        this.createListPath = path
        binding.uploadPhoto.setVisibility(View.GONE)
        binding.playlistDrawable.setVisibility(View.VISIBLE)
        val uri = Uri.parse("file://$path")
        try {
            Glide.with(context)
                .load(uri)
                .error(com.ixrovel.themelib.Constants.PLAY_LIST)
                .placeholder(com.ixrovel.themelib.Constants.PLAY_LIST)
                .into(binding.playlistDrawable)

        } catch (ignored: java.lang.Exception) {
        }
        // Clears the shared value; the collector in onStart skips null, so this path is not
        // applied again.
        PlaylistKeys._pickedImageUri.value = null
    }

    override fun afterRenamePlaylist() {
        // Reports success with empty strings, whichever of the three save paths ran.
        this.mCallback.onResult(true, "", "")
        Toasty.success(
            context,
            com.ixrovel.R.string.successfully_saved, Toast.LENGTH_SHORT
        ).show()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The collection is tied to this dialog's lifecycle: it runs while the dialog is started.
        photoJob = (context as androidx.lifecycle.LifecycleOwner).lifecycleScope.launch {
            PlaylistKeys.pickedImageUri.collect { uri ->
                uri?.let { updatePlaylistPhoto(it) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops collecting picked images until the next onStart launches a new job.
        photoJob?.cancel()
    }

    /**
     * No-op: this dialog acts only on the rename result.
     */
    override fun playAll(songlist: ArrayList<Any>, position: Int) {

    }

    override fun playNext(songlist: ArrayList<Any>, position: Int) {

    }
}
