package com.brarelia.msa

import android.content.Intent

interface IManageStartActivity {
    fun start(intent: Intent) {
        start(intent) { null }
    }

    /**
     * Callback's return value is typed Any?; the default overloads pass a lambda returning null.
     */
    fun start(intent: Intent, callback: () -> Any?)

    /**
     * Convenience overload that forwards a no-op callback returning null before delegating.
     */
    fun startForResult(intent: Intent, resultCallback: (resultCode: Int, data: Intent?) -> Unit) {
        startForResult(intent, { null }, resultCallback)
    }

    fun startForResult(intent: Intent, callback: () -> Any?, resultCallback: (resultCode: Int, data: Intent?) -> Unit)
}
