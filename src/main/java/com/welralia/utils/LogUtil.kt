package com.welralia.utils

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    // tag is a short context such as "M3U8Parser", msg the detail
    fun log(tag: String, msg: String) {
        // This form logs at error level under the fixed tag, with the caller's tag put in the
        // message.
        Log.e(TAG, "$tag: $msg")
    }
}
