package com.zennoria.videodownloader.ui.customview

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager

import com.zennoria.videodownloader.databinding.DialogRenameBinding

/** 重命名对话框 Dismiss 的监听器 */
class RenameDismissListener(
    private val binding: DialogRenameBinding,
    private val dialog: Dialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Focus is handed to focusHolder so no input field stays focused after the dialog closes.
        binding.etRename.clearFocus()
        binding.focusHolder.requestFocus()
        with(this.dialog.context) {
            binding.etRename.clearFocus()
            val im =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 places no restriction on hiding. The token comes from the rename field's
            // window.
            im.hideSoftInputFromWindow(binding.etRename.windowToken, 0)
        }
    }
}
