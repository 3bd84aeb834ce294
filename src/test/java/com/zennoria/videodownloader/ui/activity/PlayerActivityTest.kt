package com.zennoria.videodownloader.ui.activity

import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.ui.customview.PlayErrorDialog
import com.zennoria.videodownloader.ui.customview.PlayerGuideDialog
import com.zennoria.videodownloader.ui.customview.ScreenMirroringDialog
import com.zennoria.videodownloader.ui.customview.SpeedDialog
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // a finished download: its file on disk and its task entity with the last position
    private fun download(name: String, position: Long) = DownloadEntity().apply {
        // The file is not a real video. The shadow VideoView never decodes it, so preparation is
        // triggered through prepare().
        filePath = File(app.filesDir, name).apply { writeText("not really a video") }.absolutePath
        fileName = name
        state = IEntity.STATE_COMPLETE
        // lastPlayPosition in the extra JSON is where playback resumes, as the 4000 ms check below
        // shows.
        str = ExtraBean(lastPlayPosition = position).toJsonString()
    }

    /**
     * idle(0) runs work already due on the main looper, such as the dialog posted after setup.
     */
    private fun open(entity: DownloadEntity): PlayerActivity =
        Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.createIntent(app, entity)).setup().get()
            .also { idle(0) }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The shadow VideoView never prepares by itself, so its listener is called by hand to stand
     * for the media becoming ready.
     */
    private fun prepare(player: PlayerActivity) =
        shadowOf(player.binding.videoView).onPreparedListener.onPrepared(MediaPlayer())

    private fun touch(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        // A single-pointer event at a fixed y of 100, so only x changes and the drag is
        // horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100f, 0))
    }

    @Test
    fun playsFromTheLastPositionAndReturnsThePosition() {
        val entity = download("clip.mp4", 4_000)
        val player = open(entity)
        // The guide dialog appears on the first open.
        assertTrue(ShadowDialog.getLatestDialog() is PlayerGuideDialog)
        assertEquals(entity.filePath, shadowOf(player.binding.videoView).videoPath)
        prepare(player)
        assertEquals(4_000, player.binding.videoView.currentPosition)

        player.binding.tvBack.performClick()
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertEquals(4_000L, shadowOf(player).resultIntent.getLongExtra("position", 0))

        // the guide shows only the first time
        open(entity)
        // The second open adds no guide, so one guide is counted across both opens.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is PlayerGuideDialog })
    }

    @Test
    fun touchShowsTheControllerAndTheDelaysHideIt() {
        val player = open(download("clip.mp4", 0))
        prepare(player)
        val b = player.binding
        assertTrue(b.layoutController.isVisible)
        // With no touch, the controller hides after 3 s.
        idle(3_000)
        assertFalse(b.layoutController.isVisible)

        // a drag to the right seeks forward and shows the time in the hint
        touch(b.viewTouch, MotionEvent.ACTION_DOWN, 10f)
        // The drag covers 160 px to the right (10 to 170) in two moves.
        touch(b.viewTouch, MotionEvent.ACTION_MOVE, 80f)
        touch(b.viewTouch, MotionEvent.ACTION_MOVE, 170f)
        touch(b.viewTouch, MotionEvent.ACTION_UP, 170f)
        assertTrue(b.layoutController.isVisible && b.layoutHint.isVisible)
        assertTrue(b.videoView.currentPosition > 0)
        // The hint hides 1 s after release while the controller stays. The controller hides 2 s
        // after that, 3 s after the touch in all.
        idle(1_000)
        assertFalse(b.layoutHint.isVisible)
        assertTrue(b.layoutController.isVisible)
        idle(2_000)
        assertFalse(b.layoutController.isVisible)
    }

    @Test
    fun speedPickReachesThePlayer() {
        val player = open(download("clip.mp4", 0))
        prepare(player)
        player.binding.tvSpeed.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SpeedDialog
        // Lets the dialog's speed list lay out its rows before one is clicked.
        idle(0)
        // Row 4 of the speed list is 1.5x, as the label check shows.
        dialog.binding.rvSpeed.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertFalse(dialog.isShowing)
        assertEquals("1.5x", player.binding.tvSpeed.text.toString())
    }

    @Test
    fun mirrorDialogOpensTheStorePageOfTheMirroringApp() {
        val player = open(download("clip.mp4", 0))
        player.binding.tvMirror.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ScreenMirroringDialog
        dialog.binding.btnAdClose.performClick()
        assertFalse(dialog.isShowing)
        // The store page is started through the application context, so it is read from the
        // application's shadow.
        assertEquals("market://details?id=cast.screenmirroring.screen.mirroring", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aFileThatCannotPlayShowsTheErrorDialogWhoseButtonsFinish() {
        val buttons = listOf<(PlayErrorDialog) -> View>({ it.binding.ivClose }, { it.binding.tvPlayAnotherVideo })
        // Each button gets a fresh player, because the first click finishes its activity.
        buttons.forEach { button ->
            val player = open(download("broken.mp4", 0))
            shadowOf(player.binding.videoView).onErrorListener.onError(MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            val dialog = ShadowDialog.getLatestDialog() as PlayErrorDialog
            assertTrue(dialog.isShowing)
            button(dialog).performClick()
            assertTrue(player.isFinishing)
        }
        // The latest toast is the play-error text.
        assertEquals(app.getString(R.string.play_error_toast), ShadowToast.getTextOfLatestToast())
    }
}
