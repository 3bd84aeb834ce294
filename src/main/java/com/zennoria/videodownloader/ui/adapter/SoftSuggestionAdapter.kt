package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterSoftSuggestionBinding

/**
 * Shows each suggestion string as-is. A null item leaves the text empty.
 */
class SoftSuggestionAdapter : BaseQuickAdapter<String, DataBindingHolder<AdapterSoftSuggestionBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSoftSuggestionBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        binding.tvText.text = item
    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterSoftSuggestionBinding> {
        return DataBindingHolder(R.layout.adapter_soft_suggestion, parent)
    }
}
