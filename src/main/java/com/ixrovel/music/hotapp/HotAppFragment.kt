/*
 * Shows a three-column grid of promoted apps or games read from remote config, chosen by a boolean
 * argument that defaults to app mode. newInstance stores that flag in the arguments, onCreate
 * reads it back, and onCreateView loads both lists, strips excluded packages from the app list and
 * hands one of them to HotAppRecyclerAdapter. In app mode the app card stays visible and opens the
 * app store link; in game mode both cards are hidden. Store links come from RemotConfigUtils, and
 * any failure to open them is swallowed.
 */
package com.ixrovel.music.hotapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.R
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.RemotConfigUtils

class HotAppFragment : Fragment() {
    private var rootView: View? = null
    /**
     * Defaults to true, and onCreate also falls back to true when the argument is absent, so a
     * fragment made without newInstance shows apps.
     */
    var isForApp : Boolean = true
    var recyclerView: RecyclerView? = null
    private var adapter: HotAppRecyclerAdapter? = null
    private var appList:MutableList<AppDataResponse.AppInfoData>? = null
    private var gameList:MutableList<AppDataResponse.AppInfoData>? = null

    companion object{
        const val ARG_IS_FOR_APP = "IS_FOR_APP"
        private fun getArgKey() : String{
            return ARG_IS_FOR_APP
        }

        /**
         * Any exception from parsing the URL or starting the activity is caught and ignored, so a
         * tap with no activity to handle the link does nothing.
         */
        fun openGamePlayStore(fragment: HotAppFragment, view: View?) {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RemotConfigUtils.getGamePlayStoreUrl(fragment.activity))))
            } catch (e: Exception) {

            }
        }

        fun openAppPlayStore(fragment: HotAppFragment, view: View?) {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RemotConfigUtils.getAppPlayStoreUrl(fragment.activity))))
            } catch (e: Exception) {

            }
        }
        
    /**
     * The flag is stored under the key onCreate reads, because getArgumentKey resolves to
     * ARG_IS_FOR_APP.
     */
    fun newInstance(isForApp : Boolean) : HotAppFragment{
        val args = Bundle()
        val fragment = HotAppFragment()
        args.putBoolean(getArgumentKey(),isForApp)
        fragment.arguments = args
        return fragment
    }

        fun getArgumentKey() : String{
            return getArgKey()
        }

    }

    // Removes the first entry of each excluded package from the list
    fun filterApps(filteredList: ArrayList<AppDataResponse.AppInfoData>?): ArrayList<AppDataResponse.AppInfoData>? {
        // A null list is returned as null; otherwise the list is changed in place and the same
        // object is returned.
        if (filteredList != null) {
            try {
                // Removing inside a for loop works here only because break follows at once;
                // letting the loop continue after remove could make the iterator throw
                // ConcurrentModificationException. Only the first match for each package is
                // removed.
                for (item in filteredList) {
                    if (item.packageName == "games.find.diff.gamma") {
                        filteredList.remove(item)
                        break
                    }
                }
                for (item in filteredList) {
                    if (item.packageName == "com.ixrovel.music") {
                        filteredList.remove(item)
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }
        return filteredList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isForApp = it.getBoolean(ARG_IS_FOR_APP,true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         rootView = inflater.inflate(R.layout.hot_app_fragment, container, false)
        appList = mutableListOf()
        gameList = mutableListOf()
        val gameData = RemotConfigUtils.getGameCpData(activity)
        // A null game config leaves gameList null, which the adapter counts as zero items.
        gameList = gameData?.appDataList as MutableList<AppDataResponse.AppInfoData>?
        val appListData = RemotConfigUtils.getAppCpData(activity)
        // Only the app list is filtered; game entries are shown as they come from config.
        appList = filterApps(appListData?.appDataList as ArrayList<AppDataResponse.AppInfoData>?)
        val gameLayout = rootView?.findViewById<CardView>(R.id.card1)
        val appLayout = rootView?.findViewById<LinearLayout>(R.id.card2)
        recyclerView = rootView?.findViewById(R.id.recylerview)
        recyclerView?.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        // The adapter starts empty and receives one of the two lists below, according to the mode.
        adapter = HotAppRecyclerAdapter(activity, mutableListOf(),isForApp)
        recyclerView?.adapter = adapter

        // Example: newInstance(false) shows gameList with both cards hidden, while true or a
        // missing argument shows the filtered appList with card2 visible.
        if(isForApp == true){
            adapter?.updateAndNoitfy(appList)
            gameLayout?.visibility = View.GONE
            appLayout?.visibility = View.VISIBLE
        }else{
            gameLayout?.visibility = View.GONE
            appLayout?.visibility = View.GONE
            adapter?.updateAndNoitfy(gameList)
        }
        // This listener is attached in both modes.
        rootView?.findViewById<RelativeLayout>(R.id.playgame)?.setOnClickListener {
            HotAppFragment.openGamePlayStore(this@HotAppFragment, it)
        }

        appLayout?.setOnClickListener { view ->
            HotAppFragment.openAppPlayStore(this@HotAppFragment, view)
        }
        return rootView
    }



}
