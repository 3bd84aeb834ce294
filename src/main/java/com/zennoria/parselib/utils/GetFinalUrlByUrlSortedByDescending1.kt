package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * Descending height comparator for SourceBean, used to put the tallest variant first.
 */
class GetFinalUrlByUrlSortedByDescending1<T> : Comparator<T> {
    /**
     * Reversing b and a gives descending order. The cast throws for other element types.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
