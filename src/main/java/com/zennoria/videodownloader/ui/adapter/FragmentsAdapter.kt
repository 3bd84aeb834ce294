package com.zennoria.videodownloader.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Hands out the supplied fragment instances directly. The list must stay the same for the
 * adapter's life, because ViewPager2 restores state by position.
 */
class FragmentsAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val fragments: List<Fragment>) : FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // Returns the pre-built instance rather than a new one, so each position maps to exactly
        // one fragment.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
