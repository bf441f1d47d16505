/*
 * Lets the user rename a stored video playlist and change its cover image in a bottom sheet.
 * Construction inflates the layout, fills in the old name and image, wires the listeners and shows
 * the sheet at once. Tapping the photo area opens the system image picker; the picked file path
 * comes back through PlaylistKeys.pickedImageUri, which onCreate collects to preview it and keep
 * it in selectedPhoto. Save writes the change on an IO thread, then on the main thread reports the
 * result, passes the new name and image to mCallback and dismisses.
 */
package com.ixrovel.music.videoplaylist

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.databinding.CreatePlaylistBottomSheetLayoutBinding
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.selectSection.SelectVideoActivity
import com.ixrovel.themelib.PlaylistKeys
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class EditPlaylistBottomSheet (private val context: FragmentActivity,private val oldPlaylistName: String,
                               private  val oldPlaylistImage: String,
                               private val mCallback: (String,String) -> Unit
) : BottomSheetDialog(context, com.ixrovel.themelib.R.style.BootomSheetDialogTheme) {
    private lateinit var binding: CreatePlaylistBottomSheetLayoutBinding
    /**
     * Stays null until a picked path arrives; on save, null falls back to oldPlaylistImage.
     */
    private var selectedPhoto : String? = null

    // The dialogs of this material version are no LifecycleOwner: this scope lives from the
    // sheet's creation until it is dismissed.
    private val lifecycleScope = MainScope()

    override fun onStop() {
        super.onStop()
        // Cancelling ends the pickedImageUri collection started in onCreate.
        lifecycleScope.cancel()
    }

    init {
        // setupDialog ends with show(), so the sheet is visible as soon as it is constructed.
        setupDialog()
    }
    @Suppress("DEPRECATION")
    private fun pickImageIntent() {
        try {
            // Only these two host types get a flag before the app leaves for the picker; any other
            // FragmentActivity gets none.
            if(context is BaseActivity){
                context.fromDeepLink = true
            } else if (context is SelectVideoActivity) {
                context.isLocked = true
            }
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // The result goes to the host activity under request code 250, not to this dialog; the
            // path reaches this sheet only through PlaylistKeys.
            context.startActivityForResult(intent, 250)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupDialog() {
        binding = CreatePlaylistBottomSheetLayoutBinding.inflate(context.layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        // The picked-image preview stays hidden and the upload layout shows until
        // updatePlaylistPhoto swaps them.
        binding.playlistDrawable.visibility = View.GONE

        setTypeFaceOpenSensSmBold(*arrayOf<TextView>( binding.playlistNameEdit))

        // Ignores repeated taps on the photo picker within the debounce window
        var lastClickTime = 0L
        val debounceTime = 2000L
        // Example: a tap at 1000 ms opens the picker; one at 2500 ms is 1500 ms later, under 2000,
        // and is ignored; one at 3100 ms opens it again.
        val click = View.OnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < debounceTime) {
                return@OnClickListener
            }
            lastClickTime = currentTime
            pickImageIntent()
        }

        // The default video drawable shows while loading and if the old image cannot be loaded.
        Glide.with(context).load(oldPlaylistImage).placeholder(com.ixrovel.themelib.R.drawable.video_default).error(com.ixrovel.themelib.R.drawable.video_default).into(binding.savedImage)

        binding.playlistNameEdit.setText(oldPlaylistName)
        binding.createButton.text = context.getString(com.ixrovel.R.string.save)
        binding.songName.text = context.getString(com.ixrovel.themelib.R.string.edit_playlist_menu)+" "+ context.getString(com.ixrovel.music.R.string.playlist_detail)

        binding.uploadPhotoLayout.setOnClickListener(click)
        binding.playlistDrawable.setOnClickListener (click)

        binding.createButton.setOnClickListener {
            val playlistName = binding.playlistNameEdit.text.toString().trim()
            // Because of trim, a name of only spaces is rejected too.
            if(playlistName.isEmpty()){
                Toasty.error(context,context.getString(com.ixrovel.themelib.R.string.please_eneter_playlist_name),0).show()
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.IO).launch {
                val playlistImage = selectedPhoto?: oldPlaylistImage
                val dao = VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
                // The lookup uses the old name; if it is missing, nothing is written and the error
                // toast shows.
                val isPlaylistExist = dao.containsPlaylist(oldPlaylistName)
                if (isPlaylistExist){
                    // A changed name goes through updatePlaylist, which takes both names and the
                    // image; an unchanged name only updates the image.
                    if (oldPlaylistName != playlistName){
                        dao.updatePlaylist(oldPlaylistName, playlistName, playlistImage)
                    } else {
                        dao.updatePlaylistImage(playlistName, playlistImage)
                    }
                }
                // Toasts, the callback and dismiss touch the UI, so they run on the main thread.
                withContext(Dispatchers.Main){
                    if (isPlaylistExist){
                        Toasty.success(context,context.getString(com.ixrovel.music.R.string.update_successful),0).show()
                        mCallback.invoke(playlistName,playlistImage)

                    } else {
                        Toasty.error(context,context.getString(com.ixrovel.themelib.R.string.error),0).show()
                    }

                    dismiss()
                }
            }

        }

        binding.cancelButton.setOnClickListener { dismiss() }
        show()
    }


    private fun updatePlaylistPhoto(path : String?){
        // Null paths and a finishing or destroyed host are ignored, leaving the old image
        // selected.
        if (context.isDestroyed || context.isFinishing || path == null) return
        selectedPhoto = path
        binding.uploadPhotoLayout.visibility = View.GONE
        binding.playlistDrawable.visibility = View.VISIBLE
        val bannerImage = Uri.parse("file://$path")
        Log.d("video_playlist_image",path+"updatePlaylistPhoto: ")
        Glide.with(context).load(bannerImage).into(binding.playlistDrawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            PlaylistKeys.pickedImageUri.collect {
                updatePlaylistPhoto(it)
                // Setting the shared value back to null marks the path as handled; null values are
                // ignored by updatePlaylistPhoto.
                PlaylistKeys._pickedImageUri.value = null
            }
        }
    }
}
