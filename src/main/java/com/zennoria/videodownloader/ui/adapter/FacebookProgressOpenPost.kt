package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.data.bean.ExtraBean

// Facebook "more" menu, unfinished group: open its post
internal class FacebookProgressOpenPost(
    private val item: ExtraBean,
    private val group: DownloadGroupEntity,
    private val adapter: FacebookTaskAdapter
) : () -> Unit {
    /**
     * The post loads in the main screen's browser tab. Without a webUrl nothing opens.
     */
    override fun invoke() = openGroupSource(adapter.context, item)
}
