package com.zennoria.videodownloader.ui.adapter

import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.download.DownloadGroupEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Threads "more" menu, unfinished group: pause or resume it
internal class ThreadsProgressPauseResume(
    private val adapter: ThreadsTaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    override fun invoke() {
        adapter.fragment.lifecycleScope.launch(Dispatchers.IO) { toggleGroup(adapter.fragment, group) }
    }
}
