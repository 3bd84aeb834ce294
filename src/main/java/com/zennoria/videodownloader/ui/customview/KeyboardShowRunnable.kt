package com.zennoria.videodownloader.ui.customview

import androidx.databinding.ViewDataBinding

import com.welralia.utils.KeyboardUtil
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.databinding.DialogEditBookmarkBinding
import com.zennoria.videodownloader.databinding.DialogRenameBinding

/** Dialog 打开后显示输入法的 Runnable */
class KeyboardShowRunnable(
    private val dialog: BaseBindingDialog<*>,
    private val binding: ViewDataBinding,
    private val mode: Int
) : Runnable {
    override fun run() {
        // Mode picks the binding type. A mismatched binding throws ClassCastException.
        when (mode) {
            0 -> {
                val binding = binding as DialogEditBookmarkBinding
                KeyboardUtil.showSoftInput(
                    dialog.context,
                    binding.etTitle
                )
            }

            else -> {
                val binding = binding as DialogRenameBinding
                KeyboardUtil.showSoftInput(
                    dialog.context,
                    binding.etRename
                )
            }
        }
    }
}
