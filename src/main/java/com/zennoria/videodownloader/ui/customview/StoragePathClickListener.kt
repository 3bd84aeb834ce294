package com.zennoria.videodownloader.ui.customview

import android.widget.TextView
import com.zennoria.videodownloader.base.BaseBindingDialog
import com.zennoria.videodownloader.data.local.CacheManager
import kotlin.jvm.internal.Ref

internal class StoragePathClickListener(
    private val path: Ref.ObjectRef<String>,
    private val selectAction: (String) -> Unit,
    private val dialog: BaseBindingDialog<*>
) :(TextView)-> Unit{
    override fun invoke(view: TextView) {
        //修改返回的保存的目录
        if (path.element != CacheManager.getSavePath()) {
            CacheManager.setSavePath(path.element)
            selectAction(path.element)
        }
        dialog.dismiss()
    }
}
