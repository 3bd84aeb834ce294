package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding

// Facebook "more" menu, finished group: delete it with its files
internal class FacebookDownloadedDelete(
    private val adapter: FacebookTaskAdapter,
    private val group: DownloadGroupEntity,
    private val binding: AdapterFacebookTaskBinding
) : () -> Unit {
    /**
     * Asks first. Nothing happens when the context is not a SocialActivity.
     */
    override fun invoke() = deleteGroup(adapter.context, group)
}
