package com.zennoria.parselib.utils

import com.zennoria.videodownloader.utils.parse.bean.SourceBean

/**
 * Orders parsed m3u8 SourceBean variants by height, highest first. For example, 240, 720 becomes
 * 720, 240.
 */
class ParseAllM3u8SortedByDescending1<T> : Comparator<T> {
    /**
     * The unchecked cast fails with ClassCastException if an element isn't a SourceBean.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as SourceBean).height, (a as SourceBean).height)
}
