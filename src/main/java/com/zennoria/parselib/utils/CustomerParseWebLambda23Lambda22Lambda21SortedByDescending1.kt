package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Descending height comparator for SourceBean lists, so the tallest stream comes first.
 */
class CustomerParseWebLambda23Lambda22Lambda21SortedByDescending1<T> : Comparator<T> {
    /**
     * The cast assumes every element is a SourceBean and throws otherwise.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
