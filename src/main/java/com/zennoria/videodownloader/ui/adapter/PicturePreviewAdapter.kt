package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterPicturePreviewBinding
import com.zennoria.videodownloader.utils.GlideLoader
import com.zennoria.videodownloader.utils.ToolUtil

/**
 * Each item is an image URL. The preview's background drawable is picked from sourceUrl, so every
 * row shares one background style.
 */
class PicturePreviewAdapter(val sourceUrl: String) :
    BaseQuickAdapter<String, DataBindingHolder<AdapterPicturePreviewBinding>>() {
    var selectedPosition = 0

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPicturePreviewBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        item?.let {
            GlideLoader.loadImage(it, binding.ivIcon, 1f, 12)

            // The checks run in order and the first match wins. Any URL not recognised as L8, Ts
            // or Fb falls through to the Ins background.
            val resId = when {
                ToolUtil.isL8Url(sourceUrl) -> R.drawable.img_pre_bg_l8
                ToolUtil.isTsUrl(sourceUrl) -> R.drawable.img_pre_bg_ts
                ToolUtil.isFbUrl(sourceUrl) -> R.drawable.img_pre_bg_fb
                else -> R.drawable.img_pre_bg_ins
            }
            binding.ivBg.setBackgroundResource(resId)

            // Only the row at selectedPosition shows the highlight background. After changing
            // selectedPosition, notify the old and new positions so both rebind.
            binding.ivBg.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        }
    }

    /**
     * This is the payload path for partial refreshes. It only toggles the highlight, which skips
     * reloading the image through Glide.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPicturePreviewBinding>,
        position: Int,
        item: String?,
        payloads: List<Any>
    ) {
        val binding = holder.binding

        item?.let {

            binding.ivBg.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterPicturePreviewBinding> {
        return DataBindingHolder(
            R.layout.adapter_picture_preview,
            parent
        )
    }
}
