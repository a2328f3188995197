/*
 * Routes every input-panel event to the owning ChannelFragment: its channel delegate, view model,
 * tracker, dialogs and bubble adapter. Several handlers ask the delegate first
 * (onInterceptSendingMessage, onInterceptButtonClicked) and run their default action only when it
 * returns false. Typed text becomes a styled message when symbol spans exist and a symbol config
 * is set, and a plain message otherwise. On anonymous channels, a touch on the keyboard panel
 * opens a random profile picker until the user has a custom identity. Suggestion lookups keep one
 * pending request on the fragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.hasCustomIdentity
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

class ChannelFragmentInputPanelListener internal constructor(
    internal val fragment: ChannelFragment,
) : InputPanel.EventListener {

    override fun onFunctionPanelClicked(
        function: TDSInputPanelFunction,
        position: Int
    ) {
        TDSLog.d(ChannelFragment.TAG, "onFunctionPanelClicked: ${function.tag}")
        fragment.channelDelegate.onInputPanelFunctionClicked(function)
    }

    override fun onFunctionToggleClicked() {
        fragment.channelDelegate.onFunctionToggleClicked()
        fragment.tracker.logOptionClick(TrackLinkName.Add.i13nValue)
    }

    override fun onKeyboardPanelClicked(event: KeyboardPanel.Event) {
        TDSLog.d(ChannelFragment.TAG, "onKeyboardPanelClicked: ${event::class.java.simpleName}")
        // Unblock and ReplyMessageViewClosed are matched by equality, not by type check.
        when (event) {
            is KeyboardPanel.Event.Shortcut -> {
                fragment.tracker.logShortcutClick(event.shortcut)
            }

            is KeyboardPanel.Event.Function -> {
                fragment.channelDelegate.onInputPanelFunctionClicked(event.function)
                fragment.tracker.logOptionClick(event.function.tag, event.position)
            }

            is KeyboardPanel.Event.Sticker -> {
                val tdsSticker = event.sticker
                // Stickers are built from the sticker's name and source URL and posted at once,
                // with no delegate intercept check, unlike Send.
                val messageContentSticker = TDSMessageContentSticker(tdsSticker.name, tdsSticker.src.url)
                val message = messageContentSticker.createMessage()
                fragment.viewModel.postMessage(message)
                fragment.tracker.logOptionClick("sticker_${event.sticker.name}")
            }

            is KeyboardPanel.Event.Send -> {
                val text = event.text
                // A true result means the delegate took the text, so nothing is posted.
                if (!fragment.channelDelegate.onInterceptSendingMessage(text)) {
                    val messageContentText = TDSMessageContentText(text)

                    // [Symbol Bar]
                    val formats = event.symbolSpanRangeList
                    val symbolConfig = fragment.spec.inputPanelConfig.symbolConfig
                    // The styled path needs both conditions. For example, spans with no
                    // symbolConfig fall through to a plain message and the spans are dropped.
                    if (formats.isNotEmpty() && symbolConfig != null) {
                        messageContentText.applyStyleFormat(formats)
                        fragment.viewModel.postStyleableMessage(messageContentText)
                    } else {
                        fragment.viewModel.postMessage(messageContentText.createMessage())
                    }
                }

                // This sits outside the intercept check, so a reply send is tracked even when the
                // delegate took the text. A null preview or an empty id skips it.
                if (!fragment.viewModel.replyMessagePreview.value?.replyMessage?.messageId.isNullOrEmpty()) {
                    fragment.tracker.logMessageClick(TrackLinkName.ReplySend.i13nValue)
                }
            }

            KeyboardPanel.Event.Unblock -> {
                fragment.updateChannelBlockState(false)
            }

            KeyboardPanel.Event.ReplyMessageViewClosed -> {
                fragment.viewModel.hideReplyMessagePreview()
            }
        }
    }

    override fun onKeyboardPanelInterceptTouchEvent(): Boolean {
        val channel = fragment.viewModel.channel.value
        // Announcements collapse on every touch, before the anonymity check, whether or not the
        // touch is consumed.
        fragment.collapseAnnouncementsIfExpanded()

        if (channel != null && channel.isAnonymous) {
            val myProfile = channel.meInMembers
            // A member with no profile at all also gets the picker.
            if (myProfile == null || !myProfile.hasCustomIdentity()) {
                // create random profile picker
                RandomProfilePickerDialogFragment().apply {
                    // FragmentArgs is created by reflection through newInstance, so it needs a
                    // no-argument constructor. Its bundle becomes the dialog's arguments.
                    arguments = RandomProfilePickerDialogFragment.FragmentArgs::class.java.newInstance().apply {
                        channelId = fragment.channelId
                    }.bundle
                    listener = fragment.onRandomProfilePickerEvent
                    setBackgroundView(fragment.channelDelegate.getRandomProfilePickerBackground())
                }.show(fragment.childFragmentManager, "RandomProfilePickerDialog")
                // Consuming the touch keeps the keyboard from opening until an identity is chosen.
                return true
            }
        }
        return false
    }

    override fun onMenuItemClicked(
        menuItem: TDSPermanentMenuItem,
        position: Int
    ) {
        fragment.tracker.logPermanentMenuClick(menuItem.text)
        fragment.channelDelegate.onInputPanelPermanentMenuItemClicked(menuItem, position)
    }

    override fun onPermanentMenuToggleClicked() {
        fragment.channelDelegate.onPermanentMenuToggleClicked()
        fragment.tracker.logPermanentMenuDisplay(TrackTargetType.UserClick)
    }

    override fun onPrimaryButtonClicked() {
        // The editor opens only when the delegate does not claim the primary button.
        if (!fragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelPrimaryButton)) {
            fragment.openGroupBubbleEditor()
        }
    }

    override fun onSearchResultNavigationClicked(delta: Int) {
        // Each click observes a fresh result for the given offset. The observation is bound to the
        // view lifecycle owner, so it ends when the view is destroyed.
        fragment.searchResultNavigationViewModel.getMsgId(delta).observe(fragment.viewLifecycleOwner, SearchResultNavigationObserver<String>(this))
    }

    override fun onSecondaryButtonClicked() {
        if (!fragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelSecondaryButton)) {
            fragment.launchPendingBubblePagerFragment()
        }
    }

    override fun onStatusChanged(oldStatus: KeyboardPanel.Status, newStatus: KeyboardPanel.Status) {
        // Leaving search mode clears keyword highlighting by passing null. Other transitions,
        // including entering search, do nothing here.
        if (oldStatus == KeyboardPanel.Status.SEARCH) {
            fragment.bubbleListAdapter.notifyHighlightKeywordChanged(null)
        }
    }

    override fun onStickerToggleClicked() {
        fragment.channelDelegate.onStickerToggleClicked()
        fragment.tracker.logOptionClick(TrackLinkName.AddSticker.i13nValue)
    }

    override fun onSymbolDetected(
        keywords: List<String>,
        callback: TDSCallback<TDSLoadSuggestionResult>
    ) {
        // The previous request is cancelled before the new one is stored, so only the latest
        // keywords can deliver suggestions. The safe call covers the case with no earlier request.
        fragment.loadShortcutsRequest?.cancel()
        fragment.loadShortcutsRequest = fragment.channelDelegate.loadSuggestions(keywords, callback)
    }

}
