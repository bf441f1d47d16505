/*
 * Builds the home screen as a vertical list of sections: a random banner, station carousels (all,
 * most played, recent, favourites), country and language carousels and a native ad, each carousel
 * row hosting its own nested adapter. Rows come from a position-keyed HomeItem map:
 * getItemViewType reads the item's type string, records the item's viewType number in a
 * per-section field and returns it, and onCreateViewHolder matches the requested number against
 * those fields to pick a holder class. onBindViewHolder then dispatches on the holder class, and
 * each holder sets up its header, its view-all click and its nested adapter before being handed
 * the current data list. The set* methods replace one of the shared lists and call
 * notifyDataSetChanged, so every row rebinds and pushes the new list into its nested adapter.
 */
package org.ixrovel.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bk.NativeAdBinder
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import radio.ViewUtils
import ik.MostPlayedStationAdapter
import jk.CountryAdapter
import jk.HomeItem
import jk.LanguageAdapter
import kk.LanguageDataModel
import kk.StationLanguageEntity
import li.NativeAdHolder
import org.ixrovel.transistor.R
import org.ixrovel.transistor.retrofit.StationDataBaseModel

/**
 * The nullable lists are read twice: once when a section holder is created, to seed its nested
 * adapter, and again on every bind, to refresh it. activity is force-unwrapped whenever a carousel
 * holder is built, so it must be non-null by then.
 */
class FMHomeScreenRecyclerViewAdapter(
    private var mValues: HashMap<Int, HomeItem>,
    private val mListener: FmHomePageFragment.OnListFragmentInteractionListener?,
    private val viewAllClickListener: FmHomePageFragment.ViewAllClickListener?,
    val stationListener: MostPlayedStationAdapter.StationListener,
    val countryListener : CountryAdapter.CountryListener,
    val languageListener : LanguageAdapter.LanguageListener,
    val countryName : String,
    var activity : Activity?,
    var allStationDataBaseModelList: ArrayList<StationDataBaseModel>?,
    var mostPlayedStationDataBaseModelList: ArrayList<StationDataBaseModel>?,
    var favouriteStationDataBaseModelList: ArrayList<StationDataBaseModel>?,
    var recentStationDataBaseModelList: ArrayList<StationDataBaseModel>?,
    var languageDataBaseModelList: ArrayList<LanguageDataModel>?,
    var countryList: ArrayList<StationLanguageEntity>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each starts at -1 and is set by getItemViewType when it meets an item of that section;
     * onCreateViewHolder relies on that having happened first, which RecyclerView ensures by
     * asking for a position's type before creating a holder for it.
     */
    private var bannerViewType = -1
    private var mostPlayedViewType = -1
    private var allStationsViewType = -1
    private var languageViewType = -1
    private var countryViewType = -1
    private var favouriteViewType = -1
    private var recentViewType = -1
    private var adViewType = -1

    private var loadingViewType = -1 // Initialize with -1 or any other unused value

    private val onClickListener: View.OnClickListener

    init {
        // Reads the clicked view's tag as a HomeItem and forwards it; if the tag is missing or
        // holds another type the cast throws, and a null mListener makes the click do nothing.
        onClickListener = View.OnClickListener { view ->
            val item = view.tag as HomeItem
            mListener?.onListFragmentInteraction(item)
        }
    }

    /**
     * Counts map entries, not the highest key, so the map is expected to hold keys 0 to size-1; a
     * gap leaves a position with no item, which getItemViewType treats as unknown.
     */
    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * Example: an item at position 3 with type VIEW_TYPE_RECENT_STATION and viewType 7 sets
     * recentViewType to 7 and returns 7, so a later onCreateViewHolder call with 7 builds a
     * RecentViewHolder. The type strings must match exactly; anything else, or a missing key,
     * falls to the base class.
     */
    override fun getItemViewType(position: Int): Int {
        return when(mValues[position]?.type){
            "VIEW_HOME_PAGE_BANNER" -> {
                // The !! throws if a recognised item carries a null viewType.
                bannerViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }
            "VIEW_TYPE_MOSTPLAYED_STATION" -> {
                mostPlayedViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }
            "VIEW_TYPE_ALL_STATION" -> {
                allStationsViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }
            "VIEW_TYPE_RECENT_STATION" -> {
                recentViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }
            "VIEW_TYPE_FAVOURITE_STATION" -> {
                favouriteViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }
            "VIEW_TYPE_COUNTRY_OPTION" -> {
                countryViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }

            "VIEW_TYPE_LANGUAGE_OPTION" -> {
                languageViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }

            "VIEW_TYPE_ADD" -> {
                adViewType = mValues[position]?.viewType!!
                mValues[position]?.viewType!!
            }

            else ->{
                // The base adapter returns 0, which onCreateViewHolder maps to a section only if
                // one of its fields also holds 0; otherwise the country fallback is used.
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Dispatches on the holder class rather than on the item, so what a row shows depends only on
     * which holder onCreateViewHolder built for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = mValues[i]

        when(holder){
            is BannerViewHolder ->{
                // The banner ignores its callback; the image is chosen inside bindBanner.
                holder.bindBanner {

                }
            }
            is AllStationsViewHolder -> {
                holder.bind {
                    // While the list is still null the nested adapter keeps whatever it was seeded
                    // with at construction; otherwise it receives the current list on every bind.
                    // The same holds for the other carousel branches below.
                    allStationDataBaseModelList?.let { it1 -> it.updateStations(it1) }
                }
            }
            is MostPlayedViewHolder -> {
                holder.bind {
                    mostPlayedStationDataBaseModelList?.let { it1 -> it.updateStations(it1) }
                }
            }
            is RecentViewHolder -> {
                holder.bind {
                    recentStationDataBaseModelList?.let { it1 -> it.updateStations(it1) }
                }
            }

            is FavouriteViewHolder -> {
                holder.bind {
                    favouriteStationDataBaseModelList?.let { it1 -> it.updateStations(it1) }
                }
            }
            is CountryViewHolder -> {
                holder.bind {
                    countryList?.let { it1 -> it.updateCountries(it1) }
                }
            }
            is LanguageViewHolder -> {
                holder.bind {
                    languageDataBaseModelList?.let { it1 -> it.updateLanguages(it1) }
                }
            }
            is AdViewHolder -> {
                // Re-evaluated on each bind, so a recycled ad row shows an ad once one is
                // available and collapses while none is.
                holder.bindAd()
            }

        }



    }

    /**
     * The when checks the fields in order, so if two sections share a viewType number the earlier
     * branch wins: banner, then all stations, recent, most played, favourites, country, language,
     * ad.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Shared carousel layout with a header, a view-all text and a nested RecyclerView; the
        // banner and ad branches inflate their own layouts instead.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recylerview, parent, false)
        when (viewType) {
            bannerViewType -> {
                val imageView = LayoutInflater.from(parent.context).inflate(R.layout.banner_image, parent, false)
                return BannerViewHolder(imageView)
            }
            allStationsViewType -> {
                return AllStationsViewHolder(view)
            }
            recentViewType -> {
                return RecentViewHolder(view)
            }
            mostPlayedViewType -> {
                return MostPlayedViewHolder(view)
            }
            favouriteViewType -> {
                return FavouriteViewHolder(view)
            }
            countryViewType -> {
                return CountryViewHolder(view)
            }
            languageViewType -> {
                return LanguageViewHolder(view)
            }
            adViewType ->{
                val adView = LayoutInflater.from(parent.context).inflate(R.layout.ad_unified, parent, false)
                return AdViewHolder(adView)
            }
            else -> {
                // Unmatched numbers, including the base class's default of 0, get a country
                // carousel.
                return  CountryViewHolder(view)
            }
        }
    }



    /**
     * The cast needs an ArrayList at runtime; any other List implementation throws
     * ClassCastException. notifyDataSetChanged rebinds every row, but only the all-stations holder
     * reads this list.
     */
    fun setAllStations(allStationDataBaseModelList: List<StationDataBaseModel>) {
        this.allStationDataBaseModelList = allStationDataBaseModelList as ArrayList<StationDataBaseModel>?
        notifyDataSetChanged()

    }

    fun setFavouriteStations(favrouriteStationDataBaseModelList: List<StationDataBaseModel>) {

        this.favouriteStationDataBaseModelList = favrouriteStationDataBaseModelList as ArrayList<StationDataBaseModel>?
        notifyDataSetChanged()

    }


    /**
     * A null map keeps the current rows but still triggers a full rebind.
     */
    fun setItems(it: HashMap<Int, HomeItem>?) {

            this.mValues = it ?: mValues
            notifyDataSetChanged()
    }

    fun setLanguageList(languageDataBaseModelList: List<LanguageDataModel>) {

        // Same runtime cast as the other setters, but to a non-null ArrayList.
        this.languageDataBaseModelList = languageDataBaseModelList as ArrayList<LanguageDataModel>
        notifyDataSetChanged()

    }

    fun setMostPlayedStations(mostPlayedStationDataBaseModelList: List<StationDataBaseModel>) {

        this.mostPlayedStationDataBaseModelList = mostPlayedStationDataBaseModelList as ArrayList<StationDataBaseModel>?
        notifyDataSetChanged()

    }

    fun setRecentStations(recentStationDataBaseModelList: List<StationDataBaseModel>) {
        this.recentStationDataBaseModelList = recentStationDataBaseModelList as ArrayList<StationDataBaseModel>?
        notifyDataSetChanged()
    }

    /**
     * The ad_unified layout's root must be a NativeAdView, since bindAd casts itemView to it.
     */
    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindAd() {
            if (NativeAdHolder.getInstance().getAd() != null) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Fresh params undo a zero height left from an earlier bind in which this holder
                // was collapsed.
                itemView.layoutParams = params
                val nativeAd: NativeAd? = NativeAdHolder.getInstance().getAd()
                NativeAdBinder.bindNativeAd(nativeAd, itemView as NativeAdView);
            } else {
                // Collapse the item while no ad is available
                val params = itemView.layoutParams
                // Changes the existing params in place, so width and other values stay and only
                // the height drops to 0.
                params.height = 0
                itemView.layoutParams = params
            }
        }
    }

    inner class RecentViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Built once per holder from the list as it is at creation, or an empty list; later data
         * arrives through bind's callback. The last argument differs per section: 0 here, 1 for
         * all stations, 2 for most played, 3 for favourites.
         */
        private val stationAdapter: MostPlayedStationAdapter = MostPlayedStationAdapter(recentStationDataBaseModelList ?: arrayListOf(), stationListener, activity!!, 0)
        /**
         * Each bind resets the header, reattaches the same nested adapter and then lets the caller
         * push data into it; the returned view is the holder's own itemView.
         */
        fun bind(callback: (MostPlayedStationAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
               text = mView.context.resources.getString(R.string.recent_played)
               ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }
            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = stationAdapter
            }

            // Runs after the nested RecyclerView has the adapter, so the update goes to an adapter
            // that is already attached.
            callback(stationAdapter)

            return mView
        }

        private fun onViewAllClick() {
            viewAllClickListener?.onViewAllRecent()
        }

    }

    inner class MostPlayedViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private val stationAdapter: MostPlayedStationAdapter = MostPlayedStationAdapter(mostPlayedStationDataBaseModelList ?: arrayListOf(), stationListener, activity!!, 2)
        fun bind(callback: (MostPlayedStationAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
                text = mView.context.resources.getString(R.string.most_played)
                ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }
            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = stationAdapter
            }
            callback(stationAdapter)

            return mView
        }

        private fun onViewAllClick() {
            // Most played opens the view-all screen by category, passing the country name given to
            // this adapter.
            viewAllClickListener?.onViewAllByCategory(countryName)

        }

    }

    inner class FavouriteViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {

        private val stationAdapter: MostPlayedStationAdapter = MostPlayedStationAdapter(favouriteStationDataBaseModelList ?: arrayListOf(), stationListener, activity!!, 3)
        fun bind(callback: (MostPlayedStationAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
                text = mView.context.resources.getString(R.string.favourites)
                ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }

            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = stationAdapter
            }
            callback(stationAdapter)
            return mView
        }

        private fun onViewAllClick() {
            viewAllClickListener?.onViewAllFavourites()
        }
    }

    inner class LanguageViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * Seeded like the station holders, with the language list or an empty one.
         */
        private val languageAdapter: LanguageAdapter = LanguageAdapter(languageDataBaseModelList ?: arrayListOf(), languageListener, activity!!)
        fun bind(callback: (LanguageAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
                text = mView.context.resources.getString(R.string.languages)
                ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }
            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = languageAdapter
            }
            callback(languageAdapter)
            return mView
        }

        private fun onViewAllClick() {
            viewAllClickListener?.onViewAllLanguages()
        }
    }

    inner class BannerViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        fun bindBanner(callback: (View) -> Unit):View{
            // The five drawables line up with indexes 0 to 4, and (0..4) includes both ends, so
            // every image can be picked.
            val images = arrayOf(R.drawable.img0,R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4)
            // A new index is drawn on every bind, so the banner image can change whenever
            // notifyDataSetChanged rebinds the row.
            val randomIndex = (0..4).random()
            mView.findViewById<ImageView>(R.id.home_page_banner)?.apply {
                setImageResource(images[randomIndex])
            }
            return mView
        }
    }

    inner class AllStationsViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private val stationAdapter: MostPlayedStationAdapter = MostPlayedStationAdapter(allStationDataBaseModelList ?: arrayListOf(), stationListener, activity!!, 1)
        fun bind(callback: (MostPlayedStationAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
                text = mView.context.resources.getString(R.string.all_stations)
                ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }
            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = stationAdapter
            }

            callback(stationAdapter)


            return mView
        }

        private fun onViewAllClick() {
            // All stations opens the country view-all screen with countryName, unlike the country
            // carousel, which calls onViewAllCountries.
            viewAllClickListener?.onViewAllCountry(countryName)

        }



    }

    inner class CountryViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {

        /**
         * Seeded with the country list at creation, or an empty one while it is null.
         */
        private val countryAdapter: CountryAdapter = CountryAdapter(countryList ?: arrayListOf(), countryListener, activity!!)
        fun bind(callback: (CountryAdapter) -> Unit):View{
            mView.findViewById<TextView>(R.id.recyclerview_name)?.apply {
                // The header here is a fixed literal, while the other sections read string
                // resources.
                text = "All country"
                ViewUtils.styleHeader(this)
            }
            mView.findViewById<TextView>(R.id.view_all)?.apply {
                ViewUtils.styleViewAll(this)
            }.apply {
                this?.setOnClickListener {
                    onViewAllClick()
                }
            }
            mView.findViewById<RecyclerView>(R.id.station_RV)?.apply {
                adapter = countryAdapter
            }
            callback(countryAdapter)
            return mView
        }

        private fun onViewAllClick() {
            viewAllClickListener?.onViewAllCountries()
        }
    }


}
