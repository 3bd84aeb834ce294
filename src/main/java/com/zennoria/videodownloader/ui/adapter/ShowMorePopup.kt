package com.zennoria.videodownloader.ui.adapter

import androidx.lifecycle.lifecycleScope
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.zennoria.videodownloader.data.bean.ExtraBean
import com.zennoria.videodownloader.databinding.AdapterTaskBinding
import com.zennoria.videodownloader.ui.customview.TaskDownloadedMorePop
import com.zennoria.videodownloader.ui.customview.TaskProgressMorePop
import com.zennoria.videodownloader.ui.customview.showConfirmDialog
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds and shows the "more" popup for one task row: finished tasks get the downloaded-task menu,
 * any other state gets the in-progress menu.
 */
class ShowMorePopup(
    private val entity: DownloadEntity,
    private val adapter: TaskAdapter,
    private val binding: AdapterTaskBinding,
    private val bean: ExtraBean?,
    private val holder: DataBindingHolder<AdapterTaskBinding>
) {


    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        //文件是否已经删除
        val file = File(entity.filePath)
        // The existence check runs on the IO dispatcher so file system access stays off the
        // calling thread; the result is captured once and shared by the callbacks.
        val fileExist = withContext(Dispatchers.IO) {
            file.exists()
        }
        // State 1 is the only state treated as finished here; every other state, including 4,
        // falls through to the progress menu.
        if (1 == entity.state) {
            //已完成的
            val taskDownloadedMorePop = TaskDownloadedMorePop(
                context = adapter.context,
                entity = entity,
                removeTask = DownloadedMoreCallback1(fileExist, adapter, file),
                deleteFileAndTask = DownloadedMoreCallback2(
                    fileExist,
                    adapter,
                    file,
                    binding,
                    entity
                ),
                renameTask = DownloadedMoreCallback3(bean, adapter),
                taskSourceUrl = DownloadedMoreCallback4(adapter, file, bean, entity, holder),
                copyTaskUrl = DownloadedMoreCallback5(adapter, entity),
            )
            taskDownloadedMorePop.show(binding.ivMore)

        } else {
            // State 4 marks the task as paused, which the progress popup uses for its pause or
            // resume option.
            val taskMorePop = TaskProgressMorePop(context = adapter.context,
                entity = entity,
                isPause = entity.state == 4,
                checkMsg = ProgressMoreCallback6(binding),
                deleteTask = ProgressMoreCallback7(entity, adapter),
                openTaskSource = ProgressMoreCallback8(bean, adapter),
                reportProblem = {
                    val context = adapter.fragment.context ?: return@TaskProgressMorePop
                    showConfirmDialog(context) {
                        // Each confirmation creates a new single-thread executor for this one
                        // cancel job, tied to the fragment's lifecycle scope.
                        Executors.newSingleThreadExecutor().asCoroutineDispatcher().let {
                            adapter.fragment.lifecycleScope.launch(it) {
                                // Cancels by row id with the flag set to true, before the tracking
                                // event is sent.
                                Aria.download(this)
                                    .load(entity.rowID)
                                    .cancel(true)
                                adapter.fragment.trackEvent(
                                    "Click_TaskPageDownloading",
                                    "Delete"
                                )
                                // The 800 ms wait runs before the row is removed from the list.
                                delay(800L)
                                // List and adapter changes must run on the main thread, so removal
                                // switches back from the executor thread.
                                withContext(Dispatchers.Main) {
                                    deleteTaskOnMain(adapter, entity)
                                }
                            }
                        }
                    }
                })
            taskMorePop.show(binding.ivMore)
        }
    }


}
