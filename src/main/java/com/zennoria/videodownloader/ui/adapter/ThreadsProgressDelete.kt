package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding

// Threads "more" menu, unfinished group: delete it with its files
internal class ThreadsProgressDelete(
    private val adapter: ThreadsTaskAdapter,
    private val binding: AdapterThreadsTaskBinding,
    private val group: DownloadGroupEntity
) : () -> Unit {
    override fun invoke() = deleteGroup(adapter.context, group)
}
