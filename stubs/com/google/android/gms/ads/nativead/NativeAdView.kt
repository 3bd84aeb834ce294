// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdView (not served
// here): a plain FrameLayout that keeps the asset views it is given.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null

    /**
     * No-op here; real view binds ad.
     */
    fun setNativeAd(ad: NativeAd) {}
}
