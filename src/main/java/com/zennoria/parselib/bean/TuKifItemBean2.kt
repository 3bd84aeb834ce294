package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TuKifItemBean2(
    val poster: String? = null,
    val download: List<TukifLinksBean>? = null
) : Parcelable {
    /**
     * Replaces every "{dimensions}" occurrence with 960x540; null poster yields null, and a poster
     * without the placeholder is returned unchanged.
     */
    fun getThumbUrl(): String? {
        return poster?.replace("{dimensions}", "960x540")
    }
}
