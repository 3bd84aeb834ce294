package com.zennoria.videodownloader.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import com.arialyy.aria.core.inf.IEntity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.ui.activity.PlayerActivity
import com.zennoria.videodownloader.ui.customview.RatingDialog
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import com.zennoria.videodownloader.viewmodel.WebViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebTaskFragmentTest {
    /**
     * A repeating 0 to 250 byte pattern, so a reordered or dropped block makes the byte comparison
     * fail.
     */
    private val video = ByteArray(120_000) { (it % 251).toByte() }
    /**
     * The two segments differ in fill and size: 5,000 ones, then 7,000 twos. A merged file in the
     * wrong order does not match.
     */
    private val seg0 = ByteArray(5_000) { 1 }
    private val seg1 = ByteArray(7_000) { 2 }
    /**
     * The segment URIs are relative to the playlist, so they resolve to /hls/s0.ts and /hls/s1.ts.
     * ENDLIST marks the playlist as finished.
     */
    private val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\ns0.ts\n#EXTINF:4,\ns1.ts\n#EXT-X-ENDLIST\n"
    private lateinit var env: TaskTestEnv

    @After
    fun stop() = env.close()

    /**
     * True only once every given URL has a task in the complete state. A URL with no task counts
     * as not done.
     */
    private fun done(vararg urls: String) = env.await { urls.all { env.task(it)?.state == IEntity.STATE_COMPLETE } }

    /**
     * The popup shown before the tap is captured first, so a leftover popup from an earlier menu
     * is not taken for the new one.
     */
    private fun menu(url: String): PopupWindow {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val before = app.latestPopupWindow
        env.click(env.row(url).ivMore)
        assertTrue(env.await { app.latestPopupWindow.let { it != null && it !== before } })
        return app.latestPopupWindow
    }

    private fun PopupWindow.pick(id: Int) = env.click(contentView.findViewById(id)!!)

    @Test
    fun pickedSourcesDownloadWithHeadersAndShowProgressSpeedAndState() {
        // slow is set wherever the test must catch a task while it is still running.
        env = TaskTestEnv(mapOf("/v.mp4" to video, "/hls/i.m3u8" to playlist.toByteArray(), "/hls/s0.ts" to seg0, "/hls/s1.ts" to seg1), slow = true)
        val mp4 = env.url("/v.mp4")
        val hls = env.url("/hls/i.m3u8")
        val page = "http://127.0.0.1/page"
        // The page URL is set before starting. The second source, with mediaType = 2, comes out as
        // one stream.mp4 built from both segments.
        WebViewModel().apply { pageUrl = page }.startDownload(
            env.activity,
            listOf(SourceBean(url = mp4, title = "clip", headers = mapOf("Referer" to page)), SourceBean(url = hls, title = "stream", mediaType = 2)),
            env.activity.findViewById<android.widget.FrameLayout>(android.R.id.content)!!
        )
        // percent > 0 makes sure some bytes have arrived before the row is read.
        assertTrue(env.await { env.task(mp4)?.state == IEntity.STATE_RUNNING && env.task(mp4)!!.percent > 0 })
        // While running, the state text shows a speed ending in "/s".
        env.row(mp4).let { assertTrue(it.tvState.text.endsWith("/s")); assertTrue(it.progressBar.progress > 0) }
        assertTrue(done(mp4, hls))
        // the entity's state changes on Aria's thread before its callback redraws the row
        assertTrue(env.await { env.row(mp4).tvState.text.toString() == "Download completed" })
        assertArrayEquals(video, File(env.dir, "clip.mp4").readBytes())
        assertArrayEquals(seg0 + seg1, File(env.dir, "stream.mp4").readBytes())
        // The extra data of the live task and of the stored record must match.
        assertEquals(env.task(mp4)!!.str, env.record(mp4)!!.str)
        assertEquals(IEntity.STATE_COMPLETE, env.record(hls)!!.state)
        // a finished download asks for a rating
        assertTrue(env.await { ShadowDialog.getShownDialogs().any { it is RatingDialog } })
        // Drains every recorded request, then checks that the Referer from the source's headers
        // reached the server.
        val requests = List(env.server.requestCount) { env.server.takeRequest() }
        assertEquals(page, requests.first { it.path == "/v.mp4" }.getHeader("Referer"))
    }

    @Test
    fun tapStopsARunningRowAndItsDownloadButtonResumesIt() {
        env = TaskTestEnv(mapOf("/stop.mp4" to video), slow = true)
        val url = env.url("/stop.mp4")
        env.add("/stop.mp4")
        assertTrue(env.await { env.task(url)?.state == IEntity.STATE_RUNNING })
        // Tapping a running row stops it. The download button resumes it, and the finished file
        // must still match byte for byte.
        env.click(env.row(url).root)
        assertTrue(env.await { env.task(url)?.state == IEntity.STATE_STOP })
        assertTrue(env.await { env.row(url).tvState.text.toString() == "Paused" })
        assertEquals(IEntity.STATE_STOP, env.record(url)!!.state)
        env.click(env.row(url).ivDownload)
        assertTrue(done(url))
        assertArrayEquals(video, File(env.dir, "stop.mp4").readBytes())
    }

    @Test
    fun finishedRowPlaysAndKeepsThePositionAndAGoneFileDropsItsRecord() {
        env = TaskTestEnv(mapOf("/play.mp4" to video, "/gone.mp4" to video))
        val play = env.url("/play.mp4")
        val gone = env.url("/gone.mp4")
        env.add("/play.mp4", "/gone.mp4")
        assertTrue(done(play, gone))
        env.click(env.row(play).root)
        // Started for a result, because the player returns its position in that result.
        val started = shadowOf(env.activity).nextStartedActivityForResult
        assertEquals(PlayerActivity::class.java.name, started.intent.component!!.className)
        // The position comes back as a Long extra named "position" and is stored in the record's
        // extra data.
        shadowOf(env.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("position", 4321L))
        assertTrue(env.await { env.record(play)!!.str.parseExtraBean()?.lastPlayPosition == 4321L })

        // The file is removed outside the app. Tapping the row then toasts and drops both the task
        // and its record.
        File(env.dir, "gone.mp4").delete()
        env.click(env.row(gone).root)
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast())
        assertTrue(env.await { env.task(gone) == null && env.record(gone) == null })
    }

    @Test
    fun moreMenuOfAFinishedTaskSharesCopiesRenamesLocksAndDeletes() {
        env = TaskTestEnv(mapOf("/a.mp4" to video, "/b.mp4" to video))
        val a = env.url("/a.mp4")
        val b = env.url("/b.mp4")
        env.add("/a.mp4", "/b.mp4")
        assertTrue(done(a, b))

        menu(a).pick(R.id.tvShare)
        // Sharing goes through a chooser, so the real share intent is the EXTRA_INTENT inside it.
        // Its stream URI uses the app's file provider.
        val share = shadowOf(env.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("com.zennoria.videodownloader.fileprovider", share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)

        menu(a).pick(R.id.tvCopyLink)
        val clipboard = env.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals(a, clipboard.primaryClip!!.getItemAt(0).text.toString())

        fun rename(name: String) {
            menu(a).pick(R.id.tvRename)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etRename)!!.setText(name)
            env.click(dialog.findViewById<TextView>(R.id.tvConfirm)!!)
        }
        // a taken name renames nothing: the row keeps its label
        rename("b")
        // Checked without waiting, because a refused rename changes nothing.
        assertEquals("a.mp4", env.row(a).tvName.text.toString())
        rename("renamed")
        // Only the base name is typed; the .mp4 extension is kept.
        assertTrue(env.await { env.record(a)!!.filePath.endsWith("/renamed.mp4") })
        assertTrue(File(env.dir, "renamed.mp4").exists() && !File(env.dir, "a.mp4").exists())
        assertEquals("renamed.mp4", env.row(a).tvName.text.toString())

        // Locking removes the task from the list but keeps its record. The record's extra data
        // points at a copy in the app's .private folder.
        menu(a).pick(R.id.tvLock)
        assertTrue(env.await { env.task(a) == null })
        val locked = File(env.record(a)!!.str.parseExtraBean()!!.lockPath!!)
        assertEquals(File(FileUtil.appDir(), ".private"), locked.parentFile)
        assertArrayEquals(video, locked.readBytes())

        // A finished task is deleted without a confirmation dialog.
        menu(b).pick(R.id.tvDelete)
        assertTrue(env.await { env.task(b) == null && env.record(b) == null })
        assertFalse(File(env.dir, "b.mp4").exists())
    }

    @Test
    fun moreMenuOfARunningTaskDeletesAfterConfirm() {
        env = TaskTestEnv(mapOf("/run.mp4" to video), slow = true)
        val url = env.url("/run.mp4")
        env.add("/run.mp4")
        assertTrue(env.await { env.task(url)?.state == IEntity.STATE_RUNNING })
        menu(url).pick(R.id.tvDelete)
        // Nothing is deleted before the positive button is pressed.
        assertTrue(env.task(url) != null)
        env.click((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(env.await { env.task(url) == null && env.record(url) == null })
    }

    @Test
    fun longPressSelectsAndTapsToggleWhileInEditMode() {
        env = TaskTestEnv(mapOf("/s1.mp4" to video, "/s2.mp4" to video))
        val one = env.url("/s1.mp4")
        val two = env.url("/s2.mp4")
        env.add("/s1.mp4", "/s2.mp4")
        assertTrue(done(one, two))
        env.row(one).root.performLongClick()
        // Gives the long press's posted updates a turn before the checks.
        env.await { true }
        assertTrue(App.instance.appViewModel.isEditMode.value == true)
        // Only the pressed row is selected. The other rows show their select icon unselected.
        assertTrue(env.row(one).selectView.isSelected && env.row(one).ivSelect.isVisible && !env.row(two).ivSelect.isSelected)
        env.click(env.row(two).root)
        assertEquals(2, env.web.selectNum)
        assertEquals("2 selected", env.activity.taskFragment!!.binding.tvSelectNum.text.toString())
        env.click(env.row(one).root)
        assertEquals(1, env.web.selectNum)
        // In edit mode a tap only toggles selection and never opens the player.
        assertNull(shadowOf(env.activity).nextStartedActivityForResult)

        // Leaving select mode resets the count to 0 and hides the select icons.
        env.activity.taskFragment!!.exitSelectMode()
        env.await { true }
        assertEquals(0, env.web.selectNum)
        assertFalse(env.row(two).ivSelect.isVisible)
    }
}
