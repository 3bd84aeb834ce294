package com.zennoria.videodownloader.utils.parse.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each field is an optional list, so absent data and an empty list are separate cases for callers.
 */
@Parcelize
data class TiktokBean(
    val video: List<String>? = null,
    val music: List<String>? = null,
    val cover: List<String>? = null,
    val description: List<String>? = null
): Parcelable
