/*
 * Holds one tab's label resource, its TabLayout tab, a weak reference to the view it anchors, and
 * its sort position.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

internal data class AnchorTab(
    @StringRes
    val textResId: Int,
    val tab: TabLayout.Tab,
    val anchorViewRef: WeakReference<View>,
    val expectedPos: Int
)
