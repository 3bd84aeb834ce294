package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterPasswordBinding

/**
 * Shows one cell per password character.
 */
class PasswordAdapter() :
    BaseQuickAdapter<String, DataBindingHolder<AdapterPasswordBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPasswordBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        item?.apply {
            binding.text.text = this
            // The text shows only for a non-blank value other than "-1". An empty or blank string
            // hides both the text and the placeholder.
            binding.text.visibility = if (!isNullOrBlank() && this != "-1") {
                View.VISIBLE
            } else View.GONE
            // The value "-1" marks a slot that shows the placeholder instead of any text.
            binding.placeholder.visibility = if (this == "-1") {
                View.VISIBLE
            } else View.GONE
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterPasswordBinding> {
        return DataBindingHolder(R.layout.adapter_password, parent)
    }
}
