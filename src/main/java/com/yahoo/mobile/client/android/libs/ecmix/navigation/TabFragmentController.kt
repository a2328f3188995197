package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * What the navigation asks of a tab's fragment: its back stack, its back press, and scrolling its
 * content to the top.
 */
interface TabFragmentController {
    val activity: FragmentActivity?
    val childFragmentManager: FragmentManager

    /** Whether the tab shows more than its first content. */
    fun canPopContent(): Boolean

    /** Whether the tab's back stack holds a fragment to pop. */
    fun canPopFragment(): Boolean

    fun clearBackStackImmediate()

    fun onBackPressed(): Boolean

    fun scrollToTop()
}
