package com.zennoria.videodownloader.ui.activity

import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.base.BaseViewModel
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.MoreAppBean
import com.zennoria.videodownloader.databinding.ActivityMoreAppBinding
import com.zennoria.videodownloader.ui.adapter.MoreAppAdapter

/** Sister apps: a tap opens an installed one, else its store page (ItemClickListener kind 2). */
class MoreAppActivity :
    BaseActivity<BaseViewModel, ActivityMoreAppBinding>(BaseViewModel::class.java, R.layout.activity_more_app) {

    private val adapter = MoreAppAdapter()

    override fun initView() {
        // the one sister app the code names: the screen-mirroring app of ScreenMirroringDialog
        adapter.submitList(
            listOf(
                MoreAppBean(R.mipmap.more_app_mirroring, getString(R.string.more_app_mirroring),
                    getString(R.string.more_app_mirroring_desc), "cast.screenmirroring.screen.mirroring")
            )
        )
        @Suppress("UNCHECKED_CAST")
        adapter.setOnItemClickListener(ItemClickListener(2, adapter, this) as BaseQuickAdapter.OnItemClickListener<MoreAppBean>)
        binding.rvApp.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // back from the store: the payload rebind refreshes OPEN / TRY
        adapter.notifyItemRangeChanged(0, adapter.itemCount, 0)
    }
}
