// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.MediaView (not served
// here): an empty FrameLayout.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
