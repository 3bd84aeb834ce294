package com.zennoria.videodownloader.ui.customview

import android.view.View

import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.DialogSavePathBinding
import com.zennoria.videodownloader.utils.FileUtil

import kotlin.jvm.internal.Ref

/** 储存位置选择点击监听器 */
class StorageOptionClickListener(
    private val binding: DialogSavePathBinding,
    private val pathRef: Ref.ObjectRef<Any?>,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 selects internal storage, and any other mode selects external. Both use the
        // "DownloadX" folder name, so only the root differs.
        when (mode) {
            0 -> {
                binding.ivInternalCheck.setImageResource(R.mipmap.checked)
                binding.ivExternalCheck.setImageResource(R.mipmap.uncheck)
                // The check icons and pathRef change together, keeping the shown choice equal to
                // the stored path.
                pathRef.element = FileUtil.getInternalDir("DownloadX")
            }

            else -> {
                binding.ivInternalCheck.setImageResource(R.mipmap.uncheck)
                binding.ivExternalCheck.setImageResource(R.mipmap.checked)
                pathRef.element = FileUtil.getExternalDir("DownloadX")
            }
        }
    }
}
