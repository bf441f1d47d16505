/*
 * Reads video playlist data from the playlist database on background threads and hands each result
 * to a PlaylistDataCallBack method. Each public load method either launches an IO coroutine or
 * runs a CoroutineThread: the background step queries the DAO, and a later step calls the
 * callback. Several loaders check each stored path against the file system and call
 * deleteVideoEverywhere for entries whose file is missing, so a load can also change the database.
 * mCallBack is read only at delivery time, so replacing it redirects results that are still
 * pending.
 */
package com.ixrovel.music.videoplaylist

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.ixrovel.CoroutineThread
import com.ixrovel.themelib.video.VideoFileInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlaylistDataRepo(private val context: Context, var mCallBack: PlaylistDataCallBack) {
    fun refreshFavVideos() {
        Log.d("getFavVideoAsyncTask", "called ")
        loadFavVideos()
    }

    /**
     * Returns only favourite entries whose non-empty path points to an existing file. Any
     * exception from the query is swallowed, so the callback still fires with whatever was
     * collected, possibly an empty list.
     */
    fun loadFavVideos() {
        CoroutineScope(Dispatchers.IO).launch {
            val allVideos = ArrayList<VideoFileInfo>()
            val videoPlaylist = ArrayList<PlaylistDbModel>()
            try {
                val dao = VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
                val result = dao.favVideoDetails

                videoPlaylist.addAll(result)
                if (!result.isNullOrEmpty()) {
                    for (value in result) {
                        if (value.file_path != null) {
                            // An entry with an empty path always takes the else branch. The check
                            // inside that branch then skips the delete, so such entries are
                            // neither returned nor removed.
                            if (File(value.file_path).exists() && value.file_path != "") {
                                allVideos.add(value.getVideoFile())
                            } else {
                                // The file is gone, so drop it from every playlist
                                try {
                                    if (value.file_path != "") {
                                        dao.deleteVideoEverywhere(value.file_path)
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Runs even after a failed query, so callers always receive a list here and never
            // null.
            withContext(Dispatchers.Main) {
                mCallBack.onFavVideosLoaded(allVideos)
            }
        }
    }

    /**
     * countList starts with the favourites count and then gains one count per playlist added to
     * result. It therefore has one more element than result, and countList[i + 1] belongs to
     * result[i].
     */
    fun loadPlaylists() {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                val result = ArrayList<PlaylistDbModel>()
                var previous = ""
                val countList = ArrayList<Int>()
                var failed = false
                try {
                    countList.add(
                        VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
                            .getFavVideoCount()
                    )
                    val dbModelList =
                        VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface().getPlaylistName()
                    if (!dbModelList.isNullOrEmpty()) {
                        for (dbModel in dbModelList) {
                            // Duplicates are dropped only when they are adjacent in the
                            // getPlaylistName order. For example, names A, A, B, A yield result A,
                            // B, A.
                            if (dbModel.playlistName != null && previous != dbModel.playlistName) {
                                previous = dbModel.playlistName
                                val dao = VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
                                val count = dao.videoCount(previous)
                                // An entry with an empty path is not counted as a video
                                if (dao.containsFilePathAndPlaylist("", previous)
                                ) countList.add(count - 1) else countList.add(count)
                                result.add(dbModel)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure discards partial results, and both callbacks below then receive
                    // null.
                    failed = true
                }
                withContext(Dispatchers.Main) {
                    mCallBack.onPlaylistsLoaded(if (failed) null else result)
                    mCallBack.onPlaylistCountsLoaded(if (failed) null else countList)
                }
            }
        } catch (e: Throwable) {
        }

    }

    fun loadVideosForPlaylist(playListName: String) {
        fetchVideosFromDb(playListName)
    }

    private fun fetchVideosFromDb(playlistName: String) {
        @SuppressLint("StaticFieldLeak")
        object : CoroutineThread() {
            var videos: List<PlaylistDbModel>? = null
            override fun doInBackground() {
                // Only the exact, case-sensitive name "Favourites" reads the favourites query.
                // "favourites" goes to videoList instead, unlike the case-insensitive check in
                // loadAllVideosFromPlaylists.
                videos = if (playlistName.equals("Favourites", ignoreCase = false)) {
                    VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface().favVideoDetails
                } else VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface().videoList(playlistName)
            }

            /**
             * Delivers the database rows unchanged, without the file-existence check or cleanup
             * that the other loaders perform.
             */
            override fun onPostExecute() {
                if (videos != null) {
                    val names = ArrayList<Any?>()
                    for (vals in videos!!) {
                        names.add(vals.file_name)
                    }
                    Log.d("get_playlist_video", "onPostExecute:1 $names")
                    mCallBack.onPlaylistVideosLoaded(videos)
                } else {
                    mCallBack.onPlaylistVideosLoaded(null)
                }
            }
        }.execute()
    }

    fun loadAllPlaylistVideos(allPlayList: List<*>) {
        loadAllVideosFromPlaylists(allPlayList)
    }

    /**
     * Skips items that are not PlaylistDbModel and playlists with a null name. It merges videos
     * across playlists, dropping repeats by equals through a linear contains check, so cost grows
     * with the square of the video count.
     */
    private fun loadAllVideosFromPlaylists(allPlayList: List<*>) {
        CoroutineScope(Dispatchers.IO).launch {
            val allVideos = ArrayList<VideoFileInfo>()
            val dao = VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
            allPlayList.forEach {
                val playlist = it as? PlaylistDbModel ?: return@forEach
                playlist.playlistName?.let { playlistName ->
                    val result =
                        if (playlistName.equals("favourites", true)) dao.favVideoDetails
                        else dao.videoList(playlistName)
                    if (!result.isNullOrEmpty()){
                        for (value in result) {
                            try {
                                if (value.file_path != null) {
                                    if (File(value.file_path).exists()) {
                                        if (!allVideos.contains(value.videoFile)) allVideos.add(value.videoFile)
                                    } else {
                                        try {
                                            if (!value.file_path.equals("")) {
                                                dao.deleteVideoEverywhere(value.file_path)

                                            }
                                        } catch (_: Throwable) {
                                        }
                                    }
                                }
                            }catch (e:Throwable){
                                // An exception on one entry, including a failed File check, skips
                                // only that entry and the loop carries on.
                                continue
                            }
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // An empty merge is sent as null rather than as an empty list.
                mCallBack.onVideosLoaded(if (allVideos.isNotEmpty())allVideos else null)
            }
        }
    }

    fun loadPlaylistVideos(playListName: String) {
        fetchPlaylistVideos(playListName)
    }

    /**
     * Always queries videoList, with no favourites special case. Missing files are removed from
     * every playlist, and an empty list, never null, is delivered.
     */
    private fun fetchPlaylistVideos(playlistName: String) {
        @SuppressLint("StaticFieldLeak")
        object : CoroutineThread() {
            var videos: ArrayList<VideoFileInfo> = ArrayList()
            override fun doInBackground() {
                val dao = VideoPlaylistDatabase.getDatabase(context).videoPlayllistDaoInterface()
                val result = dao.videoList(playlistName)
                if (!result.isNullOrEmpty()) {
                    val names = ArrayList<Any?>()
                    for (vals in result) {
                        names.add(vals.file_name)
                    }
                    Log.d("get_playlist_video", "onPostExecute:2 start $names")
                    for (value in result) {
                        if (value.file_path != null) {
                            if (File(value.file_path).exists()) {
                                videos.add(value.videoFile)
                            } else {
                                try {
                                    if (value.file_path != "") {
                                        dao.deleteVideoEverywhere(value.file_path)
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    }
                }
            }

            override fun onPostExecute() {
                mCallBack.onVideosLoaded(videos)
            }
        }.execute()
    }

    /**
     * onPlaylistsLoaded and onPlaylistCountsLoaded are called together by loadPlaylists and are
     * both null on failure. onVideosLoaded is shared by two loaders: one sends null when nothing
     * is found, the other sends an empty list.
     */
    interface PlaylistDataCallBack {
        fun onPlaylistsLoaded(result: List<*>?)

        fun onPlaylistCountsLoaded(countList: List<*>?)

        fun onVideosLoaded(videoList: List<VideoFileInfo>?)

        fun onFavVideosLoaded(allVideos: List<*>?)

        fun onPlaylistVideosLoaded(videos: List<*>?)

    }
}
