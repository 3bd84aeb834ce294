package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Description: Ins的api返回
 */
@Parcelize
data class InsReelResponse(
    val duration: String,
    val medias: List<InsMediaBean>?,
    val source: String,
    val thumbnail: String,
    val title: String,
    val url: String,
) : Parcelable
