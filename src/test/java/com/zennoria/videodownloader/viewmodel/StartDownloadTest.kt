package com.zennoria.videodownloader.viewmodel

import android.Manifest
import android.widget.FrameLayout
import com.welralia.ext.gson
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.clearAria
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class StartDownloadTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        clearAria()
        server.shutdown()
    }

    /**
     * Empty until the activity and its fragments exist, so it can be polled.
     */
    private fun tasks() = MainActivity.instance?.taskFragment?.webTaskFragment?.adapter?.items.orEmpty()

    @Test
    fun pickedSourcesBecomeNewTasksWithUniqueNames() {
        repeat(4) { server.enqueue(MockResponse().setBody("0123456789")) }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val dir = File(CacheManager.getDownloadPath()).apply { mkdirs() }
        // Without registered stats the download folder reports no free space.
        ShadowStatFs.registerStats(dir, 100_000, 100_000, 100_000)
        // An existing clip_720.mp4 forces the new task to take the (1) suffix.
        File(dir, "clip_720.mp4").writeText("old")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = WebViewModel().apply { pageUrl = "http://127.0.0.1/page" }
        val source = SourceBean(url = server.url("/a.mp4").toString(), title = "clip_720", resolution = "1280x720")
        val view = activity.findViewById<FrameLayout>(android.R.id.content)!!

        vm.startDownload(activity, listOf(source), view)
        await { tasks().isNotEmpty() }
        val task = tasks().single()
        assertEquals("clip_720(1).mp4", task.fileName)
        // The task's extra data keeps the page URL and the resolution, with 1280x720 given as
        // 720P.
        assertEquals("http://127.0.0.1/page" to "720P", gson.fromJson(task.str, ExtraBean::class.java).let { it.webUrl to it.resolution })

        // the same source again is an existing task: the list is opened and it is refreshed, not added
        vm.startDownload(activity, listOf(source), view)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        // The list opens on page 1 and still holds a single task.
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("currentPage", 0))
        assertEquals(1, tasks().size)
    }
}
