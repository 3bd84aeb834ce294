package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.AdapterRatingBinding

/**
 * Stars filled up to [rating], which starts at the constructor's value.
 */
class RatingAdapter(rating: Int = defaultRating) :
    BaseQuickAdapter<Int, DataBindingHolder<AdapterRatingBinding>>() {

    companion object {
        const val defaultRating = 0
    }

    var rating = rating

    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterRatingBinding>,
        position: Int,
        item: Int?
    ) {
        val binding = holder.binding
        item?.let {
            // Star values are compared against rating. With rating 3, items 1, 2 and 3 are filled
            // and items 4 and up stay empty. With rating 0, stars numbered 1 and up show empty.
            if (it <= rating) {
                binding.ivStar.setImageResource(R.mipmap.rating_star_fill)
            } else {
                binding.ivStar.setImageResource(R.mipmap.rating_star_empty)
            }

            // layoutPosition 4 is the fifth star, which assumes a five-item list.
            if (holder.layoutPosition == 4) {
                //最后一颗星绑定后延迟 500 ms 执行
                binding.ivStar.postDelayed({

                }, 500)
            }
        }
    }

    /**
     * The payload path redraws only the fill state, so rating changes can be refreshed without
     * running the full bind.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterRatingBinding>,
        position: Int,
        item: Int?,
        payloads: List<Any>
    ) {
        val binding = holder.binding
        item?.let {
            if (it <= rating) {
                binding.ivStar.setImageResource(R.mipmap.rating_star_fill)
            } else {
                binding.ivStar.setImageResource(R.mipmap.rating_star_empty)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterRatingBinding> {
        return DataBindingHolder(R.layout.adapter_rating, parent)
    }
}
