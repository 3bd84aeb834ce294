package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.onClick
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPermissionRequiredBinding

/**
 * Uses the shared permission layout's default text unchanged. Only the Done button triggers
 * onGrant.
 */
class PermissionForWhatsAppDialog(context: Context, private val onGrant: () -> Unit) :
    BaseSheetBindingDialog<DialogPermissionRequiredBinding>(
        context, PermissionForWhatsAppInflater
    ) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT


        binding.btnCancel.onClick {
            dismiss()
        }
        binding.btnDone.onClick {
            // Cancel, back press or an outside tap close the sheet without calling onGrant.
            dismiss()
            onGrant()
        }
    }


}
