package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.HomeMenuBean
import com.zennoria.videodownloader.databinding.AdapterHomeMenuBinding

/**
 * Shows a static menu of icon and title pairs taken from HomeMenuBean.
 */
class HomeMenuAdapter :
    BaseQuickAdapter<HomeMenuBean, DataBindingHolder<AdapterHomeMenuBinding>>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterHomeMenuBinding> {
        return DataBindingHolder(R.layout.adapter_home_menu, parent)
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterHomeMenuBinding>,
        position: Int,
        item: HomeMenuBean?
    ) {
        val binding = holder.binding
        // The non-null assertion throws if a null item is bound. Every entry in the list must be
        // non-null.
        binding.icon.setImageResource(item!!.res)
        binding.title.text = item.title
    }
}
