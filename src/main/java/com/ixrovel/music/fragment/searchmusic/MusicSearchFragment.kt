/*
 * Builds a combined search screen that hosts track, album, artist, folder, genre, playlist and
 * video result lists as child fragments, each in its own container with a "view all" label that
 * asks the parent MusicSearchActivity to switch tabs. A query is pushed to each child's search
 * method, and the child reports its hit count through an onCompleteSearch callback that shows or
 * hides its container. LiveData from the activity-scoped MusicViewModel also toggles four of those
 * containers. After any such change, updateEmptyViewVisibility shows the no-data text when every
 * container is hidden. The video child is reached only through reflection and only while the
 * read-video permission is held.
 */
package com.ixrovel.music.fragment.searchmusic

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixrovel.R
import com.ixrovel.databinding.SearchAllFragmentBinding
import com.ixrovel.music.folder.MusicFolderFragment
import com.ixrovel.music.fragment.AlbumFragment
import com.ixrovel.music.fragment.ArtistFragment
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.genres.GenereFragment
import com.ixrovel.themelib.BridgeBaseFragment
import com.ixrovel.themelib.MusicViewModel
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.video.onCompleteSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

class MusicSearchFragment : Fragment() {
    /**
     * Assigned in onCreateView; any method that touches it before then throws because the property
     * is still uninitialized.
     */
    lateinit var binding: SearchAllFragmentBinding
    /**
     * Read from the "position" argument in onCreate and used as the first query in onViewCreated;
     * when it is null, that first search is skipped.
     */
    private var position: String? = null

    /**
     * These children stay null until initializeFragments reaches them, so a search that runs
     * earlier skips them.
     */
    private var playlistFragment: PlaylistBrowseFragment? = null
    private var albumFragment: AlbumFragment? = null
    private var artistFragment: ArtistFragment? = null
    private var folderFragment: MusicFolderFragment? = null
    private var genresFragment: GenereFragment? = null

    /**
     * Set in onPause so that onResume reruns the search only after a real pause, not on the first
     * resume.
     */
    private var paused: Boolean = false
    /**
     * Created together with this fragment, so unlike the other children it is never null when
     * searchAllFragments runs.
     */
    private var trackFragment: TrackFragment = TrackFragment.newInstance(true, true)

    /**
     * Kotlin's lazy runs the initializer once and caches its result, even null, so a failed
     * creation is never retried for this instance.
     */
    private val videoFragmentLazy = lazy { createVideoListFragment() }
    private val videoFragment: Fragment? get() = videoFragmentLazy.value


    private fun refreshVideoList() {
        // The class-name check stops the reflective call unless the child really is a
        // VideoListFragment; any reflection failure is swallowed, leaving the list unchanged.
        try {
            (videoFragment)?.takeIf { it.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment" }
                ?.javaClass
                ?.getMethod("fetchVideoList")
                ?.invoke(videoFragment)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true when the MediaStore video table has no rows, when the query returns a null
     * cursor, or when the query throws, so any failure hides the video section.
     */
    private fun hasNoVideos(): Boolean {
        return try {
            requireContext().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media._ID),
                null,
                null,
                null
            )?.use { cursor -> cursor.count == 0 } ?: true
        } catch (e: Exception) {
            true
        }
    }


    /**
     * Each "view all" handler only forwards a fixed tab index to the host activity, and does
     * nothing if the host is some other activity.
     */
    private fun onGenresClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(7)
    }

    private fun onVideoClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(4)
    }


    private fun onPlaylistClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(5)
    }

    private fun onTracksClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(1)
    }

    private fun onAlbumsClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(2)
    }

    private fun onArtistsClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(3)
    }

    private fun onFoldersClick(v: View) {
        (activity as? MusicSearchActivity)?.selectTab(6)
    }


    /**
     * A null or empty list hides the container; every update re-checks the shared empty-state
     * text.
     */
    private fun updateSongsVisibility(songs: ArrayList<*>?) {
        binding.TrackContainer.visibility = if (!songs.isNullOrEmpty()) View.VISIBLE else View.GONE
        updateEmptyViewVisibility()
    }

    private fun updateArtistsVisibility(artists: ArrayList<*>?) {
        binding.ArtistContainer.visibility = if (!artists.isNullOrEmpty()) View.VISIBLE else View.GONE
        updateEmptyViewVisibility()
    }

    private fun updateAlbumsVisibility(albums: ArrayList<*>?) {
        binding.AlbumContainer.visibility = if (!albums.isNullOrEmpty()) View.VISIBLE else View.GONE
        updateEmptyViewVisibility()
    }

    private fun updatePlaylistsVisibility(playlists: ArrayList<*>?) {
        binding.PlaylistContainer.visibility =
            if (!playlists.isNullOrEmpty()) View.VISIBLE else View.GONE
        updateEmptyViewVisibility()
    }


    // The video list fragment is created and driven through reflection
    private fun createVideoListFragment(): Fragment? {
        // Looks up a static newInstance with seven parameters and calls it with a null receiver;
        // Boolean::class.javaPrimitiveType is needed so the lookup matches primitive boolean
        // parameters rather than boxed ones.
        return try {
            VideoListFragment::class.java
                .getMethod(
                    "newInstance",
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java
                )
                .invoke(
                    null,
                    1,
                    Environment.getExternalStorageDirectory().path,
                    "",
                    null,
                    true,
                    true,
                    MusicSearchActivity.searchQuery ?: ""
                ) as Fragment
        } catch (e: Exception) {
            // Failure is only logged; callers see a null fragment and skip all video work.
            Log.d("video_permission_check", "main video error $e")
            null
        }
    }

    /**
     * The commit is asynchronous, so the child is attached on a later main-thread pass, not on
     * return.
     */
    fun replaceChildFragment(fragment: Fragment, containerId: Int) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }

    /**
     * Without the read-video permission, the video container is simply hidden.
     */
    fun refreshVideoState() {
        if (EasyPermissions.hasPermissions(requireContext(), ThemeUtils.getPermissionReadVideo())) {
            // Attaches the video child and then asks it to search and to refetch its list.
            videoFragment?.let {
                replaceChildFragment(it, R.id.fragment_container_video)
                searchVideoList()
                refreshVideoList()
            }

            // With no active query, the container visibility comes straight from the MediaStore
            // count; with a query, the search callback decides it instead.
            if (MusicSearchActivity.searchQuery == null) {
                refreshVideoList()
                binding.VideoContainer.visibility = if (hasNoVideos()) View.GONE else View.VISIBLE
            } else {
                searchVideoList()
            }
        } else {
            binding.VideoContainer.visibility = View.GONE
        }
        updateEmptyViewVisibility()
    }


    /**
     * Calls the child's search(String, onCompleteSearch) method by reflection; the callback hides
     * the video container when the search reports zero results.
     */
    private fun searchVideoList() {
        try {
            (videoFragment)?.takeIf { it.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment" }
                ?.let { fragment ->
                    fragment.javaClass.getMethod(
                        "search",
                        String::class.java,
                        onCompleteSearch::class.java
                    ).invoke(
                        fragment,
                        MusicSearchActivity.searchQuery,
                        object : onCompleteSearch {
                            override fun onComplete(size: Int) {
                                binding.VideoContainer.visibility =
                                    if (size == 0) View.GONE else View.VISIBLE
                                updateEmptyViewVisibility()
                                val zeroPageViewField =
                                    fragment.javaClass.getDeclaredField("zeroPageView")
                                zeroPageViewField.isAccessible = true
                                (zeroPageViewField.get(fragment) as View).visibility
                            }
                        }
                    )
                }
        } catch (e: Exception) {
        }
    }

    /**
     * Passes activity results on to the video child via reflection, since it is only held as a
     * plain Fragment here.
     */
    private fun forwardActivityResultToVideo(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            (videoFragment)?.takeIf { it.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment" }
                ?.let { fragment ->
                    fragment.javaClass.getMethod(
                        "onActivityResult",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Intent::class.java
                    ).invoke(fragment, requestCode, resultCode, data)
                }
        } catch (e: Exception) {
        }
    }


    /**
     * Only GONE counts as hidden, so a container left INVISIBLE still suppresses the no-data text.
     */
    fun updateEmptyViewVisibility() {
        if (binding.TrackContainer.visibility == View.GONE &&
            binding.AlbumContainer.visibility == View.GONE &&
            binding.ArtistContainer.visibility == View.GONE &&
            binding.VideoContainer.visibility == View.GONE &&
            binding.PlaylistContainer.visibility == View.GONE &&
            binding.FolderContainer.visibility == View.GONE &&
            binding.GeneresContainer.visibility == View.GONE
        ) {
            binding.noDataText.visibility = View.VISIBLE
        } else {
            binding.noDataText.visibility = View.GONE
        }
    }


    /**
     * Binds one container to one child's search result: for example, 3 tracks make the track
     * container visible, while 0 albums hide the album container.
     */
    private fun createCallback(containerView: View): onCompleteSearch {
        return object : onCompleteSearch {
            override fun onComplete(size: Int) {
                containerView.visibility = if (size == 0) View.GONE else View.VISIBLE
                updateEmptyViewVisibility()
            }
        }
    }


    /**
     * A null query returns at once and leaves all visibilities as they were.
     */
    fun searchAllFragments(query: String?) {
        if (query == null) return

        // The pairs keep each child next to the container its result count controls.
        val fragments = listOf(
            trackFragment          to binding.TrackContainer,
            artistFragment         to binding.ArtistContainer,
            folderFragment         to binding.FolderContainer,
            genresFragment         to binding.GeneresContainer,
            albumFragment          to binding.AlbumContainer,
            playlistFragment       to binding.PlaylistContainer
        )

        // The when dispatches on the concrete type to call each child's own search; a child that
        // is still null falls to the else branch, is only logged, and its container keeps its
        // previous state.
        fragments.forEach { (fragment, container) ->
            when (fragment) {
                is TrackFragment    -> fragment.search(query, createCallback(container))
                is ArtistFragment   -> fragment.search(query, createCallback(container))
                is MusicFolderFragment -> fragment.search(query, createCallback(container))
                is GenereFragment   -> fragment.search(query, createCallback(container))
                is AlbumFragment    -> fragment.search(query, createCallback(container))
                is PlaylistBrowseFragment -> fragment.search(query, createCallback(container))
                else                -> Log.w("handleQuery", "Unknown fragment type: ${fragment?.javaClass}")
            }
        }

        // Video is searched separately because it is held as a plain Fragment and is reached only
        // through reflection.
        searchVideoList()
        updateEmptyViewVisibility()
    }


    private fun setupClickListeners() {
        binding.trackFragmentViewAll.setOnClickListener { onTracksClick(it) }
        binding.albumFragmentViewAll.setOnClickListener { onAlbumsClick(it) }
        binding.artistFragmentViewAll.setOnClickListener { onArtistsClick(it) }
        binding.folderFragmentViewAll.setOnClickListener { onFoldersClick(it) }
        binding.genresFragmentViewAll.setOnClickListener { onGenresClick(it) }
        binding.videoFragmentViewAll.setOnClickListener { onVideoClick(it) }
        binding.playlistFragmentViewAll.setOnClickListener { onPlaylistClick(it) }
    }


    /**
     * Work starts on the IO dispatcher, but each transaction runs on Main as fragment transactions
     * require; children are attached one after another in this fixed order, and any exception
     * silently stops the remaining steps.
     */
    private fun initializeFragments() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.Main) {
                    replaceChildFragment(trackFragment, R.id.fragment_container_song)
                }

                albumFragment = AlbumFragment(true, true)
                withContext(Dispatchers.Main) {
                    replaceChildFragment(albumFragment!!, R.id.fragment_container_album)
                }

                artistFragment = ArtistFragment(true, true)
                withContext(Dispatchers.Main) {
                    replaceChildFragment(artistFragment!!, R.id.fragment_container_artist)
                }

                folderFragment = MusicFolderFragment.newInstance(true, true)
                withContext(Dispatchers.Main) {
                    replaceChildFragment(folderFragment!!, R.id.fragment_container_folder)
                }


                genresFragment = GenereFragment.newInstance(true, true)
                withContext(Dispatchers.Main) {
                    replaceChildFragment(genresFragment!!, R.id.fragment_container_genres)
                }


                playlistFragment = PlaylistBrowseFragment.newInstanceWithSearchAndLimit(true, true)
                withContext(Dispatchers.Main) {
                    replaceChildFragment(playlistFragment!!, R.id.fragment_container_playlist)
                }

            } catch (e: Exception) { }
        }
    }


    /**
     * Removing existing observers first lets this run more than once (from onViewCreated and after
     * an OK activity result) without registering duplicate observers on the view lifecycle.
     */
    private fun observeLiveData() {
        try {
            if (isAdded) {
                ViewModelProvider(requireActivity()).get(MusicViewModel::class.java).apply {
                    allSongsLists.removeObservers(viewLifecycleOwner)
                    allArtistData.removeObservers(viewLifecycleOwner)
                    allAlbumData.removeObservers(viewLifecycleOwner)
                    allplaylistData.removeObservers(viewLifecycleOwner)
                    allSongsLists.observe(viewLifecycleOwner) { song -> updateSongsVisibility(song) }
                    allArtistData.observe(viewLifecycleOwner) { artist -> updateArtistsVisibility(artist) }
                    allAlbumData.observe(viewLifecycleOwner) { album -> updateAlbumsVisibility(album) }
                    allplaylistData.observe(viewLifecycleOwner) { playlists -> updatePlaylistsVisibility(playlists) }
                }
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * Wraps the search so a failure during resume cannot escape the lifecycle callback.
     */
    fun searchWithQuery(query: String?) {
        try {
            searchAllFragments(query)
        } catch (e: Exception) {
        }
    }


    /**
     * Waits for the first layout pass so the view width is known, and removes the listener at once
     * so the gradient is built only one time.
     */
    private fun setGradientTextColor(view: TextView) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val paint = view.paint
                val width = view.width.toFloat()
                // If the width is still 0 at that pass, no gradient is applied, and because the
                // listener is already gone it is never retried.
                if (width > 0f) {
                    // The gradient runs from the top-left corner across the full width and one
                    // text-size of height; CLAMP repeats the end colours beyond that span.
                    val shader = LinearGradient(
                        0f, 0f, width, view.textSize,
                        intArrayOf(Color.parseColor("#FF02D0"), Color.parseColor("#FF5248")),
                        null, Shader.TileMode.CLAMP
                    )
                    paint.shader = shader
                    view.invalidate()
                }
            }
        })
    }

    private fun setupGradientViews() {
        setGradientTextColor(binding.trackFragmentViewAll)
        setGradientTextColor(binding.albumFragmentViewAll)
        setGradientTextColor(binding.artistFragmentViewAll)
        setGradientTextColor(binding.playlistFragmentViewAll)
        setGradientTextColor(binding.videoFragmentViewAll)
        setGradientTextColor(binding.folderFragmentViewAll)
        setGradientTextColor(binding.genresFragmentViewAll)
    }



    /**
     * Listeners and observers are set up before the first search, so the results of that search
     * can update the containers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupGradientViews()
        observeLiveData()
        searchAllFragments(position)
    }

    /**
     * Reruns the search with the activity's shared query, but only if audio read access is
     * granted.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (EasyPermissions.hasPermissions(requireContext(), ThemeUtils.getPermissionReadAudio())) {
            searchAllFragments(MusicSearchActivity.searchQuery)
        }
    }

    companion object {
        /**
         * Stores position in the arguments bundle, which onCreate reads back under the same
         * "position" key.
         */
        fun newInstance(position: String?): MusicSearchFragment {
            return MusicSearchFragment().also {
                it.arguments = Bundle().apply { putString("position", position) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getString("position")
        // Starts attaching the children before the view exists, so the first searches may find
        // some of them still null.
        initializeFragments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SearchAllFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == AppCompatActivity.RESULT_OK) {
            // An OK result re-registers the LiveData observers so the visibilities reflect any
            // data that changed.
            observeLiveData()
        }
        // ThemeUtils.LAST_FRAGMENT picks which child receives the result; an unmatched key yields
        // null and no child is called.
        val fragment = mapOf<String, BridgeBaseFragment?>(
            "TRACK"        to trackFragment,
            "ALBUM"        to albumFragment,
            "ARTIST"       to artistFragment,
            "PLAYLIST"     to playlistFragment,
            "MUSIC_FOLDER" to folderFragment,
            "GENRES"       to genresFragment
        )[ThemeUtils.LAST_FRAGMENT]
        fragment?.onActivityResult(requestCode, resultCode, data)
        // For video, the activity is also told to refresh the videos later, because the child can
        // only be reached here through reflection.
        if (ThemeUtils.LAST_FRAGMENT == "VIDEO") {
            (activity as? MusicSearchActivity)?.setPendingVideoRefresh(true)
            forwardActivityResultToVideo(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // The search is rerun only when returning from a pause, while the video state is refreshed
        // on every resume.
        if (paused) {
            paused = false
            searchWithQuery(MusicSearchActivity.searchQuery)
        }
        refreshVideoState()
    }
}
