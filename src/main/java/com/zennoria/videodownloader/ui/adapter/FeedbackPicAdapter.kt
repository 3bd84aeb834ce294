package com.zennoria.videodownloader.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterFeedbackPicBinding
import com.zennoria.videodownloader.ui.activity.FeedbackActivity
import com.zennoria.videodownloader.utils.GlideLoader

/**
 * Pictures attached to a feedback, as URI strings. A blank item is the add cell; it stays last
 * until MAX_PICS pictures are picked.
 */
class FeedbackPicAdapter : BaseQuickAdapter<String, DataBindingHolder<AdapterFeedbackPicBinding>>() {

    companion object {
        /**
         * The add cell is removed once this many pictures are picked.
         */
        const val MAX_PICS = 3
    }

    // the picked pictures, without the add cell
    val pics: List<String> get() = items.filter { it.isNotBlank() }

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterFeedbackPicBinding>,
        position: Int,
        item: String?
    ) {
        val ivPic = holder.binding.ivPic
        // A blank item draws the add picture.
        if (item.isNullOrBlank()) ivPic.setImageResource(R.mipmap.feedback_add_pic)
        else GlideLoader.loadImage(item, ivPic, 1f, 8)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterFeedbackPicBinding> {
        return DataBindingHolder(R.layout.adapter_feedback_pic, parent)
    }

    // the gallery's answer: the picture goes before the add cell, which leaves at MAX_PICS
    fun picAdapterResult(activity: FeedbackActivity): (Int, Intent?) -> Unit = { resultCode, data ->
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            // The add cell is last, so index pics.size puts the picture just before it. For
            // example, [a, ""] becomes [a, b, ""].
            add(pics.size, uri.toString())
            // At [a, b, c, ""], itemCount - 1 is 3, the add cell, which then goes.
            if (pics.size >= MAX_PICS) removeAt(itemCount - 1)
            activity.updateSubmitState()
        }
    }
}
