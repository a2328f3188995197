package com.yahoo.mobile.client.android.libs.ecmix.fragment

/**
 * Gets the back press first; returns true when it has handled it.
 */
interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
