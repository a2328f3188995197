/*
 * Handles choices from the channel header's popup menu on behalf of ChannelFragment, forwarding
 * each one to the fragment's delegate, view model, tracker or a dialog. Search opens a
 * SearchFragment and registers a result listener for the channel search entry. Tagging opens an
 * attribute dialog built from the current channel. Leaving asks for confirmation inside a
 * coroutine before exiting.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeaderMenuPopupWindow
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

internal class ChannelHeaderPopupEventListener(
    private val channelFragment: ChannelFragment
) : ChannelHeaderMenuPopupWindow.EventListener {

    override fun onPopupMenuAboutMeClicked() {
        channelFragment.channelDelegate.onChannelAboutMeClicked()
    }

    override fun onPopupMenuSearchClicked() {
        // The search config from the fragment spec is copied only when present; otherwise it is
        // left unset in the arguments.
        val fragment = SearchFragment().apply {
            arguments = SearchFragment.FragmentArgs().also {
                it.channelId = channelFragment.channelId
                it.entry = SearchEntry.Channel
                channelFragment.spec.searchConfig?.let { config -> it.searchConfig = config }
            }.bundle
        }
        // A weak reference lets the fragment reach the open search dialog without keeping it
        // reachable once nothing else holds it.
        channelFragment.searchFragmentRef = WeakReference(fragment)
        fragment.show(channelFragment.childFragmentManager, "SearchFragment")
        // The listener uses SearchEntry.Channel.requestKey, matching the entry passed in the
        // arguments, and is bound to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        FragmentResultManager.setFragmentResultListener(
            SearchEntry.Channel.requestKey,
            channelFragment.viewLifecycleOwner,
            channelFragment.navigateSearchResultListener
        )
        channelFragment.tracker.logSearchBarClick()
    }

    override fun onPopupMenuNotificationClicked(isEnabled: Boolean) {
        channelFragment.viewModel.updateNotificationState(isEnabled)
        // The logged link name follows isEnabled: true logs UnMute and false logs Mute.
        channelFragment.tracker.logMoreClick(if (isEnabled) TrackLinkName.UnMute.i13nValue else TrackLinkName.Mute.i13nValue)
    }

    override fun onPopupMenuBlockClicked(isBlocked: Boolean) {
        channelFragment.updateChannelBlockState(isBlocked)
    }

    override fun onPopupMenuTagClicked() {
        // Does nothing until the view model holds a channel.
        channelFragment.viewModel.channel.value?.let { channel ->
            var subject = channel.subject
            var avatarUrl = channel.imageUrl
            // For SINGLE channels the peer user stands for the channel; for every other type the
            // creator does.
            val userId = if (channel.type == TDSChannelType.SINGLE) channelFragment.peerUserId else channel.creatorId
            // Name and avatar fall back to the cached user info independently. For example, a
            // channel with a subject but no image keeps its subject and takes only the user's
            // avatar. Values still missing after the lookup become empty strings.
            if (subject.isNullOrEmpty() && !userId.isNullOrEmpty()) {
                subject = channelFragment.viewModel.channelCache.getUserInfoOrNull(userId)?.nickname
            }
            if (avatarUrl.isNullOrEmpty() && !userId.isNullOrEmpty()) {
                avatarUrl = channelFragment.viewModel.channelCache.getUserInfoOrNull(userId)?.avatar
            }
            ChannelAttrDialogFragment.Builder().also {
                it.setChannel(channel)
                it.setName(subject.orEmpty())
                it.setAvatarUrl(avatarUrl.orEmpty())
                it.setToastPresenterFactory(channelFragment.toastPresenterFactory)
                it.setTelemetryTracker(channelFragment.telemetryTracker)
                it.setForceThemeId(channelFragment.spec.forceThemeId)
            }.build().show(channelFragment.childFragmentManager, "ChannelAttrDialogFragment")
        }
    }

    override fun onPopupMenuExitChannelClicked(title: String, subTitle: String) {
        // The confirmation suspends in the view model's scope rather than the view lifecycle. The
        // exit and then the delegate callback run only when the confirmation returns true.
        channelFragment.viewModel.viewModelScope.launch {
            if (channelFragment.dialogFactory.confirmLeaveChannel(channelFragment.requireThemedContext(), channelFragment.childFragmentManager, title, subTitle)) {
                channelFragment.viewModel.exitChannel()
                channelFragment.channelDelegate.onLeaveChannelClicked()
            }
        }
    }
}
