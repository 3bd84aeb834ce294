package com.zennoria.videodownloader.ui.activity

import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterPicturePreviewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.databinding.DataBindingUtil

@RunWith(RobolectricTestRunner::class)
class PictureDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thumbnailStripMovesThePager() {
        // Each file holds its own name as text, so it exists on disk and is not empty.
        val paths = listOf("a.jpg", "b.jpg").map { File(app.filesDir, it).apply { writeText(it) }.absolutePath }
        val group = DownloadGroupEntity().apply {
            subEntities = paths.map { DownloadEntity().setFilePath(it) }
            str = ExtraBean(webUrl = "https://www.threads.net/@a/post/1").toJsonString()
        }
        // start() needs a host activity and a view on screen, so a bare FragmentActivity gets an
        // empty View as its content.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cover = View(host).also { host.setContentView(it) }
        PictureDetailActivity.start(host, cover, paths, group)
        // Under Robolectric, start() only records the intent, so the viewer is built from that
        // intent by hand.
        val intent = shadowOf(host).nextStartedActivity
        val viewer = Robolectric.buildActivity(PictureDetailActivity::class.java, intent).setup().get()
        // Runs the posted layout work so the strip has bound rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val strip = viewer.binding.rvPreview

        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, viewer.binding.viewPager.currentItem)
        // the highlight moves with it, and back with a swipe of the pager
        fun highlighted() = (0..1).filter {
            DataBindingUtil.getBinding<AdapterPicturePreviewBinding>(strip.findViewHolderForAdapterPosition(it)!!.itemView)!!
                .ivBg.isVisible
        }
        // Lets the highlight rebinding that follows the page change run before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1), highlighted())
        viewer.binding.viewPager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0), highlighted())
    }
}
