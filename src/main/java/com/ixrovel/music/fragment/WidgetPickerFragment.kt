/*
 * Lists eight home-screen music widget styles and, when one is tapped, asks the launcher to pin
 * it, falling back to a dialog when pinning is not possible. onCreate reads the hide_action_bar
 * argument, may broadcast hide_mini_player, and registers a receiver for WIDGET_ADDED_ACTION.
 * onViewCreated builds the list and an adapter callback that logs an analytics event, refreshes
 * the list and sends the pin request with a PendingIntent that broadcasts WIDGET_ADDED_ACTION back
 * into this package, where the receiver shows a toast. onDestroy reverses onCreate by broadcasting
 * show_mini_player and unregistering the receiver. The hideActionBar flag gates both visibility
 * broadcasts and the top bar.
 */
package com.ixrovel.music.fragment

import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.R
import com.ixrovel.music.MediaAppWidgetProvider1
import com.ixrovel.music.MediaAppWidgetProvider2
import com.ixrovel.music.MediaAppWidgetProvider4
import com.ixrovel.music.MediaAppWidgetProvider5
import com.ixrovel.music.MediaAppWidgetProvider6
import com.ixrovel.music.MediaAppWidgetProvider7
import com.ixrovel.music.MediaAppWidgetProvider8
import com.ixrovel.music.MediaAppWidgetProvider9
import com.ixrovel.music.adapter.WidgetListAdapter
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.com.rocks.music.adapter.WidgetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen for choosing a widget style to pin; it depends on the hide_action_bar argument, which
 * newInstance supplies.
 */
class WidgetPickerFragment : Fragment() {

    companion object {
        /**
         * Always sets hide_action_bar to true, so instances built here hide the top bar and send
         * no mini player broadcasts; a fragment created without arguments reads false instead.
         */
        fun newInstance(): WidgetPickerFragment {
            val fragment = WidgetPickerFragment()
            val args = Bundle()
            args.putBoolean("hide_action_bar", true)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widgets: List<WidgetItem>
    /**
     * Read once in onCreate and then consulted in onDestroy, sendVisibilityBroadcast and
     * onViewCreated.
     */
    private var hideActionBar: Boolean = false

    // Receiver for the broadcast sent once a widget has been pinned
    private val widgetAddedReceiver = object : android.content.BroadcastReceiver() {
        // Runs when the PendingIntent passed to requestPinAppWidget is sent, after the launcher
        // has accepted the pin.
        override fun onReceive(context: Context?, intent: Intent?) {
            // Show a subtle success message to the user
            Toast.makeText(context, "Widget added successfully!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setLanguage(context)
        super.onCreate(savedInstanceState)

        // When set, the top bar is hidden and no mini player visibility broadcasts are sent
        hideActionBar = arguments?.getBoolean("hide_action_bar") ?: false
        // The hide_mini_player sent here is paired with show_mini_player in onDestroy, so both are
        // skipped together when hideActionBar is true.
        if (!hideActionBar) {
            sendVisibilityBroadcast("hide_mini_player")
        }

        // Register the broadcast receiver to listen for successful pinning callbacks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The filter action must match successIntent's action exactly, or the toast never
            // appears; a PendingIntent is sent under this app's identity, so a not-exported
            // receiver still gets it.
            context?.registerReceiver(widgetAddedReceiver, IntentFilter("WIDGET_ADDED_ACTION"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context?.registerReceiver(widgetAddedReceiver, IntentFilter("WIDGET_ADDED_ACTION"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_widget, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!hideActionBar) {
            sendVisibilityBroadcast("show_mini_player")
        }

        // Always unregister receivers to prevent memory leaks
        requireContext().unregisterReceiver(widgetAddedReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.widgetRecyclerView)
        val backButton = view.findViewById<ImageView>(R.id.backButton)

        // List order is display order; each item pairs an icon, a label, a size text such as "4x1"
        // and the provider class that later becomes the ComponentName to pin.
        widgets = listOf(
            WidgetItem(
                R.drawable.widgeticon,
                getString(com.ixrovel.themelib.R.string.normal),
                "4x1",
                MediaAppWidgetProvider1::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_4,
                getString(R.string.classic),
                "4x1",
                MediaAppWidgetProvider4::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_2,
                getString(R.string.mini),
                "2x2",
                MediaAppWidgetProvider2::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_5,
                getString(R.string.standard),
                "4x2",
                MediaAppWidgetProvider5::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_6,
                getString(R.string.lite),
                "2x1",
                MediaAppWidgetProvider6::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_7,
                getString(R.string.stylish),
                "2x3",
                MediaAppWidgetProvider7::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_8,
                getString(R.string.simple),
                "4x2",
                MediaAppWidgetProvider8::class.java
            ),
            WidgetItem(
                R.drawable.widget_icon_9,
                getString(R.string.practical),
                "4x3",
                MediaAppWidgetProvider9::class.java
            )
        )

        // Hide the top bar when the action bar is hidden
        if (hideActionBar) {
            view.findViewById<LinearLayout>(R.id.topLine).visibility = View.GONE
        }

        // Navigate back on button click
        backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())



        // If the fragment has no activity at this point, the adapter stays null and the list shows
        // nothing.
        recyclerView.adapter = activity?.let {
            // isSelected is sent as the text "true" or "false" under the from_premium parameter,
            // with the widget name as widget_data.
            WidgetListAdapter(widgets, it) { widget, isSelected ->
                sendWidgetEvent(isSelected.toString(), widget.name)
                // Redraws every row so the adapter can show the changed selection.
                recyclerView.adapter?.notifyDataSetChanged()
                try {
                    val appWidgetProviderClass = widget.providerClass
                    // Identifies the AppWidgetProvider receiver in this package that the launcher
                    // will bind the new widget to.
                    val componentName = ComponentName(requireContext(), appWidgetProviderClass)

                    // Pinning is only attempted from API 28 here; older devices always get the
                    // unsupported dialog.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        val appWidgetManager =
                            AppWidgetManager.getInstance(requireContext())
                        // False when the current launcher does not offer widget pinning.
                        if (appWidgetManager.isRequestPinAppWidgetSupported) {

                            // Create an explicit broadcast intent targeting this package
                            val successIntent = Intent("WIDGET_ADDED_ACTION").apply {
                                // Makes the broadcast explicit to this package so the not-exported
                                // receiver registered in onCreate can receive it.
                                setPackage(requireContext().packageName)
                            }

                            // Request code 0 with the same action means repeated taps resolve to
                            // the same PendingIntent; being immutable, the sender cannot add
                            // extras, so the receiver relies only on the action.
                            val pendingIntent = PendingIntent.getBroadcast(
                                requireContext(),
                                0,
                                successIntent,
                                PendingIntent.FLAG_IMMUTABLE
                            )

                            // Ask the launcher to pin the widget
                            try {
                                // The boolean result is not read; success is signalled only
                                // through the callback broadcast, and null extras means no preview
                                // is configured.
                                appWidgetManager.requestPinAppWidget(
                                    componentName,
                                    null,
                                    pendingIntent
                                )
                            } catch (e: Exception) {
                            }

                        } else {
                            showUnsupportedDialog()
                        }
                    } else {
                        showUnsupportedDialog()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * v carries the selection flag and w the widget name; logs locally, then, only while the
     * activity is alive, sends the analytics event on the Default dispatcher, deciding online or
     * offline inside the coroutine at send time.
     */
    fun sendWidgetEvent(v : String,w:String)
    {
        try
        {
            Log.d("Event_log_podcast","sendEvent:  $v")
            if (ThemeUtils.getActivityIsAlive(this.activity))
            {
                CoroutineScope(Dispatchers.Default).launch {

                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(this@WidgetPickerFragment.context,
                        "widget_event",
                        "from_premium",
                        v,
                        "widget_data",
                        w,
                        "mode",
                        if (ThemeUtils.isDeviceOnline(this@WidgetPickerFragment.context)) "online" else "offline"
                    )
                }
            }
        }
        catch (ignored : Exception)
        {
        }

    }

    /**
     * Rechecks hideActionBar so any caller is filtered; LocalBroadcastManager delivers only to
     * in-process receivers registered for VISIBILITY_ACTION, with the action extra carrying
     * hide_mini_player or show_mini_player.
     */
    private fun sendVisibilityBroadcast(action: String) {
        Log.d("showBottomNav_log","wiget fragment send $action")
        if (!hideActionBar) {
            val intent = Intent("VISIBILITY_ACTION").apply {
                putExtra("action", action)
            }
            context?.let {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(intent)
            }
        }
    }

    /**
     * Shown when the device is below API 28 or the launcher cannot pin widgets; the user can close
     * it by tapping outside, pressing back, or using the OK button.
     */
    fun showUnsupportedDialog() {
        // Dialog with a transparent background theme
        val dialog = Dialog(requireContext(), com.ixrovel.themelib.R.style.AlertDialogTransparentBg)

        dialog.window?.apply {
            // Transparent window background so only the custom layout's shape is visible
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.setCancelable(true)

        dialog.setCancelable(true)

        // Inflate the custom layout for the dialog content
        val dialogView = LayoutInflater.from(dialog.context)
            .inflate(R.layout.dialog_unsupported_widget, null, false)

        // Dismiss the dialog when the button is pressed
        dialogView.findViewById<Button>(R.id.okButton).setOnClickListener {
            dialog.dismiss()
        }

        // The layout's listener is wired before it becomes the dialog content, so OK dismisses
        // from the first show.
        dialog.setContentView(dialogView)
        dialog.show()
    }
}
