package radio

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixrovel.themelib.setTypeFaceOpenSensBold
import com.ixrovel.themelib.setTypeFaceOpenSensRegular
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold

/**
 * View helpers of the radio screens: show/hide, marquee for long station names, and the app's
 * title / body / link typefaces.
 */
object ViewUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Scrolls a long single-line text horizontally. */
    @JvmStatic
    fun updateForMarquee(textView: TextView) {
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.marqueeRepeatLimit = -1
        textView.isSelected = true
    }

    /** The same marquee for the secondary line under a station name. */
    @JvmStatic
    fun updateForMarqueeVertical(textView: TextView) {
        updateForMarquee(textView)
    }

    @JvmStatic
    fun applyTitleStyle(textView: TextView) {
        textView.setTypeFaceOpenSensBold()
    }

    @JvmStatic
    fun applySubtitleStyle(textView: TextView) {
        textView.setTypeFaceOpenSensRegular()
    }

    @JvmStatic
    fun applyTextStyle(textView: TextView) {
        textView.setTypeFaceOpenSensRegular()
    }

    @JvmStatic
    fun styleHeader(textView: TextView) {
        textView.setTypeFaceOpenSensBold()
    }

    @JvmStatic
    fun styleTitle(textView: TextView) {
        textView.setTypeFaceOpenSensBold()
    }

    @JvmStatic
    fun styleBody(textView: TextView) {
        textView.setTypeFaceOpenSensRegular()
    }

    @JvmStatic
    fun styleTextView(textView: TextView) {
        textView.setTypeFaceOpenSensBold()
    }

    @JvmStatic
    fun styleViewAll(textView: TextView) {
        textView.setTypeFaceOpenSensSmBold()
    }
}
