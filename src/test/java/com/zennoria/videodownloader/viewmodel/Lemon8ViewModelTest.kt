package com.zennoria.videodownloader.viewmodel

import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.finish
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Lemon8ViewModelTest {
    private val url = "https://www.lemon8-app.com/@a/1"
    private val head = """<head><meta property="og:title" content="Trip"><meta property="og:image" content="c.jpg"></head>"""

    private fun parse(body: String): List<Pair<String?, String?>> {
        val vm = Lemon8ViewModel()
        vm.parseUrlByJsoup(url, 0) {}
        vm.webView.finish("<html>$head<body>$body</body></html>")
        await { vm.sourceList.value != null }
        return vm.sourceList.value!!.map { it.title to it.url }
    }

    @Test
    fun videoPostGivesItsVideo() {
        assertEquals(listOf("Trip.mp4" to "http://v/1.mp4"), parse("""<video><source src="http://v/1.mp4"></video>"""))
    }

    @Test
    fun galleryGivesEachImageOnce() {
        val item = """<div class="gallery-swiper-item-image">"""
        // The repeated a.jpg is listed once and the empty src is skipped. The number in the title
        // follows the gallery item's position (0, 2), not its place in the result.
        val body = """$item<img src="http://i/a.jpg"></div>$item<img src="http://i/a.jpg"></div>$item<img src=""><img src="http://i/b.jpg"></div>"""
        assertEquals(listOf("Trip_0.png" to "http://i/a.jpg", "Trip_2.png" to "http://i/b.jpg"), parse(body))
    }

    @Test
    fun emptyPageIsLoadedAgainUpToFourTimes() {
        val vm = Lemon8ViewModel()
        vm.parseUrlByJsoup(url, 0) {}
        // Each round gives two empty callbacks for one load.
        repeat(5) { round ->
            vm.webView.finish("<html></html>")
            // the first callback's parse ends before the second arrives
            await { vm.parseJob!!.isCompleted }
            vm.webView.finish("<html></html>")
            // a reload starts over at 0 callbacks; the fifth empty load is the last
            assertEquals(round < 4, await(3_000) { vm.parseAttempts == 0 })
        }
        // After the last empty load nothing is reported.
        assertNull(vm.sourceList.value)
    }
}
