package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding

// Instagram "more" menu, finished group: rename the post
internal class InstagramDownloadedRename(
    private val adapter: InstagramTaskAdapter,
    private val binding: AdapterInstagramTaskBinding,
    private val item: ExtraBean,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * The row's root view goes along with the post data and the group, for the rename helper to
     * use.
     */
    override fun invoke() = renameGroup(adapter.context, binding.root, item, group)
}
