/*
 * Binds a list of theme entries to cards in a RecyclerView, showing each entry's preview image, an
 * optional label, a check mark on the selected card and a badge driven by the entry's isSelected
 * flag. One selection index is shared by every bind, and changing it rebinds the whole list.
 * Clicks go out through the nested listener interface and then move the selection. The entry whose
 * id equals customizeThemeImage shows a preview built from a saved file when that file exists.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme.ThemeAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.customthemelib.themepreferences.utils.ConstantsKt.customizeThemeImage
import com.ixrovel.customthemelib.themepreferences.utils.ConstantsKt.flatThemeImage
import com.ixrovel.customthemelib.themepreferences.utils.ConstantsKt.whiteThemeImage
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeDataClass
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeSharedPreferences
import com.ixrovel.themelib.ThemeUtils
import java.io.File

class ThemeRecyclerViewAdapter(
    private val context: Context,
    private val themes: ArrayList<ThemeDataClass>,
    private val itemClickListener: ThemeAdapterItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun getItemCount(): Int {
        return themes.size
    }

    /**
     * Index of the card that shows the check mark, starting at the first card. A value of -1 skips
     * the check-mark block, so each card keeps whatever check visibility its recycled view already
     * had.
     */
    private var selectedPosition = 0

    /**
     * Rebinds every item rather than only the old and new positions, so each visible card
     * re-evaluates its check mark against the new index.
     */
    fun setSelectedPosition(position:Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }


    /**
     * The click lambdas below capture the position passed to this bind, so they report the index
     * as of this bind; the suppress annotation silences the lint warning about that capture.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemHolder = holder as ItemHolder
        // A tap on the label fires the custom-theme callback only for the card at position 0; on
        // other cards the listener does nothing.
        itemHolder.themeText.setOnClickListener {
            if(position == 0){
                itemClickListener.onCustomThemeSelected(position)
            }
        }
        // Check marks are updated only while the NIGHT_MODE preference is false; in night mode the
        // check view is left as it was.
        if (!AppThemePrefrences.GetBooleanSharedPreference(context, "NIGHT_MODE")) {

            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    itemHolder.selectedImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_done_white_24dp, null))
                    itemHolder.selectedImage.visibility = View.VISIBLE
                } else {
                    itemHolder.selectedImage.visibility = View.GONE
                }

            }
        }


        // The branch is chosen by themeId: the custom id gets the Customize label, the white id
        // the light string, the flat id the literal "Flat", and any other id hides the label and
        // only sets the image.
        if (themes[position].themeId == customizeThemeImage) {
            holder.itemView.findViewById<TextView>(com.ixrovel.customthemelib.R.id.tv_theme).visibility = View.VISIBLE
            val custompath = ThemeSharedPreferences.getStringThemePreferences(context, "CUSTOM_THEME_IAMGE_PATH")
            val customFile = File(custompath)

            // If no file exists at the saved path, the bundled drawable with the entry's own id is
            // shown instead.
            if (customFile.exists()) {
                val customThemeDrawable = ThemeUtils.getBitmapDrawable(context)
                itemHolder.themeImage.setImageDrawable(customThemeDrawable)
            } else {
                itemHolder.themeImage.setImageResource(themes[position].themeId!!)
            }

            itemHolder.themeText.text = context.getString(R.string.customize)
        }
        else if (themes[position].themeId == whiteThemeImage) {
            itemHolder.themeText.visibility = View.VISIBLE
            itemHolder.themeText.text = context.getString(R.string.light)
            itemHolder.themeImage.setImageResource(themes[position].themeId!!)
        }
        else if (themes[position].themeId == flatThemeImage) {
            itemHolder.themeText.visibility = View.VISIBLE
            itemHolder.themeText.text = "Flat"
            itemHolder.themeImage.setImageResource(themes[position].themeId!!)
        }
        else {
            itemHolder.themeText.visibility = View.GONE
            itemHolder.themeImage.setImageResource(themes[position].themeId!!)
        }
        // The listener hears of the click before the selection moves, and setSelectedPosition then
        // rebinds all cards.
        holder.itemView.setOnClickListener {
            itemClickListener.onThemeSelected(position, themes[position].themeId, themes[position].isSelected)
            setSelectedPosition(position)
        }

        if(themes[position].isSelected)
        {
            itemHolder.proText?.visibility = View.VISIBLE
        }
        else
        {
            itemHolder.proText?.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(com.ixrovel.customthemelib.R.layout.card_single_layout, parent, false)
        return ItemHolder(itemView)
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val themeText: TextView = itemView.findViewById(com.ixrovel.customthemelib.R.id.tv_theme)
        val themeImage: ImageView = itemView.findViewById(com.ixrovel.customthemelib.R.id.imageView1)
        val selectedImage: ImageView = itemView.findViewById(com.ixrovel.customthemelib.R.id.selectedTheme)
        /**
         * Declared nullable because findViewById returns null when the inflated layout has no view
         * with that id; the safe calls during binding allow for that.
         */
        val proText: TextView? = itemView.findViewById(com.ixrovel.customthemelib.R.id.pro_text)
    }

    interface ThemeAdapterItemClickListener {
        fun onThemeSelected(position: Int, themeId: Int?, isSelected: Boolean)
        fun onCustomThemeSelected(position: Int)
    }
}
