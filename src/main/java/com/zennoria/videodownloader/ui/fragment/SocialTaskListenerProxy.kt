package com.zennoria.videodownloader.ui.fragment

import android.view.View
import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadGroupTask
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.SocialActivity
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.trackEvent

/**
 * Sends Aria download-group callbacks to a registered social task fragment, as
 * `Lemon8TaskFragment$$DownloadGroupListenerProxy` does for Lemon8. Each fragment class has a
 * subclass under its own proxy name.
 */
open class SocialTaskListenerProxy : AptNormalTaskListener<DownloadGroupTask>() {
    private lateinit var obj: SocialTaskFragment

    override fun setListener(o: Any?) {
        obj = o as SocialTaskFragment
    }

    private fun DownloadGroupTask?.ours() = this != null && entity.socialPlatform() == obj.platform

    private val name get() = SOCIAL_NAMES[obj.platform]

    override fun onPre(task: DownloadGroupTask?) {
        // a new group reloads the list
        if (task.ours()) obj.fetchDownloadList()
    }

    override fun onTaskPre(task: DownloadGroupTask?) = obj.onRunning(task)

    override fun onTaskResume(task: DownloadGroupTask?) = obj.onRunning(task)

    override fun onTaskStart(task: DownloadGroupTask?) = obj.onRunning(task)

    override fun onTaskRunning(task: DownloadGroupTask?) = obj.onRunning(task)

    override fun onTaskStop(task: DownloadGroupTask?) {
        obj.onRunning(task)
        obj.logEvent("DownloadTask", "Task_DownloadPause_Click")
    }

    override fun onWait(task: DownloadGroupTask?) = obj.onRunning(task)

    override fun onTaskCancel(task: DownloadGroupTask?) {
        task ?: return
        if (obj.taskAdapter.highlightAlias.isBlank()) return
        val alias = task.entity.str.parseExtraBean()?.alias
        if (obj.taskAdapter.items.any { it.str.parseExtraBean()?.alias == alias }) obj.taskAdapter.highlightAlias = ""
    }

    override fun onTaskFail(task: DownloadGroupTask?, e: Exception?) {
        task ?: return
        obj.onRunning(task)
        // failures are reported only below 3 percent
        if (task.percent < 3 && task.ours()) {
            trackEvent("${name}_DownloadProcess", "DownloadFailed")
            task.extendField.parseExtraBean()?.webUrl?.let { url -> trackEvent("Website_DownloadFailed", url) }
        }
    }

    override fun onTaskComplete(task: DownloadGroupTask?) {
        if (!task.ours()) return
        if (App.firstOpen) trackEvent("NewUser_Process", "${name}_DownloadSuccess")
        obj.fetchDownloadList()
        // files in the public DownloadX folder are scanned into the gallery
        if (CacheManager.getDownloadPath() == FileUtil.getDownloadDir("DownloadX").absolutePath) {
            task!!.entity.subEntities?.forEach { ToolUtil.scanFile(it.filePath) }
        }
        trackEvent("${name}_DownloadProcess", "DownloadSuccess")
        (obj.activity as? SocialActivity<*>)?.binding?.newTaskDot?.visibility = View.VISIBLE
    }
}
