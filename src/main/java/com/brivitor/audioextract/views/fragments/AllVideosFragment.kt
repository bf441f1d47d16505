/*
 * Lists the device's videos in a three-column grid, with a folder list above it that can be shown
 * or hidden, and opens the trim screen for a chosen video. Loading starts in loadVideos, which
 * needs the read-video permission. Without it, the permission stub, the system permission dialog
 * (request code 120) and the app-settings screen lead back to another loadVideos call. The view
 * model holds both the video list and the folder list; this fragment shows any cached values
 * first, asks the view model to query otherwise, and observes both for later updates. A video
 * chosen by tap, or returned in an activity result with request code 100, has its path and
 * duration passed to navigateToVideo.
 */
package com.brivitor.audioextract.views.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.audioextract.Mp3ConverterConstants
import com.brivitor.audioextract.R
import com.brivitor.audioextract.VideoAlbumListAdapter
import com.brivitor.audioextract.VideoListRecyclerViewAdapter
import com.brivitor.audioextract.VideoSource.VideoFileInfo
import com.brivitor.audioextract.VideoSource.VideoFolderinfo
import com.brivitor.audioextract.accessmedia.BaseMainViewModel
import com.brivitor.audioextract.databinding.FragmentAllVideosBinding
import com.ixrovel.music.CommonDetailsActivity
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ui.AppProgressDialog
import com.ixrovel.themelib.ui.Crashlytics
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import query.QueryType

class AllVideosFragment : Fragment(),
    VideoListRecyclerViewAdapter.Interaction,
    VideoAlbumListAdapter.Interaction {

    lateinit var binding: FragmentAllVideosBinding
    lateinit var appBaseViewModel: BaseMainViewModel
    /**
     * Set once the user has denied the permission and no rationale can be shown; from then on the
     * allow button opens the system settings screen instead of calling loadVideos.
     */
    var permissionDenied = false

    /**
     * Both adapters are created on first use, with this fragment as their click and empty-state
     * listener, so they last as long as the fragment instance does, across view rebuilds.
     */
    val videoAdapter by lazy {
        VideoListRecyclerViewAdapter(this)
    }

    val albumAdapter by lazy {
        VideoAlbumListAdapter(this)
    }

    private val requestCode = 100
    /**
     * Path of the last video picked through onActivityResult; it is written on an IO thread and
     * checked against the empty string before navigating.
     */
    var selectedPath: String = ""

    /**
     * Replays the fall-down layout animation on the folder list; any failure, such as binding not
     * yet being set, is swallowed because the animation only affects looks.
     */
    private fun onFolderAnimation() {
        try {
            val resId = com.ixrovel.R.anim.layout_animation_fall_down_1
            binding.albumRecyclerView.clearAnimation()
            val animation =
                AnimationUtils.loadLayoutAnimation(activity, resId)
            binding.albumRecyclerView.setLayoutAnimation(animation)
        } catch (ignored: Exception) {
        }
    }

    // The caller closes the returned cursor.
    fun queryVideoCursor(uri: Uri?): Cursor? {
        // Projects only the file path and duration columns, which are the only two that
        // onActivityResult reads.
        if (uri == null) return null
        return requireContext().contentResolver.query(
            uri,
            arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION),
            null,
            null,
            null
        )
    }

    fun requestVideoPermission() {
        val videoPermission = ThemeUtils.getPermissionReadVideo()
        activity?.let {
            // Request code 120 sends the user's answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                it, arrayOf(videoPermission), 120
            )
        }
    }

    fun navigateToVideo(path: String?, duration: String?) {
        // The trim screen takes both values as arguments, so a missing path or duration ends the
        // call without navigating.
        if (path == null || duration == null) return

        val direction = AllVideosFragmentDirections.actionToTrimFragment(
            path, duration
        )

        // Checking the current destination makes a repeated call, such as a double tap, do nothing
        // once the trim screen is showing, because the navigation controller throws when the
        // action is not defined from the current destination.
        val navController = Navigation.findNavController(requireView())
        val currentDestination = navController.currentDestination?.id

        if (currentDestination == R.id.allVideosFragment) {
            navController.navigate(direction)
        }
    }

    fun showAlbums(it: List<VideoFolderinfo>?) {
        if (it.isNullOrEmpty()) return

        // The adapter and layout manager are attached only for the first non-empty list; later
        // calls just submit the new list, and a null or empty list leaves the previous one on
        // screen.
        if (binding.albumRecyclerView.adapter == null) {
            binding.albumRecyclerView.adapter = albumAdapter
            binding.albumRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        albumAdapter.submitList(it)
        // Resets the header label, which onAlbumClick replaces with a folder name.
        binding.showAlbumText?.text = "Recent Videos"
    }

    fun showVideos(newVideos: List<VideoFileInfo>?) {
        if (newVideos.isNullOrEmpty()) return

        if (binding.videosRecyclerView.adapter == null) {
            binding.videosRecyclerView.adapter = videoAdapter
            // Grid of three columns; as with albums, an empty result keeps the current items.
            binding.videosRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        }

        videoAdapter.updateItems(newVideos)
    }

    fun observeVideos() {
        // Relies on appBaseViewModel having been assigned in loadVideos; the unchecked cast
        // assumes the view model emits a list of VideoFileInfo.
        appBaseViewModel.videos?.observe(viewLifecycleOwner) { videos ->
            videoAdapter.updateItems(videos as List<VideoFileInfo>)
        }
    }

    fun toggleVideoList() {
        // Flips the folder list between shown and gone; the header click, album clicks and the
        // back key all act on this visibility.
        if (binding.albumRecyclerView.visibility == VISIBLE) {
            binding.albumRecyclerView.visibility = GONE
        } else {
            binding.albumRecyclerView.visibility = VISIBLE
        }
    }

    override fun onItemClick(position: Int, item: VideoFileInfo) {
        // The duration is passed as text; a null duration makes navigateToVideo return without
        // navigating.
        navigateToVideo(item.filePath, item.duration?.toString())
    }

    override fun onEmptyStateChanged(isEmpty: Boolean) {
        // Swaps the video grid for the empty-state text when the adapter reports no items, for
        // example after a search filter matches nothing.
        if (isEmpty) {
            if (binding.noItemText != null) {
                binding.noItemText.visibility = VISIBLE
                binding.videosRecyclerView.visibility = GONE
            }
        } else if (binding.noItemText != null) {
            binding.noItemText.visibility = GONE
            binding.videosRecyclerView.visibility = VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)

        // The navigation icon is set in both theme branches, and again on each click before the
        // host activity handles back.
        val activity = this@AllVideosFragment.activity as AppCompatActivity?
        activity?.setSupportActionBar(binding.toolbar)
        activity?.supportActionBar?.title = ""
        if (ThemeUtils.checkGradientMode(context) || ThemeUtils.checkNightMode(context) ||
            ThemeUtils.checkThemeIsDark(activity)
        ) {

            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
        } else {
            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
        }
        binding.toolbar.setNavigationOnClickListener {
            if (ThemeUtils.checkGradientMode(context) || ThemeUtils.checkNightMode(context) ||
                ThemeUtils.checkThemeIsDark(activity)
            ) {
                binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
            } else {
                binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
            }
            activity?.onBackPressed()
        }

        // With the permission already granted, videos load at once; otherwise the permission stub
        // is inflated, but only while the activity is alive.
        if (ThemeUtils.checkVideoPermission(activity)) {
            loadVideos()

        } else if (ThemeUtils.getActivityIsAlive(activity)) {
            binding.permissionStub.inflate()

            // This preference is written in onRequestPermissionsResult after a denial with no
            // rationale. If the system still offers no rationale now, a request dialog would not
            // appear, so the button is switched to open settings straight away.
            if (AppThemePrefrences.GetBooleanSharedPreference(
                    context,
                    "do_notask_again_deny_videos",
                    false
                )
            ) {
                val audioPermission = ThemeUtils.getPermissionReadVideo()
                val showRationale = activity?.let {
                    ActivityCompat
                        .shouldShowRequestPermissionRationale(it, audioPermission)
                }

                if (!showRationale!!) {
                    permissionDenied = true
                    view?.findViewById<Button>(com.ixrovel.R.id.allow)?.text =
                        getString(R.string.open_settings)
                    view?.findViewById<View>(com.ixrovel.R.id.opensettingshelp_holder)?.visibility =
                        VISIBLE
                }
            }

            // The allow button either opens this app's details page in system settings or calls
            // loadVideos, which, lacking the permission, ends in requestVideoPermission.
            view?.findViewById<Button>(com.ixrovel.R.id.allow)?.setOnClickListener {
                if (permissionDenied) {
                    ThemeUtils.fromSetting = true
                    val intent = Intent(
                        ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context?.packageName, null)
                    )
                    // Request code 120 makes onActivityResult call loadVideos on return, which
                    // checks the permission again.
                    startActivityForResult(intent, 120)
                } else {
                    loadVideos()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 carries a content URI in data; code 120 is the return from the settings screen.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The content query runs off the main thread; navigation switches back to Main
                    // because the navigation controller and the views belong to that thread.
                    CoroutineScope(Dispatchers.IO).launch {
                      try {
                        // A null URI or a failed query makes this throw, and the inner catch logs
                        // the error instead of crashing.
                        val cursor = queryVideoCursor(data?.data)!!
                        val duration: String?
                        try {
                            val columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                            val durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                            // Only the first row is read; with zero rows, getString throws and the
                            // catch below logs it.
                            cursor.moveToFirst()

                            selectedPath = cursor.getString(columnIndex)
                            duration = cursor.getString(durationIndex)
                        } finally {
                            cursor.close()
                        }

                        if (selectedPath == "") {
                            return@launch
                        }
                        withContext(Dispatchers.Main) {
                            // A null duration skips navigation entirely.
                            duration?.let {
                                navigateToVideo(selectedPath, it)
                            }
                        }
                      } catch (ex: Exception) {
                          val exception = Throwable("Error in Converter", ex)
                          Crashlytics.logException(exception)
                      }
                    }
                } catch (ex: Exception) {
                    val exception = Throwable("Error in Converter", ex)
                    Crashlytics.logException(exception)
                }
            }
        } else if (requestCode == 120) {
            // Back from the settings screen, loadVideos checks the permission again and either
            // shows the videos or asks for it.
            loadVideos()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("ALL_VIDEO_FRAGMENT", "onCreate Called")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_menu, menu)

        val myActionMenuItem = menu.findItem(R.id.action_search_video)
        // The cast assumes that the menu item's action view is the androidx SearchView.
        val searchView = myActionMenuItem.actionView as SearchView

        searchView.setOnCloseListener {
            if (ThemeUtils.checkGradientMode(context) || ThemeUtils.checkNightMode(context) ||
                ThemeUtils.checkThemeIsDark(activity)
            ) {
                binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
            } else {
                binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
            }
            false
        }


        myActionMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {


                return true // Return true to expand action view
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                if (ThemeUtils.checkNightMode(context) || ThemeUtils.checkThemeIsDark(activity)) {
                    if (binding.toolbar != null) {
                        binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                    }
                } else {
                    if (binding.toolbar != null) {
                        binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                    }
                }
                return true // Return true to collapse action view
            }
        })

        // Opening the search box hides the folder list so the results fill the screen.
        searchView.setOnSearchClickListener(View.OnClickListener {
            if (binding.albumRecyclerView.visibility == VISIBLE) {
                binding.albumRecyclerView.visibility = GONE
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Each keystroke filters the video adapter; returning false leaves any default
            // handling to the SearchView, while a submit is consumed by returning true.
            override fun onQueryTextChange(query: String?): Boolean {
                query?.let {
                    videoAdapter.filter.filter(it)
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAllVideosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The history item opens the list of converted files only if the converter's directory
        // exists; otherwise it shows an error toast. In both cases the item is still passed to
        // super.
        if (item.itemId == R.id.history) {
            if (Mp3ConverterConstants.converterDirectoryExists()) {
                CommonDetailsActivity.launch(
                    activity,
                    QueryType.MP3CONVERTER,
                    "",
                    "",
                    1,
                    "RocksMp3Converter",
                    "RocksMp3Converter",
                    true
                )
            } else {
                context?.let {
                    Toasty.error(
                        it,
                        "No history exists"
                    ).show()
                }
            }
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == 120) {
            // An empty results array, which the system delivers when the request is interrupted,
            // is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding.permissionStub.visibility = GONE

                loadVideos()

            } else {
                val permission = ThemeUtils.getPermissionReadVideo()
                val showRationale =
                    activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) }
                // No rationale after a denial means the system will not show the dialog again, so
                // the screen switches to the settings route. The choice is stored so that
                // onActivityCreated can show that route directly on later launches.
                if (!showRationale!!) {
                    permissionDenied = true
                    view?.findViewById<Button>(com.ixrovel.R.id.allow)?.text =
                        getString(R.string.open_settings)
                    view
                        ?.findViewById<ImageView>(com.ixrovel.R.id.permission_imageView)
                        ?.setImageResource(com.ixrovel.themelib.R.drawable.permission_settings)
                    view?.findViewById<View>(com.ixrovel.R.id.opensettingshelp_holder)?.visibility =
                        VISIBLE
                    // This is the flag that onActivityCreated reads before deciding whether to
                    // show the settings button.
                    AppThemePrefrences.SetBooleanSharedPreference(
                        context,
                        "do_notask_again_deny_videos",
                        true
                    )
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (view == null) return

        // The root view takes focus so that its key listener receives back presses.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // While the folder list is visible, a back press only hides it and consumes the
                // event; otherwise returning false lets normal back handling go ahead.
                if (binding.albumRecyclerView.visibility == VISIBLE) {
                    binding.albumRecyclerView.visibility = GONE
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The try swallows the exception thrown when this runs before onCreateView has set
        // binding; once binding is set, the grid is redrawn and the folder animation replayed.
        try {
            if (binding.albumRecyclerView != null && videoAdapter != null) {
                Log.d("onResume12", "setUserVisibleHint fragment")
                videoAdapter.notifyDataSetChanged()
                onFolderAnimation()
            }
        } catch (_: Exception) {
        }
    }

    fun loadVideos() {
        try {
            // The permission is checked again here because the allow button and the return from
            // settings both reach this method without checking it.
            if (ThemeUtils.checkVideoPermission(activity)) {
                binding.permissionStub?.visibility = GONE

                // The view model is scoped to this fragment, so its cached lists survive
                // configuration changes and later calls to this method.
                appBaseViewModel = ViewModelProvider(this).get(BaseMainViewModel::class.java)

                val cachedVideoList = appBaseViewModel.videos?.value
                // For example, on return from settings with videos already loaded, the cached list
                // is shown without a new query; only an empty or null cache triggers
                // queryListVideosFromBucket with no bucket filter.
                if (!cachedVideoList.isNullOrEmpty()) {
                    showVideos(cachedVideoList)
                } else {
                    // Load videos
                    appBaseViewModel.queryListVideosFromBucket(requireContext(), null)
                }

                //Cache Folder List Loaded from previous operation
                val cachedFolderList = appBaseViewModel.folders?.value
                if (!cachedFolderList.isNullOrEmpty()) {
                    showAlbums(cachedFolderList)
                } else {
                    // Load folders
                    appBaseViewModel.getInternalStorageDataWithCursor(requireContext())
                }

                // Observe folders and update the View
                appBaseViewModel.folders?.observe(viewLifecycleOwner) { folders ->
                    showAlbums(folders)
                }

                // Observe videos and update the View
                val progressDialog = AppProgressDialog(activity)
                // The dialog is dismissed at the first emission the video observer receives,
                // whether that list is cached or freshly queried.
                progressDialog.show()
                appBaseViewModel.videos?.observe(viewLifecycleOwner) { videos ->
                    progressDialog.dismiss()
                    videos?.let {
                        showVideos(it)
                    }
                }

                // Toggle the album list on click
                binding.showAlbumLayout.setOnClickListener {
                    // Tapping the header shows or hides the folder list.
                    toggleVideoList()
                }

                context?.let {
                    Toasty.success(it, "Please select video.").show()
                }
            } else {
                // Without the permission this only asks for it; a grant in
                // onRequestPermissionsResult calls back into loadVideos.
                requestVideoPermission()
            }
        } catch (e: Exception) {
            Log.d("dfjdsfs", e.toString())
        }
    }

    override fun onAlbumClick(position: Int, item: VideoFolderinfo) {
        // A folder with a bucket id reloads the videos of that bucket only; without one,
        // observeVideos shows whatever list the view model already holds. Both paths need
        // appBaseViewModel to have been set by loadVideos.
        if (item.bucketId != null) {
            appBaseViewModel.queryListVideosFromBucket(
                requireContext(),
                arrayOf(item.bucketId)
            )

            // Observe videos and update the View
            appBaseViewModel.videos?.observe(viewLifecycleOwner) { videos ->
                videoAdapter.updateItems(videos as List<VideoFileInfo>)
            }
        } else {
            observeVideos()
        }
        binding.showAlbumText.text = item.folderName
        // The folder name becomes the header label, and the folder list is toggled, which closes
        // it after a pick from the open list.
        toggleVideoList()
    }
}
