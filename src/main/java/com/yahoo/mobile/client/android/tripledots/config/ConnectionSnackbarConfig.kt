/*
 * Pairs a snackbar's parent view with an optional listener that can be replaced after
 * construction.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.view.View

class ConnectionSnackbarConfig {
    val parentView: View
    var listener: SnackbarListener? = null

    /**
     * Internal, so only this module can build instances.
     */
    internal constructor(parentView: View, listener: SnackbarListener?=null) {
        this.parentView = parentView
        this.listener = listener
    }
}
