package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.welralia.ext.onClick
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogParseInstagramBinding

/**
 * Sheet shown while a link is parsed. Platform 0, 1 or 2 sets the title and spinner colour.
 */
class ParseInstagramDialog(
    private val context: Context,
    private val platform: Int,
) : BaseSheetBindingDialog<DialogParseInstagramBinding>(
    context,
    ParseInstagramInflater,
    R.style.BottomSheetDialog
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so the sheet fills the screen instead of wrapping its content.
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Any other platform value matches no branch, so the layout's default title and spinner
        // tint stay.
        when (platform) {
            0 -> {
                binding.tvTitle.text = context.getString(R.string.instagram_video)
                val color = ContextCompat.getColor(context, R.color.C_FF3367)
                // The tint goes on the indeterminate drawable, so it only shows while the bar
                // spins without a set progress.
                binding.progressBar.indeterminateTintList = ColorStateList.valueOf(color)
            }

            1 -> {
                binding.tvTitle.text = context.getString(R.string.threads_video)
                val color = ContextCompat.getColor(context, R.color.C_000000_5A5A5A)
                binding.progressBar.indeterminateTintList = ColorStateList.valueOf(color)

            }

            2 -> {
                binding.tvTitle.text = context.getString(R.string.lemon8_video)
                val color = ContextCompat.getColor(context, R.color.C_FFF20D)
                binding.progressBar.indeterminateTintList = ColorStateList.valueOf(color)
            }
        }

        // Cancel only closes the sheet. This dialog has no callback, so the caller learns nothing
        // of the close.
        binding.btnCancel.onClick {
            dismiss()
        }
    }
}
