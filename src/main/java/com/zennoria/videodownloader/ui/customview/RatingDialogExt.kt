package com.zennoria.videodownloader.ui.customview

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.welralia.utils.CommonUtil
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.ui.activity.FeedbackActivity

// the rating sheet, once per install: 5 stars open the store page, 1-4 the feedback screen
fun FragmentActivity.showRatingDialog() {
    if (CacheManager.isRatingDialogShown()) return
    RatingDialog(
        this,
        { CommonUtil.openAppStore(packageName) },
        { startActivity(Intent(this, FeedbackActivity::class.java)) }
    ).show()
}
