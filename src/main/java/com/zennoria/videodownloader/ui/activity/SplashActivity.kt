package com.zennoria.videodownloader.ui.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.databinding.ActivitySplashBinding
import com.zennoria.videodownloader.viewmodel.MainViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The launcher: fades its content in, then goes on to the main screen.
 */
class SplashActivity : BaseActivity<MainViewModel, ActivitySplashBinding>(MainViewModel::class.java, R.layout.activity_splash) {

    override fun initView() {
        // The fade is posted 100 ms after the view is set up.
        binding.root.postDelayed(DelayedViewTask(binding, 2), FADE_DELAY_MS)
        // cancelled with the screen, so leaving it early opens nothing
        lifecycleScope.launch {
            // The main screen opens 1.5 s in. finish() keeps back from returning here.
            delay(SPLASH_MS)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    companion object {
        private const val FADE_DELAY_MS = 100L
        private const val SPLASH_MS = 1500L
    }
}
