package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The items list is nullable and may also be empty, so callers must handle both cases.
 */
@Parcelize
data class MvkComItemResponseBean(
    /**
     * 视频列表
     */
    val items: List<MvkComItemResponseItemsBean>? = null
) : Parcelable
