package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding

// Lemon8 "more" menu, unfinished group: delete it with its files
internal class Lemon8ProgressDelete(
    private val adapter: Lemon8TaskAdapter,
    private val binding: AdapterLemon8TaskBinding,
    private val group: DownloadGroupEntity
) : () -> Unit {
    /**
     * Deleting an unfinished group uses the same helper as deleting a finished one.
     */
    override fun invoke() = deleteGroup(adapter.context, group)
}
