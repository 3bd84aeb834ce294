package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 视频下载信息
 */
@Parcelize
data class MediaDefinition(
    /**
     * 视频格式
     */
    val format: String? = null,
    /**
     * 视频播放链接
     */
    val videoUrl: String? = null,
    /**
     * 画质
     */
    val quality: String? = null,
) : Parcelable
