package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogShowPlayerErrorBinding

/**
 * Function object handed to the base dialog so it can inflate the play error binding.
 */
internal object PlayErrorDialogInflater : (LayoutInflater) -> DialogShowPlayerErrorBinding {
    override fun invoke(inflater: LayoutInflater): DialogShowPlayerErrorBinding =
        DialogShowPlayerErrorBinding.inflate(inflater)
}
