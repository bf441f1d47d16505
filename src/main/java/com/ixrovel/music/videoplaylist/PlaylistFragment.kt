/*
 * Shows the user's playlists in a RecyclerView and filters them by a search query, with an
 * empty-state view in place of the list when nothing matches. An activity-scoped view model
 * supplies two LiveData streams: playlist rows, which are rebuilt behind a fixed favourites row,
 * and per-playlist counts, which are kept index-aligned with those rows for filtering. The views
 * are built in onCreateView and the listeners are set in onCreate, so onActivityCreated can build
 * the adapter from both. A one-shot shouldAnimate flag lets the fall-down layout animation run
 * only once.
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
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.HideBannerAdListener
import com.ixrovel.R
import com.ixrovel.customview.WrapContentLinearLayoutManager
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplaylist.PlaylistActivityAdapter.PlaylistActivityClickListener
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.utils.MusicModuleUtills
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale

class PlaylistFragment : Fragment(), SearchView.OnQueryTextListener,PlaylistActivityClickListener, PlaylistAddCallback {
    companion object;

    lateinit var rootView: View
    var viewModel: VideoPlaylistViewModal? = null
    var adapter: PlaylistActivityAdapter? = null
    var clickListener: PlaylistActivityClickListener? = null
    var addCallback: PlaylistAddCallback? = null
    var colorExtractor: OnExtractColorFromBitmap? = null
    lateinit var recyclerView: RecyclerView
    private var bannerAdListener: HideBannerAdListener? = null

    private var zrpImageView: LinearLayout? = null
    /**
     * Set from the IS_LIMITED_ENABLE argument; when true, submitPlaylists caps the list at
     * limitCount and skips the empty-state and animation handling.
     */
    private var limitedEnabled = false
    var searchable = false
    /**
     * Full unfiltered list with the favourites row at index 0, rebuilt by favouritesObserver; it
     * is the source for filterPlaylists and for PlaylistSearchTask.
     */
    var playlists: ArrayList<PlaylistDbModel> = arrayListOf()
    private val limitCount = 3
    /**
     * Counts from the videos stream, expected to line up by index with playlists so a filtered row
     * can keep its count.
     */
    var itemIds = arrayListOf<Int>()

    private var shouldAnimate = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listeners passed here are assigned in onCreate and recyclerView in onCreateView,
        // both of which run before this callback.
        adapter = PlaylistActivityAdapter(
            activity,
            arrayListOf(),
            clickListener,
            addCallback,
            this
        )
        recyclerView.adapter = adapter
        activity?.let {
            // Scoping the view model to the activity gives every fragment of that activity the
            // same instance and data.
            viewModel = ViewModelProviders.of(it).get(VideoPlaylistViewModal::class.java)
        }
        observeViewModel()

        bannerAdListener?.setBannerHidden(false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 250 with RESULT_OK and a non-null data Uri reaches copyUriToFile; anything
        // else is ignored.
        if (requestCode == 250) {
            if (resultCode == Activity.RESULT_OK) {
                val selectedUri = data?.data ?: return
                context?.let {
                    NewFirebaseAnalyticsUtils.copyUriToFile(it,selectedUri)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HideBannerAdListener) {
            bannerAdListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let { bundle ->
            limitedEnabled = bundle.getBoolean("IS_LIMITED_ENABLE", false)
            searchable = bundle.getBoolean("IS_SEARCHABLE", false)
        }
        // The fragment acts as its own click listener and add callback, and the adapter receives
        // these in onActivityCreated.
        clickListener = this
        addCallback = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(com.ixrovel.music.R.layout.playlist_fragment, container, false)
        recyclerView = rootView.findViewById(com.ixrovel.music.R.id.playlist_recyclerview)
        with(recyclerView) {
            setHasFixedSize(true)
            layoutManager = WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        zrpImageView = rootView.findViewById(com.ixrovel.music.R.id.ZRPImage)
        Log.d("create_tag", "onCreateView: PlaylistFragment")
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        clickListener = null
        bannerAdListener = null
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val result = filterPlaylists(playlists, newText)
        result?.let {
            // An equal size means every row matched, for example an empty query when every
            // playlist has a name, so the full list is restored instead of the filtered copy.
            if(it.size == playlists.size) {
                zrpImageView?.visibility = View.GONE
                recyclerView.visibility =View.VISIBLE
                adapter?.setPlaylists(ArrayList<PlaylistDbModel>().apply { addAll(playlists) }, false)
            }
            else{
                adapter?.setPlaylists(result, true)

                if(result.size > 0){
                    zrpImageView?.visibility = View.GONE
                    recyclerView.visibility =View.VISIBLE
                } else{
                    recyclerView.visibility = View.GONE
                    zrpImageView?.visibility = View.VISIBLE
                }
            }
        }
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onResult(isAdded: Boolean, item: String?, id: String?) {
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        adapter?.refreshAdData()
        zrpImageView?.visibility =View.GONE
        // Observers are registered again on every resume with the same owner and observer objects.
        observeViewModel()
    }


    /**
     * Index i of list is also read from itemIds, so itemIds must be index-aligned with list. An
     * index beyond itemIds counts as 0.
     */
    private fun filterPlaylists(list: ArrayList<PlaylistDbModel>?, query: String?): ArrayList<PlaylistDbModel>? {
        // Returns null only when both list and query are null; otherwise the result is a new list,
        // which is empty when nothing matches.
        if (list == null && query == null && MusicModuleUtills.isNullOrEmpty(query)) {
            return null
        }
        val result = ArrayList<PlaylistDbModel>()
        val countList = ArrayList<Int>()
        list?.let {
            for (i in 0 until it.size) {
                // Rows without a name are skipped, so neither they nor their counts appear in the
                // result.
                val name = it[i].playlistName ?: continue
                if (name.lowercase(Locale.getDefault())
                        .contains(query?.lowercase(Locale.getDefault())!!, false)) {
                    result.add(it[i])
                    // With playlists [Fav, A, B], itemIds [4, 7, 2] and a query matching only B,
                    // the result is [B] and countList is [2].
                    countList.add(itemIds.getOrElse(i) { 0 })
                }
            }
        }
        // The adapter's counts are replaced as a side effect so that they match the filtered rows
        // it is about to receive.
        adapter?.setVideoCounts(countList)
        return result
    }

    private fun observeViewModel() {
        colorExtractor?.onReadyColors(resources.getColor(com.zenlalin.unmix_media.R.color.semi_transparent_90), resources.getColor(
                            com.zenlalin.unmix_media.R.color.semi_transparent_80), null)

        activity?.let {
            // The playlists stream feeds favouritesObserver, and the videos stream feeds
            // playlistObserver.
            viewModel?.getPlaylists()?.observe(it, favouritesObserver)
            viewModel?.getVideos()?.observe(it, playlistObserver)
        }
    }

    override fun refreshData() {
        observeViewModel()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any exception in this block, including a read of recyclerView before onCreateView sets
        // it, is caught and dropped.
        try {
            if (recyclerView != null) {
                if (adapter != null && shouldAnimate) {
                    // The flag is cleared first, so this block runs only once for the fragment's
                    // lifetime.
                    shouldAnimate = false
                    onFolderAnimation()
                    adapter?.refreshAdData()
                    adapter?.notifyDataSetChanged()
                    with(recyclerView) {
                        scheduleLayoutAnimation()
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun setZrpView() {
        zrpImageView?.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }



    fun setDataView() {
        zrpImageView?.visibility =View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    //------------------------------------------------------------------------------------
    // observers and callbacks here
    //------------------------------------------------------------------------------------
    private val playlistObserver = Observer<List<Any>> {
        // Empty lists are ignored, so the previous counts stay in place.
        if (isAdded && activity != null && !requireActivity().isDestroyed && activity?.isFinishing == false && it != null && it.isNotEmpty()) {
            // The emitted list itself becomes itemIds, and later filtering reads counts from it by
            // position.
            itemIds = it as ArrayList<Int>
            adapter?.setVideoCounts(it)
        }
    }

    private val favouritesObserver = Observer<List<Any>> {
        if (isAdded && activity != null && !requireActivity().isDestroyed && activity?.isFinishing == false) {
            // The favourites row is created locally and never comes from the stream, so it always
            // sits at index 0.
            val fav = PlaylistDbModel().apply {
                playlistName = getString(com.ixrovel.themelib.R.string.favourites)
            }
            playlists.clear()
            playlists.add(fav)
            // A null emission leaves only the favourites row.
            it?.let { rows -> playlists.addAll(rows as List<PlaylistDbModel>) }
            // A new ArrayList is passed so the adapter does not hold the same instance as
            // playlists, which is cleared on every emission.
            adapter?.setPlaylists(ArrayList<PlaylistDbModel>().apply { addAll(playlists) }, false)
        }
    }

    override fun onPlaylistSelected(playlist: String, count: Int, id: String?) {
        // The favourites case applies only when count is 0 and the name equals "favourites",
        // ignoring case.
        val isFav = 0 == count && "favourites".equals(playlist, true)
        val fragment = PlaylistVideoFragment.newInstance(playlist, isFav, id)
        (activity as? BaseActivity)?.showFullscreenFragment(fragment)
    }

    fun setExtractColorListener(onExtractColorFromBitmap: OnExtractColorFromBitmap) {
        colorExtractor = onExtractColorFromBitmap
    }

    fun submitPlaylists(playlist: ArrayList<PlaylistDbModel>?) {
        try {
            if (limitedEnabled) {
                // limited mode shows only the first limitCount playlists
                val list = LinkedList(if (playlist!!.size > limitCount) playlist.subList(0, limitCount) else playlist)
                adapter?.setPlaylists(list, true)
            } else {
                if (playlist.isNullOrEmpty()) {
                    setZrpView()
                } else {
                    setDataView()
                }

                // show RecyclerView layout animation
                if (shouldAnimate) {
                    // Posted about 10 ms later on the animation timestep, so it runs after
                    // setPlaylists on the line below has given the adapter its data.
                    recyclerView.postOnAnimationDelayed({ animateRecyclerIn() }, 10)
                }
                adapter?.setPlaylists(playlist, false)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun animateRecyclerIn() {
        recyclerView.scheduleLayoutAnimation()
        onFolderAnimation()
        recyclerView.visibility = View.VISIBLE
        // Cleared here so later submissions skip the animation.
        shouldAnimate = false
    }

    private fun onFolderAnimation() {
        try {
            val anim = R.anim.layout_animation_fall_down_1
            recyclerView.clearAnimation()
            // The controller is loaded from a resource and attached to recyclerView, where
            // scheduleLayoutAnimation picks it up.
            val controller = AnimationUtils.loadLayoutAnimation(activity, anim)
            recyclerView.layoutAnimation = controller
        } catch (ignored: Exception) {
        }
    }
}
