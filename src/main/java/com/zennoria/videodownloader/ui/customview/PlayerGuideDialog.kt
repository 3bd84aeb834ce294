package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.welralia.ext.click
import com.welralia.utils.StatusBarUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.databinding.DialogPlayerGuideBinding
import com.zennoria.videodownloader.ui.activity.PlayerActivity

class PlayerGuideDialog(val playerActivity: PlayerActivity) :
    BaseBindingDialog<DialogPlayerGuideBinding>(
        playerActivity, PlayerGuideDialogInflater, R.style.CustomDialog
    ) {

    companion object {
        const val initialValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moves the centered window up by half the status bar height.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            y = -StatusBarUtil.getStatusBarHeight(playerActivity) / 2
        }?.let {
            // Reassigning the attributes makes the window apply the changed layout values.
            window?.attributes = it
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // A tap anywhere on the guide closes it, as does back or an outside touch.
        binding.root click { dismiss() }
        // Once shown, the guide is recorded as seen.
        setOnShowListener(PlayerGuideShowListener(0))
    }
}
