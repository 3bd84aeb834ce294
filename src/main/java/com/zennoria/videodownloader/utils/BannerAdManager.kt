package com.zennoria.videodownloader.utils

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.welralia.utils.LogUtil

/**
 * Loads banners; a filled banner is kept in [adView] for the next dialog that shows one.
 */
class BannerAdManager private constructor() {

    /**
     * Only the last filled banner is kept. A failed load leaves the earlier one in place.
     */
    var adView: AdView? = null

    fun loadAd(activity: FragmentActivity, adUnitId: String, onLoaded: (AdView) -> Unit) {
        // Each call makes a new view with the activity as its context.
        val view = AdView(activity)
        view.adUnitId = adUnitId
        view.setAdSize(AdSize.BANNER)
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adView = view
                onLoaded(view)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // On failure onLoaded is never called.
                LogUtil.log("Banner ad not loaded: ${error.message}")
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }

    companion object {
        /**
         * One shared instance, made on first use.
         */
        private val shared by lazy { BannerAdManager() }

        fun getInstance(): BannerAdManager = shared
    }
}
