package com.zennoria.videodownloader.ui.activity

import com.arialyy.aria.core.inf.IEntity
import com.zennoria.videodownloader.FileServer
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.finish
import com.zennoria.videodownloader.ui.fragment.ThreadsTaskFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// the screens on SocialTaskFragment and its listener proxy, here Threads's
@RunWith(RobolectricTestRunner::class)
class ThreadsActivityTest {

    /**
     * The two images are 300 and 200 bytes, so each downloaded file can be matched by its length.
     */
    private val srv = FileServer(mapOf("/a.jpg" to ByteArray(300) { 1 }, "/b.jpg" to ByteArray(200) { 2 }))

    @After
    fun stop() = srv.close()

    @Test
    fun parsedPostDownloadsIntoTheListWhereItCanBePicked() {
        val activity = Robolectric.buildActivity(ThreadsActivity::class.java).setup().get()
        val page = activity.taskPage as ThreadsTaskFragment
        val list = { page.taskAdapter.items }
        // Feeding HTML into the view model's WebView stands for the post page finishing its load
        // after the parse starts.
        activity.startParse("https://www.threads.net/@a/post/1")
        // Each image is an image_versions2 entry whose first candidate URL points at the local
        // server.
        val image = { path: String -> """{"image_versions2":{"candidates":[{"url":"${srv.url(path)}"}]}}""" }
        activity.viewModel.webView.finish("""<html><head><meta property="og:title" content="Post"></head>
            <body><script>[${image("/a.jpg")},${image("/b.jpg")}]</script></body></html>""")
        // The whole post is one row: a group holding both images, complete.
        assertTrue(await { list().size == 1 && list()[0].state == IEntity.STATE_COMPLETE })
        // The sub-entities keep the order the images have in the page.
        assertEquals(listOf(300L, 200L), list()[0].subEntities.map { File(it.filePath).length() })
        // a long press picks the post (on the row as bound after the finished post reloaded the
        // list); select-all, with every row picked, drops the picks
        val rv = page.binding.rvTask
        // Waits until pending adapter updates are applied, so the holder found is the current one.
        assertTrue(await { !rv.hasPendingAdapterUpdates() && rv.findViewHolderForAdapterPosition(0) != null })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        assertTrue(await { activity.binding.tvSelectNum.text == "1 selected" })
        activity.binding.ivSelectAll.performClick()
        assertTrue(await { activity.binding.tvSelectNum.text == "0 selected" })
    }
}
