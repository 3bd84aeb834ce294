package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding
import com.zennoria.videodownloader.ui.fragment.Lemon8TaskFragment

/**
 * Lemon8 downloads, one post per row (see GroupTaskAdapter).
 */
class Lemon8TaskAdapter(val fragment: Lemon8TaskFragment) : GroupTaskAdapter<AdapterLemon8TaskBinding>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterLemon8TaskBinding>(R.layout.adapter_lemon8_task, parent)

    override fun bindListeners(
        binding: AdapterLemon8TaskBinding, group: DownloadGroupEntity, subEntity: DownloadEntity, extra: ExtraBean, playable: Boolean
    ) {
        // This adapter passes 2 to all three listeners; Instagram passes 1, and Threads passes 3
        // and 4.
        binding.root.setOnClickListener(TaskGroupClickListener(group, binding, this, subEntity, playable, extra.mediaType, 2))
        binding.root.setOnLongClickListener(ItemLongClickListener(group, binding, this, 2))
        // False here, as in Threads; only the Instagram adapter passes true.
        binding.ivMore.setOnClickListener(MoreButtonClickListener(group, this, binding, subEntity, false, extra, 2))
    }
}
