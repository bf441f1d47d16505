/*
 * Groups the video-playlist actions a screen can trigger: starting playback in the player activity
 * or as music, confirming adds and removals against the playlist database, renaming a playlist,
 * and splicing videos into the background service's queue. Video lists never travel inside
 * intents; they are stored in ExoPlayerDataHolder first, and the intent carries only a start index
 * and a resume time. Dialog helpers report the user's choice through a Boolean callback, and
 * confirmed add and remove actions pass true only after their database work has run. Queue helpers
 * read the live list, index and seek time from BackgroundPlayService and restart it with
 * "action_play" so playback continues where it was.
 */
package com.ixrovel.music.videoplaylist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.EditText
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.velvodor.player.exoplayer.ExoPlayerActivity
import com.velvodor.player.helper.ExoPlayerDataHolder
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.ixrovel.CoroutineThread
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.video.VideoFileInfo
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VideoPlaylistUtils {

    /**
     * Opens the player at one entry of videoList. Position must be a valid index, because
     * videoList[position] is read for the resume time, which falls back to 0 when
     * lastPlayedDuration is null.
     */
    @JvmStatic
    fun playVideoAt(activity: Activity, videoList: List<VideoFileInfo>, position: Int) {
        val launcher = Intent(activity, ExoPlayerActivity::class.java)
        ExoPlayerDataHolder.setVideoList(videoList)
        launcher.putExtra("POS", position)
        launcher.putExtra("DURATION", videoList[position].lastPlayedDuration ?: 0)
        activity.startActivityForResult(launcher, 1293)
    }

    /**
     * Asks the user to confirm removing selectedItems from favourites when isFav is true, or else
     * from playListName. An empty selection shows an error toast and a dead activity returns
     * early, and in both cases callback is never invoked. Cancel gives callback(false), and
     * confirming gives callback(true) once removeFiles has finished.
     */
    @JvmStatic
    fun showRemoveDialog(activity: Activity, selectedItems: List<VideoFileInfo>, isFav: Boolean, playListName: String, callback: (Boolean) -> Unit) {
        if (selectedItems.isEmpty()) {
            Toasty.error(activity, activity.resources.getString(R.string.video_list_empty)).show()
            return
        }
        if (!ThemeUtils.getActivityIsAlive(activity)) {
            return
        }
        MaterialDialog.Builder(activity).title(
            activity.resources.getString(R.string.remove) +
                    " " + selectedItems.size + " " +
                    activity.resources.getString(R.string.files)
        )
            .theme(Theme.LIGHT)
            .content(com.ixrovel.music.R.string.remove_dialog_content)
            .positiveText(R.string.remove)
            .negativeText(R.string.cancel).onPositive { dialog, which ->
                removeFiles(activity, selectedItems, isFav, playListName, callback)
            }.onNegative { dialog, which ->
                callback.invoke(false)
            }
            .show()
    }

    /**
     * Deletes by each item's file_path on the IO dispatcher, then switches to Main so callback
     * runs on the UI thread. Favourite removal ignores playListName, and playlist removal limits
     * the delete to that playlist.
     */
    private fun removeFiles(
        activity: Activity,
        list: List<VideoFileInfo>,
        isFav: Boolean,
        playListName: String,
        callback: (Boolean) -> Unit
    ) {
        /*Delete from database*/
        CoroutineScope(Dispatchers.IO).launch {
            val filePaths = java.util.ArrayList<String>()
            list.forEach { filePaths.add(it.file_path) }

            if (isFav) {
                VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface().deleteVideosFromFav(filePaths)
            } else {
                VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface()
                    .deleteVideosFromPlaylist(filePaths, playListName)
            }
            withContext(Dispatchers.Main)
            {
                callback.invoke(true)
            }
        }
    }



    /**
     * Confirms adding items to favourites or to playListName. A null or empty list shows an error
     * toast without calling callback. fileNameWithPath can map a file path to the timestamp stored
     * as its date added.
     */
    @JvmStatic
    fun showAddVideoDialog(activity: Activity,items: List<Any?>?,isFav:Boolean,playListName:String,
        fileNameWithPath: HashMap<String, Long>?,
        callback: (Boolean) -> Unit){

        if (items == null || items.isEmpty()) {
            Toasty.error(activity, activity.resources.getString(R.string.video_list_empty)).show()
            return
        }
        else {
            MaterialDialog.Builder(activity).title(
                activity.resources.getString(com.ixrovel.R.string.add) + " " + items.size + " " + activity.resources.getString(
                    R.string.videos
                )
            )
                .theme(Theme.LIGHT)
                .content(activity.getString(com.ixrovel.music.R.string.videos_will_be_added_in_your_selected_playlist))
                .positiveText(activity.resources.getString(com.ixrovel.R.string.add))
                .negativeText(R.string.cancel).onPositive { dialog, which ->
                    object : CoroutineThread() {
                        // addVideosToPlaylist does the inserts and updates here, and onPostExecute
                        // reports the result afterwards.
                        override fun doInBackground() {
                            addVideosToPlaylist(
                                activity, items, isFav,
                                playListName, fileNameWithPath
                            )
                        }

                        override fun onPostExecute() {
                            // A failure while building or showing the toast is swallowed, so
                            // callback(true) and the dismiss below still run.
                            try {
                                val toast = Toasty.success(
                                    activity, (items.size.toString() + " " + activity.resources.getString(
                                        com.ixrovel.R.string.add_video
                                    ))
                                    , Toast.LENGTH_SHORT, true
                                )
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 150)
                                toast.show()
                            } catch (e: Throwable) {
                            }
                            callback.invoke(true)
                            dialog.dismiss()
                        }
                    }.execute()
                }.onNegative { dialog, which ->
                    callback.invoke(false)
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Writes each item to the playlist table. Every element must be a VideoFileInfo, because the
     * cast below throws for anything else. The date added is the non-zero value fileNameWithPath
     * holds for the item's path; otherwise it is the current time. For example, a map with 1000
     * for an item's path gives that item 1000, and any unmapped path gets the current time.
     */
    private fun addVideosToPlaylist(
        activity: Context,
        items: List<Any?>?,
        isFave: Boolean,
        selectedPlaylist: String?,
        fileNameWithPath: HashMap<String, Long>?
    ) {
        val fileDao = VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface()
        if (items.isNullOrEmpty())
            return
        for (element in items) {
            val item = element as VideoFileInfo
            var dateAdded = System.currentTimeMillis()
            if (!fileNameWithPath.isNullOrEmpty() && !TextUtils.isEmpty(item.file_path)) {
                try {
                    // A missing key yields 0, and the check below turns that back into the current
                    // time.
                    dateAdded = fileNameWithPath[item.file_path] ?: 0L
                } catch (e: Exception) {
                }
                if (dateAdded == 0L)
                    dateAdded = System.currentTimeMillis()
            }
            // For favourites, a path that containsFilesPath reports is flagged through updateIsFav
            // rather than inserted again. Otherwise a new row is inserted with the same date for
            // both timestamps and no playlist.
            if (isFave) {
                if (fileDao.containsFilesPath(item.file_path)) {
                    fileDao.updateIsFav(item.file_path,true,dateAdded)
                }
                else
                    fileDao.insert(
                        PlaylistDbModel(
                            item,
                            true,
                            dateAdded,
                            dateAdded,
                            "",
                            null
                        )
                    )
                continue
            }
            else {
                // A null playlist name skips the item. A path already in this playlist is also
                // skipped, so repeating an add writes no duplicate row.
                if (selectedPlaylist != null) {
                    val containsFilesPath =
                        fileDao.containsFilePathAndPlaylist(item.file_path, selectedPlaylist)
                    if (containsFilesPath)
                        continue
                    else
                        fileDao.insert(
                            PlaylistDbModel(
                                item,
                                false,
                                dateAdded,
                                0,
                                selectedPlaylist,
                                item.file_path
                            )
                        )
                }
                continue
            }
        }

    }


    /**
     * Plays a whole list from its first entry. It opens the player activity with that entry's
     * resume time, or hands the list to MusicUtils as audio; that path casts context to Activity,
     * and runCatching discards anything it throws. BACKGROUND_PLAY is switched on first, even when
     * the list is empty.
     */
    @JvmStatic
    fun playVideos(context: Context, list: List<VideoFileInfo>, playAsMusic: Boolean) {

        if (!AppThemePrefrences.GetBooleanSharedPreference(context, "BACKGROUND_PLAY", false)) {
            AppThemePrefrences.SetBooleanSharedPreference(context, "BACKGROUND_PLAY", true)
        }

        val activityStarter = Intent(context, ExoPlayerActivity::class.java)
        if (list.isEmpty()) {
            Toasty.error(context,"Your list is empty").show()
        }
        else {
            if (!playAsMusic) {
                ExoPlayerDataHolder.setVideoList(list)

                activityStarter.putExtra("POS", 0)
                activityStarter.putExtra("DURATION", list.first().lastPlayedDuration?:0)
                context.startActivity(activityStarter)
            } else {
                runCatching {
                    MusicUtils.playVideosAsMusic((context as Activity),list)
                }
            }
        }
    }

    /**
     * Inserts list right after the item the background service is playing. Without a running
     * service it shows a toast, and a null or empty service queue returns silently.
     */
    @JvmStatic
    fun playNext(mContext: Context,list:List<VideoFileInfo>,currentPosition:Int) {
        val lastSeekTime = BackgroundPlayService.lastSeekTime
        var currentIndex = 0

        /*If the background player is open*/
        var playingList: MutableList<VideoFileInfo>? = null
        val playService = BackgroundPlayService.instance
        if (playService != null) {
            currentIndex = playService.currentIndex
            playingList = playService.videoList as MutableList<VideoFileInfo>?
            if (playingList != null) {
                if (playingList.isEmpty()) {
                    return
                }
                Log.d("play_next_fun", "playingList: " + playingList.size)
                setPlayNext(mContext,lastSeekTime,currentIndex,playingList,list)
            } else return
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.asd_not_play), Toast.LENGTH_SHORT).show()
            return
        }
    }


    /**
     * Copies playingList up to and including currentIndex, then all of updatedList, then the rest.
     * For example, queue [A, B, C] with currentIndex 1 and updatedList [X, Y] gives A and B for i
     * 0..1, X and Y at i 2, and playingList[2] = C at i 3, so the result is [A, B, X, Y, C]. A
     * null or empty updatedList does nothing.
     */
    @JvmStatic
    private  fun  setPlayNext(context: Context, seekTime: Long, currentIndex: Int,playingList: List<VideoFileInfo>,updatedList: List<VideoFileInfo>?) {
        val list = mutableListOf<VideoFileInfo>()
        if (updatedList!=null && updatedList.size>0)
        {
            // Falls back to the current queue when the index is out of range
            var queue = playingList
            // When currentIndex is past the end, the loop reaches playingList[playingList.size]
            // and throws before queue is reassigned.
            try {
                for (i in 0 until (playingList.size + 1)) {
                    if (i <= currentIndex) {
                        list.add(playingList[i])
                    } else if (i == currentIndex + 1) {
                        list.addAll(updatedList)
                    } else {
                        list.add(playingList[i - 1])
                    }
                }
                queue = list
            }
            catch (e:IndexOutOfBoundsException)
            {
            }
            ExoPlayerDataHolder.setVideoList(queue)

            Log.d("play_next_fun","setPlayNext: " + queue.size)
            // The service restarts with the same index and seek time. The playing item keeps its
            // place because inserts only go after currentIndex.
            val playerIntent = Intent(context, BackgroundPlayService::class.java)
            playerIntent.action = "action_play"
            playerIntent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
            playerIntent.putExtra("CURRENTPOSTION", currentIndex)
            playerIntent.putExtra("CURRENTDURATION", seekTime)
            ThemeUtils.startIntentForForegroundService(playerIntent,context)

            // The number shown is the size of the whole new queue.
            Toast.makeText(context, queue.size.toString() + " video(s) added.", Toast.LENGTH_SHORT)
                .show()

        }

    }

    /**
     * Appends addList to the end of the service's queue, then republishes the list and restarts
     * the service at the current index and seek time. With no service it shows a toast. A null or
     * empty queue, or an empty addList, returns with no change.
     */
    @JvmStatic
    fun addToNowPlayingQueue(mContext: Context,addList:List<VideoFileInfo>) {
        val lastSeekTime = BackgroundPlayService.lastSeekTime
        var currentIndex = 0

        /*If the background player is open*/
        var playingList: MutableList<VideoFileInfo>? = null
        val playService = BackgroundPlayService.instance
        if (playService != null) {
            currentIndex = playService.currentIndex
            playingList = playService.videoList as MutableList<VideoFileInfo>?
            if (playingList != null) {
                if (playingList.isEmpty()) {
                    return
                }

                if (addList.size > 0) {
                    // The cast above does not copy, so this appends to the list object the service
                    // itself holds.
                    playingList.addAll(addList)


                    ExoPlayerDataHolder.setVideoList(playingList)


                    val playerIntent = Intent(mContext, BackgroundPlayService::class.java)
                    playerIntent.action = "action_play"
                    playerIntent.putExtra("YOUTUBE_TYPE", ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST)
                    playerIntent.putExtra("CURRENTPOSTION", currentIndex)
                    playerIntent.putExtra("CURRENTDURATION", lastSeekTime)
                    ThemeUtils.startIntentForForegroundService(playerIntent, mContext)

                    Toast.makeText(mContext, playingList.size.toString() + " video(s) added.", Toast.LENGTH_SHORT).show()
                }
            } else return
        } else {
            Toast.makeText(mContext, "Demo player is not playing any queue currently.", Toast.LENGTH_SHORT).show()
            return
        }
    }


    /**
     * Prompts for a new name, prefilled with playlistName. Confirming reads the field again, calls
     * updatePlaylistName from the old name to the new one, shows a success toast and passes the
     * new name to callback. Cancel passes (false, null).
     */
    @JvmStatic
    fun showRenamePlaylistDialog(mContext: Context, playlistName: String,callback: (Boolean,String?) -> Unit) {
        var newPlaylistName = ""
        MaterialDialog.Builder(mContext)
            .title(R.string.rename)
            .theme(Theme.LIGHT)
            .positiveText(R.string.rename_playlist_menu)
            .negativeText(R.string.cancel)
            .input(
                "new_playlist_name",  // the hint
                playlistName, // the string to prefill
                false
            ) { dialog, input ->
                val playListName: EditText =
                    dialog.inputEditText!!
                newPlaylistName = playListName.text.toString()
            }
            .onPositive { dialog, which ->
                val playListName: EditText =
                    dialog.inputEditText!!
                newPlaylistName = playListName.text.toString()
                VideoPlaylistDatabase.getDatabase(mContext).videoPlayllistDaoInterface()
                    .updatePlaylistName(playlistName, newPlaylistName)
                Toasty.success(
                    mContext,
                    mContext.getString(com.ixrovel.music.R.string.rename_successful),
                    Toast.LENGTH_SHORT
                ).show()
                callback.invoke(true,newPlaylistName)
            }.onNegative { dialog, which ->
                callback.invoke(false,null)
            }
            .show()
    }

}
