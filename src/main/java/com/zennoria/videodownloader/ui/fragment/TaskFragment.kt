package com.zennoria.videodownloader.ui.fragment

import androidx.viewpager2.widget.ViewPager2
import com.welralia.ext.gone
import com.welralia.ext.visible
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.databinding.FragmentTaskBinding
import com.zennoria.videodownloader.ui.adapter.FragmentsAdapter
import com.zennoria.videodownloader.viewmodel.MainViewModel

/**
 * The downloads tab: page 0 the web tasks, page 1 the social hub, and the select-mode bar
 * (count and exit) that a long press on a task opens.
 */
class TaskFragment : BaseFragment<MainViewModel, FragmentTaskBinding>(MainViewModel::class.java, R.layout.fragment_task) {

    // made with the fragment, so downloads reach the list before the tab was opened
    var webTaskFragment: WebTaskFragment? = WebTaskFragment()
        /**
         * Only initView replaces it, with the instance the pager actually shows.
         */
        private set

    // the page to show once the view exists
    private var page = 0

    override fun initView() {
        // after a re-creation the pager restores its own fragments under the tags "f0", "f1"
        val web = childFragmentManager.findFragmentByTag("f0") as? WebTaskFragment ?: webTaskFragment!!
        val social = childFragmentManager.findFragmentByTag("f1") ?: SocialFragment()
        // The field must point at the fragment the pager shows, or showPage and updateSelectNum
        // would act on one that is never drawn.
        webTaskFragment = web
        // With two pages, a limit of 1 keeps both built, so the web list stays bound while the
        // social hub is shown.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = FragmentsAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, listOf(web, social))
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tvWeb.isSelected = position == 0
                binding.tvSocial.isSelected = position == 1
            }
        })
        // A page stored by showPage before the view existed is applied here; false skips the
        // scroll animation.
        binding.viewPager.setCurrentItem(page, false)
        binding.tvWeb.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.tvSocial.setOnClickListener { binding.viewPager.currentItem = 1 }
        binding.tvExitSelect.setOnClickListener { exitSelectMode() }
    }

    override fun createObserve() {
        // a long press on a list of this tab sets it; another screen's select mode is not ours
        App.instance.eventViewModel.showTopVerify.observe(viewLifecycleOwner) { show ->
            if (show != true) exitSelectMode() else if (isResumed) onSelectModeChanged()
        }
    }

    // opens a page; on the web page the list scrolls to the task of downloadUrl
    fun showPage(page: Int, downloadUrl: String?) {
        this.page = page
        // Without a view the page is only stored, and initView applies it.
        if (view != null) binding.viewPager.setCurrentItem(page, false)
        val web = webTaskFragment ?: return
        // -1 when there is no adapter or no row has this url, and then the list is not scrolled.
        val index = web.adapter?.items?.indexOfFirst { it.url == downloadUrl } ?: -1
        if (page == 0 && index > -1 && web.view != null) web.binding.rvTask.scrollToPosition(index)
    }

    // select mode is on: clicks on the rows now pick them
    fun onSelectModeChanged() {
        App.instance.appViewModel.isEditMode.value = true
        binding.layoutSelect.visible()
        updateSelectNum()
    }

    fun updateSelectNum() {
        if (view != null) binding.tvSelectNum.text = getString(R.string.num_selects, webTaskFragment?.selectNum ?: 0)
    }

    // the lists drop their picks when isEditMode turns false
    fun exitSelectMode() {
        if (view != null) binding.layoutSelect.gone()
        val app = App.instance
        // Each value is set only when it changes. Clearing showTopVerify calls back into this
        // method through createObserve, which then finds both already false.
        if (app.appViewModel.isEditMode.value == true) app.appViewModel.isEditMode.value = false
        if (app.eventViewModel.showTopVerify.value == true) app.eventViewModel.showTopVerify.value = false
    }
}
