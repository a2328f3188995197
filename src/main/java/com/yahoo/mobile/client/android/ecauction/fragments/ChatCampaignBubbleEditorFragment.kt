/*
 * A bubble editor with no UI of its own, just an empty FrameLayout. On first view creation it
 * pushes a CupidCampaignPickerFragment through the navigation controller. The picker's send
 * callback turns the first picked campaign into message content and passes the created message to
 * the listener. An observer on the picker reports onEditorClosed when the picker is destroyed
 * without a message. isMessageCreated joins those two paths, so exactly one of them reports.
 * Without a navigation controller, the editor closes at once.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

/**
 * The chat's campaign (coupon) bubble editor: the campaign picker, one campaign; the picked
 * campaign becomes a campaign message, and closing the picker without a pick closes the editor.
 */
class ChatCampaignBubbleEditorFragment : TDSBubbleEditorFragment() {

    /**
     * Set before the message is reported, so the picker's later ON_DESTROY does not also close the
     * editor.
     */
    private var isMessageCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the picker was pushed already, so it is not pushed a second time.
        if (savedInstanceState != null) return
        val picker = CupidCampaignPickerFragment.newInstance(false)
        picker.setEventListener(object : CupidCampaignPickerFragment.CupidCampaignPickerEventListener {
            override fun onSendSelectedListingsButtonClicked(campaignLists: List<List<Campaign>>) {
                // An empty pick sends nothing, and the flag stays false.
                val campaign = campaignLists.firstOrNull()?.firstOrNull() ?: return
                isMessageCreated = true
                listener.onMessageCreated(with(AucTripleDotsUtils) { campaign.toMessageContent() }.createMessage())
            }
        })
        picker.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && !isMessageCreated) listener.onEditorClosed()
        })
        // When no activity or controller is found, nothing is shown, so the editor reports itself
        // closed.
        activity?.findNavigationController()?.pushChildFragment(picker) ?: listener.onEditorClosed()
    }
}
