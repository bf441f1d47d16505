package com.ixrovel.music.paid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixrovel.themelib.ConstantStrings

/**
 * Used by (AllowedPermissionScreen, SettingsActivity, NavigationAdapter,
 * CustomInAppMessagingHandler, NewMakePurchaseFragment, and the unMix screens GoogleAuthActivity,
 * UploadFileFragment, CreditScreenFragment): the premium purchase screen. It hosts the purchase
 * fragment paid.uifragment.NewMakePurchaseFragment with the arguments of its newInstance
 * (ARG_COMING_FROM, default, userId, duration, FILE_PATH, lastScreen) read from the intent extras
 * FROM, default, userId, duration, FILE_PATH, LAST_SCREEN. The fragment is created by class name,
 * so this screen does not tie its own build to the fragment's.
 */
class PremiumPackScreenNot : AppCompatActivity() {

    companion object {
        private const val PURCHASE_FRAGMENT = "com.ixrovel.music.paid.uifragment.NewMakePurchaseFragment"
        const val EXTRA_OPEN_HOME = "OPEN_HOME"

        /** Opens the premium screen; openHome sends the user to the home screen when it closes. */
        fun launch(activity: Activity, openHome: Boolean, from: String) {
            val intent = Intent(activity, PremiumPackScreenNot::class.java)
            intent.putExtra(EXTRA_OPEN_HOME, openHome)
            intent.putExtra("FROM", from)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this)
        frame.id = View.generateViewId()
        setContentView(frame)
        if (savedInstanceState == null) {
            val args = Bundle()
            args.putString(ConstantStrings.ARG_COMING_FROM, intent.getStringExtra("FROM"))
            args.putBoolean("default", intent.getBooleanExtra("default", false))
            args.putInt("userId", intent.getIntExtra("userId", -1))
            args.putInt("duration", intent.getIntExtra("duration", -1))
            args.putString("FILE_PATH", intent.getStringExtra("FILE_PATH"))
            args.putString("lastScreen", intent.getStringExtra("LAST_SCREEN"))
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, PURCHASE_FRAGMENT)
            fragment.arguments = args
            supportFragmentManager.beginTransaction().replace(frame.id, fragment).commit()
        }
    }

    /** The screen that opened this one, for analytics; "Unknown" when none was given. */
    fun comingFromScreen(): String = intent.getStringExtra("FROM") ?: "Unknown"

    /** Whether closing this screen (purchase, skip or back) goes on to the home screen. */
    fun shouldOpenHomeScreen(): Boolean = intent.getBooleanExtra(EXTRA_OPEN_HOME, false)

    /** Back goes to the home screen when nothing of the app lies below (opened by a notification or link). */
    fun shouldOpenHomeOnBack(): Boolean = isTaskRoot
}
