// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (not served here).
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}
