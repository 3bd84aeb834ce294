package com.zennoria.videodownloader

import android.Manifest
import android.os.Looper
import android.webkit.WebView
import com.arialyy.aria.core.queue.DGroupTaskQueue
import com.arialyy.aria.core.queue.DTaskQueue
import com.welralia.ext.gson
import com.zennoria.videodownloader.data.local.CacheManager
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

// the page the WebView finished, handed to loadHtml/loadPageSource's callback (it renders nothing here)
internal fun WebView.finish(html: String) {
    // Fires onPageFinished with the last loaded URL, then hands the callback the page as a JSON
    // string, the form evaluateJavascript gives a string result in.
    shadowOf(this).webViewClient.onPageFinished(this, shadowOf(this).lastLoadedUrl)
    shadowOf(this).lastEvaluatedJavascriptCallback.onReceiveValue(gson.toJson(html))
}

// idles the main looper until the condition holds, with a deadline
internal fun await(ms: Long = 20_000, condition: () -> Boolean): Boolean {
    // The deadline is wall-clock time, while the looper is idled on every pass.
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        // The sleep lets background download threads progress. On timeout this returns false
        // rather than throwing, so callers wrap it in assertTrue.
        Thread.sleep(20)
    }
    return false
}

// Aria outlives the test's app (within a test class; each class has its own JVM): the tasks still
// queued or running stop, so the next test finds both download slots free (a task whose server is
// gone retries for 20 s)
internal fun clearAria() {
    val queues = listOf(DTaskQueue.getInstance(), DGroupTaskQueue.getInstance())
    queues.forEach { it.stopAllTask() }
    // Waits up to 10 s for both the running and the waiting pools to empty. A timeout is ignored.
    await(10_000) { queues.all { it.currentExePoolNum == 0 && it.currentCachePoolNum == 0 } }
}

/** Files on 127.0.0.1 (Range gets 206; the slow ones trickle), with storage granted for Aria. */
internal class FileServer(files: Map<String, ByteArray>, slow: Set<String> = emptySet()) {
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                val body = files[path] ?: return MockResponse().setResponseCode(404)
                // each file answers a little after the one before: when the files of an Aria group of unknown
                // size answer at once, the library may count its sizes done twice and start the group twice
                val delay = 150L * files.keys.indexOf(path)
                // HEAD gets the headers only
                if (request.method == "HEAD") return MockResponse().setHeader("Content-Length", body.size).setHeadersDelay(delay, TimeUnit.MILLISECONDS)
                // Only the start of "bytes=N-" is read. The reply always runs to the end, and a
                // missing or unreadable start serves the whole file.
                val from = request.getHeader("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull() ?: 0
                return MockResponse().setBody(Buffer().write(body, from, body.size - from)).setHeadersDelay(delay, TimeUnit.MILLISECONDS).apply {
                    if (request.getHeader("Range") != null) {
                        // For a 300-byte file asked from byte 100, this is "bytes 100-299/300".
                        setResponseCode(206).setHeader("Content-Range", "bytes $from-${body.size - 1}/${body.size}")
                    }
                    // 4096 bytes per 100 ms, so a 320,000-byte file takes about 8 s.
                    if (path in slow) throttleBody(4096, 100, TimeUnit.MILLISECONDS)
                }
            }
        }
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Reports free blocks for the download folder, so a free-space query on it finds room
        // rather than zero.
        ShadowStatFs.registerStats(File(CacheManager.getDownloadPath()).apply { mkdirs() }, 100_000, 100_000, 100_000)
    }

    fun url(path: String) = server.url(path).toString()

    fun close() {
        // Aria stops before the server does, so no task is left retrying against a closed port.
        clearAria()
        server.shutdown()
    }
}
