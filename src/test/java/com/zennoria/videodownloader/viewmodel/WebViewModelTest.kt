package com.zennoria.videodownloader.viewmodel

import android.os.Looper
import com.zennoria.parselib.utils.HelperUtil
import com.zennoria.parselib.utils.TestServer
import com.zennoria.parselib.utils.TestServer.Companion.M3U8
import com.zennoria.parselib.utils.TestServer.Companion.MASTER
import com.zennoria.parselib.utils.TestServer.Companion.body
import com.zennoria.parselib.utils.TestServer.Companion.media
import com.zennoria.parselib.utils.TestServer.Companion.redirect
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewModelTest {
    /**
     * Each path maps to a function of the recorded request that builds the response.
     */
    private val srv = TestServer(
        mapOf(
            "/start" to { _ -> redirect("/master.m3u8") },
            "/master.m3u8" to { _ -> body(MASTER, M3U8) },
            "/dup.m3u8" to { _ -> body(MASTER + MASTER.substringAfter("480.m3u8\n"), M3U8) },
            "/v/480.m3u8" to { _ -> media() },
            "/v/1080.m3u8" to { _ -> media() },
            "/vod.m3u8" to { _ -> media("#EXT-X-ENDLIST") },
            "/a.mp4" to { _ -> MockResponse().setHeader("Content-Type", "video/mp4").setHeader("Content-Length", 5000) },
            "/b.mp4" to { r ->
                if (r.getHeader("Range") != "bytes=0-0") body("", "video/mp4")
                else body("x", "video/mp4").setResponseCode(206).setHeader("Content-Range", "bytes 0-0/7777")
            },
            "/api" to { _ -> body("""{"availabities":[{"id":"11"},{"id":"22"}]}""", "application/json") },
        )
    )
    /**
     * The title prefixes every source title (as in "page_1080"), and pageUrl is sent as the
     * Referer.
     */
    private val vm = WebViewModel().apply { title = "page"; pageUrl = "http://127.0.0.1/page" }

    @After
    fun stop() = srv.server.shutdown()

    private fun parse(path: String, headers: Map<String, String>? = null, referer: String = "") {
        // runBlocking waits for the parse to finish. Idling the main looper then runs anything it
        // posted before the asserts read values.
        runBlocking { vm.customerParseWeb(srv.url(path), "text/html", headers, referer) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sources() = vm.videoSource.value!!.resolutionList

    @Test
    fun masterBehindRedirectGivesVariantsHighestFirst() {
        parse("/start")
        assertEquals(listOf(srv.url("/v/1080.m3u8"), srv.url("/v/480.m3u8")), sources().map { it.url })
        assertEquals(listOf("page_1080", "page_480"), sources().map { it.title })
        // Without VIP, only the last, lowest variant is checked.
        assertEquals(listOf(false, true), sources().map { it.isCheck })
        assertEquals(listOf(2, 2), sources().map { it.mediaType })
        assertEquals("page", vm.videoSource.value!!.titleList.single().title)
        // takeRequest gives the first request, which is the /start hop before the redirect.
        assertEquals("http://127.0.0.1/page", srv.server.takeRequest().getHeader("Referer"))
    }

    @Test
    fun playResolutionListTitlesVariantsByLabel() {
        runBlocking { vm.getPlayResolutionList("http://127.0.0.1/page", srv.url("/master.m3u8"), null) }
        assertEquals(listOf("page_1080P", "page_480P"), sources().map { it.title })
        assertEquals(listOf(false, true), sources().map { it.isCheck })
    }

    @Test
    fun mediaPlaylistGivesOneSourceWithSize() {
        parse("/vod.m3u8")
        val source = sources().single()
        // The size is the byte length of the playlist body.
        assertEquals(media("#EXT-X-ENDLIST").getBody()!!.size, source.fileSize)
        assertEquals(2, source.mediaType)
    }

    @Test
    fun directFileSizeByHeadAndByRange() {
        parse("/a.mp4")
        assertEquals(5000L to 1, sources().single().let { it.fileSize to it.mediaType })
        // The value is cleared so the next assert reads only the second parse.
        vm.videoSource.value = null
        // The caller's "bytes=0-" header gets an empty body, so the 7777 must come from a separate
        // 0-0 probe.
        parse("/b.mp4", mapOf("Range" to "bytes=0-"))
        assertEquals(7777L, sources().single().fileSize)
    }

    @Test
    fun tikTokAvailabilityGivesNoWatermarkLinks() {
        // The query string carries the availability address, while the local server still answers
        // /api.
        parse("/api?u=https://www.tiktok.com/api/item/availability")
        val titles = vm.videoSource.value!!.titleList
        assertEquals(listOf("11", "22").map { HelperUtil.DOWNLOAD_VIDEO_WITHOUT_WATERMARK + it + ".mp4" }, titles.map { it.url })
        assertEquals(HelperUtil.DOWNLOAD_SOURCE_IMAGEVIEW + "11.webp", vm.coverUrl.value)
    }

    @Test
    fun skipsBlockedPagesRepeatedRefererTsAndAdVideos() {
        vm.pageUrl = "https://www.bilibili.com/video/1"
        parse("/x1")
        vm.pageUrl = "http://127.0.0.1/page"
        parse("/x2.ts")
        parse("/preview.mp4")
        // A bilibili page, a .ts path and a preview.mp4 all reach no request.
        assertEquals(0, srv.server.requestCount)
        parse("/x3")
        parse("/x4", referer = "r")
        val count = srv.server.requestCount
        // A repeated referer makes no new request.
        parse("/x5", referer = "r")
        assertEquals(count, srv.server.requestCount)
        parse("/x6")
        assertEquals(true, srv.server.requestCount > count)
        // An unmapped path yields no source, which sets showEmpty.
        assertEquals(true, vm.showEmpty.value)
    }

    @Test
    fun duplicatesDroppedAndVipPicksHighest() {
        // commit writes the flag synchronously, before the parse reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache_manager", 0).edit()
            .putBoolean("is_vip", true).commit()
        parse("/dup.m3u8")
        assertEquals(listOf(true, false), sources().map { it.isCheck })
        assertEquals(listOf("page_1080", "page_480"), sources().map { it.title })
    }
}
