package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a task snapshot can pass through an Intent or Bundle; every field is written and
 * read back in declaration order.
 */
@Parcelize
data class SimpleVideoTaskItem(
    val url: String?,
    val title: String?,
    val taskState: Int,
    val percent: Float,
    val speedString: String?,
    val downloadSize: Long,
    val totalSize: Long
) : Parcelable
