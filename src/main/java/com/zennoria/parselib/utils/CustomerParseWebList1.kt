package com.zennoria.parselib.utils

import com.welralia.ext.decode
import com.zennoria.parselib.bean.SourceBean
import kotlin.text.MatchResult

// 把匹配结果的两个分组转换为 SourceBean
internal fun CustomerParseWebList(
    headers: Map<String, String>
): (MatchResult) -> SourceBean = { matchResult ->
    val (id, expires) = matchResult.destructured
    SourceBean(
        "0x$id",
        url = expires.decode(),
        headers = headers,
        mediaType = 1,
    )
}
