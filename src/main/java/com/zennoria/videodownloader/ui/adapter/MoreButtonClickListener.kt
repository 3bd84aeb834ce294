package com.zennoria.videodownloader.ui.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding
import com.zennoria.videodownloader.ui.customview.TaskDownloadedMorePop
import com.zennoria.videodownloader.ui.customview.TaskProgressMorePop

/**
 * 更多按钮点击监听
 */
class MoreButtonClickListener(
    val group: DownloadGroupEntity,
    val adapter: BaseQuickAdapter<*, *>,
    val binding: ViewDataBinding,
    val subEntity: DownloadEntity,
    val isFacebookOrInstagram: Boolean,
    val item: ExtraBean,
    val type: Int
) : View.OnClickListener {
    /**
     * 0 --> facebook 适配器
     * 1 --> instagram 适配器
     * 2 --> lemon8 适配器
     * 其他 --> threads 适配器
     */
    override fun onClick(v: View) {
        // The numeric type picks both the casts and the popup variant. Passing a type that does
        // not match the real adapter and binding classes throws ClassCastException on click.
        when (type) {
            0 -> {
                // These local casts shadow the constructor properties, so the action objects below
                // get the concrete adapter and binding types.
                val adapter = adapter as FacebookTaskAdapter
                val binding = binding as AdapterFacebookTaskBinding
                // 状态 1：已完成；状态 4：下载中
                if (group.state != 1) {
                    // The popup shows only the first sub entity. A group with no sub entities
                    // throws IndexOutOfBoundsException here.
                    val entity = group.subEntities[0]
                    // This copies the group's str onto the shown entity before the popup reads it.
                    // It changes that sub entity itself, not a copy.
                    entity.str = group.str
                    // The second argument tells the popup which platform it serves: 1 for
                    // Facebook, 2 for Instagram, 4 for Lemon8 and 3 for Threads. These differ from
                    // the type codes handled in onClick.
                    val morePop = TaskProgressMorePop(
                        adapter.context,
                        1,
                        entity,
                        subEntity.state == 4,
                        FacebookProgressPauseResume(adapter, group),
                        FacebookProgressReport(adapter, group),
                        FacebookProgressOpenPost(item, group, adapter),
                        FacebookProgressDelete(adapter, binding, group)
                    )
                    // The popup anchors to the row's more icon, so each binding class must expose
                    // ivMore.
                    morePop.showAsDropDown(binding.ivMore)
                } else {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    // A finished group gets the popup for completed downloads, with its own set of
                    // four actions.
                    val morePop = TaskDownloadedMorePop(
                        adapter.context,
                        1,
                        entity,
                        FacebookDownloadedShare(group, adapter, isFacebookOrInstagram),
                        FacebookDownloadedRename(adapter, binding, item, group),
                        FacebookDownloadedOpenPost(item, group, adapter),
                        FacebookDownloadedDelete(adapter, group, binding)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                }
            }

            // Instagram follows the same layout as the Facebook branch, with platform code 2.
            1 -> {
                val adapter = adapter as InstagramTaskAdapter
                val binding = binding as AdapterInstagramTaskBinding
                if (group.state != 1) {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    val morePop = TaskProgressMorePop(
                        adapter.context,
                        2,
                        entity,
                        subEntity.state == 4,
                        InstagramProgressPauseResume(adapter, group),
                        InstagramProgressReport(adapter, group),
                        InstagramProgressOpenPost(item, group, adapter),
                        InstagramProgressDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                } else {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    val morePop = TaskDownloadedMorePop(
                        adapter.context,
                        2,
                        entity,
                        InstagramDownloadedShare(group, adapter, isFacebookOrInstagram),
                        InstagramDownloadedRename(adapter, binding, item, group),
                        InstagramDownloadedOpenPost(item, group, adapter),
                        InstagramDownloadedDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                }
            }

            // Lemon8 uses popup platform code 4, not 3.
            2 -> {
                val adapter = adapter as Lemon8TaskAdapter
                val binding = binding as AdapterLemon8TaskBinding
                if (group.state != 1) {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    val morePop = TaskProgressMorePop(
                        adapter.context,
                        4,
                        entity,
                        subEntity.state == 4,
                        Lemon8ProgressPauseResume(adapter, group),
                        Lemon8ProgressReport(adapter, group),
                        Lemon8ProgressOpenPost(item, group, adapter),
                        Lemon8ProgressDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                } else {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    val morePop = TaskDownloadedMorePop(
                        adapter.context,
                        4,
                        entity,
                        Lemon8DownloadedShare(group, adapter, isFacebookOrInstagram),
                        Lemon8DownloadedRename(adapter, binding, item, group),
                        Lemon8DownloadedOpenPost(item, group, adapter),
                        Lemon8DownloadedDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                }
            }

            else -> {
                val adapter = adapter as ThreadsTaskAdapter
                val binding = binding as AdapterThreadsTaskBinding
                if (group.state != 1) {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    // Threads uses popup platform code 3.
                    val morePop = TaskProgressMorePop(
                        adapter.context,
                        3,
                        entity,
                        subEntity.state == 4,
                        ThreadsProgressPauseResume(adapter, group),
                        ThreadsProgressReport(adapter, group),
                        ThreadsProgressOpenPost(item, group, adapter),
                        ThreadsProgressDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                } else {
                    val entity = group.subEntities[0]
                    entity.str = group.str
                    val morePop = TaskDownloadedMorePop(
                        adapter.context,
                        3,
                        entity,
                        ThreadsDownloadedShare(group, adapter, isFacebookOrInstagram),
                        ThreadsDownloadedRename(adapter, binding, item, group),
                        ThreadsDownloadedOpenPost(item, group, adapter),
                        ThreadsDownloadedDelete(adapter, binding, group)
                    )
                    morePop.showAsDropDown(binding.ivMore)
                }
            }
        }
    }
}
