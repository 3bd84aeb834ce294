package com.zennoria.videodownloader.ui.adapter

import com.zennoria.videodownloader.R
import unnamed.DslSpannableStringBuilder

internal class AdBodySpanBuilder(private val adapter: TaskAdapter) : (DslSpannableStringBuilder) -> Unit {
    override fun invoke(builder: DslSpannableStringBuilder) {
        builder.addImage(R.mipmap.ad_tag)
        // With no native ad or no body, only the ad tag image is appended.
        adapter.nativeAd?.body?.let { body ->
            builder.addText(" \t" + body, null)
        }
    }
}
