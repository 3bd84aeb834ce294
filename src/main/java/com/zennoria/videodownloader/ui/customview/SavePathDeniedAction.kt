package com.zennoria.videodownloader.ui.customview

import com.welralia.BaseApp
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.utils.ToastUtil

/** Storage permission refused: the choice stays as it was, a toast says why. */
object SavePathDeniedAction : () -> Unit {
    override fun invoke() = ToastUtil.show(BaseApp.getContext().getString(R.string.set_storage_denied))
}
