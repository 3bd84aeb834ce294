package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Unlike its siblings, this sorts by fileSize rather than height, largest file first.
 */
class CustomerParseWebSortedByDescending3<T> : Comparator<T> {
    /**
     * Swapping b and a gives descending order. A non-SourceBean element throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).fileSize, (a as SourceBean).fileSize)
}
