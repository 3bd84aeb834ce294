package com.zennoria.parselib.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is a nullable list that defaults to null, so an absent field stays null rather than
 * becoming an empty list.
 */
@Parcelize
data class TiktokBean(
    val video: List<String>? = null,
    val music: List<String>? = null,
    val cover: List<String>? = null,
    val description: List<String>? = null,
) : Parcelable
