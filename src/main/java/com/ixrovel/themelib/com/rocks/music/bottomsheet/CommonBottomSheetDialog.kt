/*
 * Shows a bottom sheet of actions for one playlist. When a playlist name is given, the constructor
 * starts loading the playlist's songs in the background and wires the buttons. Play-all reads
 * whatever songs have loaded so far. Delete opens a confirmation dialog that removes the playlist
 * by name and then asks MusicSearchActivity to reload. Callers use show and dismiss on the themed
 * dialog built in init.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.activity.removePlaylistFromDatabase
import com.ixrovel.databinding.MoreOptionBottomsheetBinding
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import com.ixrovel.themelib.R
import com.ixrovel.themelib.dbstorage.MusicSongsList
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommonBottomSheetDialog(
    private val context: Context,
    private val activity: Activity,
    private val playlistId: Long = -1,
    private val position: Int = -1,
    private val playlistName: String? = null,
) {

    var dialog: BottomSheetDialog = BottomSheetDialog(context)
    private val binding = MoreOptionBottomsheetBinding.inflate(LayoutInflater.from(context))


    init {

        // This themed dialog, built from the activity, replaces the field's first value, so show
        // and dismiss act on it.
        dialog = BottomSheetDialog(activity, R.style.BootomSheetDialogTheme)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)

        // Without a playlist name, no songs load and no click listeners are set.
        if (playlistName != null) {
            getSongIdArrayForPlaylist(playlistName,context)
            setupUI(playlistId, playlistName)
        }

    }

    /**
     * Holds MusicSongsList entries appended on the main thread once the background load ends;
     * until then it is empty.
     */
    var songIdListForPlayList = ArrayList<Any>()

    /**
     * Cancel only closes the confirmation. Any exception while building or handling it is
     * swallowed.
     */
    private fun deleteFunctionalityPlaylist() {
        try {
            activity?.let { activity ->
                val deleteViewDialog = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.confirm_delete, null)

                val alertDialog = AlertDialog.Builder(ContextThemeWrapper(this.activity, R.style.AlertDialogTransparentBg)).create()
                alertDialog.setView(deleteViewDialog)

                deleteViewDialog.findViewById<View>(R.id.delete).setOnClickListener {
                    try {
                        // Removal runs only when the list has more entries than position. With the
                        // default position of -1, even an empty list qualifies, because 0 > -1.
                        if (songIdListForPlayList != null && songIdListForPlayList.size > position) {
                            removePlaylistFromDatabase(playlistName!!, activity)
                        }
                        updatePlaylistUpdated()
                        alertDialog.dismiss()
                    } catch (e: Exception) {
                    }
                }

                deleteViewDialog.findViewById<View>(R.id.cancel).setOnClickListener {
                    alertDialog.dismiss()
                }

                alertDialog.show()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Rows are fetched by name on IO. Only rows with a nonzero songId whose file still exists are
     * kept. They gather in a local list so the shared list is touched only on the main thread.
     */
    private fun getSongIdArrayForPlaylist(playlistName: String, context: Context) {
        var playlistSongsIDList = arrayListOf<Any>()
        CoroutineScope(Dispatchers.IO).launch {
            val playlistDataBaseList = MediaStorePlaylistDatabaseMigrated.getInstance(context).getPlaylistData().getPlaylistFromDatabase(playlistName) as ArrayList<MediaPlaylistDbModelMigrated>
            if (playlistDataBaseList.size > 0) {
                for (favData in playlistDataBaseList) {
                    if (favData.songId != 0L) {
                        val file = File(favData.path)
                        if (file.exists()) {
                            val songId = MusicSongsList(favData.songId, favData.artistName, "", favData.trackName, favData.path, favData.albumId, null, null, 0)
                            playlistSongsIDList.add(songId)
                        }
                    }
                }
            }
            withContext(Dispatchers.Main){
                songIdListForPlayList.addAll(playlistSongsIDList)
            }
        }

    }


    private fun setupUI(playlistId: Long, playlistName: String?) {
        binding.apply {
            playAllAction.setOnClickListener {
                // A tap before loading finishes finds an empty list and shows the empty-playlist
                // toast.
                if (songIdListForPlayList.size > 0) {
                    // The queue is cleared first so that playAll starts from an empty queue.
                    MusicUtils.clearQueue()
                    MusicUtils.playAll(context, songIdListForPlayList, -1, false)
                } else {
                    Toasty.error(context, R.string.emptyplaylist, Toast.LENGTH_SHORT).show()
                }

                dismiss()
            }

            // With the default id of -1, the add and delete buttons get no listeners. Add only
            // closes the sheet.
            if (playlistId >= 0) {
                addToPlaylistAction.setOnClickListener {
                    dismiss()
                }

                deleteAction.setOnClickListener {
                    if (playlistName != null) {
                        deleteFunctionalityPlaylist()
                    }
                    // The sheet closes at once; the confirmation is a separate AlertDialog and
                    // stays open.
                    dismiss()
                }
            }
        }
    }

    private fun updatePlaylistUpdated() {
        // Only MusicSearchActivity reloads; other activities see no refresh.
        if (activity is MusicSearchActivity) {
            activity.restartLoader()
        }
    }

    fun dismiss() {
        // The isShowing check makes repeated dismiss calls do nothing once the sheet is closed.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }

    companion object

}
