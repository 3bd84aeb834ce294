package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * taskNum and downloadingNum are mutable counters starting at zero, updated in place rather than
 * by copying.
 */
@Parcelize
data class TaskSocialBean(
    val icon: Int,
    val title: String,
    var taskNum: Int = 0,
    var downloadingNum: Int = 0
) : Parcelable
