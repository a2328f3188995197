package com.yahoo.mobile.client.android.ecauction.util.extension

import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

/**
 * A null pager yields null; otherwise only the host fragment's child fragment manager is searched,
 * so the pager's own state is never read.
 */
fun ViewPager2?.findFragmentAtPosition(fragment: Fragment?, position: Int): Fragment? {
    if (this == null) {
        return null
    }

    // Pages are looked up by the "f<position>" tag in the host fragment's child fragment manager
    return fragment?.childFragmentManager?.findFragmentByTag("f$position")
}

/**
 * With size 3 and page 1 not yet created, keys 0 and 1 hold the fragments of pages 0 and 2.
 */
fun <T : Fragment> ViewPager2.getFragments(fragment: Fragment?, size: Int): SparseArrayCompat<T> {
    val fragments = SparseArrayCompat<T>()
    // Keys are the running index of the fragments found, not their page positions
    (0 until size)
        .asSequence()
        .mapNotNull { findFragmentAtPosition(fragment, it) as? T }
        .forEachIndexed { index, item -> fragments.put(index, item) }
    return fragments
}
