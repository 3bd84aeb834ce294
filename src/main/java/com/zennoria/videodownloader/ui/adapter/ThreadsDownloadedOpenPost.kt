package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean

// Threads "more" menu, finished group: open its post
internal class ThreadsDownloadedOpenPost(
    private val item: ExtraBean,
    private val group: DownloadGroupEntity,
    private val adapter: ThreadsTaskAdapter
) : () -> Unit {
    override fun invoke() = openGroupSource(adapter.context, item)
}
