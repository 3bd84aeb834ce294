package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A duration of 0.0 may mean it was never supplied.
 */
@Parcelize
data class VideoInfoBean(
    val video_name: String?,
    val video_duration: Double = 0.00,
    val video_thumbnail: String?,
    val video_resource_list: List<VideoResourceBean>?,
    val original_url: String?,
    val domain_name: String?,
) : Parcelable
