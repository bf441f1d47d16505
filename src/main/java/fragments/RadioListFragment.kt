/*
 * Extends RecentFragment. Before the list loads, onAttach puts the saved country code into
 * COUNTRY_NAME, so the inherited country branch of load lists that country. The view adds a
 * tappable country line to the inherited layout.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import helpers.RadioPreferences
import org.ixrovel.transistor.CountryCodes

/**
 * All stations of the saved radio country, with a "Change country" line that asks the host for
 * the country list.
 */
class RadioListFragment : RecentFragment() {

    interface OnListListener {
        fun onCountryListRequested()
    }

    private var listListener: OnListListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listListener = activity as? OnListListener
        val code = RadioPreferences.getString(context, RadioPreferences.KEY_COUNTRY, "") ?: ""
        val args = arguments ?: Bundle().also { arguments = it }
        // A saved code always wins. With none saved, an existing COUNTRY_NAME is kept, and only a
        // missing one is set to the empty string, which makes load return an empty list.
        if (code.isNotEmpty() || !args.containsKey("COUNTRY_NAME")) {
            args.putString("COUNTRY_NAME", code)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = super.onCreateView(inflater, container, savedInstanceState) as LinearLayout
        val change = TextView(requireContext()).apply {
            val code = arguments?.getString("COUNTRY_NAME") ?: ""
            // Shows the country name for the code, or the raw code if CountryCodes has no entry
            // for it.
            text = (CountryCodes.getCountryMap()[code] ?: code) + "  -  Change country"
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { listListener?.onCountryListRequested() }
        }
        // With a toolbar the root has two children, so the line goes below the toolbar at index 1;
        // otherwise it goes first.
        list.addView(change, if (list.childCount > 1) 1 else 0)
        return list
    }
}
