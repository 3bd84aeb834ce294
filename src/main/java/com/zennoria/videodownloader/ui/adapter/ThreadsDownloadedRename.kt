package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding

// Threads "more" menu, finished group: rename the post
internal class ThreadsDownloadedRename(
    private val adapter: ThreadsTaskAdapter,
    private val binding: AdapterThreadsTaskBinding,
    private val item: ExtraBean,
    private val group: DownloadGroupEntity
) : () -> Unit {
    override fun invoke() = renameGroup(adapter.context, binding.root, item, group)
}
