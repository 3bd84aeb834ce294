package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds only the source list; src is null when absent, not an empty list.
 */
@Parcelize
data class TuKifBean2(
    val src: List<TuKifItemBean3>? = null
) : Parcelable
