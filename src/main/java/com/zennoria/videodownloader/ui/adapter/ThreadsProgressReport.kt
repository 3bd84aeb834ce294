package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Threads "more" menu, unfinished group: report a problem
internal class ThreadsProgressReport(
    private val adapter: ThreadsTaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    override fun invoke() = reportGroup(adapter.context, group)
}
