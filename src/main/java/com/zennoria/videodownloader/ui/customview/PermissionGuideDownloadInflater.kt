package com.zennoria.videodownloader.ui.customview

import android.view.LayoutInflater
import com.zennoria.videodownloader.databinding.DialogPermissionGuideDownloadBinding

/**
 * Function object handed to the base dialog so it can inflate the download permission guide
 * binding.
 */
internal object PermissionGuideDownloadInflater : (LayoutInflater) -> DialogPermissionGuideDownloadBinding {
    override fun invoke(inflater: LayoutInflater): DialogPermissionGuideDownloadBinding =
        DialogPermissionGuideDownloadBinding.inflate(inflater)
}
