package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding

// Facebook "more" menu, finished group: rename the post
internal class FacebookDownloadedRename(
    private val adapter: FacebookTaskAdapter,
    private val binding: AdapterFacebookTaskBinding,
    private val item: ExtraBean,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Writes the new alias into the row's title and into the group's saved extra.
     */
    override fun invoke() = renameGroup(adapter.context, binding.root, item, group)
}
