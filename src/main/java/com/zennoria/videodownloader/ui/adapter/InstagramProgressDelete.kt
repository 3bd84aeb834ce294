package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding

// Instagram "more" menu, unfinished group: delete it with its files
internal class InstagramProgressDelete(
    private val adapter: InstagramTaskAdapter,
    private val binding: AdapterInstagramTaskBinding,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Deleting an unfinished group uses the same helper as deleting a finished one.
     */
    override fun invoke() = deleteGroup(adapter.context, group)
}
