package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.welralia.ext.setDebouncedClickListener
import com.welralia.utils.StatusBarUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.DialogChooseSavePathBinding
import com.zennoria.videodownloader.ui.activity.SetActivity
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import kotlin.jvm.internal.Ref

//存储路径弹窗
class SavePathDialog(val activity: SetActivity, private val selectAction: (String) -> Unit) : BaseBindingDialog<DialogChooseSavePathBinding>(
    activity, SavePathInflater, R.style.CustomDialog
) {
    /**
     * The dialog fills the screen width, wraps its content height and is centred, then moves up by
     * half the status bar height.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowLayoutParams = window?.attributes
        windowLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowLayoutParams?.gravity = Gravity.CENTER
        windowLayoutParams?.y = -StatusBarUtil.getStatusBarHeight(context) / 2
        window?.attributes = windowLayoutParams

        // The choice is held in a shared reference, so the click listeners below read and change
        // one value and confirm sees the latest pick.
        val path = Ref.ObjectRef<String>().also {
            // A blank cached path is treated as unset and falls back to the first or second
            // default, picked by ToolUtil.
            val initialPath = CacheManager.getSavePath().takeIf(String::isNotBlank)
                ?: if (ToolUtil.preferFirstSavePath()) {
                    FileUtil.getFirstSavePath()
                } else {
                    FileUtil.getSecondSavePath()
                }
            it.element = initialPath //获取默认目录
        }
        // Any path other than the first default, including a custom one, marks the second row as
        // checked.
        if (path.element == FileUtil.getFirstSavePath()) {
            binding.iv1.setImageResource(R.mipmap.checked)
            binding.iv2.setImageResource(R.mipmap.uncheck)
        } else {
            binding.iv1.setImageResource(R.mipmap.uncheck)
            binding.iv2.setImageResource(R.mipmap.checked)
        }
        binding.btnConfirm.setDebouncedClickListener(StoragePathClickListener(path, selectAction, this))
        // The first row's listener gets the fixed argument 2, and the second row's listener is
        // given the activity.
        binding.cl1.setOnClickListener(ChooseSavePathClick(2, binding, path))
        binding.cl2.setOnClickListener(SavePathClickListener(activity, binding, path))
    }

}
