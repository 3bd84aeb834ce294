package com.zennoria.videodownloader.ui.customview

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.welralia.ext.visible
import com.zennoria.videodownloader.databinding.DialogExitAppBinding

/**
 * Binds a loaded native ad into the exit dialog, unless the screen is closing.
 */
class ExitAppAdLoadedAction(
    private val binding: DialogExitAppBinding,
    private val activity: FragmentActivity
) : (NativeAd) -> Unit {
    override fun invoke(nativeAd: NativeAd) {
        // The ad may arrive after the screen closes; nothing is bound then.
        if (activity.isFinishing || activity.isDestroyed) return
        binding.nativeTitle.text = nativeAd.headline
        binding.tvAdDesc.text = nativeAd.body
        binding.btnCta.text = nativeAd.callToAction
        binding.ivIcon.setImageDrawable(nativeAd.icon?.drawable)
        // The asset views are registered before setNativeAd so the ad view can tie clicks and
        // impressions to them.
        binding.nativeAdView.apply {
            headlineView = binding.nativeTitle
            bodyView = binding.tvAdDesc
            callToActionView = binding.btnCta
            iconView = binding.ivIcon
            mediaView = binding.mediaView
            setNativeAd(nativeAd)
        }
        // The slot is shown again in case the timer in showExitAppDialog already collapsed it.
        binding.layoutAd.visible()
        binding.nativeAdView.visible()
    }
}
