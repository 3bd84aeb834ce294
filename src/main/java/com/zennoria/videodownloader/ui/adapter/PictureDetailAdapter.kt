package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterPictureDetailBinding
import com.zennoria.videodownloader.utils.GlideLoader

/**
 * Shows downloaded entries as thumbnails loaded from each entry's local file path.
 */
class PictureDetailAdapter :
    BaseQuickAdapter<DownloadEntity, DataBindingHolder<AdapterPictureDetailBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPictureDetailBinding>,
        position: Int,
        item: DownloadEntity?
    ) {
        val binding = holder.binding
        item?.apply {
            // Loads from filePath with arguments 1.0f and 12.
            GlideLoader.loadImage(
                filePath,
                binding.ivIcon,
                1.0f,
                12
            )
            // The video badge relies on a substring check, so any path containing ".mp4", even in
            // a directory name, gets the badge, and other video formats do not.
            binding.badge.visibility = if (filePath.contains(".mp4")) {
                View.VISIBLE
            } else View.GONE
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterPictureDetailBinding> {
        return DataBindingHolder(R.layout.adapter_picture_detail, parent)
    }

}
