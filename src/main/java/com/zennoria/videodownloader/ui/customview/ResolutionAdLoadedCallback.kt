package com.zennoria.videodownloader.ui.customview

import android.view.ViewGroup
import com.google.android.gms.ads.AdView

/**
 * Puts a loaded banner into the resolution dialog's ad slot.
 */
class ResolutionAdLoadedCallback(private val dialog: ResolutionDownloadDialog) : (AdView) -> Unit {
    override fun invoke(adView: AdView) {
        if (!dialog.isShowing) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        dialog.binding.adContainer.addView(adView)
    }
}
