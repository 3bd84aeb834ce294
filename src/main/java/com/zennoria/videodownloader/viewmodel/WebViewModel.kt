package com.zennoria.videodownloader.viewmodel

import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.VideoSourceBean
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import com.zennoria.parselib.utils.BlockHosts
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class WebViewModel : MainViewModel() {

    val loading = MutableLiveData(false)
    val showEmpty = MutableLiveData(false)
    val parseFinished = MutableLiveData(false)
    val videoSource = MutableLiveData<VideoSourceBean?>()
    val coverUrl = MutableLiveData<String?>()
    var title: String? = null

    var pageUrl: String? = null
    var parseCount = 0

    var lastRefererUrl: String? = null
    var retryCount = 0


    /**
     * At most three parseListBlock calls run at once, because every customerParseWeb shares this
     * three-thread pool.
     */
    val dispatcher = Executors.newFixedThreadPool(3).asCoroutineDispatcher()

    override fun onCleared() {
        super.onCleared()
        dispatcher.close()
    }

    suspend fun customerParseWeb(
        url: String,
        mimeType: String? = "text/html",
        headers: Map<String, String>? = null,
        referer: String? = ""
    ) {
        // A null pageUrl matches no host, so parsing continues.
        for (host in BlockHosts.noParseWebList) {
            if (pageUrl?.contains(host) == true) return
        }
        // A non-empty referer equal to the previous call's referer ends the call. An empty referer
        // is never treated as a repeat.
        if (lastRefererUrl == referer && referer != "") return
        lastRefererUrl = referer
        if (url.endsWith(".ts")) return
        // A negative index means the url is not on the excluded list.
        if (ToolUtil.indexOfExcludedUrl(url) > -1) return
        val list =
            withContext(dispatcher) { parseListBlock(url, headers, mimeType, referer) }
        if (list.isNotEmpty()) {
            // Results are added only while no resolutions are stored, so the first non-empty parse
            // decides the list.
            if (videoSource.value?.resolutionList.isNullOrEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    val value = videoSource.value ?: VideoSourceBean()
                    if (url.contains("https://www.tiktok.com/api/item/availability")) {
                        list.forEach {
                            value.titleList.add(
                                SourceBean(
                                    title = it.title,
                                    url = it.url,
                                    cover = it.cover,
                                    fileSize = it.fileSize,
                                    headers = it.headers,
                                    isCheck = it.isCheck
                                )
                            )
                        }
                    }
                    else {
                        // The preselected entry is the first free source, or else the first
                        // source.
                        val defaultBean = list.firstOrNull { it.isFree } ?: list[0]
                        // Entries are deduplicated by url. The index i counts within that
                        // deduplicated list. With title "clip", height 720 gives "clip_720", and
                        // height 0 at index 2 gives "clip_2".
                        for ((i, source) in list.distinctBy { it.url }.withIndex()) {
                            value.resolutionList.add(
                                SourceBean(
                                    resolution = source.resolution,
                                    url = source.url,
                                    title = (source.title ?: title.let {
                                        if (it.isNullOrBlank())
                                            CommonUtil.getTitleFromUrl(pageUrl) else it
                                    }) + "_" + if (source.height == 0) i else source.height,
                                    fileSize = source.fileSize,
                                    mediaType = source.mediaType,
                                    cover = source.cover ?: coverUrl.value,
                                    isCheck = defaultBean.url == source.url,
                                    headers = source.headers
                                )
                            )
                        }
                        // This replaces any earlier titles with one checked entry built from the
                        // first source.
                        value.titleList = arrayListOf(
                            SourceBean(
                                title = title?.let { t ->
                                    if (t.isBlank()) CommonUtil.getTitleFromUrl(pageUrl) else t } ,
                                cover = list[0].cover,
                                fileSize = list[0].fileSize,
                                isCheck = true,
                                headers = list[0].headers
                            )
                        )
                    }
                    videoSource.value = value
                }
            }
        }
    }



    suspend fun getPlayResolutionList(
        pageUrl: String,
        url: String,
        headers: Map<String, String>?
    ) {
        val list = withContext(Dispatchers.Default) { getRListBlock(url, headers) }
        if (videoSource.value?.resolutionList.isNullOrEmpty()) {
            if (list.isNotEmpty()) {
                // list is non-empty here, so list[0] exists and index is never -1.
                val defaultSource = list.firstOrNull { it.isFree } ?: list[0]
                val index = list.indexOfFirst { it.url == defaultSource.url }
                // The check flag goes only on the first entry whose url matches the default.
                list[index].isCheck = true
                val value = videoSource.value ?: VideoSourceBean()
                list.forEach {
                    it.title =
                        (title.let { t -> if (t.isNullOrBlank()) CommonUtil.getTitleFromUrl(pageUrl) else t } + "_" + it.resolutionP)
                    it.cover = it.cover ?: coverUrl.value
                    it.mediaType = 2
                }
                value.resolutionList = list
                value.titleList = arrayListOf(
                    SourceBean(
                        title = title?.let { t -> if (t.isBlank()) CommonUtil.getTitleFromUrl(pageUrl) else t },
                        cover = list[0].cover ?: coverUrl.value,
                        isCheck = true,
                        headers = list[0].headers
                    )
                )
                videoSource.value = value
            }
        }
    }


    fun isNothingParsed(): Boolean {
        // This is true only when both lists are null or empty.
        return videoSource.value?.resolutionList.isNullOrEmpty() &&
                videoSource.value?.titleList.isNullOrEmpty()
    }


    fun startDownload(context: BaseActivity<*, *>, items: List<SourceBean>, view: FrameLayout) {
        // The download runs in the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        context.lifecycleScope.launch {
            startDownloadBlock(context, items, view)
        }
    }

    companion object {
        /**
         * getTitleListBlock runs on the IO dispatcher.
         */
        suspend fun ArrayList<SourceBean>.getTitleList() = withContext(Dispatchers.IO) { getTitleListBlock() }
    }

}
