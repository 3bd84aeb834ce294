package com.zennoria.videodownloader.ui.activity

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.arialyy.aria.core.inf.IEntity
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.FileServer
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.finish
import com.zennoria.videodownloader.ui.fragment.Lemon8TaskFragment
import com.zennoria.videodownloader.ui.fragment.parseExtraBean
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Lemon8ActivityTest {
    /**
     * slow.png trickles for about 8 s, long enough to pause and resume it mid-download.
     */
    private val srv = FileServer(
        mapOf("/a.png" to ByteArray(300) { 1 }, "/b.png" to ByteArray(200) { 2 }, "/v.mp4" to ByteArray(400) { 3 },
            "/slow.png" to ByteArray(320_000)),
        slow = setOf("/slow.png")
    )
    /**
     * Initializers run in declaration order, so the server and storage grant exist before the
     * screen starts.
     */
    private val activity = Robolectric.buildActivity(Lemon8Activity::class.java).setup().get()
    private val page get() = activity.taskPage as Lemon8TaskFragment
    private val list get() = page.taskAdapter.items

    /**
     * Stops leftover downloads and the server, so the next test finds free slots.
     */
    @After
    fun stop() = srv.close()

    // a pasted Lemon8 link whose page shows these files: a video, else gallery images
    private fun post(id: Int, vararg paths: String) {
        activity.startParse("https://www.lemon8-app.com/@a/$id")
        // .mp4 paths become a video source; any other path becomes a gallery image.
        val media = paths.joinToString("") {
            if (it.endsWith(".mp4")) """<video><source src="${srv.url(it)}"></video>"""
            else """<div class="gallery-swiper-item-image"><img src="${srv.url(it)}"></div>"""
        }
        // og:title becomes the post's name, "Post 1", that later assertions read.
        activity.viewModel.webView.finish("""<html><head><meta property="og:title" content="Post $id"></head><body>$media</body></html>""")
    }

    // the row as bound now (a started or finished post reloads the list)
    private fun row(pos: Int): View {
        val rv = page.binding.rvInstagram
        // A holder found while adapter updates are pending may be rebound, so the wait is for the
        // list to settle.
        await { !rv.hasPendingAdapterUpdates() && rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun postsDownloadAsGroupsNewestFirstAndOpenWhenFinished() {
        post(1, "/a.png", "/b.png")
        assertTrue(await { list.size == 1 && list[0].state == IEntity.STATE_COMPLETE })
        // Each file saved in full, in page order.
        assertEquals(listOf(300L, 200L), list[0].subEntities.map { File(it.filePath).length() })
        post(2, "/v.mp4")
        assertTrue(await { list.size == 2 && list[0].state == IEntity.STATE_COMPLETE })
        // Newest first: post 2 is at row 0.
        assertEquals(listOf("Post 2", "Post 1"), list.map { it.str.parseExtraBean()!!.alias })
        // Row 1 is post 1, with its two pictures.
        assertTrue(await { row(1).findViewById<TextView>(R.id.tvSize)!!.text.startsWith("2 files") })
        assertEquals("Download completed", row(0).findViewById<TextView>(R.id.tvState)!!.text)
        // a finished video opens the player, a finished picture post the picture viewer
        row(0).performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        row(1).performClick()
        assertEquals(PictureDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the "more" menu of a finished post renames it
        row(1).findViewById<View>(R.id.ivMore)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tvRename)!!.performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.etRename)!!.setText("Trip")
        rename.findViewById<View>(R.id.tvConfirm)!!.performClick()
        assertEquals("Trip", row(1).findViewById<TextView>(R.id.tvName)!!.text)
        // the same post again is shown under its saved name, not downloaded twice
        post(1, "/a.png", "/b.png")
        // The repeat is highlighted under its new name, and the list stays at two.
        assertTrue(await { page.taskAdapter.highlightAlias == "Trip" })
        assertEquals(2, list.size)
    }

    @Test
    fun pauseResumeAllThenSelectAllAndDelete() {
        post(1, "/a.png")
        assertTrue(await { list.size == 1 && list[0].state == IEntity.STATE_COMPLETE })
        post(2, "/slow.png")
        // Row 0 is the newest post, the slow one still downloading.
        assertTrue(await { list.size == 2 && list[0].state == IEntity.STATE_RUNNING })
        activity.binding.tvPauseAll.performClick()
        assertTrue(await { list[0].state == IEntity.STATE_STOP })
        activity.binding.tvResumeAll.performClick()
        assertTrue(await { list[0].state == IEntity.STATE_RUNNING })
        // a long press opens select mode with its row picked (pressed again while the running row's
        // redraw left the press on an unbound view); select-all picks every row
        assertTrue(await {
            if (!activity.binding.layoutSelect.isVisible) row(1).performLongClick()
            activity.binding.layoutSelect.isVisible && activity.binding.tvSelectNum.text == "1 selected"
        })
        activity.binding.ivSelectAll.performClick()
        assertTrue(await { activity.binding.tvSelectNum.text == "2 selected" })
        // Collected before delete, since the list empties afterwards.
        val files = list.flatMap { it.subEntities.map { sub -> File(sub.filePath) } }
        activity.binding.deleteButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(await { list.isEmpty() && !activity.binding.layoutSelect.isVisible })
        // Deleting removes the files on disk as well.
        assertTrue(files.none { it.exists() })
    }
}
