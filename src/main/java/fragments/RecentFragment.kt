/*
 * Builds the list screen in code: an optional toolbar above a frame that stacks the RecyclerView,
 * a progress bar and an empty-state text. Every load, whether first, from a search submit or from
 * a host refresh, goes through refresh. refresh runs load on the IO dispatcher, then calls
 * showStations or showLoadError. A click copies the shown list into FmRadioDataHolder with the
 * position and a list type before calling the host's StationListener. Subclasses change what is
 * listed through load or the arguments.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import helpers.RadioPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.StationListener
import org.ixrovel.database.FmRadioDataHolder
import org.ixrovel.database.FmRadioDatabase
import org.ixrovel.database.favdb.FmFavouriteDatabase
import org.ixrovel.transistor.retrofit.StationApi
import org.ixrovel.transistor.retrofit.StationDataBaseModel
import pager.RefreshablePage

/**
 * A station list of the radio home. What it lists comes from its arguments: recently played
 * (ARG_LOAD_RECENT_PLAYED) or favourite (ARG_LOAD_FAV_PLAYED) stations from the databases, a
 * language's stations (FROM_LANGUAGE + LANGUAGE_NAME), a category's stations (IS_FROM_CATEGORY +
 * COUNTRY_NAME as the tag) or a country's stations (COUNTRY_NAME, a name or ISO code) from the
 * station API, narrowed to a searched name with IS_SEARCH_EXPAND. TOOLBAR_TITLE titles the list.
 * Picking a station makes the list the player's playlist and tells the host.
 */
open class RecentFragment : Fragment(), RefreshablePage {

    /**
     * Hosts that implement this receive the toolbar once it is built.
     */
    interface OnStationListener {
        fun onToolbarReady(toolbar: Toolbar)
    }

    /**
     * Both listeners come from the activity in onAttach; each is null when the activity does not
     * implement it, and both are null after onDetach.
     */
    private var stationListener: StationListener? = null
    private var toolbarListener: OnStationListener? = null
    /**
     * The list currently shown; click positions index into it.
     */
    private var stations: List<StationDataBaseModel> = emptyList()
    private var listView: RecyclerView? = null
    private var progress: ProgressBar? = null
    private var emptyView: TextView? = null
    /**
     * The trimmed name from the last search submit; only the country branch of load reads it.
     */
    private var searchedName = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        stationListener = activity as? StationListener
        toolbarListener = activity as? OnStationListener
    }

    override fun onDetach() {
        super.onDetach()
        stationListener = null
        toolbarListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Only a full-screen list (opened with a TOOLBAR_TITLE) has its own toolbar; pages of the
        // home pager have none.
        val toolbar = if (arguments?.containsKey("TOOLBAR_TITLE") == true)
            // A TOOLBAR_TITLE key with a null value falls back to the language name, then the
            // country name, then an empty title.
            Toolbar(context).apply { title = arguments?.getString("TOOLBAR_TITLE") ?: title() } else null
        val content = FrameLayout(context)
        listView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        progress = ProgressBar(context)
        emptyView = TextView(context).apply {
            text = "No stations found"
            visibility = View.GONE
        }
        content.addView(listView, FrameLayout.LayoutParams(-1, -1))
        content.addView(progress, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        content.addView(emptyView, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        if (toolbar != null) root.addView(toolbar, LinearLayout.LayoutParams(-1, -2))
        root.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        // IS_SEARCH_EXPAND opens the list with its search field expanded; a submitted name lists
        // the stations whose name holds it.
        if (toolbar != null && arguments?.getBoolean("IS_SEARCH_EXPAND") == true) {
            toolbar.addView(SearchView(context).apply {
                setIconifiedByDefault(false)
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(text: String?): Boolean {
                        // Submitting blank text clears the search, so the next load lists the
                        // whole country again.
                        searchedName = text?.trim() ?: ""
                        refresh()
                        return true
                    }

                    override fun onQueryTextChange(text: String?): Boolean = false
                })
            })
        }
        // The host hears of the toolbar only after the search view has been added to it.
        if (toolbar != null) toolbarListener?.onToolbarReady(toolbar)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun refresh() {
        // Without a view there is nothing to fill, so calls before onCreateView or after the view
        // is destroyed do nothing.
        if (view == null) return
        progress?.visibility = View.VISIBLE
        // Taken on the main thread, since load runs on the IO dispatcher, where the fragment may
        // already be detached.
        val appContext = requireContext().applicationContext
        // The view lifecycle scope is cancelled with the view, so a result arriving after the view
        // is destroyed is dropped.
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                try {
                    load(appContext)
                } catch (e: Exception) {
                    // Any load exception becomes null, which shows the retry text instead of the
                    // plain empty message.
                    null
                }
            }
            if (loaded == null) showLoadError() else showStations(loaded)
        }
    }

    private fun title(): String =
        arguments?.getString("LANGUAGE_NAME") ?: arguments?.getString("COUNTRY_NAME") ?: ""

    /** The argument that says what to list; the saved radio country when none is given. */
    protected open fun load(context: Context): List<StationDataBaseModel> {
        val args = arguments ?: Bundle()
        // The first true flag wins, e.g. with recent and favourite both set, recent stations are
        // listed.
        return when {
            // The DAO returns oldest first; reversed puts the most recently played station at the
            // top.
            args.getBoolean("ARG_LOAD_RECENT_PLAYED") ->
                FmRadioDatabase.getInstance(context).getStationDao().getRecentStations().reversed()
            args.getBoolean("ARG_LOAD_FAV_PLAYED") ->
                FmFavouriteDatabase.getInstance(context).getFavouriteDao().getFavourites()
            args.getBoolean("FROM_LANGUAGE") ->
                StationApi.byLanguage(context, args.getString("LANGUAGE_NAME") ?: "")
            args.getBoolean("IS_FROM_CATEGORY") ->
                StationApi.byTag(context, args.getString("COUNTRY_NAME") ?: "")
            else -> {
                // The argument comes first, else the saved country. E.g. with neither, country is
                // empty and no request is made unless a search name is set.
                val country = args.getString("COUNTRY_NAME")
                    ?: RadioPreferences.getString(context, RadioPreferences.KEY_COUNTRY, "") ?: ""
                if (searchedName.isNotEmpty()) StationApi.byName(context, country, searchedName)
                else if (country.isEmpty()) emptyList() else StationApi.byCountry(context, country)
            }
        }
    }

    /** The list kind the host reopens from the player: 0 recent, 1 country, 2 most played, 3 favourites, 4 language. */
    private fun listType(): Int {
        val args = arguments ?: Bundle()
        // Same flag order as load for the shared flags; ARG_LOAD_MOST_PLAYED affects only this
        // type, and anything else, such as a category list, counts as type 1.
        return when {
            args.getBoolean("ARG_LOAD_RECENT_PLAYED") -> 0
            args.getBoolean("ARG_LOAD_FAV_PLAYED") -> 3
            args.getBoolean("FROM_LANGUAGE") -> 4
            args.getBoolean("ARG_LOAD_MOST_PLAYED") -> 2
            else -> 1
        }
    }

    private fun showStations(loaded: List<StationDataBaseModel>) {
        // Stored before the adapter is set, so a click always indexes the list the adapter shows.
        stations = loaded
        progress?.visibility = View.GONE
        emptyView?.text = "No stations found"
        // Clears the retry text and handler that a previous error may have left.
        emptyView?.setOnClickListener(null)
        emptyView?.visibility = if (loaded.isEmpty()) View.VISIBLE else View.GONE
        listView?.adapter = StationRowAdapter(loaded) { position -> onStationClicked(position) }
    }

    private fun showLoadError() {
        // Reuses showStations to empty the list and hide the progress bar, then turns the empty
        // text into a retry button.
        showStations(emptyList())
        emptyView?.text = "Could not load stations. Tap to retry."
        emptyView?.setOnClickListener { refresh() }
    }

    private fun onStationClicked(position: Int) {
        // A copy, so the holder's playlist is not the same list object as this fragment's.
        val list = ArrayList(stations)
        FmRadioDataHolder.setStationsAndPosition(list, position)
        FmRadioDataHolder.setSelectedPosition(position)
        // Holder state is set before the host is told, so it is complete when onStationSelected
        // runs.
        FmRadioDataHolder.setListType(listType())
        stationListener?.onStationSelected(list[position], position)
    }

    private class StationRowAdapter(
        private val items: List<StationDataBaseModel>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<StationRowAdapter.Row>() {

        class Row(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(android.R.id.text1)
            val details: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Row, position: Int) {
            val station = items[position]
            holder.name.text = station.name
            // Non-null, non-empty parts joined, e.g. language "Hindi" with country null gives
            // "Hindi", and both empty gives a blank line.
            holder.details.text = listOfNotNull(station.language, station.country)
                .filter { it.isNotEmpty() }.joinToString(" - ")
            holder.itemView.setOnClickListener {
                // Read at click time; NO_POSITION, for a row no longer bound to the adapter,
                // ignores the click.
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION) onClick(index)
            }
        }
    }
}
