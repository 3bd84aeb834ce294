package com.zennoria.videodownloader.ui.customview

import android.view.View
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.DialogChooseSavePathBinding
import com.zennoria.videodownloader.utils.FileUtil
import kotlin.jvm.internal.Ref

/**
 * First row of the save-path dialog: the app's own folder, which needs no permission. [kind] is
 * the fixed tag its caller passes; it does not change the click.
 */
class ChooseSavePathClick(
    kind: Int,
    private val binding: DialogChooseSavePathBinding,
    private val pathRef: Ref.ObjectRef<String>
) : View.OnClickListener {
    /**
     * Ticks the first row and unticks the second. The choice lives only in pathRef, read by
     * whoever holds the same ref.
     */
    override fun onClick(view: View) {
        binding.iv1.setImageResource(R.mipmap.checked)
        binding.iv2.setImageResource(R.mipmap.uncheck)
        pathRef.element = FileUtil.getFirstSavePath()
    }
}
