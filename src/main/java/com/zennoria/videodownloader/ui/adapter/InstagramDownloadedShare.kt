package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Instagram "more" menu, finished group: share its files
internal class InstagramDownloadedShare(
    private val group: DownloadGroupEntity,
    private val adapter: InstagramTaskAdapter,
    private val isFacebookOrInstagram: Boolean
) : () -> Unit {
    /**
     * The flag is handed to shareGroup as given; this class never sets it.
     */
    override fun invoke() = shareGroup(adapter.context, group, isFacebookOrInstagram)
}
