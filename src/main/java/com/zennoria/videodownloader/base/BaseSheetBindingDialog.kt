package com.zennoria.videodownloader.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet showing the binding [inflater] makes; theme 0 takes the default sheet theme.
 */
open class BaseSheetBindingDialog<B : ViewDataBinding>(
    context: Context,
    private val inflater: (LayoutInflater) -> B,
    @StyleRes themeResId: Int = 0
) : BottomSheetDialog(context, themeResId) {

    /**
     * NONE is enough because dialogs are used on the main thread. Inflation happens once, whatever
     * reads it first.
     */
    val binding: B by lazy(LazyThreadSafetyMode.NONE) { inflater(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BottomSheetDialog puts the view inside its sheet container, so the layout is the sheet's
        // content.
        setContentView(binding.root)
    }
}
