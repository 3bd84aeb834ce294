package com.zennoria.videodownloader.viewmodel

import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.finish
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstagramVideModelTest {
    private fun page(json: String) =
        """<html><head><meta property="og:title" content="Reel"><meta property="og:image" content="c.jpg"></head>
        <body><script type="application/json">$json</script></body></html>"""

    /**
     * %s is filled per post. The URL keeps the escaped slashes found in page JSON.
     */
    private val image = """"image_versions2":{"candidates":[{"width":1080,"url":"https:\/\/cdn.test\/%s.jpg"}]}"""

    private fun InstagramVideModel.result(html: String): List<Pair<String?, String?>>? {
        // loading is already true before the page arrives.
        assertTrue(loading.value!!)
        webView.finish(html)
        await { loading.value == false }
        return sourceList.value?.map { it.title to it.url }
    }

    @Test
    fun instagramPostGivesItsVideo() {
        val vm = InstagramVideModel()
        vm.parseInstagram("https://www.instagram.com/reel/1/")
        val json = """{"video_versions":[{"type":101,"url":"https:\/\/cdn.test\/v.mp4?a=1\u0026b=2"}],${image.format("t")}}"""
        assertEquals(listOf("Reel.mp4" to "https://cdn.test/v.mp4?a=1&b=2"), vm.result(page(json)))
    }

    @Test
    fun threadsPostGivesItsImages() {
        val vm = InstagramVideModel()
        vm.parseThreads("https://www.threads.net/@a/post/1")
        assertEquals(
            listOf("Reel_0.jpg" to "https://cdn.test/a.jpg", "Reel_1.jpg" to "https://cdn.test/b.jpg"),
            vm.result(page("""[{${image.format("a")}},{${image.format("b")}}]"""))
        )
    }

    @Test
    fun pageWithoutMediaIsReported() {
        val vm = InstagramVideModel()
        vm.parseThreads("https://www.threads.net/@a/post/2")
        // Without media, sourceList stays null and the message is set.
        assertEquals(null, vm.result("<html></html>"))
        assertEquals("No media found", vm.responseData.value!!.message)
    }
}
