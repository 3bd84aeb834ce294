package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.databinding.DialogRenameBinding

// Rename dialog of a downloaded file, filled with its base name; onRename gets the new base name.
fun showRenameDialog(context: Context, name: String, onRename: (String) -> Unit) {
    object : BaseBindingDialog<DialogRenameBinding>(context, DialogRenameBinding::inflate, R.style.CustomDialog) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding.etRename.setText(name)
            binding.etRename.setSelection(name.length)
            binding.tvCancel.setOnClickListener { dismiss() }
            binding.tvConfirm.setOnClickListener {
                val newName = binding.etRename.text.toString().trim()
                dismiss()
                // a blank or unchanged name renames nothing
                if (newName.isNotEmpty() && newName != name) onRename(newName)
            }
            setOnDismissListener(RenameDismissListener(binding, this))
            binding.etRename.postDelayed(KeyboardShowRunnable(this, binding, 1), 200)
        }
    }.show()
}

// Asks before a task and its file are deleted; onConfirm runs on OK.
fun showConfirmDialog(context: Context, onConfirm: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(R.string.task_delete_confirm)
        .setNegativeButton(R.string.task_cancel, null)
        .setPositiveButton(R.string.task_delete) { _, _ -> onConfirm() }
        .show()
}

// A short notice of a finished action that closes itself.
fun showSuccessTip(activity: FragmentActivity, message: String) {
    val dialog = AlertDialog.Builder(activity).setMessage(message).show()
    dialog.window?.decorView?.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1500)
}
