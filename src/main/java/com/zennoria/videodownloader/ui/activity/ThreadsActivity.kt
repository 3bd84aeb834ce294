package com.zennoria.videodownloader.ui.activity

import android.view.View
import androidx.core.os.bundleOf
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.ui.fragment.THREADS
import com.zennoria.videodownloader.ui.fragment.ThreadsTaskFragment
import com.zennoria.videodownloader.viewmodel.InstagramVideModel

/**
 * Threads's screen (see SocialActivity); the post page is read by InstagramVideModel.
 */
class ThreadsActivity : SocialActivity<InstagramVideModel>(InstagramVideModel::class.java, THREADS) {

    /**
     * The flag goes in the arguments, so a recreated fragment keeps it.
     */
    override fun newTaskPage(isFromBrowser: Boolean) = ThreadsTaskFragment().apply { arguments = bundleOf("isFromBrowser" to isFromBrowser) }

    // the list on screen: the two newest on the link page, else all
    fun currentPage() = currentFragment() as ThreadsTaskFragment

    override fun pageAdapter() = currentPage().taskAdapter

    override fun pauseAll() = currentPage().pauseAll()

    override fun resumeAll() = currentPage().resumeAll()

    /**
     * The group leaves both lists, the two newest and the full one.
     */
    override fun removeTask(task: DownloadGroupEntity) = pages().forEach { (it as ThreadsTaskFragment).removeTask(task) }

    /**
     * The full list on page 1 is highlighted; downloadPost shows that page first.
     */
    override fun taskHighLight(alias: String) = (taskPage as ThreadsTaskFragment).taskHighLight(alias)

    /**
     * Kinds 0 and 1 switch tabs, and 2 toggles select-all on the list on screen.
     */
    override fun clickListener(kind: Int): View.OnClickListener = View.OnClickListener { v -> if (kind < 2) selectTab(kind) else selectAll(v) { currentPage().updateSelectState() } }

    override fun parse(url: String) = viewModel.parseThreads(url)

    override fun createObserve() {
        super.createObserve()
        // A null source list is ignored.
        viewModel.sourceList.observe(this) { it?.let { list -> onSources(list) } }
    }
}
