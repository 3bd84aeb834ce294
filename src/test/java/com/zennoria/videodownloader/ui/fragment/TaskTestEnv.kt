package com.zennoria.videodownloader.ui.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.orm.DbEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.FileServer
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.activity.MainActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's web task list with Aria downloading from a 127.0.0.1 file server. */
class TaskTestEnv(files: Map<String, ByteArray>, slow: Boolean = false) {
    /**
     * With slow set, every path is served slowly; otherwise none is.
     */
    private val fileServer = FileServer(files, if (slow) files.keys else emptySet())
    val server get() = fileServer.server
    /**
     * The download folder is created before any task writes into it.
     */
    val dir = File(CacheManager.getDownloadPath()).apply { mkdirs() }
    val activity: MainActivity

    init {
        // Granted before the activity is built, so the permission is already in place during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 holds the task fragment. Setup waits until the web task page has its view.
        activity.selectTab(1)
        await { web.view != null }
    }

    val web get() = activity.taskFragment!!.webTaskFragment!!

    fun url(path: String) = fileServer.url(path)

    /**
     * The first listed item with this URL, or null if none.
     */
    fun task(url: String): DownloadEntity? = web.adapter!!.items.firstOrNull { it.url == url }

    // adds a task for each path of the server, named after it
    fun add(vararg paths: String) = web.addTasks(paths.map { path ->
        DownloadEntity().apply {
            url = url(path)
            fileName = path.substringAfterLast('/')
            // Every task carries a Referer header along with its page URL.
            str = ExtraBean(webUrl = "http://127.0.0.1/page", headers = mapOf("Referer" to "http://127.0.0.1/page")).toJsonString()
        }
    })

    /**
     * Aria's stored record, which can differ from the adapter's item.
     */
    fun record(url: String): DownloadEntity? = Aria.download(this).getFirstDownloadEntity(url)

    // the row of a task as bound now (a task's own entity replaces the row's on its first callback)
    fun row(url: String): AdapterTaskBinding {
        val rv = web.binding.rvTask
        // indexOf gives -1 when the task is not listed.
        val position = web.adapter!!.items.indexOf(task(url))
        rv.scrollToPosition(position)
        await { !rv.hasPendingAdapterUpdates() && rv.findViewHolderForAdapterPosition(position) != null }
        return (rv.findViewHolderForAdapterPosition(position) as DataBindingHolder<*>).binding as AdapterTaskBinding
    }

    /**
     * Waits up to 20 s by default.
     */
    fun await(ms: Long = 20_000, condition: () -> Boolean) = com.zennoria.videodownloader.await(ms, condition)

    fun click(view: View) {
        view.performClick()
        // Runs the work posted by the click before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // the web tasks stop and their records go, so later tests of the class see their own only
    fun close() {
        fileServer.close()
        // Deletes only records with isGroupChild false; group children are left in place.
        DbEntity.deleteData(DownloadEntity::class.java, "isGroupChild=?", "false")
    }
}
