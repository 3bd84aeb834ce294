package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.click
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPermissionGuideWhatsappBinding

/**
 * Passes null for both context and inflater to the base sheet dialog.
 */
class WhatsAppPermissionGuideDialog protected constructor() :
    BaseSheetBindingDialog<DialogPermissionGuideWhatsappBinding>(null, null) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Widens the window to fill the screen in both directions.
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Cancel only dismisses, since no follow-up action is given.
        binding.btnCancel click WhatsAppGuideClickAction(this, null)
    }
}
