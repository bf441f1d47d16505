/*
 * Keeps a replaceable list of stations and builds each tile in code rather than from a layout
 * file. A tile is a vertical LinearLayout with a square picture above a name of up to two lines.
 * updateStations swaps in a whole new list and redraws every tile. On a tap, the station is looked
 * up again at the row's current position, and any null text field is passed to the listener as an
 * empty string.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.ixrovel.transistor.R
import org.ixrovel.transistor.retrofit.StationDataBaseModel

/**
 * A horizontal row of station tiles (picture and name), used for the recent, most played and
 * favourite rows of the radio home. [listType] tells which list the row shows (0 recent,
 * 2 most played, 3 favourites); a tap passes the station and its details to the listener.
 */
class MostPlayedStationAdapter(
    private var stations: List<StationDataBaseModel>,
    private val listener: StationItemListener?,
    private val context: Context,
    val listType: Int
) : RecyclerView.Adapter<MostPlayedStationAdapter.TileHolder>() {

    /**
     * None of the string arguments is ever null: a missing value on the station arrives as "".
     */
    interface StationItemListener {
        fun onStationItemClick(
            station: StationDataBaseModel,
            stationUuid: String,
            position: Int,
            name: String,
            language: String,
            imageUrl: String,
            country: String
        )
    }

    class TileHolder(val tile: LinearLayout, val image: ImageView, val name: TextView) : RecyclerView.ViewHolder(tile)

    /**
     * Keeps the given list by reference, not a copy. Because no per-item change is worked out,
     * notifyDataSetChanged rebinds every tile.
     */
    fun updateStations(stations: List<StationDataBaseModel>) {
        this.stations = stations
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        // The sizes are dp converted to pixels. For example, at density 2 the picture is 176 px
        // square and the padding is 12 px.
        val density = parent.resources.displayMetrics.density
        val size = (88 * density).toInt()
        val pad = (6 * density).toInt()
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val name = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            maxLines = 2
        }
        val tile = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            // The tile width is the picture plus the padding on both sides; at density 2 that is
            // 176 + 24 = 200 px. The name below it gets the same width as the picture.
            layoutParams = RecyclerView.LayoutParams(size + 2 * pad, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(image, LinearLayout.LayoutParams(size, size))
            addView(name, LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return TileHolder(tile, image, name)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val station = stations[position]
        holder.name.text = station.name
        // The placeholder drawable shows while the favicon loads and stays if the load fails.
        Glide.with(context).load(station.favicon)
            .placeholder(R.drawable.radio_station_placeholder)
            .error(R.drawable.radio_station_placeholder)
            .into(holder.image)
        holder.tile.setOnClickListener {
            // The position is read at tap time. A tap on a row that is no longer bound, which
            // gives NO_POSITION, is ignored.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // The station is read from the current list, so a tap after updateStations reports the
            // station now at that index.
            val picked = stations[index]
            listener?.onStationItemClick(
                picked, picked.stationUuid ?: "", index, picked.name ?: "",
                picked.language ?: "", picked.favicon ?: "", picked.country ?: ""
            )
        }
    }
}
