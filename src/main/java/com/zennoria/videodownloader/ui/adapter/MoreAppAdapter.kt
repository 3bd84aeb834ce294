package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.MoreAppBean
import com.zennoria.videodownloader.databinding.AdapterMoreAppBinding
import com.zennoria.videodownloader.utils.ToolUtil
import unnamed.buildSpannableString

/**
 * Lists apps with an icon, a title, a description prefixed by a tag image, and an OPEN or TRY
 * button.
 */
class MoreAppAdapter : BaseQuickAdapter<MoreAppBean, DataBindingHolder<AdapterMoreAppBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterMoreAppBinding>,
        position: Int,
        item: MoreAppBean?
    ) {
        val binding = holder.binding
        item?.apply {
            binding.icon.setImageResource(item.icon)
            binding.title.text = item.title
            binding.tvDesc.apply {
                // Builds the description with an inline tag image before the text. The sizes are
                // read from dimen resources and truncated to whole pixels.
                buildSpannableString {
                    addImage(
                        R.mipmap.family_app_tag, this@MoreAppAdapter.context.resources.getDimension(R.dimen.dp_1)
                            .toInt(),
                        this@MoreAppAdapter.context.resources.getDimension(R.dimen.dp_20)
                            .toInt(),
                        this@MoreAppAdapter.context.resources.getDimension(R.dimen.dp_10)
                            .toInt(),
                        6
                    )
                    addText(item.desc, null)
                }
            }
            binding.button.apply {
                // Checks whether the app is installed on every bind, so the button shows OPEN if
                // it is installed and TRY if not.
                val installed = ToolUtil.isAppInstalled(pkgName)
                setBackgroundResource(if (installed) R.drawable.facebook_button_bg else R.drawable.green_button_bg)
                "${if (installed) "OPEN" else "TRY"}".also {
                    text = it
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterMoreAppBinding>,
        position: Int,
        item: MoreAppBean?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        // The payload rebind refreshes only the button, so the install state can be updated
        // without redrawing the icon or description.
        item?.apply {
            binding.button.apply {
                val installed = ToolUtil.isAppInstalled(pkgName)
                setBackgroundResource(if (installed) R.drawable.facebook_button_bg else R.drawable.green_button_bg)
                "${if (installed) "OPEN" else "TRY"}".also {
                    text = it
                }
            }
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterMoreAppBinding> {
        return DataBindingHolder(R.layout.adapter_more_app, parent)
    }
}
