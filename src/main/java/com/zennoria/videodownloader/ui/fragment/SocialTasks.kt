package com.zennoria.videodownloader.ui.fragment

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.zennoria.videodownloader.utils.ToolUtil

// The social screens' codes (the order of the rows' listener codes) and their download groups.

const val FACEBOOK = 0
const val INSTAGRAM = 1
const val LEMON8 = 2
const val THREADS = 3

/**
 * SOCIAL_NAMES is indexed by the codes above, so its order must match them.
 */
val SOCIAL_NAMES = listOf("Facebook", "Instagram", "Lemon8", "Threads")

// the screen a group belongs to, by the post it came from; a post of no other platform is Instagram's
fun DownloadGroupEntity.socialPlatform(): Int {
    val webUrl = str.parseExtraBean()?.webUrl.orEmpty()
    return when {
        // Lemon8 and Threads are tested before Facebook, and the first match decides the screen.
        ToolUtil.isL8Url(webUrl) -> LEMON8
        ToolUtil.isTsUrl(webUrl) -> THREADS
        ToolUtil.isFbUrl(webUrl) -> FACEBOOK
        else -> INSTAGRAM
    }
}

// the platform's groups, newest first
fun socialGroups(receiver: Any, platform: Int): MutableList<DownloadGroupEntity> =
    Aria.download(receiver).getGroupTaskList(1, 99999999)?.filter { it.socialPlatform() == platform }
        ?.reversed()?.toMutableList() ?: mutableListOf()
