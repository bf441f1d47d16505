/*
 * Shows a borderless exit dialog for landscape screens, themed dark or light, with a horizontal
 * row of items taken from the first entry of the remote config dialog list and three buttons. The
 * item list goes to DialogAdapter together with the WebView and game fields passed in. A reverse
 * icon flips that list in place and rebuilds the adapter. The yes and shortcut buttons run their
 * callbacks before dismissing, while the no button only dismisses.
 */
package com.example.game_lib

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.dataclass.DialogDataItem
import java.util.Collections

/**
 * Constructor values are only forwarded: the two lambdas go to the buttons, and the WebView, lock
 * and theme flags and game strings go unchanged to every DialogAdapter this dialog builds.
 */
class GameDialogForLandscape(
    context: Context,
    private val activity: Activity,
    private val onPositiveButtonClick: () -> Unit,
    private val shortcutCreate: () -> Unit,
    private val webView: WebView,
    private var isLocked: Boolean,
    private var isDarkTheme:Boolean,
    private val gameTitle: String?,
    private val gameUrl: String?,
    private val gameId: String?,
    private val gameImage: String?,
    private val gameIcon: String?,
    private val reverseOrder: Boolean,
) : Dialog(context,R.style.exit_dialog) {

    /**
     * Holds the remote config list for the dialog's lifetime; the reverse handler reads this field
     * again instead of capturing the list, so both refer to the same first entry.
     */
    private var dialogItems: ArrayList<DialogDataItem>? = null
    private var adapter: DialogAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.game_activity_dialog_for_langscape)
        val yesButton = findViewById<TextView>(R.id.yesBtnL)
        val noButton = findViewById<TextView>(R.id.noBtnL)
        val shortcutButton = findViewById<TextView>(R.id.shortcutIdL)
        val dialogRecycler = findViewById<RecyclerView>(R.id.dialogRvL)
        val reverseItem = findViewById<ImageView>(R.id.reverseItemL)
        val dialogLayout = findViewById<ConstraintLayout>(R.id.dialogLayout)
        val dialogText = findViewById<TextView>(R.id.dialogTxt)
        val moreGameTxt = findViewById<TextView>(R.id.moreGameTxt)
        val line = findViewById<View>(R.id.line)
        if (isDarkTheme) {
            // Dark theme background and text color
            dialogLayout.setBackgroundResource(R.drawable.dialog_background_game)
            dialogText?.setTextColor(Color.WHITE)
            moreGameTxt?.setTextColor(Color.WHITE)
            line.setBackgroundColor(Color.WHITE)
        } else {
            // Light theme background and text color
            dialogLayout.setBackgroundResource(R.drawable.dialog_background_game_white)
            dialogText?.setTextColor(Color.BLACK)
            moreGameTxt?.setTextColor(Color.BLACK)
            line.setBackgroundColor(Color.parseColor("#1A707070"))

        }

        // The unchecked cast throws ClassCastException if the config helper returns a list that is
        // not an ArrayList.
        dialogItems = GameRemoteConfig.getGameDialogItems( context, activity) as ArrayList<DialogDataItem>
        dialogRecycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
        dialogItems?.let {
            // Only the first config entry is shown; an empty list or a null item list leaves the
            // recycler without an adapter or a reverse handler.
            it.firstOrNull()?.item?.let { it1 ->
                adapter = DialogAdapter(activity, it1,webView,isLocked,isDarkTheme,
                    gameTitle,gameUrl,gameId,gameImage,gameIcon,reverseOrder)
                dialogRecycler.adapter = adapter
                // Each tap reverses the first entry's item list in place and builds a fresh
                // adapter over it, so a second tap restores the original order; reverseOrder is
                // passed through unchanged.
                reverseItem.setOnClickListener {
                    dialogItems?.let {

                            it[0].item?.let { it1 -> Collections.reverse(it1) }


                        dialogRecycler.adapter = null
                        adapter =
                            DialogAdapter(activity,dialogItems!!.get(0).item!!,webView,isLocked,isDarkTheme,
                                gameTitle,gameUrl,gameId,gameImage,gameIcon,reverseOrder)
                        dialogRecycler.adapter = adapter
                    }
                }
            }
        }

        yesButton.setOnClickListener { v ->
            onPositiveButtonClick()
            dismiss() }

        noButton.setOnClickListener { v -> dismiss() }

        // Shortcut creation runs only on API 25 and later, where launcher shortcuts exist; on
        // older devices the tap just closes the dialog.
        shortcutButton.setOnClickListener { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutCreate()
            }
            dismiss()
        }

    }
}
