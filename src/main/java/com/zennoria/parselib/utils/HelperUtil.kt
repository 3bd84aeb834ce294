package com.zennoria.parselib.utils

import android.os.Build
import com.welralia.BaseApp
import com.welralia.ext.decode
import com.welralia.ext.toJsonString
import com.welralia.http.RetrofitManager
import com.welralia.utils.LogUtil
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPInputStream
import kotlin.concurrent.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object HelperUtil {

     const val TiktokApi="https://tiktok-downloader-download-tiktok-videos-without-watermark.p.rapidapi.com/vid/index?url="
     const val TiktokKey="YOUR_RAPIDAPI_KEY"
     const val TiktokHost="tiktok-downloader-download-tiktok-videos-without-watermark.p.rapidapi.com"
    val DOWNLOAD_AUDIO_LINK = "https://www.tikwm.com/video/music/"
    val DOWNLOAD_ORIGINAL_VIDEO_LINK =
        "https://www.tikwm.com/video/media/wmplay/"

    val DOWNLOAD_VIDEO_WITHOUT_WATERMARK = "https://www.tikwm.com/video/media/play/"
    val DOWNLOAD_VIDEO_WITHOUT_WATERMARK_HD = "https://www.tikwm.com/video/media/hdplay/"
    val DOWNLOAD_SOURCE_IMAGEVIEW =
        "https://www.tikwm.com/video/cover/"

    // 按设备信息拼接的 User-Agent
    val userAgent: String = "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}" +
        " Build/${Build.ID}) AppleWebKit/537.36 (KHTML, like Gecko) " +
        "Chrome/119.0.6045.163 Mobile Safari/537.36"

    // 不自动跟随重定向，由 getUrlInfo 逐跳处理
    private val client = OkHttpClient.Builder().followRedirects(false).build()

    /**
     * 发送带有 headers 的异步 POST 请求
     * @param url 请求地址
     * @param headers 请求的 headers
     */
    fun sendPostRequestWithHeaders(
        url: String,
        headers: Map<String, String>?
    ) {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = "{}".toRequestBody(mediaType)

        // 构建 Request
        val request = Request.Builder()
            .url(url)
            .method("POST", requestBody)
            .apply {
                headers?.let {
                    headers(it.toHeaders())
                }
            }
            .build()
        // The shared RetrofitManager client is used here, not the non-redirecting client of this
        // object.
        // 异步发送请求
        RetrofitManager.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                LogUtil.log("sendException: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { // 使用 use 关闭 response
                    if (!it.isSuccessful) {
                        LogUtil.log("sendFailed: ${it.code}")
                    } else {
                        LogUtil.log(
                            "sendResponse: ${
                                it.body?.string()
                            }"
                        )
                    }
                }
            }
        })
    }

    // 检查字符串是否是Base64编码的
    fun isBase64Encoded(data: String): Boolean {
        // Android's decoder skips characters outside the alphabet, so those are rejected first
        if (!data.trim().matches(Regex("[A-Za-z0-9+/=\\s]+"))) return false
        return try {
            android.util.Base64.decode(data, android.util.Base64.DEFAULT)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    // 检查数据是否是GZIP压缩的
    fun isGzipCompressed(data: ByteArray): Boolean {
        // A GZIP stream starts with the two bytes 0x1f 0x8b; data shorter than two bytes is never
        // treated as compressed.
        return data.size >= 2 && data[0] == 0x1f.toByte() && data[1] == 0x8b.toByte()
    }

    // 解析响应数据，判断是否是GZIP压缩的JSON，如果是Base64编码则解码
    fun parseJsonResponse(responseData: ByteArray): String {
        try {
            // 1. 判断数据是否是GZIP压缩的
            val decompressedData = if (isGzipCompressed(responseData)) {
                // 如果是GZIP压缩的，进行解压
                val gzipInputStream = GZIPInputStream(ByteArrayInputStream(responseData))
                val bufferedReader = BufferedReader(InputStreamReader(gzipInputStream, "UTF-8"))
                bufferedReader.use { it.readText() }
            } else {
                // 如果不是GZIP压缩的，直接将ByteArray转为String
                String(responseData)
            }

            // 2. 判断解压后的数据是否是Base64编码的
            val finalData = if (isBase64Encoded(decompressedData)) {
                // 如果是Base64编码，进行解码
                val decodedData = android.util.Base64.decode(
                    decompressedData,
                    android.util.Base64.DEFAULT
                )
                String(decodedData)
            } else {
                // 如果不是Base64编码，直接返回解压后的数据
                decompressedData
            }
            return finalData // 返回最终的字符串数据（JSON）

        } catch (e: Exception) {
            // On failure the error message is returned as an ordinary string, so callers cannot
            // tell it from real data without checking its text.
            return "Failed to parse JSON: ${e.message}"
        }
    }

    // 播放列表类型的常量
    object PlaylistType {
        const val ERROR = -1
        const val LIVE = 0
        const val MASTER = 1
        const val MEDIA = 2
        const val AUDIO = 3
    }


    fun extractVideoId(url: String): String? {
        val regex = "video/(\\d+)".toRegex()
        val matchResult = regex.find(url)
        return matchResult?.groupValues?.get(1)
    }

    fun getFileSize(url: String?, headers: MutableMap<String, String>?): Long {
        if (url.isNullOrBlank()) return 0

        val requestBuilder = Request.Builder().url(url).method("GET", null)

        headers?.let {
            if (headers.containsKey("Range")) {
                // 修改 Range 参数为请求第一个字节
                headers["Range"] = "bytes=0-0"
            }
            requestBuilder.headers(headers.toHeaders())
        }

        try {
            val response = RetrofitManager.client.newCall(requestBuilder.build()).execute()
            var contentLength: Long

            response.use {
                if (response.code == 206) {
                    // 如果是部分内容响应（206），直接从 Content-Range 头部获取文件大小
                    val contentRange = response.header("Content-Range")
                    if (contentRange != null) {
                        // Content-Range 头部格式例如:  "bytes 0-0/12345678"
                        val totalSizeStr = contentRange.substringAfterLast("/")
                        LogUtil.log("totalLength$totalSizeStr")
                        return totalSizeStr.toLongOrNull() ?: 0L // 解析文件总大小部分
                    } else {
                        // 如果响应头中没有 Content-Range，则返回 0
                        LogUtil.log("响应头中没有 Content-Range")
                        return 0L
                    }
                } else {
                    // 如果不是部分内容响应，则尝试从 Content-Length 头部获取文件大小
                    val contentLengthStr = response.header("Content-Length")
                    LogUtil.log("contentLength$contentLengthStr")
                    if (contentLengthStr != null) {
                        contentLength = contentLengthStr.toLongOrNull() ?: 0L
                    } else {
                        // 如果响应头中没有 Content-Length，则返回 0
                        LogUtil.log("无法获取文件大小")
                        return 0L
                    }
                }

                // 返回计算得到的文件大小
                return contentLength
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // 出错时返回 0
        return 0L
    }

    fun getDownloadSize(url: String?, headers: MutableMap<String, String>?): Long {
        if (url.isNullOrBlank()) return 0

        var contentLength = 0L

        try {
            val requestBuilder =
                Request.Builder().method("HEAD", null).url(url)

            headers?.let {
                // The caller's map is changed: Range is removed so a HEAD request reports the
                // whole length, and User-Agent is dropped when the Referer contains a listed host.
                it.remove("Range")
                for (host in BlockHosts.userAgentNullList) {
                    if (it["Referer"]?.contains(host) == true) {
                        it.remove("User-Agent")
                        break
                    }
                }
                requestBuilder.headers(it.toHeaders()) // 使用 OkHttp 提供的转换函数
            }

            val call = RetrofitManager.client.newCall(requestBuilder.build())
            val response = call.execute()
            val contentLengthStr = response.header("Content-Length")
            // A missing or non-numeric Content-Length, or any exception, leaves 0, so callers
            // cannot tell an unknown size from an empty one.
            contentLength = contentLengthStr?.toLongOrNull() ?: 0L
            LogUtil.log("contentLength: $contentLength")
            response.close()
        } catch (e: Exception) {
            LogUtil.log("Failed to fetch segment size for $url: ${e.message}")
        }
        return contentLength
    }

    fun getUrlInfo(url: String?, headers: Map<String, String>? = null,useCache: Boolean =false): Pair<String?, String?> {
        if (url.isNullOrBlank()) return Pair(url,null)
        // 如果使用缓存，先尝试从缓存中获取结果
        if (useCache){
            // The cache key is the original URL alone, so the same URL with different headers
            // returns the first resolved result; failures return early and are never cached.
            val cachedResponse = cache.getItem(url)
            if (cachedResponse != null) {
                return  cachedResponse
            }
        }

        var currentUrl: String = url
        var contentType: String? = null
        try {
            val visitedUrls = mutableSetOf<String>()
            var redirecting = true
            while (redirecting) {
                val requestBuilder = Request.Builder().url(currentUrl).method("HEAD",null)
                    .header("Cache-Control", "no-cache")
                headers?.forEach { (key, value) -> requestBuilder.header(key, value) }
                val call = client.newCall(requestBuilder.build())
                val response = call.execute()
                response.use {
                    val currentCode = it.code
                    // Only 300-303, 307 and 308 are followed; 304 and other 3xx codes end the loop
                    // and their Content-Type is reported as final.
                    if (currentCode == 307 || currentCode == 308 || currentCode in 300..303) {
                        val location = it.header("Location")
                        if (location != null) {
                            // 使用 HttpUrl 来处理相对 URL
                            currentUrl = currentUrl.toHttpUrlOrNull()?.newBuilder(location)?.build()?.toString() ?: currentUrl
                        }
                        // A URL seen before is a redirect cycle; that error returns the original URL.
                        if (!visitedUrls.add(currentUrl)) throw IOException("Redirect cycle at $currentUrl")
                        // 继续循环，检查重定向的URL
                    } else {
                        // 获取最终链接和 contentType
                        contentType = it.header("Content-Type")
                        redirecting = false
                    }
                }
            }
        } catch (e: IOException) {
            LogUtil.log("Network error while resolving URL: $url", e.message.toString())
            return Pair(url,null)
        } catch (e: Exception) {
            LogUtil.log("Unexpected error while resolving URL: $url", e.message.toString())
            return Pair(url,null)
        }
        val result = Pair(currentUrl, contentType)
        // 将结果存储到缓存中
        if (useCache){
            cache.putItem(url, result)
        }
        return result
    }

    private val videoTypeList = arrayListOf("video/", "mpegurl")
    fun maybeVideo(url: String?, mimeType: String?): Boolean {
        if (mimeType == null) return false
        // An octet-stream reply counts as video when the URL names mp4 or its path, with the query
        // removed, ends in a listed extension, e.g. ".../a.MP4?x=1" gives "mp4".
        if (mimeType == "binary/octet-stream" && !url.isNullOrBlank() && (url.contains("mime_type=video_mp4") || url.run {
                decode().split('?').first().run {
                    substringAfterLast('/').substringAfterLast('.').lowercase(Locale.ROOT)
                }
            } in listOf(
                "mp4", "avi", "flv", "mov", "wmv", "mkv", "f4v", "rmvb", "ogv", "webm",
                "m3u8", "m3u"
            ))
        ) return true

        // This match is on exact text, so a different spelling of the charset or its case does not
        // pass.
        if (mimeType=="text/plain;charset=UTF-8" && url?.contains("https://hls2.vcdnx.com")==true && !url.contains("ts")){
            return true
        }

        // A URL containing ".m3u8" counts as video whatever its MIME type, as long as the type is
        // non-null.
        if (url != null && url.contains(".m3u8")) return true
        videoTypeList.forEach {
            if (mimeType.lowercase().contains(it)) return true
        }
        return false
    }

    fun isMP4(mimeType: String?): Boolean {
        if (mimeType == null) return false
        val lowerMimeType = mimeType.lowercase(Locale.ROOT)
        if (lowerMimeType.contains("mp2t")) {
            return false // 不匹配 mp2t 格式
        }
        return lowerMimeType.contains("video/") // 匹配包含 "video/" 的类型
    }

    /**
     * The map is built with access order, so get() also reorders entries; both reads and writes go
     * through the lock for this reason, and a cache of 30 evicts the least recently used entry on
     * the 31st put.
     */
    class LRUCache<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>(
        maxSize, 0.75f, true
    ) {
        private val lock = ReentrantLock()

        fun getItem(key: K): V? {
            return lock.withLock {
                get(key)
            }
        }

        fun putItem(key: K, value: V) {
            lock.withLock {
                put(key, value)
            }
        }

        /**
         * This is asked after each put; returning true drops the eldest entry, keeping size at
         * most maxSize.
         */
        public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > maxSize
        }
    }

    private val cache = LRUCache<String, Pair<String?, String?>>(30)

    fun isMasterOrMediaPlaylist(url: String?, headers: Map<String, String>?): Int {
        try {
            LogUtil.log("MasterUrl:${url}\n${headers.toJsonString()}")
            // 检查 URL 是否以 ".m4s" 结尾
            if (url != null && url.lowercase(Locale.ROOT).endsWith(".m4s")) {
                LogUtil.log("Url ends with .m4s, returning -1")
                return PlaylistType.ERROR
            }

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10_000 // 10 seconds
            connection.readTimeout = 10_000    // 10 seconds
            // 添加头信息
            headers?.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }
            val responseCode = connection.responseCode

            // 检查响应代码
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.log("MasterUrlHttpErrorCode: $responseCode\n{${headers.toJsonString()}}")
                connection.disconnect()
                return PlaylistType.ERROR
            }

            // 读取响应内容
            val reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
            // The first line is read through the same reader before useLines, so the loop below
            // starts at the second line and the header is not rescanned.
            reader.use {
                val firstLine = reader.readLine()?.trim()
                LogUtil.log("firstLine:$firstLine")
                // 检查行是否是 M3U8 文件头
                if (firstLine != "#EXTM3U") {
                    connection.disconnect()
                    return PlaylistType.ERROR
                }

                // 变量初始化
                var type: Int = PlaylistType.ERROR // 默认类型为 ERROR
                var hasVideoSegment = false
                var hasAudioSegment = false

                // 读取文件内容进行分析
                reader.useLines { lines ->
                    for (line in lines) {
                        val trimmedLine = line.trim()

                        // 检查每种类型的标识符
                        when {
                            // A variant tag means a master playlist and ends the scan at once; an
                            // audio or .m4s line before it is ignored, because MASTER is checked
                            // first in the final result.
                            trimmedLine.startsWith("#EXT-X-STREAM-INF") -> {
                                // 检测到主播放列表
                                type = PlaylistType.MASTER
                                break
                            }

                            trimmedLine.contains(".m4s") -> {
                                // A segment named like "x-a1.m4s" counts as audio, and any .m4s
                                // line also counts as video, so the audio flag decides the outcome
                                // ahead of the ERROR branch.
                                if (trimmedLine.contains("-a1.m4s")) {
                                    hasAudioSegment = true
                                }
                                hasVideoSegment = true
                            }

                            trimmedLine.startsWith("#EXT-X-MAP") -> {
                                // EXT-X-MAP 中带 -a1. 表示音频分段资源
                                if (trimmedLine.contains("-a1.")) {
                                    hasAudioSegment = true
                                }
                            }

                            // Only the first VOD, ENDLIST, LIVE or EVENT marker sets the type; a
                            // later one of another kind cannot overwrite it.
                            trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE:VOD") || trimmedLine == "#EXT-X-ENDLIST" -> {
                                // 检测到点播列表标志
                                if (type == PlaylistType.ERROR) {
                                    type = PlaylistType.MEDIA
                                }
                            }

                            trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE:LIVE") || trimmedLine.startsWith(
                                "#EXT-X-PLAYLIST-TYPE:EVENT"
                            ) -> {
                                if (type == PlaylistType.ERROR) {
                                    type = PlaylistType.LIVE
                                }
                            }
                        }
                    }
                }

                connection.disconnect() // 断开连接
                // 主播放列表优先，其次音频；含 .m4s 分段或无法判断时返回 ERROR
                return when {
                    type == PlaylistType.MASTER -> PlaylistType.MASTER
                    hasAudioSegment -> PlaylistType.AUDIO
                    hasVideoSegment || type == PlaylistType.ERROR -> PlaylistType.ERROR
                    else -> type
                }
            }

        } catch (e: FileNotFoundException) {
            LogUtil.log("MasterUrlFileNotFoundException:${e.message}")
            return PlaylistType.ERROR
        } catch (e: OutOfMemoryError) {
            LogUtil.log("MasterUrlOutOfMemoryError:${e.message}")
            return PlaylistType.ERROR
        } catch (e: Exception) {
            LogUtil.log("MasterUrlException:${e.message}")
            // The stream is read line by line until the first variant tag, so a master playlist with
            // many variants is not fully buffered; any failure, including running out of memory,
            // yields -1 rather than a partial result.
            return PlaylistType.ERROR
        }
    }
    fun isMasterOrMediaPlaylist1(url: String?, headers: Map<String, String>?): Int {
        try {
            // 检查 URL 是否为空或以 ".m4s" 结尾
            LogUtil.log("MasterUrl:${url}\n${headers.toJsonString()}")
            if (url == null || url.lowercase(Locale.ROOT).endsWith(".m4s")) {
                LogUtil.log("Url is null or ends with .m4s, returning -1")
                return PlaylistType.ERROR
            }

            val connection = URL(url).openConnection() as HttpURLConnection

            // 添加头信息
            headers?.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }

            connection.requestMethod = "GET"

            // The nested finally disconnects even when reading or analysis throws; the outer
            // catches then turn that failure into -1.
            return try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    LogUtil.log("MasterUrlHttpErrorCode: ${connection.responseCode}")
                    PlaylistType.ERROR // 返回错误
                } else {
                    // 读取响应内容并分析
                    val content = connection.inputStream.use { inputStream ->
                        readM3u8Content(inputStream) // 使用流读取
                    }
                    analyzePlaylistContent(content) // 分析内容
                }
            } finally {
                connection.disconnect() // 确保连接被断开
            }
        } catch (e: FileNotFoundException) {
            LogUtil.log("MasterUrlFileNotFoundException:${e.message}")
            return PlaylistType.ERROR
        } catch (e: OutOfMemoryError) {
            LogUtil.log("MasterUrlOutOfMemoryError:${e.message}")
            return PlaylistType.ERROR
        } catch (e: Exception) {
            LogUtil.log("MasterUrlException:${e.message}")
            return PlaylistType.ERROR
        }
    }

    private fun readM3u8Content(inputStream: InputStream): String {
        val bytes = inputStream.readBytes()

        // 处理 UTF-8 BOM
        if (bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte()) {
            return String(bytes, 3, bytes.size - 3, Charsets.UTF_8)
        }

        // 处理 UTF-16 (BE/LE)
        val charset = when {
            bytes.size >= 2 && bytes[0] == 0xFE.toByte() && bytes[1] == 0xFF.toByte() -> Charsets.UTF_16BE
            bytes.size >= 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xFE.toByte() -> Charsets.UTF_16LE
            else -> Charsets.UTF_8 // 默认 UTF-8
        }

        return String(bytes, charset)
    }

    private fun analyzePlaylistContent(content: String): Int {
        val lines = content.lines()
        // 验证文件格式
        if (lines.isEmpty() || !lines[0].trim().replace("^\uFEFF".toRegex(), "")
                .startsWith("#EXTM3U")
        ) {
            return PlaylistType.ERROR
        }
        var type: Int = PlaylistType.ERROR
        var hasVideoSegment = false
        var hasAudioSegment = false
        // 遍历每一行进行分析
        for (line in lines) {
            val trimmedLine = line.trim()
            when {
                // 首先判断是否为主播放列表
                trimmedLine.startsWith("#EXT-X-STREAM-INF") -> {
                    return PlaylistType.MASTER // 立即返回主播放列表
                }
                // 检查视频或音频分段
                trimmedLine.contains(".m4s") -> {
                    if (trimmedLine.contains("-a1.m4s")) {
                        hasAudioSegment = true
                    }
                    hasVideoSegment = true
                }

                trimmedLine.startsWith("#EXT-X-MAP") -> {
                    if (trimmedLine.contains("-a1.")) {
                        hasAudioSegment = true
                    }
                }
                // 点播列表确认
                trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE:VOD") ||
                        trimmedLine == "#EXT-X-ENDLIST" -> {
                    if (type == PlaylistType.ERROR) {
                        type = PlaylistType.MEDIA
                    }
                }
                // 直播列表确认
                trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE:LIVE") ||
                        trimmedLine.startsWith("#EXT-X-PLAYLIST-TYPE:EVENT") -> {
                    if (type == PlaylistType.ERROR) {
                        type = PlaylistType.LIVE
                    }
                }
            }
        }

        // 优先判断音频类型；含 .m4s 分段时返回 ERROR
        return when {
            // Unlike isMasterOrMediaPlaylist, the audio flag wins here, and a list with no .m4s
            // returns its type even when that is ERROR.
            hasAudioSegment -> PlaylistType.AUDIO
            !hasVideoSegment -> type
            else -> PlaylistType.ERROR
        }
    }


    /**
     * 解析属性字符串，返回属性键值对
     */
    private fun parseAttributes(attributesString: String): Map<String, String> {
        // Quoted values may hold commas, as in CODECS="avc1,mp4a", so the quoted group is tried
        // first; unquoted values stop at the next comma.
        val regex = Regex("(\\w+)=(?:\"([^\"]*)\"|([^,]*))")
        return regex.findAll(attributesString).associate { match ->
            val key = match.groupValues[1]
            val value = match.groupValues[2].ifEmpty { match.groupValues[3] }
            key to value
        }
    }

    // 解析播放列表并生成媒体流信息列表
    fun getM3U8MasterList(url: String?, headers: Map<String, String>?): ArrayList<SourceBean> {
        val mediaStreams = ArrayList<SourceBean>()

        // Validate input URL
        if (url.isNullOrBlank()) {
            LogUtil.log("M3U8Parser", "Invalid master playlist URL")
            return mediaStreams
        }

        // Decode Unicode escape sequences in URL
        val decodedUrl = decodeUnicodeEscape(url)
        try {
            val initialUrl = URL(decodedUrl)
            LogUtil.log("M3U8Parser", "Processing URL: $decodedUrl")

            // Use HttpURLConnection for more control over redirects and headers
            var connection = initialUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10 * 1000
            connection.instanceFollowRedirects = false // 禁用自动重定向
            connection.readTimeout = 10 * 1000
            headers?.forEach { (key, value) ->
                if (key != "Range") {
                    connection.setRequestProperty(key, value)
                }
            }
            var statusCode = connection.responseCode
            var finalUrl = decodedUrl

            // Redirects are followed by hand with the same headers and timeouts on every hop; a
            // 3xx reply without Location, or a URL seen before (a cycle), stops the loop and fails
            // the 200 check below.
            val visitedUrls = mutableSetOf(finalUrl)
            while (statusCode in 300..399) { // 判断是否为重定向状态码
                val location = connection.getHeaderField("Location")
                if (location.isNullOrBlank()) break
                finalUrl = if (location.startsWith("http")) location else URL(URL(finalUrl), location).toString()
                if (!visitedUrls.add(finalUrl)) break
                LogUtil.log("M3U8Parser", "Redirected to: $finalUrl")
                connection.disconnect()
                connection = URL(finalUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.instanceFollowRedirects = false
                connection.connectTimeout = 10 * 1000
                connection.readTimeout = 10 * 1000
                headers?.forEach { (key, value) ->
                    if (key != "Range") {
                        connection.setRequestProperty(key, value)
                    }
                }
                statusCode = connection.responseCode
            }
            val baseUrl = finalUrl.substring(0, finalUrl.lastIndexOf("/") + 1)

            try {
                LogUtil.log("M3U8Parser", "Response code: $statusCode for URL: $finalUrl")

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    LogUtil.log("M3U8Parser", "HTTP error code: $statusCode")
                    return ArrayList()
                }

                // Read the content of the response
                var retry = 0
                val maxRetries = 3
                var done = false
                val contentBuilder = StringBuilder()

                // A blank or "#" body, or a failed read, is asked for again on a new connection
                // after a one-second sleep, three tries in all.
                while (retry < maxRetries && !done) {
                    try {
                        if (retry > 0) {
                            connection.disconnect()
                            connection = URL(finalUrl).openConnection() as HttpURLConnection
                            connection.connectTimeout = 10 * 1000
                            connection.readTimeout = 10 * 1000
                            headers?.forEach { (key, value) -> if (key != "Range") connection.setRequestProperty(key, value) }
                        }
                        BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                            val content = reader.readText()

                            if (content.isNotBlank() && content != "#") {
                                contentBuilder.append(content)
                                LogUtil.log("M3U8Parser", "Content:\n$content")
                                done = true
                            } else retry++.also { Thread.sleep(1000) }
                        }
                    } catch (e: Exception) {
                        retry++
                        if (retry >= maxRetries) throw e
                        Thread.sleep(1000)
                    }
                }

                if (contentBuilder.isNotEmpty()) {
                    var bean: SourceBean? = null

                    // Process each line in the playlist
                    contentBuilder.toString().lines().forEach { line ->
                        val trimmedLine = line.trim()

                        when {
                            // Each variant tag starts a pending SourceBean; the next non-comment
                            // line gives its URL, and a second tag before that line replaces the
                            // first.
                            trimmedLine.startsWith("#EXT-X-STREAM-INF") -> {
                                try {
                                    val attributeStr = trimmedLine.substringAfter(":")
                                    val attr = parseAttributes(attributeStr)
                                    bean = SourceBean(
                                        resolution = attr["RESOLUTION"] ?: "0x0",
                                        bandwidth = attr["BANDWIDTH"]?.toIntOrNull(),
                                        codecs = attr["CODECS"].orEmpty(),
                                        audioGroupId = attr["AUDIO"]?.removePrefix("audio-"),
                                        headers=headers
                                    )
                                } catch (e: Exception) {
                                    LogUtil.log("M3U8Parser:Error parsing STREAM-INF", e.message.toString())
                                }
                            }
                            !trimmedLine.startsWith("#") && trimmedLine.isNotBlank() -> {
                                bean?.let {
                                    try {
                                        val absoluteUrl = if (trimmedLine.startsWith("http")) {
                                            trimmedLine
                                        } else {
                                            resolveUrl(URL(baseUrl), trimmedLine)
                                        }
                                        it.url = absoluteUrl
                                        // A copy is stored, then bean is set to null, so a later
                                        // URI line without a new tag is not added again.
                                        mediaStreams.add(it.copy())
                                        LogUtil.log("M3U8Parser", "Added stream: $it")
                                        bean = null // Reset for next parse
                                    } catch (e: Exception) {
                                        LogUtil.log("M3U8Parser:Error parsing URL", e.message.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()  // 确保连接被关闭
            }
        } catch (e: Exception) {
            LogUtil.log("M3U8Parser:Error processing URL: $decodedUrl", e.message.toString())
        }

        if (mediaStreams.isNotEmpty()) {
            // Only the first variant is probed; if it is an audio playlist, or returns -1 for a
            // Referer on the parsedByLib list, the whole result is discarded and an empty list is
            // returned.
            val m3u8Type = isMasterOrMediaPlaylist(mediaStreams[0].url, mediaStreams[0].headers)
            LogUtil.log("m3u8Type:$m3u8Type")
            val referer = mediaStreams[0].headers?.get("Referer") ?: ""
            if (BlockHosts.parsedByLib.any { referer.contains(it) } && m3u8Type == PlaylistType.ERROR) {
                return ArrayList()
            }
            if (m3u8Type == PlaylistType.AUDIO) {
                return ArrayList()
            }
        }

        LogUtil.log("M3U8ParserFound ${mediaStreams.size} streams for URL: $decodedUrl")
        return mediaStreams
    }

    // 将 JSON 字符串写入到文件
    fun writeJson(jsonString: String, filename: String = "data1.json") {
        val file = File(BaseApp.getContext().cacheDir, filename)
        // The file is deleted only when the JVM exits, and each call overwrites the same name; a
        // failed write leaves the file partial or empty.
        file.deleteOnExit()
        try {
            val fileWriter = FileWriter(file)
            fileWriter.write(jsonString)
            fileWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }



    fun decodeUnicodeEscape(input: String): String {
        val regex = """\\u([0-9a-fA-F]{4})""".toRegex()
        return input.replace(regex) { matchResult ->
            val hexValue = matchResult.groupValues[1]
            // 将 16 进制字符串转换为 Unicode 字符
            hexValue.toInt(16).toChar().toString()
        }
    }

    // 基于 base 解析相对路径
    @Throws(MalformedURLException::class)
    fun resolveUrl(base: URL, relative: String): String {
        // 使用 URL 的构造函数解析相对路径
        return URL(base, relative).toString()
    }

    /**
     * Only the last two labels are kept, e.g. "a.b.example.co.uk" gives "co.uk"; names with two
     * labels or fewer return unchanged.
     */
    fun getDomainName(host: String): String {
        val domainParts = host.split(".")
        return if (domainParts.size > 2) {
            domainParts.takeLast(2).joinToString(".")
        } else {
            host
        }
    }
}
