package com.zennoria.videodownloader.ui.customview

import android.app.Dialog
import android.content.DialogInterface

import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.utils.logEvent

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/** 通用 Dialog 消失监听器 */
class DialogDismissListener(
    private val target: Any,
    private val mode: Int
) : DialogInterface.OnDismissListener {

    /**
     * A bare callback always gets mode 2, so it lands in the else branch and is never cast as a
     * Dialog or job ref.
     */
    constructor(callback: (Int) -> Unit) : this(callback, 2)

    override fun onDismiss(dialog: DialogInterface?) {
        when (mode) {
            0 -> {
                // Mode 0 needs target to be a Dialog. Any other type throws ClassCastException
                // here.
                val dialog = target as Dialog
                CommonUtil.requestIgnoreBatteryOptimizations(dialog.context)
            }

            1 -> {
                logEvent("Window_ExitApp", "Click_Cancel")
                val advJobRef = target as Ref.ObjectRef<Job?>
                // A null element means no job was stored, and nothing is cancelled.
                advJobRef.element?.cancel(null)  //销毁
            }

            else -> {
                val callback = target as (Int) -> Unit
                // The callback gets the tab count read when the dialog closes, not when it was
                // created.
                val tabCount = CacheManager.getTabs().size
                callback.invoke(tabCount)
            }
        }
    }
}
