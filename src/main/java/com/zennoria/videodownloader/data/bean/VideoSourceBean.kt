package com.zennoria.videodownloader.data.bean

import android.os.Parcelable
import com.welralia.utils.CommonUtil.isM3u8
import com.welralia.utils.CommonUtil.isVideo
import com.welralia.utils.CommonUtil.toResolution
import com.zennoria.videodownloader.utils.parse.bean.SourceBean
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

//视频资源
@Parcelize
data class VideoSourceBean(
        var playList: ArrayList<String> = ArrayList(),
        var resolutionList: ArrayList<SourceBean> = ArrayList(),
        var titleList: ArrayList<SourceBean> = ArrayList(),
        var checkList: List<SourceBean>? = null,
        //视频信息
        var videoInfo: VideoInfoBean? = null,
) : Parcelable {

    /**
     * Null means no format list. This happens when videoInfo is missing or the source URL contains
     * "bilibili.com". Hosts are matched by substring of original_url.
     */
    val videoFormatList: List<VideoResourceBean>?
        get() {
            if (videoInfo == null) {
                return null
            }
            return if (videoInfo?.original_url != null && videoInfo!!.original_url!!.contains("bilibili.com")) {
                null
            } else if (videoInfo?.original_url != null && videoInfo!!.original_url!!.contains("facebook.com")) {
                // Facebook entries keep only format_id "sd" or "hd", in list order and without
                // removing duplicates.
                videoInfo?.video_resource_list?.toList()?.filter {
                    it.format_id == "sd" || it.format_id == "hd"
                }
            } else if (videoInfo?.original_url != null && videoInfo!!.original_url!!.contains("tiktok.com")) {
                // TikTok entries are not filtered by height or URL. distinctBy keeps the first
                // resource for each resolution label.
                videoInfo?.video_resource_list?.toList()?.distinctBy {
                    it.resources_height.toResolution()
                }
            } else {
                // 先按有效高度和可播放地址筛选，按分辨率去重；结果为空时退回全部资源去重
                var distinctList: List<VideoResourceBean>? =
                    if (videoInfo?.original_url != null && videoInfo!!.original_url!!.contains("vimeo.com") || videoInfo?.original_url != null && videoInfo!!.original_url!!.contains("imdb.com")) {
                        // Resources need a positive height and a video or m3u8 URL. The first one
                        // per resolution label wins.
                        videoInfo?.video_resource_list?.toList()?.filter {
                            it.resources_height > 0
                        }?.filter {
                            it.resources_url.isVideo() || it.resources_url.isM3u8()
                        }?.distinctBy {
                            it.resources_height.toResolution()
                        }
                    } else {
                        videoInfo?.video_resource_list?.toList()?.filter {
                            it.resources_height > 0
                        }?.filter {
                            it.resources_url.isVideo() || it.resources_url.isM3u8()
                        }.let { filteredList ->
                            filteredList?.distinctBy {
                                it.resources_height.toResolution()
                            }
                        }
                    }
                // If filtering leaves nothing, fall back to all resources, deduplicated by
                // resolution label, so the list is only empty when the source list is.
                if (distinctList == null || distinctList.isEmpty()) {
                    videoInfo?.video_resource_list?.toList()?.distinctBy {
                        it.resources_height.toResolution()
                    }
                } else {
                    distinctList
                }
            }
        }
}
