package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Sorts SourceBean by height, descending. For example, 360, 720 becomes 720, 360.
 */
class CustomerParseWebSortedByDescending4<T> : Comparator<T> {
    /**
     * An unparsable resolution has height 0, so that item sorts last.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
