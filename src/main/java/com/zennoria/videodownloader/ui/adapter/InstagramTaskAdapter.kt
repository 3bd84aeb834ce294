package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding
import com.zennoria.videodownloader.ui.fragment.InstagramTaskFragment

/**
 * Instagram downloads, one post per row (see GroupTaskAdapter).
 */
class InstagramTaskAdapter(val fragment: InstagramTaskFragment) : GroupTaskAdapter<AdapterInstagramTaskBinding>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterInstagramTaskBinding>(R.layout.adapter_instagram_task, parent)

    override fun bindListeners(
        binding: AdapterInstagramTaskBinding, group: DownloadGroupEntity, subEntity: DownloadEntity, extra: ExtraBean, playable: Boolean
    ) {
        // The trailing numbers differ between adapters: Lemon8 passes 2 and Threads 3, with 4 for
        // its long press.
        binding.root.setOnClickListener(TaskGroupClickListener(group, binding, this, subEntity, playable, extra.mediaType, 1))
        binding.root.setOnLongClickListener(ItemLongClickListener(group, binding, this, 1))
        // Only this adapter passes true here; the Lemon8 and Threads adapters pass false.
        binding.ivMore.setOnClickListener(MoreButtonClickListener(group, this, binding, subEntity, true, extra, 1))
    }
}
