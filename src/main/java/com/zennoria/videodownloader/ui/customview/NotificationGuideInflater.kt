package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogNotificationGuideBinding

/**
 * Inflater passed to the base dialog. Being a singleton object, it holds no state between dialogs.
 */
internal object NotificationGuideInflater : (LayoutInflater) -> DialogNotificationGuideBinding {
    override fun invoke(inflater: LayoutInflater): DialogNotificationGuideBinding =
        DialogNotificationGuideBinding.inflate(inflater)
}
