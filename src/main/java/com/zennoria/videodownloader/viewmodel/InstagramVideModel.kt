package com.zennoria.videodownloader.viewmodel

import androidx.lifecycle.MutableLiveData
import com.just.agentweb.NestedScrollAgentWebView
import com.welralia.BaseApp
import com.welralia.ext.launchSafely
import com.welralia.utils.CommonUtil
import com.zennoria.parselib.utils.formatUrl
import com.zennoria.videodownloader.data.bean.InstagramBean
import com.zennoria.videodownloader.data.bean.ThreadsBean
import com.zennoria.videodownloader.utils.loadPageSource
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Instagram and Threads: the post page is read through the off-screen WebView and its media become
 * the sources of one post. Loading and errors go through launchSafely.
 */
class InstagramVideModel : WebViewModel() {

    val webView: NestedScrollAgentWebView = NestedScrollAgentWebView(BaseApp.getApp())
    /**
     * null while a parse runs. It only ever holds a non-empty list.
     */
    val sourceList = MutableLiveData<List<SourceBean>?>()

    // an Instagram post: its videos, else its images
    fun parseInstagram(url: String) = parse(url) { doc ->
        val name = postName(doc)
        val cover = doc.meta("og:image")
        val (videos, images) = mediaUrls(doc)
        // Images are used only when there is no video, so a post mixing both yields just its
        // videos.
        val urls = videos.ifEmpty { images }
        val suffix = if (videos.isEmpty()) "jpg" else "mp4"
        urls.mapIndexed { index, url ->
            val fileName = if (urls.size == 1) "$name.$suffix" else "${name}_$index.$suffix"
            InstagramBean(thumbnail = cover, url = url, suffix = suffix, fileName = fileName)
        }.map { SourceBean(url = it.url, title = it.fileName, cover = it.thumbnail) }
    }

    // a Threads post: its video, else its images
    fun parseThreads(url: String) = parse(url) { doc ->
        val name = postName(doc)
        val (videos, images) = mediaUrls(doc)
        val bean = ThreadsBean(videoUrl = videos.firstOrNull(), cover = doc.meta("og:image"), imgList = images)
        // Only the first video is kept. The images are used only when there is none.
        bean.videoUrl?.let { listOf(SourceBean(url = it, title = "$name.mp4", cover = bean.cover)) }
            ?: bean.imgList.orEmpty().mapIndexed { index, img ->
                SourceBean(url = img, title = "${name}_$index.jpg", cover = bean.cover)
            }
    }

    private fun parse(url: String, sources: (Document) -> List<SourceBean>) {
        // Cleared first, so observers drop the previous result before the new one arrives.
        sourceList.value = null
        launchSafely({
            val html = pageSource(url)
            // Jsoup parsing and the regex scan run on IO. The value is set after returning from
            // it.
            val list = withContext(Dispatchers.IO) { sources(Jsoup.parse(html)) }
            // a page without media is a failed parse
            if (list.isEmpty()) throw IllegalStateException("No media found")
            sourceList.value = list
        }, isShowLoading = true)
    }

    // the HTML of the first finished load
    private suspend fun pageSource(url: String): String = suspendCancellableCoroutine { cont ->
        webView.loadPageSource(url) { html -> if (cont.isActive) cont.resume(html) }
    }

    /**
     * Blank content counts as missing, so callers fall back.
     */
    private fun Document.meta(property: String) =
        select("meta[property=$property]").firstOrNull()?.attr("content")?.takeIf { it.isNotBlank() }

    /**
     * Falls back to the page title, then to the current time in ms when both are blank.
     */
    private fun postName(doc: Document) =
        CommonUtil.formatName(doc.meta("og:title") ?: doc.title().ifBlank { System.currentTimeMillis().toString() })

    // the post's video and image addresses: og:video, then the page's media JSON
    private fun mediaUrls(doc: Document): Pair<List<String>, List<String>> {
        // All inline script texts are joined, so the regexes see every embedded JSON block.
        val json = doc.select("script").joinToString("\n") { it.data() }
        // Addresses may carry &amp; for &; it is undone before formatUrl.
        fun Regex.urls(): List<String> = findAll(json).map { it.groupValues[1].replace("&amp;", "&").formatUrl() }.toList()
        // og:video comes first. distinct keeps the first position of each address.
        val videos = (listOfNotNull(doc.meta("og:video")) + videoVersions.urls()).distinct()
        return videos to imageVersions.urls().distinct()
    }

    companion object {
        /**
         * Takes the first url before the array's closing bracket, one for each video_versions
         * occurrence.
         */
        private val videoVersions = """"video_versions"\s*:\s*\[\s*\{[^\]]*?"url"\s*:\s*"([^"]+)"""".toRegex()
        /**
         * The same for image_versions2: one first candidate url for each occurrence.
         */
        private val imageVersions =
            """"image_versions2"\s*:\s*\{\s*"candidates"\s*:\s*\[\s*\{[^\]]*?"url"\s*:\s*"([^"]+)"""".toRegex()
    }
}
