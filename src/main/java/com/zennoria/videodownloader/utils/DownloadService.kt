package com.zennoria.videodownloader.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.inf.IEntity
import com.welralia.BaseApp
import com.welralia.utils.CacheUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps one ongoing download notification (id 111) for Aria tasks and stops itself once a task no
 * longer needs it.
 */
class DownloadService : LifecycleService() {
    companion object {
        /**
         * Static hand-off to onStartCommand: start() sets these before starting the service, so
         * the latest call wins and the values persist between starts.
         */
        var downloadUrl: String? = null
        var pendingUrl: String? = null

        fun start(context: Context?, downloadUrl: String?, pendingUrl: String?) {
            if (context == null) return
            val intent = Intent(context, DownloadService::class.java)

            this.downloadUrl = downloadUrl
            this.pendingUrl = pendingUrl

            // Below API 26 nothing is started, though the URLs are still stored. Exceptions from
            // startService are swallowed, so a failed start leaves the URLs set with no service
            // running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent)
                } catch (e: Exception) {
                }
            }
        }
    }

    private val notificationHelper by lazy { NotificationHelper(this) }
    private var progressJob: Job? = null
    private var lastUpdateTime = System.currentTimeMillis()

    class NotificationHelper(val service: DownloadService) {
        var remoteViews: RemoteViews? = null
        val notificationManager by lazy { NotificationManagerCompat.from(BaseApp.getContext()) }
        var notification: Notification? = null

        /**
         * 取消不必要的通知
         *
         * @param url
         * url  当前下载任务的url
         */
        fun dismiss(url: String) {
            // With at most one task left, every notification of the app is cancelled. Otherwise
            // only the shared id 111 goes. The service stops in both branches.
            if (ToolUtil.getTaskCount(BaseApp.getContext()) <= 1) {
                notificationManager.cancelAll()
                service.stopSelf()
            } else {
                service.stopSelf()
                notificationManager.cancel(111)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // Importance high, vibration enabled with a single 0 ms pattern.
        val channel = NotificationChannel(
            "DownloadServiceChannel", "Download Service", NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
            vibrationPattern = longArrayOf(0L)
            notificationHelper.notificationManager.createNotificationChannel(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // Registering lets Aria deliver task callbacks to this service through
        // DownloadService$$DownloadListenerProxy. It is undone in onDestroy before super runs.
        Aria.download(this).register()
    }

    override fun onDestroy() {
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Nothing is posted unless downloadUrl was set by start().
        downloadUrl?.let { url ->
            notificationHelper.apply {
                if (remoteViews == null) {
                    // One RemoteViews instance is reused, so updateProgress can change it and
                    // re-post the same notification.
                    remoteViews =
                        RemoteViews(
                            service.packageName,
                            R.layout.notification_download
                        )
                }
                val builder = NotificationCompat.Builder(service, "DownloadServiceChannel")
                    .setSmallIcon(R.mipmap.download_logo).setCustomContentView(remoteViews!!)
                    .setCustomBigContentView(remoteViews!!)
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(true)
                    .setVibrate(longArrayOf(0)) // 禁用震动
                    .setSound(null) // 禁用声音
                    .setDefaults(0) // 禁用默认设置
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle()).let {
                        // The URL hash is the request code, so each URL gets its own
                        // PendingIntent. The extras open MainActivity on currentPage 1, taskPage
                        // 0.
                        it.setContentIntent(
                            PendingIntent.getActivity(
                                this@DownloadService,
                                url.hashCode(),
                                Intent(
                                    this@DownloadService, MainActivity::class.java
                                ).putExtra(
                                    "currentPage",
                                    1
                                ).putExtra(
                                    "taskPage",
                                    0
                                )
                                    .putExtra("downloadUrl", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        )
                    }
                // If building or posting fails, the notification and service are torn down for
                // this URL.
                try {
                    notification = builder.build()
                    notification?.let {
                        notificationManager.notify(111, it)
                    }
                } catch (e: Exception) {
                    dismiss(url)
                }
            }
        }
        // Runs after posting, so a pendingUrl can dismiss, and stop the service, in the same call.
        pendingUrl?.let {
            notificationHelper.dismiss(it)
        }
        return START_STICKY
    }


    fun updateProgress(downloadEntity: DownloadEntity?) {
        if (downloadEntity == null) return
        // Only the latest event matters; an older job that has not reached its checks is dropped.
        progressJob?.cancel()
        progressJob = lifecycleScope.launch(Dispatchers.Default) {
            if (!isActive) return@launch
            val currentTime = System.currentTimeMillis()
            // Running updates (state 4) are throttled to one per second. Every other state always
            // passes. lastUpdateTime moves only when an update is shown.
            if (currentTime - lastUpdateTime < 1000 && downloadEntity.state == IEntity.STATE_RUNNING) return@launch

            // Completed tasks (state 1) are excluded. Without MainActivity the list is empty, so
            // the entity is treated as not listed and dismissed.
            val taskList =
                MainActivity.instance?.taskFragment?.webTaskFragment?.let { fragment ->
                    fragment.adapter?.items?.toList()?.filter { it != null && it.state != IEntity.STATE_COMPLETE }
                } ?: listOf() // 获取正在下载的任务
            if (taskList.any { it?.getUrl() == downloadEntity.url }) {
                withContext(Dispatchers.Main) {
                    val state = downloadEntity.state
                    val speed = downloadEntity.speed
                    val fileName = downloadEntity.fileName
                    val percent = downloadEntity.percent
                    val fileSize = downloadEntity.fileSize
                    val currentProgress = downloadEntity.currentProgress
                    notificationHelper.apply {
                        val stateText = when (state) {
                            IEntity.STATE_FAIL -> service.getString(R.string.failed)
                            IEntity.STATE_COMPLETE -> service.getString(R.string.download_completed)
                            IEntity.STATE_STOP -> service.getString(R.string.paused)
                            IEntity.STATE_WAIT -> service.getString(R.string.connecting)
                            IEntity.STATE_RUNNING -> "${CacheUtil.formatSize(2, speed)}/s"
                            IEntity.STATE_PRE -> service.getString(R.string.connecting)
                            else -> ""
                        }
                        val color = ContextCompat.getColor(
                            service, when (state) {
                                IEntity.STATE_FAIL -> R.color.C_FF0000
                                IEntity.STATE_COMPLETE -> R.color.C_13AD74
                                IEntity.STATE_STOP -> R.color.C_FF7822_ED782C
                                else -> R.color.C_2253FF_0094FF
                            }
                        )
                        val resId =
                            if (state != IEntity.STATE_COMPLETE) R.mipmap.notification_pause else R.mipmap.notication_play

                        // The continue icon shows only for states 1 and 2; tvProgress below takes
                        // its place otherwise, so exactly one of them is visible.
                        val resVisibility = if (state != IEntity.STATE_COMPLETE && state != IEntity.STATE_STOP) View.GONE else View.VISIBLE

                        notificationHelper.apply {
                            if (remoteViews == null) {
                                remoteViews = RemoteViews(
                                    service.packageName, R.layout.notification_download
                                )
                            }
                            remoteViews!!.setTextViewText(
                                R.id.tvName, fileName
                            )
                            remoteViews!!.setTextViewText(
                                R.id.tvState, stateText
                            )
                            remoteViews!!.setTextColor(
                                R.id.tvState, color
                            )
                            remoteViews!!.setProgressBar(
                                R.id.progressBar, 100, percent, false
                            )
                            remoteViews!!.setViewVisibility(
                                R.id.ivContinue, resVisibility
                            )
                            remoteViews!!.setImageViewResource(
                                R.id.ivContinue, resId
                            )
                            remoteViews!!.setViewVisibility(
                                R.id.progressBar, View.VISIBLE
                            )
                            remoteViews!!.setTextViewText(
                                R.id.tvProgress, "${percent}%"
                            )
                            remoteViews!!.setViewVisibility(
                                R.id.tvProgress,
                                if (resVisibility == View.GONE) View.VISIBLE else View.GONE
                            )
                            remoteViews!!.setTextViewText(
                                R.id.tvSize,
                                "${CacheUtil.formatSize(2, currentProgress)}/${
                                    CacheUtil.formatSize(
                                        2, when {
                                            fileSize == 0L -> {
                                                percent.toFloat().let {
                                                    if (it == 0f) {
                                                        0L
                                                    } else {
                                                        (currentProgress / (it / 100)).toLong()
                                                    }
                                                }
                                            }

                                            else -> fileSize
                                        }
                                    )
                                }"
                            )
                            try {
                                // Re-posts the notification built in onStartCommand. If none was
                                // built, nothing is posted.
                                notification?.let {
                                    notificationManager.notify(111, it)
                                }
                            } catch (e: Exception) {
                                dismiss("")
                            }
                        }
                        lastUpdateTime = currentTime
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    notificationHelper.dismiss(downloadEntity.url)
                }
            }
        }
    }
}
