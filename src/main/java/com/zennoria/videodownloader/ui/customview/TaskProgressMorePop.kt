package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.arialyy.aria.core.download.DownloadEntity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.PopTaskProgressBinding

/**
 * Menu of an unfinished task, dropped below the row's more icon. isPause is true while the task
 * runs (Aria state 4): the first item then reads "Pause", else "Resume". The social lists pass
 * their platform (1 Facebook, 2 Instagram, 3 Threads, 4 Lemon8); the web list leaves it 0.
 */
class TaskProgressMorePop(
    context: Context,
    platform: Int = 0,
    entity: DownloadEntity,
    isPause: Boolean,
    pauseOrResume: () -> Unit,
    report: () -> Unit,
    visitWebsite: () -> Unit,
    delete: () -> Unit
) : PopupWindow(context) {

    init {
        val binding = PopTaskProgressBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        binding.tvName.text = entity.fileName
        binding.tvPause.setText(if (isPause) R.string.task_pause else R.string.task_resume)
        item(binding.tvPause, pauseOrResume)
        item(binding.tvReport, report)
        item(binding.tvVisit, visitWebsite)
        item(binding.tvDelete, delete)
    }

    private fun item(view: View, action: () -> Unit) = view.setOnClickListener {
        dismiss()
        action()
    }

    fun show(anchor: View) = showAsDropDown(anchor)
}
