/*
 * Shows the loading view while the observed value is true and hides it otherwise.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import androidx.lifecycle.Observer

internal class LoadingVisibilityObserver(private val loadingView: View) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        // Null counts as false, and GONE means the hidden view takes no layout space.
        loadingView.visibility = if (value == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
