package com.zennoria.videodownloader.ui.fragment

import com.zennoria.videodownloader.ui.adapter.ThreadsTaskAdapter

// Threads's download list (see SocialTaskFragment)
class ThreadsTaskFragment : SocialTaskFragment(THREADS) {

    /**
     * The adapter is built on first access, not when the fragment is made.
     */
    override val taskAdapter by lazy { ThreadsTaskAdapter(this) }
}
