package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Zero height, width or size may mean unset; resources_url alone must be passed.
 */
@Parcelize
data class VideoResourceBean(
    val resources_url: String?,
    val resources_height: Int = 0,
    val resources_width: Int = 0,
    val resources_size: Long = 0,
    val resources_ext: String? = null,
    val format_id: String? = null,
    val format: String? = null,
    val acodec: String? = null,
    val vcodec: String? = null
) : Parcelable
