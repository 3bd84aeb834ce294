package com.zennoria.videodownloader.ui.activity

import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.base.BaseViewModel
import com.welralia.ext.setDebouncedClickListener
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.FeedbackBean
import com.zennoria.videodownloader.databinding.ActivityFeedbackBinding
import com.zennoria.videodownloader.ui.adapter.FeedbackPicAdapter
import com.zennoria.videodownloader.ui.adapter.ReportTypeAdapter
import com.zennoria.videodownloader.utils.ToastUtil

/**
 * Feedback form: types, text and up to three gallery pictures. No feedback server is known, so a
 * submitted form is logged as an analytics event.
 */
@Suppress("UNCHECKED_CAST")
class FeedbackActivity :
    BaseActivity<BaseViewModel, ActivityFeedbackBinding>(BaseViewModel::class.java, R.layout.activity_feedback) {

    private val typeAdapter = ReportTypeAdapter()
    private val picAdapter = FeedbackPicAdapter()

    override fun initView() {
        typeAdapter.submitList(resources.getStringArray(R.array.feedback_types).toList())
        typeAdapter.setOnItemClickListener(ItemClickListener(1, typeAdapter, this) as BaseQuickAdapter.OnItemClickListener<String>)
        binding.rvType.adapter = typeAdapter
        picAdapter.submitList(mutableListOf(""))
        picAdapter.setOnItemClickListener(ItemClickListener(0, picAdapter, this) as BaseQuickAdapter.OnItemClickListener<String>)
        binding.rvPic.adapter = picAdapter
        binding.etContent.doAfterTextChanged { updateSubmitState() }
        // Debounced, so a double tap does not log the form twice or finish twice.
        binding.tvSubmit.setDebouncedClickListener {
            val bean = FeedbackBean(
                typeAdapter.checkedStates.toMutableList(),
                binding.etContent.text.trim().toString(),
                picList = picAdapter.pics.toMutableList()
            )
            // The form travels as JSON in the event parameter.
            logEvent("Feedback_Submit", bean.toJsonString())
            ToastUtil.show(getString(R.string.feedback_thanks))
            finish()
        }
    }

    // submit needs 4 characters, a checked type or a picture
    fun updateSubmitState() {
        // Spaces do not count: "  ab  " has length 2.
        binding.tvSubmit.isEnabled = binding.etContent.text.trim().length >= 4 ||
            typeAdapter.checkedStates.any { it } || picAdapter.pics.isNotEmpty()
        // A dimmed button marks the disabled state.
        binding.tvSubmit.alpha = if (binding.tvSubmit.isEnabled) 1.0f else 0.5f
    }
}
