package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity

// Facebook "more" menu, finished group: share its files
internal class FacebookDownloadedShare(
    private val group: DownloadGroupEntity,
    private val adapter: FacebookTaskAdapter,
    private val isFacebookOrInstagram: Boolean
) : () -> Unit {
    /**
     * Only files that still exist are shared. With none left, a toast shows.
     */
    override fun invoke() = shareGroup(adapter.context, group, isFacebookOrInstagram)
}
