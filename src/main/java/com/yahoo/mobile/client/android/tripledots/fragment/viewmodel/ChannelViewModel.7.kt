package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class ChannelViewModel(
    private val repository: ChannelRepository
) : ViewModel(), TDSChannelListener {

    enum class AnnouncementStatus { Update, Delete, Insert }

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()

    /**
     * These lateinit fields must be set before any method below runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spec: TDSChannelTabUiSpec
    lateinit var channel: LiveData<TDSChannel>
        private set
    private lateinit var channelType: LiveData<TDSChannelType>
    lateinit var channelId: String
        private set
    private lateinit var telemetryTracker: TelemetryTracker

    /**
     * No status yet (null) counts as enabled; only MUTED disables clicks.
     */
    fun isClickEventEnabled() = _inputPanelStatus.value != KeyboardPanel.Status.MUTED

    private val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()
    private val _announcementRule = MutableLiveData<String?>()

    suspend fun leaveChannelIfRequired() {
        val type = channelType.value
        // With no channel loaded the user is treated as a non-admin.
        val isAdmin = channel.value?.isAdmin(UserProfileRegistry.currentRegisterId) ?: false
        // Auto-exit applies only to group channels, only for non-admins, and only when the spec
        // turns it on.
        if (type == TDSChannelType.GROUP && !isAdmin && spec.enableAutoExitChannel) {
            exitChannel()
        }
    }

    suspend fun isChannelBlocked(): Boolean {
        val value = channel.value ?: return false

        if (value.type != TDSChannelType.SINGLE) {
            return false
        }

        // Probes a one-to-one chat by validating a throwaway text message; the message is only
        // validated here, not sent.
        val blockedText = "fake message which checks the channel is blocked or not"
        return try {
            // For the single chat case, we will use a "fake message" to check if the chat is blocked or not.
            val channelId =
                repository.ensureChannelExists(TDSChannelType.SINGLE)
            val fakeMessage =
                TDSMessageContentText(blockedText).createMessage()
            repository.validateMessage(
                fakeMessage,
                peerUserId,
                spec.badWordTreatment,
                channelId,
                false,
            )
            // Validation succeeded, so the peer can still be reached and the chat counts as not
            // blocked.
            false
        } catch (e: Throwable) {
            // Any failure from ensuring the channel exists or from validation is routed through
            // the validate-error handler and treated as blocked.
            handleValidateError(e)
            true
        }
    }

    fun loadAnnouncementDescription(announcement: Announcement) {
        val creatorId = announcement.creatorId ?: return
        val type = channelType.value ?: return
        // Source names are resolved only for party and sports channels; other types keep their
        // description unchanged.
        if (type == TDSChannelType.PARTY || type == TDSChannelType.SPORTS) {
            viewModelScope.launch {
                try {
                    // Anonymous channels use the nickname from the channel's member entry rather
                    // than the user profile. An empty member list throws and is handled by the
                    // catch below.
                    if (channel.value?.isAnonymous() == true) {
                        val members = repository.getChannelMembers(channelId, creatorId)
                        announcement.description =
                            string(
                                R.string.tds_channel_announcements_source,
                                members[0].nickname
                            )
                    } else {
                        val userInfo = repository.getUserInfo(creatorId)
                        announcement.description =
                            string(
                                R.string.tds_channel_announcements_source,
                                userInfo.nickname
                            )
                    }
                    // Pushes the changed announcement so observers redraw it with the new
                    // description.
                    updateAnnouncement(listOf(announcement), AnnouncementStatus.Update)
                } catch (t: Throwable) {
                    TDSLog.e(TAG, "[loadAnnouncementDescription]${t.getStackTraceString()}")
                    onErrorOccurred?.invoke(t)
                    telemetryTracker.logEvent(t)
                }
            }
        }
    }

    fun loadAnnouncementRules() {
        viewModelScope.launch {
            try {
                val rule = repository.getLocalization(L10nString.KeyType.ANNOUNCEMENT_RULES)
                _announcementRule.value = rule
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[loadAnnouncementRules]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            }
        }
    }

    fun loadAnnouncementTitle(announcement: Announcement) {
        // Only campaign announcements get a topic title.
        if (announcement.attributes?.msgType != TDSMessageType.CAMPAIGN.value) {
            return
        }

        viewModelScope.launch {
            try {
                // A resourceId that is not a String throws here and goes to the catch below.
                val title = repository.getTopicDetails(announcement.resourceId as String)
                announcement.description = title
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[loadAnnouncementTitle]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            }
        }
    }

    private suspend fun loadHeaderConfig(channel: TDSChannel, channelType: TDSChannelType) {
        try {
            _headerConfig.value = repository.getHeaderConfig(channelType, channel, peerUserId)
        } catch (t: Throwable) {
            // Cancellation is not reported as an error, so leaving the scope neither logs nor
            // calls onErrorOccurred.
            if (t !is CancellationException) {
                TDSLog.e(TAG, "[loadHeaderConfig]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            }
        }
    }

    companion object {
        private const val TAG = "ChannelViewModel"
    }
}
