/*
 * Shows the videos of one named playlist, or of favourites, in a searchable list whose rows can be
 * dragged into a new order. The playlist name, favourites flag and image come from the arguments
 * bundle in onCreate. The adapter and drag helper are built in onActivityCreated, and
 * loadPlaylistData then fills them from view-model LiveData. Two lists are kept: videoList holds
 * the VideoFileInfo rows on screen and is the source for search, while allVideos holds the
 * PlaylistDbModel rows. Drags reorder allVideos and renumber its order fields, and onDestroy
 * writes allVideos back to the database.
 */
package com.ixrovel.music.videoplaylist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.HideBannerAdListener
import com.ixrovel.ItemTouchInvokeListener
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.helper.EditItemTouchHelperCallback
import com.ixrovel.helper.OnStartDragListener
import com.ixrovel.music.databinding.PlaylistFragmentBinding
import com.ixrovel.music.selectSection.SelectVideoActivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ui.AppProgressDialog
import com.ixrovel.themelib.video.VideoFileInfo
import com.ixrovel.utils.MusicModuleUtills

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistVideoFragment : Fragment(),
    SearchView.OnQueryTextListener,
    OnStartDragListener,
    ItemTouchInvokeListener {

    /**
     * Fetched from the activity's ViewModelProviders, so it is shared with other fragments of the
     * same activity.
     */
    private var viewModel: VideoPlaylistViewModal? = null
    var adapter: PlaylistVideoActivityAdapter? = null
        private set
    /**
     * Rows on screen. Each observer result replaces this reference, and onQueryTextChange filters
     * it and onStopDrag hands it back to the adapter.
     */
    private var videoList = ArrayList<VideoFileInfo>()

    //to update order in database
    val allVideos = ArrayList<PlaylistDbModel>()

    //listeners
    private var clickListener: PlaylistActivityAdapter.PlaylistActivityClickListener? = null
    /**
     * Read from the arguments in onCreate and also sent to SelectVideoActivity, so that activity
     * adds to the same playlist.
     */
    private var playlistName: String? = null
    private var fromFavourites: Boolean? = false
    private var playlistImage: String? = null
    private var addMoreVideos: PlaylistVideoActivityAdapter.AddMoreVideos? = null
    private var onExtractColorFromBitmap: OnExtractColorFromBitmap? = null
    private var progressDialog: AppProgressDialog? = null
    private var hideBannerAdListener: HideBannerAdListener? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Every LiveData observed by loadPlaylistData, kept so the next call can remove the old
     * observers before adding new ones.
     */
    private val observedData = ArrayList<LiveData<*>>()

    /**
     * Set in onCreateView, and every view access goes through it with safe calls.
     */
    private var binding:PlaylistFragmentBinding?=null



    companion object {

        val playlistNameKey = "PLAYLIST_NAME"
        val fromFavKey = "FROM_FAV"
        val playlistImageKey = "PLAYLIST_IMAGE"

        /**
         * The values go into the arguments bundle, which is kept when the fragment is recreated,
         * and onCreate reads them back from it.
         */
        fun newInstance(
            playlistName: String?,
            fromFavourites: Boolean,
            playlistImage: String?
        ): PlaylistVideoFragment {
            val fragment = PlaylistVideoFragment()
            val extra = Bundle()
            extra.putString(playlistNameKey, playlistName)
            extra.putBoolean(fromFavKey, fromFavourites)
            extra.putString(playlistImageKey, playlistImage)
            fragment.arguments = extra
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding=PlaylistFragmentBinding.inflate(inflater,container,false)

        Log.d("playlist_video_frag", "onCreate VIEW: ")

        // Hides the activity's shared toolbar while this fragment is on screen.
        activity?.let { act ->

            act.window?.let { activity?.findViewById<View>(com.ixrovel.music.R.id.toolbar)?.visibility = View.GONE }

        }


        //listeners
        binding?.addVideos?.setOnClickListener { openSelectVideoActivity() }
        // Every list change goes through full adapter updates, so the row content can change
        // without the RecyclerView's own size changing.
        binding?.playlistRecyclerView?.setHasFixedSize(true)
        binding?.playlistRecyclerView?.layoutManager = WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the binding already exists when the drag helper is attached
        // and the first load starts.
        viewModel = activity?.let { ViewModelProviders.of(it).get(VideoPlaylistViewModal::class.java) }

        Log.d("playlist_video_frag",
            "onActivityCreated: " + playlistName + " " + fromFavourites)
        adapter = PlaylistVideoActivityAdapter(
            activity,
            this,
            this,
            this,
            this,
            videoList,
            playlistName,
            fromFavourites!!,
            playlistImage,
            addMoreVideos,
            onExtractColorFromBitmap,
            this
        )

        // for  drag and drop
        itemTouchHelper = ItemTouchHelper(EditItemTouchHelperCallback(adapter))
        itemTouchHelper!!.attachToRecyclerView(binding?.playlistRecyclerView)
        binding?.playlistRecyclerView?.adapter = adapter

        loadPlaylistData()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)


        Log.d("request_code", "onActivityResult: request_code $requestCode")
        // Any successful result reloads the playlist, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            loadPlaylistData()


        }

        when (requestCode) {
            // A picked Uri is handed to NewFirebaseAnalyticsUtils.copyUriToFile, and only when the
            // result is OK and the intent has data.
            250 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.data?.let { data ->
                        context?.let { NewFirebaseAnalyticsUtils.copyUriToFile(it, data) }
                    }
                }
            }

            // Request code 3002 comes from openSelectVideoActivity. If that result is OK,
            // loadPlaylistData runs twice, but each call removes the earlier observers first.
            3002 -> {
                loadPlaylistData()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement both the click and the add-more-videos interfaces, or
        // attaching fails with a ClassCastException.
        try {
            clickListener = activity as PlaylistActivityAdapter.PlaylistActivityClickListener
            addMoreVideos = activity as PlaylistVideoActivityAdapter.AddMoreVideos
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnAllDataListener")
        }
        // The banner listener is optional. When the host lacks it, the empty-state banner call
        // does nothing.
        if(context is HideBannerAdListener){
            hideBannerAdListener=context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playlistName = arguments?.getString(playlistNameKey)
        fromFavourites = arguments?.getBoolean(fromFavKey)
        playlistImage = arguments?.getString(playlistImageKey)
    }

    override fun onDestroy() {
        super.onDestroy()
       // The scope is not tied to the fragment, so the write of allVideos keeps going after the
       // fragment is gone. The order and image values set on the row objects reach the database
       // here.
       CoroutineScope(Dispatchers.IO).launch {
            VideoPlaylistDatabase.getDatabase(activity).videoPlayllistDaoInterface()
                .updateItems(allVideos)
        }
    }

    /**
     * Drops the host references taken in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        clickListener = null
        addMoreVideos = null
        hideBannerAdListener=null
    }

    /**
     * called when querying the searchview
     */
    override fun onQueryTextChange(query: String?): Boolean {
        // Matches when the file name contains the query, in either letter case. For example, the
        // query "Cat" keeps "my_cat.mp4".
        val filteredList = filterVideos(videoList, query)

        //updating the adapter after filtering
        if (filteredList != null) {

            adapter?.setVideosAndShowHeader(filteredList)

            //if empty, show no data found
            if (filteredList.isEmpty()) {
                // showEmptyState makes the add button visible, so it is hidden again on the next
                // line, after that call.
                showEmptyState()

                binding?.addVideos?.visibility=View.GONE
            } else {
                showVideoList()
            }


        } else {
            adapter?.setVideosAndShowHeader(videoList)
        }
        // Returning false leaves the default handling to the SearchView.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        loadPlaylistData()

    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        //for drag and drop
        val helper = itemTouchHelper
        if (helper != null && viewHolder != null) {
            helper.startDrag(viewHolder)
        }
    }

    override fun onStopDrag(viewHolder: RecyclerView.ViewHolder?) {
        // After a drop, the adapter is reset to the current videoList.
        adapter?.updateVideos(videoList)
    }

    //Filters list by search query
    private fun filterVideos(videoList: ArrayList<VideoFileInfo>?, query: String?): ArrayList<VideoFileInfo> {
        val filteredList = ArrayList<VideoFileInfo>()

        // Rows whose file_name is null are skipped below. The lowercase calls use the default
        // locale on both sides.
        if (videoList == null && query == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return filteredList
        }

        videoList?.forEach { videoFileInfo ->
            videoFileInfo.file_name?.let { fileName ->
                if (fileName.lowercase(Locale.getDefault()).contains(query?.lowercase(Locale.getDefault())!!)) {
                    filteredList.add(videoFileInfo)
                }
            }
        }

        return filteredList
    }


    fun loadPlaylistData() {

        // Removing the earlier observers first keeps each LiveData down to one observer from this
        // fragment, since onResume, onActivityCreated and activity results all call this method.
        observedData.forEach { it.removeObservers(viewLifecycleOwner) }
        observedData.clear()
        // Empties the screen straight away, so stale rows do not show while the new query loads.
        videoList.clear()
        adapter?.updateVideos(videoList)

        if(ThemeUtils.getActivityIsAlive(activity) && playlistName!=null)
            // Observes on the view's lifecycle. It fills allVideos, which moveItem and
            // updateListOrder work on.
            viewModel?.getPlaylistVideos(playlistName!!)?.also { observedData.add(it) }?.observe(viewLifecycleOwner, Observer { items ->

                dismissDialog()
                // allVideos is cleared and refilled on every emission. A drag after that works on
                // the fresh rows.
                items?.let {
                    allVideos.clear()
                    allVideos.addAll(it.filterIsInstance<PlaylistDbModel>())
                }
            })

        // The favourites playlist is matched by name in any letter case and read through
        // getFavVideos rather than getPlaylistItems.
        if (playlistName.equals("favourites", ignoreCase = true)) {

            //get favourite videos
            if(ThemeUtils.getActivityIsAlive(activity))
                viewModel?.getFavVideos()?.also { observedData.add(it) }?.observe(
                viewLifecycleOwner,
                Observer { items ->

                    dismissDialog()
                    if (items != null) {
                        if (items.isNotEmpty()) {
                            showVideoList()
                            // The emitted list is used as the list on screen directly, so later
                            // search and drag-reset calls work on it.
                            this.videoList = items as ArrayList<VideoFileInfo>
                            adapter?.updateVideos(items)
                        } else {
                            showEmptyState()
                        }
                    }
                })
        } else {

            //get videos according to the selected playlist
            if(ThemeUtils.getActivityIsAlive(activity))
            viewModel?.getPlaylistItems(playlistName!!)?.also { observedData.add(it) }?.observe(viewLifecycleOwner, Observer { items ->

                dismissDialog()
                if (items != null) {
                    if (items.isNotEmpty()) {
                        showVideoList()
                        this.videoList = items as ArrayList<VideoFileInfo>
                        adapter?.updateVideos(items)
                    } else {
                        showEmptyState()
                    }
                }
            })
        }
    }


    /**
     * show empty state
     */
    fun showEmptyState() {

        val msg = activity?.resources?.getString(com.ixrovel.R.string.no_data_found)
        binding?.zrpText?.text = msg
        binding?.zrpImage?.visibility = View.VISIBLE
        // With no items, the play-all row is turned off and only one header row is counted.
        adapter?.showPlayAll = false
        adapter?.headerCount = 1
        adapter?.notifyDataSetChanged()
        hideBannerAdListener?.setBannerHidden(true)
        binding?.addVideos?.visibility=View.VISIBLE
    }

    /**
     * show recyclerview
     * -hide emptyView
     */
    fun showVideoList() {
        adapter?.showPlayAll = true
        // With items, two header rows are counted: the play-all row and one other. itemMoving
        // subtracts these two.
        adapter?.headerCount = 2
        adapter?.notifyDataSetChanged()
        binding?.zrpImage?.visibility = View.GONE
        binding?.addVideos?.visibility=View.VISIBLE
    }

    /**
     * open [SelectVideoActivity] for selecting videos to add
     */
    fun openSelectVideoActivity() {
        val intent = Intent(context, SelectVideoActivity::class.java)
        intent.putExtra("IS_FROM_PLAYLIST", true)
        intent.putExtra("PLAYLIST_NAME", playlistName)
        intent.putExtra("IS_FROM_FAV", fromFavourites)

        // The request code 3002 is matched in onActivityResult, which reloads the list.
        startActivityForResult(intent, 3002)
    }

    fun updatePlaylistImage(image:String){
        // Copies the list so the background loop is unaffected if the observer clears allVideos,
        // but the row objects are shared. The new image therefore reaches the database only when
        // onDestroy writes allVideos.
        val rows = ArrayList(allVideos)
        CoroutineScope(Dispatchers.IO).launch {

            for(dbModel in rows){
                dbModel.playlistImage = image
            }
        }
    }

    fun setExtractColorListener(onExtractColorFromBitmap: OnExtractColorFromBitmap) {
        this.onExtractColorFromBitmap = onExtractColorFromBitmap
    }

    private fun dismissDialog() {
        // Only touches the dialog while the activity is alive and the dialog is showing.
        if (ThemeUtils.getActivityIsAlive(activity)) {
            progressDialog?.let { if (it.isShowing) it.dismiss() }

        }
    }


    override fun itemMoving(oldPosition: Int, newPosition: Int) {
        // Converts adapter positions to allVideos indexes by removing the two header rows. For
        // example, adapter row 5 becomes index 3.
        moveItem(oldPosition - 2, newPosition - 2)
    }

    //FUNCTIONS FOR SWAP DRAG AND DROP
    fun moveItem(oldPosition: Int, newPosition: Int) {
        if (allVideos.isNotEmpty()) {
            var from = oldPosition
            var to = newPosition
            val oldAdapterListPosition = allVideos.size
            // Both indexes are clamped to 0 through size minus 1, so out-of-range drag positions
            // move to the nearest end.
            if (from >= oldAdapterListPosition) {
                from = oldAdapterListPosition - 1
            }
            if (to >= oldAdapterListPosition) {
                to = oldAdapterListPosition - 1
            }
            if (from < 0) {
                from = 0
            }
            if (to < 0) {
                to = 0
            }


            // Removes the item at from, shifts the rows between from and to by one toward the gap,
            // then puts the item at to. For example, with [A,B,C,D] and a move from 0 to 2, the
            // list becomes [B,B,C,D], then [B,C,C,D], then [B,C,A,D].
            val fromObject: PlaylistDbModel = allVideos[from]
            if (from < to) {
                for (i in from until to) {
                    allVideos[i] = allVideos[i + 1]
                }
            } else {
                for (i in from downTo to + 1) {
                    allVideos[i] = allVideos[i - 1]
                }
            }

            allVideos[to] = fromObject
            updateListOrder()
        }
    }

    //updates the index to new order for dragged item
    private fun updateListOrder() {
       // Numbers the rows 1 to size in their current order. For example, [B,C,A,D] gives B order 1
       // and A order 3. The copy shares the row objects with allVideos, so onDestroy saves these
       // numbers.
       val rows = ArrayList(allVideos)
       CoroutineScope(Dispatchers.IO).launch {
            //to sync the order updated after drag and drop
            for (i in 0 until rows.size) {
                rows[i].order = i + 1
            }
        }
    }




}
