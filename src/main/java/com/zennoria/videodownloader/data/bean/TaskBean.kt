package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * fileSize is a var defaulting to 0, so it can be filled in after construction once the size is
 * known.
 */
@Parcelize
data class TaskBean(
    val url: String?,
    val fileName: String?,
    var fileSize: Long = 0,
    val cover: String? = null
) : Parcelable
