package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Descending height comparator for SourceBean. An unparsable resolution has height 0 and sorts last.
 */
class ParseJsonLambda70Lambda69SortedByDescending1<T> : Comparator<T> {
    /**
     * Swapped arguments reverse natural order. The cast requires SourceBean elements.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
