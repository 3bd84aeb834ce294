package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.data.bean.VideoSourceBean
import com.zennoria.videodownloader.databinding.DialogResolutionDownloadBinding
import com.zennoria.videodownloader.ui.adapter.ResolutionAdapter
import com.zennoria.videodownloader.utils.ToastUtil
import com.zennoria.videodownloader.viewmodel.WebViewModel

/**
 * The sniffed sources of a page: the resolutions of its video (one is picked) or, without them,
 * the videos found (any are picked). VIP sources can't be picked without VIP. Download hands the
 * picks to [WebViewModel.startDownload]; [anchor] carries its snackbar.
 */
class ResolutionDownloadDialog(
    private val activity: BaseActivity<*, *>,
    private val viewModel: WebViewModel,
    private val source: VideoSourceBean,
    private val anchor: FrameLayout
) : BaseSheetBindingDialog<DialogResolutionDownloadBinding>(
    activity, DialogResolutionDownloadBinding::inflate, R.style.BottomSheetDialog
) {

    private val adapter = ResolutionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val single = source.resolutionList.isNotEmpty()
        binding.tvTitle.text = source.titleList.firstOrNull()?.title
        binding.rvResolution.layoutManager = LinearLayoutManager(context)
        binding.rvResolution.adapter = adapter
        adapter.submitList(if (single) source.resolutionList else source.titleList)
        adapter.setOnItemClickListener { a, _, position ->
            val item = a.getItem(position) ?: return@setOnItemClickListener
            if (!item.isFree) {
                ToastUtil.show(context.getString(R.string.main_vip_only))
                return@setOnItemClickListener
            }
            if (single) a.items.forEach { it.isCheck = it === item } else item.isCheck = !item.isCheck
            a.notifyItemRangeChanged(0, a.itemCount, 0)
        }
        binding.tvDownload.setOnClickListener {
            val items = adapter.items.filter { it.isCheck && it.isFree }
            if (items.isEmpty()) return@setOnClickListener
            viewModel.startDownload(activity, items, anchor)
            dismiss()
        }
    }
}
