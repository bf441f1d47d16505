/*
 * Builds its whole view in code: a title TextView over a ListView that fills the rest of the
 * height. The list rows and the click handler share one countries list, so a clicked position maps
 * straight to its code and name.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import countries.Country
import helpers.RadioPreferences
import org.ixrovel.transistor.CountryCodes

/**
 * Picks the radio country: the chosen ISO code is saved as the radio country and the host is
 * told. Arguments: countryChange, selectCountry, isFirstTime (first run shows a heading).
 */
class CountryFragment : Fragment() {

    interface OnCountryListener {
        fun onCountrySelected(position: Int, countryName: String)

        fun onCountryResult(country: Country?)
    }

    private var listener: OnCountryListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnCountryListener leaves this null; selections are still
        // saved, but nobody is told.
        listener = activity as? OnCountryListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context).apply {
            textSize = 20f
            // 16dp in pixels, e.g. 32 px at density 2.0.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            // Only an isFirstTime argument of true picks the first-run heading; a missing argument
            // counts as false.
            text = if (arguments?.getBoolean("isFirstTime") == true) "Select your country" else "Change country"
        }
        val codes = CountryCodes.getCountryCodes()
        // Each pair from CountryCodes is destructured as name, then code.
        val countries = codes.map { (name, code) -> Country(name, code) }
        val list = ListView(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, countries.map { it.name })
            setOnItemClickListener { _, _, position, _ ->
                val country = countries[position]
                // Saved before the host is called, so the host can read the new country at once.
                RadioPreferences.putString(context, RadioPreferences.KEY_COUNTRY, country.code)
                listener?.onCountrySelected(position, country.name)
            }
        }
        root.addView(title)
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }
}
