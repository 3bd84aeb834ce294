package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterSpeedBinding

/**
 * speed is the current rate. A row is selected only when its value equals it exactly, as a Float.
 */
class SpeedAdapter(var speed: Float = 1F) : BaseQuickAdapter<Float, DataBindingHolder<AdapterSpeedBinding>>() {


    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSpeedBinding>,
        position: Int,
        item: Float?
    ) {
        val binding = holder.binding
        item?.let {
            // For example, 1.5F shows "1.5x" and 1F shows "1.0x".
            binding.tvTitle.text = "${it}x"
            binding.tvTitle.isSelected = speed == it
        }
    }

    /**
     * The partial bind only refreshes the selection state. Use it after changing speed so the
     * titles are not rebound.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSpeedBinding>,
        position: Int,
        item: Float?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        item?.let {
            binding.tvTitle.isSelected = speed == it
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterSpeedBinding> {
        return DataBindingHolder(R.layout.adapter_speed, parent)

    }
}
