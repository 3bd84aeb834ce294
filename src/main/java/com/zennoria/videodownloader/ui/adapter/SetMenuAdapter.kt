package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.welralia.ext.hide
import com.welralia.ext.show
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.SetMenuBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.AdapterSetBinding
import com.zennoria.videodownloader.utils.ToolUtil

class SetMenuAdapter : BaseQuickAdapter<SetMenuBean, DataBindingHolder<AdapterSetBinding>>() {
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSetBinding>,
        position: Int,
        item: SetMenuBean?
    ) {
        val binding = holder.binding

        // A null item falls back to resource 0, which clears the icon.
        binding.ivLeft.setImageResource(item?.icon ?: 0)
        binding.tvTitle.text = item?.title
        binding.tvDesc.text = item?.desc
        binding.tvDesc.isVisible = item?.desc.isNullOrBlank().not()
        binding.tvTopTitle.text = item?.subTitle
        binding.tvTopTitle.isVisible = item?.subTitle.isNullOrBlank().not()

        // The left switch, the separator line and the success marker start hidden on every bind.
        // Recycled rows would otherwise keep visibility from other menu items.
        val clLeft = binding.clLeft
        clLeft.hide()

        val viewLine = binding.viewLine
        viewLine.hide()

        val clSuccess = binding.clSuccess
        clSuccess.hide()

        binding.viewTopLine.isVisible = item?.showTopLine == true

        // Rows are told apart by their localized title string, so renaming a string resource
        // changes which branch runs.
        when (item?.title) {
            context.getString(R.string.language) -> {
                binding.tvTopTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.C_FF7822_ED782C
                    )
                )
            }

            context.getString(R.string.theme) -> {
                binding.tvTopTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.C_FF7822_ED782C
                    )
                )
            }

            context.getString(R.string.version) -> {
                binding.tvTopTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.C_484848_738496
                    )
                )
            }

            context.getString(R.string.block_ads) -> {
                clLeft.show()

                binding.blockSwitch.isSelected = CacheManager.isBlockAdsEnabled()
                binding.blockSwitchOn.isSelected = binding.blockSwitch.isSelected

                //开启状态下直接把开关移到开启位置
                if (CacheManager.isBlockAdsEnabled()) {
                    // The offset is dp_15 to the right in LTR layouts and to the left in RTL
                    // layouts.
                    val dx: Float =
                        if (ToolUtil.isLtr(context)) {
                            context.resources.getDimension(R.dimen.dp_15)
                        } else {
                            -context.resources.getDimension(R.dimen.dp_15)
                        }

                    // A zero-duration TranslateAnimation with fillAfter snaps the knob to the "on"
                    // side without visible motion. The layout position itself does not change;
                    // only the drawn offset does.
                    val translateAnimation = TranslateAnimation(0F, dx, 0F, 0F)
                    translateAnimation.duration = 0
                    translateAnimation.fillAfter = true
                    binding.blockSwitchOn.startAnimation(translateAnimation)
                }
            }

            context.getString(R.string.save_path) -> {
                binding.tvTopTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.C_FF7822_ED782C
                    )
                )

                //是否点击过保存路径
                val isClickSavePath =
                    SPUtil().get(true, "KEY_IS_CLICK_SAVE_PATH") as Boolean
                // The success marker shows until the save path has been clicked. The preference
                // defaults to true.
                clSuccess.isVisible = isClickSavePath.not()
            }
        }
    }

    /**
     * The payload path updates only the text, the save-path marker and the block-ads switch. Icon
     * and title are left from the full bind.
     */
    override fun onBindViewHolder(
        holder: DataBindingHolder<AdapterSetBinding>,
        position: Int,
        item: SetMenuBean?,
        payloads: List<Any>
    ) {
        val binding = holder.binding

        binding.tvDesc.setText(item?.desc, TextView.BufferType.SPANNABLE)
        binding.tvDesc.isVisible = item?.desc.isNullOrBlank().not()
        binding.tvTopTitle.text = item?.subTitle
        binding.tvTopTitle.isVisible = item?.subTitle.isNullOrBlank().not()

        if (item?.title == context.getString(R.string.save_path)) {
            //是否点击过保存路径
            val isClickSavePath =
                SPUtil().get(true, "KEY_IS_CLICK_SAVE_PATH") as Boolean
            binding.clSuccess.isVisible = isClickSavePath.not()
        } else if (item?.title == context.getString(R.string.block_ads)) {
            val blockAdsEnabled = CacheManager.isBlockAdsEnabled()
            // The switch animates only when the stored setting differs from the displayed state.
            // Repeated payload refreshes therefore do not replay the slide.
            if (blockAdsEnabled != binding.blockSwitch.isSelected) {
                binding.blockSwitch.isSelected = CacheManager.isBlockAdsEnabled()
                binding.blockSwitchOn.isSelected = binding.blockSwitch.isSelected

                val dx = context.resources.getDimension(R.dimen.dp_15)

                if (binding.blockSwitch.isSelected) {
                    var dx1 = dx
                    if (ToolUtil.isLtr(context).not()) {
                        dx1 = -dx
                    }
                    val translateAnimation = TranslateAnimation(0F, dx1, 0F, 0F)
                    // A 150 ms slide moves the knob to the on offset. fillAfter keeps it there
                    // because the view's real position never moves.
                    translateAnimation.duration = 150
                    translateAnimation.fillAfter = true
                    binding.blockSwitchOn.startAnimation(translateAnimation)
                } else {
                    var dx1 = dx
                    if (ToolUtil.isLtr(context).not()) {
                        dx1 = -dx
                    }
                    // The reverse slide runs from the on offset back to 0. It assumes the knob was
                    // drawn at that offset by an earlier animation.
                    val translateAnimation = TranslateAnimation(dx1, 0F, 0F, 0F)
                    translateAnimation.duration = 150
                    translateAnimation.fillAfter = true
                    binding.blockSwitchOn.startAnimation(translateAnimation)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<AdapterSetBinding> {
        return DataBindingHolder(R.layout.adapter_set, parent)
    }
}
