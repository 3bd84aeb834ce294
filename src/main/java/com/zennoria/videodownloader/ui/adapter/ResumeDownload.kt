package com.zennoria.videodownloader.ui.adapter

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.common.HttpOption
import com.arialyy.aria.core.download.DownloadEntity
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.parselib.utils.HelperUtil
import com.zennoria.parselib.utils.toUserAgentNull
import kotlinx.coroutines.CoroutineScope

/**
 * Resumes a stored task with its saved headers and, when the media looks like M3U8, the fragment's
 * M3U8 options.
 */
class ResumeDownload(private val entity: DownloadEntity, private val bean: ExtraBean?, private val adapter: TaskAdapter) {
    operator fun invoke(coroutineScope: CoroutineScope) {
        var ad = Aria.download(coroutineScope)
            .load(entity.rowID)
            .ignoreCheckPermissions()
        bean?.headers?.let { headers ->
            headers.toUserAgentNull()?.let {
                // Range is removed so the saved request header does not override the range the
                // resumed download sets itself.
                it.remove("Range")
                ad.option(HttpOption().addHeaders(it))
            }
        }

        // Media type 2 always uses M3U8 options; type -1 means unknown, so the URL or playlist
        // check decides.
        if (bean != null && (bean.mediaType == 2)) {
            ad.m3u8VodOption(adapter.fragment.m3u8Option(entity))
        } else if (bean != null && (bean.mediaType == -1)) {
            if (CommonUtil.isM3u8(entity.url)) {
                ad.m3u8VodOption(adapter.fragment.m3u8Option(entity))
            } else if (CommonUtil.isDirectMedia(entity.url)) {
            } else if (HelperUtil.isMasterOrMediaPlaylist(
                    entity.url,
                    bean.headers
                ) == HelperUtil.PlaylistType.MEDIA
            ) {
                ad.m3u8VodOption(adapter.fragment.m3u8Option(entity))
            }
        }
        // Any URL that looks like M3U8 gets the option here too, so it can be applied twice.
        if (CommonUtil.isM3u8(entity.url)) {
            ad.m3u8VodOption(adapter.fragment.m3u8Option(entity))
        }
        ad.resume()
    }
}
