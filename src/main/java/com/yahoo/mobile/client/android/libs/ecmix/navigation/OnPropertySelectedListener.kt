package com.yahoo.mobile.client.android.libs.ecmix.navigation

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

/**
 * Single-method callback; the selected property is never null.
 */
interface OnPropertySelectedListener {
    /**
     * Called after a property is selected
     *
     * @param targetProperty The property switched to
     */
    fun onTargetPropertySelected(targetProperty: ECSuperProperty)
}
