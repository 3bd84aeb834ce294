package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Threads "more" menu, finished group: share its files
internal class ThreadsDownloadedShare(
    private val group: DownloadGroupEntity,
    private val adapter: ThreadsTaskAdapter,
    private val isFacebookOrInstagram: Boolean
) : () -> Unit {
    override fun invoke() = shareGroup(adapter.context, group, isFacebookOrInstagram)
}
