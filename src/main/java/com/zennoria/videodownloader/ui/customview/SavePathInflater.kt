package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogChooseSavePathBinding

/**
 * Builds the binding for SavePathDialog from the inflater the base dialog supplies.
 */
internal object SavePathInflater: (LayoutInflater)-> DialogChooseSavePathBinding {
    override fun invoke(inflater: LayoutInflater): DialogChooseSavePathBinding {
        return DialogChooseSavePathBinding.inflate(inflater)
    }
}
