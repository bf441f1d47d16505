/*
 * Hosts a tabbed search screen in which each page of a ViewPager2 shows one library category (all,
 * songs, albums, artists, videos, playlists, genres, folders) and filters it by the text typed in
 * the search field. The pager and its adapter are built only once audio read permission is
 * granted; until then a permission prompt layout is shown instead. The companion fields searchType
 * and searchQuery hold the shared search state: page changes set the type, text changes set the
 * query, and searchCurrentCategory or restartLoader send the query to the fragment that matches
 * the type. Results from other activities are sent to the matching fragment, and the video list
 * fragment is reached only by reflection on its class name.
 */
package com.ixrovel.music.fragment.searchmusic

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velvodor.player.exoplayer.ExoPlayerActivity
import com.velvodor.player.helper.ExoPlayerDataHolder
import com.ixrovel.CommonCreatePlaylistFragment
import com.ixrovel.InterstitialSingletone
import com.ixrovel.OnFragmentInteractionListener
import com.ixrovel.databinding.ActivityMusicSearchBinding
import com.ixrovel.music.CommonDetailsActivity
import com.ixrovel.music.folder.MusicFolderFragment
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.music.genres.GenereFragment
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.MusicViewModel
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.com.rocks.music.fragment.searchmusic.SearchPagerAdapter
import com.ixrovel.themelib.video.OnListFragmentInteractionListener
import com.ixrovel.themelib.video.VideoFileInfo
import com.ixrovel.themelib.video.onCompleteSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions
import query.QueryType

/**
 * Implements the callback interfaces of the page fragments, so clicks on playlists, folders,
 * genres and videos come back here and open the matching details or player activity.
 */
class MusicSearchActivity : BaseActivityParent(),
    PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
    OnListFragmentInteractionListener, OnFragmentInteractionListener,
    CommonCreatePlaylistFragment.OnFragmentInteractionListener,
    EasyPermissions.PermissionCallbacks,
    MusicFolderFragment.OnFolderInteractionListener,
    GenereFragment.OnGenreListFragmentInteractionListener {
    // UI Components


    private lateinit var binding: ActivityMusicSearchBinding


    /**
     * False until the user taps the allow button once. After that, later taps open the system app
     * settings instead of asking again, and a denial of request 120 shows the settings help text.
     */
    private var permissionRequested = false

    /**
     * Shows the content at once if the audio permission is already held; otherwise it asks the
     * system for it under request code 120.
     */
    private fun checkAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, ThemeUtils.getPermissionReadAudio()) ==
            PackageManager.PERMISSION_GRANTED) {
            showMusicContent()
        } else {
            requestAudioPermission()
        }
    }
    private fun requestAudioPermission() {
        val permissions = arrayOf(ThemeUtils.getPermissionReadAudio())

        // Request code 120 must stay the same as the checks in onPermissionsDenied,
        // onPermissionsGranted and onActivityResult, which all treat 120 as the audio permission
        // flow.
        ActivityCompat.requestPermissions(
            this,
            permissions,
            120
        )
    }

    /**
     * Hides the permission prompt and switches to the content.
     */
    fun showMusicContent() {
        // Swaps the prompt for the real layout. This is called from onCreate, onResume and the
        // permission callbacks, so it can run many times.
        binding.permissionUi.visibility = View.GONE
        binding.mainLayout.visibility = View.VISIBLE

        // A null adapter means the pager has not been built yet. This guard makes setupViewPager
        // and the first search run only once, so tab listeners and page callbacks are not
        // registered twice on every resume.
        if (binding.viewPager.adapter == null) {
            setupViewPager()
            restartLoader()
        }
    }

    /**
     * Assigned in onCreate only after checkPermissionAndLoad has run, so it is still null while
     * the pager is first built; callers use the safe call operator.
     */
    private var viewModel: MusicViewModel? = null

    /**
     * Reloads the data of every page fragment and the video list, then runs the current category's
     * search again so a non-null query is applied to the reloaded data. It is called from
     * onActivityResult after a RESULT_OK.
     */
    private fun refreshData() {
        pagerAdapter.trackFragment.refreshSongs()
        pagerAdapter.playlistFragment.refreshPlaylists()
        pagerAdapter.artistFragment.refreshArtists()
        pagerAdapter.albumFragment.refreshAlbums()
        pagerAdapter.musicFolderFragment.reloadFolders()
        pagerAdapter.genresFragment.refreshGenres()
        refreshVideoList()


        // With no query entered, the reloaded lists are left unfiltered.
        if (searchQuery != null) {
            restartLoader()
        }
    }
    /**
     * Set only in setupViewPager, which runs only after audio permission is granted. Reading it
     * earlier throws UninitializedPropertyAccessException, which is why onActivityResult checks
     * isInitialized first.
     */
    lateinit var pagerAdapter : SearchPagerAdapter

    /**
     * Static, so the values outlive any single activity instance; onCreate resets both to null so
     * a new screen does not start with an old search.
     */
    companion object {

        /**
         * One of the string keys assigned in onPageSelected, for example "ALL_SONGS" for page 1;
         * it stays null until a page is selected, and neither search dispatcher has a branch for
         * null.
         */
        var searchType: String? = null

        /**
         * Null before any typing. The text watcher stores "" rather than null when the field is
         * emptied.
         */
        var searchQuery: String? = null

    }

    /**
     * Builds the adapter, binds the tabs to the pages and installs the callbacks. The page order
     * here must match the title order in the mediator, the position switch in onPageSelected and
     * the index mapping in selectTab.
     */
    private fun setupViewPager() {
        pagerAdapter = SearchPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // Keeps up to six pages on each side of the current page attached, so a fragment the
        // adapter exposes can still receive searches when its page is not visible.
        binding.viewPager.offscreenPageLimit = 6

        // The pager neither saves nor restores its state, so after recreation the pages come from
        // the new adapter and not from restored fragment state.
        binding.viewPager.isSaveEnabled = false

        pagerAdapter.setVideoFragment(ThemeUtils.checkVideoPermission(this))

        // Each tab gets an inflated custom_tab view whose text is chosen by page position; any
        // position past 7 falls back to "Tab n".
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = LayoutInflater.from(binding.root.context).inflate(com.ixrovel.R.layout.custom_tab, null)
            val tabText = tab.customView!!.findViewById<TextView>(com.ixrovel.R.id.tabText)
            val title = when (position) {
                0 -> getString(com.ixrovel.themelib.R.string.all)
                1 -> getString(com.ixrovel.themelib.R.string.songs)
                2 -> getString(com.ixrovel.themelib.R.string.albums)
                3 -> getString(com.ixrovel.themelib.R.string.artists)
                4 -> getString(com.ixrovel.themelib.R.string.videos_title)
                5 -> getString(com.ixrovel.themelib.R.string.playlists)
                6 -> getString(com.ixrovel.themelib.R.string.genres)
                7 -> getString(com.ixrovel.themelib.R.string.folders)
                else -> "Tab $position"
            }
             tabText.text=title
        }.attach()


        // The clearing is posted so that it runs after the tab strip has finished its selection
        // update. It then removes the background of every tab view inside the strip, which is
        // child 0 of the TabLayout.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.tabLayout.post {
                    for (i in 0 until binding.tabLayout.tabCount) {
                        val vg = binding.tabLayout.getChildAt(0) as ViewGroup
                        val tabView: View = vg.getChildAt(i)
                        tabView.background=null
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Selecting a page records its category in searchType and, when a query exists, runs that
        // page's search right away, so typing on one tab and then swiping shows filtered results
        // on the next.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                when (position) {


                    // The all page is searched even when the query is null, unlike the other
                    // pages.
                    0 -> {
                        searchType = "DEFAULT_ALL_CATEGORY"
                                pagerAdapter.allFragment.searchAllFragments(searchQuery)
                    }
                    1 -> {
                        searchType = "ALL_SONGS"
                        if (searchQuery != null) {
                            pagerAdapter.trackFragment.search(searchQuery, object : onCompleteSearch{
                                override fun onComplete(position: Int) {
                                }

                            })
                        }
                    }
                    2 -> {
                        searchType = "ALBUM_SONGS"
                        if (searchQuery != null) {
                           pagerAdapter.albumFragment.search(searchQuery, object : onCompleteSearch{
                               override fun onComplete(position: Int) {
                               }

                           })

                        }
                    }
                    3 -> {
                        searchType = "ARTIST_SONGS"
                        if (searchQuery != null) {
                           pagerAdapter.artistFragment.search(searchQuery, object : onCompleteSearch{
                               override fun onComplete(position: Int) {
                                   
                               }

                           })

                        }
                    }

                    // The video page is reached only through the reflection helpers, because the
                    // adapter exposes its fragment without a concrete type.
                    4 -> {
                        searchType = "ALL_VIDEOS"
                        if (searchQuery != null) {

                            searchVideoList()

                            // Consumes the flag that onActivityResult sets when a result arrives
                            // while this page is current. The flag is checked only inside the
                            // query test, so with a null query it stays set.
                            if (isPendingVideoRefresh()) {
                                setPendingVideoRefresh(false)
                                refreshVideoList()
                            }
                        }

                    }
                    5 -> {
                        searchType = "PLAYLIST_SONGS"
                        if (searchQuery != null) {
                            pagerAdapter.playlistFragment.search(searchQuery, object : onCompleteSearch{
                                override fun onComplete(position: Int) {
                                    
                                }

                            })

                        }
                    }

                    6 -> {
                        searchType = "GENRES_DATA"
                        if (searchQuery != null) {
                            pagerAdapter.genresFragment.search(searchQuery, object : onCompleteSearch{
                                override fun onComplete(position: Int) {
                                    
                                }

                            })
                        }
                    }

                    7 -> {
                        searchType = "MUSIC_FOLDER"
                        if (searchQuery != null) {
                            pagerAdapter.musicFolderFragment.search(searchQuery, object : onCompleteSearch{
                                override fun onComplete(position: Int) {
                                    
                                }

                            })
                        }
                    }
                }
            }
        })

        // Called without a position, so the initial page comes from the intent's "Position" extra.
        selectTab()
    }

    /**
     * Set when a result arrives on the video page and cleared by the next selection of that page
     * with a query, which then reloads the video list once.
     */
    private var pendingVideoRefresh = false

    fun setPendingVideoRefresh(pending: Boolean) {
        pendingVideoRefresh = pending
    }

    fun isPendingVideoRefresh(): Boolean{
        return pendingVideoRefresh
    }


    /**
     * Calls the public fetchVideoList method by reflection, and only when the adapter's video
     * fragment has exactly the expected class name. A missing method, or an exception thrown
     * inside it, is swallowed, so nothing happens.
     */
    fun refreshVideoList() {
        try {
            val fragment = pagerAdapter.getVideoListFragment()
            if (fragment != null &&
                fragment.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment") {

                val method = fragment.javaClass.getMethod("fetchVideoList")
                method.invoke(fragment)
            }
        } catch (_: Exception) {
        }
    }



    /**
     * Maps the caller's "Position" code to a pager index: for example 17 opens videos (4), 2 opens
     * playlists (5), 4 opens albums (2), 5 opens genres (6) and 6 opens folders (7), while an
     * unknown code opens page 0. The intent is used only while position is -1; an explicit
     * position bypasses it.
     */
    fun selectTab(position: Int = -1) {
        try {
            val intent = intent
            if (intent != null && intent.hasExtra("Position") && position == -1) {
                val selectedPosition = intent.getIntExtra("Position", 0)

                val newPosition = when (selectedPosition) {
                    17 -> 4
                    1 -> 1
                    2 -> 5
                    3 -> 3
                    4 -> 2
                    5 -> 6
                    6 -> 7
                    else -> 0
                }

                binding.viewPager.setCurrentItem(newPosition, false)
                binding.tabLayout.getTabAt(newPosition)?.select()
            } else {
                // With -1 and no extra, getTabAt returns null, so no tab is selected by that call.
                binding.viewPager.setCurrentItem(position, false)
                binding.tabLayout.getTabAt(position)?.select()
            }
        } catch (_: Throwable) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before any content is added, which is why this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Clears the static search state left by an earlier instance before the pager is built and
        // searched.
        searchType = null
        searchQuery = null
        binding = ActivityMusicSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before the view model is assigned, so the first pager setup and restartLoader do
        // not use it.
        checkPermissionAndLoad()
        viewModel = ViewModelProvider(this)[MusicViewModel::class.java]
        binding.SearchView.requestFocus()
        binding.SearchView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                /*hiding audio fragment*/
                SlidePlayerFragment.hideExpendedAudioFragment(this)
            }
        }

        // The icon acts as a clear button only while a query exists. Because setText("") calls the
        // text watcher synchronously, the watcher sets searchQuery back to "" before the refresh
        // below reads it.
        binding.searchImage.setOnClickListener {
            if (searchQuery == null || searchQuery!!.isEmpty()) {
                binding.searchImage.setImageResource(com.ixrovel.R.drawable.search_image)
                binding.searchImage.visibility = View.INVISIBLE
            } else {
                searchQuery = null
                binding.SearchView.setText("")
                viewModel?.refreshAllData(this, null, searchQuery)
                binding.searchImage.setImageResource(com.ixrovel.R.drawable.search_image)
                binding.searchImage.visibility = View.INVISIBLE
                searchCurrentCategory()
            }
        }
        binding.SearchView.addTextChangedListener(object : TextWatcher {

            // On each edit this toggles the clear icon, stores the query ("" when empty),
            // refreshes the view model data and then filters the page selected by searchType. Any
            // exception, including one from a pager that has not been built yet, is swallowed.
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (s == null || s.isEmpty()) {
                        binding.searchImage.setImageResource(com.ixrovel.R.drawable.search_image)
                        binding.searchImage.visibility = View.INVISIBLE
                    } else {
                        binding.searchImage.setImageResource(com.ixrovel.themelib.R.drawable.cross_dark_ic)
                        binding.searchImage.visibility = View.VISIBLE
                    }

                    val query = s.toString()
                    searchQuery = if (!TextUtils.isEmpty(query)) query else ""
                    getViewModel()?.refreshAllData(this@MusicSearchActivity, null, searchQuery)
                    searchCurrentCategory()

                } catch (e: Exception) {
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })



        // Interstitial loading is attempted only for non-premium users with a network connection.
        if(!ThemeUtils.isPremiumUser() && ThemeUtils.isDeviceOnline(this)){
            loadInterstitialAd()
        }
        binding.backpressButton.setOnClickListener {
            onBackPressed()
        }
        // The first tap requests the permission in the app. Later taps open this app's details
        // page in the system settings, under the same code 120, so the return is handled in
        // onActivityResult.
        binding.allow.setOnClickListener {
            if (permissionRequested) {
                ThemeUtils.fromSetting = true
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", applicationContext.packageName, null)
                intent.data = uri
                startActivityForResult(intent, 120)
            } else {
                checkAudioPermission()
            }
            permissionRequested = true
        }
    }

    /**
     * Sends the current query to the fragment of the selected category. Unlike restartLoader, it
     * reloads only playlists (and not folders or genres) before searching with a null query.
     */
    fun searchCurrentCategory() {
        if (searchType == "DEFAULT_ALL_CATEGORY") {
            pagerAdapter.allFragment.searchAllFragments(searchQuery)
        } else if (searchType == "ALL_SONGS") {
            pagerAdapter.trackFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ALBUM_SONGS") {
            pagerAdapter.albumFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ARTIST_SONGS") {
            pagerAdapter.artistFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "MUSIC_FOLDER") {
            pagerAdapter.musicFolderFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "GENRES_DATA") {
            pagerAdapter.genresFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        }
        // This separate if block is not part of the chain above, but the two chains test different
        // searchType values, so at most one branch of either runs.
        if (searchType == "PLAYLIST_SONGS") {
            if (searchQuery == null) {
                pagerAdapter.playlistFragment.refreshPlaylists()
            }
            pagerAdapter.playlistFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ALL_VIDEOS") {
            searchVideoList()
        }
    }

    /**
     * Runs the current category's search after the pager is built or the data is reloaded. When
     * the query is null, the playlist, folder and genre pages are reloaded first, so they show
     * their full lists.
     */
    fun restartLoader() {
        if (searchType == "DEFAULT_ALL_CATEGORY") {
            pagerAdapter.allFragment.searchAllFragments(searchQuery)

        } else if (searchType == "ALL_SONGS") {
            pagerAdapter.trackFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ALBUM_SONGS") {
            pagerAdapter.albumFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ARTIST_SONGS") {
            pagerAdapter.artistFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "PLAYLIST_SONGS") {
            if (searchQuery == null)
                pagerAdapter.playlistFragment.refreshPlaylists()
            pagerAdapter.playlistFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "MUSIC_FOLDER") {
            if (searchQuery == null)
                pagerAdapter.musicFolderFragment.reloadFolders()
            pagerAdapter.musicFolderFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "GENRES_DATA") {
            if (searchQuery == null)
                pagerAdapter.genresFragment.refreshGenres()
            pagerAdapter.genresFragment.search(searchQuery, object : onCompleteSearch{
                override fun onComplete(position: Int) {

                }

            })
        } else if (searchType == "ALL_VIDEOS") {
            searchVideoList()
        }
    }

    /**
     * Opens the playlist details screen for the chosen id, passing the color choice on.
     */
    override fun onPlaylistSelected(nameAlbum: String?, id: Long, colorChoice: Int) {
        CommonDetailsActivity.launchPlaylist(this@MusicSearchActivity, QueryType.PLAYLIST_DATA, "",
            "", id, nameAlbum, "",false,colorChoice)
    }


    override fun onFragmentInteraction() {

    }



    override fun onPlaylistCreateCancelled() {

    }

    override fun onPlaylistCreated() {
    }

    /**
     * Opens the folder details screen. The id is fixed at 1L, and the folder is identified by the
     * given name and path.
     */
    override fun openFolder(foldAr: String?, path: String?) {
        CommonDetailsActivity.launch(this@MusicSearchActivity,
            QueryType.FOLDERS, "", "", 1L, foldAr, path,
            true)
    }

    override fun loadFolders() {
    }

    /**
     * Opens the genre details screen for the chosen genre id.
     */
    override fun onGenreItemClicked(genre: String?, id: Long) {
            CommonDetailsActivity.launch(this@MusicSearchActivity,
                QueryType.GENERE_DATA, "", "", id, genre,
                "",false)
    }

    /**
     * Returns null until onCreate has created the view model.
     */
    fun getViewModel(): MusicViewModel? {
        return viewModel
    }

    /**
     * The video page flag is true only when the video read permission is held and the media store
     * holds at least one video. If an exception occurs, for example because the pager is not
     * built, the flag is left unchanged.
     */
    fun updateVideoPermission() {
        try {
            if (EasyPermissions.hasPermissions(this,ThemeUtils.getPermissionReadVideo())) {
               pagerAdapter.hasVideoPermission = !isVideoLibraryEmpty()
            } else {
                pagerAdapter.hasVideoPermission = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Asks for only the _ID column to count rows. A null cursor or any query exception counts as
     * an empty library, and the use call closes the cursor.
     */
    private fun isVideoLibraryEmpty(): Boolean {
        return try {
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media._ID),
                null,
                null,
                null
            )?.use { it.count == 0 } ?: true
        } catch (e: Exception) {
            true
        }
    }

    /**
     * For the audio request, the settings help appears only after the user has tapped allow at
     * least once. Any other denied request shows the main layout anyway.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 120) {
            if(permissionRequested){
                binding.opensettingshelpHolder.visibility = View.VISIBLE
            }
        } else {
            binding.permissionUi.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Rechecks rather than trusting perms, then builds and shows the content through
     * checkAudioPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 120) {
            checkAudioPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs on create and on every resume. When the audio permission is held it shows the content
     * (building the pager only the first time); otherwise it hides the content behind the
     * permission layout.
     */
    fun checkPermissionAndLoad(isLoading: Boolean = false) {
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadAudio())) {
            showMusicContent()
            onAudioPermissionReady()
        } else {
            binding.permissionUi.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        }
    }


    fun onAudioPermissionReady() {
    }

    // Override onResume to check permission again when the activity resumes
    override fun onResume() {
        super.onResume()
        // Check for permission again when the user returns to this activity
        checkPermissionAndLoad()
    }

    /**
     * Dispatch order: 220 goes to the permission fragment (the adapter may not exist yet), and 89
     * goes to both the "all" and video fragments. Next comes any fragment in the container, then
     * the fragment of the current page. A result reaches only one of these targets, and after the
     * page dispatch it also goes on to the permission recheck and refresh.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled before any code that needs the pager, since this result can arrive while the
        // pager is not built yet.
        if (requestCode == 220) {
            if (this::pagerAdapter.isInitialized)
                pagerAdapter.permissionFragment.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            return
        }
        if (requestCode == 89) {
            pagerAdapter.allFragment.onActivityResult(requestCode, resultCode, data)
            forwardVideoActivityResult(requestCode, resultCode, data)
            return
        }
        // A fragment shown in the container takes the result ahead of every pager page and ends
        // the dispatch.
        val params = supportFragmentManager.findFragmentById(com.ixrovel.themelib.R.id.container)
        if (params != null) {
            params.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (!this::pagerAdapter.isInitialized) {
            // The pages are not built yet, so there is no page fragment to receive the result.
        } else if (binding.viewPager.currentItem == 0) {
            pagerAdapter.allFragment.onActivityResult(requestCode, resultCode, data)
        } else if (binding.viewPager.currentItem == 1) {
            pagerAdapter.trackFragment.onActivityResult(requestCode, resultCode, data)
        } else if (binding.viewPager.currentItem == 2) {
            pagerAdapter.albumFragment.onActivityResult(requestCode, resultCode, data)
        } else if (binding.viewPager.currentItem == 3) {
            pagerAdapter.artistFragment.onActivityResult(requestCode, resultCode, data)
        } else if (binding.viewPager.currentItem == 4) {
            // The video page gets the result by reflection and is marked so that its list reloads
            // the next time the page is selected with a query.
            forwardVideoActivityResult(requestCode, resultCode, data)
            pendingVideoRefresh = true

        } else if (binding.viewPager.currentItem == 5) {
            pagerAdapter.playlistFragment
                .onActivityResult(requestCode, resultCode, data)
        }else if (binding.viewPager.currentItem == 6) {
            pagerAdapter.genresFragment.onActivityResult(requestCode, resultCode, data)
        }
        else if (binding.viewPager.currentItem == 7) {
            pagerAdapter.musicFolderFragment.onActivityResult(requestCode, resultCode, data)
        }
        // Returning from the app settings screen reuses code 120. If the permission is now
        // granted, showMusicContent builds the pager even though no page received the result
        // above.
        if (requestCode == 120) {
            if (ContextCompat.checkSelfPermission(this, ThemeUtils.getPermissionReadAudio()) ==
                PackageManager.PERMISSION_GRANTED) {
                showMusicContent()
            }
        }
        // For example, a RESULT_OK from a page fragment's screen reloads every page and applies
        // the current query again; without the isInitialized check this would fail before
        // permission is granted.
        if (resultCode == RESULT_OK && this::pagerAdapter.isInitialized) {
            refreshData()
        }
    }

    private fun loadInterstitialAd() {
        try {
            // The two remote config values are read on a background dispatcher, and the ad load is
            // then called on the main thread with those values.
            CoroutineScope(Dispatchers.Default).launch {
                val enable = RemotConfigUtils.getMusicSearchInterstitialAdEnableValue(this@MusicSearchActivity)
                val value = RemotConfigUtils.getMusicSearchInterstitialAdId(this@MusicSearchActivity)
                withContext(Dispatchers.Main) {
                    loadMusicSearchInterstitialAd(enable, value, this@MusicSearchActivity)
                }
            }
        } catch (e: Throwable) {
        }
    }

    override fun onBackPressed() {
        // The ad is requested before super.onBackPressed, which runs in either case.
        if(!ThemeUtils.isPremiumUser() && ThemeUtils.isDeviceOnline(this)){
            InterstitialSingletone.showInterstitialAd(this)
        }
        super.onBackPressed()
    }

    /**
     * Finds the public onActivityResult(int, int, Intent) by its primitive int signature and
     * invokes it on the video fragment only when the class name matches exactly; lookup or call
     * failures are swallowed.
     */
    private fun forwardVideoActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val fragment = pagerAdapter.getVideoListFragment()
            if (fragment != null && fragment.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment") {
                val method = fragment.javaClass.getMethod(
                    "onActivityResult",
                    Int::class.javaPrimitiveType ,
                    Int::class.javaPrimitiveType ,
                    Intent::class.java)
                method.invoke(fragment, requestCode, resultCode, data)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Stores the whole list in ExoPlayerDataHolder and passes the tapped index and that item's
     * duration as extras. A null or empty list shows a toast, and an index outside the list throws
     * inside the try, so nothing is launched.
     */
    override fun onListFragmentInteraction(list: List<VideoFileInfo>?, position: Int) {
        try {
        if (list != null && list.isNotEmpty())  {
            val videoIntent = Intent(this@MusicSearchActivity, ExoPlayerActivity::class.java)
            @Suppress("UNCHECKED_CAST")
            ExoPlayerDataHolder.setVideoList(list)
            videoIntent.putExtra("POS", position)
            videoIntent.putExtra("DURATION", (list[position] as VideoFileInfo).getFile_duration())
            startActivity(videoIntent)
        } else {
            Toast.makeText(
                this,
                resources.getString(com.ixrovel.themelib.R.string.video_empty),
                Toast.LENGTH_SHORT
            ).show()
        }
        }
        catch (e: Exception){
        }
    }
    /**
     * After an item is removed, the current query is applied again and the video list is reloaded.
     */
    override fun onRemoveItemFromVideoList() {
        searchVideoList()
        refreshVideoList()
    }

    /**
     * A rename does the same as a removal, so the shown list matches the new names.
     */
    override fun onRenameItemFromVideoList() {
        searchVideoList()
        refreshVideoList()
    }

    /**
     * Calls search(String, onCompleteSearch) on the video fragment by reflection with the current
     * query, which may be null, and an empty completion callback. Both the lookup and the call
     * fail silently.
     */
    fun searchVideoList() {
        try {
            val fragment = pagerAdapter.getVideoListFragment()
            if (fragment != null &&
                fragment.javaClass.name == "com.ixrovel.music.fragments.VideoListFragment") {
                try {
                    val method = fragment.javaClass.getMethod(
                        "search",
                        String::class.java,
                        onCompleteSearch::class.java
                    )
                    method.invoke(fragment, searchQuery, object : onCompleteSearch {
                        override fun onComplete(position: Int) {
                            /*Found or not*/
                        }
                    })
                } catch (_: Exception) {
                }
            }
        } catch (_: Exception) {
        }
    }


}
