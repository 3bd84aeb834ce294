package com.zennoria.videodownloader.ui.activity

import android.content.Context
import android.content.Intent
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivityLemon8HowToUseBinding
import com.zennoria.videodownloader.viewmodel.TaskVideModel

/**
 * How to download from Lemon8: the steps, as text.
 */
class Lemon8HowToUseActivity : BaseActivity<TaskVideModel, ActivityLemon8HowToUseBinding>(
    TaskVideModel::class.java,
    R.layout.activity_lemon8_how_to_use
) {

    /**
     * The steps are fixed in the layout, so this screen only sets its title.
     */
    override fun initView() {
        title = getString(R.string.social_how_to_use)
    }

    companion object {
        /**
         * No extras are read, so every caller gets the same guide.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, Lemon8HowToUseActivity::class.java))
        }
    }
}
