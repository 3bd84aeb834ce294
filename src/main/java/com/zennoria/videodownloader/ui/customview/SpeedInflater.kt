package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPlaySpeedBinding

/**
 * Builds the binding for SpeedDialog from the inflater the base dialog supplies.
 */
internal object SpeedInflater: (LayoutInflater)-> DialogPlaySpeedBinding {
    override fun invoke(inflater: LayoutInflater): DialogPlaySpeedBinding {
        return DialogPlaySpeedBinding.inflate(inflater)
    }
}
