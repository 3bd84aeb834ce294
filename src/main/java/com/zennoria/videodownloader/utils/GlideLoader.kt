package com.zennoria.videodownloader.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideLoader {
    // loads [path] into [view] at sizeMultiplier of the view size, corners rounded by radius dp
    fun loadImage(path: String?, view: ImageView, sizeMultiplier: Float, radius: Int) {
        // Converts dp to px, truncated; for example, 8 dp at density 2.75 gives 22 px.
        val radiusPx = (radius * view.resources.displayMetrics.density).toInt()
        var request = Glide.with(view).load(path).sizeMultiplier(sizeMultiplier)
        // The crop comes first so the corners are rounded on the cropped image. With no radius,
        // only the crop applies.
        request = if (radiusPx > 0) request.transform(CenterCrop(), RoundedCorners(radiusPx)) else request.centerCrop()
        request.into(view)
    }
}
