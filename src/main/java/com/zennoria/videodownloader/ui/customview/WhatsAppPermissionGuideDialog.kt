package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.click
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPermissionGuideWhatsappBinding

/**
 * Shows how to pick WhatsApp's statuses folder.
 */
class WhatsAppPermissionGuideDialog(context: Context) :
    BaseSheetBindingDialog<DialogPermissionGuideWhatsappBinding>(context, WhatsAppPermissionGuideInflater) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Widens the window to fill the screen in both directions.
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Cancel only dismisses, since no follow-up action is given.
        binding.btnCancel click WhatsAppGuideClickAction(this, null)
    }
}
