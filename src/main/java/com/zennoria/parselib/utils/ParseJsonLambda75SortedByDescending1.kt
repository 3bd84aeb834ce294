package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.MediaDefinition

/**
 * Sorts MediaDefinition by quality, descending. A null quality counts as 0 and falls to the end.
 */
class ParseJsonLambda75SortedByDescending1<T> : Comparator<T> {
    /**
     * The cast throws for non-MediaDefinition items. The quality value is converted with toInt
     * before comparing.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as MediaDefinition).quality?.toInt() ?: 0, (a as MediaDefinition).quality?.toInt() ?: 0)
}
