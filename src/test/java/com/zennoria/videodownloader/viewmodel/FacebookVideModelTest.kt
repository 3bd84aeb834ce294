package com.zennoria.videodownloader.viewmodel

import com.zennoria.videodownloader.FileServer
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.data.http.DataRepository
import com.zennoria.videodownloader.finish
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FacebookVideModelTest {
    /**
     * The 10 and 5 byte bodies show that each file size is taken from the server.
     */
    private val srv = FileServer(mapOf("/hd.mp4" to ByteArray(10), "/sd.mp4" to ByteArray(5)))

    @After
    fun stop() = srv.server.shutdown()

    // the page's JSON carries the native video addresses with escaped slashes
    private fun page(hd: String, sd: String) = """<html><head><title>Clip</title></head><body>
        <script type="application/json">{"v":{"browser_native_hd_url":"${hd.replace("/", "\\/")}",
        "browser_native_sd_url":"${sd.replace("/", "\\/")}"}}</script></body></html>"""

    /**
     * Returns the title, size and media type of each listed resolution.
     */
    private fun parse(url: String, html: String): List<Triple<String?, Long, Int>> {
        val vm = FacebookVideModel()
        // The callback is unused; the result is read from videoSource.
        vm.parseByApi(url) {}
        // Feeds the HTML as if the web view had loaded it.
        vm.webView.finish(html)
        await { vm.videoSource.value != null }
        return vm.videoSource.value!!.resolutionList.map { Triple(it.title, it.fileSize, it.mediaType) }
    }

    @Test
    fun videoPageGivesHdAndSd() {
        // The title comes from <title> with _HD or _SD added. Both videos carry mediaType 1.
        assertEquals(
            listOf(Triple("Clip_HD.mp4", 10L, 1), Triple("Clip_SD.mp4", 5L, 1)),
            parse("https://www.facebook.com/watch/?v=1", page(srv.url("/hd.mp4"), srv.url("/sd.mp4")))
        )
    }

    @Test
    fun oneAddressForBothIsListedOnce() {
        val sd = srv.url("/sd.mp4")
        // The same address for HD and SD is listed once, as SD.
        assertEquals(listOf(Triple("Clip_SD.mp4", 5L, 1)), parse("https://www.facebook.com/watch/?v=1", page(sd, sd)))
    }

    @Test
    fun photoPostGivesItsImages() {
        // The page holds its images inside these nested divs. Each becomes a numbered .png title
        // with size 0 and mediaType -1, even from .jpg sources.
        val html = """<html><head><title>Clip</title></head><body><div class="x1n2onr6"><div class="html-div xdj266r
            x11i5rnm xat24cr x1mh8g0r xexx8yu x4uap5 x18d9i69 xkhd6sd x6ikm8r x10wlt62"><img src="http://127.0.0.1/a.jpg">
            <img src="http://127.0.0.1/b.jpg"></div></div></body></html>"""
        assertEquals(
            listOf(Triple("Clip_0.png", 0L, -1), Triple("Clip_1.png", 0L, -1)),
            parse("https://www.facebook.com/photo/?fbid=1", html)
        )
    }

    @Test
    fun apiFormatsAreMergedWithThePageTitle() {
        val api = MockWebServer()
        // One server answers both the API and the post page. Any path except /api/facebook returns
        // the post's og tags.
        api.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/api/facebook" -> MockResponse().setBody(
                    """{"error":false,"data":[{"format_id":"sd","url":"s"},{"format_id":"dash","url":"d"},{"format_id":"HD","url":"h"}]}"""
                )
                else -> MockResponse().setBody("""<html><head><meta property="og:title" content="Trip">
                    <meta property="og:image" content="c.jpg"></head></html>""")
            }
        }
        api.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        // Points the repository at the mock server before the view model is made.
        DataRepository.baseUrl = api.url("/").toString()
        val vm = FacebookVideModel()
        vm.parseFB(api.url("/post").toString())
        await { vm.videoSource.value != null }
        // the server's last format comes first and is picked
        assertEquals(
            listOf(listOf("Trip_HD", "h", true, "c.jpg"), listOf("Trip_sd", "s", false, "c.jpg")),
            vm.videoSource.value!!.resolutionList.map { listOf(it.title, it.url, it.isCheck, it.cover) }
        )
        api.shutdown()
    }
}
