package com.zennoria.videodownloader.ui.fragment

import android.view.View
import android.widget.TextView
import com.zennoria.videodownloader.R
import com.zennoria.videodownloader.await
import com.zennoria.videodownloader.ui.activity.FacebookActivity
import com.zennoria.videodownloader.ui.activity.InstagramActivity
import com.zennoria.videodownloader.ui.activity.Lemon8Activity
import com.zennoria.videodownloader.ui.activity.MainActivity
import com.zennoria.videodownloader.ui.activity.ThreadsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialFragmentTest {

    @Test
    fun hubRowsOpenThePlatformScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 holds the task fragment; its page 1 is the social hub.
        main.selectTab(1)
        main.taskFragment!!.showPage(1, null)
        // "f1" is the tag ViewPager2's FragmentStateAdapter gives the fragment for item 1.
        val hub = { main.taskFragment!!.childFragmentManager.findFragmentByTag("f1") as? SocialFragment }
        assertTrue(await { hub()?.view != null })
        fun row(i: Int): View {
            val rv = hub()!!.binding.rvSocial
            // Scrolls first so an off-screen row gets bound before it is looked up.
            rv.scrollToPosition(i)
            await { rv.findViewHolderForAdapterPosition(i) != null }
            return rv.findViewHolderForAdapterPosition(i)!!.itemView
        }
        val screens = listOf(FacebookActivity::class.java, InstagramActivity::class.java, Lemon8Activity::class.java, ThreadsActivity::class.java)
        screens.forEachIndexed { i, screen ->
            // rows are in platform order; Aria's records outlive a test
            assertEquals("${socialGroups(this, i).size} tasks", row(i).findViewById<TextView>(R.id.tvTask)!!.text)
            row(i).findViewById<View>(R.id.layoutSocial)!!.performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Each platform screen opens on page 1.
            assertEquals(1, intent.getIntExtra("page", 0))
        }
        // the ad row stays empty: no ad fills
        val rv = hub()!!.binding.rvSocial
        // Position 4 is the ad row. It is built and bound by hand, so the check does not depend on
        // scrolling. With no ad fill, both views stay gone.
        val ad = rv.adapter!!.createViewHolder(rv, 0).also { rv.adapter!!.bindViewHolder(it, 4) }.itemView
        assertEquals(View.GONE, ad.findViewById<View>(R.id.layoutSocial)!!.visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.nativeAdView)!!.visibility)
    }
}
