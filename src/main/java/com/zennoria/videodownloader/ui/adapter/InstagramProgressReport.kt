package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Instagram "more" menu, unfinished group: report a problem
internal class InstagramProgressReport(
    private val adapter: InstagramTaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Reports with the adapter's context and the whole group.
     */
    override fun invoke() = reportGroup(adapter.context, group)
}
