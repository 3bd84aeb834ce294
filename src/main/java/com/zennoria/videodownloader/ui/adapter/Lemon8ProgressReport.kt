package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Lemon8 "more" menu, unfinished group: report a problem
internal class Lemon8ProgressReport(
    private val adapter: Lemon8TaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Reports with the adapter's context and the whole group.
     */
    override fun invoke() = reportGroup(adapter.context, group)
}
