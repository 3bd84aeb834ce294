package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.databinding.AdapterSearchHistoryBinding

class SearchHistoryAdapter :
    BaseQuickAdapter<WebInfoBean, DataBindingHolder<AdapterSearchHistoryBinding>>() {
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSearchHistoryBinding>,
        position: Int,
        item: WebInfoBean?
    ) {
        val binding = holder.binding

        binding.tvTitle.text = item?.title
        binding.tvUrl.text = item?.url
        // The delete icon is hidden on the final row only. Rebinding after insert or remove is
        // needed to keep this correct.
        binding.ivDelete.isVisible = holder.layoutPosition != items.size - 1

        // The favicon comes from Google's s2 service at 64px and is downscaled to 50px. The
        // placeholder and error drawables share the same round background.
        val url = "https://www.google.com/s2/favicons?sz=64&domain_url=${item?.url}"
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.round_bg)
            .error(R.drawable.round_bg)
            .override(50)
            .into(binding.icCollet)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterSearchHistoryBinding> {
        return DataBindingHolder(
            R.layout.adapter_search_history,
            parent
        )
    }
}
