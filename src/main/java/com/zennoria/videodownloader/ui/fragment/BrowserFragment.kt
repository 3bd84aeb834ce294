package com.zennoria.videodownloader.ui.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arialyy.aria.core.Aria
import com.welralia.ext.gone
import com.welralia.ext.visible
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.databinding.FragmentBrowserBinding
import com.zennoria.videodownloader.ui.activity.SearchActivity
import com.zennoria.videodownloader.ui.adapter.HomeTaskAdapter
import com.zennoria.videodownloader.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The browser tab: the search bar, the home with the recent downloads, and the page
 * ([WebFragment]) shown over the home while a page is open.
 */
class BrowserFragment : BaseFragment<MainViewModel, FragmentBrowserBinding>(MainViewModel::class.java, R.layout.fragment_browser) {

    var webFragment: WebFragment? = null
        private set

    private val recentAdapter by lazy { HomeTaskAdapter(this) }

    override fun initView() {
        val web = childFragmentManager.findFragmentById(R.id.webContainer) as? WebFragment ?: WebFragment().also {
            childFragmentManager.beginTransaction().replace(R.id.webContainer, it).commitNow()
        }
        webFragment = web
        binding.rvRecent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecent.adapter = recentAdapter
        binding.tvSearch.setOnClickListener {
            startForResult(Intent(requireContext(), SearchActivity::class.java)) { code, data ->
                val url = data?.getStringExtra("url")
                if (code == Activity.RESULT_OK && url != null) loadUrl(url)
            }
        }
        refresh()
    }

    fun loadUrl(url: String) {
        val web = webFragment ?: return
        web.binding.root.visible()
        web.loadUrl(url)
    }

    // reloads the recent downloads (newest first, locked ones left out)
    fun refresh() {
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            val tasks = withContext(Dispatchers.IO) {
                Aria.download(this@BrowserFragment).taskList.orEmpty()
                    .filter { it.str.parseExtraBean()?.lockPath == null }.reversed().take(RECENT)
            }
            recentAdapter.submitList(tasks)
        }
    }

    // back in the page's history, else from the page to the home; false on the home
    fun goBack(): Boolean {
        val web = webFragment ?: return false
        if (web.view?.visibility != View.VISIBLE) return false
        if (web.binding.webView.canGoBack()) web.binding.webView.goBack() else {
            web.binding.root.gone()
            refresh()
        }
        return true
    }

    companion object {
        private const val RECENT = 5
    }
}
