package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.onClick
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPermissionGuideDownloadBinding

/**
 * This guide has no cancel button, so outside taps or back press are the only way to close it
 * without onGrant.
 */
class PermissionGuideForDownloadDialog(context: Context, private val onGrant: () -> Unit) :
    BaseSheetBindingDialog<DialogPermissionGuideDownloadBinding>(
        context,
        PermissionGuideDownloadInflater,
    ) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT


        binding.btnDone.onClick {
            dismiss()
            // Called after dismiss(), so the caller may show another dialog straight away.
            onGrant()
        }
    }

}
