package com.zennoria.videodownloader.ui.customview

import android.view.View

import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.databinding.DialogChooseSavePathBinding
import com.zennoria.videodownloader.ui.activity.SetActivity
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.actionGrantPermissions

import kotlin.jvm.internal.Ref

/** 保存路径选择点击监听器，需要权限时先申请权限 */
class SavePathClickListener(
    private val activity: SetActivity,
    private val binding: DialogChooseSavePathBinding,
    private val pathRef: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // When storage permission is needed, the switch to the public path happens only through
        // SavePathGrantedAction. On denial, SavePathDeniedAction runs instead.
        if (ToolUtil.needStoragePermission()) activity.actionGrantPermissions(
            false,
            SavePathGrantedAction(
                binding,
                pathRef
            ),
            SavePathDeniedAction
        )
        else {
            // No permission is needed, so the public option is checked and its path stored right
            // away.
            binding.iv1.setImageResource(R.mipmap.uncheck)
            binding.iv2.setImageResource(R.mipmap.checked)
            pathRef.element = FileUtil.getPublicPath()
        }
    }
}
