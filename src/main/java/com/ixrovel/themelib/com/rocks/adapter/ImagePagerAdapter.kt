/*
 * Drives a two-page pager: page 0 is a placeholder whose click fires the banner ad listener, and
 * page 1 shows lyrics for the track the playback service reports. The lyrics page is inflated once
 * and cached in currentLyricsView until destroyItem removes it. loadLyrics reads the lyrics
 * database on an IO coroutine, then switches that page to lyrics mode or search mode on the main
 * thread. A copy of the service queue is taken at construction and in notifyData, and
 * searchLyricsFuncionality indexes it by the service's queue position. Lyrics returned through
 * addLyricsFromActivity are shown and then stored under the current audio id.
 */
package com.ixrovel.themelib.com.rocks.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.ixrovel.BannerAdListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.themelib.R
import com.ixrovel.themelib.com.rocks.utils.EditLyricsBottomSheet
import com.ixrovel.themelib.dbstorage.MusicSongsList
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lyrics.LyricsActivity
import obrono.ObroNo
import obrono.LyricsModal

/**
 * mContext is also cast to AppCompatActivity in showEditBottomSheet; if the cast fails,
 * runCatching swallows the error and no sheet appears.
 */
class ImagePagerAdapter(
    internal val mContext: Activity,
    private val fragment: SlidePlayerFragment,
    private var musicThemeIndex: Int,
    private val mBannerAdListener: BannerAdListener?,
    private val lyricsSavedListener: EditLyricsBottomSheet.OnLyricsSavedListener,
    private val onExtractColorFromBitmap: OnExtractColorFromBitmap
) : PagerAdapter() {

    /**
     * Stays null until a playback service exists; search casts its entries to MusicSongsList.
     */
    var musicSongsList: MutableList<Any>? = null
    private val mLayoutInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var verticalEnable : Boolean = false
    /**
     * Holds the lyrics last shown; it is reset to null when a load starts and in
     * addLyricsFromActivity.
     */
    var lyricsEntity : String? = null
    /**
     * Lets refreshLyricsView and addLyricsFromActivity reach the live lyrics page; null while that
     * page is destroyed.
     */
    private var currentLyricsView: View? = null

    interface OnLyricsIconClickListener {
        fun onLyricsIconClick()
    }
    private var onLyricsIconClickListener: OnLyricsIconClickListener? = null

    fun setOnLyricsIconClickListener(listener: OnLyricsIconClickListener) {
        onLyricsIconClickListener = listener
    }

    /**
     * With no service yet, the list stays null and search does nothing until notifyData or
     * updateThumblist fills it.
     */
    init {
        val playbackService = MusicUtils.service
        if (playbackService != null) {
            musicSongsList = mutableListOf()
            musicSongsList!!.addAll(playbackService.getQueue())
        }
    }

    companion object {
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_LYRICS = 1
    }

    /**
     * The returned view is itself the page key, matching isViewFromObject's identity check.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewType = getViewType(position)
        val view = when (viewType) {
            VIEW_TYPE_LYRICS -> createLyricsView(container)
            else -> createImageView(container)
        }
        container.addView(view)
        return view
    }

    private fun createImageView(container: ViewGroup): View {
        val view = mLayoutInflater.inflate(R.layout.empty_item_lyrics, container, false)
        view.setOnClickListener { mBannerAdListener?.onBannerAdEvent() }
        return view
    }


    /**
     * The click listener and the lyrics load are reapplied on every instantiation, even when the
     * cached view is reused.
     */
    private fun createLyricsView(container: ViewGroup): View {
        // The lyrics page view is reused while it has not been destroyed
        val view = currentLyricsView ?: mLayoutInflater.inflate(R.layout.pager_item_lyrics, container, false)
        currentLyricsView = view
        val lyricsBottomSection = view?.findViewById<View>(R.id.lyrics_bottom_section)
        lyricsBottomSection?.setOnClickListener {
            searchLyricsFuncionality()
            NewFirebaseAnalyticsUtils.sendEvent(mContext, "BTN_LYRICS")
        }
        loadLyrics(view!!)
        return view
    }

    /**
     * Each call launches in a fresh scope not bound to any lifecycle; a missing service, DAO or
     * row falls through to search mode.
     */
    private fun loadLyrics(view: View) {
        runCatching {
            CoroutineScope(Dispatchers.IO).launch {
                lyricsEntity = null
                val obroNo = ObroNo.getDatabase(mContext)
                val lyricsDao = obroNo?.getLyricsDao()
                val playbackService = MusicUtils.service
                val lyricsModal = if (playbackService != null && lyricsDao != null) {
                    lyricsDao.getLyricsModal(playbackService.getAudioId())
                } else null

                withContext(Dispatchers.Main) {
                    // Both null and empty lyrics count as absent, so an empty stored row still
                    // shows search mode.
                    if (lyricsModal?.lyricls != null && lyricsModal.lyricls?.isNotEmpty() == true) {
                        showLyricsMode(view, lyricsModal.lyricls)
                    } else {
                        showSearchMode(view)
                    }
                }
            }
        }
    }

    /**
     * Because getCount is 2, only positions 0 and 1 arrive here: 0 gives the image page and 1
     * gives the lyrics page.
     */
    private fun getViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_IMAGE
            else -> VIEW_TYPE_LYRICS
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * Clearing the cache makes the next createLyricsView inflate a new layout, not reattach a
     * removed one.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        runCatching {
            container.removeView(`object` as View)
            if (`object` == currentLyricsView) {
                currentLyricsView = null
            }
        }
    }

    /**
     * notifyDataSetChanged therefore never rebuilds existing pages; lyrics content is refreshed
     * only through refreshLyricsView.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_UNCHANGED
    }

    /**
     * Replaces the list with a new copy rather than mutating it, then notifies the pager.
     */
    fun notifyData() {
        runCatching {
            val playbackService = MusicUtils.service
            if (playbackService != null) {
                musicSongsList = mutableListOf()
                musicSongsList!!.addAll(playbackService.getQueue())
                notifyDataSetChanged()
            }
        }
    }

     /**
      * With no connection this only shows an error toast. The queue position must be below the
      * list size: with 5 songs, position 4 opens the search and position 5 does nothing. The
      * result comes back under request code 900.
      */
     fun searchLyricsFuncionality()
    {
        runCatching {
            if (Connectivity.isConnected(mContext))
            {
                val playbackService = MusicUtils.service
                if (musicSongsList == null || musicSongsList!!.isEmpty() || playbackService == null) return
                if (musicSongsList!!.size > playbackService.getQueuePosition())
                {
                    val mLyricsViewIntent = Intent(mContext, LyricsActivity::class.java)
                    val songsList = musicSongsList!![playbackService.getQueuePosition()] as MusicSongsList
                    mLyricsViewIntent.putExtra("keyword", "lyrics ${songsList.title}")
                    mContext.startActivityForResult(mLyricsViewIntent, 900)
                }
            }
            else
                Toasty.error(mContext, mContext.getString(com.example.game_lib.R.string.please_check_your_connnection)).show()
        }
    }

    /**
     * The sheet reports saved edits to the lyricsSavedListener given to the constructor.
     */
    fun showEditBottomSheet(text: String) {
        runCatching {
            val bottomSheet = EditLyricsBottomSheet.newInstance(text)
            bottomSheet.setOnLyricsSavedListener(lyricsSavedListener)
            bottomSheet.show((mContext as AppCompatActivity).supportFragmentManager, "EditLyricsBottomSheetTag")
        }
    }

    /**
     * A null lyrics value leaves the old text in place but still switches to the lyrics layout and
     * passes null to the fragment.
     */
    internal fun showLyricsMode(view: View, lyrics: String? = null) {
        runCatching {
            val lyricsTextView = view.findViewById<TextView>(R.id.lyricsCopied)
            val entireLyricsLayout = view.findViewById<View>(R.id.entireLyricsLayout)
            val lyricsBottomSection = view.findViewById<View>(R.id.lyrics_bottom_section)
            lyricsEntity = lyrics

            lyrics?.let { lyricsTextView.text = it }

            // updateLyrics is reached only while the fragment is added.
            if (fragment.isAdded) {
                fragment.updateLyrics(lyrics)
            }
            entireLyricsLayout.visibility = View.VISIBLE
            lyricsBottomSection.visibility = View.GONE

            applyThemeColors(view)
        }
    }


    /**
     * Only sets the lyrics text to the white color resource; the theme index is not consulted
     * here.
     */
    private fun applyThemeColors(view: View) {
        runCatching {
            val lyricsTextView = view.findViewById<TextView>(R.id.lyricsCopied)
            val textColor = mContext.resources.getColor(R.color.white)

            lyricsTextView?.setTextColor(textColor)
        }
    }

    /**
     * Reverse of showLyricsMode: shows the search prompt and hides the lyrics text.
     */
    internal fun showSearchMode(view: View) {
        runCatching {
            val entireLyricsLayout = view.findViewById<View>(R.id.entireLyricsLayout)
            val lyricsBottomSection = view.findViewById<View>(R.id.lyrics_bottom_section)

            // Show lyrics bottom section, hide lyrics display section
            lyricsBottomSection.visibility = View.VISIBLE
            entireLyricsLayout.visibility = View.GONE
        }
    }

    /**
     * Reloads the lyrics for the current track first, then re-copies the queue.
     */
    fun updateAndNotify() {
        runCatching {
            refreshLyricsView()
            notifyData()
        }
    }


    /**
     * Does nothing while the lyrics page is not instantiated.
     */
    private fun refreshLyricsView() {
        currentLyricsView?.let { lyricsView ->
            loadLyrics(lyricsView)
        }
    }

    /**
     * With no lyrics page alive, even lyricsEntity is left untouched. Null or empty lyrics clear
     * lyricsEntity and return, leaving the page as it was.
     */
    fun addLyricsFromActivity(lyrics: String?) {
        runCatching {
            val lyricsView = currentLyricsView
            if (lyricsView != null) {
                lyricsEntity = null
                if (lyrics.isNullOrEmpty()) return
                // Display and save both run on the UI thread, and the save itself hops to IO.
                mContext.runOnUiThread {
                    showLyricsMode(lyricsView, lyrics)
                    saveToDatabase(lyrics)
                }
            }
        }
    }

    /**
     * Keyed by the service's current audio id, the same key loadLyrics reads; the last two
     * LyricsModal fields are passed as null.
     */
    private fun saveToDatabase(lyrics: String) {
        runCatching {
            CoroutineScope(Dispatchers.IO).launch {
                val playbackService = MusicUtils.service
                if (playbackService != null) {
                    val lyricsModal = LyricsModal(playbackService.getAudioId(), lyrics, null, null)
                    val obroNo = ObroNo.getDatabase(mContext)
                    obroNo?.getLyricsDao()?.let { lyricsDao ->
                        lyricsDao.insertLyricsModal(lyricsModal)
                    }
                }
            }
        }
    }

    /**
     * Swaps the list without calling notifyDataSetChanged; search reads the new list on its next
     * call.
     */
    fun updateThumblist(thumbnailList: List<Any>) {
        this.musicSongsList = thumbnailList.toMutableList()
    }
}
