package com.zennoria.videodownloader.ui.activity

import android.view.View
import com.zennoria.videodownloader.utils.InterstitialAdManager

class MainClickListener(
    private val activity: MainActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The interstitial is shown after switching to tab 1, and its completion callback
                // is empty.
                activity.selectTab(1)

                //显示插页广告
                InterstitialAdManager.instance.show(activity) { }

            }

            else -> activity.selectTab(0)
        }
    }
}
