/*
 * Declares the chat core service contract: connect, disconnect, init and destroy; helpers for
 * single-type channel ids; and requests for channels, messages, auto Q&A, message validation and
 * IM users. Every request method takes a TDSCallback for its result and returns a
 * TDSCancellableRequest, so the caller can cancel it. Core and channel listeners are registered
 * and unregistered in pairs, and observeUserProfile ties a profile observer to a LifecycleOwner.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

interface TDSCoreService {
    fun init()
    fun disconnect()
    fun destroy()
    fun buildSingleTypeChannelId(myId: String, peerId: String): String
    /**
     * Returns String?, so callers must handle a channel id from which no peer id is derived.
     */
    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String?

    fun observeUserProfile(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<TDSUserProfile?>
    )

    fun getAutoQnaList(
        userId: String,
        callback: TDSCallback<List<TDSAutoQna>>
    ): TDSCancellableRequest
    fun getAutoQnaWelcome(
        userId: String,
        callback: TDSCallback<String>
    ): TDSCancellableRequest

    /**
     * All filters default to null. With no arguments the call asks for up to 20 channels sorted by
     * create time, newest first. The offset is a String here, unlike the Int offset of
     * getMessages.
     */
    fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        withMember: Boolean = false,
        offset: String? = null,
        limit: Int? = 20,
        sortBy: SortBy? = SortBy.CREATE_TIME,
        sortOrder: SortOrder? = SortOrder.DESCENDING,
        callback: TDSCallback<TDSChannels>
    ): TDSCancellableRequest

    fun getChannel(
        channelId: String,
        callback: TDSCallback<TDSChannel>
    ): TDSCancellableRequest

    /**
     * channelId is nullable here. The defaults ask for 50 messages from offset 0, oldest first,
     * which is the reverse of getChannels' default order.
     */
    fun getMessages(
        channelId: String?,
        channelType: TDSChannelType? = null,
        msgId: String? = null,
        msgType: TDSMessageType? = null,
        content: String? = null,
        createdTsBegin: String? = null,
        createdTsEnd: String? = null,
        sortBy: SortBy? = SortBy.CREATE_TIME,
        sortOrder: SortOrder? = SortOrder.ASCENDING,
        senderId: String? = null,
        offset: Int? = 0,
        limit: Int? = 50,
        participator: String? = null,
        callback: TDSCallback<TDSMessages>
    ): TDSCancellableRequest

    /**
     * The result arrives through the callback as a TDSMessage rather than a pass or fail flag.
     * badWordTreatment selects how flagged words are handled.
     */
    fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
        callback: TDSCallback<TDSMessage>
    ): TDSCancellableRequest

    /**
     * Deprecated in favour of getImUsers. Unlike that method, userId here may be null and the
     * callback's result is nullable.
     */
    @Deprecated("Use getImUsers() instead")
    fun getImUser(
        userId: String? = null,
        callback: TDSCallback<TDSImUser?>
    ): TDSCancellableRequest

    fun getImUsers(
        userIds: List<String>,
        callback: TDSCallback<List<TDSImUser>>
    ): TDSCancellableRequest

    /**
     * Success carries Unit, so the callback only signals completion or failure.
     */
    fun putImUser(
        imUser: TDSImUser,
        callback: TDSCallback<Unit>
    ): TDSCancellableRequest

    fun connect()
    fun isConnected(): Boolean
    fun registerCoreListener(listener: TDSCoreListener)
    fun unregisterCoreListener(listener: TDSCoreListener)
    fun registerChannelListener(listener: TDSChannelListener, channelId: String? = null)
    fun unregisterChannelListener(listener: TDSChannelListener, channelId: String? = null)

    /**
     * CREATE_TIME is the only option, and it is the default for both getChannels and getMessages.
     */
    enum class SortBy {
        CREATE_TIME,
    }

    enum class SortOrder {
        ASCENDING,
        DESCENDING
    }
}
