package com.zennoria.videodownloader.ui.fragment

import com.zennoria.videodownloader.ui.adapter.FacebookTaskAdapter

// Facebook's download list (see SocialTaskFragment)
class FacebookTaskFragment : SocialTaskFragment(FACEBOOK) {

    override val taskAdapter by lazy { FacebookTaskAdapter(this) }
}
