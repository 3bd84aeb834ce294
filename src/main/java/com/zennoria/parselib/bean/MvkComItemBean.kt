package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The response field defaults to null, so an item may exist without any video information
 * attached.
 */
@Parcelize
data class MvkComItemBean(
    /**
     * 视频信息
     */
    val response: MvkComItemResponseBean? = null
) : Parcelable
