package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TikifPosterBean(
    val thumb_url: String? = null,
) :
    Parcelable {
    fun getThumbUrl(): String? {
        // Fills the "{dimensions}" placeholder with a fixed 960x540 size; a null thumb_url stays
        // null.
        return thumb_url?.replace("{dimensions}", "960x540")
    }
}
