package com.zennoria.videodownloader.data.bean

import com.zennoria.parselib.utils.BlockHosts
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class UrlBean(
    var src: String? = null,
    var url: String? = null,
    val sources: List<String>? = null
) : Parcelable {
    // Picks src, then url, then the first source; blob: links are dropped and ad videos yield null.
    fun getRealUrl(): String? {
        // Clears the property itself, so blob links are gone from the bean after this call.
        if (src?.startsWith("blob:") == true) {
            src = null
        }
        if (url?.startsWith("blob:") == true) {
            url = null
        }
        var requestUrl = if (!src.isNullOrBlank()) {
            src
        } else {
            url
        }
        if (requestUrl.isNullOrBlank()) {
            if (!sources.isNullOrEmpty()) {
                requestUrl = sources[0]
            }
        }
        // Any substring match counts, even one inside a query string.
        BlockHosts.adVideoList.forEach {
            if (requestUrl?.contains(it) == true) {
                return null
            }
        }
        return requestUrl
    }
}
