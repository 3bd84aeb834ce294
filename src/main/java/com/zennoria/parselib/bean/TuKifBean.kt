package com.zennoria.parselib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so absent keys leave fields null rather than failing construction.
 */
@Parcelize
data class TuKifBean(
    val features: TuKifFeatures? = null,
    val plugins: TuKifItemBean2? = null,
    val src: List<TuKifItemBean3>? = null
) : Parcelable
