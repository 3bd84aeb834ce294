package com.zennoria.parselib.utils

import com.zennoria.videodownloader.utils.parse.bean.SourceBean

/**
 * Orders SourceBean items by height, largest first. For example, 480, 1080, 720 sorts to 1080,
 * 720, 480.
 */
class CustomerParseWebSortedByDescending1<T> : Comparator<T> {
    /**
     * The unchecked cast throws ClassCastException for any element that isn't a SourceBean.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
