package com.yahoo.mobile.client.android.monocle.view.listener

import android.view.View

/**
 * Told when the user starts dragging the category selector bar sideways.
 */
interface OnCategorySelectorSwipeListener {
    fun onCategorySelectorSwiped(view: View)
}
