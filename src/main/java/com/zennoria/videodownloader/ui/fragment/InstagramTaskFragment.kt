package com.zennoria.videodownloader.ui.fragment

import com.zennoria.videodownloader.ui.adapter.InstagramTaskAdapter

// Instagram's download list (see SocialTaskFragment)
class InstagramTaskFragment : SocialTaskFragment(INSTAGRAM) {

    override val taskAdapter by lazy { InstagramTaskAdapter(this) }
}
