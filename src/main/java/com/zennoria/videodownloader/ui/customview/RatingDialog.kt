package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.ext.click
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.DialogRatingBinding
import com.zennoria.videodownloader.ui.adapter.RatingAdapter

class RatingDialog(
    val parentContext: Context,
    val rateAction: () -> Unit,
    val feedbackAction: () -> Unit,
) :
    BaseSheetBindingDialog<DialogRatingBinding>(parentContext, RatingDialogInflater) {

    companion object {
        const val defaultRating = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches are ignored; the dialog closes only through confirm or close.
        setCanceledOnTouchOutside(false)
        window?.apply { attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT }
            ?.apply { attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT }

        binding.run {
            // Marked as shown on creation, even if the user closes without rating.
            CacheManager.setRatingDialogShown(true)
            val ratingAdapter = RatingAdapter(defaultRating).apply {
                submitList(listOf(1, 2, 3, 4, 5))
                setOnItemClickListener(ItemSelectListener(this, 0, binding, parentContext) as BaseQuickAdapter.OnItemClickListener<Int>)
            }
            // Five columns put the five stars on one row.
            rvStar.layoutManager = GridLayoutManager(context, 5)
            rvStar.adapter = ratingAdapter

            //确定
            binding.tvConfirm click {
                // A rating still at the default means no star was picked, so confirm does nothing.
                if (ratingAdapter.rating == defaultRating) {
                    //未选择
                    return@click
                } else if (ratingAdapter.rating == 5) {
                    rateAction.invoke()
                } else {
                    feedbackAction.invoke()
                }
                dismiss()
                // Stored only after a real choice, never when the dialog is just closed.
                SPUtil().put(true, "KEY_IS_RATE")
            }
            binding.icClose click { dismiss() }
        }
    }
}
