package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogShowPlayerErrorBinding

/**
 * Function object handed to the base dialog so it can inflate the play error binding.
 */
internal object PlayErrorDialogInflater : (LayoutInflater) -> DialogShowPlayerErrorBinding {
    override fun invoke(p1: LayoutInflater): DialogShowPlayerErrorBinding =
        DialogShowPlayerErrorBinding.inflate(p1)
}
