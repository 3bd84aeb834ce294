package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean

// Threads "more" menu, unfinished group: open its post
internal class ThreadsProgressOpenPost(
    private val item: ExtraBean,
    private val group: DownloadGroupEntity,
    private val adapter: ThreadsTaskAdapter
) : () -> Unit {
    override fun invoke() = openGroupSource(adapter.context, item)
}
