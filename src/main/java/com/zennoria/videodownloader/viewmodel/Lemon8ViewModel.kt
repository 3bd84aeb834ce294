package com.zennoria.videodownloader.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.just.agentweb.NestedScrollAgentWebView
import com.welralia.BaseApp
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.utils.loadPageSource
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Lemon8
 */
class Lemon8ViewModel : WebViewModel() {

    var parseJob: Job? = null
    val webView: NestedScrollAgentWebView = NestedScrollAgentWebView(BaseApp.getApp())
    val sourceList = MutableLiveData<List<SourceBean>?>()

    @Volatile
    var parseAttempts = 0

    fun parseUrlByJsoup(
        sourceUrl: String,
        retryCount: Int,
        errorAction: () -> Unit
    ) {
        // Resetting the counter and the list makes each reload behave as a fresh load for the
        // checks below.
        parseAttempts = 0
        sourceList.value = null
        loading.value = true
        webView.loadPageSource(sourceUrl) {
            // Incremented on the main thread but read inside the IO coroutine, hence @Volatile.
            parseAttempts++
            //创建coroutine在IO线程解析页面数据
            parseJob = viewModelScope.launch(Dispatchers.IO) {
                try { //Jsoup解析Html页面
                    val doc: Document = Jsoup.parse(it)
                    val cover = doc.select("meta[property=og:image]").firstOrNull()?.attr("content")
                    val title = doc.select("meta[property=og:title]").firstOrNull()?.attr("content")
                    // The callback may fire more than once per load; only the second delivery with
                    // neither og:title nor og:image triggers a reload, so an early partial page is
                    // not treated as failure. Retries run while retryCount is at most 3, so a call
                    // starting at 0 reloads up to four times.
                    if(title == null && cover == null && parseAttempts == 2) {
                        if(retryCount <= 3) {
                            // The reload touches LiveData and the WebView, so it is started from
                            // the main thread.
                            withContext(Dispatchers.Main) {
                                parseUrlByJsoup(sourceUrl, retryCount + 1, errorAction)
                            }
                            return@launch
                        }
                    }

                    val videoUrl = doc.selectFirst("video source")?.attr("src")
                    if(videoUrl.isNullOrBlank()) {
                        val imageElement = doc.select("div.gallery-swiper-item-image")
                        val list = ArrayList<SourceBean>()
                        imageElement.forEachIndexed { index, element ->
                            element.select("img").forEach {
                                val src = it.attr("src")
                                list.add(
                                    SourceBean(
                                        url = src,
                                        title = "${CommonUtil.formatName(title ?: System.currentTimeMillis().toString())}_$index.png",
                                        cover = cover,
                                    )
                                )
                            }
                        }
                        // Only the first non-empty result is published; later callbacks for the
                        // same load see a value already set and are ignored.
                        if (sourceList.value == null && list.isNotEmpty()) {
                            withContext(Dispatchers.Main) {
                                // Entries with blank src are dropped and repeated URLs kept once,
                                // so the list may be shorter than the images found.
                                sourceList.value = list.filter {
                                    !it.url.isNullOrBlank()
                                }.distinctBy {
                                    it.url
                                }
                            }
                        }
                    } else if (sourceList.value == null) {
                        withContext(Dispatchers.Main) {
                            sourceList.value = listOf(
                                SourceBean(
                                    url = videoUrl,
                                    title = "${CommonUtil.formatName(title ?: System.currentTimeMillis().toString())}.mp4",
                                    cover = cover
                                )
                            )
                        }
                    }
                } catch (e: IOException) {
                    Log.e("IOException:", e.message.toString())
                    // errorAction runs on the IO dispatcher here, not on the main thread.
                    errorAction()
                } catch (error: NoSuchMethodError) {
                    Log.e("IOException:", error.message.toString())
                    errorAction()
                } catch (error: NoClassDefFoundError) {
                    Log.e("NoClassDefFoundError:", error.message.toString())
                    errorAction()
                } catch (error: Exception) {
                    Log.e("Exception:", error.message.toString())
                    errorAction()
                }
            }
        }
    }
}
