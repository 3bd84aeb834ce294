package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterLanguageBinding
import com.zennoria.videodownloader.utils.ToolUtil

/**
 * Row 0 is treated as the default language entry. selectedPosition is a layout position, and 0 is
 * selected at start.
 */
class LanguageAdapter (layoutResId: Int) :
    BaseQuickAdapter<String, DataBindingHolder<AdapterLanguageBinding>>() {
    var selectedPosition = 0

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterLanguageBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        // Only the first row gets the localized "(default)" suffix, for example
        // "English(Default)". Other rows show just the display name.
        val name = if (holder.layoutPosition > 0) {
            ToolUtil.getLanguageDisplayName(item)
        } else {
            String.format("%s(%s)", ToolUtil.getLanguageDisplayName(item), context.resources.getString(R.string.default_str))
        }
        binding.name.text = name
        // Maps language tags to flag images. Several tags share one image, such as zh and zh-rTW,
        // or hi with mr, gu and ta. Any unlisted or null tag falls back to the en flag.
        val flagId = when (item) {
            "en" -> R.mipmap.flag_en
            "in" -> R.mipmap.flag_in
            "ms" -> R.mipmap.flag_ms
            "sv" -> R.mipmap.flag_sv
            "de" -> R.mipmap.flag_de
            "vi" -> R.mipmap.flag_vi
            "tr" -> R.mipmap.flag_tr
            "ru" -> R.mipmap.flag_ru
            "th" -> R.mipmap.flag_th
            "es" -> R.mipmap.flag_es
            "pt" -> R.mipmap.flag_pt
            "fr" -> R.mipmap.flag_fr
            "ja" -> R.mipmap.flag_ja
            "zh" -> R.mipmap.flag_zh
            "zh-rTW" -> R.mipmap.flag_zh
            "sq" -> R.mipmap.flag_sq
            "hi" -> R.mipmap.flag_hi
            "mr" -> R.mipmap.flag_hi
            "km" -> R.mipmap.flag_km
            "gu" -> R.mipmap.flag_hi
            "ta" -> R.mipmap.flag_hi
            "hu" -> R.mipmap.flag_hu
            "cs" -> R.mipmap.flag_cs
            "fa" -> R.mipmap.flag_fa
            "ka" -> R.mipmap.flag_ka
            "uk" -> R.mipmap.flag_uk
            "it" -> R.mipmap.flag_it
            "sk" -> R.mipmap.flag_sk
            "ar" -> R.mipmap.flag_ar
            "fil" -> R.mipmap.flag_fil
            "el" -> R.mipmap.flag_el
            "bn" -> R.mipmap.flag_bn
            "az" -> R.mipmap.flag_az
            "iw" -> R.mipmap.flag_iw
            "ko" -> R.mipmap.flag_ko
            "bg" -> R.mipmap.flag_bg
            "ur" -> R.mipmap.flag_ur
            "uz" -> R.mipmap.flag_uz
            "pl" -> R.mipmap.flag_pl
            "ro" -> R.mipmap.flag_ro
            "lo" -> R.mipmap.flag_lo
            "am" -> R.mipmap.flag_am
            "my" -> R.mipmap.flag_my
            else -> R.mipmap.flag_en
        }
        binding.flag.setImageResource(flagId)

        // The selected state is compared by layout position, so selectedPosition must be updated
        // against the current layout order.
        binding.indicator.isSelected = selectedPosition == holder.layoutPosition
        binding.name.setTextColor(ContextCompat.getColor(context, if (selectedPosition == holder.layoutPosition) R.color.white else R.color.C_000000_FFFFFF))
        binding.name.typeface = ResourcesCompat.getFont(context, if (selectedPosition == holder.layoutPosition) R.font.lexend_bold else R.font.lexend_regular)

    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterLanguageBinding>,
        position: Int,
        item: String?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        // A payload rebind only restyles the selection (indicator, colour and font) and leaves the
        // name and flag untouched. It must stay consistent with the full bind.
        binding.indicator.isSelected = selectedPosition == holder.layoutPosition
        binding.name.setTextColor(ContextCompat.getColor(context, if (selectedPosition == holder.layoutPosition) R.color.white else R.color.C_000000_FFFFFF))
        binding.name.typeface = ResourcesCompat.getFont(context, if (selectedPosition == holder.layoutPosition) R.font.lexend_bold else R.font.lexend_regular)

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterLanguageBinding> {
        return DataBindingHolder(R.layout.adapter_language, parent)
    }
}
