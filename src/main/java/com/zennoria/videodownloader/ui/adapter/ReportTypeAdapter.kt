package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterReportTypeBinding

class ReportTypeAdapter :
    BaseQuickAdapter<String, DataBindingHolder<AdapterReportTypeBinding>>() {

    /**
     * There are five fixed flags indexed by layoutPosition. A list longer than five items throws
     * IndexOutOfBounds on bind.
     */
    var checkedStates = mutableListOf(false, false, false, false, false)

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterReportTypeBinding>,
        position: Int,
        item: String?
    ) {
        val binding = holder.binding
        binding.tvName.text = item

        binding.ivCheck.setImageResource(
            if (checkedStates[holder.layoutPosition]) R.mipmap.report_check else R.mipmap.report_normal
        )
    }

    /**
     * The payload path updates only the check icon. The name text is left as the full bind set it.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterReportTypeBinding>,
        position: Int,
        item: String?,
        payloads: List<Any>
    ) {
        val binding = holder.binding

        binding.ivCheck.setImageResource(
            if (checkedStates[holder.layoutPosition]) R.mipmap.report_check else R.mipmap.report_normal
        )
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterReportTypeBinding> {
        return DataBindingHolder(
            R.layout.adapter_report_type,
            parent
        )
    }
}
