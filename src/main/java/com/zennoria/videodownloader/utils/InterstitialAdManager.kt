package com.zennoria.videodownloader.utils

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.welralia.utils.LogUtil

/**
 * Shows the loaded interstitial and runs onDone when it closes; with none loaded, onDone runs at
 * once and the next one is requested.
 */
class InterstitialAdManager private constructor() {

    private var ad: InterstitialAd? = null

    fun show(activity: Activity, onDone: () -> Unit) {
        // With no ad loaded, onDone runs now and the next load starts; this call shows nothing.
        val loaded = ad ?: return onDone().also { load(activity) }
        // Cleared before showing, so each ad is shown at most once.
        ad = null
        loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onDone()
        }
        loaded.show(activity)
    }

    /**
     * load is called only from show, so an ad is ready at the earliest for the show after one that
     * had none.
     */
    private fun load(activity: Activity) {
        InterstitialAd.load(activity, AD_UNIT_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                this@InterstitialAdManager.ad = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                LogUtil.log("Interstitial ad not loaded: ${error.message}")
            }
        })
    }

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        /**
         * One shared instance, made on first use.
         */
        val instance by lazy { InterstitialAdManager() }
    }
}
