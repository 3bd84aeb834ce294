package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPermissionGuideWhatsappBinding

/**
 * Function object handed to the base dialog so it can inflate the WhatsApp permission guide
 * binding.
 */
internal object WhatsAppPermissionGuideInflater : (LayoutInflater) -> DialogPermissionGuideWhatsappBinding {
    override fun invoke(inflater: LayoutInflater): DialogPermissionGuideWhatsappBinding =
        DialogPermissionGuideWhatsappBinding.inflate(inflater)
}
