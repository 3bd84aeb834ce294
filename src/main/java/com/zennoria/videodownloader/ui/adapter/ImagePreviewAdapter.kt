package com.zennoria.videodownloader.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Only the visible page is resumed. Pages are added and removed by mutating fragments and then
 * notifying.
 */
class ImagePreviewAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fragments = ArrayList<Fragment>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(obj: Any): Int {
        val index = fragments.indexOf(obj)
        // A fragment that is no longer in the list reports POSITION_NONE, so the pager destroys
        // its page after notifyDataSetChanged.
        return if (index == -1) POSITION_NONE else index
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val f = obj as Fragment
        // The primary item is only forwarded once the fragment is attached, which skips fragments
        // that are not yet added.
        if (f.isAdded) {
            super.setPrimaryItem(container, position, obj)
        }
    }
}
