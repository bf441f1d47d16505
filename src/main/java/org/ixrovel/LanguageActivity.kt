/*
 * Lets the user pick the app language from a country list and confirm it in a bottom sheet.
 * onCreate fills a ListView, and a tap passes the row's Country to showLanguageSheet, whose button
 * calls onContinueClicked to store the choice and restart at BaseActivity. Back press, the toolbar
 * navigation icon and the home menu item all lead to onBackPressed, which returns RESULT_CANCELED.
 */
package org.ixrovel

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ixrovel.model.Country
import com.ixrovel.adapter.CountryListArrayAdapter as CountryAdapter
import com.ixrovel.utils.DialogUtills as CountryListProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.PreferenceUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class LanguageActivity : BaseActivityParent() {

    private var toolbar: Toolbar? = null


    override fun onBackPressed() {
        // An empty result intent with RESULT_CANCELED is set before finishing, so the calling
        // screen sees a cancel.
        val returnIntent = Intent()
        setResult(RESULT_CANCELED, returnIntent)
        finish()
        super.onBackPressed()
        // Runs after finishing so the scale and push-down animations play as this screen closes.
        overridePendingTransition(org.ixrovel.transistor.AnimRes.scale_to_center, org.ixrovel.transistor.AnimRes.push_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView( LayoutIds.activity_language_setting)

        toolbar = findViewById<View>(org.ixrovel.transistor.IdRes.toolbar) as Toolbar
        toolbar?.setTitle(org.ixrovel.transistor.StringRes.select_lang)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar?.setNavigationOnClickListener { view ->
            navigateBack(this, view)
        }

        // This one list backs both the adapter and the click handler, so a clicked position
        // indexes the same Country that the row shows.
        val countries = CountryListProvider.getCountryList(this) as ArrayList<Country>

        val countryAdapter = CountryAdapter(this, countries)

        val listView = findViewById<View>(IdRes.countrylistView3) as ListView

        listView.adapter = countryAdapter

        listView.setOnItemClickListener { adapterView, view, position, id ->
            onCountrySelected(countries, this, adapterView, view, position, id)
        }


        // Ads load only when the time check against the remote-config show time passes; otherwise
        // none are requested.
        if (AdDisplayTimeChecker.isShowAdByRcTime(this, RemotConfigUtils.getAdShowTime(this))) {
           loadAds(0)
        }

    }


    private fun navigateBack(activity: LanguageActivity, view: View?) {
        activity.onBackPressed()
    }

    private fun onCountrySelected(
        countries: ArrayList<*>,
        activity: LanguageActivity,
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The position is the adapter row index, so it is valid for the list the adapter was built
        // from.
        val selectedCountry = countries[position] as Country
        activity.showLanguageSheet(selectedCountry)
    }

    // Asks in a bottom sheet to confirm the chosen language
    private fun showLanguageSheet(selectedCountry: Country) {
        val sheetView = layoutInflater.inflate(LayoutIds.language_bottom_seet, null)
        val bottomSheetDialog =
            BottomSheetDialog(this, org.ixrovel.transistor.StyleRes.CustomBottomSheetDialogTheme)

        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()

        val continueLanguage = sheetView.findViewById<Button>(IdRes.continueLanguage)

        continueLanguage.text =
            String.format(
                resources.getString(org.ixrovel.transistor.StringRes.continue_with),
                selectedCountry.name
            )

        val txtHeadingLanguage = sheetView.findViewById<TextView>(IdRes.txtHeadingLanguage)
        val txtLanguageDescription = sheetView.findViewById<TextView>(IdRes.txtLanguage)
        txtHeadingLanguage.text = selectedCountry.name
        val langaugeHash = ThemeUtils.getLanguageTextMap(this)
        // The key is compared to the country code ignoring case, so "FR" matches "fr". If no key
        // matches, the description keeps its layout text. If several keys match, the last one in
        // iteration order wins.
        for ((key, value) in langaugeHash) {
            if (key.equals(selectedCountry.code, true)) {
                // The map value is used as a format string with the country name as its argument.
                txtLanguageDescription.text = String.format(value, selectedCountry.name)
            }
        }

        continueLanguage.setOnClickListener { view ->
            onContinueClicked(bottomSheetDialog, this, selectedCountry, view)
        }
    }

    // Saves the chosen language and restarts at the home screen
    private fun onContinueClicked(
        bottomSheetDialog: BottomSheetDialog,
        activity: LanguageActivity,
        selectedCountry: Country,
        view: View
    ) {
        // Nothing happens unless the sheet is still showing, so a tap after dismissal changes
        // nothing.
        if (bottomSheetDialog.isShowing) {
            // The name goes under "L" and the code under "APP_LANGAUGE", both written before
            // applyLanguage runs.
            PreferenceUtils.putString(activity, "L", selectedCountry.name)
            PreferenceUtils.putString(activity, "APP_LANGAUGE", selectedCountry.code)
            ThemeUtils.applyLanguage(activity)
            val intent = Intent(activity, BaseActivity::class.java)
            // Together these flags clear the existing task so BaseActivity starts as the only
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
            activity.finish()
            bottomSheetDialog.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item goes back, and the event still passes to super, whose result is returned.
        if (item.itemId == IdRes.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
