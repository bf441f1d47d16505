/*
 * Binds the SleepItemDetails entries of dataList to RecyclerView rows, each showing the item's
 * title and a Glide image from BASE_URL_NEW_IMAGE joined with its imageUrl. Tapping a row runs
 * play, which first checks connectivity. It then puts the item list into CalmSleepItemDataHolder
 * and starts BackgroundPlayService with the tapped position. The listener, when one is given, is
 * told afterwards.
 */
package dataclass

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.velvodor.player.services.ServiceUtils
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelib.CalmSleepItemDataHolder
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.SleepDataResponse

/**
 * Calm-sleep items on the suggestions page: the row of the page and its "view all" sheet
 * (fromBottomSheet). A tap stops other playback and plays the list from that item in
 * BackgroundPlayService, records it as last played, shows the mini player and closes the sheet.
 */
class SleepDataAdapter(
    private val activity: Activity,
    private val dataList: ArrayList<*>,
    private val showAll: Boolean,
    private val fromSuggested: Boolean,
    private val listener: FetchSleepDataResponse.OnFetchSleepDataListener?,
    private val fromBottomSheet: Boolean
) : RecyclerView.Adapter<SleepDataAdapter.SleepItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.calm_sleep_data_item, parent, false)
        return SleepItemHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: SleepItemHolder, position: Int) {
        // Entries of any other type are skipped without binding.
        val item = dataList[position] as? SleepDataResponse.SleepItemDetails ?: return
        holder.nameView.text = item.title
        Glide.with(activity)
            .load(ConstantStrings.BASE_URL_NEW_IMAGE + item.imageUrl)
            .placeholder(R.drawable.calm_sleep_bg_color)
            .into(holder.imageView)
        holder.itemView.setOnClickListener { play(holder.itemView.context, position) }
    }

    private fun play(context: Context, position: Int) {
        // Offline, only the connection sheet is shown; nothing is stopped or started.
        if (!Connectivity.isConnected(context)) {
            Constants.showConnectionBottomSheet(activity)
            return
        }
        val items = dataList.filterIsInstance<SleepDataResponse.SleepItemDetails>()
        // The shared holder is cleared and then given the new list before the service is started
        // with an index into it.
        CalmSleepItemDataHolder.ClearFinalData()
        CalmSleepItemDataHolder.finalDataList = items
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        // Other playback is stopped first: background playback, then the music service, whose
        // shared reference is set to null so nothing later calls the stopped instance.
        ServiceUtils.stopBackgroundPlayback(context)
        MusicUtils.service?.let {
            it.stopMusicService(context)
            MusicUtils.service = null
        }
        val intent = Intent(context, BackgroundPlayService::class.java)
        intent.action = "action_play"
        intent.putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_SLEEP)
        // The tapped adapter position, sent as the start index of the list.
        intent.putExtra("CURRENTPOSTION", position)
        context.startService(intent)
        // getOrNull skips recording when the position falls outside the filtered list, e.g.
        // position 5 in a 3-item list.
        items.getOrNull(position)?.let { context.insertSleepItem(it) }
        listener?.showMiniPlayer()
        // The sheet is dismissed only when the adapter was built for the bottom sheet.
        if (fromBottomSheet) {
            listener?.dismissSleepBottomSheet()
        }
    }

    class SleepItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.item_name)
        val imageView: ImageView = view.findViewById(R.id.item_image)
    }
}
