// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (not served here).
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
