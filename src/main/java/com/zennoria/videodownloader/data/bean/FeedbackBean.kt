package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * typeList defaults to five flags, all false; each index is one feedback type's checked state.
 */
@Parcelize
data class FeedbackBean(
    val typeList: MutableList<Boolean> = mutableListOf(false, false, false, false, false),
    val content: String = "",
    val url: String = "",
    val picList: MutableList<String> = mutableListOf()
) : Parcelable
