package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.welralia.ext.setDebouncedClickListener
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogPlaySpeedBinding
import com.zennoria.videodownloader.ui.adapter.SpeedAdapter

//速度选择弹窗
class SpeedDialog(context: Context, private val selectAction: (Float) -> Unit) : BaseSheetBindingDialog<DialogPlaySpeedBinding>(context, SpeedInflater) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheet fills the whole screen. Not-focusable and the immersive flags keep the
        // navigation and status bars hidden while it is open.
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.decorView?.systemUiVisibility =  (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                //隐藏导航栏
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                  or View.SYSTEM_UI_FLAG_FULLSCREEN)

        binding.iv1.setDebouncedClickListener {
            dismiss()
        }
        // The adapter starts at the 1.0f entry in the list. The listener's second argument, 1, is
        // its speed mode, not a speed.
        val adapter = SpeedAdapter(1f)
        // The fixed playback speeds range from 0.5x to 2.0x in 0.25 steps.
        adapter.submitList(listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f,1.75f, 2.0f))
        //点击条目选择速度
        adapter.setOnItemClickListener(ItemSelectListener(this, 1, adapter, selectAction) as BaseQuickAdapter.OnItemClickListener<Float>)
        binding.rvSpeed.adapter=adapter
    }
}
