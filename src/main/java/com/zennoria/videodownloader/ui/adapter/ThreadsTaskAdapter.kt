package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding
import com.zennoria.videodownloader.ui.fragment.ThreadsTaskFragment

/**
 * Threads downloads, one post per row (see GroupTaskAdapter).
 */
class ThreadsTaskAdapter(val fragment: ThreadsTaskFragment) : GroupTaskAdapter<AdapterThreadsTaskBinding>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterThreadsTaskBinding>(R.layout.adapter_threads_task, parent)

    override fun bindListeners(
        binding: AdapterThreadsTaskBinding, group: DownloadGroupEntity, subEntity: DownloadEntity, extra: ExtraBean, playable: Boolean
    ) {
        binding.root.setOnClickListener(TaskGroupClickListener(group, binding, this, subEntity, playable, extra.mediaType, 3))
        binding.root.setOnLongClickListener(ItemLongClickListener(group, binding, this, 4))
        binding.ivMore.setOnClickListener(MoreButtonClickListener(group, this, binding, subEntity, false, extra, 3))
    }
}
