/*
 * Sends an accessibility event from the Snackbar's view and returns the Snackbar for chaining.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.google.android.material.snackbar.Snackbar

fun Snackbar.sendAccessibilityEvent(eventType: Int): Snackbar {
    view.sendAccessibilityEvent(eventType)
    return this
}
