/*
 * Runs the media search behind a search screen: each public method queries device songs, albums,
 * artists, playlists or videos for a text query on a background dispatcher, turns every row into a
 * SearchItem and posts the list to its own LiveData and to searchResults. getAllFilterData runs
 * all five queries one after another and merges them into one list, where each non-empty category
 * is headed by a header item. All work is launched in a MainScope owned by the view model and
 * cancelled in onCleared. Calls are neither queued nor cancelled against each other, so when
 * several overlap, searchResults holds whichever list was posted last.
 */
package com.ixrovel.music.fragment.searchmusic

import android.app.Application
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velvodor.player.activity.PlayerBaseApplication
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.music.playlist.PlaylistLoader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements CoroutineScope by forwarding coroutineContext to the private MainScope, so coroutines
 * started on the view model itself share that scope's Job and are cancelled with it in onCleared.
 */
class SearchViewmodel(application: Application) : AndroidViewModel(application), CoroutineScope {

    /**
     * MainScope combines a SupervisorJob with the main dispatcher, so one failing search does not
     * cancel its siblings; the methods below move their cursor work to Dispatchers.IO.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCleared() {
        super.onCleared()
        // Cancellation stops coroutines only at their next suspension point, such as a withContext
        // switch before posting; the cursor loops themselves never check for it.
        scope.cancel()
    }

    /**
     * Each LiveData below receives the list from one search method, searchResults receives the
     * list from every method, and filterSongs carries the merged list built by getAllFilterData.
     */
    val songs = MutableLiveData<ArrayList<SearchItem>>()
    val albums = MutableLiveData<ArrayList<SearchItem>>()
    val artists = MutableLiveData<ArrayList<SearchItem>>()
    val filterSongs = MutableLiveData<ArrayList<SearchItem>>()
    val playlists = MutableLiveData<ArrayList<SearchItem>>()
    val videos = MutableLiveData<ArrayList<SearchItem>>()
    val searchResults = MutableLiveData<ArrayList<SearchItem>>()

    /**
     * Splits milliseconds into whole units: 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60
     * = 5 s, so "01:02:05"; 125,000 ms has no hours and gives "02:05".
     */
    private fun formatDuration(duration: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
    fun getAllFilterData(query: String?) {
        // Runs on IO within the MainScope, so its work is cancelled along with that scope.
        scope.launch(Dispatchers.IO) {
            val songList = ArrayList<SearchItem>()
            val albumList = ArrayList<SearchItem>()
            val artistList = ArrayList<SearchItem>()
            val playlistList = ArrayList<SearchItem>()
            val videoList = ArrayList<SearchItem>()
            val filterList = ArrayList<SearchItem>()
            // Reused by the song, album and artist loops; each row overwrites it before it is
            // read.
            var artistname: String?
            // Songs
            DataHelper.searchTracks(query, getApplication(), MediaStore.Audio.Media.DURATION + ">0")
                ?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // absent, which ends this coroutine before anything is posted.
                        val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                        artistname = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                        )
                        // MediaStore reports a missing artist as the literal "<unknown>"; both
                        // that and null are shown as "unknown".
                        if (artistname == null || artistname == "<unknown>") {
                            artistname = "unknown"
                        }
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                        val album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                        // Song rows carry no count text, put the album id in the second id slot,
                        // and pass false to mark a content row rather than a header.
                        songList.add(SearchItem("ALL_SONGS", title, id,null,artistname, album_id, false))
                    }
                }
            if (songList.size>0)
            {
                // The header goes in at index 0 only after the loop and only when rows exist, so
                // an empty category adds nothing to the merged list.
                songList.add(0, SearchItem("ALL_SONGS", "Songs", null,null,null, null, true))
            }


            // Albums
            DataHelper.getAlbumCursor(query, getApplication())?.use { cursor ->
                while (cursor.moveToNext()) {
                    val album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))
                    artistname = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)
                    )
                    if (artistname == null ||  artistname == "<unknown>") {
                        artistname = "unknown"
                    }
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
                    val artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
                    val numSongs = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS))
                    // Album rows put the track count as text in the count slot and the artist id
                    // in the second id slot.
                    albumList.add(SearchItem("ALBUM_SONGS", album, id,numSongs,artistname, artistId, false))
                }
            }
            if (albumList.size>0)
            {
                albumList.add(0, SearchItem("ALBUM_SONGS", "Album",null,null,null, null, true))
            }




            // Artists
            DataHelper.getArtistCursor(query, getApplication())?.use { cursor ->
                while (cursor.moveToNext()) {
                    // artist and artistname both come from the ARTIST column; only artistname is
                    // normalized, so a "<unknown>" artist shows that literal as its title.
                    val artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
                    val track = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS))
                    artistname = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)
                    )
                    if (artistname == null ||  artistname == "<unknown>") {
                        artistname = "unknown"
                    }
                    // Artist rows use 0 for the second id.
                    artistList.add(SearchItem("ARTIST_SONGS", artist, id,track, artistname,0, false))
                }
            }
            if (artistList.size>0)
            {
                artistList.add(0, SearchItem("ARTIST_SONGS", "Artists ",null,null,null, null, true))
            }


            // Playlists
            PlaylistLoader.getPlaylists(PlayerBaseApplication.getInstance(), true)?.let { playlistsList ->
                for (playlist in playlistsList.filterIsInstance<Playlist>()) {

                    Log.d("get_playlist_name", "plalist" + playlist)
                    // Skip the reserved playlist ids
                    if (playlist.id.toInt() == -4 || playlist.id.toInt() == -2 || playlist.id.toInt() == -3) continue
                    // With a non-empty query a playlist is kept only if its name contains the
                    // query, ignoring case; a null name makes the ?. call yield null, which is not
                    // true, so that playlist is skipped. A null or empty query keeps every
                    // playlist that passed the id check.
                    if (!query.isNullOrEmpty() && (playlist.name?.contains(query, ignoreCase = true) != true))
                    {
                        continue
                    }
                    // The clamp writes zero back into the Playlist object itself, so later readers
                    // of that object also see zero instead of a negative count.
                    if (playlist.songCount < 0) playlist.songCount = 0
                    // The playlist id fills both id slots and the artist text is the fixed
                    // "UNKNOWN".
                    playlistList.add(SearchItem("PLAYLIST_SONGS", playlist.name, playlist.id,playlist.songCount.toString(),"UNKNOWN", playlist.id, false))
                }
            }
            if (playlistList.size>0)
            {
                playlistList.add(0, SearchItem("PLAYLIST_SONGS", "Playlist",null,null,null, null, true))
            }



            // Video rows show the file name taken from the DATA path, not the TITLE column.
            DataHelper.searchVideos(query, getApplication())?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val durationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val file = File(path)
                    val name = file.name
                    val duration = formatDuration(durationMs)
                    val dateModified = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(file.lastModified()))
                    // Whole mebibytes by integer division: 5,000,000 bytes / 1,048,576 gives "4 MB
                    // ", and any file under 1 MiB shows "0 MB ". File.length returns 0 for a
                    // missing file.
                    val fileSize = "${file.length() / (1024 * 1024)} MB "
                    // The formatted duration fills the count slot and the size text fills the
                    // artist slot.
                    videoList.add(SearchItem("ALL_VIDEOS",name ,id,duration,fileSize, 0, false))

                }
            }
            if (videoList.size>0)
            {
                videoList.add(0, SearchItem("ALL_VIDEOS", "Videos",null,null,null, null, true))
            }



            // Merge all lists
            filterList.addAll(songList)
            // The merged order is fixed: songs, albums, artists, playlists, then videos, each
            // block starting with its header.
            filterList.addAll(albumList)
            filterList.addAll(artistList)
            filterList.addAll(playlistList)
            filterList.addAll(videoList)

            withContext(Dispatchers.Main) { // Ensure UI updates on the main thread
                // Both LiveData receive the same list instance, so filterSongs and searchResults
                // point at one shared list.
                filterSongs.postValue(filterList)
                // The new list replaces the one searchResults currently holds; the old instance
                // is left untouched.
                searchResults.postValue(filterList)
            }
        }
    }



    fun getAlbumAllData(query: String?) {
        scope.launch {
            // The inner launch is a child of the outer main-dispatcher coroutine, so cancelling
            // the scope reaches it through the outer job.
            launch(Dispatchers.IO) { // Switch to background thread
                // Unlike getAllFilterData, this list gets no header item.
                val list = ArrayList<SearchItem>()
                var albumname: String?
                DataHelper.getAlbumCursor(query, getApplication())?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM))
                        albumname = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)
                        )
                        // Despite its name, albumname holds the album's artist, normalized the
                        // same way as in the other loops.
                        if (albumname == null || albumname == "<unknown>") {
                            albumname = "unknown"
                        }
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
                        val artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID))
                        val numsongs = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS))
                        list.add(SearchItem("ALBUM_SONGS", title, albumId,numsongs,albumname, artistId, false))
                    }
                }
                albums.postValue(list) // Update LiveData on background thread
                // No withContext switch precedes these posts, so there is no suspension point at
                // which cancellation could stop them once the loop ends.
                searchResults.postValue(list)
            }
        }
    }



    fun getArtistAllData(query: String?) {
        scope.launch {
            launch(Dispatchers.IO) { // Switch to background thread
                val list = ArrayList<SearchItem>()
                var artistname: String?
                DataHelper.getArtistCursor(query, getApplication())?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // title and artistname read the same ARTIST column, so they differ only
                        // when the raw value is null or "<unknown>", which artistname replaces
                        // with "unknown".
                        val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST))
                        artistname = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)
                        )
                        if (artistname == null ||  artistname == "<unknown>") {
                            artistname = "unknown"
                        }
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID))
                        val track = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS))

                        list.add(SearchItem("ARTIST_SONGS", title, id,track, artistname,0, false))
                    }



                }
                artists.postValue(list) // Update LiveData on background thread
                searchResults.postValue(list)
            }
        }
    }





    /**
     * Applies the same id and name filtering and count clamping as the playlist block of
     * getAllFilterData, but adds no header item.
     */
    fun getPlaylistAllData(query: String?) {
        scope.launch(Dispatchers.IO) {
            val list = ArrayList<SearchItem>()

            // Fetch playlists
            PlaylistLoader.getPlaylists(PlayerBaseApplication.getInstance(), true)?.let { playlistsList ->
                for (playlist in playlistsList.filterIsInstance<Playlist>()) {

                    Log.d("get_playlist_name", "plalist" + playlist)
                    // Skip the reserved playlist ids
                    if (playlist.id.toInt() == -4 || playlist.id.toInt() == -2 || playlist.id.toInt() == -3) continue
                    if (!query.isNullOrEmpty() && (playlist.name?.contains(query, ignoreCase = true) != true))
                    {
                        continue
                    }
                    if (playlist.songCount < 0) playlist.songCount = 0
                    list.add(SearchItem("PLAYLIST_SONGS", playlist.name, playlist.id,playlist.songCount.toString(),"UNKNOWN", playlist.id, false))

                }
            }

            // Post updates on UI thread
            withContext(Dispatchers.Main) {
                playlists.postValue(list)
                searchResults.postValue(list)
            }
        }
    }


    /**
     * args is handed to DataHelper.searchTracks unchanged, where getAllFilterData passes a
     * duration condition instead. list and artistname are created on the calling thread, but they
     * are only filled and posted inside the IO coroutine.
     */
    fun getSongAllData(query: String?, args: String?) {
        val list = ArrayList<SearchItem>()
        var artistname: String?
        scope.launch {
            launch(Dispatchers.IO) {
                DataHelper.searchTracks(query, getApplication(), args)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                        artistname = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                        )
                        if (artistname == null ||  artistname == "<unknown>") {
                            artistname = "unknown"
                        }
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                        val album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))

                        list.add(SearchItem("ALL_SONGS", title, id,null,artistname, album_id, false))

                    }
                }
                // Leaving the IO coroutine here is a suspension point, so a cancelled scope stops
                // before these posts.
                withContext(Dispatchers.Main) {
                    songs.postValue(list)
                    searchResults.postValue(list)
                }
            }
        }
    }


    /**
     * Builds the same rows as the video block of getAllFilterData, without the header item.
     */
    fun getVideoData(query: String?) {
        scope.launch(Dispatchers.IO) {
            val list = ArrayList<SearchItem>()
            DataHelper.searchVideos(query,getApplication())?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                    val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                    val durationMs = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val file = File(path)
                    val name = file.name
                    val duration = formatDuration(durationMs)
                    val dateModified = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(file.lastModified()))
                    val fileSize = "${file.length() / (1024 * 1024)} MB "
                    // duration is already a String, so toString yields the same text as
                    // formatDuration returned.
                    list.add(SearchItem("ALL_VIDEOS", name, id,duration.toString(),fileSize, 0, false))

                }
            }

            withContext(Dispatchers.Main) {
                videos.postValue(list)
                searchResults.postValue(list)
            }
        }
    }






}
