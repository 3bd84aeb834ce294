package com.zennoria.videodownloader.ui.customview

import android.widget.TextView

internal class WhatsAppGuideClickAction(
    private val dialog: WhatsAppPermissionGuideDialog,
    private val action: (() -> Unit)?
) : (TextView) -> Unit {
    /**
     * Dismisses first, then runs the optional action; a null action only closes.
     */
    override fun invoke(view: TextView) {
        dialog.dismiss()
        action?.invoke()
    }
}
