package com.zennoria.videodownloader.ui.adapter

import android.content.Intent
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.welralia.ext.toJsonString
import com.zennoria.videodownloader.data.bean.ExtraBean

/**
 * Receives the player result and stores the last play position in the task's JSON extra field.
 */
class PlayPositionCallback (private val bean: ExtraBean?, private val entity: DownloadEntity)  {
    operator fun invoke(code: Int, intent: Intent?) {
        intent?.let {
            // 获取播放位置
            val newPosition = it.getLongExtra("position", 0)
            // 更新本地的播放位置变量
            // With a null bean nothing is updated, and the extra field keeps what it holds.
            val bean = bean ?: return@let
            bean.lastPlayPosition = newPosition
            entity.str = bean.toJsonString()
            // kept in the task's record too, so a reloaded list still has it
            Aria.download(this).load(entity.id).setExtendField(entity.str).save()
        }
    }
}
