package com.zennoria.videodownloader.utils

import android.content.Context
import android.webkit.CookieManager
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.R

object WebViewUtil {
    // false when no WebView provider is installed or enabled
    fun isWebViewAvailable(context: Context): Boolean = try {
        // Touching CookieManager loads the WebView provider. Its absence throws, so any Throwable
        // counts as unavailable.
        CookieManager.getInstance()
        true
    } catch (e: Throwable) {
        false
    }

    // tells the user and opens the store page of the system WebView
    fun onWebViewUnavailable(context: Context) {
        ToastUtil.show(context.getString(R.string.webview_unavailable))
        CommonUtil.openAppStore("com.google.android.webview")
    }
}
