package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Description: Ins媒体数据
 */
@Parcelize
data class InsMediaBean(
    val audioAvailable: Boolean,
    val cached: Boolean,
    val chunked: Boolean,
    var extension: String?,
    val formattedSize: String,
    val quality: String,
    val requiresRendering: Boolean,
    val size: Long,
    val url: String?,
    val videoAvailable: Boolean,
    var fileName: String = "",
    var subName: String? = null,
) : Parcelable
