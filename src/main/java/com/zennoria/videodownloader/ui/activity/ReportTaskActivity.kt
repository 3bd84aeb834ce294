package com.zennoria.videodownloader.ui.activity

import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.base.BaseViewModel
import com.welralia.ext.setDebouncedClickListener
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivityReportTaskBinding
import com.zennoria.videodownloader.ui.adapter.ReportTypeAdapter
import com.zennoria.videodownloader.utils.ToastUtil

/**
 * Report a problem with a task: types and text. No report server is known, so a report is logged
 * as an analytics event.
 */
class ReportTaskActivity :
    BaseActivity<BaseViewModel, ActivityReportTaskBinding>(BaseViewModel::class.java, R.layout.activity_report_task) {

    private val typeAdapter = ReportTypeAdapter()

    override fun initView() {
        val types = resources.getStringArray(R.array.report_types).toList()
        typeAdapter.submitList(types)
        @Suppress("UNCHECKED_CAST")
        typeAdapter.setOnItemClickListener(ItemClickListener(5, typeAdapter, this) as BaseQuickAdapter.OnItemClickListener<String>)
        binding.rvType.adapter = typeAdapter
        // the rule of ItemClickListener kind 5, for typing
        binding.etContent.doAfterTextChanged {
            // Submitting is allowed with at least 4 non-blank characters or any type checked. For
            // example, "  ab  " trims to 2 characters and counts only if a type is checked.
            binding.tvSubmit.isEnabled = binding.etContent.text.trim().length >= 4 || typeAdapter.checkedStates.any { it }
            binding.tvSubmit.alpha = if (binding.tvSubmit.isEnabled) 1.0f else 0.5f
        }
        binding.tvSubmit.setDebouncedClickListener {
            // checkedStates is indexed like report_types, so both must have the same length and
            // order.
            val checked = types.filterIndexed { i, _ -> typeAdapter.checkedStates[i] }
            // "url": the task's address, when a task row opened the report
            logEvent("Report_Task", "${intent.getStringExtra("url")} $checked ${binding.etContent.text.trim()}")
            ToastUtil.show(getString(R.string.feedback_thanks))
            finish()
        }
    }
}
