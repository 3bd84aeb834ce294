package com.zennoria.videodownloader.utils

import android.widget.Toast
import com.welralia.BaseApp

object ToastUtil {
    fun show(msg: String) {
        // Uses BaseApp's context, so it can be called without an activity at hand.
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
