package com.zennoria.videodownloader.ui.customview

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseSheetBindingDialog
import com.zennoria.videodownloader.databinding.DialogLanguageBinding
import com.zennoria.videodownloader.ui.adapter.LanguageAdapter
import java.util.Locale

/** The app's languages; a pick becomes the app's locale and is handed to [onPick]. */
class LanguageDialog(context: Context, private val onPick: (String) -> Unit) :
    BaseSheetBindingDialog<DialogLanguageBinding>(context, DialogLanguageBinding::inflate) {

    companion object {
        // the tags LanguageAdapter has flags for, the app's default (English) first
        val tags = listOf(
            "en", "in", "ms", "sv", "de", "vi", "tr", "ru", "th", "es", "pt", "fr", "ja", "zh", "zh-rTW",
            "sq", "hi", "mr", "km", "gu", "ta", "hu", "cs", "fa", "ka", "uk", "it", "sk", "ar", "fil", "el",
            "bn", "az", "iw", "ko", "bg", "ur", "uz", "pl", "ro", "lo", "am", "my"
        )

        private fun localeOf(tag: String) = Locale.forLanguageTag(tag.replace("-r", "-"))

        // the tag of the app's locale: exact match, else same language, else the default
        fun currentTag(): String {
            val locale = AppCompatDelegate.getApplicationLocales()[0] ?: return tags[0]
            return tags.firstOrNull { localeOf(it) == locale }
                ?: tags.firstOrNull { localeOf(it).language == locale.language } ?: tags[0]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = LanguageAdapter(R.layout.adapter_language)
        adapter.submitList(tags)
        adapter.selectedPosition = tags.indexOf(currentTag())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            adapter.notifyItemRangeChanged(0, adapter.itemCount, 0)
            dismiss()
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(localeOf(tags[position])))
            onPick(tags[position])
        }
        binding.rvLanguage.adapter = adapter
    }
}
