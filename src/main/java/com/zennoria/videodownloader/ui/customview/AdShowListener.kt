package com.zennoria.videodownloader.ui.customview

import android.content.DialogInterface
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.zennoria.videodownloader.databinding.DialogExitAppBinding
import com.zennoria.videodownloader.utils.BannerAdManager
import com.zennoria.videodownloader.utils.NativeAdManager

/**
 * Dialog 打开后加载广告的监听器
 * [target] 对应的 DialogBinding 或 Dialog
 * [activity] 页面上下文
 * [mode] 广告模式
 * */
class AdShowListener(
    private val target: Any,
    private val activity: FragmentActivity,
    private val mode: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Mode 0 needs a DialogExitAppBinding. Every other mode needs the resolution download
        // dialog as target.
        when (mode) {
            0 -> {
                val binding = target as DialogExitAppBinding
                NativeAdManager.getInstance().loadAd(
                    ExitAppAdLoadedAction(
                        binding,
                        activity
                    )
                )
            }

            else -> {
                val appUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                val dialog = target as ResolutionDownloadDialog
                // A banner preloaded before the dialog opened is moved into adContainer. Only when
                // none exists is a new one requested, and ResolutionAdLoadedCallback places it.
                // 主动下载提示框的提前加载的广告View
                if (BannerAdManager.getInstance().adView != null) {
                    val bannerAd = BannerAdManager.getInstance().adView
                    bannerAd?.let { bAd ->
                        // 先处理 bannerAd 的提前父容器依赖
                        (bAd.parent as? ViewGroup)?.removeView(bAd)
                        // The detach above is required because addView throws
                        // IllegalStateException for a view that still has a parent.
                        dialog.binding.adContainer.addView(bAd)
                    }
                } else BannerAdManager.getInstance().loadAd(
                    activity,
                    appUnitId,
                    ResolutionAdLoadedCallback(
                        dialog
                    )
                )
            }
        }
    }
}
