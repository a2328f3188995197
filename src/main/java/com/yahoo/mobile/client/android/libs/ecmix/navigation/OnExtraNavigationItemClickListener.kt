package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity

/**
 * Handles a click on the extra item that a property adds to the navigation bar.
 */
interface OnExtraNavigationItemClickListener {
    fun onExtraNavigationItemClicked(activity: FragmentActivity)
}
