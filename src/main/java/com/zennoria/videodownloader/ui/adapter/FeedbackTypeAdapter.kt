package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterFeedbackTypeBinding

/**
 * Holds feedback type labels. Selection lives in selectedState, which is indexed by layout
 * position, so the list must not hold more than five items.
 */
class FeedbackTypeAdapter : BaseQuickAdapter<String, DataBindingHolder<AdapterFeedbackTypeBinding>>() {

    /**
     * One flag per row. Its fixed size of five caps the item count, and a sixth row would throw on
     * bind.
     */
    val selectedState = arrayListOf(false, false, false, false, false)
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterFeedbackTypeBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        binding.title.text = item
        binding.title.isSelected = selectedState[holder.layoutPosition]
    }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterFeedbackTypeBinding>,
        position: Int,
        item: String?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        // Partial rebind after a selection change only refreshes selected state and font. Typeface
        // is set only here, so a full bind leaves the layout's default font.
        binding.title.isSelected = selectedState[holder.layoutPosition]
        binding.title.typeface = ResourcesCompat.getFont(context,
            if (selectedState[holder.layoutPosition]) R.font.lexend_bold else R.font.lexend_regular
        )
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterFeedbackTypeBinding> {
        return DataBindingHolder(R.layout.adapter_feedback_type, parent)
    }


}
