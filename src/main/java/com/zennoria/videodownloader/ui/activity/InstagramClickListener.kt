package com.zennoria.videodownloader.ui.activity

import android.view.View
import com.zennoria.videodownloader.utils.isSelect

class InstagramClickListener(
    private val activity: InstagramActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.selectTab(0)
            1 -> activity.selectTab(1)
            else -> {
                // This view acts as a select-all toggle. Its new selected state is copied to every
                // item on the current page.
                v.isSelected = !v.isSelected
                activity.currentPage().taskAdapter.items.forEach {
                    it.isSelect = v.isSelected
                }
                // Payload 2 limits the rebind to the selection part of each row.
                activity.currentPage().taskAdapter.notifyItemRangeChanged(0, activity.currentPage().taskAdapter.itemCount, 2)
                activity.currentPage().updateSelectState()
            }
        }
    }
}
