/*
 * Holds the playlist screens' LiveData and fills it from VideoPlaylistDataRepo, which calls back
 * here through PlaylistDataCallBack. Each getter asks the repo to load and returns the LiveData
 * that the matching callback writes to. A callback whose field is still null drops its data. Some
 * getters replace their LiveData on each call, so observers must attach to the object each call
 * returns.
 */
package com.ixrovel.music.videoplaylist

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixrovel.themelib.video.VideoFileInfo

@Suppress("UNCHECKED_CAST")
class VideoPlaylistViewModal(aplication: Application) :
    AndroidViewModel(aplication),VideoPlaylistDataRepo.PlaylistDataCallBack{

    private var application: Application = aplication
    /**
     * Filled only by onPlaylistCountsLoaded; getVideos returns it without starting a load.
     */
    private var allVideos: MutableLiveData<List<Any>>? = MutableLiveData()
    private var dataRepo: VideoPlaylistDataRepo? = VideoPlaylistDataRepo(application, this)
    /**
     * Shared by getAllPlaylistItems and getPlaylistItems, which are both fed by onVideosLoaded. It
     * is replaced on each of those calls, so only the latest LiveData receives results.
     */
    private var playlistItems: MutableLiveData<List<Any>>? = null
    private var playlists: MutableLiveData<List<Any>>? = null
    private var favVideos: MutableLiveData<List<Any>>? = null
    private var playlistVideos: MutableLiveData<List<Any>>? = null

    /**
     * Setting value must happen on the main thread, so the repo has to deliver these callbacks
     * there.
     */
    override fun onPlaylistsLoaded(data: List<*>?) {
        playlists?.value = data as List<Any>?
    }

    override fun onPlaylistCountsLoaded(data: List<*>?) {
        allVideos?.value = data as List<Any>?
    }


    override fun onVideosLoaded(data: List<VideoFileInfo>?) {
        playlistItems?.value = data as List<Any>?
    }

    override fun onFavVideosLoaded(data: List<*>?) {
        favVideos?.value = data as List<Any>?
    }

    override fun onPlaylistVideosLoaded(data: List<*>?) {
        playlistVideos?.value = data as List<Any>?
    }


    /**
     * A new LiveData per call leaves observers of earlier calls without further updates.
     */
    fun getFavVideos(): MutableLiveData<List<Any>>? {
        favVideos = MutableLiveData()
        Log.d("getFavVideoAsyncTask", "getFavVideos: " + favVideos + " ")
        dataRepo?.refreshFavVideos()
        return favVideos
    }
    fun getPlaylists(): MutableLiveData<List<Any>>? {
        if (playlists == null) {
            playlists = MutableLiveData()
        }
        dataRepo?.loadPlaylists()
        return playlists
    }
    fun getVideos(): MutableLiveData<List<Any>>? {
        return allVideos
    }

    fun getPlaylistVideos(playListName: String): MutableLiveData<List<Any>>? {

        if (playlistVideos == null) {
            playlistVideos = MutableLiveData()
        }
        dataRepo?.loadVideosForPlaylist(playListName)
        return playlistVideos
    }

    fun getAllPlaylistItems(allPlayList: List<Any>): MutableLiveData<List<Any>>? {
        playlistItems = MutableLiveData()
        dataRepo?.loadAllPlaylistVideos(allPlayList)
        return playlistItems
    }

    fun getPlaylistItems(playListName: String): MutableLiveData<List<Any>>? {
        playlistItems = MutableLiveData()
        dataRepo?.loadPlaylistVideos(playListName)
        return playlistItems
    }
}
