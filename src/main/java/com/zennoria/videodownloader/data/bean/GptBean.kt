package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defaults to the "glm-4" model and an empty message list.
 */
@Parcelize
data class GptBean(
    val model: String = "glm-4",
    val messages: MutableList<MessageBean> = mutableListOf()
) : Parcelable
