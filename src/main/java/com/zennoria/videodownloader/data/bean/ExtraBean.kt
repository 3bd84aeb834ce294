package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be passed between screens; the var fields are changed in place, and a copy
 * taken before a change keeps the old values.
 */
@Parcelize
data class ExtraBean(
    val cover: String? = null,
    val webUrl: String? = null,
    var lastPlayPosition: Long = 0,
    var firstTSUrl: String? = null, // 该字段只记录当前播放时选择的那个m3u8地址
    var headers: Map<String, String>? = null,
    var alias: String? = null,
    var createTime: Long = 0L,
    var resolution: String? = "0P",
    var duration: Double = 0.0,
    var fileSize: Long = 0,
    var mediaType: Int = -1,// 0 vp8,1 mp4,2  mp3...,-1 m3u8
    var lockPath: String? = null,
    var lockTime: Long = 0,
    var loopA:Long=0,
    var loopB:Long=0
) : Parcelable
