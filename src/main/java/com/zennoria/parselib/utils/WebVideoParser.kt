package com.zennoria.parselib.utils

import com.welralia.ext.a
import com.welralia.utils.LogUtil
import com.zennoria.parselib.bean.SourceBean
import org.jsoup.Jsoup

/**
 * 一键网页解析助手，用策略模式组织各个解析器
 * 解析入口点捕捉异常，出错时返回空结果。
 */
class WebVideoParser {

    /**
     * Order matters: the first parser that returns a non-empty list wins, and the parsers after it
     * are not run.
     */
    private val parsers = listOf(
        TiktokParser(),
        YouPornParser(),
        ScriptParser()
    )

    private fun parseJson(mediaLink: String, headers: Map<String, String>): List<SourceBean> {
        // 专门处理 JSON 响应的方法
        // 根据实际 JSON 结构解析视频源
        val jsonResponse = executeRequest(mediaLink, headers) ?: return emptyList()
        return MyParseUtil.parseJson(jsonResponse, mediaLink, headers)
    }

    private fun parseHtml(
        sourceUrl: String, headers: Map<String, String>, htmlContent: String,
        hasVideo: (Boolean) -> Unit, coverAction: (String) -> Unit
    ): List<SourceBean> {
        // 有网页内容时直接解析，否则请求网页
        val doc = if (htmlContent.isNotBlank()) Jsoup.parse(htmlContent)
        else Jsoup.connect(sourceUrl).headers(headers).timeout(0).get()

        // 检查页面中是否存在 video 标签
        val videos = doc.select("video")
        // Reported before any parser runs, so the callback fires even when no source is found.
        hasVideo(videos.isNotEmpty())
        // 缩略图
        doc.selectFirst("meta[property=og:image]")?.attr("content")?.also { coverAction(it) }

        // 依次尝试各个解析器，取第一个有结果的
        return parsers.asSequence().map {
            // The sequence is lazy, so parsers run only until one of them gives a non-empty
            // result.
            it.parse(doc, headers)
        }.firstOrNull { it.isNotEmpty() }?.distinctBy { it.url }?.map {
            // Duplicates are dropped by the raw url before a() is applied, so two urls that map to
            // the same value can both remain.
            it.copy(url = it.url?.let { url -> url.a() })
        } ?: listOf()
    }

    /**
     * Built only from the URL, with no network request. The cover and the video link share the
     * extracted id.
     */
    private fun parseTiktok(sourceUrl: String): List<SourceBean> {
        // 专门处理 TikTok 链接的方法
        // 形如 tiktok.com/@用户名/video/视频ID
        val songName = HelperUtil.extractVideoId(sourceUrl)
        val cover = HelperUtil.DOWNLOAD_SOURCE_IMAGEVIEW + songName + ".webp"
        val downloadNotWatermarkVideo =
            HelperUtil.DOWNLOAD_VIDEO_WITHOUT_WATERMARK + songName + ".mp4"
        return listOf(SourceBean(url = downloadNotWatermarkVideo, cover = cover))
    }

    /**
     * hasVideo and coverAction are called only on the HTML branch. A null contentType matches no
     * branch and gives an empty list.
     */
    fun parseWeb(
        sourceUrl: String,
        contentType: String? = "text/html",
        headers: Map<String, String>,
        htmlContent: String = "",
        hasVideo: (Boolean) -> Unit = {},
        coverAction: (String) -> Unit = {},
    ): List<SourceBean> {
        return try {
            // The TikTok check comes before the content type, so such links are never fetched as
            // HTML or JSON.
            when {
                // 特殊情况优先处理
                sourceUrl.contains("tiktok.com/@") -> parseTiktok(sourceUrl)

                // 根据内容类型分发
                contentType?.contains("html") == true -> parseHtml(
                    sourceUrl,
                    headers,
                    htmlContent,
                    hasVideo,
                    coverAction
                )

                // "html" is tested first, so a type that contains both words goes to the HTML
                // branch.
                contentType?.contains("json") == true -> parseJson(sourceUrl, headers)

                else -> emptyList()
            }
        } catch (e: Exception) {
            // Any exception from any branch ends here, and the caller gets an empty list instead.
            LogUtil.log("Parse error", e.message.toString())
            emptyList()
        }
    }
}
