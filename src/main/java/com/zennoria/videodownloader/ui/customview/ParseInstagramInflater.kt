package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogParseInstagramBinding

/**
 * Builds the binding that the base dialog keeps as mBinding. It has no state of its own.
 */
internal object ParseInstagramInflater : (LayoutInflater) -> DialogParseInstagramBinding {
    override fun invoke(inflater: LayoutInflater): DialogParseInstagramBinding =
        DialogParseInstagramBinding.inflate(inflater)
}
