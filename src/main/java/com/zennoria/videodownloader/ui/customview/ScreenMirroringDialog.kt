package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.welralia.ext.setDebouncedClickListener
import com.welralia.utils.CommonUtil
import com.welralia.utils.StatusBarUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.databinding.DialogMirrorAdBinding
import com.zennoria.videodownloader.utils.logEvent

//镜像弹窗
class ScreenMirroringDialog (val activity: BaseActivity<*,*>) : BaseBindingDialog<DialogMirrorAdBinding>(activity,
    ScreenMirroringInflater,R.style.CustomDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same window setup as the save-path dialog, done as one in-place apply on the
        // attributes.
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            y = -StatusBarUtil.getStatusBarHeight(context) / 2
        }
        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }
        // This is the store package id that opens in the app market when the download button is
        // tapped.
        val linkPackageName = "cast.screenmirroring.screen.mirroring"
        // Dismiss runs before the market opens, so the dialog is not left showing on return.
        binding.btnAdClose.setDebouncedClickListener {
            dismiss()
            CommonUtil.openAppMarket(linkPackageName)
            logEvent("Ad_ScreenMirroring", "Click_Download")
        }
        // Cancel does the same as the download button by running its click handler, so it also
        // opens the market and logs the event.
        binding.btnAdCancel.setDebouncedClickListener {
            binding.btnAdClose.performClick()
        }
        binding.btnAdClosePop.setDebouncedClickListener {
            dismiss()
        }
    }
}
