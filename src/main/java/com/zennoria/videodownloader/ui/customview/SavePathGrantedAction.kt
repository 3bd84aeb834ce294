package com.zennoria.videodownloader.ui.customview

import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.DialogChooseSavePathBinding
import com.zennoria.videodownloader.utils.FileUtil
import kotlin.jvm.internal.Ref

/** Storage permission granted: the public folder becomes the choice. */
class SavePathGrantedAction(
    private val binding: DialogChooseSavePathBinding,
    private val pathRef: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        binding.iv1.setImageResource(R.mipmap.uncheck)
        binding.iv2.setImageResource(R.mipmap.checked)
        pathRef.element = FileUtil.getPublicPath()
    }
}
