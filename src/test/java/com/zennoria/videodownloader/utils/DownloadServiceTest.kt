package com.zennoria.videodownloader.utils

import android.app.NotificationManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.ui.fragment.TaskTestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var env: TaskTestEnv

    @After
    fun stop() = env.close()

    // the notification's view as posted
    private fun view(): View? = notifications.getNotification(111)?.contentView?.apply(app, FrameLayout(app))

    private fun text(id: Int) = view()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Requires the notification to be posted.
     */
    private fun visible(id: Int) = view()!!.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun aRunningWebDownloadStartsTheNotificationThatEndsWithIt() {
        env = TaskTestEnv(mapOf("/n.mp4" to ByteArray(300_000)), slow = true)
        env.add("/n.mp4")
        // Adding a running download starts the service. Robolectric only records the start, so the
        // test builds the service from the captured intent.
        assertTrue(env.await { shadowOf(app).peekNextStartedService() != null })
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
        assertTrue(env.await { text(R.id.tvName) == "n.mp4" && text(R.id.tvState)!!.endsWith("/s") })
        // When the download ends, the service stops itself and its notification is removed.
        assertTrue(env.await { shadowOf(service).isStoppedBySelf })
        assertNull(notifications.getNotification(111))
    }

    @Test
    fun updateProgressShowsStateAndSizeAndDropsQuickRunningUpdates() {
        env = TaskTestEnv(emptyMap())
        val entity = DownloadEntity().apply {
            url = env.url("/x.mp4")
            fileName = "x.mp4"
            state = IEntity.STATE_STOP
            percent = 50
            currentProgress = 512_000
        }
        // The service shows only tasks this list holds; an unknown URL stops it.
        env.web.adapter!!.add(entity)
        DownloadService.start(app, entity.url, null)
        val service = Robolectric.buildService(DownloadService::class.java).create().startCommand(0, 1).get()

        // paused: the continue icon instead of the percent; no file size, so the total follows the percent
        service.updateProgress(entity)
        assertTrue(env.await { text(R.id.tvState) == "Paused" })
        // 512,000 bytes is 500.00KB. With no file size, 50% gives a total of 1000.00KB.
        assertEquals("500.00KB/1000.00KB", text(R.id.tvSize))
        assertTrue(visible(R.id.ivContinue) && !visible(R.id.tvProgress))

        // running within a second of the last update: dropped; after it: speed, percent, the file size
        entity.state = IEntity.STATE_RUNNING
        entity.speed = 2048
        // 2,048,000 bytes shows as 1.95MB, and a speed of 2048 as 2.00KB/s.
        entity.fileSize = 2_048_000
        service.updateProgress(entity)
        // This update comes within a second of the paused one, so it must be dropped. The pause
        // and short wait give any wrongly posted update time to show.
        Thread.sleep(300)
        env.await(100) { false }
        assertEquals("Paused", text(R.id.tvState))
        // Past one second since the last shown update, so the next one is taken.
        Thread.sleep(1000)
        service.updateProgress(entity)
        assertTrue(env.await { text(R.id.tvState) == "2.00KB/s" })
        assertEquals("500.00KB/1.95MB", text(R.id.tvSize))
        assertTrue(visible(R.id.tvProgress) && !visible(R.id.ivContinue))
        assertEquals("50%", text(R.id.tvProgress))

        // a task the list does not hold: no notification is needed
        service.updateProgress(DownloadEntity().apply { url = env.url("/other.mp4") })
        assertTrue(env.await { shadowOf(service).isStoppedBySelf })
    }
}
