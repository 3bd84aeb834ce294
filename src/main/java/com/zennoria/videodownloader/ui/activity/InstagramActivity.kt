package com.zennoria.videodownloader.ui.activity

import android.view.View
import androidx.core.os.bundleOf
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.ui.fragment.INSTAGRAM
import com.zennoria.videodownloader.ui.fragment.InstagramTaskFragment
import com.zennoria.videodownloader.viewmodel.InstagramVideModel

/**
 * Instagram's screen (see SocialActivity); the post page is read by InstagramVideModel.
 */
class InstagramActivity : SocialActivity<InstagramVideModel>(InstagramVideModel::class.java, INSTAGRAM) {

    /**
     * Passed as an argument, so the flag survives the fragment's recreation.
     */
    override fun newTaskPage(isFromBrowser: Boolean) = InstagramTaskFragment().apply { arguments = bundleOf("isFromBrowser" to isFromBrowser) }

    // the list on screen: the two newest on the link page, else all
    fun currentPage() = currentFragment() as InstagramTaskFragment

    override fun pageAdapter() = currentPage().taskAdapter

    override fun pauseAll() = currentPage().pauseAll()

    override fun resumeAll() = currentPage().resumeAll()

    /**
     * Applied to every page, since the task may appear in both lists.
     */
    override fun removeTask(task: DownloadGroupEntity) = pages().forEach { (it as InstagramTaskFragment).removeTask(task) }

    override fun taskHighLight(alias: String) = (taskPage as InstagramTaskFragment).taskHighLight(alias)

    /**
     * Tab and select-all clicks are handled by InstagramClickListener for the given kind.
     */
    override fun clickListener(kind: Int): View.OnClickListener = InstagramClickListener(this, kind)

    /**
     * Results arrive through sourceList, observed in createObserve.
     */
    override fun parse(url: String) = viewModel.parseInstagram(url)

    override fun createObserve() {
        super.createObserve()
        // A null list is ignored.
        viewModel.sourceList.observe(this) { it?.let { list -> onSources(list) } }
    }
}
