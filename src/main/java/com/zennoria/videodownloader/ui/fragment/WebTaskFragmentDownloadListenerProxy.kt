package com.zennoria.videodownloader.ui.fragment

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this listener by the class name of the registered object plus "$$DownloadListenerProxy"
class `WebTaskFragment$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Every callback needs setListener to have run first; lateinit throws otherwise.
     */
    private lateinit var obj: WebTaskFragment

    override fun setListener(o: Any?) {
        // Aria pairs this proxy with WebTaskFragment by name, so o is one.
        obj = o as WebTaskFragment
    }

    override fun onPre(task: DownloadTask?) {
        // A null task is skipped in every callback.
        task?.let { obj.onRunning(it) }
    }

    override fun onWait(task: DownloadTask?) {
        task?.let { obj.onRunning(it) }
    }

    override fun onTaskStart(task: DownloadTask?) {
        task?.let { obj.onStart(it) }
    }

    override fun onTaskResume(task: DownloadTask?) {
        task?.let { obj.onStart(it) }
    }

    override fun onTaskRunning(task: DownloadTask?) {
        task?.let { obj.onRunning(it) }
    }

    override fun onTaskStop(task: DownloadTask?) {
        task?.let { obj.onRunning(it) }
    }

    /**
     * The exception is not passed on; the row shows the failed state from the task's entity.
     */
    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        task?.let { obj.onRunning(it) }
    }

    override fun onTaskComplete(task: DownloadTask?) {
        task?.let { obj.onComplete(it) }
    }
}
