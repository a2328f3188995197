/*
 * Applies a replied-message spec to a ReplyMessageView, binding its content only when the spec
 * marks it visible.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView

internal class BubbleRepliedMessagePresenter(
    private val spec: BubbleRepliedMessagePresenterSpec
) {

    fun bindTo(repliedMessageView: ReplyMessageView) {
        repliedMessageView.visibility = if (spec.isVisible) View.VISIBLE else View.GONE
        // A hidden view is left with whatever appearance and UI spec it already had.
        if (spec.isVisible) {
            repliedMessageView.updateAppearance(spec.isSentByMe)
            // A null replyUiSpec keeps the view's current UI spec.
            spec.replyUiSpec?.let {
                repliedMessageView.setUiSpec(it)
            }
        }
    }
}
