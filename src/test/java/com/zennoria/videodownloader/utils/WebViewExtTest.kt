package com.zennoria.videodownloader.utils

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewExtTest {

    @Test
    fun finishedPageHandsItsHtmlToTheCallback() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val pages = mutableListOf<String>()
        webView.loadPageSource("https://site.test/p") { pages += it }
        assertEquals("https://site.test/p", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://site.test/p")
        // Once the page finishes, its outer HTML is requested through evaluateJavascript.
        assertEquals("document.documentElement.outerHTML", shadowOf(webView).lastEvaluatedJavascript)
        // the page script answers with a JSON string literal
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"<html>\\n<b>\\\"x\\\"</b></html>\"")
        // A null script result reaches the callback as an empty string.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertEquals(listOf("<html>\n<b>\"x\"</b></html>", ""), pages)
    }
}
