package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.MediaDefinition

/**
 * Sorts MediaDefinition by quality, highest first. A missing quality counts as 0.
 */
class CustomerParseWebLambda27SortedByDescending1<T> : Comparator<T> {
    /**
     * Null quality becomes 0, so entries without a quality sort after any positive one. For
     * example, 720, null, 1080 becomes 1080, 720, null.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as MediaDefinition).quality?.toInt() ?: 0, (a as MediaDefinition).quality?.toInt() ?: 0)
}
