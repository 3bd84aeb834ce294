package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The content list is mutable, and Parcelize writes its elements, so ContentBean must be
 * Parcelable.
 */
@Parcelize
data class MessageBean(val role: String, val content: MutableList<ContentBean>): Parcelable
