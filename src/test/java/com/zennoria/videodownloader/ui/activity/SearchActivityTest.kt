package com.zennoria.videodownloader.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.zennoria.videodownloader.data.bean.WebInfoBean
import com.zennoria.videodownloader.data.local.HistoryCache
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after setup so the lists filled by posted work are in place.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get().also { idle() }

    private fun RecyclerView.clickRow(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    // the history favicons come from a real site: every http image load fails at once instead
    private fun keepGlideOffline() = Glide.get(app).registry.replace(
        GlideUrl::class.java, InputStream::class.java,
        object : ModelLoaderFactory<GlideUrl, InputStream> {
            // A null load for every GlideUrl makes each favicon load fail at once without touching
            // the network.
            override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) = null
                override fun handles(model: GlideUrl) = true
            }

            // The loader holds nothing, so there is nothing to release.
            override fun teardown() {}
        })

    @Test
    fun historyRowOpensItsUrlInTheBrowser() {
        keepGlideOffline()
        // "Old" is added first but ends up as row 1, so history is listed newest first.
        HistoryCache.add(WebInfoBean(title = "Old", url = "http://127.0.0.1/old"))
        HistoryCache.add(WebInfoBean(title = "Page", url = "http://127.0.0.1/page"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        main.browserFragment.binding.tvSearch.performClick()
        // The search screen is started for a result. It is launched from that intent, and its
        // result is fed back to main below.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val search = launch(request)
        search.binding.rvHistory.clickRow(1)
        val result = shadowOf(search)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Handing the result back to main is what makes the browser load the URL.
        shadowOf(main).receiveResult(request, result.resultCode, result.resultIntent)
        val webView = main.browserFragment.webFragment!!.binding.webView
        assertEquals("http://127.0.0.1/old", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun suggestionIsAppendedAtTheCursorEnd() {
        val search = launch(Intent(app, SearchActivity::class.java))
        search.binding.etSearch.setText("example")
        // Row 1 appends ".com": "example" (7) plus ".com" (4) leaves the cursor at 11.
        search.binding.rvSuggestion.clickRow(1)
        assertEquals("example.com", search.binding.etSearch.text.toString())
        assertEquals(11, search.binding.etSearch.selectionEnd)
    }

    @Test
    fun typedTextOpensAsUrlOrSearch() {
        fun typed(text: String): String? {
            val search = launch(Intent(app, SearchActivity::class.java))
            search.binding.etSearch.setText(text)
            // The GO action submits the typed text as if the key were pressed.
            search.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO)
            return shadowOf(search).resultIntent?.getStringExtra("url")
        }
        assertEquals("https://example.com/a", typed(" example.com/a "))
        assertEquals("http://127.0.0.1/x", typed("http://127.0.0.1/x"))
        assertEquals("https://www.google.com/search?q=cat%20video", typed("cat video"))
    }
}
