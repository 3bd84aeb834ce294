package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.welralia.utils.CacheUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterResolutionBinding
import com.zennoria.videodownloader.utils.parse.bean.SourceBean

class ResolutionAdapter :
    BaseQuickAdapter<SourceBean, DataBindingHolder<AdapterResolutionBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterResolutionBinding>,
        position: Int,
        item: SourceBean?
    ) {
        val binding = holder.binding

        item?.let {
            // A resolution of "0P" means there is no resolution label, so "Video" is shown
            // instead.
            binding.tvName.text = if (it.resolutionP == "0P") "Video" else it.resolutionP
            // INVISIBLE rather than GONE keeps the check icon's space, so the row layout does not
            // shift when the selection changes.
            binding.ivCheck.visibility = if (it.isCheck) View.VISIBLE else View.INVISIBLE
            binding.ivBg.isSelected = it.isCheck
            binding.tvName.isSelected = it.isCheck
            // Non-free sources get the orange background and the VIP badge, shown at the bottom of
            // this block.
            binding.ivBg.setBackgroundResource(if (it.isFree) R.drawable.resolution_bg else R.drawable.resolution_bg_orange)
            val color = ContextCompat.getColor(
                context,
                if (it.isCheck) R.color.white else R.color.C_000000_E2E5EC
            )
            binding.tvFileSize.setTextColor(color)

            // A file size of zero or less hides the size label, though the text is still set.
            binding.tvFileSize.isVisible = it.fileSize > 0
            binding.tvFileSize.text = CacheUtil.formatSize(2, it.fileSize)
            binding.icVipMember.isVisible = it.isFree.not()
        }
    }

    /**
     * The payload path repeats the full bind, so any refresh redraws the selection, colours and
     * badges together.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterResolutionBinding>,
        position: Int,
        item: SourceBean?,
        payloads: List<Any>
    ) {
        val binding = holder.binding

        item?.let {
            binding.tvName.text = if (it.resolutionP == "0P") "Video" else it.resolutionP
            binding.ivCheck.visibility = if (it.isCheck) View.VISIBLE else View.INVISIBLE
            binding.ivBg.isSelected = it.isCheck
            binding.tvName.isSelected = it.isCheck
            binding.ivBg.setBackgroundResource(if (it.isFree) R.drawable.resolution_bg else R.drawable.resolution_bg_orange)
            val color = ContextCompat.getColor(
                context,
                if (it.isCheck) R.color.white else R.color.C_000000_E2E5EC
            )
            binding.tvFileSize.setTextColor(color)

            binding.tvFileSize.isVisible = it.fileSize > 0
            binding.tvFileSize.text = CacheUtil.formatSize(2, it.fileSize)
            binding.icVipMember.isVisible = it.isFree.not()
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterResolutionBinding> {
        return DataBindingHolder(
            R.layout.adapter_resolution,
            parent
        )
    }
}
