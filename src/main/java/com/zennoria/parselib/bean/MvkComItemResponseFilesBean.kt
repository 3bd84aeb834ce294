package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each address is independently nullable, so any subset of the HLS stream and the three MP4 sizes
 * may be absent.
 */
@Parcelize
data class MvkComItemResponseFilesBean(
    /**
     * 视频文件地址
     */
    val hls: String? = null,
    /**
     * 视频文件地址
     */
    val mp4_144: String? = null,
    /**
     * 视频文件地址
     */
    val mp4_240: String? = null,
    /**
     * 视频文件地址
     */
    val mp4_360: String? = null
) : Parcelable
