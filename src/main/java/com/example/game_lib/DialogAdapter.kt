/*
 * Shows game icons in a RecyclerView and, when one is tapped, passes that game's data on and
 * closes the hosting activity. onCreateViewHolder inflates each row, and onBindViewHolder loads
 * the icon with Glide and attaches a click listener. That listener destroys the given WebView,
 * then either starts GameActivity or returns the data as the activity's result, depending on
 * fromNotification and fromHome. Every click path ends in activity.finish(), so the activity
 * passed in must be the one that hosts this list.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.DataItem

/**
 * activity is both Glide's lifecycle owner and the screen that is finished on every click. webView
 * is destroyed on the first click, so it cannot be used again after that.
 */
class DialogAdapter(
    var activity: Activity,
    var items: List<DataItem>,
    private var webView: WebView?,
    private var fromHome: Boolean,
    private val nightMode: Boolean,
    private val extraValueOne: String?,
    private val extraValueTwo: String?,
    private val extraValueThree: String?,
    private val extraValueFour: String?,
    private val extraValueFive: String?,
    private val fromNotification: Boolean?

) : RecyclerView.Adapter<DialogAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up in dialog_item. The declared type is non-null, so a layout without
         * R.id.itemDialog fails when the holder is created.
         */
        val imageView: ImageView = itemView.findViewById(R.id.itemDialog)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("GameDebug", "activity:bind ${activity.javaClass.simpleName}, isFinishing: ${activity.isFinishing}, isDestroyed: ${activity.isDestroyed}")


        // Tying Glide to the activity clears the request when that activity stops or is destroyed.
        // The placeholder shows until imgIcon loads.
        Glide.with(activity)
            .load(items[holder.adapterPosition].imgIcon)
            .placeholder(R.drawable.game_placeholder)
            .into(holder.imageView)
        // holder.adapterPosition is read when the click happens, not when the row is bound, so it
        // picks the item the holder shows at that moment.
        holder.imageView.setOnClickListener {
            try {
                // The shared flag is set before destroying the WebView. The try/catch keeps a
                // failed destroy from blocking the navigation below.
                GameThemeUtils.isNetworkListenerSet = true
                webView?.destroy()
            } catch (e: Exception) {
                Log.e("DialogAdapter", "WebView destroy failed", e)
            }


            Log.d("GamePlay1", "onBindViewHolder: $activity")
            Log.d("GamePlay1", "onBindViewHolder: $webView")
            Log.d("GamePlay1", "onBindViewHolder: $fromHome")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].url}")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].title}")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].imgIcon}")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].id}")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].zipFile}")
            Log.d("GamePlay1", "onBindViewHolder: ${items[holder.adapterPosition].version}")
            Log.d("GamePlay1", "onBindViewHolder: $nightMode")
            Log.d("GameData", "fromnotification: $fromNotification")

            // There are three outcomes. If fromNotification is true, GameActivity starts with
            // short keys, whatever fromHome is. If it is null or false and fromHome is true,
            // GameActivity starts with "game"-prefixed keys. Otherwise nothing is started, and the
            // short-key intent becomes the RESULT_OK result; for example, fromNotification = null
            // and fromHome = false ends in setResult.
            if (fromNotification == true){
                val i = Intent(activity, GameActivity::class.java).apply {
                    putExtra("url", items[holder.adapterPosition].url)
                    putExtra("title", items[holder.adapterPosition].title)
                    putExtra("img", items[holder.adapterPosition].imgIcon)
                    putExtra("id", items[holder.adapterPosition].id)
                    putExtra("zipFile", items[holder.adapterPosition].zipFile)
                    putExtra("version", items[holder.adapterPosition].version)
                    putExtra("dialogBool", true)
                    putExtra("game_night_mode", nightMode)
                    putExtra("FROM_NOTIFICATION", fromNotification)
                    putExtra("game-fromHome", fromHome)
                }
                activity.startActivity(i)
            }else {
                if (fromHome) {
                    val i = Intent(activity, GameActivity::class.java).apply {
                        // CLEAR_TOP removes any activities above an existing GameActivity in the
                        // task instead of stacking a new copy on top.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // These key names differ from the other two branches, so the code that
                        // reads them must use the matching set.
                        putExtra("gameUrl", items[holder.adapterPosition].url)
                        putExtra("gameName", items[holder.adapterPosition].title)
                        putExtra("gameImage", items[holder.adapterPosition].imgIcon)
                        putExtra("game-folderName", items[holder.adapterPosition].id)
                        putExtra("game-zipFile", items[holder.adapterPosition].zipFile)
                        putExtra("gameVersion", items[holder.adapterPosition].version)
                        putExtra("dialogBool", true)
                        putExtra("game_night_mode", nightMode)
                        putExtra("FROM_NOTIFICATION", fromNotification)
                        putExtra("game-fromHome", fromHome)
                    }
                    activity.startActivity(i)
                } else {
                    val i = Intent().apply {
                        putExtra("url", items[holder.adapterPosition].url)
                        putExtra("title", items[holder.adapterPosition].title)
                        putExtra("img", items[holder.adapterPosition].imgIcon)
                        putExtra("id", items[holder.adapterPosition].id)
                        putExtra("zipFile", items[holder.adapterPosition].zipFile)
                        putExtra("version", items[holder.adapterPosition].version)
                        putExtra("dialogBool", true)
                        putExtra("game_night_mode", nightMode)
                        putExtra("FROM_NOTIFICATION", fromNotification)
                        putExtra("game-fromHome", fromHome)
                    }
                    // The result has to be set before finish() so the caller that started this
                    // activity for a result receives it.
                    activity.setResult(Activity.RESULT_OK, i)
                }
            }
            // This runs on all three branches, closing this screen after it launches a game or
            // returns a result.
            activity.finish()
        }
    }

    /**
     * The count follows the current items list. Assigning a new list only redraws after the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.dialog_item, parent, false)
        Log.d("GameDebug", "activity:holder ${activity.javaClass.simpleName}, isFinishing: ${activity.isFinishing}, isDestroyed: ${activity.isDestroyed}")

        return ViewHolder(view)
    }
}
