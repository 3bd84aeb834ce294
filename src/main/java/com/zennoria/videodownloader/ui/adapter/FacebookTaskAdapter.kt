package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding
import com.zennoria.videodownloader.ui.fragment.FacebookTaskFragment

/**
 * Facebook downloads, one post per row (see GroupTaskAdapter).
 */
class FacebookTaskAdapter(val fragment: FacebookTaskFragment) : GroupTaskAdapter<AdapterFacebookTaskBinding>() {

    /**
     * The layout must carry the ids GroupTaskAdapter looks up by id.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterFacebookTaskBinding>(R.layout.adapter_facebook_task, parent)

    /**
     * The listeners are set on every full bind, so they hold the group now in the row.
     */
    override fun bindListeners(
        binding: AdapterFacebookTaskBinding, group: DownloadGroupEntity, subEntity: DownloadEntity, extra: ExtraBean, playable: Boolean
    ) {
        binding.root.setOnClickListener(TaskGroupClickListener(group, binding, this, subEntity, playable, extra.mediaType, 0))
        // the Facebook branch of the long click reads the adapter first
        binding.root.setOnLongClickListener(ItemLongClickListener(this, 0, group, binding))
        binding.ivMore.setOnClickListener(MoreButtonClickListener(group, this, binding, subEntity, true, extra, 0))
    }
}
