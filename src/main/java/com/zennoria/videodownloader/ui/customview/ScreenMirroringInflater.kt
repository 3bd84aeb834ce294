package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogMirrorAdBinding

/**
 * Builds the binding for ScreenMirroringDialog from the inflater the base dialog supplies.
 */
internal object ScreenMirroringInflater: (LayoutInflater)-> DialogMirrorAdBinding {
    override fun invoke(inflater: LayoutInflater): DialogMirrorAdBinding {
        return DialogMirrorAdBinding.inflate(inflater)
    }
}
