package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every level of this nesting is nullable, so readers must null-check apiPrefetchCache before
 * reaching any item.
 */
@Parcelize
data class MvkComBean(
    /**
     * 视频项列表
     */
    val apiPrefetchCache: List<MvkComItemBean>? = null
) : Parcelable
