/*
 * Lets the user pick a target playlist from a bottom sheet and copies videos into it through a
 * Room-style DAO. Constructing the dialog inflates the layout, starts observing the
 * activity-scoped view model and shows the sheet at once. The observed playlists are rebuilt into
 * one shared list whose first two rows are the create and favourites entries, and the adapter
 * reports taps back by row index. A tap either opens the create-playlist sheet or collects the
 * source videos and inserts them on the IO dispatcher. A toast and the callback follow on the main
 * thread.
 */
package com.ixrovel.music.videoplaylist

import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.databinding.AddPlaylistBootomSheetBinding
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.video.VideoFileInfo
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When videoList is null or empty, the videos to copy come from a live query instead: favourites
 * when pickPlaylist is 1, otherwise the playlist called playlistName.
 */
class VideoAddToPlaylistBottomSheetDialog(
    private val activity: FragmentActivity,
    val playlistName: String,
    val videoList: List<VideoFileInfo>?,
    val mode: Int,
    private val callback: PlaylistAddCallback
) :

    BottomSheetDialog(activity, R.style.BootomSheetDialogTheme) {
    private lateinit var binding: AddPlaylistBootomSheetBinding

    /**
     * The adapter is given this same instance, so row positions and the indexes used in
     * insertVideosIntoPlaylist refer to one list. Row 0 is create, row 1 is favourites, and stored
     * playlists start at row 2.
     */
    private var playlistDbModelList = ArrayList<PlaylistDbModel>()
    /**
     * Scoped to the activity, so this dialog shares the view model instance with any other screen
     * of the same activity.
     */
    private val viewModel: VideoPlaylistViewModal =
        ViewModelProvider(activity).get(VideoPlaylistViewModal::class.java)

    private val observer: Observer<List<PlaylistDbModel>?> =
        Observer { list: List<PlaylistDbModel>? ->
            if (!activity.isDestroyed &&
                !activity.isFinishing
            ) {
                val allSongs = PlaylistDbModel()
                allSongs.setPlaylistName(activity.getString(com.ixrovel.themelib.R.string.favourites))
                if (list != null) {
                    playlistDbModelList.clear()
                    playlistDbModelList.add(allSongs)
                    playlistDbModelList.addAll(list)

                }
            }
        }

    init {
        // Runs at construction, so creating the object already shows the sheet.
        setupDialog()
    }

    private fun setupDialog() {
        binding = AddPlaylistBootomSheetBinding.inflate(activity.layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)


        val adapter = PlaylistBottomSheetAdapter(
            activity,
            playlistDbModelList,
            ::onPlaylistSelected,
            mode
        )
        // Each emission clears and rebuilds the list so the two fixed rows stay first. For
        // example, stored playlists A and B give [create, favourite, A, B], and a tap on row 3
        // targets B.
        viewModel.getPlaylists()?.observe(activity) { list ->
            if (list != null) {
                val create = PlaylistDbModel()
                val favourite = PlaylistDbModel()
                create.setPlaylistName(activity.getString(com.ixrovel.R.string.create_Playlist))
                favourite.setPlaylistName(activity.getString(com.ixrovel.music.R.string.my_favourite))
                playlistDbModelList.clear()
                playlistDbModelList.add(create)
                playlistDbModelList.add(favourite)
                playlistDbModelList.addAll(list.filterIsInstance<PlaylistDbModel>())
                adapter.setPlaylists(playlistDbModelList)
            }
        }
        // An empty result is passed on as null, so the adapter gets one value for both empty and
        // missing data.
        viewModel.getVideos()?.observe(activity) { videos ->
            if (videos!=null &&videos.isNotEmpty()){
                adapter.setVideoCounts(videos)
            }
            else{
                adapter.setVideoCounts(null)
            }
        }

        binding.songName.text = activity.getString(com.ixrovel.themelib.R.string.add_to_playlist)

        binding.playlistRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Shown only after the recycler view is wired, so the first frame already has its adapter.
        show()
    }

    private fun onPlaylistSelected(selectedPlaylist: Int, pickPlaylist: Int) {
        Log.d("create_tag_other", "onBindViewHolder: selectedPlaylist " + selectedPlaylist +"pickPlaylist "+pickPlaylist)
        // Row 0 opens the create sheet. With videos in hand it passes them along; otherwise it
        // passes the current playlist rows. This sheet closes in both cases.
        if (selectedPlaylist == 0 && ThemeUtils.getActivityIsAlive(activity)){
            if (ThemeUtils.getActivityIsAlive(activity)) {
                if (!videoList.isNullOrEmpty()) {
                    Log.d("create_tag_create", "onBindViewHolder: selectedPlaylist " + selectedPlaylist +"toBeAddedList "+if (videoList!=null)videoList.size else null)
                    CreatePlaylistBottomSheetDialog(activity, mode, false, callback,null,videoList)

                }
                else CreatePlaylistBottomSheetDialog(activity, mode, false, callback,playlistDbModelList,null)
                dismiss()

            }
            return
        }
        // When videos came with the dialog, they are inserted directly. Otherwise they are loaded
        // first from the favourites query or the playlistName query.
        if (!videoList.isNullOrEmpty()) {
            Log.d("create_tag", "onBindViewHolder: selectedPlaylist " + selectedPlaylist +"toBeAddedList "+if (videoList!=null)videoList.size else null)
            insertVideosIntoPlaylist(videoList,selectedPlaylist,pickPlaylist)

        }
        else{
            if (pickPlaylist==1){
                // Only the first emission of this observed list starts an insert pass; the
                // observer is dropped then.
                val favVideos = viewModel.getFavVideos()
                favVideos?.observe(activity){videoList->
                    favVideos.removeObservers(activity)
                    insertVideosIntoPlaylist(videoList.filterIsInstance<VideoFileInfo>(),selectedPlaylist,pickPlaylist)
                }

            }
            else{
                Log.d("create_tag", "onBindViewHolder: playlistName " + playlistName +"toBeAddedList "+if (videoList!=null)videoList.size else null)
                // Like the favourites branch, this acts only on the first emission and then drops
                // its observer.
                val playlistItems = viewModel.getPlaylistItems(playlistName)
                playlistItems
                    ?.observe(activity) { videoList ->
                        playlistItems.removeObservers(activity)
                        insertVideosIntoPlaylist(videoList.filterIsInstance<VideoFileInfo>(),selectedPlaylist,pickPlaylist)
                    }
            }


        }
    }

    /**
     * selectedPlaylist 1 writes favourite rows keyed by file path. Any other index writes rows
     * tagged with the name found at that index in playlistDbModelList.
     */
    private fun insertVideosIntoPlaylist(videoList: List<VideoFileInfo>?, selectedPlaylist: Int, pickPlaylist: Int) {
        val videoListSize = videoList?.size
        val playlistDbModelListSize = playlistDbModelList.size
        Log.d("create_tag", "videoList size " + videoListSize +",selected "+selectedPlaylist +", playlistDbModelList "
                +playlistDbModelListSize)
        val videoPlaylistDaoInterface = VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface()
        // Set from the IO coroutine and read after the loop in the same coroutine. It selects the
        // "added" toast over the "already exists" toast.
        var isInserted=false
        // A null or empty list does nothing. No toast is shown and the callback is not called.
        if (!videoList.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                videoList.forEach {
                    if (selectedPlaylist==1){
                        // A video already marked favourite is skipped, so repeating the add
                        // inserts no duplicate.
                        if (videoPlaylistDaoInterface.checkIsFav(it.file_path).not()){
                            Log.d("fav_update", "else Fav "+it.file_name)
                            isInserted=true
                            videoPlaylistDaoInterface.insert(
                                PlaylistDbModel(it,true, System.currentTimeMillis(), System.currentTimeMillis(),"", null)
                            )
                        }

                    }
                    else{
                        // This is looked up for every video. The list is read from the IO thread
                        // while the main-thread observer may rebuild it.
                        val playlistName = playlistDbModelList[selectedPlaylist].playlistName

                        // The duplicate check uses the pair of file path and playlist name. The
                        // same video may still be in other playlists.
                        if (videoPlaylistDaoInterface.containsFilePathAndPlaylist(
                                it.file_path,
                                playlistName
                            ).not()
                        ) {
                            Log.d("fav_update", "insert in  " + it.file_name+" "+playlistDbModelList[selectedPlaylist]
                            .playlistName)
                            isInserted=true
                            videoPlaylistDaoInterface.insert(
                                PlaylistDbModel(it, false, System.currentTimeMillis(), System.currentTimeMillis(), playlistDbModelList[selectedPlaylist].playlistName,it.file_path)
                            )
                        }
                    }

                }
                // Toasts and dismiss must run on the main thread, and they run only if the
                // activity is still alive.
                withContext(Dispatchers.Main){
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        if (isInserted)Toasty.success(
                            activity,
                            activity.getString(com.ixrovel.music.R.string.video_added_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                        else Toasty.success(activity,activity.getString(com.ixrovel.music.R.string.video_already_exist), Toast.LENGTH_SHORT).show()
                        // Reports success even when every video was already present.
                        callback.onResult(true, null, null)
                        dismiss()

                    }

                }
            }
        }
        else{
            Log.d("fav_update", "videoList is empty ")
        }
    }
}
