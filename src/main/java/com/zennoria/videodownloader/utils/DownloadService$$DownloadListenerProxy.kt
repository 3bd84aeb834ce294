package com.zennoria.videodownloader.utils

import com.arialyy.aria.core.task.DownloadTask
import com.arialyy.aria.core.scheduler.AptNormalTaskListener

// Aria finds this listener by the class name of the registered object plus "$$DownloadListenerProxy"
class `DownloadService$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Set by setListener; every callback below dereferences it with !! and throws if it was never
     * set.
     */
    private var obj: DownloadService? = null

    override fun setListener(obj: Any?) {
        // The cast throws ClassCastException for any object other than DownloadService.
        this.obj = obj as DownloadService
    }

    /**
     * Each callback hands the entity to updateProgress, which ignores a null task.
     */
    override fun onPre(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskCancel(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskPre(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskResume(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskRunning(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskStart(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onTaskStop(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }

    override fun onWait(task: DownloadTask?) {
        obj!!.updateProgress(task?.entity)
    }
}
