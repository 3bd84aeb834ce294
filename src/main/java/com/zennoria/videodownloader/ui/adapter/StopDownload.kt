package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity

/**
 * Stops the task with this row id, using the fragment as the Aria receiver.
 */
class StopDownload(private val adapter: TaskAdapter, private val entity: DownloadEntity) {
    operator fun invoke() {
        Aria.download(adapter.fragment)
            .load(entity.rowID)
            .stop()
    }

}
