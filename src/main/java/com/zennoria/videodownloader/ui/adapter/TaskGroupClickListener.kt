package com.zennoria.videodownloader.ui.adapter

import android.content.Context
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope

import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.inf.IEntity
import com.chad.library.adapter4.BaseQuickAdapter
import com.zennoria.videodownloader.application.App
import com.zennoria.videodownloader.databinding.AdapterFacebookTaskBinding
import com.zennoria.videodownloader.databinding.AdapterInstagramTaskBinding
import com.zennoria.videodownloader.databinding.AdapterLemon8TaskBinding
import com.zennoria.videodownloader.databinding.AdapterThreadsTaskBinding
import com.zennoria.videodownloader.ui.activity.PictureDetailActivity
import com.zennoria.videodownloader.ui.activity.PlayerActivity
import com.zennoria.videodownloader.utils.isSelect

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for one grouped download row. action picks the row kind, and with it the binding
 * and adapter types that are cast in onClick: 0 is Facebook, 1 is Instagram, 2 is Lemon8, and
 * anything else is Threads. If a binding or adapter of another type is passed with that action,
 * the cast throws ClassCastException on the first click.
 */
class TaskGroupClickListener constructor(
    @JvmField val groupEntity: DownloadGroupEntity,
    @JvmField val binding: ViewDataBinding,
    @JvmField val adapter: BaseQuickAdapter<*, *>,
    @JvmField val entity: DownloadEntity,
    @JvmField val playable: Boolean,
    @JvmField val mediaType: Int,
    @JvmField val action: Int
) : View.OnClickListener {

    // In edit mode a click toggles the selection; otherwise it opens a finished
    // download or handles an unfinished one in the background.
    override fun onClick(view: View) {
        // All four branches follow the same steps and differ only in the cast types and the
        // coroutine and callback classes they use. A change to one branch needs the same change in
        // the other three.
        when (action) {
            0 -> {
                val binding = binding as AdapterFacebookTaskBinding
                val adapter = adapter as FacebookTaskAdapter
                // isEditMode is compared with true, so a null LiveData value counts as not
                // editing.
                if (App.instance.appViewModel.isEditMode.value == true) {
                    // Selection is stored on the group entity and not on the view, so it survives
                    // view recycling. updateSelectNum then recounts the selection for the
                    // fragment's header.
                    groupEntity.isSelect = !groupEntity.isSelect
                    binding.ivSelect.setSelected(groupEntity.isSelect)
                    adapter.fragment.updateSelectNum()
                } else if (entity.state == IEntity.STATE_COMPLETE) {
                    val file = File(entity.filePath)
                    // A completed task whose file is missing or empty does nothing when tapped,
                    // with no message and no cleanup.
                    if (file.exists() && file.length() > 0L) {
                        if (playable && mediaType == 1) {
                            val context: Context = adapter.fragment.requireContext()
                            // Only the first sub-entity is handed to the player. An empty
                            // subEntities list throws IndexOutOfBoundsException here.
                            val downloadEntity = groupEntity.subEntities[0]
                            // This writes the group's str onto the shared sub-entity itself, not
                            // onto a copy, so the change stays on groupEntity.subEntities[0] after
                            // the click.
                            downloadEntity.str = groupEntity.str
                            adapter.fragment.startForResult(
                                PlayerActivity.createIntent(context, downloadEntity),
                                { _, _ -> }
                            )
                        } else {
                            // Non-playable groups, or a mediaType other than 1, open the picture
                            // viewer with every sub-entity's path in list order. ivCover is passed
                            // as the shared element for the transition.
                            PictureDetailActivity.start(
                                adapter.fragment.requireActivity(),
                                binding.ivCover,
                                groupEntity.subEntities.map { it.filePath },
                                groupEntity
                            )
                        }
                    }
                } else {
                    // Unfinished tasks are handled off the main thread, in a coroutine tied to the
                    // fragment's lifecycle, so the work is cancelled when that lifecycle ends.
                    adapter.fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { toggleGroup(adapter.fragment, groupEntity) }
                    )
                }
            }
            1 -> {
                val binding = binding as AdapterInstagramTaskBinding
                val adapter = adapter as InstagramTaskAdapter
                if (App.instance.appViewModel.isEditMode.value == true) {
                    groupEntity.isSelect = !groupEntity.isSelect
                    binding.ivSelect.setSelected(groupEntity.isSelect)
                    adapter.fragment.updateSelectNum()
                } else if (entity.state == IEntity.STATE_COMPLETE) {
                    val file = File(entity.filePath)
                    if (file.exists() && file.length() > 0L) {
                        if (playable && mediaType == 1) {
                            val context: Context = adapter.fragment.requireContext()
                            val downloadEntity = groupEntity.subEntities[0]
                            downloadEntity.str = groupEntity.str
                            adapter.fragment.startForResult(
                                PlayerActivity.createIntent(context, downloadEntity),
                                { _, _ -> }
                            )
                        } else {
                            PictureDetailActivity.start(
                                adapter.fragment.requireActivity(),
                                binding.ivCover,
                                groupEntity.subEntities.map { it.filePath },
                                groupEntity
                            )
                        }
                    }
                } else {
                    adapter.fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { toggleGroup(adapter.fragment, groupEntity) }
                    )
                }
            }
            2 -> {
                val binding = binding as AdapterLemon8TaskBinding
                val adapter = adapter as Lemon8TaskAdapter
                if (App.instance.appViewModel.isEditMode.value == true) {
                    groupEntity.isSelect = !groupEntity.isSelect
                    binding.ivSelect.setSelected(groupEntity.isSelect)
                    adapter.fragment.updateSelectNum()
                } else if (entity.state == IEntity.STATE_COMPLETE) {
                    val file = File(entity.filePath)
                    if (file.exists() && file.length() > 0L) {
                        if (playable && mediaType == 1) {
                            val context = adapter.fragment.requireContext()
                            val downloadEntity = groupEntity.subEntities[0]
                            downloadEntity.str = groupEntity.str
                            adapter.fragment.startForResult(
                                PlayerActivity.createIntent(context, downloadEntity),
                                { _, _ -> }
                            )
                        } else {
                            PictureDetailActivity.start(
                                adapter.fragment.requireActivity(),
                                binding.ivCover,
                                groupEntity.subEntities.map { it.filePath },
                                groupEntity
                            )
                        }
                    }
                } else {
                    adapter.fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { toggleGroup(adapter.fragment, groupEntity) }
                    )
                }
            }
            else -> {
                val binding = binding as AdapterThreadsTaskBinding
                val adapter = adapter as ThreadsTaskAdapter
                if (App.instance.appViewModel.isEditMode.value == true) {
                    groupEntity.isSelect = !groupEntity.isSelect
                    binding.ivSelect.setSelected(groupEntity.isSelect)
                    adapter.fragment.updateSelectNum()
                } else if (entity.state == IEntity.STATE_COMPLETE) {
                    val file = File(entity.filePath)
                    if (file.exists() && file.length() > 0L) {
                        if (playable && mediaType == 1) {
                            val context: Context = adapter.fragment.requireContext()
                            val downloadEntity = groupEntity.subEntities[0]
                            downloadEntity.str = groupEntity.str
                            adapter.fragment.startForResult(
                                PlayerActivity.createIntent(context, downloadEntity),
                                { _, _ -> }
                            )
                        } else {
                            PictureDetailActivity.start(
                                adapter.fragment.requireActivity(),
                                binding.ivCover,
                                groupEntity.subEntities.map { it.filePath },
                                groupEntity
                            )
                        }
                    }
                } else {
                    adapter.fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { toggleGroup(adapter.fragment, groupEntity) }
                    )
                }
            }
        }
    }
}
