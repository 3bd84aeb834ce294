package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.onClick
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPermissionRequiredBinding

/**
 * Shares its layout with PermissionForWhatsAppDialog and overrides the text and button background
 * for the gallery case.
 */
class PermissionForDownloadDialog(
    private val context: Context,
    private val onGrant: () -> Unit
) : BaseSheetBindingDialog<DialogPermissionRequiredBinding>(context,PermissionForDownloadInflater) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // These overrides run every time onCreate runs, so they replace the layout's
        // WhatsApp-oriented defaults.
        binding.tvDes.setText(context.getString(R.string.permission_for_gallery))
        binding.btnDone.setText(context.getString(R.string.grant_permission))
        binding.btnDone.setBackgroundResource(R.drawable.facebook_button_bg)
        binding.btnCancel.onClick {
            dismiss()
        }

        binding.btnDone.onClick {
            // Dismiss comes first so the sheet is already closing when onGrant opens a system
            // permission prompt.
            dismiss()
            onGrant()
        }
    }
}
