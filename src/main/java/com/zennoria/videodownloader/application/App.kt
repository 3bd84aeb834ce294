package com.zennoria.videodownloader.application

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.arialyy.aria.core.Aria
import com.welralia.BaseApp
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.ui.activity.SetActivity

/**
 * The app's Application: starts Aria and holds the app-wide view models.
 */
class App : BaseApp(), ViewModelStoreOwner {

    /**
     * The Application owns this store, so these view models live as long as the process and are
     * shared by every screen.
     */
    override val viewModelStore = ViewModelStore()

    val appViewModel: AppViewModel by lazy { ViewModelProvider(this)[AppViewModel::class.java] }

    val eventViewModel: EventViewModel by lazy { ViewModelProvider(this)[EventViewModel::class.java] }

    override fun onCreate() {
        super.onCreate()
        // true only during the first run after install
        firstOpen = SPUtil().get(true, KEY_FIRST_OPEN) as Boolean
        if (firstOpen) SPUtil().put(false, KEY_FIRST_OPEN)
        Aria.init(this)
        // Set in onCreate, before any activity is created, so the first screen already uses the
        // saved theme.
        AppCompatDelegate.setDefaultNightMode(SetActivity.themeMode())
    }

    companion object {
        private const val KEY_FIRST_OPEN = "KEY_FIRST_OPEN"

        /**
         * The cast holds only while the running Application is App.
         */
        val instance: App get() = BaseApp.getApp() as App

        @JvmField
        var firstOpen = false
    }
}
