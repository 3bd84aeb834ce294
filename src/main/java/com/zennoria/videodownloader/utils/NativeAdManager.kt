package com.zennoria.videodownloader.utils

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.welralia.BaseApp
import com.welralia.utils.LogUtil

/**
 * Loads native ads; onLoaded runs only when an ad fills.
 */
class NativeAdManager private constructor() {

    fun loadAd(onLoaded: (NativeAd) -> Unit) {
        AdLoader.Builder(BaseApp.getContext(), AD_UNIT_ID)
            .forNativeAd { onLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogUtil.log("Native ad not loaded: ${error.message}")
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    companion object {
        /**
         * A failed load is only logged. onLoaded is not called, so callers get no signal when
         * nothing fills.
         */
        private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        /**
         * Created on the first getInstance call. The default lazy mode synchronizes that creation.
         */
        private val shared by lazy { NativeAdManager() }

        fun getInstance(): NativeAdManager = shared
    }
}
