package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterPrivateZoneBinding
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import com.zennoria.videodownloader.utils.GlideLoader
import com.zennoria.videodownloader.utils.isSelect

/**
 * Rows of the private zone. The check shows in lock mode, and on a row once it is selected.
 */
class PrivateZoneAdapter(private val lockMode: Boolean) :
    BaseQuickAdapter<DownloadEntity, DataBindingHolder<AdapterPrivateZoneBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPrivateZoneBinding>,
        position: Int,
        item: DownloadEntity?
    ) {
        // A null item leaves the row as it was.
        item ?: return
        val binding = holder.binding
        // A locked file lives at its lock path.
        GlideLoader.loadImage(item.str.parseExtraBean()?.lockPath ?: item.filePath, binding.ivCover, 1f, 8)
        binding.tvName.text = item.fileName
        bindSelect(binding, item)
    }

    // The payload bind refreshes only the check.
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterPrivateZoneBinding>,
        position: Int,
        item: DownloadEntity?,
        payloads: List<Any>
    ) {
        // An empty payload list means a full bind. Any payload at all only redraws the check, so
        // cover and name stay.
        if (payloads.isEmpty()) onBindViewHolder(holder, position, item) else item?.let { bindSelect(holder.binding, it) }
    }

    private fun bindSelect(binding: AdapterPrivateZoneBinding, item: DownloadEntity) {
        binding.ivSelect.isVisible = lockMode || item.isSelect
        // The icon follows isSelect, so in lock mode an unselected row shows the empty box.
        binding.ivSelect.setImageResource(if (item.isSelect) R.mipmap.checked else R.mipmap.uncheck)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterPrivateZoneBinding> = DataBindingHolder(R.layout.adapter_private_zone, parent)
}
