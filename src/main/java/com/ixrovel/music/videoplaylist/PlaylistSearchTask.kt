/*
 * Searches the fragment's current playlists in the background by case-insensitive match on
 * file_name, collecting matches into a list. After that, onPostExecute switches the fragment
 * between its empty and data views, submits a copy of the matches and reports the match count.
 */
package com.ixrovel.music.videoplaylist

import com.ixrovel.CoroutineThread
import com.ixrovel.themelib.video.onCompleteSearch
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale

class PlaylistSearchTask(private val playlistFragment: PlaylistFragment, private val searchResultCallback: onCompleteSearch, private val query: String?) : CoroutineThread() {

    private val matches = LinkedList<PlaylistDbModel>()

    override fun doInBackground() {
        try {
            playlistFragment.playlists.forEach {
                val name = it.file_name
                // Rows with a null file_name never match, and neither does any row when the query
                // is null, so a null query yields zero matches.
                if (name != null && query != null && name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()), false)) {
                    matches.add(it)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onPostExecute() {
        if (matches.isEmpty()){
            playlistFragment.setZrpView()
        }else{
            playlistFragment.setDataView()
        }
        playlistFragment.submitPlaylists(ArrayList(matches))
        searchResultCallback.onComplete(matches.size)
    }
}
