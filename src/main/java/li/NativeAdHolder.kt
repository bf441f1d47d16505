package li

import com.google.android.gms.ads.nativead.NativeAd

/**
 * The radio screens' last loaded native ad, kept so that a list built later can show it at once.
 */
class NativeAdHolder private constructor() {
    private var ad: NativeAd? = null

    val nativeAd: NativeAd?
        get() = ad

    fun setNativeAd(nativeAd: NativeAd?) {
        ad = nativeAd
    }

    companion object {
        private val HOLDER = NativeAdHolder()

        @JvmStatic
        fun getHolder(): NativeAdHolder = HOLDER
    }
}
