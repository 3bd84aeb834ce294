package com.zennoria.videodownloader.viewmodel

import android.widget.FrameLayout
import androidx.lifecycle.viewModelScope
import com.arialyy.aria.core.download.DownloadEntity
import com.welralia.ext.gson
import com.welralia.ext.toJsonString
import com.welralia.utils.CommonUtil
import com.zennoria.parselib.bean.TikTokIdsBean
import com.zennoria.parselib.utils.CustomerParseWebSortedByDescending1
import com.zennoria.parselib.utils.HelperUtil
import com.zennoria.parselib.utils.HelperUtil.PlaylistType
import com.zennoria.parselib.utils.ParseAllM3u8SortedByDescending1
import com.zennoria.parselib.utils.executeRequest
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.customview.showDownloadPermissionGuide
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.actionGrantPermissions
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Matched as a substring, so a query string after it still matches.
 */
private const val TIKTOK_AVAILABILITY = "https://www.tiktok.com/api/item/availability"

/**
 * Turns one sniffed request into sources: a master playlist into its variants (highest first), a
 * media playlist or a video file into one source with its size, TikTok's availability answer into
 * the no-watermark links of its videos.
 */
fun WebViewModel.parseListBlock(
    url: String,
    headers: Map<String, String>?,
    mimeType: String?,
    referer: String?
): List<SourceBean> {
    // the page the resource was loaded by goes as Referer, unless the request has one
    val page = referer?.ifEmpty { null } ?: pageUrl
    val requestHeaders = if (page.isNullOrEmpty() || headers?.containsKey("Referer") == true) headers
    else headers.orEmpty() + ("Referer" to page)
    // TikTok's availability answer is read as JSON instead of being probed as media.
    val list: List<SourceBean> = if (url.contains(TIKTOK_AVAILABILITY)) tikTokSources(url, requestHeaders.orEmpty()) else {
        // redirects followed, the server's type before the page's
        val (finalUrl, contentType) = HelperUtil.getUrlInfo(url, requestHeaders, true)
        val mime = contentType ?: mimeType
        // An unresolved address, or one that does not look like video, gives no sources.
        if (finalUrl == null || !HelperUtil.maybeVideo(finalUrl, mime)) emptyList()
        else {
            // An MP4 type skips the playlist probe. ERROR then stands for a plain file.
            val kind = if (HelperUtil.isMP4(mime)) PlaylistType.ERROR
            else HelperUtil.isMasterOrMediaPlaylist(finalUrl, requestHeaders)
            when {
                // All variants are sorted by the comparator and get mediaType 2, like a media
                // playlist.
                kind == PlaylistType.MASTER -> HelperUtil.getM3U8MasterList(finalUrl, requestHeaders)
                    .sortedWith(CustomerParseWebSortedByDescending1()).onEach { it.mediaType = 2 }
                // A media playlist is one source with mediaType 2. A plain file needs an MP4 type
                // or binary/octet-stream, and gets mediaType 1.
                kind == PlaylistType.MEDIA ||
                        (kind == PlaylistType.ERROR && (HelperUtil.isMP4(mime) || mime == "binary/octet-stream")) -> listOf(
                    SourceBean(
                        url = finalUrl,
                        fileSize = sizeOf(finalUrl, requestHeaders),
                        headers = requestHeaders,
                        mediaType = if (kind == PlaylistType.MEDIA) 2 else 1
                    )
                )
                else -> emptyList()
            }
        }
    }
    // Only the first cover found is sent, on the main thread.
    list.firstNotNullOfOrNull { it.cover }?.let { cover ->
        viewModelScope.launch(Dispatchers.Main) { CoverUrlUpdate(this@parseListBlock, cover).update() }
    }
    // a parse that found nothing ends here; found sources are shown by customerParseWeb
    ParseListCallback(this)(list.isEmpty())
    return list
}

// One source per video id of the availability answer
private fun tikTokSources(url: String, headers: Map<String, String>): List<SourceBean> {
    // No response, or a body that is not the expected JSON, gives no sources.
    val json = executeRequest(url, headers) ?: return emptyList()
    val bean = try {
        gson.fromJson(HelperUtil.parseJsonResponse(json.toByteArray()), TikTokIdsBean::class.java)
    } catch (e: Exception) {
        null
    }
    // Entries without an id are dropped. Each id gives fixed no-watermark video and cover
    // addresses.
    return bean?.availabities.orEmpty().mapNotNull { it.id }.map { id ->
        SourceBean(
            title = id,
            url = HelperUtil.DOWNLOAD_VIDEO_WITHOUT_WATERMARK + id + ".mp4",
            cover = HelperUtil.DOWNLOAD_SOURCE_IMAGEVIEW + id + ".webp",
            mediaType = 1
        )
    }
}

// Size by HEAD, else by GET (a sniffed Range becomes a one-byte request)
private fun sizeOf(url: String, headers: Map<String, String>?): Long =
    HelperUtil.getDownloadSize(url, headers.orEmpty().toMutableMap()).takeIf { it > 0 }
        ?: HelperUtil.getFileSize(url, headers.orEmpty().toMutableMap())

// The variants of a master playlist, highest first
fun WebViewModel.getRListBlock(url: String, headers: Map<String, String>?): ArrayList<SourceBean> =
    HelperUtil.getM3U8MasterList(url, headers).apply { sortWith(ParseAllM3u8SortedByDescending1()) }

// Fills in the sizes the parse left unknown
fun ArrayList<SourceBean>.getTitleListBlock(): ArrayList<SourceBean> = onEach {
    // Only sizes of 0 or below are requested, one request per source, on the calling thread.
    if (it.fileSize <= 0) it.fileSize = HelperUtil.getDownloadSize(it.url, it.headers.orEmpty().toMutableMap())
}

// One Aria entity per picked source, its extra as JSON, then handed to the download list
fun WebViewModel.startDownloadBlock(context: BaseActivity<*, *>, items: List<SourceBean>, view: FrameLayout) {
    val list = items.map { source ->
        DownloadEntity().apply {
            url = source.url
            // Always ends in .mp4. Without a title, the page's host is used, as getTitleFromUrl
            // gives it.
            fileName = CommonUtil.formatName(source.title ?: CommonUtil.getTitleFromUrl(pageUrl)) + ".mp4"
            // Extra data Aria does not hold goes into str as JSON. parseExtraBean reads it back.
            str = ExtraBean(
                cover = source.cover,
                webUrl = pageUrl,
                headers = source.headers,
                createTime = System.currentTimeMillis(),
                resolution = source.resolutionP,
                fileSize = source.fileSize,
                mediaType = source.mediaType
            ).toJsonString()
        }
    }
    startDownload(context, list, view)
}

// Runs onGranted with the download folder once writing there is allowed; a refusal shows the guide
fun WebViewModel.checkStoragePermission(context: BaseActivity<*, *>, onGranted: (path: String) -> Unit) {
    // The path is read once, before any dialog, and that value goes to onGranted.
    val path = CacheManager.getDownloadPath()
    if (ToolUtil.needStoragePermission()) {
        // true shows the explanation sheet before the system request.
        context.actionGrantPermissions(true, { onGranted(path) }, { context.showDownloadPermissionGuide() })
    }
    else onGranted(path)
}
