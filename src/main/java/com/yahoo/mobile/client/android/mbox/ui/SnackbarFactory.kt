/*
 * Shows snackbars anchored on a given view. They are either plain at short duration, or they carry
 * an action in white text and use a duration the caller chooses.
 */
package com.yahoo.mobile.client.android.mbox.ui

import android.graphics.Color
import android.view.View

import com.google.android.material.snackbar.Snackbar

class SnackbarFactory(private val anchorChildView: View) {
    fun showStaticSnackbar(message: String) {
        Snackbar.make(anchorChildView, message, Snackbar.LENGTH_SHORT)
            .show()
    }

    fun showActiveSnackbar(message: String, actionText: String?, duration: Int, listener: View.OnClickListener) {
        Snackbar.make(anchorChildView, message, duration)
            .setAction(actionText, listener)
            .setActionTextColor(Color.WHITE)
            .show()
    }
}
