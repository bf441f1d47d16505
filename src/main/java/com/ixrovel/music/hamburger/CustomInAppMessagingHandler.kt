/*
 * Shows Firebase In-App Messaging campaigns in a custom dialog instead of the default display.
 * displayMessage reports the impression and drops premium-linked messages for premium users. It
 * picks the card or image-only layout from the message type, then passes the image URL, action URL
 * and texts to showCustomDialog. That method builds the dialog on the constructor's activity,
 * loads the image with Glide and wires the taps: the image goes to onMessageClick, which sends
 * premium URLs to the premium screen and other URLs to an in-app page, while the cancel icon only
 * closes the dialog. Messages without an image URL are never shown.
 */
package com.ixrovel.music.hamburger

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.InAppMessage
import com.ixrovel.music.R
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.music.paid.PremiumPackScreenNot
import com.ixrovel.themelib.ThemeUtils

class CustomInAppMessagingHandler(private val activity: Activity) :
    FirebaseInAppMessagingDisplay {

    override fun displayMessage(inAppMessage: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        // Any Throwable raised while preparing the message is caught and dropped, so a bad message
        // shows nothing rather than propagating to the caller.
        try {
            Log.d("permission_tag","display: ")
            // The impression is reported before any check, so messages later skipped for premium
            // users or a missing image still count as seen; the returned task's completion flag is
            // read and ignored.
            callbacks.impressionDetected().isComplete
            // Null when the message has no action. If getActionUrl() returns null, toString() gives the text
            // "null", which onMessageClick rejects.
            val inAppUrl:String? = if(inAppMessage.action != null) inAppMessage.action?.actionUrl.toString() else null
            Log.d("iamlite","displayMessage:0 ")
            // A premium user never sees a message whose action URL contains "premium"; messages
            // with no action always pass this check.
            if(ThemeUtils.isPremiumUser() && (inAppUrl != null && inAppUrl.contains("premium"))) {
                return
            }
            Log.d("iamlite","displayMessage:1 ")
            inAppMessage.imageData?.imageUrl?.let { dialogImageUrl ->
                var title = ""
                var message = ""
                // Style 1 applies only to CARD messages, which use the titled layout; IMAGE_ONLY
                // and every other type get style 0, with title and message left empty.
                val style: Int = if(inAppMessage.messageType?.toString() != "IMAGE_ONLY" && inAppMessage.messageType?.toString() == "CARD") 1 else 0
                if(style == 1) {
                    title = inAppMessage.title?.text.toString()
                    message = inAppMessage.body?.text.toString()
                }
                val url = dialogImageUrl.toString()
                if (url.isNullOrEmpty()) {
                    // return@let leaves only the lambda, and nothing follows it, so an empty image
                    // URL ends displayMessage without a dialog.
                    return@let
                }
                showCustomDialog(url,inAppUrl,style,title,message)
            }
        } catch (ex: Throwable) {

        }
    } 
    private fun showCustomDialog(imageUrl: String, inAppUrl: String?, type: Int, title: String, message: String) {
        activity?.let { safeActivity ->
            try {
                // Returns without a dialog when ThemeUtils reports the activity as no longer
                // alive, since a Dialog needs a live window to show in.
                if (!ThemeUtils.getActivityIsAlive(safeActivity)) {
                    return
                }

                val dialog = Dialog(safeActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                // type 0 uses the image-only layout and any other value the card layout; the views
                // looked up below are nullable, so an id missing from the chosen layout is simply
                // skipped.
                if(type == 0) {
                    dialog.setContentView(R.layout.custom_in_app_message)
                } else{
                    dialog.setContentView(R.layout.custom_in_app_message_dialog)
                }

                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.setCancelable(true)
                // Back closes the dialog but taps outside it don't, so on screen the image or the
                // cancel icon is the only way out.
                dialog.setCanceledOnTouchOutside(false)

                val cancelIcon: ImageView? = dialog.findViewById(R.id.cancelIcon)
                val img: ImageView? = dialog.findViewById(R.id.msgImg)

                if(type == 1) {
                    val titleTv: TextView? = dialog.findViewById(R.id.titleMsg)
                    val miniDesc: TextView? = dialog.findViewById(R.id.subTitleMsg)

                    // Blank texts leave whatever the layout shows by default.
                    if (!title.isNullOrEmpty()) titleTv?.text = title
                    if (!message.isNullOrEmpty()) miniDesc?.text = message
                }

                img?.let {
                    Glide.with(safeActivity)
                        .load(imageUrl)
                        .placeholder(R.drawable.img_place_ic)
                        .into(it)
                }

                Log.d("iamlite","showCustomDialog:check null 3 ${inAppUrl?.contains("premium")}")

                // onMessageClick both handles the action URL and dismisses the dialog.
                img?.setOnClickListener {
                    onMessageClick(inAppUrl, this,dialog)
                }

                cancelIcon?.setOnClickListener {
                    dismissDialog(dialog)
                }

                dialog.setOnDismissListener { dialogInterface ->
                    onDialogDismissed(dialogInterface)
                }

                // Applied after setContentView so the window spans the full width and wraps its
                // content height.
                dialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                dialog.show()
            } catch (ex: Exception) {
                Log.d("iamlite","showCustomDialog:ex ${ex.message}")
            }
        }
    }

    private fun dismissDialog(dialog: Dialog?) {
        dialog?.dismiss()
    }

    private fun onMessageClick(url: String?, handler: CustomInAppMessagingHandler, dialog: Dialog?) {
        // The literal "null" check catches the text displayMessage produces from a missing action
        // URL; a rejected URL still reaches the dismiss below.
        if(url != null && !url.isNullOrEmpty() && url != "null") {
            Log.d("iamlite","showCustomDialog:url $url")

            if(url != null &&url.contains("premium")) {
                // A premium user tapping a premium URL gets no screen, only the dismissal.
                if(!ThemeUtils.isPremiumUser()) {
                    PremiumPackScreenNot
                        .launch(handler.activity,false, "BASE_ACTIVITY")
                }
            } else {
                // Every other URL opens in PrivacyPolicy, passed as the "url" extra along with the
                // "from-about" flag.
                val intent = Intent(handler.activity, PrivacyPolicy::class.java)
                intent.putExtra("url", url)
                intent.putExtra("from-about", true)
                handler.activity.startActivity(intent)
            }
        }
        dialog?.dismiss()
    }

    private fun onDialogDismissed(dialog: DialogInterface?) {
        // No action needed on dismissal
    }
}
