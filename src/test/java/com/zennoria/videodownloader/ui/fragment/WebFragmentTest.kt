package com.zennoria.videodownloader.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.zennoria.parselib.utils.TestServer
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.clearAria
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.customview.ResolutionDownloadDialog
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    /**
     * Every request for /v.mp4 gets a video/mp4 content type and a 4096-byte body, which the
     * sniffed-video test expects to become exactly one resolution.
     */
    private val srv = TestServer(mapOf("/v.mp4" to { _ -> MockResponse().setHeader("Content-Type", "video/mp4").setBody("x".repeat(4096)) }))
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        clearAria()
        srv.server.shutdown()
    }

    /**
     * setup() drives the activity to resumed. Idling the main looper then runs the posted work, so
     * the fragments exist before a test reads them.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A bare sub-frame GET with no headers, the shape of request the web view client sees when a
     * page fetches a video.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    @Test
    fun browserLoadsTheUrlGivenToLoadUrl() {
        val browser = launch().browserFragment
        browser.loadUrl("http://127.0.0.1/page")
        val web = browser.webFragment!!
        assertEquals("http://127.0.0.1/page", shadowOf(web.binding.webView).lastLoadedUrl)
        assertEquals(true, web.view!!.isShown)
        // back without page history returns to the home
        assertEquals(true, browser.goBack())
        assertEquals(false, web.view!!.isShown)
    }

    @Test
    fun sniffedVideoReachesTheResolutionDialogAndItsDownloadAddsATask() {
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Gives the download folder 100,000 free blocks. Without registered stats the shadow
        // reports no space there.
        ShadowStatFs.registerStats(File(CacheManager.getDownloadPath()).apply { mkdirs() }, 100_000, 100_000, 100_000)
        val main = launch()
        main.browserFragment.loadUrl("http://127.0.0.1/page")
        val webView = main.browserFragment.webFragment!!.binding.webView
        // the page loads a video: the web view hands the request to the sniffer
        shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request(srv.url("/v.mp4")))
        // The dialog appears asynchronously after the sniff, so the test polls instead of
        // asserting at once.
        await { ShadowDialog.getLatestDialog() is ResolutionDownloadDialog }
        val dialog = ShadowDialog.getLatestDialog() as ResolutionDownloadDialog
        assertEquals(1, dialog.binding.rvResolution.adapter!!.itemCount)

        dialog.binding.tvDownload.performClick()
        // Kept as a lambda so one check serves both the wait and the final assert. The wait alone
        // does not fail the test.
        val added = { main.taskFragment!!.webTaskFragment!!.adapter!!.items.any { it.url == srv.url("/v.mp4") } }
        await(condition = added)
        assertEquals(true, added())
        // Tapping download also dismisses the dialog.
        assertEquals(false, dialog.isShowing)
    }
}
