package com.zennoria.videodownloader.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.viewModelScope
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.base.BaseFragment
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.data.local.HistoryCache
import com.zennoria.videodownloader.databinding.FragmentWebBinding
import com.zennoria.videodownloader.ui.customview.ResolutionDownloadDialog
import com.zennoria.videodownloader.ui.customview.showResolutionDownloadDialog
import com.zennoria.videodownloader.viewmodel.WebViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The page view of the browser. Every resource the page loads goes to the sniffer
 * ([WebViewModel.customerParseWeb]); found videos open the resolution download dialog.
 */
class WebFragment : BaseFragment<WebViewModel, FragmentWebBinding>(WebViewModel::class.java, R.layout.fragment_web) {

    /**
     * Kept so that a new source does not open a second dialog while one is showing.
     */
    private var dialog: ResolutionDownloadDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Pages whose players fetch media by script need both of these; the sniffer sees only what
        // the page requests.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                viewModel.title = title
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // a new page: its own sources only
                viewModel.pageUrl = url
                viewModel.title = null
                viewModel.videoSource.value = null
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Blank urls are not recorded in history, and the title is the view's title at
                // finish.
                if (!url.isNullOrBlank()) HistoryCache.add(WebInfoBean(title = view.title, url = url, isHistory = true))
            }

            // runs off the main thread, once per request of the page
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                sniff(request.url.toString(), request.requestHeaders)
                // Null lets the WebView load the resource itself, so the sniffer only watches.
                return null
            }
        }
    }

    override fun createObserve() {
        viewModel.videoSource.observe(viewLifecycleOwner) { source ->
            val found = source != null && (source.resolutionList.isNotEmpty() || source.titleList.any { !it.url.isNullOrEmpty() })
            // A dialog that is already showing keeps its own source. A source that arrives
            // meanwhile opens nothing.
            if (found && dialog?.isShowing != true) {
                // found is only true for a non-null source.
                dialog = showResolutionDownloadDialog(requireActivity() as BaseActivity<*, *>, viewModel, source!!, binding.root as FrameLayout)
            }
        }
    }

    // Hands a loaded resource to the sniffer, its type guessed from the extension; images,
    // styles, scripts and fonts are skipped. No referer is passed, so no resource of the page counts
    // as a repeat of the one before; parseListBlock sends the page as Referer itself.
    private fun sniff(url: String, headers: Map<String, String>?) {
        // mime is null when the extension is unknown, and such resources are still sniffed.
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        // This is a prefix match, e.g. "image/png" matches "image/".
        if (mime != null && STATIC.any { mime.startsWith(it) }) return
        // Launched on IO so that the request callback returns at once and the load is not held up.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.customerParseWeb(url, mime, headers, "")
        }
    }

    fun loadUrl(url: String) {
        // Set before loading, so sources found before onPageStarted are tied to this url.
        viewModel.pageUrl = url
        binding.webView.loadUrl(url)
    }

    companion object {
        /**
         * Mime prefixes that are never sniffed.
         */
        private val STATIC = listOf("image/", "text/css", "text/javascript", "application/javascript", "font/", "application/font")
    }
}
