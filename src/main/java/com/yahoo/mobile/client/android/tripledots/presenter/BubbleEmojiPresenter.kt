/*
 * Binds the emoji reaction row and the optional add-emoji indicator from a spec.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.widget.ImageView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView

class BubbleEmojiPresenter(private val spec: BubbleEmojiPresenterSpec) {

    fun bindTo(view: MessageBubbleEmojiView, indicatorView: ImageView?, channelTabUiSpec: TDSChannelTabUiSpec) {
        // The channel's emoji list is set before the visibility check, so it is applied even to a
        // hidden row.
        view.setEmojiList(channelTabUiSpec.emojiList)
        view.isVisible = spec.isVisible
        // setup runs only for a visible row and passes the spec's message and read-count flag.
        if (spec.isVisible) {
            view.setup(
                tdsMessage = spec.message,
                isVisibleReadAnalytics = spec.showReadCountAnalytics
            )
        }
        // The indicator view may be absent, and its visibility is set independently of the row.
        indicatorView?.isVisible = spec.showIndicator
    }
}
