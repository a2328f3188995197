package com.yahoo.mobile.client.android.libs.ecmix.fragment

/**
 * Told when an ECSuperFragment is hidden or shown.
 */
interface OnHiddenChangedListener {
    fun onHiddenChanged(hidden: Boolean)
}
