package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Sorts SourceBean by height, descending. Equal heights return 0 and keep their relative order
 * under a stable sort.
 */
class CustomerParseWebSortedByDescending2<T> : Comparator<T> {
    /**
     * Arguments are swapped (b before a) to reverse natural order. The cast throws for
     * non-SourceBean items.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
