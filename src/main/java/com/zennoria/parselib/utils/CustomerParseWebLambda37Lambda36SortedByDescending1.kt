package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.MediaDefinition

/**
 * Sorts MediaDefinition by numeric quality, descending. A null quality ranks as 0.
 */
class CustomerParseWebLambda37Lambda36SortedByDescending1<T> : Comparator<T> {
    /**
     * The arguments are reversed for descending order. Any non-MediaDefinition element throws
     * ClassCastException on the cast.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as MediaDefinition).quality?.toInt() ?: 0, (a as MediaDefinition).quality?.toInt() ?: 0)
}
