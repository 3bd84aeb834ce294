package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding

// Lemon8 "more" menu, finished group: rename the post
internal class Lemon8DownloadedRename(
    private val adapter: Lemon8TaskAdapter,
    private val binding: AdapterLemon8TaskBinding,
    private val item: ExtraBean,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * The row's root view goes along with the post data and the group for the rename helper.
     */
    override fun invoke() = renameGroup(adapter.context, binding.root, item, group)
}
