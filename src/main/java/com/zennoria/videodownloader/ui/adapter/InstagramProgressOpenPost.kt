package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean

// Instagram "more" menu, unfinished group: open its post
internal class InstagramProgressOpenPost(
    private val item: ExtraBean,
    private val group: DownloadGroupEntity,
    private val adapter: InstagramTaskAdapter
) : () -> Unit {
    /**
     * As for a finished group, the post is found from the ExtraBean, not the group.
     */
    override fun invoke() = openGroupSource(adapter.context, item)
}
