package com.zennoria.videodownloader.ui.activity

import android.view.View
import androidx.core.os.bundleOf
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.ui.fragment.FACEBOOK
import com.zennoria.videodownloader.ui.fragment.FacebookTaskFragment
import com.zennoria.videodownloader.viewmodel.FacebookVideModel

/**
 * Facebook's screen (see SocialActivity); the post page is read by FacebookVideModel.
 */
class FacebookActivity : SocialActivity<FacebookVideModel>(FacebookVideModel::class.java, FACEBOOK) {

    /**
     * Passed as an argument, so the flag survives the fragment's recreation.
     */
    override fun newTaskPage(isFromBrowser: Boolean) = FacebookTaskFragment().apply { arguments = bundleOf("isFromBrowser" to isFromBrowser) }

    // the list on screen: the two newest on the link page, else all
    fun currentPage() = currentFragment() as FacebookTaskFragment

    override fun pageAdapter() = currentPage().taskAdapter

    override fun pauseAll() = currentPage().pauseAll()

    override fun resumeAll() = currentPage().resumeAll()

    /**
     * Applied to every page, since the task may appear in both lists.
     */
    override fun removeTask(task: DownloadGroupEntity) = pages().forEach { (it as FacebookTaskFragment).removeTask(task) }

    override fun taskHighLight(alias: String) = (taskPage as FacebookTaskFragment).taskHighLight(alias)

    /**
     * Kinds 0 and 1 switch tabs. Any higher kind toggles select-all on the current page.
     */
    override fun clickListener(kind: Int): View.OnClickListener = View.OnClickListener { v -> if (kind < 2) selectTab(kind) else selectAll(v) { currentPage().updateSelectState() } }

    /**
     * The failure callback may run off the main thread, so the UI step is posted to it.
     */
    override fun parse(url: String) = viewModel.parseByApi(url) { runOnUiThread { parseFailed() } }

    override fun createObserve() {
        super.createObserve()
        // A null source or resolution list is ignored.
        viewModel.videoSource.observe(this) { it?.resolutionList?.let { list -> onSources(list) } }
    }
}
