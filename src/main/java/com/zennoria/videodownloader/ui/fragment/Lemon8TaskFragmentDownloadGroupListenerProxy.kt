package com.zennoria.videodownloader.ui.fragment

import android.view.View
import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadGroupTask
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.Lemon8Activity
import com.zennoria.videodownloader.utils.FileUtil
import com.zennoria.videodownloader.utils.ToolUtil
import com.zennoria.videodownloader.utils.trackEvent

/**
 * Sends Aria download-group callbacks to the registered fragment. setListener must run before any
 * callback, or the lateinit field throws.
 */
class `Lemon8TaskFragment$$DownloadGroupListenerProxy` : AptNormalTaskListener<DownloadGroupTask>() {
    private lateinit var obj: Lemon8TaskFragment

    override fun setListener(o: Any?) {
        obj = o as Lemon8TaskFragment
    }

    override fun onPre(task: DownloadGroupTask?) {
        // A new Lemon8 group means the list must be reloaded, not updated in place.
        if (task != null && ToolUtil.isLemon8Task(task.entity)) {
            obj.fetchDownloadList()
        }
    }

    override fun onTaskPre(task: DownloadGroupTask?) {
        obj.onRunning(task)
    }

    override fun onTaskResume(task: DownloadGroupTask?) {
        obj.onRunning(task)
    }

    override fun onTaskStart(task: DownloadGroupTask?) {
        task ?: return
        obj.onRunning(task)
    }

    override fun onTaskRunning(task: DownloadGroupTask?) {
        obj.onRunning(task)
    }

    override fun onTaskStop(task: DownloadGroupTask?) {
        obj.onRunning(task)
        obj.logEvent("DownloadTask", "Task_DownloadPause_Click")
    }

    override fun onWait(task: DownloadGroupTask?) {
        obj.onRunning(task)
    }

    override fun onTaskCancel(task: DownloadGroupTask?) {
        task ?: return
        // With no highlight set there is nothing to clear. Alias match is compared on parsed extra
        // JSON of both sides.
        if (obj.taskAdapter.highlightAlias.isBlank()) return
        val position =
            obj.taskAdapter.items.indexOfFirst {
                it.str.parseExtraBean()?.alias == task.entity.str.parseExtraBean()?.alias
            }
        if (position > -1) {
            obj.taskAdapter.highlightAlias = ""
        }
    }

    override fun onTaskFail(task: DownloadGroupTask?, e: Exception?) {
        task ?: return
        obj.onRunning(task)
        // Failures are reported only below 3 percent.
        if (task.percent < 3) {
            if (ToolUtil.isLemon8Task(task.entity)) {
                trackEvent("Lemon8_DownloadProcess", "DownloadFailed")
            }
            // The website failure event needs parseable extra JSON with a web URL; otherwise it is
            // skipped.
            task.extendField.parseExtraBean()?.webUrl?.let { url ->
                trackEvent("Website_DownloadFailed", url)
            }
        }
    }

    override fun onTaskComplete(task: DownloadGroupTask?) {
        if (task != null && ToolUtil.isLemon8Task(task.entity)) {
            if (App.firstOpen) {
                trackEvent("NewUser_Process", "Lemon8_DownloadSuccess")
            }
            obj.fetchDownloadList()
            // Clears the stored last share URL by writing an empty value.
            SPUtil().put("", "KEY_LAST_LEMON8_SHARE_URL")
            CacheManager.setLemon8Downloading(false)
            // Media scanning runs only when files are saved in the DownloadX directory, so that
            // they show up in the gallery.
            if (CacheManager.getDownloadPath() == FileUtil.getDownloadDir("DownloadX").absolutePath) {
                task.entity.subEntities?.forEach {
                    ToolUtil.scanFile(it.filePath)
                }
            }
            if (ToolUtil.isLemon8Task(task.entity)) {
                trackEvent("Lemon8_DownloadProcess", "DownloadSuccess")
            }
            // Shows the new-task dot only when the host is a Lemon8Activity.
            if (obj.activity == null || obj.activity is Lemon8Activity) {
                (obj.activity as Lemon8Activity?)?.binding?.newTaskDot?.visibility = View.VISIBLE
            }
        }
    }
}
