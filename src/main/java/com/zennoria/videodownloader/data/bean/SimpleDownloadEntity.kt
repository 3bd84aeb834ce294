package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describe:视频下载
 */
@Parcelize
data class SimpleDownloadEntity(
    val url: String?, // 下载链接
    val state: Int,   // 状态
    val speed: Long,  // 下载速度
    val fileName: String, // 文件名
    val percent: Int, // 下载进度
    val currentProgress: Long,// 当前下载进度
    val fileSize: Long,       // 文件总大小
) : Parcelable
