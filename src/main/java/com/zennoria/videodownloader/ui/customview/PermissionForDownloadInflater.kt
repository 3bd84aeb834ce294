package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPermissionRequiredBinding

/**
 * Uses the same binding type as the WhatsApp inflater, but kept as a separate object.
 */
internal object PermissionForDownloadInflater : (LayoutInflater) -> DialogPermissionRequiredBinding {
    override fun invoke(inflater: LayoutInflater): DialogPermissionRequiredBinding =
        DialogPermissionRequiredBinding.inflate(inflater)
}
