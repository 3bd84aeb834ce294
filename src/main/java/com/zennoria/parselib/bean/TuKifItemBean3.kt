package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * srcSet may be null or empty; callers must handle both before picking links.
 */
@Parcelize
data class TuKifItemBean3(
    val srcSet: List<TukifLinksBean>? = null,
) : Parcelable {
}
