package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.welralia.ext.onClick
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogNotificationGuideBinding

/**
 * Bottom-sheet dialog that asks the user to enable notifications. onDismiss fires on every close
 * path, confirm included.
 */
class NotificationGuideDialog(
    context: Context,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
) : BaseSheetBindingDialog<DialogNotificationGuideBinding>(context, NotificationGuideInflater) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        binding.btnCancel.onClick {
            dismiss()
        }
        binding.btnEnable.onClick {
            dismiss()
            // Runs after dismiss(), so onDismiss has already been called by the time onConfirm
            // runs.
            onConfirm()
        }

        // Registered here so cancel, confirm, back press and outside taps all report through the
        // same callback.
        setOnDismissListener {
            onDismiss()

        }
    }
}
