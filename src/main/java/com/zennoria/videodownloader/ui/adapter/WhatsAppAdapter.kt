package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.bean.WhatsAppBean
import com.zennoria.videodownloader.databinding.AdapterWhatsappBinding
import com.zennoria.videodownloader.ui.fragment.WhatsAppFragment
import com.zennoria.videodownloader.utils.GlideLoader

/**
 * WhatsApp statuses as a grid. In select mode a tap picks a status, otherwise it opens it; a long
 * press starts select mode. Payload 2 redraws the selection look.
 */
class WhatsAppAdapter(val fragment: WhatsAppFragment) :
    BaseQuickAdapter<WhatsAppBean, DataBindingHolder<AdapterWhatsappBinding>>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DataBindingHolder<AdapterWhatsappBinding>(R.layout.adapter_whatsapp, parent)

    override fun onBindViewHolder(holder: DataBindingHolder<AdapterWhatsappBinding>, position: Int, item: WhatsAppBean?) {
        val bean = item ?: return
        val binding = holder.binding
        GlideLoader.loadImage(bean.uri, binding.ivCover, 1f, 6)
        binding.ivVideo.isVisible = bean.isVideo
        bindSelect(binding, bean)
        binding.root.setOnClickListener {
            // Edit mode is read at tap time, so a row bound before select mode began still picks.
            if (App.instance.appViewModel.isEditMode.value == true) {
                bean.isSelect = !bean.isSelect
                // The row is redrawn here directly, not through the adapter; the fragment then
                // refreshes its own selection state.
                bindSelect(binding, bean)
                fragment.updateSelectState()
            } else {
                fragment.open(bean)
            }
        }
        // The long press is what turns on select mode for the grid.
        binding.root.setOnLongClickListener(ItemLongClickListener(this, 5, bean, binding))
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterWhatsappBinding>, position: Int, item: WhatsAppBean?, payloads: List<Any>
    ) {
        val bean = item ?: return
        // Only payload 2 is partial. An empty list or any other payload does a full bind,
        // listeners included.
        if (2 in payloads) bindSelect(holder.binding, bean) else onBindViewHolder(holder, position, item)
    }

    private fun bindSelect(binding: AdapterWhatsappBinding, bean: WhatsAppBean) {
        // The check shows in select mode only; a null mode value counts as off.
        binding.ivSelect.isVisible = App.instance.appViewModel.isEditMode.value == true
        binding.ivSelect.isSelected = bean.isSelect
        binding.selectView.isSelected = bean.isSelect
    }
}
