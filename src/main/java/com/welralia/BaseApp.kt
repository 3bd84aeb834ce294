package com.welralia

import android.app.Application
import android.content.Context

/**
 * The process-wide Application; the app's own Application extends it.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set only here, so getApp and getContext throw UninitializedPropertyAccessException
        // before onCreate.
        instance = this
    }

    companion object {
        lateinit var instance: BaseApp

        fun getApp(): BaseApp = instance

        fun getContext(): Context = instance.applicationContext
    }
}
