package com.zennoria.parselib.utils

import com.welralia.ext.decode
import com.zennoria.parselib.bean.SourceBean
import kotlin.text.MatchResult

// 把匹配结果的两个分组转换为 SourceBean
internal fun CustomerParseWebList(
    headers: Map<String, String>
): (MatchResult) -> SourceBean = { matchResult ->
    val (height, url) = matchResult.destructured
    SourceBean(
        "0x$height",
        url = url.decode(),
        headers = headers,
        mediaType = 1,
    )
}
