package com.zennoria.videodownloader.ui.activity

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.welralia.base.BaseViewModel
import com.welralia.utils.SPUtil
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.base.BaseActivity
import com.zennoria.videodownloader.data.bean.SetMenuBean
import com.zennoria.videodownloader.data.local.CacheManager
import com.zennoria.videodownloader.databinding.ActivitySetBinding
import com.zennoria.videodownloader.ui.adapter.SetMenuAdapter
import com.zennoria.videodownloader.ui.customview.LanguageDialog
import com.zennoria.videodownloader.ui.customview.SavePathDialog
import com.zennoria.videodownloader.utils.ToolUtil

/**
 * Settings rows: language, theme, block ads, save path and version. A row is told apart by its
 * title, as SetMenuAdapter does.
 */
class SetActivity :
    BaseActivity<BaseViewModel, ActivitySetBinding>(BaseViewModel::class.java, R.layout.activity_set) {

    companion object {
        const val KEY_THEME_MODE = "KEY_THEME_MODE"
        /**
         * set_themes must list its entries in this same order, because an entry's index picks the
         * mode.
         */
        private val themeModes = intArrayOf(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES
        )

        // the stored theme choice; App applies it at start
        fun themeMode(): Int = SPUtil().get(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, KEY_THEME_MODE) as Int
    }

    private val adapter = SetMenuAdapter()

    override fun initView() {
        val themes = resources.getStringArray(R.array.set_themes)
        adapter.submitList(
            listOf(
                SetMenuBean(R.mipmap.set_language, getString(R.string.language),
                    subTitle = ToolUtil.getLanguageDisplayName(LanguageDialog.currentTag())),
                SetMenuBean(R.mipmap.set_theme, getString(R.string.theme),
                    subTitle = themes[themeModes.indexOf(themeMode()).coerceAtLeast(0)]),
                SetMenuBean(R.mipmap.set_block_ads, getString(R.string.block_ads), showTopLine = true),
                SetMenuBean(R.mipmap.set_save_path, getString(R.string.save_path), desc = CacheManager.getDownloadPath()),
                SetMenuBean(R.mipmap.set_version, getString(R.string.version),
                    subTitle = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty(), showTopLine = true)
            )
        )
        adapter.setOnItemClickListener { _, _, position -> onMenuClick(position) }
        binding.rvSet.adapter = adapter
    }

    private fun onMenuClick(position: Int) {
        val item = adapter.items[position]
        // payload 0: the adapter's partial rebind (texts, save-path marker, block-ads switch)
        val refresh = { adapter.notifyItemChanged(position, 0) }
        // Rows are matched by their title string, so a title that changes in a translation still
        // matches, because both sides call getString.
        when (item.title) {
            getString(R.string.language) -> LanguageDialog(this) { tag ->
                item.subTitle = ToolUtil.getLanguageDisplayName(tag)
                refresh()
            }.show()

            getString(R.string.theme) -> {
                val themes = resources.getStringArray(R.array.set_themes)
                AlertDialog.Builder(this).setTitle(R.string.theme)
                    .setSingleChoiceItems(themes, themeModes.indexOf(themeMode()).coerceAtLeast(0)) { dialog, which ->
                        dialog.dismiss()
                        // The choice is saved before the night mode is applied, since applying it
                        // can re-create the open activities.
                        SPUtil().put(themeModes[which], KEY_THEME_MODE)
                        item.subTitle = themes[which]
                        refresh()
                        AppCompatDelegate.setDefaultNightMode(themeModes[which])
                    }.show()
            }

            getString(R.string.block_ads) -> {
                CacheManager.setBlockAdsEnabled(!CacheManager.isBlockAdsEnabled())
                refresh()
            }

            getString(R.string.save_path) -> {
                // Recorded on the first tap of the row, before the dialog opens, and refresh then
                // redraws the save-path marker.
                SPUtil().put(true, "KEY_IS_CLICK_SAVE_PATH")
                refresh()
                SavePathDialog(this) { path ->
                    item.desc = path
                    refresh()
                }.show()
            }
        }
    }
}
