package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding

// Facebook "more" menu, unfinished group: delete it with its files
internal class FacebookProgressDelete(
    private val adapter: FacebookTaskAdapter,
    private val binding: AdapterFacebookTaskBinding,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Asks first. The record and files go off the main thread, the rows after.
     */
    override fun invoke() = deleteGroup(adapter.context, group)
}
