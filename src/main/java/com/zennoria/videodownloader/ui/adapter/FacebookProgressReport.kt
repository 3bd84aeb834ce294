package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Facebook "more" menu, unfinished group: report a problem
internal class FacebookProgressReport(
    private val adapter: FacebookTaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * The report screen gets the post's address from the group's extra.
     */
    override fun invoke() = reportGroup(adapter.context, group)
}
