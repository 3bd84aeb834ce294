package com.zennoria.videodownloader.utils

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welralia.ext.gson
import com.zennoria.videodownloader.data.local.CacheManager

private const val OUTER_HTML = "document.documentElement.outerHTML"

/**
 * Loads [url] and hands the page's HTML to [onHtml] on the main thread each time a load
 * finishes. With [desktop] the page is asked for as a desktop browser.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.loadHtml(url: String, desktop: Boolean, onHtml: (html: String) -> Unit) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // Needs a non-empty userAgentList. Without desktop the agent is left untouched, so an earlier
    // desktop call still applies.
    if (desktop) settings.userAgentString = CacheManager.userAgentList[0]
    // Replaces the WebView's current client, so earlier page callbacks stop.
    webViewClient = object : WebViewClient() {
        // A null result, or the text "null", is passed on as an empty page.
        override fun onPageFinished(view: WebView, url: String?) {
            // the result comes back as a JSON string literal
            view.evaluateJavascript(OUTER_HTML) { value ->
                onHtml(if (value == null || value == "null") "" else gson.fromJson(value, String::class.java))
            }
        }
    }
    loadUrl(url)
}

fun WebView.loadPageSource(url: String, onHtml: (html: String) -> Unit) = loadHtml(url, false, onHtml)
