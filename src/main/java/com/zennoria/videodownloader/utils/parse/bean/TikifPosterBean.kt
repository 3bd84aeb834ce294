package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TikifPosterBean(
    val thumb_url: String? = null
): Parcelable {
    fun getThumbUrl(): String? {
        // Every "{dimensions}" placeholder becomes the fixed size "960x540", and a null thumb_url
        // stays null.
        return thumb_url?.replace("{dimensions}", "960x540")
    }
}
