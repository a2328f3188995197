/*
 * Describes empty-state content and applies it to an EmptyView; the action button appears only
 * when both its text and its callback are supplied.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView

class TDSEmptyViewConfig(
    private val imageResId: Int = R.drawable.tds_vt_ic_im_fill,
    private val message: String = string(R.string.tds_channel_list_empty_view_message),
    private val buttonText: String? = null,
    private val buttonClickCallback: (View.() -> Unit)? = null
) {
    internal fun setup(view: EmptyView) {
        view.setIcon(imageResId)
        view.setDescription(message)
        view.setActionIsActivated(true)
        // If either value is missing, the action is hidden rather than shown without a handler.
        if (buttonText != null && buttonClickCallback != null) {
            view.setAction(buttonText)
            // The clicked View becomes the callback's receiver.
            view.setActionListener { buttonClickCallback(it) }
        } else {
            view.setActionIsVisible(false)
        }
    }
}
