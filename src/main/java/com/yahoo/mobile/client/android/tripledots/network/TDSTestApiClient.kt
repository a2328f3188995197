/*
 * Gives tests direct calls into the chat backend. Some calls go through ApiClient and others go
 * through the partner service, which is taken from the internal core service. Most calls log their
 * arguments before running. The core service is fetched once, on first access to this object, and
 * that instance is kept for the object's lifetime.
 */
package com.yahoo.mobile.client.android.tripledots.network

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

@VisibleForTesting
object TDSTestApiClient {
    private const val TAG = "TDSTestApiClient"

    private val service: CoreService = TDSCoreServiceManager.getInternalCoreService()

    /**
     * Read once from service, so a partner service later put on that object is never picked up
     * here.
     */
    private val partnerService: PartnerService = service.partnerService

    fun buildSingleTypeChannelId(myId: String, peerUserId: String): String {
        return partnerService.buildSingleTypeChannelId(myId, peerUserId)
    }

    suspend fun deleteAnnouncements(channelId: String, announcementIds: List<String>): Announcements {
        Log.i(TAG, "deleteAnnouncements($channelId, $announcementIds)")
        return ApiClient.deleteAnnouncement(channelId, announcementIds)
    }

    suspend fun getChannel(channelId: String): TDSChannel? {
        Log.i(TAG, "getChannel($channelId)")
        return ApiClient.getChannel(channelId)
    }

    /**
     * Unlike the other calls, this one is not logged.
     */
    suspend fun leaveChannel(channelId: String) {
        ApiClient.leaveChannel(channelId)
    }

    /**
     * A null channelId becomes an empty string instead of failing here, while a null message
     * string is passed to TDSMessageContentText as it is.
     */
    suspend fun postMessage(messageString: String?, channelId: String?, channelType: TDSChannelType) {
        val messageContentText = TDSMessageContentText(messageString)
        val tdsMessageToPost = messageContentText.createMessage()
        partnerService.postMessage(channelId.orEmpty(), channelType, tdsMessageToPost)
    }

    suspend fun setBlocked(peerUserId: String, isBlocked: Boolean) {
        Log.i(TAG, "setBlocked($peerUserId, $isBlocked)")
        // isBlocked chooses between adding the peer to the blacklist and removing the peer from
        // it.
        if (isBlocked) {
            ApiClient.postBlacklist(peerUserId)
        } else {
            ApiClient.deleteBlacklist(peerUserId)
        }
    }

    suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {
        Log.i(TAG, "setChannelVisibility($channelId, $isVisible)")
        partnerService.setChannelVisibility(channelId, isVisible)
    }

    suspend fun setNotificationEnabled(channelId: String, myUserId: String, isEnabled: Boolean) {
        Log.i(TAG, "setNotificationEnabled($channelId, $myUserId, $isEnabled)")
        // Sends only this user's member entry, with subscription carrying the notification flag;
        // the other Member fields keep their defaults.
        ApiClient.putChannelMembers(channelId, listOf(TDSChannel.Member(myUserId, subscription = isEnabled)))
    }
}
