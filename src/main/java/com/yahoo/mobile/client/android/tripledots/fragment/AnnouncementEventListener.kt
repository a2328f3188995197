/*
 * Routes user actions on channel announcements to the hosting ChannelFragment. Deletes, and
 * requests for titles, descriptions and rules, go straight to its view model, while clicks branch
 * by announcement type. A message announcement loads the message it refers to, and the loaded
 * message is handed to AnnouncementClickObserver. A text announcement opens
 * AnnouncementDialogFragment directly. The work goes through the fragment's view model, view
 * lifecycle owner and child fragment manager, so the fragment's view must exist when these
 * callbacks fire.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.AnnouncementAdapter
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement

internal class AnnouncementEventListener(
    internal val channelFragment: ChannelFragment
) : AnnouncementAdapter.EventListener {

    override fun onAnnouncementDelete(announcementIds: List<String>) {
        channelFragment.viewModel.deleteAnnouncement(announcementIds)
    }

    /**
     * Announcement types that match neither the MESSAGE nor the TEXT value are ignored.
     */
    override fun onAnnouncementClicked(announcement: Announcement) {
        when (announcement.type) {
            Announcement.Type.MESSAGE.value -> {
                // A message announcement with no msgId does nothing. Otherwise the observer is
                // bound to the view lifecycle, so it stops receiving once the view is destroyed.
                announcement.attributes?.msgId?.let {
                    channelFragment.viewModel.loadMessage(it)
                        .observe(channelFragment.viewLifecycleOwner, AnnouncementClickObserver(this, announcement))
                }
            }
            Announcement.Type.TEXT.value -> {
                AnnouncementDialogFragment.newInstance(announcement).also {
                    // The dialog reports its events through the fragment's shared adapter-event
                    // handler.
                    it.listener = channelFragment.onAdapterEvent
                }.show(channelFragment.childFragmentManager, "${ChannelFragment.TAG} show AnnouncementDialogFragment")
            }
        }
    }

    override fun onAnnouncementRequestDescription(announcement: Announcement) {
        channelFragment.viewModel.loadAnnouncementDescription(announcement)
    }

    override fun onAnnouncementRequestTitle(announcement: Announcement) {
        channelFragment.viewModel.loadAnnouncementTitle(announcement)
    }

    override fun onAnnouncementRequestRules() {
        channelFragment.viewModel.loadAnnouncementRules()
    }

    /**
     * Resets the input panel to its initial status before the announcement bar takes the new
     * expanded state.
     */
    override fun onAnnouncementExpand(expandedStatus: ChannelAnnouncement.ExpandedStatus) {
        channelFragment.inputPanelController.setInitStatus()
        channelFragment.binding.channelAnnouncement.setExpandedStatus(expandedStatus)
    }

    internal fun performClickOnAnnouncement(announcement: Announcement, message: TDSMessage) {
        // A recalled message is never opened: a toast is shown and the method returns here, before
        // the msgId is checked.
        if (message.recallStatus != null) {
            channelFragment.showToastHandler.invoke(string(R.string.tds_reply_message_view_recalled), TDSToastType.NORMAL)
            return
        }
        // Without a msgId the method returns for every content type, including video and image,
        // even though only the fallback branch uses the id.
        val msgId = announcement.attributes?.msgId ?: return
        // Video, image, listing, campaign and order messages open their own viewer or delegate
        // handler. Any other type, including null content, falls through to the existence check.
        when (message.content?.messageType) {
            TDSMessageType.VIDEO -> channelFragment.autoPlayManager?.openVideo(message)
            TDSMessageType.IMAGE ->
                (message.content as TDSMessageContentImage).origin?.url?.let { url ->
                    channelFragment.openImageSlideShow(url)
                }
            TDSMessageType.LISTING -> channelFragment.channelDelegate.onProductMessageClicked(message)
            TDSMessageType.CAMPAIGN -> channelFragment.channelDelegate.onCampaignMessageClicked(message)
            TDSMessageType.ORDER -> channelFragment.channelDelegate.onOrderMessageClicked(message)
            else -> {
                // If the current user still has the message, the list scrolls to it. Otherwise the
                // announcement dialog opens with the message attached.
                channelFragment.viewModel.checkMessageExistedForCurrentUser(message).observe(channelFragment.viewLifecycleOwner) { isExisted ->
                    if (isExisted) {
                        channelFragment.viewModel.scrollToMessage(msgId)
                    } else {
                        AnnouncementDialogFragment.newInstance(announcement).also {
                            it.listener = channelFragment.onAdapterEvent
                            it.setMessage(message)
                        }.show(channelFragment.childFragmentManager, "${ChannelFragment.TAG} show AnnouncementDialogFragment")
                    }
                }
            }
        }
    }
}
