package com.zennoria.videodownloader.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.just.agentweb.NestedScrollAgentWebView
import com.welralia.BaseApp
import com.welralia.data.bean.FBDataBean
import com.welralia.ext.handleFbRequest
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.bean.VideoSourceBean
import com.zennoria.videodownloader.data.http.DataRepository
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.loadHtml
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import com.zennoria.parselib.utils.formatUrl
import com.zennoria.parselib.utils.HelperUtil
import com.welralia.ext.formatWithSpaces
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.asCoroutineDispatcher
import org.jsoup.Jsoup
import java.io.IOException
import java.util.concurrent.Executors

class FacebookVideModel : WebViewModel() {

    val webView = NestedScrollAgentWebView(BaseApp.instance)

    var parseJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        webView.destroy()
    }

    fun parseByApi(url: String, errorAction: () -> Unit) {

        // Reset before loading so the early-return check in the callback does not see a result
        // left over from the previous URL.
        parseCount = 0
        videoSource.value = null

        webView.loadHtml(url, false) { html ->

            if (videoSource.value != null) return@loadHtml

            // Counts page callbacks that reach the parse step; callbacks arriving after a result
            // has already been published return early and are not counted.
            parseCount++

            parseJob = viewModelScope.launch(Dispatchers.IO) {
                try {
                    val doc = Jsoup.parse(html)
                    val img = doc.select("meta[property=og:image]").firstOrNull()?.attr("content")
                    val title = doc.title()
                    val elements = doc.select("script[type=application/json]")
                    val sourceList = arrayListOf<SourceBean>()
                    // doc.title() returns an empty string rather than null, so the timestamp
                    // fallback is not reached through it.
                    val name = CommonUtil.formatName(title ?: System.currentTimeMillis().toString())
                    // The JSON scan for video URLs is skipped when the input URL is judged to be
                    // an image, so image posts go straight to the img-tag fallback.
                    if (!ToolUtil.isValidImage(url)) {
                        for (script in elements) {
                            val json = script.html()
                            // Entity and URL escapes are undone before matching, so the captured
                            // groups can be used directly as download links.
                            val text = json.replace("&amp;", "&").formatUrl().formatWithSpaces()
                            if (!text.contains("browser_native_sd_url") && !text.contains("browser_native_hd_url")) {
                                continue
                            }

                            val patternSD = """"browser_native_sd_url"\s*:\s*"([^"]+)"""".toRegex()
                            val patternHD = """"browser_native_hd_url"\s*:\s*"([^"]+)"""".toRegex()

                            val videoSD = patternSD.find(text)?.groups?.get(1)?.value
                            val videoHD = patternHD.find(text)?.groups?.get(1)?.value

                            // HD is added only when it differs from SD, so a shared URL is listed
                            // once, as SD.
                            if (videoHD != null && videoHD != videoSD) {

                                val name1 = name + "_HD.mp4"
                                val sizeNum = HelperUtil.getDownloadSize(videoHD, null)
                                sourceList.add(
                                    SourceBean(
                                        url = videoHD,
                                        formatId = "HD",
                                        fileSize = sizeNum,
                                        title = name1,
                                        cover = img,
                                        isCheck = false,
                                        mediaType = 1
                                    )
                                )

                            }

                            if (videoSD != null) {
                                val name1 = name + "_SD.mp4"
                                val sizeNum = HelperUtil.getDownloadSize(videoSD, null)
                                sourceList.add(
                                    SourceBean(
                                        url = videoSD,
                                        formatId = "SD",
                                        fileSize = sizeNum,
                                        title = name1,
                                        cover = img,
                                        isCheck = false,
                                        mediaType = 1
                                    )
                                )
                            }
                            // Only the first script block that mentions either native URL key is
                            // used, even if neither pattern matched and nothing was added.
                            break
                        }
                    }

                    // Fallback for posts without native video URLs: each img in the matched
                    // container becomes an entry, e.g. index 0 and 1 give name_0.png and
                    // name_1.png.
                    if (sourceList.isEmpty()) {
                        val div = doc.selectFirst("div.x1n2onr6")
                        val firstLevel = div?.select("div.html-div.xdj266r.x11i5rnm.xat24cr.x1mh8g0r.xexx8yu.x4uap5.x18d9i69.xkhd6sd.x6ikm8r.x10wlt62")
                        val secondLevel = firstLevel?.select("img")

                        secondLevel?.forEachIndexed { index, it ->
                            val src = it.attr("src")
                            val name1 = name + "_" + index + ".png"
                            sourceList.add(
                                SourceBean(
                                    url = src,
                                    title = name1,
                                    cover = img,
                                    isCheck = false,
                                    mediaType = -1
                                )
                            )
                        }

                        // Second fallback, with a different container, used only when the first
                        // selector found no images.
                        if (sourceList.isEmpty()) {
                            val firstLevel1 = div?.select("div.xqtp20y.x6ikm8r.x10wlt62.x1n2onr6")
                                ?.select("img[referrerpolicy=origin-when-cross-origin]")
                            firstLevel1?.forEachIndexed { index, it ->
                                val src = it.attr("src")
                                val name1 = name + "_" + index + ".png"
                                sourceList.add(
                                    SourceBean(
                                        url = src,
                                        title = name1,
                                        cover = img,
                                        isCheck = false,
                                        mediaType = -1
                                    )
                                )
                            }
                        }
                    }
                    // Nothing is posted when every path finds no sources, so observers keep the
                    // null set at the start and errorAction is not called.
                    if (sourceList.isNotEmpty()) {
                        // LiveData.value may only be set on the main thread; this job runs on IO.
                        withContext(Dispatchers.Main) {
                            videoSource.value = VideoSourceBean().apply {
                                resolutionList = sourceList
                            }
                        }
                    }
                } catch (e: IOException) {
                    Log.e("IOException:", e.message.toString())
                    // errorAction is invoked on the IO thread, so it must not touch views
                    // directly.
                    errorAction()
                } catch (e: NoSuchMethodError) {
                    Log.e("IOException:", e.message.toString())
                    errorAction()
                } catch (e: NoClassDefFoundError) {
                    Log.e("NoClassDefFoundError:", e.message.toString())
                    errorAction()
                } catch (e: Exception) {
                    Log.e("Exception:", e.message.toString())
                    errorAction()
                }
            }

        }

    }

    /**
     * Blocking network fetch with Jsoup; callers must run it off the main thread. Returns
     * (og:image, og:title), or (null, null) on any failure.
     */
    fun fbPair(sourceUrl: String): Pair<String?, String?> {
        try {
            // Always uses the first entry of the user-agent list.
            val doc = Jsoup.connect(sourceUrl)
                .userAgent(CacheManager.userAgentList[0])
                .get()

            val img = doc.select("meta[property=og:image]")
                ?.firstOrNull()?.attr("content")

            val title = doc.select("meta[property=og:title]")
                ?.firstOrNull()?.attr("content")
            return Pair(img, title)
        } catch (e: IOException) {
            Log.e("IOException:", e.message.toString())
        } catch (e: NoSuchMethodError) {
            Log.e("IOException:", e.message.toString())
        } catch (e: NoClassDefFoundError) {
            Log.e("NoClassDefFoundError:", e.message.toString())
        } catch (e: Exception) {
            Log.e("Exception:", e.message.toString())
        }
        return Pair(null, null)
    }

    /**
     * Asks the repository to resolve the URL, then merges the returned HD/SD entries with the
     * image and title scraped from the page.
     */
    fun parseFB(videoUrl: String) {
        viewModelScope.launch {
            val resultBeanList = DataRepository.parseFbVideo(videoUrl)
            handleFbRequest(resultBeanList, successBlock = { fbBean ->
                viewModelScope.launch(Dispatchers.Main) {
                    // the page request runs on its own thread; the dispatcher is closed once done
                    Executors.newSingleThreadExecutor().asCoroutineDispatcher().use { dispatcher ->

                        val videoSourceBean = VideoSourceBean()

                        val itemList = arrayListOf<SourceBean>()

                        val pair = withContext(dispatcher) {
                            fbPair(videoUrl)
                        }

                        // Only HD and SD formats are kept, compared case-insensitively. After
                        // reversing, the entry that came last from the server is listed first and
                        // preselected.
                        fbBean.data?.filter { b ->
                            b.format_id?.lowercase() == "hd" || b.format_id?.lowercase() == "sd"
                        }?.reversed()?.forEachIndexed { index: Int, fBDataBean: FBDataBean ->
                            val url = fBDataBean.url
                            // Title is the page title plus the format, e.g. "Clip_hd"; without a
                            // title it becomes "Facebook" plus the current millis.
                            val name = (pair.second
                                ?: ("Facebook" + System.currentTimeMillis())) + "_" + fBDataBean.format_id
                            val formatId = fBDataBean.format_id
                            itemList.add(
                                SourceBean(
                                    url = url, title = name, formatId = formatId,
                                    isCheck = index == 0, cover = pair.first
                                )
                            )
                        }
                        videoSourceBean.resolutionList = itemList
                        // Runs on Main, so setting value directly is allowed. The list may be
                        // empty when no HD/SD formats came back.
                        videoSource.value = videoSourceBean
                    }
                }
            })
        }
    }
}
