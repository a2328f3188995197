/*
 * Turns each block-panel event into an inflated blocker view and installs it through the
 * delegate's component provider. The view shows text from the event's string resources. Its button
 * does one of two things: it opens the customer service dialogue when the action is SUSPENDED, and
 * otherwise opens a web page fragment for the event's link.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.models.BroadcastBlockPanelData
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsChannelViewModel

class BlockPanelObserver(
    val delegate: TripleDotsChannelDelegate
) : Observer<Event<BroadcastBlockPanelData>> {

    override fun onChanged(config: Event<BroadcastBlockPanelData>?) {
        // The context check comes first, so without a context the method returns before the
        // event's content is read.
        val context = delegate.context ?: return
        // Returns when the event itself is null or when contentIfNotHandled yields null.
        val blockConfig = config?.contentIfNotHandled ?: return
        // Inflated with no parent, so layout params are set explicitly: full width, with the
        // height taken from a dimension resource.
        val blockView = LayoutInflater.from(context).inflate(R.layout.auc_broadcast_panel_blocker, null)
        blockView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.auc_broadcast_panel_blocker_height)
        )
        blockView.findViewById<TextView>(R.id.tv_broadcast_panel_blocker_desc).apply {
            text = context.getText(blockConfig.descStringRes)
        }

        blockView.findViewById<TextView>(R.id.tv_broadcast_panel_blocker_btn).apply {
            text = context.getText(blockConfig.btnTextStringRes)
            setOnClickListener {
                // blockConfig is captured by the listener, so a click uses the config of the event
                // that built this view.
                if (blockConfig.btnAction == TripleDotsChannelViewModel.SubscribeState.SUSPENDED) {
                    delegate.showCustomerServiceDialogue()
                } else {
                    // The button's text is reused as the title argument for the web page fragment.
                    val fragment = ECPromotionWebPageFragment.newInstance(blockConfig.btnLink,
                            context.getString(blockConfig.btnTextStringRes), false)
                    delegate.show(fragment)
                }

            }
        }

        // When componentProvider is null, the built view is dropped and nothing is installed.
        delegate.componentProvider?.setInputPanelBlockView(blockView)
    }
}
