/*
 * Shows a list of premium packs in a RecyclerView, using one of two row layouts picked by
 * comingFrom: "UNMIX_PREMIUM" gets premium_unmix_view, and any other value gets premium_item_view.
 * onCreateViewHolder and onBindViewHolder branch on the same comparison, so a row is always bound
 * by the branch that matches its inflated layout. Each bound row sends a tap to the listener with
 * the item's packId, its position and its subType. The adapter keeps two pieces of state, the
 * items list and selectedPosition. Both change only through their setters, and each setter rebinds
 * every row.
 */
package com.ixrovel.music.paid.uifragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity
import com.ixrovel.music.R
import com.ixrovel.themelib.paidDataClass.PremiumDataClass
import kotlin.UninitializedPropertyAccessException

/**
 * A null items list shows nothing, because getItemCount returns 0 for it. comingFrom is read on
 * every create, bind and click.
 */
class PremiumPackAdapter(
    val context: Context,
    private var items: ArrayList<PremiumDataClass>?,
    val listener: OnItemClickListener?,
    val comingFrom: String
) : RecyclerView.Adapter<PremiumPackAdapter.ViewHolder>() {

    /**
     * Both click handlers pass the item's packId as the first argument, not its productID.
     */
    interface OnItemClickListener {
        fun onItemSelected(productID: String, pos: Int, subType: String)
    }

    /**
     * Every lookup is nullable so that one holder class can serve both layouts. Binding reaches
     * the views through safe calls, so an id the inflated layout lacks is simply skipped.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        // for unmix type
        val mainLayout: View? =
            item.findViewById(R.id.mainLayout)
        val onetimePrice: TextView? =
            item.findViewById(R.id.onetime_price)
        val unmixPackName: TextView? =
            item.findViewById(R.id.unMixPackName)
        val offer: TextView? =
            item.findViewById(R.id.offer)

        val lineText1: TextView? =
            item.findViewById(R.id.line_text1)
        val lineText2: TextView? =
            item.findViewById(R.id.line_text2)
        val lineText3: TextView? =
            item.findViewById(R.id.line_text3)
        val line2Image: ImageView? =
            item.findViewById(R.id.line2_image)
        val line3Image: ImageView? =
            item.findViewById(R.id.line3_image)

        // for default
        val selectLifeTime: View? =
            item.findViewById(R.id.select_life_time)
        val packName: TextView? =
            item.findViewById(R.id.packName)

        val bottomView: View? = item.findViewById(R.id.bottom_view)
        val showPriceContainer: View? = item.findViewById(R.id.show_price_container)
        val showPrice: TextView? = item.findViewById(R.id.show_price)
        val savePercent: TextView? = item.findViewById(R.id.save_percent)

    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") i: Int) {
        if (comingFrom == "UNMIX_PREMIUM") {
            // Row 0 keeps the background from its layout, and rows from index 1 on get the
            // gradient drawable.
            if (i != 0) {
                holder.mainLayout?.let {
                    Log.d("adapter_bg",items?.get(i).toString())
                    it.background = ContextCompat.getDrawable(it.context, R.drawable.bg_unmix_gradient)
                }
            }
            holder.onetimePrice?.setText(items?.get(i)?.price)
            // The label reads as the pack name followed by " for ". A null packName throws here at
            // bind time.
            holder.unmixPackName?.setText(items?.get(i)?.packName!! + " for ")
            // Only an exactly empty offerName hides the offer label. Any other value is shown as
            // "(offerName save)" in parentheses.
            if (items?.get(i)?.offerName.equals("")) {
                holder.offer?.visibility = View.GONE
            } else {
                holder.offer?.visibility = View.VISIBLE
                holder.offer?.setText("(${items?.get(i)?.offerName} ${items?.get(i)?.save})")
            }

            holder.itemView.setOnClickListener {
                if (comingFrom == "UNMIX_PREMIUM") {
                    var bundle = Bundle()
                    bundle.putString("pack Name", items?.get(i)?.packName.toString())
                    bundle.putString("pack price", items?.get(i)?.price.toString())
                    // The analytics event carries the pack name and price. If reading the shared
                    // firebaseAnalytics field throws UninitializedPropertyAccessException, an
                    // instance is built from this adapter's context, stored on GoogleAuthActivity
                    // and used to log again. Any other exception is swallowed, so the listener
                    // call below still runs.
                    try {
                        GoogleAuthActivity.firebaseAnalytics.logEvent(
                            "unmix_purchase_initiated",
                            bundle
                        )
                    } catch (e: UninitializedPropertyAccessException) {
                        GoogleAuthActivity.firebaseAnalytics =
                            FirebaseAnalytics.getInstance(context)
                        GoogleAuthActivity.firebaseAnalytics.logEvent(
                            "unmix_purchase_initiated",
                            bundle
                        )
                    } catch (e: Exception) {
                    }
                }
                // packId and subType are force-unwrapped, so a null in either throws inside the
                // click handler and the listener is never reached.
                listener?.onItemSelected(
                    items?.get(i)?.packId!!,
                    i,
                    items?.get(i)?.subType!!
                )
            }

        } else {
            // With AD_FREE only the first feature line stays white, and lines two and three are
            // dimmed and get grey close icons. Any other flag makes all three lines white with
            // pink tick icons. Both branches set every text color, image and background, so a
            // recycled row carries no styling over from its last item.
            if (items?.get(i)?.uiFlag == "AD_FREE") {
                holder.lineText1?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        null
                    )
                )
                holder.lineText2?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white_20,
                        null
                    )
                )
                holder.lineText3?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white_20,
                        null
                    )
                )
                holder.line2Image?.setImageResource(R.drawable.ic_close_grey)
                holder.line3Image?.setImageResource(R.drawable.ic_close_grey)
                holder.line2Image?.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.oval_grey_premium,
                    null
                )
                holder.line3Image?.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.oval_grey_premium,
                    null
                )

            } else {
                holder.lineText1?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        null
                    )
                )
                holder.lineText2?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        null
                    )
                )
                holder.lineText3?.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.white,
                        null
                    )
                )
                holder.line2Image?.setImageResource(R.drawable.ic_selected_pink)
                holder.line3Image?.setImageResource(R.drawable.ic_selected_pink)
                holder.line2Image?.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.oval_white_premium,
                    null
                )
                holder.line3Image?.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.oval_white_premium,
                    null
                )
            }
            // A null or empty price leaves the view's current text untouched.
            items?.get(i)?.price?.let {
                if (it.isNotEmpty()) {
                    holder.onetimePrice?.setText(it)
                }
            }
            holder.itemView.setOnClickListener {
                listener?.onItemSelected(
                    items?.get(i)?.packId!!,
                    i,
                    items?.get(i)?.subType!!
                )
            }

            if (i != RecyclerView.NO_POSITION) {
                // The selection marker is shown only on the row whose index equals
                // selectedPosition. With the default of -1, no row shows it.
                if (selectedPosition == i) {
                    holder.selectLifeTime?.visibility = View.VISIBLE
                } else {
                    holder.selectLifeTime?.visibility = View.GONE
                }

            }

            holder.packName?.text = items?.get(i)?.packName
            holder.offer?.text = items?.get(i)?.offerName

            if (items != null) {
                val productId = items?.get(i)?.productID
                val packId = items?.get(i)?.packId

                // The original-price comparison is shown only when productID is non-empty and
                // differs from packId. Every other case, including a null id, hides it.
                if (productId != null && packId != null && !TextUtils.isEmpty(productId) && productId != packId) {
                    try {
                        // prices carry a leading currency symbol and may contain thousands separators
                        val mainPrice = items?.get(i)?.price
                        // Drops the first character and all commas, then parses the rest. For
                        // example, "$1,299.00" becomes "1299.00" and then 1299.0. An empty string
                        // throws in substring, a non-numeric one throws in toFloat, and both end
                        // in the catch below, which hides the block.
                        val mPrice = mainPrice?.substring(1, mainPrice.length)
                            ?.replace(",", "")
                            ?.toFloat()
                        var save = 0f
                        var numPrice: String?
                        numPrice = items?.get(i)?.showPrice
                        val oPrice =
                            numPrice?.substring(1, numPrice.length)?.replace(",", "")?.toFloat()
                        if (oPrice != null && mPrice != null) {
                            // Computes the discount as a fraction of the original price. For
                            // example, showPrice "$20.00" and price "$15.00" give (20 - 15) / 20 =
                            // 0.25. If either price is null, save stays 0 and the block is hidden.
                            save = (oPrice - mPrice) / oPrice
                        }
                        // Turning 0.25 into 25 makes the label "25%". toInt truncates, so 33.9 is
                        // shown as "33%". An original price of 0 gives an infinite or NaN value,
                        // which fails the check below and hides the block.
                        save *= 100
                        if (save > 0) {

                            holder.bottomView?.visibility = View.VISIBLE
                            holder.showPriceContainer?.visibility = View.VISIBLE
                            // The struck original price is shown exactly as stored, currency
                            // symbol included.
                            holder.showPrice?.text = numPrice

                            holder.savePercent?.text = save.toInt().toString() + "%"
                        } else {
                            holder.bottomView?.visibility = View.GONE
                            holder.showPriceContainer?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        holder.showPriceContainer?.visibility = View.GONE
                        holder.bottomView?.visibility = View.GONE
                    }
                } else {
                    holder.showPriceContainer?.visibility = View.GONE
                    holder.bottomView?.visibility = View.GONE
                }
            }
        }


    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // This must test the same value as onBindViewHolder, so that the bind branch finds the
        // views its layout defines.
        if (comingFrom == "UNMIX_PREMIUM") {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.premium_unmix_view, parent, false)
            )
        } else {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.premium_item_view, parent, false)
            )
        }
    }

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is used so that the previously selected row also redraws and hides its
        // marker.
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<PremiumDataClass>?) {
        // A null or empty list is ignored, so the rows cannot be cleared through this method.
        // Otherwise the passed list itself is stored and all rows rebind.
        if (!items.isNullOrEmpty()) {
            this.items = items
            notifyDataSetChanged()
        }
    }
}
