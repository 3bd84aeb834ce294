package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All fields default to null, so a post may carry a video, images, or neither.
 */
@Parcelize
data class ThreadsBean(
    val videoUrl: String? = null,
    val cover: String? = null,
    val imgList: List<String>? = null
) : Parcelable
