package com.zennoria.videodownloader.ui.customview

import android.content.DialogInterface

/** 通用消失监听器 */
class DismissActionListener(
    private val mode: Int,
    private val dismissAction: () -> Unit
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Every mode runs the same dismissAction, so the mode value does not change behaviour.
        when (mode) {
            0 -> {
                dismissAction()
            }

            1 -> {
                dismissAction()
            }

            else -> {
                dismissAction()
            }
        }
    }
}
