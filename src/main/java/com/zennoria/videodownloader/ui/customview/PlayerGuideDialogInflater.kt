package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPlayerGuideBinding

/**
 * Function object handed to the base dialog so it can inflate the player guide binding.
 */
internal object PlayerGuideDialogInflater : (LayoutInflater) -> DialogPlayerGuideBinding {
    override fun invoke(inflater: LayoutInflater): DialogPlayerGuideBinding =
        DialogPlayerGuideBinding.inflate(inflater)
}
