package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadEntity
import com.zennoria.videodownloader.ui.activity.MainActivity

// After a task was cancelled: its row goes, the web list and the browser's task strip recount.
internal fun deleteTaskOnMain(adapter: TaskAdapter, entity: DownloadEntity) {
    // The row goes before the recount, so the counts leave it out.
    adapter.fragment.removeTasks(mutableListOf(entity))
    adapter.fragment.refresh()
    // Nothing happens here while the main screen is not running.
    MainActivity.instance?.browserFragment?.refresh()
}
