/*
 * Shows a bottom sheet where the user names a new video playlist, optionally attaches a picked
 * photo, and saves it through the playlist DAO. Building the object inflates the layout, wires the
 * listeners and shows the sheet. onCreate then collects picked image URIs, which
 * updatePlaylistPhoto stores in photoPath and shows as a preview. The create button checks the
 * name off the main thread, inserts one header row, and then picks a source of videos that
 * insertPlaylistAndRefreshData copies in before it calls callback.onResult.
 */
package com.ixrovel.music.videoplaylist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.databinding.CreatePlaylistBottomSheetLayoutBinding
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.selectSection.SelectVideoActivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.PlaylistKeys
import com.ixrovel.themelib.R
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold
import com.ixrovel.themelib.video.VideoFileInfo
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreatePlaylistBottomSheetDialog(private val activity: FragmentActivity, private val position: Int, private val selectionMode: Boolean, private val callback: PlaylistAddCallback, private val playlists: List<PlaylistDbModel>?, private val videos: List<VideoFileInfo>?) : BottomSheetDialog(activity, R.style.BootomSheetDialogTheme)
{
    private lateinit var binding: CreatePlaylistBottomSheetLayoutBinding

    private var viewModel: VideoPlaylistViewModal? = null

    // The dialogs of this material version are no LifecycleOwner: this scope lives from the
    // sheet's creation until it is dismissed.
    private val lifecycleScope = MainScope()

    /**
     * Once this scope is cancelled it stays cancelled, so later launches on it do not run.
     */
    override fun onStop() {
        super.onStop()
        lifecycleScope.cancel()
    }

    /**
     * Runs after the constructor properties are assigned, so setupDialog can use activity,
     * callback and the lists. Because setupDialog ends with show(), creating the object displays
     * it.
     */
    init {
        setupDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null values are skipped. updatePlaylistPhoto resets the source to null after it uses a
        // URI, so each pick is applied once.
        lifecycleScope.launch {
            PlaylistKeys.pickedImageUri.collect {
                if (it != null) {
                    updatePlaylistPhoto(it)
                }
            }
        }
    }

    //Image picker
    private fun pickImageIntent() {
        try {
            // Sets a flag on the hosting activity before the external picker opens. Only
            // BaseActivity and SelectVideoActivity are handled; any other activity is left
            // unchanged.
            when (activity) {
                is BaseActivity -> {
                    activity.fromDeepLink=true
                }
                is SelectVideoActivity ->
                {
                    activity.isLocked = true
                }
            }
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.type = "image/*"
            // This class has no result handler for request code 250. The chosen image reaches it
            // only through PlaylistKeys.pickedImageUri.
            activity.startActivityForResult(intent, 250)

        } catch (e: Exception) {

        }
    }

    /**
     * Holds the picked image path from updatePlaylistPhoto until the create click reads it. It is
     * reset to null after a save that dismisses the sheet.
     */
    private var photoPath: String?=null

    private fun setupDialog() {
        // binding the view for bottom sheet dialog
        binding = CreatePlaylistBottomSheetLayoutBinding.inflate(activity.layoutInflater)
        // setting the view for dialog
        setContentView(binding.root)
        // setting dialog cancelable true
        setCanceledOnTouchOutside(true)

        // getting the view model by activites
        viewModel = ViewModelProviders.of(activity)[VideoPlaylistViewModal::class.java]
        setOnDismissListener { }

        // The preview stays hidden until a photo arrives, and then updatePlaylistPhoto swaps it
        // with the upload layout.
        binding.playlistDrawable.visibility = View.GONE
        setTypeFaceOpenSensSmBold(binding.playlistNameEdit)

        // set onclick for uploading photo
        var lastClickTime = 0L
        // Both views share lastClickTime, so a tap on either one within 2000 ms of the last
        // accepted tap is ignored. For example, with an accepted tap at t, a tap at t+1500 is
        // dropped and a tap at t+2100 opens the picker.
        val uploadPhotoClick = View.OnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 2000) return@OnClickListener
            lastClickTime = currentTime
            pickImageIntent()
        }
        binding.uploadPhotoLayout.setOnClickListener(uploadPhotoClick)
        binding.playlistDrawable.setOnClickListener(uploadPhotoClick)

        // create button onclick listener
        binding.createButton.setOnClickListener {
            // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty and
            // is rejected.
            val createPlaylistTitle = binding.playlistNameEdit.text.toString().trim()
            if (createPlaylistTitle.isEmpty()) {
                Toasty.error(activity, activity.getString(R.string.please_eneter_playlist_name), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // DAO calls run on the Default dispatcher; toasts, LiveData observation and dismiss
            // switch back to Main below.
            CoroutineScope(Dispatchers.Default).launch {

                val dao = VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface()
                // if not exists
                 val isContainsPlaylist=dao.containsPlaylist(createPlaylistTitle)
                var playlistName: String? = null
                var photoUrl: String = ""
                // A new title gets one header row built from an empty VideoFileInfo, with both
                // timestamps set to now. Videos are added later as separate rows that carry the
                // same title.
                if (!isContainsPlaylist) {

                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(activity,"create_playlist","action", "create_video_playlist")

                    // Outside selection mode, the playlist at position names the source whose
                    // items are copied into the new one.
                    if (!selectionMode) playlistName = playlists?.get(position)?.playlistName
                    photoPath?.let {
                        photoUrl = it
                    }
                    dao.insert(
                        PlaylistDbModel(
                            VideoFileInfo(),
                            false,
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            createPlaylistTitle,
                            photoUrl
                        )
                    )
                }
                withContext(Dispatchers.Main)
                {
                    // Branches are checked in order: duplicate name, position -1, the title "My
                    // favourite", a source playlist name, then the videos argument. For example,
                    // position -1 with videos null inserts nothing more but still reports true.
                    when {
                        isContainsPlaylist -> {
                            Toasty.error(
                                activity,
                                activity.getString(R.string.playlist_already_exists),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        position == -1 -> {
                            insertPlaylistAndRefreshData(videos, createPlaylistTitle, dao, photoUrl)
                            photoPath = null
                            dismiss()
                        }
                        createPlaylistTitle == "My favourite" -> {
                            // The LiveData is observed with the activity as owner, so
                            // onPlaylistsLoaded runs on each emission while the activity is alive.
                            viewModel?.getFavVideos()?.observe(activity) {
                                onPlaylistsLoaded(createPlaylistTitle, dao, photoUrl, it.filterIsInstance<VideoFileInfo>())
                            }
                        }
                        !playlistName.isNullOrEmpty() -> {
                            // get playlist items
                            viewModel?.getPlaylistItems(playlistName)?.observe(activity) {
                                onPlaylistsLoaded(createPlaylistTitle, dao, photoUrl, it.filterIsInstance<VideoFileInfo>())
                            }
                        }
                        else -> {
                            if (!videos.isNullOrEmpty()) {
                                insertPlaylistAndRefreshData(videos, createPlaylistTitle, dao, photoUrl)
                                photoPath = null
                                dismiss()
                            } else {
                                // The header row inserted above stays in place even though the
                                // result reported here is false with null values.
                                callback.onResult(false, null, null)
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
        // cancel button click listener
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        // show the dialog
        show()
    }

    /**
     * This is the shared final step for the two LiveData branches: copy the loaded videos, clear
     * the picked photo and close the sheet.
     */
    private fun onPlaylistsLoaded(createPlaylistTitle: String, dao: VideoPlayllistDaoInterface, photoUrl: String, it: List<VideoFileInfo>?)
    {
        insertPlaylistAndRefreshData(it, createPlaylistTitle, dao,photoUrl)
        photoPath = null
        dismiss()
    }

    /**
     * Videos whose file_path is already stored under this title are skipped. New rows use 0 as
     * their second timestamp, unlike the header row. The callback reports success on Main after
     * the loop, even when the list is null or every video was skipped.
     */
    private fun insertPlaylistAndRefreshData(list: List<VideoFileInfo>?, title: String, dao: VideoPlayllistDaoInterface, photoUrl: String?) {
         CoroutineScope(Dispatchers.Default).launch {
             if(list!=null) {
                 for (dataItem in list)
                 {
                     if (dao.containsFilePathAndPlaylist(
                             dataItem.file_path,
                             title
                         )
                     ) {
                         continue
                     }
                     dao.insert(
                         PlaylistDbModel(
                             dataItem,
                             false,
                             System.currentTimeMillis(),
                             0,
                             title,
                             photoUrl
                         )
                     )
                 }
             }
             withContext(Dispatchers.Main)
             {
                 callback.onResult(true,title, photoUrl)
             }
        }
    }

    private fun updatePlaylistPhoto(uri: String?) {
        // Returning early for a destroyed or finishing activity keeps Glide from being started
        // with an activity that is no longer usable.
        if (activity.isDestroyed) return
        if (activity.isFinishing) return

        if(uri!=null) {
            photoPath = uri
            binding.uploadPhotoLayout.visibility = View.GONE
            binding.playlistDrawable.visibility = View.VISIBLE

            try {
                Glide.with(activity)
                    .load(Uri.parse("file://$uri"))
                    .into(binding.playlistDrawable)
            } catch (e: Exception) {
            }
            // Clearing the shared value means the collector in onCreate does not apply this same
            // image again.
            PlaylistKeys._pickedImageUri.value=null
        }

    }
}
