/*
 * Shows a list of widget choices that can have ad rows mixed in, and lets the user add a widget
 * either straight away or after earning a reward. View types 1 and 2 are built and bound by the ad
 * base class; every other row is a widget card. Whether a widget is premium is decided by its data
 * index in a list loaded from ThemeUtils. A premium click stores the chosen index and item, then
 * opens a reward dialog with this adapter as its callback. onRewardEarned later uses that stored
 * selection to unlock the widget and run onAddClick.
 */
package com.ixrovel.music.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.Constants
import com.ixrovel.PremiumFeatureAdsCallbacks
import com.ixrovel.PremiumRewardAdUtils
import com.ixrovel.R
import com.ixrovel.themelib.BaseAdRecyclerAdapter
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.com.rocks.music.adapter.WidgetItem
import com.ixrovel.themelib.ui.AppProgressDialog

/**
 * onAddClick gets the chosen item plus a flag: false for a free widget added directly, true when
 * the add follows an earned reward.
 */
class WidgetListAdapter(
    private val widgetList: List<WidgetItem>,
    private val context: Activity,
    private val onAddClick: (WidgetItem, Boolean) -> Unit
) : BaseAdRecyclerAdapter<WidgetItem, RecyclerView.ViewHolder>(
    widgetList,
    context,
    true,
    true
),PremiumFeatureAdsCallbacks {

    companion object
    {
        private const val TAG="WidgetAdapter"
    }

    /**
     * Holds data indexes, not adapter positions: bind checks it against the index from
     * getActualItemPosition. It is reloaded after each reward so the unlocked widget loses its
     * crown.
     */
    private var premiumWidgetIds = java.util.ArrayList<Int>()

    /**
     * Stays -1 until a premium widget is clicked; onRewardEarned passes it to
     * removeWidgetPermanently.
     */
    private var selectedPosition = -1

    /**
     * When this is still null, onRewardEarned skips the onAddClick call.
     */
    private var selectedItem:WidgetItem?=null

    private var progressDialog: AppProgressDialog? = null

    init {
        premiumWidgetIds=ThemeUtils.getWidgetPremiumList(context)
    }

    override fun getItemViewType(position: Int): Int {
        val type =super.getItemViewType(position)
        // Ad view types (1 and 2) pass through; every other item uses the widget type.
        return if (type == 1 || type == 2) type else 200
    }


    /**
     * Any view type other than 1 or 2 (in practice 200 from getItemViewType) gets a
     * WidgetViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1, 2 -> super.onCreateViewHolder(parent, viewType)
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_widget, parent, false)
                WidgetViewHolder(view)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_widget, parent, false)
        return WidgetViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1, 2 -> {
                super.onBindViewHolder(holder, position)
            }
            else -> {
                // Converts the adapter position, which counts ad rows, into an index in
                // widgetList; indexes outside the list are not bound.
                val widgetIndex = getActualItemPosition(position)
                if (widgetIndex in widgetList.indices) {
                    val item = widgetList[widgetIndex]
                    (holder as WidgetViewHolder).bind(item, widgetIndex)
                }
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, item: WidgetItem, position: Int) {

    }

    override fun showLoader() {
        showProgressDialog()
    }

    override fun onRewardEarned() {
        // Order matters: the widget is removed from the premium store first, then the list is
        // reloaded and the rows redrawn so the crown disappears, and only then is the add callback
        // run with true.
        ThemeUtils.removeWidgetPermanently(context,selectedPosition)
        premiumWidgetIds=ThemeUtils.getWidgetPremiumList(context)
        notifyDataSetChanged()
        selectedItem?.let { onAddClick(it,true) }
    }

    override fun hideLoader() {
        dismissProgressDialog()
    }

    fun dismissProgressDialog() {
        // Dismisses only while the activity is alive and the dialog is actually showing.
        if (ThemeUtils.getActivityIsAlive(context) && progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    fun showProgressDialog() {
        try {
            // Closes any open dialog first so a new one does not cover an old one.
            dismissProgressDialog()

            if (ThemeUtils.getActivityIsAlive(context)) {
                progressDialog = AppProgressDialog(context)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (e: Exception) {
            // Any failure while creating or showing the dialog is only logged.
            Log.d(TAG,e.toString())
        }
    }

    inner class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val widgetImage: ImageView = itemView.findViewById(R.id.widgetImage)
        private val crownImage: ImageView = itemView.findViewById(R.id.crownImage)
        private val nameText: TextView = itemView.findViewById(R.id.widgetName)
        private val sizeText: TextView = itemView.findViewById(R.id.widgetSize)
        private val mainLayout: LinearLayout = itemView.findViewById(R.id.widgetMainLayout)
        private  val addButton : TextView=itemView.findViewById(R.id.addWidgetButton)

        fun bind(item: WidgetItem,position: Int) {

            // For example, if the premium list holds 3, the widget at data index 3 shows the crown
            // and its clicks go through the reward path.
            val isPremium=premiumWidgetIds.contains(position)

            if (isPremium)
            {
                crownImage.visibility=View.VISIBLE
            }
            else{
                crownImage.visibility=View.GONE
            }

            widgetImage.setImageResource(item.imageResId)
            nameText.text = item.name
            sizeText.text = "Size: ${item.size}"

            // The whole card and the add button both lead to handleAddClick with the same
            // arguments.
            mainLayout.setOnClickListener { onMainLayoutClick(item , position , isPremium) }

            addButton.setOnClickListener { onAddButtonClick(item, position , isPremium) }
        }

        private fun onAddButtonClick(item: WidgetItem,position: Int,isPremium: Boolean) {
            handleAddClick(item,position,isPremium)
        }

        private fun onMainLayoutClick(item: WidgetItem,position: Int,isPremium: Boolean) {
            handleAddClick(item,position,isPremium)
        }

        fun handleAddClick(item: WidgetItem, position: Int,isPremium: Boolean) {
            if (isPremium)
            {
                // The selection is saved before any dialog opens, because the reward callback
                // arrives later on the adapter and has no arguments.
                selectedPosition=position
                selectedItem=item
                if (ThemeUtils.isDeviceOnline(context)) {

                    NewFirebaseAnalyticsUtils.sendEvent(context,"widget_event")

                    // The adapter itself is passed as PremiumFeatureAdsCallbacks, so the dialog's
                    // loader and reward events land in showLoader, hideLoader and onRewardEarned
                    // above.
                    PremiumRewardAdUtils.RoundedCornerAlertBox(context,"Widget_fragment",this@WidgetListAdapter,0).show()
                }
                else
                {
                    Constants.showOfflineStatusSheet(context)
                }
            }
            else{
                onAddClick(item,false)
            }
        }

    }
}
