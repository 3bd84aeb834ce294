package com.zennoria.videodownloader.ui.activity

import android.view.View
import androidx.core.os.bundleOf
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.ui.fragment.LEMON8
import com.zennoria.videodownloader.ui.fragment.Lemon8TaskFragment
import com.zennoria.videodownloader.viewmodel.Lemon8ViewModel

/**
 * Lemon8's screen (see SocialActivity); the post page is read by Lemon8ViewModel.
 */
class Lemon8Activity : SocialActivity<Lemon8ViewModel>(Lemon8ViewModel::class.java, LEMON8) {

    /**
     * Passed as an argument, so the flag survives the fragment's recreation.
     */
    override fun newTaskPage(isFromBrowser: Boolean) = Lemon8TaskFragment().apply { arguments = bundleOf("isFromBrowser" to isFromBrowser) }

    // the list on screen: the two newest on the link page, else all
    fun currentPage() = currentFragment() as Lemon8TaskFragment

    override fun pageAdapter() = currentPage().taskAdapter

    override fun pauseAll() = currentPage().pauseAll()

    override fun resumeAll() = currentPage().resumeAll()

    /**
     * Applied to every page, since the task may appear in both lists.
     */
    override fun removeTask(task: DownloadGroupEntity) = pages().forEach { (it as Lemon8TaskFragment).removeTask(task) }

    override fun taskHighLight(alias: String) = (taskPage as Lemon8TaskFragment).taskHighLight(alias)

    override fun clickListener(kind: Int): View.OnClickListener = Lemon8ClickListener(this, kind)

    /**
     * The failure callback may run off the main thread, so the UI step is posted to it.
     */
    override fun parse(url: String) = viewModel.parseUrlByJsoup(url, 0) { runOnUiThread { parseFailed() } }

    override fun createObserve() {
        super.createObserve()
        // A null list is ignored.
        viewModel.sourceList.observe(this) { it?.let { list -> onSources(list) } }
    }
}
