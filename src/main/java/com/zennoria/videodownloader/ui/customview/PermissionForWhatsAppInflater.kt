package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPermissionRequiredBinding

/**
 * Stateless inflater for the shared permission layout used by this dialog.
 */
internal object PermissionForWhatsAppInflater : (LayoutInflater) -> DialogPermissionRequiredBinding {
    override fun invoke(inflater: LayoutInflater): DialogPermissionRequiredBinding =
        DialogPermissionRequiredBinding.inflate(inflater)
}
