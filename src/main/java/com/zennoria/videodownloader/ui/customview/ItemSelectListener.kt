package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.view.View

import com.chad.library.adapter4.BaseQuickAdapter
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.DialogRatingBinding
import com.zennoria.videodownloader.ui.adapter.RatingAdapter
import com.zennoria.videodownloader.ui.adapter.SpeedAdapter

import java.util.Locale

/** 通用 item 点击监听器 */
class ItemSelectListener(
    private val target: Any,
    private val mode: Int,
    private val binding: Any,
    private val extra: Any
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // Mode 0 needs a RatingAdapter, a DialogRatingBinding and a Context. Other modes need the
        // speed dialog, a SpeedAdapter and a (Float) -> Unit.
        when (mode) {
            0 -> {
                val binding = binding as DialogRatingBinding
                val context = extra as Context
                val ratingAdapter = target as RatingAdapter
                val currentRating = ratingAdapter.rating
                val selectedRating = ratingAdapter.getItem(position)
                // Tapping the star equal to the current rating lowers it by one. For example,
                // rating 3 and a tap on item 3 gives 2, while rating 1 and a tap on item 3 gives
                // 3.
                if (currentRating == selectedRating) {
                    ratingAdapter.rating -= 1
                } else {
                    ratingAdapter.rating = ratingAdapter.getItem(position)!!
                }
                // Only the first five items are refreshed. The payload 0 lets the adapter do a
                // partial rebind instead of a full one.
                ratingAdapter.notifyItemRangeChanged(0, 5, 0)

                val ratingValue = ratingAdapter.rating
                val text = binding.tvTips
                val image = binding.ivRating
                val button = binding.tvRate
                // Values outside 0..5 match no branch, and the image, tips and button keep their
                // previous state.
                when (ratingValue) {
                    0 -> {
                        image.setImageResource(R.mipmap.rating0)
                        text.text = context.getString(R.string.rating0_tips)
                        button.text = context.getString(R.string.rate)
                        button.setBackgroundResource(R.drawable.rating_button_gray)
                    }

                    // Ratings 1 to 4 turn the button into an upper-cased feedback action. Only 5
                    // offers the Google Play button, and 0 shows a gray button.
                    1 -> {
                        image.setImageResource(R.mipmap.rating1)
                        text.text = context.getString(R.string.rating1_tips)
                        button.text =
                            context.getString(R.string.feedback).uppercase(Locale.ROOT)
                        button.setBackgroundResource(R.drawable.yellow_bg)
                    }

                    2 -> {
                        image.setImageResource(R.mipmap.rating2)
                        text.text = context.getString(R.string.rating2_tips)
                        button.text =
                            context.getString(R.string.feedback).uppercase(Locale.ROOT)
                        button.setBackgroundResource(R.drawable.yellow_bg)
                    }

                    3 -> {
                        image.setImageResource(R.mipmap.rating3)
                        text.text = context.getString(R.string.rating3_tips)
                        button.text =
                            context.getString(R.string.feedback).uppercase(Locale.ROOT)
                        button.setBackgroundResource(R.drawable.yellow_bg)
                    }

                    4 -> {
                        image.setImageResource(R.mipmap.rating4)
                        text.text = context.getString(R.string.rating4_tips)
                        button.text =
                            context.getString(R.string.feedback).uppercase(Locale.ROOT)
                        button.setBackgroundResource(R.drawable.yellow_bg)
                    }

                    5 -> {
                        image.setImageResource(R.mipmap.rating5)
                        text.text = context.getString(R.string.rating5_tips)
                        button.text = context.getString(R.string.rate_on_google_play)
                        button.setBackgroundResource(R.drawable.blue_bg)
                    }
                }
            }

            else -> {
                val dialog = target as SpeedDialog
                val speedAdapter = binding as SpeedAdapter
                val action = extra as (Float) -> Unit
                // The dialog is dismissed before action runs, so the action never sees it open.
                dialog.dismiss()
                action(speedAdapter.items[position])
                // Every item is refreshed so both the previously selected speed and the new one
                // redraw.
                speedAdapter.speed = speedAdapter.items[position]
                speedAdapter.notifyItemRangeChanged(0, speedAdapter.items.size, 0)
            }
        }
    }
}
