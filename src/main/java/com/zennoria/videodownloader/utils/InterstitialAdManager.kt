package com.zennoria.videodownloader.utils

import android.app.Activity

/**
 * Shows a preloaded interstitial, then runs onDone. The ad service never fills, so nothing is
 * ever preloaded and onDone runs at once.
 */
class InterstitialAdManager private constructor() {

    fun show(activity: Activity, onDone: () -> Unit) {
        onDone()
    }

    companion object {
        val instance by lazy { InterstitialAdManager() }
    }
}
