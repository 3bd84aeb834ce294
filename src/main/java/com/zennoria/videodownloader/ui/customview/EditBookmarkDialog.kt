package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.databinding.DialogEditBookmarkBinding

/**
 * Edits a bookmark's title and URL; the keyboard opens on the title. Save hands back the edited copy.
 */
class EditBookmarkDialog(
    context: Context,
    private val bookmark: WebInfoBean,
    private val onSave: (WebInfoBean) -> Unit
) : BaseBindingDialog<DialogEditBookmarkBinding>(context, DialogEditBookmarkBinding::inflate, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled in onCreate, which runs once per dialog instance, so a reshow keeps what was
        // typed.
        binding.etTitle.setText(bookmark.title)
        binding.etUrl.setText(bookmark.url)
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvSave.setOnClickListener {
            // copy leaves the stored bookmark unchanged; both fields are taken as typed, even when
            // empty.
            onSave(bookmark.copy(title = binding.etTitle.text.toString(), url = binding.etUrl.text.toString()))
            dismiss()
        }
        // once the window has focus
        binding.etTitle.postDelayed(KeyboardShowRunnable(this, binding, 0), 200)
    }
}
