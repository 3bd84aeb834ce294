package com.zennoria.videodownloader.ui.customview

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import com.welralia.ext.click
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogShowPlayerErrorBinding
import com.zennoria.videodownloader.utils.ToastUtil

class PlayErrorDialog(val activity: BaseActivity<*, *>) :
    BaseSheetBindingDialog<DialogShowPlayerErrorBinding>(activity, PlayErrorDialogInflater) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Clearing the dim flag leaves the player behind the full-screen dialog undimmed.
            clearFlags(FLAG_DIM_BEHIND)
        }
        // Closing the error also finishes the hosting activity, so the user leaves the failed
        // player.
        binding.ivClose click {
            dismiss()
            activity.finish()
        }
        binding.tvPlayAnotherVideo click {
            dismiss()
            activity.finish()
            // The toast is shown after finish, so it reads its string from the activity that is
            // closing.
            ToastUtil.show(activity.getString(R.string.play_error_toast))
        }
    }
}
