package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Width and height are required, but url defaults to null, so a bean may carry dimensions with no
 * playable address.
 */
@Parcelize
data class InstagramBean(
    /**
     * 视频宽度
     */
    val width: Int,
    /**
     * 视频高度
     */
    val height: Int,
    /**
     * 视频播放地址
     */
    val url: String? = null
) : Parcelable
