package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 资源嗅探后的媒体信息
 */
@Parcelize
data class MediaBean(
    val audioAvailable:Boolean,//资源是否有音频
    val cached: Boolean,//是否命中本地资源
    val chunked:Boolean,//是否M3U8格式。如果是M3U8格式，不能直接下载，需要先合并
    val extension:String,//资源后缀
    val formattedSize: String,//资源大小
    val quality: String,//资源描述
    val requiresRendering:Boolean,//是否是渲染页面特殊处理
    val size: Long,
    val url: String,
    val videoAvailable:Boolean//资源是否有视频
):Parcelable
