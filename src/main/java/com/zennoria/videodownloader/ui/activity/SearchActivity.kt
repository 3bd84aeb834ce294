package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.data.local.HistoryCache
import com.zennoria.videodownloader.databinding.ActivitySearchBinding
import com.zennoria.videodownloader.ui.adapter.SearchHistoryAdapter
import com.zennoria.videodownloader.ui.adapter.SoftSuggestionAdapter
import com.zennoria.videodownloader.viewmodel.MainViewModel

/**
 * Search or URL entry with the history and a row of URL pieces above the keyboard. The page to
 * open goes back to the caller as the result extra "url".
 */
class SearchActivity : BaseActivity<MainViewModel, ActivitySearchBinding>(MainViewModel::class.java, R.layout.activity_search) {

    private val historyAdapter = SearchHistoryAdapter()
    private val suggestionAdapter = SoftSuggestionAdapter()

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = historyAdapter
        // The history list and HistoryCache are updated separately, so a delete has to remove the
        // item from both.
        historyAdapter.submitList(HistoryCache.getHistory())
        historyAdapter.setOnItemClickListener(
            ItemClickListener(6, this, historyAdapter) as BaseQuickAdapter.OnItemClickListener<WebInfoBean>
        )
        historyAdapter.addOnItemChildClickListener(R.id.ivDelete) { adapter, _, position ->
            HistoryCache.remove(adapter.getItem(position)?.url)
            adapter.removeAt(position)
        }
        binding.rvSuggestion.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSuggestion.adapter = suggestionAdapter
        // These pieces are fixed and are not changed as the user types.
        suggestionAdapter.submitList(listOf(".", ".com", "/", "www.", "wap."))
        suggestionAdapter.setOnItemClickListener(
            ItemClickListener(7, this, suggestionAdapter) as BaseQuickAdapter.OnItemClickListener<String>
        )
        binding.etSearch.setOnEditorActionListener { _, _, _ ->
            openUrl(binding.etSearch.text.toString())
            true
        }
    }

    // a URL as typed (https added when it has no scheme), any other text as a web search
    fun openUrl(url: String?) {
        val text = url?.trim()
        if (text.isNullOrEmpty()) return
        val page = when {
            // Text that has a scheme is passed on as typed, whatever the scheme is.
            text.contains("://") -> text
            Patterns.WEB_URL.matcher(text).matches() -> "https://$text"
            else -> SEARCH_URL + Uri.encode(text)
        }
        setResult(RESULT_OK, Intent().putExtra("url", page))
        finish()
    }

    companion object {
        private const val SEARCH_URL = "https://www.google.com/search?q="
    }
}
