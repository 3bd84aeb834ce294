package com.zennoria.videodownloader.ui.adapter

import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.download.DownloadGroupEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Instagram "more" menu, unfinished group: pause or resume it
internal class InstagramProgressPauseResume(
    private val adapter: InstagramTaskAdapter,
    private val group: DownloadGroupEntity
) : () -> Unit {
    override fun invoke() {
        // Runs on the IO dispatcher in the fragment's lifecycle scope, so it is cancelled when
        // that lifecycle is destroyed.
        adapter.fragment.lifecycleScope.launch(Dispatchers.IO) { toggleGroup(adapter.fragment, group) }
    }
}
