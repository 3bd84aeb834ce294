package com.zennoria.videodownloader.ui.adapter

import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.trackEvent

internal class VisitWebsiteAction(
    private val extra: ExtraBean?,
    private val adapter: TaskAdapter
) : () -> Unit {
    override fun invoke() {
        val webUrl = this.extra?.webUrl
        // Without a stored web URL the click does nothing, including tracking.
        if (webUrl != null) {
            if (ToolUtil.isDirectUrl(webUrl)) {
                ToolUtil.handleDirectUrl(webUrl)
            } else {
                MainActivity.instance?.let { activity ->
                    activity.browserFragment.loadUrl(webUrl)
                    // Tab 0 is where the browser fragment is shown after loading the page.
                    activity.selectTab(0)
                }
                trackEvent("Click_TaskPageDownloaded", "VisitWebsite")
            }
        }
    }
}
