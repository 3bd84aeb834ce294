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
import android.content.Intent
import com.zennoria.videodownloader.ui.activity.ReportTaskActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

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
        // one ref for share, rename and lock, so a rename is seen by the others
        val fileRef = Ref.ObjectRef<File>().apply { element = file }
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
                share = ShareDownloadedFile(fileExist, adapter, fileRef),
                rename = RenameDownloadedFile(
                    fileExist,
                    adapter,
                    fileRef,
                    binding,
                    entity
                ),
                visitWebsite = VisitWebsiteAction(bean, adapter),
                lock = { adapter.fragment.lifecycleScope.launch(Dispatchers.IO) { lockFile(fileRef, bean, entity, adapter, holder) } },
                delete = {
                    // the record and the file go, then the row
                    adapter.fragment.lifecycleScope.launch(Dispatchers.IO) {
                        Aria.download(this).load(entity.id).cancel(true)
                        withContext(Dispatchers.Main) { deleteTaskOnMain(adapter, entity) }
                    }
                },
            )
            taskDownloadedMorePop.show(binding.ivMore)

        } else {
            // State 4 is Aria's running state: the progress popup then offers pause, else
            // resume.
            val taskMorePop = TaskProgressMorePop(context = adapter.context,
                entity = entity,
                isPause = entity.state == 4,
                pauseOrResume = { binding.ivDownload.performClick() },
                report = {
                    adapter.context.startActivity(
                        Intent(adapter.context, ReportTaskActivity::class.java).putExtra("url", entity.url)
                    )
                },
                visitWebsite = VisitWebsiteAction(bean, adapter),
                delete = {
                    val context = adapter.fragment.context ?: return@TaskProgressMorePop
                    showConfirmDialog(context) {
                        // The cancel job runs on the IO dispatcher, tied to the fragment's
                        // lifecycle scope.
                        Dispatchers.IO.let {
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
