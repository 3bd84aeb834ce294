package com.zennoria.videodownloader.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.ViewDataBinding

/**
 * Dialog showing the binding [inflater] makes; theme 0 takes the context's dialog theme.
 */
open class BaseBindingDialog<B : ViewDataBinding>(
    context: Context,
    private val inflater: (LayoutInflater) -> B,
    @StyleRes themeResId: Int = 0
) : AppCompatDialog(context, themeResId) {

    /**
     * NONE is enough because dialogs are used on the main thread. Inflation happens once, whether
     * a caller or onCreate reads it first.
     */
    val binding: B by lazy(LazyThreadSafetyMode.NONE) { inflater(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog's own layoutInflater carries the dialog theme.
        setContentView(binding.root)
    }
}
