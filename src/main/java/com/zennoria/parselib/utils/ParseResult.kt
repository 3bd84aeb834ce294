package com.zennoria.parselib.utils

import com.zennoria.parselib.bean.SourceBean

/**
 * 根据网页解析得出的结果
 *
 * @property sources 结果集视频源
 * @property cover 解析过程中如果抓取到了封面存放在这个属性中。
 */
data class ParseResult(
    val sources: List<SourceBean>,
    val cover: String? = null,
)
